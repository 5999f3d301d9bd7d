/*
 * Extends an image view so it can paint a small dot over its image. When tipOn is set, onDraw
 * draws a filled circle and then a white ring near the top-left or top-right corner, chosen by
 * tipLeft. The sizes come from two inner config objects that the constructors build from the
 * display density: a 6 dp radius and a 1 dp stroke. setTipOn asks for a redraw only when called on
 * the main thread, and setTipLeft has no effect while the tip is off.
 */
package com.pelnemex.sdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelnemex.sdk.R;

public class FloatIconImageView extends AppCompatImageView {

    /**
     * tipOn gates all dot drawing; tipLeft only picks the side and keeps its last value while the
     * dot is off.
     */
    private boolean tipOn = false;
    private boolean tipLeft = false;
    private FillConfig fillConfig;
    private StrokeConfig strokeConfig;

    public FloatIconImageView(Context context) {
        super(context);
        initConfigs();
    }

    public FloatIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfigs();
    }

    /**
     * Both configs read resources through getContext, so they are built after super has stored the
     * context.
     */
    private void initConfigs() {
        fillConfig = new FillConfig();
        strokeConfig = new StrokeConfig();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipOn) {
            // cos 45° is about 0.707, so a 100 px wide view gives a sideDistance of about 70.7.
            // That is the side of a square inside a circle with the view's width as its diameter.
            // Only the width is used, so both axes scale with it.
            float sideDistance = (float) ((getWidth() * Math.cos(Math.toRadians(45))));
            if (tipLeft) {
                drawTipLeft(canvas, sideDistance);
            } else {
                drawTipRight(canvas, sideDistance);
            }
        }
    }

    private void drawTipRight(Canvas canvas, float sideDistance) {
        // x mirrors the left tip's; y uses the same formula, so both tips sit at the same height.
        float xDistance = getWidth() - (getWidth() / 2 - sideDistance / 2 - fillConfig.radius / 2);
        float yDistance = (getWidth() / 2 - sideDistance / 2 - fillConfig.radius / 2);

        canvas.drawCircle(xDistance, yDistance, fillConfig.radius, getFillPaint());

        // 画circle边框
        // The ring is drawn after the fill so it stays visible. Both radii are 6dp, so the ring
        // traces the edge of the fill.
        canvas.drawCircle(xDistance, yDistance, strokeConfig.radius, getStrokePaint());
    }

    private void drawTipLeft(Canvas canvas, float sideDistance) {
        // Worked example at width 100 px and density 2 (radius 12): 50 - 35.36 - 6 gives about
        // 8.64 for both x and y. getWidth()/2 and radius/2 are integer divisions.
        float xDistance = getWidth() / 2 - sideDistance / 2 - fillConfig.radius / 2;
        float yDistance = (getWidth() / 2 - sideDistance / 2 - fillConfig.radius / 2);

        canvas.drawCircle(xDistance, yDistance, fillConfig.radius, getFillPaint());

        // 画circle边框
        canvas.drawCircle(xDistance, yDistance, strokeConfig.radius, getStrokePaint());
    }

    /**
     * A new paint is built on every draw: white, STROKE style, with a width of 1 dp.
     */
    private Paint getStrokePaint() {
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true); //抗锯齿
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeConfig.strokeWidth);
        return strokePaint;
    }

    private Paint getFillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillConfig.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);//抗锯齿
        return paint;
    }

    private Drawable getBackgroundDrawable() {
        return getBackground();
    }

    public void setTipOn(boolean tipOn) {
        this.tipOn = tipOn;
        // From another thread only the flag changes, and no redraw is requested until something
        // else invalidates the view.
        if (getContext().getMainLooper().getThread() == Thread.currentThread()) {
            invalidate();
        }
    }

    public void setTipLeft(boolean tipLeft) {
        // While the dot is off the side is ignored, so call setTipOn(true) before setTipLeft.
        if (this.tipOn) {
            this.tipLeft = tipLeft;
            invalidate();
        }
    }

    /**
     * An inner (non-static) class, so it can call the view's getContext.
     */
    private class StrokeConfig {
        int radius;
        int color;
        int strokeWidth;

        public StrokeConfig() {
            Resources resources = getContext().getResources();
            float density = resources.getDisplayMetrics().density;
            // For example, density 3 gives an 18 px radius and a 3 px stroke; the cast cuts off
            // any fraction.
            radius = (int) (6 * density);
            strokeWidth = (int) (1 * density);
            color = Color.WHITE;
        }
    }

    private class FillConfig {
        int radius;
        int color;

        public FillConfig() {
            Resources resources = getContext().getResources();
            float density = resources.getDisplayMetrics().density;
            radius = (int) (6 * density);
            // The fill color comes from the colorCircleTip resource, not from the stroke's white.
            color = ContextCompat.getColor(getContext(), R.color.colorCircleTip);
        }
    }

}
