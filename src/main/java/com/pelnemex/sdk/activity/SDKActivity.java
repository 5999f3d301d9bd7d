/*
 * Runs the SDK screen over a game. It lays two full-size overlays on the content with
 * addContentView, a floating icon and a tabbed main panel, and moves the user between them, the
 * login and bind screens and the quick-login presenter. Every path that ends in a logged-in
 * account brings the float icon back: the SDKTool callback, the presenter result, login activity
 * results and the main panel closing. Both panels are built on first use and kept until closeAll
 * drops them. pendingReason carries a request from a panel close to the panel's next opening,
 * where reason 1 opens the activities page.
 */
package com.pelnemex.sdk.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.app.TimeBaseActivity;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.contract.LoginContract;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.LogoutModel;
import com.pelnemex.sdk.presenter.QuickLoginPresenter;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.UiUtils;
import com.pelnemex.sdk.widget.CommonAlertDialog;
import com.pelnemex.sdk.widget.LoggingInWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

@RequiresPresenter(QuickLoginPresenter.class)
public class SDKActivity extends TimeBaseActivity<QuickLoginPresenter> implements FloatPanel.FloatClickListener, LoginContract.LoginPresenterView {

    private LoggingInWindow verifyDialog;

    /**
     * Receives SDKTool results; codes other than login and bind are ignored.
     */
    GameCallBack gameCallBack = new GameCallBack() {
        @Override
        public void callBack(int code, String msg) {
            switch (code) {
                case SDK_TYPE_LOGIN:
                    // A login callback without a logged-in account changes nothing.
                    if (AppDataManager.isAccountLoggedIn()) {
                        SdkInitializer.getHeartbeatHandler().onLoginSuccess();
                        showFloatPanel();
                    }
                    break;

                case SDK_TYPE_BIND:
                    // A bind result with message showMain opens the main panel; any other message
                    // brings back the float icon.
                    if ("showMain".equals(msg)) {
                        showMainPanel();
                    } else {
                        showFloatPanel();
                    }
                    break;
            }
        }
    };


    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);
        // Registers this activity and its callback with SDKTool before its config is changed on
        // the next line.
        SDKTool.getInstance().init(this, gameCallBack);
        SDKTool.getInstance().getMconfig().setmGooglePlayKey("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reason 1 closes the main panel and marks its next opening to show the activities page; a
        // missing extra reads as 0 and does nothing.
        if (intent.getIntExtra("reason", 0) == 1) {
            animateOutPanel(1);
        }
    }



    @Override
    protected void onDestroy() {
        // Releases the main panel's instance before the activity is torn down.
        if (mainPanel != null) mainPanel.clearInstance();
        super.onDestroy();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // addContentView also triggers this callback. A visible main panel only starts a pending guide;
        // otherwise a logged-in user gets the float icon back.
        if (mainPanel != null && mainPanel.getVisibility() == View.VISIBLE) {
            mainPanel.startPendingGuide();
        } else {
            if (AppDataManager.isAccountLoggedIn()) {
                showFloatPanel();
            }
        }
    }

    /**
     * Does nothing when already logged in. Otherwise a login saved in preferences is tried through
     * the presenter, and without one the login screen opens.
     */
    public void onQuickLogin(View v) {
        if (shouldSkipLogin()) {
            showFloatPanel();
        } else if (!AppDataManager.isAccountLoggedIn()) {
            if (restoreLoginState()) {
                getPresenter().quickLogin(AppDataManager.getInstance().getLoginData());
            } else showLogin();
        }
    }

    private boolean shouldSkipLogin() {
        return false;

    }

    /**
     * Copies the saved login into the live login data; a login type above 0 means a saved login
     * exists.
     */
    private boolean restoreLoginState() {
        AppDataManager.getInstance().getLoginData().set(BasiclibPreference.getInstance().getLoginData());
        Log.e("*******go", "isLogin" + "\t" + "loginType=" +  AppDataManager.getInstance().getLoginData().getLoginType());
        return AppDataManager.getInstance().getLoginData().getLoginType() > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press of a gesture is checked, and every event still reaches super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getRawX(), y = (int) ev.getRawY();
            // The main panel is checked only when hideKeyboardIfTouchedOutside returns false.
            if (!UiUtils.hideKeyboardIfTouchedOutside(this, x, y)) {
                handleOutsideTouch(x, y);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void handleOutsideTouch(int x, int y) {
        if (mainPanel != null && mainPanel.getVisibility() == View.VISIBLE) {
            // A press outside the visible main panel closes it, keeping its pending reason.
            if (!UiUtils.isPointInView(mainPanel.getView(), x, y)) closeMainPanel();
        }
    }

    @Override
    public void onFloatClick(View v) {
        if (AppDataManager.isAccountLoggedIn()) {
            // Login type 3 goes to the bind screen instead of the main panel.
            if (AppDataManager.getLoginType() == 3) {
                showBind();
            } else {
                showMainPanel();
            }
        } else showLogin();
        // The icon is hidden on every branch, including the one that opens the login screen.
        floatPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Built on first show; null again after closeAll.
     */
    private FloatPanel floatPanel;

    public void showFloatPanel() {
        // floatPanel is set before addContentView, whose onContentChanged can call this method
        // again. That nested call then skips creation, and its updateTipVisibility does nothing
        // until init has run.
        if (floatPanel == null) {
            floatPanel = new FloatPanel(this);
            addContentView(floatPanel.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            floatPanel.init();
            floatPanel.setFloatClickListener(this);
        }
        floatPanel.updateTipVisibility();
        floatPanel.setVisibility(View.VISIBLE);
    }

    private MainTabController mainPanel;
    /**
     * Set when the main panel starts closing and read on its next opening; reset to 0 after each
     * opening.
     */
    private int pendingReason;

    public void showMainPanel() {
        if (mainPanel == null) {
            mainPanel = new MainTabController(this);
            addContentView(mainPanel.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            UiUtils.setViewFullScreen(this, mainPanel.getView());
            mainPanel.init();
        }
        mainPanel.setVisibility(View.VISIBLE);
        // The enter animation runs on every call, even when the panel was already visible.
        mainPanel.getView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_enter));
        // With a pending reason of 1, the activities page opens with the wallet address, user
        // code, game id and project id added to the activity URL as query parameters.
        if (pendingReason == 1) {
            ActivitiesActivity.show(this, AppDataManager.getActivityUrl() + "&userAddress=" + AppDataManager.getWalletAddress() + "&userCode=" + AppDataManager.getUserCode() + "&gameId=" + SDKTool.getInstance().getMconfig().getmProductId() + "&projectId=" + SDKTool.getInstance().getMconfig().getmProjectId());
        }
        pendingReason = 0;
    }

    /**
     * The fragment bus of the main panel, which hosts the SDK's screens; null while it is closed.
     */
    public Handler getHandler() {
        return mainPanel != null ? mainPanel.getHandler() : null;
    }

    private void closeMainPanel() {
        // Passes the current reason through, so a pending activities request survives an ordinary
        // close.
        animateOutPanel(pendingReason);
    }

    private void animateOutPanel(final int reason) {
        // Does nothing unless the main panel is showing.
        if (mainPanel != null && mainPanel.getVisibility() == View.VISIBLE) {
            // The reason is stored even when the early return below skips the animation.
            pendingReason = reason;

            // An animation already started on the panel, such as one still running, is left alone
            // instead of being restarted.
            if (mainPanel.getView().getAnimation() != null && mainPanel.getView().getAnimation().hasStarted()) {
                return;
            }

            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_left_exit);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is hidden only when the exit animation ends; then the icon returns
                    // for a logged-in account.
                    mainPanel.setVisibility(View.INVISIBLE);
                    if (AppDataManager.isAccountLoggedIn()) {
                        showFloatPanel();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mainPanel.getView().startAnimation(outAnimation);
        }
    }

    @Override
    public void showLogin() {
        // Keeps the text in the float panel's account field before the login screen opens.
        if (floatPanel != null) floatPanel.saveAccount();
        Intent loginIntent = new Intent();
        loginIntent.setClass(this, LoginActivity.class);
        // Request code 10001 brings the result back through onActivityResult, which runs
        // onLoginResult.
        startActivityForResult(loginIntent, 10001);
    }

    public void showBind() {
        Intent bindIntent = new Intent();
        bindIntent.setClass(this, BindActivity.class);
        // Request code 10004; its result shows the icon unless the main panel is open.
        startActivityForResult(bindIntent, 10004);
    }

    /**
     * Detaches both panels and drops the references, so the next show call rebuilds them. The
     * fields are nulled before removal, so they stay null even if removal throws. The main panel's
     * fragments are cleared in every case. Reason 1 then opens login.
     */
    public void closeAll(final int reason) {
        if (floatPanel != null) {
            FloatPanel panel = floatPanel;
            floatPanel = null;
            try {
                ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .removeView(panel.getView());
            } catch (RuntimeException re) {
            }
        }
        if (mainPanel != null) {
            MainTabController panel = mainPanel;
            mainPanel = null;
            try {
                ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                        .removeView(panel.getView());
            } catch (RuntimeException re) {
            } finally {
                panel.clearFragments();
            }
        }
        if (reason == 1) showLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is never checked. 10001 welcomes a logged-in account as a quick login
        // does (window, heartbeat, icon); 10002 shows the icon again, and so does 10004 unless the
        // bind opened the main panel. 10003, the purchase screen, goes to the purchase that
        // SDKTool.pay started.
        switch (requestCode) {
            case 10001:
                onLoginResult(null);
                break;
            case 10002:
                showFloatPanel();
                break;
            case 10003:
                SDKTool.getInstance().onPayResult(data);
                break;
            case 10004:
                if (mainPanel == null || mainPanel.getVisibility() != View.VISIBLE) {
                    showFloatPanel();
                }
                break;
        }
    }

    @Override
    public void showVerification() {
        // The dialog is made once and reused; later calls only update the shown user id.
        if (verifyDialog == null) {
            verifyDialog = new LoggingInWindow(this,
                    AppDataManager.getInstance().getLoginData().getUid());
            verifyDialog.setSwitchListener(new LoggingInWindow.SwitchListener() {
                @Override
                public void onSwitchClick() {
                    // The switch button cancels the quick login in progress.
                    getPresenter().cancelQuickLogin();
                }
            });
        } else {
            verifyDialog.setUserName(AppDataManager.getInstance().getLoginData().getUid());
        }
        verifyDialog.show();
    }

    @Override
    public void hideVerification() {
        // Does nothing if the dialog was never made.
        if (verifyDialog != null) verifyDialog.dismiss();
    }

    @Override
    public void refreshFloatPanel() {
        if (floatPanel != null) floatPanel.updateTipVisibility();
    }

    @Override
    public void onLoginResult(String errorMessage) {
        // A null message means success; any other message is shown as a short toast.
        if (errorMessage == null) {
            // Success without a logged-in account shows nothing.
            if (AppDataManager.isAccountLoggedIn()) {
                LoggingInWindow loggingInDialog = new LoggingInWindow(SDKActivity.this,
                        AppDataManager.getInstance().getLoginData().getUid());
                // Shows the "welcome back" window now; it closes itself after 3000 ms.
                loggingInDialog.showDelayed(3000, false);
                SdkInitializer.getHeartbeatHandler().onLoginSuccess();
                showFloatPanel();
            }
        } else {
            ToastUtils.showToast(errorMessage, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showSuspendDialog(String reason) {
        new CommonAlertDialog.Builder(SDKActivity.this)
                .setTitle(R.string.suspend_title)
                .setMessage(reason)
                .setPositiveButton(R.string.suspend_switchAccount)
                .setWidth(460)
                .setButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The only button switches account by opening the login screen.
                        showLogin();
                    }
                })
                .build().show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed;
        // Back on a visible main panel only closes it, with its exit animation, and the float
        // icon comes back.
        if (keyCode == KeyEvent.KEYCODE_BACK && mainPanel != null &&
                mainPanel.getVisibility() == View.VISIBLE) {
            closeMainPanel();
            return true;
        }

        // Otherwise Back opens the exit prompt and is consumed; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击后退按钮
            new CommonAlertDialog.Builder(SDKActivity.this)
                    .setTitle(R.string.exit_title)
                    .setMessage(R.string.exit_text)
                    .setPositiveButton(R.string.exit_end)
                    .setNegativeButton(R.string.exit_keep)
                    .setWidth(384)
                    .setButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the positive button exits: it logs out, finishes every activity
                            // found, then clears the saved login and session state. The negative
                            // button only closes the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                new LogoutModel().logout();
                                // finish only schedules each close, so the clearing below still
                                // runs in this call.
                                finishAllActivities();
                                AppDataManager.getInstance().getLoginData().clear();//退出游戏，清除本地已登录状态
                                AppDataManager.getInstance().getSessionState().reset();
                            }
                        }
                    })
                    .build().show();
            consumed = true;
        } else {
            consumed = super.onKeyUp(keyCode, event);
        }
        return consumed;
    }


    //杀死所有的Activitiy
    private void finishAllActivities() {
        // Reads the platform ActivityThread's map of running activity records by reflection and
        // finishes the activity held in each record.
        final String activityThreadClassName = "android.app.ActivityThread";
        try {
            Class<?> activityThreadClass = Activity.class.getClassLoader().loadClass(activityThreadClassName);
            Class<?> clientRecordClz = activityThreadClass.getClassLoader()
                    .loadClass("android.app.ActivityThread$ActivityClientRecord");
            final Method currentActivityThreadMethod = activityThreadClass
                    .getMethod("currentActivityThread");
            final Object activityThread = currentActivityThreadMethod
                    .invoke(activityThreadClass);
            final Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            final Field activityField = clientRecordClz.getDeclaredField("activity");
            activityField.setAccessible(true);
            final Map mActivities = ((Map) mActivitiesField.get(activityThread));
            for (final Object record : mActivities.values()) {
                final Activity activity = ((Activity) activityField.get(record));
                activity.finish();
            }
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
