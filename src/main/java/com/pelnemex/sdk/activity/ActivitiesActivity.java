/*
 * Shows an H5 page full-screen in a window that closes on an outside touch, and links the page to
 * native code. show builds the launch URL with an environment flag. onCreate configures the window
 * and WebView, registers a JS bridge named messageHandlers, and loads the URL from the intent. A
 * global layout listener compares the decor height, less its bottom content inset, with the
 * visible frame to tell the page when the soft keyboard opens or closes. The back key is forwarded
 * to the page instead of closing the activity.
 */
package com.pelnemex.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.misaza.time.wallet.basiclib.util.AESCipher;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.util.UiUtils;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 活动页面(在新Activity中显示H5界面)
 */
public class ActivitiesActivity extends WebActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Both fields stay null if the reflective lookup fails; onGlobalLayout then skips the inset
     * correction.
     */
    private static Field attachInfoField;
    private static Field contentInsetsField;

    // 通过反射读取窗口内容区的底部缩进，用于判断软键盘是否弹出
    static {
        try {
            attachInfoField = View.class.getDeclaredField("mAttachInfo");
            attachInfoField.setAccessible(true);
            // Passing false loads the nested class without running its static initializer.
            Class<?> attachInfoClass = Class.forName("android.view.View$AttachInfo", false,
                    View.class.getClassLoader());
            contentInsetsField = attachInfoClass.getDeclaredField("mContentInsets");
            contentInsetsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private final Rect visibleFrame = new Rect();

    /**
     * Does nothing for a null or empty url. The flag is appended with '&', so url is expected to
     * carry a query string already.
     */
    public static void show(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            String httpUrl = "https://portal.example:35876/";
            Log.e("ActivitiesActivity", "show#httpUrl=" + httpUrl);
            int urlEnv = -1;
            // urlEnv is -1 when nothing follows the last colon, 2 for non-https, 1 for https whose
            // port text starts with 35877, and otherwise 0. With the constant here, the text after
            // the last colon starts with 35876, so urlEnv is 0 and "a?x=1" becomes
            // "a?x=1&urlEnv=0".
            int portIndex = httpUrl.lastIndexOf(':');
            if (portIndex >= 0 && portIndex + 1 < httpUrl.length()) {
                if (httpUrl.startsWith("https")) {
                    Log.e("ActivitiesActivity", "show#port=" + httpUrl.substring(portIndex + 1));
                    if (httpUrl.substring(portIndex + 1).startsWith("35877")) {
                        urlEnv = 1;
                    } else {
                        urlEnv = 0;
                    }
                } else {
                    urlEnv = 2;
                }
            }
            Log.e("ActivitiesActivity", "show#urlEnv=" + urlEnv);
            String fullUrl = url + "&urlEnv=" + urlEnv;
            Intent intent = new Intent(context, ActivitiesActivity.class);
            intent.putExtra("url", fullUrl);
            context.startActivity(intent);
            Log.e("Url====", fullUrl + "==00");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive sticky full-screen mode hides the status and navigation bars; a swipe shows
        // them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        // WATCH_OUTSIDE_TOUCH then delivers ACTION_OUTSIDE to this window, and onTouchEvent turns
        // that into a close.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        hideTitleBar();

        initWebView();


        // The interface is added before loadUrl, so the first page load already sees
        // messageHandlers.
        addJsBridge();

        String url = getIntent().getStringExtra("url");
        loadUrl(url);

        // The platform may also finish the activity when a touch lands outside the window bounds.
        setFinishOnTouchOutside(true);
    }

    /**
     * Requires the layout set up by the parent class to contain R.id.title_bar; if it is missing,
     * findViewById returns null and this line throws.
     */
    private void hideTitleBar() {
        View titleBar = findViewById(R.id.title_bar);
        titleBar.setVisibility(View.GONE);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UiUtils.setFullScreenLayout(this);

        // Once this is registered, every later layout pass of the decor view calls onGlobalLayout.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void initWebView() {
        // With no-cache mode every load goes to the network, while DOM storage keeps page state;
        // file access is off, so pages cannot load local files.
        getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getWebView().getSettings().setDomStorageEnabled(true);
        getWebView().getSettings().setAllowFileAccess(false);
        getWebView().getSettings().setAppCacheEnabled(true);
        getWebView().getSettings().setAppCacheMaxSize(1024 * 1024);
        getWebView().getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

        getWebView().getSettings().setUseWideViewPort(false);

        setWebViewClient(new LinkWebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("onReceivedError");
            }
        });
    }

    private void addJsBridge() {

        // Pages reach the bridge as window.messageHandlers; only methods annotated with
        // @JavascriptInterface are callable.
        getWebView().addJavascriptInterface(new JsBridge(this), "messageHandlers");

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        // Only ACTION_OUTSIDE is intercepted; every other event gets the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            closeWithReason();
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Reason 1 marks a close caused by an outside touch; the intent carries only this extra, with
     * no action or component.
     */
    private void closeWithReason() {
        Intent intent = new Intent();
        intent.putExtra("reason", 1);
        SDKTool.getInstance().onNewIntent(intent);
        finish();
    }

    @Override
    public void onGlobalLayout() {
        // Example: a decor height of 2000 px with a bottom inset of 100 gives 1900. A visible
        // frame of 1900 means the keyboard is hidden. A frame of 1100 is smaller, so
        // onSoftWindowShow fires once and keyboardVisible becomes true. Any other combination
        // leaves the state unchanged.
        int screenHeight = getWindow().getDecorView().getHeight();
        if (attachInfoField != null && contentInsetsField != null) {
            try {
                Object attachInfo = attachInfoField.get(getWindow().getDecorView());
                Rect rect = (Rect) contentInsetsField.get(attachInfo);
                screenHeight -= rect.bottom;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        // keyboardVisible makes each JS callback fire only when the state changes, not on every
        // layout pass.
        if (screenHeight == visibleFrame.height() && keyboardVisible) {
            loadUrl("javascript:onSoftWindowHide()");
            keyboardVisible = false;
        } else if (screenHeight > visibleFrame.height() && !keyboardVisible) {
            loadUrl("javascript:onSoftWindowShow()");
            keyboardVisible = true;
        }
    }

    /**
     * Starts false, so the keyboard is taken to be hidden when the page opens.
     */
    private boolean keyboardVisible = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Zero resource ids turn off the transition animation when the activity is left.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never closes the activity natively here; the page's onBackPressed decides, for
            // example by calling jsToLocalPop.
            loadUrl("javascript:onBackPressed()");
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }



    /**
     * 供H5页面调用的JS接口
     */
    private static class JsBridge {
        /**
         * Held weakly, so a bridge still referenced by the WebView does not keep a finished
         * activity alive; the methods that use the activity check it for null first.
         */
        WeakReference<ActivitiesActivity> activityRef;

        public JsBridge(ActivitiesActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public String verifyWalletPassword(String password) {
            // Returns "0" on a match, "1" on a mismatch and "-1" when either value is null or
            // empty; for example, stored "abc" and input "abd" give "1".
            String walletPassword = AppDataManager.getWalletPassword();

            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(walletPassword)) {
                if (TextUtils.equals(password, walletPassword)) {
                    return "0";
                }

                return "1";
            } else {
                return "-1";
            }
        }

        @JavascriptInterface
        public String jsGetToken() {
            return AppDataManager.getToken();
        }

        @JavascriptInterface
        public void jsLogEvent(String type, String event) {
            // type is compared with equals, so a null type throws NullPointerException; values
            // other than "0", "1" and "2" are only logged, and the event argument is never
            // forwarded.
            Log.e("logEvent==", "type==" + type + "--event==" + event);
            if (type.equals("0")) {
                trackEvent("activity_go_click");
            }
            if (type.equals("1")) {
                trackEvent("activity_password_click");
            }
            if (type.equals("2")) {
                trackEvent("activity_success");
            }
        }

        private void trackEvent(String event) {
            if (activityRef.get() != null) {
                StatisticsReporter.getInstance().trackEvent(activityRef.get(), "ActivitiesActivity", event);
            }
        }


        @JavascriptInterface
        public String jsGetSecret(String msg) {
            // Fills the ##walletKey## placeholder with the activity wallet key and ##tokenType##
            // with TMT, then encrypts with the trade key. Any crypto failure returns "". A null or
            // empty msg is passed on unchanged.
            String newMsg = "";
            if (!TextUtils.isEmpty(msg)) {
                newMsg = msg.replace("##walletKey##", AppDataManager.getActivityWalletKey()).replace("##tokenType##", "TMT");
            } else {
                newMsg = msg;
            }

            try {
                return AESCipher.aesEncryptString(newMsg, KeyManager.getInstance().getTradeKey());
            } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public void jsToLocalPop() {
            ActivitiesActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }

        @JavascriptInterface
        public void jsReload() {
            // Reloads the URL from the launch intent, which still includes the appended urlEnv.
            ActivitiesActivity activity = activityRef.get();
            if (activity != null) {
                String url = activity.getIntent().getStringExtra("url");
                activity.loadUrl(url);
            }
        }

        @JavascriptInterface
        public void jsGetSoftWindowHeight() {
            // Returns nothing directly; the result reaches the page later through
            // scrollDialogIfFocused. new Handler() binds to the looper of the thread the bridge
            // call arrives on.
            final ActivitiesActivity activity = activityRef.get();
            if (activity != null) {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                final int screenHeight = rect.height();
                final Handler handler = new Handler();
                scheduleScroll(handler, activity, screenHeight, rect);
            }
        }

        /**
         * Polls every 250 ms, measuring the visible frame again into the same rect. Once it is
         * shorter than the first reading, for example 1900 then 1100, it calls
         * scrollDialogIfFocused(800,1900) and stops. While there is no shrink and the activity is
         * not finishing, it schedules itself again.
         */
        void scheduleScroll(final Handler handler, final ActivitiesActivity activity, final int screenHeight, final Rect rect) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int scrollHeight = screenHeight - rect.height();
                    if (scrollHeight > 0) {
                        activity.loadUrl("javascript:scrollDialogIfFocused(" + scrollHeight + "," + screenHeight + ")");
                    } else if (!activity.isFinishing()) {
                        handler.postDelayed(this, 250L);
                    }
                }
            }, 250L);
        }
    }

}
