/*
 * Paints a soft shadow. A faint shape is drawn with an OUTER blur, so only the blur outside the
 * shape shows. The shape is inset by the blur radius so the blur stays inside the bounds. A corner
 * radius of 0 or less gives a plain rectangle; otherwise the shape is rounded.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;

public class ShadowDrawable extends Drawable {
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final ShadowParams params = new ShadowParams();
  private Rect innerRect = new Rect();
  private RectF innerRectF = new RectF();

  public ShadowDrawable(Context ctx, float blurRadiusDp, float cornerRadiusDp) {
    // The context must be set first, because dipToPx reads its display metrics.
    params.context = ctx;
    this.params.blurRadius = dipToPx(blurRadiusDp);
    this.params.cornerRadius = dipToPx(cornerRadiusDp);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(params.shadowColor);
    paint.setMaskFilter(new BlurMaskFilter(params.blurRadius, BlurMaskFilter.Blur.OUTER));
  }

  @Override public void draw(@NonNull Canvas canvas) {
    Rect bds = getBounds();
    final float cornerRadius = params.cornerRadius;
    final float blurRadius = params.blurRadius;

    int count = canvas.save();
    canvas.translate(bds.left, bds.top);

    if (cornerRadius <= 0) {
      // Draw rectangle
      innerRect.set(
          (int) (blurRadius),
          (int) (blurRadius),
          (int) (bds.width() - blurRadius),
          (int) (bds.height() - blurRadius));
      // For example, 300x100 bounds and a 12 px blur give the rectangle (12, 12, 288, 88),
      // relative to the bounds' top-left corner.
      canvas.drawRect(innerRect, paint);
    } else {
      // The rounded shape ends 1 dp higher at the bottom than the plain rectangle does.
      innerRectF.set(
          blurRadius,
          blurRadius,
          bds.width() - blurRadius,
          bds.height() - blurRadius - dipToPx(1));
      canvas.drawRoundRect(innerRectF, cornerRadius, cornerRadius, paint);
    }

    canvas.restoreToCount(count);
  }

  @Override public void setAlpha(int i) {

  }

  @Override public void setColorFilter(@Nullable ColorFilter colorFilter) {

  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Converts dp to pixels for the screen density and drops the fraction; 4 dp at density 3 is 12.
   */
  private int dipToPx(float dpValue) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
        params.context.getResources().getDisplayMetrics());
  }

  static class ShadowParams {
    Context context;
    float blurRadius;
    float cornerRadius;
    int shadowColor = 0x11000000;
  }
}
