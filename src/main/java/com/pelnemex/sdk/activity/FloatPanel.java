/*
 * Shows a floating icon over the game and turns each touch on it into either a tap or a drag. A
 * press wakes a dimmed icon and pulls it back inside the screen, and a move past the drag
 * threshold makes the icon follow the finger. Release starts a one-second timer thread; unless a
 * new press interrupts it, the thread posts back to snap the icon half off the nearest side, gray
 * it and dim it. init must run before any touch or click, since it finds the views and reads the
 * screen size that clamping uses. The same layer also carries share, recharge and account
 * controls.
 */
package com.pelnemex.sdk.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.http.HttpPostman;
import com.pelnemex.sdk.util.MathUtils;
import com.pelnemex.sdk.util.NumberParser;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;
import com.pelnemex.sdk.widget.FloatIconImageView;

public final class FloatPanel extends BasePanel implements View.OnClickListener, View.OnTouchListener {

    private FloatIconImageView floatIcon;
    private FloatClickListener listener;
    /**
     * The icon's own layout params object, edited in place and reapplied with setLayoutParams
     * after each change.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public interface FloatClickListener {
        void onFloatClick(View v);
    }

    /**
     * Pixels the finger must move on either axis from the press point before a gesture counts as a
     * drag.
     */
    private static final int DRAG_THRESHOLD = 24;
    /**
     * Milliseconds from release to the snap-and-dim step.
     */
    private static final int FADE_DELAY = 1000;
    /**
     * Bound to the looper of the thread that builds the panel; the fade thread posts its view
     * changes through it.
     */
    private Handler handler = new Handler();

    private View accountInfo, funcInfo;
    private EditText accountInput, rechargeInput;

    public FloatPanel(AppCompatActivity parent) {
        activity = parent;
        view = LayoutInflater.from(parent).inflate(R.layout.sdk_float, null);
    }

    @Override
    public void init() {
        floatIcon = view.findViewById(R.id.btn_float);
        updateTipVisibility();
        floatIcon.setOnClickListener(this);
        floatIcon.setOnTouchListener(this);
        layoutParams = (RelativeLayout.LayoutParams) floatIcon.getLayoutParams();

        accountInfo = view.findViewById(R.id.account_info);
        funcInfo = view.findViewById(R.id.func_info);
        // The demo game's own controls on this layer: its account field, share and recharge.
        accountInput = (EditText) accountInfo;
        rechargeInput = view.findViewById(R.id.recharge_amount);
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.recharge).setOnClickListener(this);

        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        ((ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams()).topMargin = screenHeight / 4;
    }

    public void setFloatClickListener(FloatClickListener listener) {
        this.listener = listener;
    }

    public void updateTipVisibility() {
        if (floatIcon != null) {
            // The tip shows only while an activity URL exists and has not yet been opened.
            floatIcon.setTipOn(AppDataManager.hasActivityUrl() && !AppDataManager.isActivityOpened());
        }
    }

    /**
     * Per-gesture flags, both reset on release: whether the press woke a dimmed icon, and whether
     * the finger has passed the drag threshold.
     */
    private boolean wasFaded, dragging;
    private float downX, downY;
    /**
     * Pending fade timer; null when none is waiting.
     */
    private Thread fadeThread;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true on a press that woke a dimmed icon keeps the view's own click
                // handling from seeing the gesture, so that tap only wakes the icon.
                wasFaded = restoreAlpha();
                // A new press cancels a fade still waiting from the last release.
                if (fadeThread != null) {
                    fadeThread.interrupt();
                    fadeThread = null;
                }
                floatIcon.setImageResource(R.drawable.entrance_logo_yellow);
                consumed = wasFaded;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once past the threshold, the drag stays on for the rest of the gesture. Example:
                // press at (100,100), move to (110,130); y moved 30, which is more than 24, so the
                // icon follows.
                if (dragging || isDragged(event.getRawX(), event.getRawY())) {
                    // Centres the icon under the finger.
                    layoutParams.leftMargin = (int) event.getRawX() - floatIcon.getWidth() / 2;
                    layoutParams.topMargin = (int) event.getRawY() - floatIcon.getHeight() / 2;
                    // Clears the right margin that snapToEdge leaves set.
                    if (layoutParams.rightMargin > 0) {
                        layoutParams.rightMargin = 0;
                    }
                    clampPosition();
                    floatIcon.setLayoutParams(layoutParams);
                    dragging = true;
                }
                consumed = dragging;
                break;

