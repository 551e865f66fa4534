/*
 * Hosts a bottom sheet as its first child and lets the user drag it between fully open at top 0,
 * an anchor position and off-screen below, while the content view inside keeps its own scrolling.
 * onInterceptTouchEvent records the down point and time, takes over moves only once the content is
 * scrolled to its top, and on release reports a slide-up to SlideListener. SheetDragCallback then
 * picks where the released sheet goes from the fling threshold, the gesture duration and the
 * distance from anchorOffset. setContentView must be called before touches arrive, because the
 * touch handling reads contentView, and it recomputes anchorOffset on every layout of the content.
 */
package com.obmebex.mobile.recycler;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import app.feed.ScrollStateListener;

import o0.c_2;

public class BottomSheetSlidingLayout extends FrameLayout {

  public static final int DEFAULT_POSITION = 0;

  public BottomSheetSlidingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Swiping helper.
   */
  public c_2 dragHelper = c_2.j(this, 0.8f, new SheetDragCallback());

  /**
   * Amount the content is dragged.
   */
  public float dragDeltaY;

  /**
   * Whether we are dragging.
   */
  public boolean dragging;

  /**
   * The height of the bottom sheet.
   */
  public int sheetHeight;

  /**
   * The Y coordinate at the initial down event.
   */
  public float downY;
  /**
   * downTime and downEventTime both hold the down event's time; gestureDuration is the time from
   * down to up or cancel.
   */
  public float downTime;
  private long downEventTime;

  public float gestureDuration;

  public View.OnTouchListener contentTouchListener = null;

  /**
   * Top offset in pixels where the sheet rests; 300 until the content's layout listener recomputes
   * it.
   */
  public int anchorOffset = 300;

  /**
   * anchorOffset is never left below (1 − peekRatio) × layout height; e.g. height 2000 and ratio
   * 0.6 give a minimum of 800.
   */
  public float peekRatio = 0.60f;

  /**
   * While false, upward drags are refused when intercepting, and onTouchEvent passes on only moves
   * at or below the down point.
   */
  public boolean fullyOpen = false;

  /**
   * 400 scaled by screen density, e.g. 1200 on a density-3 screen; a downward release faster than
   * this slides the sheet out.
   */
  public float flingVelocityThreshold = getResources().getDisplayMetrics().density * 400;

  public View contentView;

  public ScrollStateListener listener;

  public SlideListener slideListener;

  public interface SlideListener {
    void onSlideUp();
    void onSlideDown();
  }

  public void setSlideListener(SlideListener listener) {
    slideListener = listener;
  }

  /**
   * Callback for drag events.
   */
  public class SheetDragCallback extends c_2.c_3 {

    @Override
    public boolean i(View child, int pointerId) {
      return true;
    }

    @Override
    public int b(View child, final int top, int dy) {
      return Math.max(top, 0);
    }

    @Override
    public void g(View changedView, int left, int top, int dx, int dy) {
      if(( 1.0f * sheetHeight - top ) < 1 && slideListener != null && sheetHeight > 0) {
        dragHelper.a();
        slideListener.onSlideDown();
        dragHelper.w(changedView, 0, top);
      }
    }

    @Override
    public void h(View releasedChild, float xvel, float yvel) {
      if (yvel > flingVelocityThreshold) {
        slideOut(releasedChild);
      } else {

        if (getChildAt(0) != null) {
          int top = getChildAt(0).getTop();


          // For a gesture shorter than 150 ms, a downward drag with the content at its top slides
          // out, and an upward drag with top between anchorOffset − 250 and anchorOffset opens
          // fully at 0.
          if( dragDeltaY != 0 && gestureDuration != 0 && gestureDuration < 150 ) {
            if( dragDeltaY > 0 && isAtTop() ) {
              // swiping down and at the top.
              slideOut( getChildAt(0) );
              return;
            } else if( dragDeltaY < 0 && top > ( anchorOffset - 250 ) && top < ( anchorOffset ) ) {
              View child = getChildAt(0);
              dragHelper.w(child, 0, 0);
              postInvalidateOnAnimation();
              return;
            }
          }

          // E.g. anchorOffset 800: top 1050 or more slides out, top 550 or less goes to 0, and
          // anything between goes back to 800.
          if( top >= ( anchorOffset + 250 )) {
            slideOut( getChildAt(0) );
          } else if( top <= ( anchorOffset - 250 )) {
            View child = getChildAt(0);
            dragHelper.w(child, 0, 0);
            postInvalidateOnAnimation();
          } else {
            View child = getChildAt(0);
            dragHelper.w(child, 0, anchorOffset);
            postInvalidateOnAnimation();
          }
        }
      }
    }
  }

  /**
   * Slides the sheet to the position off-screen below.
   */
  public final void slideOut(View sheetView) {
    // A target top of twice the sheet height lies below the bottom of the layout.
    dragHelper.w(sheetView, 0, 2 * sheetHeight);
    postInvalidateOnAnimation();
  }

