package com.pelnemex.sdk.util.googleutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.PlayBillingStandIn;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's billing service for one product (in-app, consumable). Every operation
 * reports to its listener on the main thread. One operation runs at a time: a query or consume
 * ends when its listener is called, a purchase flow ends when the host calls endAsyncOperation
 * after the purchase screen's result came back (request code given to launchPurchaseFlow, handed
 * to the host activity's onActivityResult).
 *
 * Google Play's billing service is not available here; PlayBillingStandIn (stubs/java) stands in
 * for it.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";

    private static final int RESPONSE_OK = 0;
    // The helper's own failures, negative so they never meet a Play response code.
    private static final int ERROR_BAD_RESPONSE = -1002;
    private static final int ERROR_VERIFICATION_FAILED = -1003;
    private static final int ERROR_INVALID_CONSUMPTION = -1010;
    private static final int ERROR_NOT_READY = -1011;
    private static final int ERROR_BUSY = -1012;

    private final Context context;
    private final String signatureBase64;
    private final String sku;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PlayBillingStandIn service;
    private boolean debugLogging = false;
    private boolean setupDone = false;
    private boolean disposed = false;
    /** The operation running now, or null. */
    private String asyncOperation = null;

    /**
     * @param activity        any activity of the app (the helper keeps its application context)
     * @param base64PublicKey the app's Base64 X.509 public key, which checks purchase signatures
     * @param sku             the product this helper is made for; inventory queries describe it
     */
    public BillingHelper(Activity activity, String base64PublicKey, String sku) {
        this.context = activity.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
        this.sku = sku;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /** Connects to the billing service and checks that in-app billing is supported. */
    public void startSetup(final SetupFinishedListener listener) {
        final BillingResult result;
        if (disposed) {
            result = new BillingResult(ERROR_NOT_READY, "Billing helper was disposed of.");
        } else {
            logDebug("Starting in-app billing setup.");
            service = PlayBillingStandIn.connect();
            int response = service.isBillingSupported(context.getPackageName());
            if (response != RESPONSE_OK) {
                result = new BillingResult(response, "Error checking for billing support.");
            } else {
                setupDone = true;
                result = new BillingResult(RESPONSE_OK, "Setup successful.");
            }
        }
        logDebug(result.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSetupFinished(result);
            }
        });
    }

    /** Lists the owned purchases (with verified signatures) and describes them and this helper's sku. */
    public void queryInventoryAsync(final InventoryFinishedListener listener) {
        final String operation = "query inventory";
        final BillingResult refused = start(operation);
        if (refused != null) {
            deliver(operation, refused, false, new Runnable() {
                @Override
                public void run() {
                    listener.onQueryInventoryFinished(refused, null);
                }
            });
            return;
        }
        final Inventory inventory = new Inventory();
        BillingResult result;
        try {
            List<String> skus = new ArrayList<String>();
            if (sku != null) skus.add(sku);
            result = loadPurchases(inventory, skus);
            if (result.isSuccess()) result = loadSkuDetails(inventory, skus);
        } catch (JSONException e) {
            result = new BillingResult(ERROR_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        final BillingResult done = result.isSuccess()
                ? new BillingResult(RESPONSE_OK, "Inventory refresh successful.") : result;
        deliver(operation, done, true, new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(done, done.isSuccess() ? inventory : null);
            }
        });
    }

    /** Describes the asked skus. */
    public void querySkuDetailsAsync(final SkuInventoryFinishedListener listener, List<String> skus) {
        final String operation = "query sku details";
        final BillingResult refused = start(operation);
        if (refused != null) {
            deliver(operation, refused, false, new Runnable() {
                @Override
                public void run() {
                    listener.onSkuInventoryFinished(refused, null);
                }
            });
            return;
        }
        final Inventory inventory = new Inventory();
        BillingResult result;
        try {
            result = loadSkuDetails(inventory, skus);
        } catch (JSONException e) {
            result = new BillingResult(ERROR_BAD_RESPONSE, "Error parsing JSON response while querying sku details.");
        }
        final BillingResult done = result;
        deliver(operation, done, true, new Runnable() {
            @Override
            public void run() {
                listener.onSkuInventoryFinished(done, done.isSuccess() ? inventory : null);
            }
        });
    }

    /** Consumes an owned purchase, so that its product can be bought again. */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        final String operation = "consume";
        final BillingResult refused = start(operation);
        if (refused != null) {
            deliver(operation, refused, false, new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeFinished(purchase, refused);
                }
            });
            return;
        }
        BillingResult result;
        String token = purchase.getToken();
        if (token == null || token.length() == 0) {
            result = new BillingResult(ERROR_INVALID_CONSUMPTION,
                    "Purchase is missing the token for sku " + purchase.getSku());
        } else {
            int response = service.consumePurchase(context.getPackageName(), token);
            result = response == RESPONSE_OK
                    ? new BillingResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku())
                    : new BillingResult(response, "Error consuming sku " + purchase.getSku());
        }
        final BillingResult done = result;
        deliver(operation, done, true, new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, done);
            }
        });
    }

    /**
     * Opens Google Play's purchase screen for sku. Its result comes back to activity's
     * onActivityResult under requestCode; the host reads it (getResponseCodeFromIntent and the
     * INAPP_PURCHASE_DATA / INAPP_DATA_SIGNATURE extras) and calls endAsyncOperation. listener hears
     * only of a purchase that could not be started.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final PurchaseFinishedListener listener, String developerPayload) {
        final String operation = "launch purchase flow";
        BillingResult result = start(operation);
        if (result == null) {
            logDebug("Launching purchase of sku " + sku + " (request code " + requestCode + ").");
            int response = service.launchPurchase(activity, requestCode, context.getPackageName(), sku,
                    developerPayload);
            if (response == RESPONSE_OK) {
                // The operation stays open until the host has the result and calls endAsyncOperation.
                return;
            }
            endAsyncOperation();
            result = new BillingResult(response, "Unable to buy item " + sku);
        }
        final BillingResult failed = result;
        logDebug(failed.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) listener.onPurchaseFinished(failed, null);
            }
        });
    }

    /** The Play response code in a purchase result intent; a missing code means success. */
    public int getResponseCodeFromIntent(Intent data) {
        Bundle extras = data.getExtras();
        Object o = extras == null ? null : extras.get(PlayBillingStandIn.RESPONSE_CODE);
        if (o == null) {
            logDebug("Intent with no response code, assuming OK.");
            return RESPONSE_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        Log.e(TAG, "Unexpected type for intent response code: " + o.getClass().getName());
        return ERROR_BAD_RESPONSE;
    }

    /** Marks the running operation (a purchase flow, or one that failed) as over. */
    public synchronized void endAsyncOperation() {
        if (asyncOperation != null) logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }

    /** Lets go of the billing service. Listeners of operations still running are not called. */
    public synchronized void dispose() {
        logDebug("Disposing.");
        setupDone = false;
        disposed = true;
        service = null;
        asyncOperation = null;
    }

    // ------------------------------------------------------------------ inside

    /** Starts operation, or says why it cannot run now. */
    private synchronized BillingResult start(String operation) {
        if (disposed || !setupDone) {
            return new BillingResult(ERROR_NOT_READY, "Billing helper is not set up; cannot " + operation + ".");
        }
        if (asyncOperation != null) {
            return new BillingResult(ERROR_BUSY, "Cannot " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
        return null;
    }

    /**
     * Runs an operation's listener call on the main thread. A started operation ends just before,
     * so the listener may start the next one. Nothing is delivered after dispose.
     */
    private void deliver(final String operation, BillingResult result, final boolean started,
                         final Runnable listenerCall) {
        logDebug(operation + ": " + result);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (BillingHelper.this) {
                    if (disposed) return;
                    if (started && operation.equals(asyncOperation)) asyncOperation = null;
                }
                listenerCall.run();
            }
        });
    }

    /** Adds the owned purchases to inventory and their skus to skus. */
    private BillingResult loadPurchases(Inventory inventory, List<String> skus) throws JSONException {
        Bundle reply = service.getPurchases(context.getPackageName());
        int response = reply.getInt(PlayBillingStandIn.RESPONSE_CODE, ERROR_BAD_RESPONSE);
        if (response != RESPONSE_OK) {
            return new BillingResult(response, "Error refreshing inventory (querying owned items).");
        }
        ArrayList<String> data = reply.getStringArrayList(PlayBillingStandIn.INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatures = reply.getStringArrayList(PlayBillingStandIn.INAPP_DATA_SIGNATURE_LIST);
        if (data == null || signatures == null || data.size() != signatures.size()) {
            return new BillingResult(ERROR_BAD_RESPONSE, "Bad response while querying owned items.");
        }
        boolean verificationFailed = false;
        for (int i = 0; i < data.size(); i++) {
            if (BillingSecurity.verifyPurchase(signatureBase64, data.get(i), signatures.get(i))) {
                Purchase purchase = new Purchase(data.get(i), signatures.get(i));
                inventory.addPurchase(purchase);
                if (!skus.contains(purchase.getSku())) skus.add(purchase.getSku());
            } else {
                Log.w(TAG, "Purchase signature verification failed: " + data.get(i));
                verificationFailed = true;
            }
        }
        if (verificationFailed) {
            return new BillingResult(ERROR_VERIFICATION_FAILED, "Owned item with a bad signature.");
        }
        return new BillingResult(RESPONSE_OK, "Owned items listed.");
    }

    private BillingResult loadSkuDetails(Inventory inventory, List<String> skus) throws JSONException {
        if (skus == null || skus.isEmpty()) {
            return new BillingResult(RESPONSE_OK, "No skus to describe.");
        }
        Bundle reply = service.getSkuDetails(context.getPackageName(), new ArrayList<String>(skus));
        int response = reply.getInt(PlayBillingStandIn.RESPONSE_CODE, ERROR_BAD_RESPONSE);
        if (response != RESPONSE_OK) {
            return new BillingResult(response, "Error querying sku details.");
        }
        ArrayList<String> details = reply.getStringArrayList(PlayBillingStandIn.DETAILS_LIST);
        if (details == null) {
            return new BillingResult(ERROR_BAD_RESPONSE, "Sku details answer without a details list.");
        }
        for (String json : details) {
            inventory.addSkuDetails(new ProductDetails(json));
        }
        return new BillingResult(RESPONSE_OK, "Sku details found.");
    }

    private void logDebug(String message) {
        if (debugLogging) Log.d(TAG, message);
    }

    // ------------------------------------------------------------------ listeners

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface SkuInventoryFinishedListener {
        void onSkuInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }
}
