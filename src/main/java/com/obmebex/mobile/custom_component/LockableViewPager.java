package com.obmebex.mobile.custom_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Adds ability to disable scrollable viewPager(basic implementation) on full page level
 * or add swipe lock based on array<Booleans> pageLocks.
 * 
 * The status of pageLocks array should map exactly the status of the pages
 * i.e. if third page is locked, then array index 2 should be true.
 */
public class LockableViewPager extends ViewPager
{

	public boolean swipeLocked = false;
	public ArrayList<Boolean> pageLocks;

	public LockableViewPager( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public final boolean isSwipeEnabled()
	{

		// swipeLocked overrides everything. pageLocks applies only when its size equals the
		// adapter count; otherwise swiping is allowed. A null element at the current index throws
		// NullPointerException when unboxed.
		return swipeLocked ? !swipeLocked : pageLocks != null &&
											getAdapter() != null &&
											pageLocks.size() == getAdapter().getCount() ?
											!pageLocks.get( getCurrentItem() ) :
											!swipeLocked;
	}

	@Override
	public boolean canScrollHorizontally( int direction )
	{
		// All three overrides return false while locked. Touches then reach child views, and
		// parents do not treat the pager as scrollable.
		return isSwipeEnabled() && super.canScrollHorizontally( direction );
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent event )
	{
		return isSwipeEnabled() && super.onInterceptTouchEvent( event );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		return isSwipeEnabled() && super.onTouchEvent( event );
	}

	public void setPageLocks( ArrayList<Boolean> pageLocks )
	{
		this.pageLocks = pageLocks;
	}

	public void setSwipeLocked( boolean swipeLocked )
	{
		this.swipeLocked = swipeLocked;
	}
}
