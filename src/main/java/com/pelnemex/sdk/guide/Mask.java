/*
 * A view that dims its whole area and cuts a rounded hole around a highlight rect, taken either
 * from a target view's on-screen bounds plus padding or from a rect set directly. It consumes all
 * touches, and after every draw it notifies its listener so nearby views can be laid out against
 * the final rect.
 */
package com.pelnemex.sdk.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Mask extends View {
    public interface OnMaskDrawListener {
        void onMaskDraw(Mask mask);
    }

    private Paint fillPaint;
    private Paint clearPaint;
    /**
     * Reused buffer for getLocationOnScreen, to avoid allocating on each draw.
     */
    private int[] location = new int[2];
    private View target;
    /**
     * Padding in pixels added on every side of the target's bounds; it is 0 unless setExtend is
     * called.
     */
    private int extend;
    /**
     * Filled from screen coordinates when a target is set and drawn as-is on this view's canvas;
     * getFocus exposes this same instance.
     */
    private RectF focusRect = new RectF();
    private OnMaskDrawListener drawListener;
    private static final float DEF_RADIUS = 20;

    public Mask(Context context) {
        this(context, null);
    }

    public Mask(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xB8000000);
        fillPaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
    }

    public void setFocus(Rect focus) {
        // Copies the integer Rect into the float rect; null leaves the previous value untouched.
        if (focus != null)
            focusRect.set(focus);
    }

    public void setTarget(View target) {
        this.target = target;
        // Redraws only when the target has already been measured; otherwise the caller's own
        // invalidation triggers the draw.
        if (this.target != null && target.getMeasuredHeight() > 0)
            invalidate();
    }

    public void setExtend(int extend) {
        this.extend = extend;
    }

    public void setOnDrawListener(OnMaskDrawListener listener) {
        drawListener = listener;
    }

    public RectF getFocus() {
        return focusRect;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        // With nothing to highlight, the whole view is dimmed with no hole.
        if ((target == null && focusRect.isEmpty())) {
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), fillPaint);
        } else {
            if (target != null) {
                target.getLocationOnScreen(location);
                // Example: a target at screen (100, 400), sized 200x80, with extend 10 gives left
                // 90, right 310, top 390 and bottom 490.
                focusRect.left = location[0] - extend;
                focusRect.right = focusRect.left + (target.getRight() - target.getLeft()) + 2 * extend;
                focusRect.top = location[1] - extend;
                focusRect.bottom = focusRect.top + (target.getBottom() - target.getTop()) + 2 * extend;
            }

            int w = canvas.getWidth();
            int h = canvas.getHeight();
            // The offscreen layer lets CLEAR erase only the dim fill drawn into it, so restoring
            // composites a dim layer that has a transparent hole.
            int count = canvas.saveLayer(0, 0, w, h, null, Canvas.MATRIX_SAVE_FLAG |
                    Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawRect(0, 0, w, h, fillPaint);
            // CLEAR zeroes the pixels under the shape; the xfermode is reset afterwards so the
            // next full-screen fill draws normally.
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            drawRoundedOrRect(canvas, focusRect, DEF_RADIUS, DEF_RADIUS, fillPaint);
            fillPaint.setXfermode(null);
            canvas.restoreToCount(count);

            drawRoundedOrRect(canvas, focusRect, DEF_RADIUS, DEF_RADIUS, clearPaint);
        }
        // Called on every draw, after focusRect has been updated from the target.
        if (drawListener != null)
            drawListener.onMaskDraw(this);
    }

    private static void drawRoundedOrRect(Canvas canvas, RectF rectF, float rx, float ry, Paint paint) {
        // Below API 21 the highlight has square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            canvas.drawRoundRect(rectF, rx, ry, paint);
        else
            canvas.drawRect(rectF, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true swallows every touch, so taps never reach views beneath while the mask is
        // shown.
        return true;
    }
}
