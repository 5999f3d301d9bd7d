/*
 * A RelativeLayout that, after drawing its children, overlays a grey strip 20 px wide, 48 dp from
 * the left edge, that fades out from left to right. The strip is drawn in its own layer. showShade
 * and hideShade switch it on and off and redraw only when the state changes.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShadeWithView extends RelativeLayout {
  private Paint paint = new Paint();
  private Shader gradient;
  private Matrix shaderMatrix = new Matrix();
  private RectF shadeRect = new RectF();

  private boolean shown = true;

  public ShadeWithView(Context context) {
    super(context);
    gradient = new LinearGradient(0, 0, 1, 0, 0x99_00_00_00,
        Color.BLACK, Shader.TileMode.CLAMP);
    // DST_OUT erases the destination by the source's alpha, so this paint removes the gradient's
    // alpha from whatever lies under it.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
  }

  public ShadeWithView(Context context, AttributeSet attrs) {
    super(context, attrs);
    gradient = new LinearGradient(0, 0, 1, 0, 0x99_00_00_00,
        Color.BLACK, Shader.TileMode.CLAMP);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
  }

  public ShadeWithView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    gradient = new LinearGradient(0, 0, 1, 0, 0x99_00_00_00,
        Color.BLACK, Shader.TileMode.CLAMP);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public ShadeWithView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    gradient = new LinearGradient(0, 0, 1, 0, 0x99_00_00_00,
        Color.BLACK, Shader.TileMode.CLAMP);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
  }

  public void showShade() {
    if (!shown) {
      shown = true;
      postInvalidate();
    }
  }

  public void hideShade() {
    if (shown) {
      shown = false;
      postInvalidate();
    }
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (shown) {
      // 48 dp rounded to whole pixels; at density 2 this is (int)(96.5) = 96.
      int paddingLeft = (int) (getResources().getDisplayMetrics().density * 48 + 0.5f);
      int shadeWidth = 20;

      // The canvas is in this view's own coordinates.
      shadeRect.set(paddingLeft, 0, paddingLeft + shadeWidth, getHeight());

      // The separate layer limits the erase to the grey fill, so the children drawn before it are
      // not erased.
      int count = canvas.saveLayer(shadeRect, null, Canvas.ALL_SAVE_FLAG);
      canvas.drawColor(0xFFEEEEEE);

      // The gradient runs from x 0 to 1. Scaling it by the strip width and shifting it to
      // paddingLeft makes it cover the strip exactly.
      shaderMatrix.setScale(shadeWidth, 1);
      shaderMatrix.postTranslate(paddingLeft, 0);
      gradient.setLocalMatrix(shaderMatrix);
      paint.setShader(gradient);
      // At the left end the alpha is 0x99, which erases part of the grey; at the right the black
      // is opaque and erases all of it. The strip therefore fades to nothing on the right.
      canvas.drawRect(shadeRect, paint);
      canvas.restoreToCount(count);
    }
  }
}
