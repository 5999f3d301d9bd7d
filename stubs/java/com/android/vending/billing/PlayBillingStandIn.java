// Stand-in for Google Play's in-app billing service (the Play Store's side of a purchase), which
// cannot be had here. It is not Google's code and not its interface: it is the smallest service
// BillingHelper can talk to. It knows every product (any sku is described with a price of $0.99 in
// USD), owns nothing at the start, and a launched purchase ends unpaid, as if the user had
// cancelled. Only a test may make purchases succeed, with setPaid(true); a paid purchase is signed
// with a key pair made in this process, whose public key a test reads with getPublicKey() and puts
// into SDKConfig. No main code calls setPaid or getPublicKey.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayBillingStandIn {
    private static final String TAG = "PlayBillingStandIn";

    /** Response codes, as Play Billing numbers them. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Keys of the bundles and of the purchase result intent. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final PlayBillingStandIn INSTANCE = new PlayBillingStandIn();

    private static volatile boolean paid = false;
    private static KeyPair keyPair;

    /** Owned purchases by purchase token: {package name, sku, purchase JSON, signature}. */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

    private PlayBillingStandIn() {
    }

    // ------------------------------------------------------------------ test hooks

    /** For tests only: true makes every launched purchase succeed, false (the default) ends it unpaid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only: the Base64 X.509 public key that checks this stand-in's purchase signatures. */
    public static String getPublicKey() {
        return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    // ------------------------------------------------------------------ the service

    /** Connects to the service. The stand-in lives in this process, so it is always there. */
    public static PlayBillingStandIn connect() {
        return INSTANCE;
    }

    /** In-app billing is supported for any named package. */
    public int isBillingSupported(String packageName) {
        return isEmpty(packageName) ? RESULT_DEVELOPER_ERROR : RESULT_OK;
    }

    /** Describes the asked skus: RESPONSE_CODE and DETAILS_LIST (one JSON text per sku). */
    public Bundle getSkuDetails(String packageName, List<String> skus) {
        Bundle reply = new Bundle();
        if (isEmpty(packageName) || skus == null) {
            reply.putInt(RESPONSE_CODE, RESULT_DEVELOPER_ERROR);
            return reply;
        }
        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String sku : skus) {
                if (isEmpty(sku)) continue;
                JSONObject o = new JSONObject();
                o.put("productId", sku);
                o.put("type", "inapp");
                o.put("price", "$0.99");
                o.put("price_amount_micros", 990000L);
                o.put("price_currency_code", "USD");
                o.put("title", sku + " (stand-in)");
                o.put("description", "Product " + sku + " described by the billing stand-in");
                details.add(o.toString());
            }
        } catch (JSONException e) {
            reply.putInt(RESPONSE_CODE, RESULT_DEVELOPER_ERROR);
            return reply;
        }
        reply.putInt(RESPONSE_CODE, RESULT_OK);
        reply.putStringArrayList(DETAILS_LIST, details);
        return reply;
    }

    /** The package's owned purchases: RESPONSE_CODE, INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST. */
    public synchronized Bundle getPurchases(String packageName) {
        Bundle reply = new Bundle();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] p : owned.values()) {
            if (p[0].equals(packageName)) {
                data.add(p[2]);
                signatures.add(p[3]);
            }
        }
        reply.putInt(RESPONSE_CODE, RESULT_OK);
        reply.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        reply.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return reply;
    }

    /** Consumes an owned purchase: it leaves the package's purchases. */
    public synchronized int consumePurchase(String packageName, String purchaseToken) {
        String[] p = owned.get(purchaseToken);
        if (p == null || !p[0].equals(packageName)) return RESULT_ITEM_NOT_OWNED;
        owned.remove(purchaseToken);
        return RESULT_OK;
    }

    /**
     * Starts the purchase "screen" for sku. The return value says whether it started (RESULT_OK).
     * Like the system with a screen started for a result, the stand-in then hands its result to the
     * activity that started it, on the main thread: activity.onActivityResult(requestCode,
     * resultCode, data), where data carries RESPONSE_CODE and, for a paid purchase,
     * INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE.
     */
    public int launchPurchase(final Activity activity, final int requestCode, String packageName, String sku,
                              String developerPayload) {
        if (activity == null || isEmpty(packageName)) return RESULT_DEVELOPER_ERROR;
        if (isEmpty(sku)) return RESULT_ITEM_UNAVAILABLE;
        synchronized (this) {
            for (String[] p : owned.values()) {
                if (p[0].equals(packageName) && p[1].equals(sku)) return RESULT_ITEM_ALREADY_OWNED;
            }
        }
        final Intent data = new Intent();
        final int resultCode;
        if (paid) {
            String token;
            String json;
            String signature;
            try {
                token = UUID.randomUUID().toString();
                JSONObject o = new JSONObject();
                o.put("orderId", "GPA.STANDIN-" + token.substring(0, 8));
                o.put("packageName", packageName);
                o.put("productId", sku);
                o.put("purchaseTime", System.currentTimeMillis());
                o.put("purchaseState", 0);
                o.put("developerPayload", developerPayload == null ? "" : developerPayload);
                o.put("purchaseToken", token);
                json = o.toString();
                signature = sign(json);
            } catch (JSONException | GeneralSecurityException e) {
                Log.e(TAG, "cannot make the purchase", e);
                return RESULT_DEVELOPER_ERROR;
            }
            synchronized (this) {
                owned.put(token, new String[]{packageName, sku, json, signature});
            }
            data.putExtra(RESPONSE_CODE, RESULT_OK);
            data.putExtra(INAPP_PURCHASE_DATA, json);
            data.putExtra(INAPP_DATA_SIGNATURE, signature);
            resultCode = Activity.RESULT_OK;
        } else {
            // Unpaid: the user leaves the purchase screen without paying.
            data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            resultCode = Activity.RESULT_CANCELED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult(activity, requestCode, resultCode, data);
            }
        });
        return RESULT_OK;
    }

    // ------------------------------------------------------------------ inside

    /**
     * Plays the system's part: a finished screen's result goes to the starting activity's
     * onActivityResult (protected, so reached by reflection). A destroyed activity gets nothing.
     */
    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity.isDestroyed()) {
            Log.w(TAG, "purchase result dropped: the activity that started it is gone");
            return;
        }
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot hand the purchase result to " + activity, e);
        }
    }

    private static synchronized KeyPair keys() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("no RSA key pair generator", e);
            }
        }
        return keyPair;
    }

    private static String sign(String signedData) throws GeneralSecurityException {
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(keys().getPrivate());
        s.update(signedData.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
