/*
 * Wraps one ProgressDialog per instance. Showing creates it on first use and then reuses it,
 * updating its message and cancelability. Dismissing is posted to the main looper.
 * showLoadingDialog runs directly on the caller's thread.
 */
package com.misaza.time.wallet.basiclib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A modal loading dialog with a message. dismissLoadingDialog may be called from any thread and
 * more than once.
 */
public class CustomDialogUtils {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public CustomDialogUtils(Context context) {
        this.context = context;
    }

    public void showLoadingDialog(int resId, boolean cancelable) {
        showLoadingDialog(context.getString(resId), cancelable);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        // Because the dialog is reused, repeated show calls on one instance update the same dialog
        // instead of stacking windows.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismissLoadingDialog() {
        // Posting lets background threads call this method. The null and isShowing check runs when
        // the post executes, so a dialog that was never shown or is already closed is skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
