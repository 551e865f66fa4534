/*
 * Measures children from left to right in rows and starts a new row when the next child would pass
 * the usable width. It reports the full usable width and a height taken from the rows. The row
 * height is the tallest child plus its verticalSpacing seen so far, kept across all rows, and is
 * stored in lineHeight.
 */
package com.obmebex.mobile.custom_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SearchTermsFlowlayout extends FlowLayout
{

	public SearchTermsFlowlayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	@Override
	public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int widthSize = MeasureSpec.getSize( widthMeasureSpec ) - getPaddingLeft() - getPaddingRight();
		int heightSize = MeasureSpec.getSize( heightMeasureSpec ) - getPaddingTop() - getPaddingBottom();

		int count = getChildCount();
		int line_height = 0;

		final int PAD_START = getPaddingLeft();
		int left = PAD_START;
		int top = getPaddingTop();

		int childHeightMeasureSpec;
		// Children are limited to the parent's height only when the parent is AT_MOST; otherwise
		// they are measured without a height limit.
		childHeightMeasureSpec = MeasureSpec.getMode( heightMeasureSpec ) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec( heightSize, MeasureSpec.AT_MOST ) : MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED );

		for ( int i = 0; i < count; i++ )
		{
			View child = this.getChildAt( i );

			if ( child.getVisibility() == GONE )
			{
				continue;
			}

			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Measure the child.
			child.measure( MeasureSpec.makeMeasureSpec( widthSize, MeasureSpec.AT_MOST ), childHeightMeasureSpec );

			int childWidth = child.getMeasuredWidth();
			line_height = Math.max( line_height, child.getMeasuredHeight() + lp.verticalSpacing );

			// For example, with widthSize 300, left 250 and childWidth 80, the sum 330 passes 300,
			// so the child starts a new row at PAD_START.
			if ( left + childWidth > widthSize )
			{
				// Reset for new line
				left = PAD_START;
				top += line_height;
			}

			left += childWidth + lp.horizontalSpacing;
		}
		this.lineHeight = line_height;

		int width = widthSize;
		int height;
		if ( MeasureSpec.getMode( heightMeasureSpec ) == MeasureSpec.UNSPECIFIED )
		{
			height = top + line_height;
		}
		else if ( MeasureSpec.getMode( heightMeasureSpec ) == MeasureSpec.AT_MOST )
		{
			// AT_MOST caps the row total at heightSize, and EXACTLY always uses heightSize.
			height = top + line_height < heightSize ? top + line_height : heightSize;
		}
		else
		{
			height = heightSize;
		}

		setMeasuredDimension( width, height );
	}
}