            case MotionEvent.ACTION_UP:
                // fade the icon to the screen edge after a second of inactivity
                fadeThread = new Thread() {
                    @Override
                    public void run() {
                        // SystemClock.sleep keeps an interrupt pending instead of throwing, so the
                        // check below sees an interrupt from a press made during the wait.
                        SystemClock.sleep(FADE_DELAY);
                        if (!Thread.interrupted()) {
                            // View changes are posted back to the handler's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    fadeToIdle();
                                    fadeThread = null;
                                }
                            });
                        }
                    }
                };
                fadeThread.start();
                floatIcon.setImageResource(R.drawable.entrance_logo_yellow);

                // A gesture that woke the icon or dragged it is consumed, so it does not also
                // count as a click.
                consumed = wasFaded || dragging;
                dragging = false;
                wasFaded = false;
                break;

            default:
                consumed = false;
        }
        return consumed;

    }

    /**
     * X is not clamped here, so the icon stays half off screen until restoreAlpha clamps it on the
     * next press.
     */
    private void fadeToIdle() {
        snapToEdge();
        clampY();
        floatIcon.setImageResource(R.drawable.entrance_logo_gray);
        floatIcon.setLayoutParams(layoutParams);
        floatIcon.setAlpha(0.6f);
    }

    /**
     * Returns whether the icon was dimmed; only then is it moved back fully on screen and made
     * opaque.
     */
    private boolean restoreAlpha() {
        boolean ret;
        if (floatIcon.getAlpha() < 1.0f) {
            clampPosition();
            floatIcon.setLayoutParams(layoutParams);
            floatIcon.setAlpha(1f);
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    private boolean isDragged(float x, float y) {
        return Math.abs(x - downX) > DRAG_THRESHOLD
                || Math.abs(y - downY) > DRAG_THRESHOLD;
    }

    /**
     * Example with a 1080 px screen and a 120 px icon: leftMargin 300 is left of 540, so it
     * becomes -60, putting half the icon off the left side; leftMargin 700 becomes 1020.
     */
    private void snapToEdge() {
        if (layoutParams.leftMargin < screenWidth / 2) {
            layoutParams.leftMargin = -floatIcon.getWidth() / 2;
            floatIcon.setTipLeft(false);
        } else {
            layoutParams.leftMargin = screenWidth - floatIcon.getWidth() / 2;
            floatIcon.setTipLeft(true);
        }
        // The right margin is set to the icon's right edge position; onTouch zeroes it again once
        // a drag moves the icon.
        layoutParams.rightMargin = layoutParams.leftMargin + floatIcon.getWidth();
    }

    private void clampPosition() {
        clampX();
        clampY();
    }

    private void clampX() {
        layoutParams.leftMargin = MathUtils.clamp(layoutParams.leftMargin, 0,
                screenWidth - floatIcon.getWidth());
    }

    private void clampY() {
        layoutParams.topMargin = MathUtils.clamp(layoutParams.topMargin, 0,
                screenHeight - floatIcon.getHeight());
    }

    /**
     * Screen size in pixels, read once in init.
     */
    private int screenWidth, screenHeight;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_float) {
            // The layer is hidden before the listener call, which may show another panel.
            setVisibility(View.INVISIBLE);
            if (listener != null) listener.onFloatClick(v);
            StatisticsReporter.getInstance().track("SDKFloat", "time_enter");
        } else if (v.getId() == R.id.share) {
            HttpPostman.shared();
        } else if (v.getId() == R.id.recharge) {
            // Only a positive parsed amount is reported.
            double amount = NumberParser.parseDouble(rechargeInput.getText().toString());
            if (amount > 0) HttpPostman.recharged(amount);
        }
    }

    /**
     * Copies the account field into the shared Consts.gameAccount; does nothing before init.
     */
    public void saveAccount() {
        if (accountInput == null) return;
        Consts.gameAccount = accountInput.getText().toString();
    }

}
