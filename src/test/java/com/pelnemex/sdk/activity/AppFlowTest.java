/*
 * Runs whole user scenarios against StubServer, which Harness empties before each test, so every
 * test starts with no users or saved login. Activities are built with Robolectric, time passes
 * only through idle and waitFor on the main looper, and checks read both the views and the
 * server's recorded users and sessions. An activity started for a result is built by hand from the
 * recorded intent, and its result is handed back with receiveResult.
 */
package com.pelnemex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.sdk.Harness;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.control.ShadeWithView;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.widget.CommonAlertDialog;
import com.pelnemex.sdk.widget.FloatIconImageView;
import com.pelnemex.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;

/**
 * The SDK's own screens from the launcher on: start, login, quick login, float icon, main panel,
 * exit, bind and the web pages.
 */
public class AppFlowTest extends Harness {

    /**
     * Scans every view the shadow window manager holds and keeps the text of the last one in its
     * list that has tv_message; returns null when none does.
     */
    private static String windowMessage(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        String text = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            TextView message = view.findViewById(R.id.tv_message);
            if (message != null) {
                text = message.getText().toString();
            }
        }
        return text;
    }

    /**
     * Down time and event time are both now and the meta state is 0; the event goes straight to
     * the view, so its touch handling runs without a real window or input pipeline.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Before any looper time passes the second progress circle is unselected; 3.1 s is enough for
     * all the launcher's timed steps to run and for it to finish and start SDKActivity.
     */
    @Test
    public void launcherLightsItsThreeStepsThenOpensTheSdk() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        assertFalse(launcher.findViewById(R.id.circle_progress_2).isSelected());
        idle(3100);
        assertTrue(launcher.findViewById(R.id.circle_progress_2).isSelected());
        assertTrue(launcher.isFinishing());
        assertEquals(SDKActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each getNextStartedActivity call removes one recorded intent, so the loop counts every
     * SDKActivity start; exactly one must be recorded even though the pause and resume come
     * halfway through the launcher's wait.
     */
    @Test
    public void launcherPausedAndResumedWithinASecondOpensTheSdkOnce() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        idle(500);
        controller.pause().resume(); // a permission dialog shown and answered
        idle(3100);
        int opened = 0;
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            opened += next.getComponent() != null && next.getComponent().getClassName().equals(SDKActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    /**
     * The shade sits at (100, 50) in its parent but is drawn into a 300 by 200 bitmap of its own
     * size. The checked column is 48 dp in pixels, rounded: 48 at density 1, 72 at density 1.5
     * (72.5 truncated), taken at mid-height, and its alpha must be non-zero.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void panelShadeStripIsDrawnInThePanelsOwnPlace() {
        ShadeWithView shade = new ShadeWithView(context());
        shade.layout(100, 50, 400, 250); // away from its parent's origin
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        shade.draw(new Canvas(picture));
        int strip = (int) (context().getResources().getDisplayMetrics().density * 48 + 0.5f);
        assertNotEquals(0, Color.alpha(picture.getPixel(strip, 100)));
    }

    /**
     * Login type 1 is what the server records for the Facebook button; a guest login records 3 in
     * the bind test below.
     */
    @Test
    public void facebookLoginWelcomesTheUserAndShowsTheFloatIcon() {
        SDKActivity sdk = startApp();
        login(sdk);
        assertEquals(1, StubServer.state().users().size());
        assertEquals(1, StubServer.state().users().get(0).loginType());
        assertTrue(windowMessage(sdk).endsWith(sdk.getString(R.string.login_welcomeBack)));
        assertEquals(View.VISIBLE, sdk.findViewById(R.id.btn_float).getVisibility());
    }

    /**
     * Without the ticked agreement the Facebook button must leave the screen open, create no user
     * and raise a toast; 500 ms gives any request that had been sent time to reach the server.
     */
    @Test
    public void loginScreenRefusesToSignInUntilTheAgreementIsTicked() {
        SDKActivity sdk = startApp();
        sdk.findViewById(R.id.quick_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(sdk).getNextStartedActivityForResult().intent).setup().get();
        login.findViewById(R.id.btn_facebook).performClick();
        idle(500);
        assertFalse(login.isFinishing());
        assertTrue(StubServer.state().users().isEmpty());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Screen width is 320 px. Dragging to x 2000 clamps the left margin to 320 minus the icon
     * width, keeping it on screen. Dropped at 240, in the right half, the icon snaps to the right
     * edge, half off: a 60 px icon would rest at 320 - 30 = 290. The second drag ends with it half
     * off the left edge at minus half its width. A fresh touch brings the alpha back to 1, and a
     * click then opens the home panel with its first-run guide showing.
     */
    @Test
    public void floatIconSnapsHalfOffTheEdgeGreysOutAndOpensThePanel() {
        SDKActivity sdk = startApp();
        login(sdk);
        View icon = sdk.findViewById(R.id.btn_float);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        int width = sdk.getResources().getDisplayMetrics().widthPixels; // portrait, 320 px
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 2000, 300);
        assertEquals(width - icon.getWidth(), params.leftMargin); // kept on screen
        touch(icon, MotionEvent.ACTION_MOVE, 240, 300);
        touch(icon, MotionEvent.ACTION_UP, 240, 300);
        waitFor("the icon to fade", () -> icon.getAlpha() < 1f);
        assertEquals(width - icon.getWidth() / 2, params.leftMargin); // the nearer, right edge
        touch(icon, MotionEvent.ACTION_DOWN, 0, 300);
        touch(icon, MotionEvent.ACTION_MOVE, 40, 300);
        touch(icon, MotionEvent.ACTION_UP, 40, 300);
        waitFor("the icon to fade", () -> params.leftMargin == -icon.getWidth() / 2);

        touch(icon, MotionEvent.ACTION_DOWN, 0, 300);
        assertEquals(1f, icon.getAlpha(), 0f);
        icon.performClick();
        shown(R.layout.fragment_home_main);
        assertEquals(View.VISIBLE, sdk.findViewById(R.id.guider).getVisibility());
    }

    /**
     * The Canvas subclass records only the centre of the last circle drawn. On a 100 px icon the
     * 45 degree point of the round edge is 50 - 35.36 = 14.64 px in, less 3 gives about 11.64 for
     * both x and y on the left side; the right-side tip must mirror it at about 88.36.
     */
    @Test
    public void floatIconTipSitsOnItsRoundEdgeAt45DegreesOnEitherSide() {
        FloatIconImageView icon = new FloatIconImageView(context());
        icon.layout(0, 0, 100, 100);
        icon.setTipOn(true);
        float[] tip = new float[2];
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                tip[0] = x;
                tip[1] = y;
            }
        };
        icon.draw(canvas);
        float right = tip[0];
        icon.setTipLeft(true);
        icon.draw(canvas);
        double edge = 50 - 50 / Math.sqrt(2) - 3; // the 45 degree point, less half the 6 px tip radius
        assertEquals(edge, tip[0], 0.5);
        assertEquals(edge, tip[1], 0.5);
        assertEquals(100 - tip[0], right, 0.5);
    }

    /**
     * WRAP_CONTENT is the value the window attributes hold when the builder is given no width.
     */
    @Test
    public void alertDialogBuiltWithoutAWidthKeepsTheWindowsWidth() {
        CommonAlertDialog dialog = new CommonAlertDialog.Builder(context())
                .setTitle(R.string.exit_title).setPositiveButton(R.string.exit_end).build();
        dialog.show();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, dialog.getWindow().getAttributes().width);
    }

    /**
     * A new user has no wallet, so the wallet tab shows the no-wallet screen. With the panel open,
     * back must close the content and bring back the float icon, and the dialog loop checks that
     * no exit dialog (one whose positive button reads exit_end) is showing.
     */
    @Test
    public void mainPanelTabsSwitchScreensAndBackClosesIt() {
        SDKActivity sdk = openMainPanel();
        sdk.findViewById(R.id.btn_wallet).performClick();
        shown(R.layout.fragment_wallet_main_no);
        sdk.findViewById(R.id.btn_query).performClick();
        shown(R.layout.fragment_query_main);
        sdk.findViewById(R.id.btn_option).performClick();
        shown(R.layout.fragment_option_main);
        assertTrue(sdk.findViewById(R.id.btn_option).isSelected());
        sdk.findViewById(R.id.btn_home).performClick();
        shown(R.layout.fragment_home_main);

        sdk.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertFalse(sdk.findViewById(R.id.id_content).isShown());
        assertEquals(View.VISIBLE, sdk.findViewById(R.id.btn_float).getVisibility());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView button = dialog.findViewById(android.R.id.button1);
            assertFalse(dialog.isShowing() && button != null && sdk.getString(R.string.exit_end).contentEquals(button.getText()));
        }
    }

    /**
     * The saved login survives within this one test, since the backend is reset only before each
     * test. Back with no panel open asks to exit: button2 keeps the activity, button1 finishes it
     * and logs out locally at once, while the server drops the session later, hence the wait. On
     * the next start quick login shows the logging message instead of opening the login screen,
     * and it gets a new token for the same user id.
     */
    @Test
    public void exitLogsOutAndQuickLoginOnTheNextStartSignsTheSameUserInAgain() {
        SDKActivity sdk = startApp();
        login(sdk);
        String userId = AppDataManager.getUid();
        String firstToken = AppDataManager.getToken();
        sdk.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertFalse(sdk.isFinishing());

        sdk.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(sdk.isFinishing());
        assertFalse(AppDataManager.isAccountLoggedIn());
        waitFor("the logout", () -> StubServer.state().session(firstToken) == null);

        SDKActivity next = startApp();
        next.findViewById(R.id.quick_login).performClick();
        idle(100);
        assertTrue(windowMessage(next).endsWith(next.getString(R.string.login_logging)));
        waitFor("the quick login", () -> !firstToken.equals(AppDataManager.getToken()));
        assertEquals(userId, StubServer.state().session(AppDataManager.getToken()).userId());
        waitFor("the float icon", () -> next.findViewById(R.id.btn_float) != null);
    }

    /**
     * For a guest, login type 3, the float icon opens BindActivity for a result under request code
     * 10004 instead of the panel. The bind screen hides the guest button and opens the terms from
     * help_center. After the Facebook bind the server records login type 1, and once the result is
     * delivered the main panel shows.
     */
    @Test
    public void guestBindsFacebookFromTheFloatIconAndGetsTheMainPanel() {
        SDKActivity sdk = startApp();
        login(sdk, R.id.btn_guest);
        assertEquals(3, StubServer.state().user(AppDataManager.getUid()).loginType());
        sdk.findViewById(R.id.btn_float).performClick();
        ShadowActivity.IntentForResult request = shadowOf(sdk).getNextStartedActivityForResult();
        assertEquals(10004, request.requestCode);

        BindActivity bind = Robolectric.buildActivity(BindActivity.class, request.intent).setup().get();
        assertEquals(View.GONE, bind.findViewById(R.id.btn_guest).getVisibility()); // login screen only
        bind.findViewById(R.id.help_center).performClick();
        assertEquals(ServiceTermActivity.class.getName(),
                shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        ((CheckBox) bind.findViewById(R.id.agree_protocol)).setChecked(true);
        bind.findViewById(R.id.btn_facebook).performClick();
        waitFor("the bind", bind::isFinishing);
        shadowOf(sdk).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle(500);

        assertEquals(1, StubServer.state().user(AppDataManager.getUid()).loginType());
        assertTrue(sdk.findViewById(R.id.id_content).isShown());
    }

    /**
     * The page's WebView must have file access turned off and expose the messageHandlers bridge,
     * whose jsGetToken returns the current login token. setAccessible lets reflection call it even
     * when the bridge class is not public. An outside tap must finish the page and start
     * SDKActivity with reason 1.
     */
    @Test
    public void activityPageAnswersItsScriptAndClosesOnAnOutsideTapTellingTheSdk() throws Exception {
        SDKActivity sdk = startApp();
        login(sdk);
        ActivitiesActivity.show(sdk, "https://portal.example/activity?x=1");
        ActivitiesActivity page = Robolectric.buildActivity(ActivitiesActivity.class,
                shadowOf(sdk).getNextStartedActivity()).setup().get();
        // What the page's script calls, the way the WebView calls it.
        assertFalse(((WebView) page.findViewById(R.id.webView)).getSettings().getAllowFileAccess());
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("messageHandlers");
        Method getToken = bridge.getClass().getMethod("jsGetToken");
        getToken.setAccessible(true);
        assertEquals(AppDataManager.getToken(), getToken.invoke(bridge));

        page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(page.isFinishing());
        Intent told = shadowOf(page).getNextStartedActivity();
        assertEquals(1, told.getIntExtra("reason", 0));
        assertEquals(SDKActivity.class.getName(), told.getComponent().getClassName());
    }
}
