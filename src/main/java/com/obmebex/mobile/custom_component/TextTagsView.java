package com.obmebex.mobile.custom_component;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows a list of tags joined by commas.
 *
 * If the joined text exceeds the width of the layout, tags are removed
 * from the end until the text fits, followed by the count of removed tags.
 * If the first tag alone does not fit, it is shortened and followed by
 * an ellipsis and the count of remaining tags.
 */
public class TextTagsView extends AppCompatTextView
{

	public String fullText = null;
	public List<String> tags;

	public TextTagsView( final Context context, final AttributeSet attrs )
	{
		super( context, attrs );
	}

	public final boolean fitsWidth( String textTags, int constraint )
	{
		int textWidth = measureTextWidth( textTags );
		// Strictly narrower than the constraint, so a text exactly as wide as the layout does not
		// fit. Null or empty text never fits.
		boolean fits = textTags != null && !textTags.isEmpty() && textWidth > 0 && textWidth < constraint;
		return fits;
	}

	public final String truncateWithSuffix( String textTags, int constraint, String suffix )
	{
		String result = null;
		if ( textTags != null && !textTags.isEmpty() )
		{
			String elipsis = String.format( "%s%s,+%s", textTags, "\u2026", suffix );
			// Cuts three characters per pass and stops at three or fewer even if still too wide.
			// Example: "Marketing" with suffix "2" tries "Marketing…,+2", then "Market…,+2", then
			// "Mar…,+2".
			while ( !fitsWidth( elipsis, constraint ) && textTags.length() > 3 )
			{
				textTags = textTags.substring( 0, textTags.length() - 3 );
				elipsis = String.format( "%s%s,+%s", textTags, "\u2026", suffix );
			}
			result = elipsis;
		}

		return result;
	}

	public final String ellipsizeTags( int constraint )
	{
		String result = null;

		// A null or empty tag list yields a null result.
		String[] tagsBundle = getTags() != null && getTags().size() > 0
							  ? getTags().toArray( new String[ 0 ] )
							  : null;

		if ( tagsBundle != null && tagsBundle.length != 0 )
		{
			//Special scenario: tagBundle array contains 1 element that fits the constraint.
			if ( tagsBundle.length == 1 && fitsWidth( tagsBundle[ 0 ], constraint ) )
			{
				result = tagsBundle[ 0 ];
			}

			//Special scenario: tagBundle array contains 1 element that exceeds the constraint; default end ellipsize is used.
			else if ( tagsBundle.length == 1 && !fitsWidth( tagsBundle[ 0 ], constraint ) )
			{
				// A single tag keeps the system end ellipsis instead of a count suffix.
				setEllipsize( TextUtils.TruncateAt.END );
				result = tagsBundle[ 0 ];
			}

			//Scenario: tagBundle array contains multi element bundle, first element exceeds constraints max width.
			else if ( !fitsWidth( tagsBundle[ 0 ], constraint ) )
			{
				result = truncateWithSuffix( tagsBundle[ 0 ], constraint, Integer.toString( tagsBundle.length - 1 ) );
			}

			//Scenario: tagBundle array contains multi element bundle, first element fits constraint + plural sign exceed constraints max width.
			else if ( !fitsWidth( String.format( "%s%s,+%s", tagsBundle[ 0 ], "\u2026", tagsBundle.length - 1 ), constraint ) )
			{
				result = truncateWithSuffix( tagsBundle[ 0 ], constraint, Integer.toString( tagsBundle.length - 1 ) );
			}

			//Scenario: tags are removed from the end until the comma separated text fits constraints max width.
			else
			{
				LinkedList<String> reductionTagsList = new LinkedList<>( Arrays.asList( tagsBundle ) );
				String output = TextUtils.join( ", ", reductionTagsList );
				// Stops once every tag is removed, so a "+N" that still does not fit cannot loop forever.
				while ( !fitsWidth( output, constraint ) && !reductionTagsList.isEmpty() )
				{
					if ( !reductionTagsList.isEmpty() )
					{
						reductionTagsList.removeLast();
						// The count is the number of removed tags. Example: with four tags,
						// removing one gives "a, b, c, +1".
						output = String.format( "%s, +%s", TextUtils.join( ", ", reductionTagsList ), tagsBundle.length - reductionTagsList.size() );
					}
				}
				result = output;
			}
		}
		return result;
	}

	public final int measureTextWidth( String text )
	{
		int textWidth = 0;
		if ( text != null && !text.isEmpty() )
		{
			Paint textPaint = getPaint();
			textWidth = (int) textPaint.measureText( text );
		}
		return textWidth;
	}

	@Override
	public boolean onPreDraw()
	{
		try
		{
			//Step 1. Get available width for text element (-paddings)
			Layout textLayout = getLayout();
			if ( textLayout != null )
			{
				// Layout width already excludes padding.
				int constraint = textLayout.getWidth();
				if ( constraint > 0 )
				{
					//Step 2. Get total with for given text
					if ( fullText != null && !fullText.isEmpty() )
					{

						int textRenderWidth = measureTextWidth( fullText );
						if ( textRenderWidth > 0 )
						{
							if ( textRenderWidth >= constraint )
							{
								TextUtils.TruncateAt previousEllipsize = getEllipsize();
								//Disable default android-os Ellipsize.END and use custom translations
								setEllipsize( null );
								//Calculate text to fit available layout constraints.
								String ellipsized = ellipsizeTags( constraint );
								if ( ellipsized != null )
								{
									setText( ellipsized );
								}
								else
								{
									setEllipsize( previousEllipsize );
								}
							}
							//Scenario (default): total text width is less than available constraint; text is displayed as is.
							else
							{
								setText( fullText );
							}
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			//If errors occured during splitting logic,
			//then fall back with default android-os ellipse behavior
			setEllipsize( TextUtils.TruncateAt.END );
			// Any failure while shortening falls back to the full text with the system end
			// ellipsis.
			setText( fullText );
		}

		return super.onPreDraw();
	}

	@Override
	public void setText( final CharSequence text, final BufferType type )
	{
		super.setText( text, type );
		// Every setText call replaces fullText, including calls made from onPreDraw.
		fullText = String.valueOf( text );
	}

	private List<String> getTags()
	{
		return tags;
	}

	public void setTextTags( final List<String> textTags )
	{
		tags = textTags;

		// A null or empty list leaves the current text unchanged.
		if ( getTags() != null && getTags().size() > 0 )
		{
			setText( TextUtils.join( ", ", getTags() ) );
		}
	}
}
