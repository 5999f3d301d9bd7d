package com.pelnemex.sdk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.basiclib.util.AESCipher;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.a_2;
import com.pelnemex.sdk.activity.ActivitiesActivity;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.c;
import com.pelnemex.sdk.data.e;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.util.a.b;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * JS bridge for activities web page.
 */
public class JavaScriptInterface {

    /**
     * The page's scoped names are kept to preference files of their own, apart from the app's.
     */
    private static final String SCOPE_PREFIX = "h5_";

    private final WeakReference<Activity> activityRef;

    private Context appContext;

    public JavaScriptInterface(Activity activity) {
        appContext = activity.getApplicationContext();
        activityRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public String jsGetToken() {
        logDebug("token requested");
        return c.i();
    }

    @JavascriptInterface
    public String jsGameId() {
        logDebug("GameId==" + SDKTool.getInstance().getMconfig().getmProductId());
        return SDKTool.getInstance().getMconfig().getmProductId();
    }

    @JavascriptInterface
    public String jsProjectId() {
        logDebug("projectId==" + SDKTool.getInstance().getMconfig().getmProjectId());
        return SDKTool.getInstance().getMconfig().getmProjectId();
    }

    @JavascriptInterface
    public String jsDevCode() {
        logDebug("devCode==" + a_2.a());
        return a_2.a();
    }

    @JavascriptInterface
    public String jsSource() {
        return "android";
    }

    @JavascriptInterface
    public String jsVersion() {
        return "1.0.0";
    }

    @JavascriptInterface
    public String jsLanguage() {
        logDebug("language==" + Consts.language);
        return Consts.language;
    }

    @JavascriptInterface
    public boolean isNewUser() {
        logDebug("newUser==" + c.h());
        return c.h();
    }

    @JavascriptInterface
    public int jsLoginType() {
        logDebug("LoginType==" + c.f());
        return c.f() == 3 ? 4 : c.f();
    }

    @JavascriptInterface
    public String jsGetSecret(String data) {
        return encrypt(data);
    }

    /**
     * 传入paramMap返回aes
     *
     * @param paramMap paramMap data, as a JSON object: a page can hand only strings to the bridge
     */
    @JavascriptInterface
    public String jsAesParamMap(String paramMap) {
        return encrypt(AESEncryptRequestBuilder.params2String(
                new Gson().<Map<String, String>>fromJson(paramMap, new TypeToken<Map<String, String>>() {}.getType())));
    }

    private String encrypt(String data) {
        try {
            logDebug("params==" + data);
            AESCipher.getInstance();
            String encData = AESCipher.aesEncryptString(data, KeyManager.getInstance().getTradeKey());
            logDebug("devCode==" + encData.getBytes());
            AESCipher.getInstance();
            encData = AESCipher.aesEncryptString(data, KeyManager.getInstance().getTradeKey());
            byte[] bsdata = encData.getBytes();
            return new String(bsdata);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void jsLogEvent(String packageName, String event, String params) {
        Log.e("logEvent==", "packageName==" + packageName + "--" + "event==" + event);
        if (activityRef.get() != null) {
            b.a().a(activityRef.get(), packageName, event);
        }
    }

    @JavascriptInterface
    public void jsUpdateNewUser() {
        if (activityRef.get() != null) {
            c.a(false);
        }
        c.a().b(activityRef.get());
    }

    /**
     * 返回当前的userCode
     */
    @JavascriptInterface
    public String jsGetUserCode() {
        return c.a().c().d ();
    }

    private void logDebug(String text) {
        Log.e("JS_LOG===", text);
    }

    /**
     * H5通知Native清除登录缓存，仅402时清除
     *
     * @param codeStatus
     */
    @JavascriptInterface
    public void jsClearLoginState(int codeStatus) {
        if (codeStatus == 402) {
            c.a().b().clear();
            BasiclibPreference.getInstance().saveLoginData(c.a().b());
        }
    }

    /**
     * Save value in scoped name for H5 experiences(localStorage).
     *
     * @param scopedName The scoped name for saving data.
     * @param key        The key what we will save data with.
     * @param value      The value what we want to save.
     * @return int The result for saving, 0 success otherwise fail.
     */
    @JavascriptInterface
    public int jsSaveScopedValue(String scopedName, String key, String value) {
        if (TextUtils.isEmpty(scopedName) || TextUtils.isEmpty(key)) {
            return -1;
        }
        Activity activity = activityRef.get();
        if (activity == null && appContext == null) {
            return -2;
        }
        SharedPreferences.Editor e = (activity != null ? activity : appContext).getSharedPreferences(SCOPE_PREFIX + scopedName,
                Context.MODE_PRIVATE).edit();
        e.putString(key, value);
        // apply is async, so we use commit
        return e.commit() ? 0 : 1;
    }

    /**
     * Get value from scoped name for H5 experiences(localStorage).
     *
     * @param scopedName  The scoped name for getting data.
     * @param key         The key what we will find data with.
     * @return String The value if saved, null if not.
     */
    @JavascriptInterface
    public String jsGetScopedValue(String scopedName, String key) {
        if (TextUtils.isEmpty(scopedName) || TextUtils.isEmpty(key)) {
            return null;
        }

        Activity activity = activityRef.get();
        if (activity == null && appContext == null) {
            return null;
        }
        String value = null;
        SharedPreferences sp = (activity != null ? activity : appContext).getSharedPreferences(SCOPE_PREFIX + scopedName,
                Context.MODE_PRIVATE);
        System.out.println("scopedName=" + scopedName + ";map#" + sp.getAll().toString());
        if (sp.contains(key)) {
            value = sp.getString(key, null);
        }
        return value;
    }

    /**
     * Get value from scoped name for H5 experiences(localStorage).
     *
     * @param scopedName  The scoped name for getting data.
     * @param key         The key what we will find data with.
     * @param returnValue The value returned while anything wrong.
     * @return Object The value if saved, default if not.
     */
    @JavascriptInterface
    public Object jsGetScopedValue(String scopedName, String key, Object returnValue) {
        if (TextUtils.isEmpty(scopedName) || TextUtils.isEmpty(key)) {
            return returnValue = -1;
        }

        Activity activity = activityRef.get();
        if (activity == null && appContext == null) {
            return returnValue = -2;
        }
        SharedPreferences sp = (activity != null ? activity : appContext).getSharedPreferences(SCOPE_PREFIX + scopedName,
                Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            returnValue = sp.getAll().get(key);
        }
        return returnValue;
    }

    /**
     * Clear saved scoped name values for H5 experiences(localStorage).
     *
     * @param scopedName The scoped name for clearing data.
     * @return int The result for clearing, 0 success otherwise fail.
     */
    @JavascriptInterface
    public int jsClearScopedValues(String scopedName) {
        if (TextUtils.isEmpty(scopedName)) {
            return -1;
        }
        Activity activity = activityRef.get();
        if (activity == null && appContext == null) {
            return -2;
        }
        SharedPreferences.Editor e = (activity != null ? activity : appContext).getSharedPreferences(SCOPE_PREFIX + scopedName,
                Context.MODE_PRIVATE).edit();
        return e.clear().commit() ? 0 : 1;
    }

    /***
     * 告诉活动页面，hasTradePassword
     */
    @JavascriptInterface
    public String jsHasTradePwd() {
        return c.a().c ().c ()   ? "1" : "0";

    }

    /***
     * 回调给SDK接受H5返回的是否设置SDK交易密码
     *
     * @param hasPassword 0未设置 1设置
     */
    @JavascriptInterface
    public void jsH5HasTradePwd(String hasPassword) {
        try {
            int isHasPassword = Integer.parseInt(hasPassword);
            if (isHasPassword == 0 || isHasPassword == 1) {
                c.c(isHasPassword == 1);
            }
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }

    }

    /**
     * 打开活动页面
     *
     * @param userCode  用户code
     * @param avatar    头像
     * @param vipLevel  vip等级
     * @param address   合约钱包地址
     */
    @JavascriptInterface
    public void showActivity(String userCode, String avatar, String vipLevel, String address) {
        e session = c.a().d();
        session.c(avatar);
        session.b(vipLevel);

        /**
         * 打开活动页面
         */
        Activity activity = activityRef.get();
        if (activity != null) {
            ActivitiesActivity.a(activity, c.s()
                    + "&userAddress="
                    + address
                    + "&userCode="
                    + userCode
                    + "&activityId="
                    + c.t()
                    + "&gameId="
                    + SDKTool.getInstance().getMconfig().getmProductId()
                    + "&projectId="
                    + SDKTool.getInstance().getMconfig().getmProjectId());
        }

    }

}
