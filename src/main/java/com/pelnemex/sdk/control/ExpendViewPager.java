/*
 * Makes a ViewPager as tall as its current page rather than the height its parent offers. A
 * remeasure lets children measure against an almost unbounded height and keeps only the current
 * page's height. When the specs are unchanged and no layout is requested, it falls back to the
 * plain ViewPager measure.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ExpendViewPager extends ViewPager {

    private static final String TAG = ExpendViewPager.class.getSimpleName();
    private int lastWidthSpec;
    private int lastHeightSpec;

    private static void logDebug(String str) {
        Log.i(TAG, "******" + str);
    }

    public ExpendViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean haveToReMeasure = lastWidthSpec != widthMeasureSpec
                || (heightMeasureSpec != lastHeightSpec);

        // && binds tighter than ||, so a requested layout forces the custom pass even with
        // unchanged specs or no adapter.
        if (haveToReMeasure && getAdapter() != null || isLayoutRequested()) {//不要多次测量 少走一些回调

            logDebug("start measure");

            //使其有权度量各个子View的宽高 不受上级ViewParentS要求（比如父控件是RecycleView 会影响子View的宽 高）
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int count = getChildCount();

            if (count > 0) {
                int h = 0;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() != View.GONE) {

                        //测量控制子View大小
                        measureChild(child, widthMeasureSpec, heightMeasureSpec);

                        // Each visible child must carry its page index as an Integer tag. If none
                        // matches the current item, the pager measures 0 px tall.
                        if (getCurrentItem() == (Integer) child.getTag()) {
                            h = child.getMeasuredHeight();
                        }
                    }
                }
                setMeasuredDimension(getMeasuredWidth(), h);
            }

            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
