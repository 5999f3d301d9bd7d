/*
 * A text field with a clear icon as its end compound drawable. afterTextChanged shows the icon
 * while there is text and removes it when the field is empty. onTouch tracks a press on the icon
 * in TouchState and clears the text when that press is released on the icon. setIconDrawable
 * applies a new icon at once only when the view is attached and has text; otherwise
 * onAttachedToWindow or the next text change applies it.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelnemex.sdk.R;

public class ResettableEditText extends KeepEditText
    implements TextWatcher, View.OnTouchListener {
  private int touchSlop;
  private Drawable iconDrawable;
  private int iconResId;
  private Rect iconBounds = new Rect();
  private TouchState touchState = new TouchState();

  public ResettableEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    setIconDrawable(defaultIconResId(context, attrs));
    addTextChangedListener(this);
    setOnTouchListener(this);
  }

  private int defaultIconResId(Context context, AttributeSet attrs) {
    return R.drawable.icon_close;
  }

  /**
   * setCompoundDrawables draws with a drawable's existing bounds, so each icon is first sized to
   * its intrinsic size.
   */
  private void setIntrinsicBounds(Drawable drawable) {
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!TextUtils.isEmpty(getText())) {
      setEndDrawable(iconDrawable);
    }
  }

  public void setIconDrawable(@DrawableRes int resId) {
    if (resId == iconResId) {
      return;
    }

    setIconDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getContext().getDrawable(resId)
        : ContextCompat.getDrawable(getContext(), resId));

    iconResId = resId;
  }

  public void setIconDrawable(Drawable drawable) {
    if (iconDrawable == drawable) {
      return;
    }

    setIntrinsicBounds(drawable);
    // When the view is detached or empty, the drawable is only remembered here and shown later.
    if (isViewAttached() && !TextUtils.isEmpty(getText())) {
      setEndDrawable(drawable);
    }

    iconDrawable = drawable;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    boolean consume = false;
    Drawable end = getCompoundDrawables()[2];
    int pointerIndex = event.getActionIndex();
    // Each new gesture starts unpressed, so a press left over from an earlier gesture cannot clear
    // the text.
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      touchState.downX = touchState.downY = -1;
      touchState.pressed = false;
    }

    if (event.getPointerId(pointerIndex) != MotionEvent.INVALID_POINTER_ID) {
      float x = event.getX(pointerIndex);
      float y = event.getY(pointerIndex);

      if (event.getActionMasked() == MotionEvent.ACTION_DOWN && end != null) {
        computeIconBounds(end, iconBounds);
        touchState.pressed = iconBounds.contains((int) x, (int) y);
        touchState.downX = x;
        touchState.downY = y;
      } else if (event.getActionMasked() == MotionEvent.ACTION_UP
          && end != null
          && touchState.pressed) {
        computeIconBounds(end, iconBounds);
        // Lifting the finger outside the icon cancels the press, so sliding off the icon and
        // releasing leaves the text.
        if (!iconBounds.contains((int) x, (int) y)) {
          touchState.pressed = false;
        }
        if (touchState.pressed) {
          clearText();
        }
      } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
          && end != null
          && touchState.pressed) {
        // Moving touchSlop or more along either axis from the down point ends the press, for
        // example a 20 px drift with a slop of 16.
        boolean notMove =
            Math.abs(x - touchState.downX) < touchSlop && Math.abs(y - touchState.downY) < touchSlop;
        if (!notMove) {
          touchState.pressed = false;
        }
      }

      // Returning true while pressed stops the field's own touch handling from also acting on the
      // tap.
      consume = touchState.pressed;
    }

    return consume;
  }

  /**
   * Places the icon against the right padding, centred in the padded height. For example, width
   * 300, height 60, padding 10 on every side and a 24x24 icon give (266, 18, 290, 42). If the view
   * has zero size, out keeps its old value.
   */
  private void computeIconBounds(Drawable drawable, Rect out) {
    if (drawable == null || getWidth() == 0 || getHeight() == 0) {
      return;
    }

    int right = getWidth() - getPaddingRight();
    int verticalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
    int left = right - drawable.getBounds().width();
    int top = getPaddingTop() + (verticalSpace - drawable.getBounds().height()) / 2;
    int bottom = getPaddingTop() + (verticalSpace + drawable.getBounds().height()) / 2;

    out.set(left, top, right, bottom);
  }

  protected void clearText() {
    setText("");
  }

  /**
   * isAttachedToWindow exists only from KitKat; on older versions a window token marks attachment.
   */
  private boolean isViewAttached() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        ? isAttachedToWindow()
        : getWindowToken() != null;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    if (s.length() == 0) {
      setEndDrawable(null);
    } else {
      setEndDrawable(iconDrawable);
    }
  }

  public void setEndDrawable(Drawable drawable) {
    Drawable[] drawables = getCompoundDrawables();
    if (drawables[2] == drawable) {
      return;
    }

    // Keeps the start, top and bottom drawables; index 2 is the right one.
    setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
  }

  private static class TouchState {
    float downX;
    float downY;
    boolean pressed;
  }
}
