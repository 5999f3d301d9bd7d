/*
 * Shows a loading dialog with a message and returns the CustomDialogUtils that owns it; the caller
 * keeps that object and passes it back to dismiss the same dialog.
 */
package com.pelnemex.sdk.util;

import android.content.Context;

import com.misaza.time.wallet.basiclib.util.CustomDialogUtils;

public final class LoadingDialogUtils {

    public static CustomDialogUtils showLoadingDialog(Context context, String message) {
        CustomDialogUtils loading = new CustomDialogUtils(context);
        loading.showLoadingDialog(message, false);
        return loading;
    }

    public static void dismissLoadingDialog(CustomDialogUtils dialog) {
        dialog.dismissLoadingDialog();
    }
}