  @Override
  public void computeScroll() {
    if (dragHelper.i(true)) {
      postInvalidateOnAnimation();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean handled = false;

    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // cache the height
        sheetHeight = getHeight();
        dragging = false;
        downY = ev.getY();

        // reset the drag delta
        dragDeltaY = 0;

        downTime = ev.getEventTime();
        downEventTime = ev.getEventTime();
        break;
      case MotionEvent.ACTION_MOVE:
        final float y = ev.getY();
        dragDeltaY = y - downY;
        if (dragging) {
          // an upward move can only be dragged when the sheet is fully open
          if( fullyOpen == false && dragDeltaY < 0 ) {
            return false;
          }

          // if an upward move and in this position need to disable scrolling in awv
          if( dragDeltaY < 0 && getChildAt(0).getTop() == 0 ) {
            // The content's touch listener hands the touch back to this layout once the content is
            // at its top.
            contentView.setOnTouchListener(contentTouchListener);
          }


          dragHelper.b(getChildAt(0), 0);

          try {
            dragHelper.o(ev);
          } catch (Exception e) {

          }
        } else {
          // if able to scroll the content up then we are not on the top so let
          // the content handle the scroll and don't move here.

          if( !isAtTop() ) {
            break;
          }

          if( fullyOpen == false && dragDeltaY < 0 ) {
            return false;
          }

          // already at the top of the content, so the drag helper takes over
          dragging = true;

          dragHelper.b(getChildAt(0), 0);

          try {
            dragHelper.o(ev);
          } catch (Exception e) {

          }

        }

        // Moves are never claimed here, so the content still receives them.
        handled = false;
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        dragging = false;

        // An upward drag larger than dragHelper.b is reported as a slide-up.
        if (-dragDeltaY > dragHelper.b) {
          if (slideListener != null) {
            slideListener.onSlideUp();
          }
        }

        dragHelper.a();

        // E.g. down at 1000 and up at 1120 gives 120, under the 150 limit used on release.
        gestureDuration = ev.getEventTime() - downEventTime;

        // Up and cancel are claimed and return before dragHelper.v is called.
        return true;
    }

    dragHelper.v(ev);
    return handled;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    final float y = event.getY();

    // A down at or above the sheet's top, outside the sheet, slides the sheet out.
    if( y <= getChildAt(0).getY() && event.getAction() == MotionEvent.ACTION_DOWN ) {
      slideOut( getChildAt( 0 ) );
    } else if(fullyOpen) {
        dragHelper.o(event);
    } else {
      // When not fully open, only moves at or below the down point are passed on, so the sheet
      // cannot be pushed upward.
      dragDeltaY = y - downY;

      if( dragDeltaY >= 0 ) {
        dragHelper.o(event);
      }
    }

    return true;
  }



  public final boolean isAtTop() {
    // canScrollVertically(-1) is false when the content cannot scroll further up.
    return !contentView.canScrollVertically(-1);
  }

  public void setBottomSheetSlidingLayoutListener(ScrollStateListener listener) {
    this.listener = listener;
  }

  /**
   * The view must be a GridView, because the scroll listener below is installed through that cast.
   */
  public void setContentView(View view) {
    this.contentView = view;


    view.addOnLayoutChangeListener(
        new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (getChildAt(0) != null) {
            // The space below the content: e.g. layout 2000, content at y 0 with height 1500 gives
            // 500; with peekRatio 0.6 that is under 800, so anchorOffset becomes 800 and fullyOpen
            // is set.
            anchorOffset = getHeight() - (contentView.getHeight() + (int)contentView.getY());

              // peek is standard for short bottom sheet.. if anchorOffset is smaller than the peek ratio then make the
              // sheet fully open and peek the new smaller amount.

              if( anchorOffset < ( 1.0f - peekRatio ) * getHeight() ) {
                anchorOffset = (int) (( 1.0f - peekRatio ) * getHeight());
                fullyOpen = true;

              }


            // let the drag helper know about the new view
                MotionEvent fakeEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1.0f, contentView.getY() + 1, 0);
                dragHelper.o(fakeEvent);
                // The synthetic move sits anchorOffset below the synthetic down.
                MotionEvent fakeEventMove = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 1.0f, contentView.getY() + 1 + anchorOffset, 0);
                dragHelper.o(fakeEventMove);
            }
          }
        }
    );


    contentTouchListener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // At the content's top, an active drag is ended and the touch left to the content;
        // otherwise the listener removes itself and sends a synthetic down, shifted by the
        // content's Y, through this layout.
        if( isAtTop() ) {
          if( dragging ) {
            dragging = false;
            return false;
          }

          MotionEvent fakeEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()+100, MotionEvent.ACTION_DOWN, event.getX(), event.getY() + contentView.getY(), 0);
          contentView.setOnTouchListener(null);
          dispatchTouchEvent( fakeEvent );
          return true;
        }
        return false;
      }
    };
    ((GridView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int i) {

      }

      @Override
      public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        // Only when the first visible item is position 0 is the listener told whether that item's
        // top sits at 0.
        if (i == 0) {
          if( absListView.getChildAt(0) != null && listener != null ) {
            if (absListView.getChildAt(0).getY() == 0) {
              listener.onAtTop();
            } else {
              listener.onNotAtTop();
            }
          }
        }
      }
    });
  }
}
