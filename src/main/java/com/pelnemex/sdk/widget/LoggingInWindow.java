/*
 * Shows a small status view at the top of the screen by adding it straight to the WindowManager,
 * and removes it with dismiss. show displays the logging-in state: a spinning progress image and a
 * switch link that calls SwitchListener. showDelayed displays a welcome state and schedules
 * dismiss after the given delay. Both run doShow on the main thread, which inflates the view once,
 * builds the message from the user name and the two flags, reports a matching analytics event and
 * adds the view. The showing flag stops the view being added twice or removed while it is not
 * attached.
 */
package com.pelnemex.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;

/**
 * 显示登录状态的通知浮窗
 */

public class LoggingInWindow {

    /**
     * Bound to the main looper, so posted work runs where views may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View contentView;
    private boolean showing;
    private String userName;
    private Context context;

    private SwitchListener switchListener;

    public LoggingInWindow(@NonNull Context context, String userName) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.userName = userName;
        this.context = context;
    }

    public void setUserName(String userName) {
        // The same name keeps the field; any other value, including null, replaces it.
        if (userName != null && userName.equals(this.userName)) {
            return;
        }
        this.userName = userName;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void show() {
        showInternal(false, false);
    }

    /**
     * isNewUser only changes the text, and the window always shows in logged-in mode. dismiss is
     * scheduled on the main looper after the show is posted, so it runs after the show; if nothing
     * is showing by then it does nothing.
     */
    public void showDelayed(int delayMillis, final boolean isNewUser) {
        showInternal(true, isNewUser);

        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dismiss();
            }
        }.sendEmptyMessageDelayed(0, delayMillis);
    }

    private void showInternal(final boolean loggedIn, final boolean isNewUser) {
        // Called off the main thread, the show is posted to the main looper instead of run here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doShow(loggedIn, isNewUser);
                }
            });
        } else {
            doShow(loggedIn, isNewUser);
        }
    }

    private void doShow(boolean loggedIn, boolean isNewUser) {
        if (showing || windowManager == null) {
            return;
        }

        // The view is inflated only on the first show. That first call's mode decides whether the
        // progress image is hidden and whether the switch link gets its listener; later calls only
        // update the text, animation and visibility.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_logging_in, null);
            ImageView progress = contentView.findViewById(R.id.iv_progressing);
            if (loggedIn == false) {
                progress.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                progress.setAnimation(AnimationUtils.loadAnimation(context, R.anim.basicres_loading_anim));
                contentView.findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (switchListener != null) {
                            switchListener.onSwitchClick();
                        }
                        //切换
                    }
                });
            } else {
                progress.setVisibility(View.GONE);
            }
        }

        // The truncated name is written back, so "abcdefghijkl" becomes "abcdefghij..." and stays
        // that way on later shows.
        if (userName == null) {
            userName = "";
        } else if (userName.length() > 10) {
            userName = userName.substring(0, 10) + "...";
        }

        TextView tvMessage = contentView.findViewById(R.id.tv_message);
        // Logged in and not new gives welcomeBack; logged in and new gives welcome; anything else
        // gives logging. The message is the name, a comma, then that text; & on booleans gives the
        // same result as &&.
        tvMessage.setText(String.format("%s,%s", userName, context.getString(!isNewUser & loggedIn ? R.string.login_welcomeBack :
                loggedIn & isNewUser ? R.string.login_welcome : R.string.login_logging)));

        if (!isNewUser & loggedIn) {
            trackStatus("loginStatus_welcomeBack");
        } else if (loggedIn & isNewUser) {
            trackStatus("loginStatus_welcome");
        } else {
            trackStatus("loginStatus_logging");
        }

        // Restarts an existing animation, or loads and starts a new one.
        if (!loggedIn) {
            ImageView progress = contentView.findViewById(R.id.iv_progressing);
            if (progress.getAnimation() != null) {
                progress.getAnimation().start();
            } else {
                progress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.basicres_loading_anim));
            }
        }

        if (loggedIn) {
            contentView.findViewById(R.id.tv_switch).setVisibility(View.GONE);
        }

        // Built only once, so the touch flag and width chosen on the first show are reused by
        // later ones.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);

            if (loggedIn) {
                // In logged-in mode the window lets touches pass through to what lies beneath.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }

            String language = context.getResources().getConfiguration().locale.getLanguage();

            float density = context.getResources().getDisplayMetrics().density;
            // The width is 407 dp when the language code contains "en" and 357 dp otherwise; for
            // example, 407 dp at density 2 is (int)(814 + 0.5) = 814 px.
            if (language.contains("en")) {
                layoutParams.width = (int) (density * 407.0f + 0.5f);
            } else {
                layoutParams.width = (int) (density * 357.0f + 0.5f);
            }

            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        try {
            // showing is set only when addView succeeds; an IllegalStateException is printed and
            // the flag stays false.
            windowManager.addView(contentView, layoutParams);
            showing = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void trackStatus(String msg) {
        StatisticsReporter.getInstance().trackEvent(context, "LoggingInWindow", msg);
    }

    public void dismiss() {
        if (!showing || windowManager == null) {
            return;
        }

        try {
            // Removes the view at once and clears showing, so a later show can add it again.
            windowManager.removeViewImmediate(contentView);
            showing = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public interface SwitchListener {
        void onSwitchClick();
    }

}
