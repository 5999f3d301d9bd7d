package com.pelnemex.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnemex.sdk.activity.LauncherActivity;
import com.pelnemex.sdk.activity.LoginActivity;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.fragment.base.FragmentNavigator;
import com.pelnemex.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Gives the stand-in server empty state before each test, waits for replies while the main looper
 * runs, and drives the app the way a person does: launcher, login, float icon, main panel.
 */
@RunWith(SdkTestRunner.class)
public abstract class Harness {

    @Before
    public void resetBackend() {
        StubServer.reset();
        // The app keeps its login in static state, which outlives one test's application.
        AppDataManager.setToken("");
        AppDataManager.getInstance().getLoginData().clear();
        AppDataManager.getInstance().getSessionState().reset();
    }

    /** Runs the main looper (advancing its clock) until the condition holds, for at most 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launcher activity, run until it hands over to SDKActivity. */
    protected static SDKActivity startApp() {
        Context context = context();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        idle(3100);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opens the SDK", next);
        return Robolectric.buildActivity(SDKActivity.class, next).setup().get();
    }

    /** Quick login with no saved login opens the login screen: sign in there with Facebook. */
    protected static void login(SDKActivity sdk) {
        login(sdk, R.id.btn_facebook);
    }

    /** The same, with that sign-in button of the login screen. */
    protected static void login(SDKActivity sdk, int button) {
        sdk.findViewById(R.id.quick_login).performClick();
        ShadowActivity.IntentForResult request = shadowOf(sdk).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((CheckBox) login.findViewById(R.id.agree_protocol)).setChecked(true);
        login.findViewById(button).performClick();
        waitFor("the login", login::isFinishing);
        shadowOf(sdk).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle(100);
    }

    /** The logged-in app with its main panel open on the home tab and the first-run guide done. */
    protected static SDKActivity openMainPanel() {
        SDKActivity sdk = startApp();
        login(sdk);
        sdk.findViewById(R.id.btn_float).performClick();
        idle(100);
        while (sdk.findViewById(R.id.guider).getVisibility() == View.VISIBLE) {
            sdk.findViewById(R.id.guide_action).performClick();
            idle(100);
        }
        return sdk;
    }

    /** Waits until the screen of that layout is the one showing. */
    @SuppressWarnings("unchecked")
    protected static <F extends BaseFragment> F shown(int layout) {
        waitFor("screen " + context().getResources().getResourceEntryName(layout), () -> {
            BaseFragment fragment = FragmentNavigator.peekInstance().getFragment(layout);
            return fragment != null && fragment.isVisible();
        });
        return (F) FragmentNavigator.peekInstance().getFragment(layout);
    }

    protected static void click(BaseFragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        idle(100);
    }

    protected static void type(BaseFragment screen, int id, String text) {
        ((TextView) screen.getView().findViewById(id)).setText(text);
    }

    protected static String text(BaseFragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }
}
