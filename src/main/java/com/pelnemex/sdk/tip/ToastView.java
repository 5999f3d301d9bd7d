/*
 * Inline hint that inserts a text view into the anchor's parent directly after the anchor.
 * Subclasses supply the view through createView and must register its TextView with setTextView.
 * Color and size changes go into a ToastStyle with dirty flags and reach the TextView only when
 * show next attaches or updates. Text is only reset when it changes.
 */
package com.pelnemex.sdk.tip;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 提示视图
 */
public class ToastView {
    /**
     * 视图
     */
    private View tipView;

    /**
     * 文本视图
     */
    private TextView textView;

    protected static class ToastStyle {
        static final int FLAG_TEXT_COLOR = 1;
        /**
         * The flags are separate bits, so both can be pending at once; both set gives 17, and
         * clearing the color bit leaves 16.
         */
        static final int FLAG_TEXT_SIZE = 1 << 4;
        /**
         * 有更新标识
         */
        int flags;
        /**
         * 文字颜色
         */
        int textColor;
        /**
         * 文字大小
         */
        int textSize;
    }

    /**
     * Starts at color 0 and size 0, so setting either one to 0 records no change.
     */
    private ToastStyle style = new ToastStyle();

    /**
     * 获取视图
     *
     * @param context 上下文
     * @param style   样式
     * @return 创建成功的视图
     */
    protected View createView(Context context, ToastStyle style) {
        // The base class builds no view, so show on a plain ToastView throws here.
        throw new RuntimeException("must be override");
    }

    /**
     * 设置文本视图
     */
    protected void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * 设置文字颜色
     *
     * @param textColor 文字颜色
     */
    public void setTextColor(int textColor) {
        // Only a change sets the dirty bit, so setting the same color again leaves the TextView
        // alone.
        if (style.textColor != textColor) {
            style.textColor = textColor;
            style.flags |= ToastStyle.FLAG_TEXT_COLOR;
        }
    }

    /**
     * 设置文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSize(int textSize) {
        if (style.textSize != textSize) {
            style.textSize = textSize;
            style.flags |= ToastStyle.FLAG_TEXT_SIZE;
        }
    }

    /**
     * 上次的文本
     */
    private String text;

    /**
     * 是否已显示
     */
    private boolean shown;

    /**
     * 绑定的视图
     */
    private View anchor;

    /**
     * 显示文本
     *
     * @param anchor 从哪个视图出发
     * @param text   显示的文本
     */
    public void show(@NonNull View anchor, @NonNull String text) {
        // Created lazily with the first anchor's context and kept for later anchors.
        if (tipView == null) {
            // 视图未创建
            tipView = createView(anchor.getContext(), style);
        }
        this.anchor = anchor;
        // shown is false both on first use and after hide; attachView then applies any pending
        // style.
        if (!shown) {
            // 视图未显示
            attachView(text);
            this.text = text;
        } else {
            // 视图已显示
            if ((style.flags & ToastStyle.FLAG_TEXT_COLOR) > 0) {
                // Each pending flag is applied once, then cleared, so later updates skip unchanged
                // styles.
                textView.setTextColor(style.textColor);
                // 取消标记
                style.flags &= ~ToastStyle.FLAG_TEXT_COLOR;
            }
            if ((style.flags & ToastStyle.FLAG_TEXT_SIZE) > 0) {
                // The int size is taken in scaled pixels, the default unit of
                // TextView.setTextSize.
                textView.setTextSize(style.textSize);
                // 取消标记
                style.flags &= ~ToastStyle.FLAG_TEXT_SIZE;
            }
            // 显示或更新文本
            if (this.text == null || !text.equals(this.text)) {
                // The comparison calls equals on the new text, so a null text throws here.
                textView.setText(text);
                this.text = text;
            }
        }
    }

    /**
     * 添加显示
     */
    private void attachView(String text) {
        // 只有视图已被添加到组件树中时，开始显示Toast
        if (anchor.getParent() != null) {
            // Attaches only while the anchor sits in a layout; otherwise shown stays false and
            // nothing is added. The parent is cast to ViewGroup, and inserting at the anchor's
            // index plus one places the hint right after it: an anchor at index 2 puts the hint at
            // 3 and shifts later children down by one.
            if ((style.flags & ToastStyle.FLAG_TEXT_COLOR) > 0) {
                textView.setTextColor(style.textColor);
                // 取消标记
                style.flags &= ~ToastStyle.FLAG_TEXT_COLOR;
            }
            if ((style.flags & ToastStyle.FLAG_TEXT_SIZE) > 0) {
                textView.setTextSize(style.textSize);
                // 取消标记
                style.flags &= ~ToastStyle.FLAG_TEXT_SIZE;
            }
            // 显示文本
            textView.setText(text);
            // 获取父控件
            ViewGroup parent = (ViewGroup) anchor.getParent();
            // 获取位置
            int pos = parent.indexOfChild(anchor);
            // 添加到锚的下方
            parent.addView(tipView, pos + 1);
            shown = true;
        }
    }

    /**
     * 隐藏提示
     */
    public void hide() {
        // Does nothing if the anchor has no parent; shown then stays true.
        if (tipView != null && anchor.getParent() != null) {
            // 从父控件移除
            ViewGroup parent = (ViewGroup) anchor.getParent();
            parent.removeView(tipView);
            shown = false;
        }
    }
}
