/*
 * A ListView that can measure itself to the full height of all its rows. It can also stop its
 * parent from taking over its touch gestures. Both switches are off by default and take effect at
 * the next measure or touch.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollListView extends ListView {
  private boolean expandAll = false;

  public void setExpandAll(boolean expandAll) {
    this.expandAll = expandAll;
  }

  private boolean touchEnabled = false;

  public void setEnableTouch(boolean touchEnabled) {
    this.touchEnabled = touchEnabled;
  }

  public ScrollListView(Context context) {
    super(context);
  }

  public ScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // AT_MOST with a very large size lets ListView measure every row and size itself to their sum.
    // The shift keeps the size within the 30 bits a MeasureSpec leaves next to the mode.
    int measureSpec = expandAll ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
        MeasureSpec.AT_MOST) : heightMeasureSpec;
    super.onMeasure(widthMeasureSpec, measureSpec);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (touchEnabled) {
      // Down and move ask the parent not to intercept, so this list handles the scroll itself. Up
      // and cancel let the parent intercept again.
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
          getParent().requestDisallowInterceptTouchEvent(true);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          getParent().requestDisallowInterceptTouchEvent(false);
          break;
      }
    }
    return super.dispatchTouchEvent(ev);
  }
}
