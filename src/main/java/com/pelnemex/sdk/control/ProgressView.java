/*
 * Draws a drawable as a progress bar. onDraw clips to a rounded rectangle the size of the view and
 * stretches the drawable from the left edge to progress times the width. onMeasure sets measured
 * and onDraw clears it; setProgressDrawable uses the flag to skip invalidating while a draw is
 * already due.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

  private Path clipPath = new Path();

  private boolean measured;
  private RectF clipRect;
  private Drawable progressDrawable;
  private float progress;

  public ProgressView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    clipRect = new RectF();
  }

  public void setProgressDrawable(@DrawableRes int resid) {
    setProgressDrawable(getResources().getDrawable(resid));
  }

  public void setProgressDrawable(Drawable drawable) {
    progressDrawable = drawable;
    // Between measure and draw, or while a layout is requested, a draw is already coming and will
    // use the new drawable.
    if (!measured && !isLayoutRequested()) {
      postInvalidate();
    }
  }

  public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
    this.progress = progress;
    postInvalidate();
  }

  /**
   * The ratio is computed in float, so 3 of 4 gives 0.75.
   */
  public void setProgressAndDrawable(@DrawableRes int resid, int progress, int max) {
    setProgress(progress * 1f / max);
    setProgressDrawable(resid);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!measured) {
      measured = true;
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override protected void onDraw(Canvas canvas) {
    if (measured) {
      measured = false;
    }

    if (progressDrawable == null || progress == 0) return;

    clipRect.set(0, 0, getWidth(), getHeight());
    clipPath.reset();

    final int radius = getWidth() / 2;
    clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
    canvas.clipPath(clipPath);

    // For example, width 200 and progress 0.25 give a drawable 50 px wide at full height.
    int progressDrawableWidth = Math.round(getWidth() * progress);
    progressDrawable.setBounds(0, 0, progressDrawableWidth, getHeight());

    progressDrawable.draw(canvas);
  }
}
