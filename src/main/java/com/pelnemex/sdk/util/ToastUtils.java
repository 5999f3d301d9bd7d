package com.pelnemex.sdk.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class ToastUtils
{
    /**
     * A weak reference, so toasts are silently skipped once the context has been collected.
     */
    private static WeakReference<Context> contextRef;

    /**
     * Must be called before either show method, because they read contextRef directly.
     */
    public static void setContext(Context context)
    {
        contextRef = new WeakReference<>(context);
    }

    public static void showToast(String text, int duration)
    {
        Context context = contextRef.get();
        if (context == null)
            return;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * Resolves the string here so that showToast can work the same way for text and resource ids.
     */
    public static void showToastResource(int textId, int duration)
    {
        Context context = contextRef.get();
        if (context == null)
            return;

        showToast(context.getString(textId), duration);
    }
}
