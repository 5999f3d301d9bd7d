/*
 * Sizes activity windows and views from the screen's display metrics, hides the keyboard on taps
 * outside a focused text field, and maps the current locale into Consts. The window methods change
 * the decor view's layout params and push them through the window manager, so the decor view must
 * already be attached to a window. updateLanguage also sets the static traditionalChinese flag.
 */
package com.pelnemex.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelnemex.sdk.data.Consts;

import java.util.Locale;

public final class UiUtils {
    /**
     * Set by updateLanguage: true only for Chinese with a country other than CN.
     */
    public static boolean traditionalChinese = false;

    public static void setDialogLayout(Activity activity) {
        View layout = activity.getWindow().getDecorView();
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Half the screen width, with a minimum height of three quarters of that: a screen 1080 px
        // wide gives 540 px by at least 405 px.
        params.width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.setMinimumHeight(params.width * 3 / 4);
        if (params instanceof WindowManager.LayoutParams) {
            ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;
        }
        activity.getWindowManager().updateViewLayout(layout, params);
    }

    public static void setSideDrawerLayout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.LEFT;
        activity.getWindowManager().updateViewLayout(view, params);
    }

    public static void setFullScreenLayout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.x = 0;
        params.y = 0;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        params.height = dm.heightPixels;
        // Landscape uses a width of 8/9 of the screen height at full height, so a screen 1080 px
        // tall gives 960 px. Portrait uses the full width and a height of 9/8 of it, so 1080 px
        // wide gives 1215 px.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.width = (int) (dm.heightPixels * 8 / 9.0f);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.gravity = Gravity.CENTER;
            params.width = dm.widthPixels;
            params.height = (int) (dm.widthPixels * 9 / 8.0f);
        }
        activity.getWindowManager().updateViewLayout(view, params);
    }

    /**
     * Same sizing as setFullScreenLayout, applied to a single view's params instead of the window.
     */
    public static void setViewFullScreen(Activity activity, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        params.height = dm.heightPixels;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) (dm.heightPixels * 8 / 9.0f);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = dm.widthPixels;
            params.height = (int) (dm.widthPixels * 9 / 8.0f);
        }
        view.setLayoutParams(params);
    }

    public static boolean isPointInView(View view, int x, int y) {
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        // Edges count as inside; x and y must be window coordinates, to match getLocationInWindow.
        return (location[0] <= x && x <= location[0] + view.getWidth() && location[1] <= y && y <= location[1] + view.getHeight());
    }

    /**
     * Hides the keyboard when a view has focus and the tap is not inside it as an EditText.
     * Returns true only when that focused view was an EditText, whose focus is then cleared. A
     * focused non-text view still gets the keyboard hidden but returns false.
     */
    public static boolean hideKeyboardIfTouchedOutside(Activity activity, int x, int y) {
        boolean hidden = false;
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null && !isPointInEditText(currentFocus, x, y)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            if (currentFocus instanceof EditText) {
                currentFocus.clearFocus();
                hidden = true;
            }
        }
        return hidden;
    }

    public static boolean isPointInEditText(View view, int x, int y) {
        return (view instanceof EditText && isPointInView(view, x, y));
    }

    public static void updateLanguage(Activity activity) {
        Locale locale;
        // getLocales exists from Android N; older versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            locale = activity.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = activity.getResources().getConfiguration().locale;

        }

        String language = locale.getLanguage();
        // Chinese with country CN becomes "zh-Hans". Any other country, including none, becomes
        // "zh-Hant" and sets traditionalChinese; every other locale clears it.
        traditionalChinese = false;
        if (Locale.CHINESE.getLanguage().equals(language)) {
            if (Locale.CHINA.getCountry().equals(locale.getCountry())) {
                language += "-Hans";
            } else {
                language += "-Hant";

                traditionalChinese = true;
            }
        }

        // Consts.language gets the suffixed code such as "zh-Hans", while country keeps the raw
        // country, which may be empty.
        Consts.language = language;
        Consts.country = locale.getCountry();
    }
}
