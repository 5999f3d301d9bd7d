/*
 * Builds a modal alert from the nested Builder. The builder collects resource ids, an optional
 * literal message, a width in dp and a button listener. build() hands itself to a private
 * constructor, which resolves the strings and converts the width to pixels before the dialog is
 * shown. onCreate sets the layout and applies the width, and onContentChanged fills the views and
 * sends both button clicks to onClick. onClick reports them to the listener as BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, and a touch outside the dialog does not cancel it.
 */
package com.pelnemex.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnemex.sdk.R;

/**
 * 通用弹窗
 */
public class CommonAlertDialog extends Dialog implements DialogInterface, View.OnClickListener {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private int width;
    private OnClickListener clickListener;

    private CommonAlertDialog(Builder builder) {
        // Must run first: it sets the style and context that getString and dipToPx read through
        // getContext.
        this(builder.context);
        this.title = getString(builder.titleRes);
        // A non-zero message resource wins over the literal text, so setMessage(R.string.x)
        // followed by setMessage("hi") still shows the resource string.
        if (builder.messageRes != 0) {
            this.message = getString(builder.messageRes);
        } else {
            this.message = builder.message;
        }
        this.positiveText = getString(builder.positiveRes);
        // negativeText stays null when no negative resource was given, and onContentChanged then
        // hides the second button.
        if (builder.negativeRes != 0) {
            this.negativeText = getString(builder.negativeRes);
        }
        // The builder width is in dp. If it is unset it becomes 0 and the window keeps its own width.
        this.width = dipToPx(builder.width);
        this.clickListener = builder.clickListener;
    }

    public CommonAlertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView triggers onContentChanged, so the views are filled here from fields the
        // builder constructor already set.
        this.setContentView(R.layout.dialog_alert);

        // Only a positive pixel width replaces the window's width; 0 or a negative dp value leaves
        // the style's width.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        if (width > 0) {
            attributes.width = width;
        }
    }

    /**
     * The layout must hold TextViews with the ids title, text1, button1 and button2 from
     * android.R.id, or the casts and setters below fail.
     */
    @Override
    public void onContentChanged() {
        ((TextView) findViewById(android.R.id.title)).setText(title);
        ((TextView) findViewById(android.R.id.text1)).setText(message);
        ((TextView) findViewById(android.R.id.button1)).setText(positiveText);

        // A hidden second button still gets the click listener, but being GONE it cannot be
        // clicked.
        if (negativeText != null) {
            ((TextView) findViewById(android.R.id.button2)).setText(negativeText);
        } else {
            findViewById(android.R.id.button2).setVisibility(View.GONE);
        }

        findViewById(android.R.id.button1).setOnClickListener(this);
        findViewById(android.R.id.button2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.id.button1 || v.getId() == android.R.id.button2) {
            int which = v.getId() == android.R.id.button1 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            if (clickListener != null) {
                // The dialog is not dismissed here, so the listener must call dismiss itself if it
                // wants the dialog closed.
                clickListener.onClick(this, which);
            }
        }
    }

    private String getString(int res) {
        return this.getContext().getString(res);
    }

    /**
     * For example, 300 dp at density 2.0 gives 600 px; any fraction is cut off by the int cast.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                this.getContext().getResources().getDisplayMetrics());
    }

    /**
     * The fields are package-private and read directly by the private constructor; ints that are
     * never set stay 0.
     */
    public static class Builder {

        Context context;
        int titleRes;
        int messageRes;
        String message;
        int positiveRes;
        int negativeRes;
        int width;
        OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int res) {
            this.titleRes = res;
            return this;
        }

        public Builder setMessage(int res) {
            this.messageRes = res;
            return this;
        }

        /**
         * Used only when no message resource id was set.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int res) {
            this.positiveRes = res;
            return this;
        }

        public Builder setNegativeButton(int res) {
            this.negativeRes = res;
            return this;
        }

        public Builder setWidth(int dpWidth) {
            this.width = dpWidth;
            return this;
        }

        public Builder setButtonListener(OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public CommonAlertDialog build() {
            return new CommonAlertDialog(this);
        }

    }

}
