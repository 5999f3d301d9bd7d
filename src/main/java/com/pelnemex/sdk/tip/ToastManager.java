/*
 * Keeps at most one inline hint per anchor view and reuses hint views. showColored either restyles
 * the hint already mapped to an anchor, or takes one from the pool (creating a new one with text
 * size 12 if the pool is empty), then shows and maps it. hide unmaps the hint, detaches it and
 * returns it to the pool. count rises and falls together with the map.
 */
package com.pelnemex.sdk.tip;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提示管理类
 */
public class ToastManager {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 显示的数量
     */
    int count;

    /**
     * 为目标视图分配显示的提示
     */
    private HashMap<View, ToastView> views;

    /**
     * 待用的复用池
     */
    private List<ToastView> pool;

    public ToastManager(Context context){
        this.context = context;
        this.pool = new ArrayList<>();
        this.views = new HashMap<>();
    }

    /**
     * 显示普通提示
     *
     * @param anchor 目标视图，表示将提示的视图添加到目标视图的下方
     */
    public void showResource(View anchor, @StringRes int id) {
        showText(anchor, context.getString(id));
    }

    public void showHintResource(View anchor, @StringRes int id){
        showHint(anchor, context.getString(id));
    }

    /**
     * 显示普通提示
     *
     * @param anchor 目标视图
     * @param text   文本
     */
    public void showText(View anchor, String text) {
        // Colors are ARGB: showText uses opaque red and showHint opaque grey.
        showColored(anchor, text, 0xffd50000);
    }

    /**
     * 显示提示文本
     *
     * @param anchor 目标视图
     * @param text   文本
     */
    public void showHint(View anchor, String text) {
        showColored(anchor, text, 0xffaaaaaa);
    }

    /**
     * 显示指定颜色的提示
     * @param anchor 目标视图
     * @param text   文本
     * @param color 文字颜色
     */
    public void showColored(View anchor, String text, @ColorInt int color) {
        // 锚不能为空
        if (anchor != null) {
            ToastView toast;
            // A mapped anchor reuses its hint, so repeated calls update text and color in place
            // instead of stacking views.
            if (count != 0 && views.containsKey(anchor)) {
                toast = views.get(anchor);
                toast.setTextColor(color);
                toast.show(anchor, text);
            } else {
                if (pool.size() > 0) {
                    // Pooled hints keep text size 12 and their last color; setTextColor below
                    // marks the color dirty only if it differs.
                    toast = pool.remove(0);
                } else {
                    toast = new DefaultToastView();
                    toast.setTextSize(12);
                }
                toast.setTextColor(color);
                toast.show(anchor, text);
                // The hint is mapped and counted even if the anchor had no parent and nothing was
                // attached; the next call for that anchor retries the attach through show.
                views.put(anchor, toast);
                count++;
            }
        }
    }

    /**
     * 隐藏提示
     */
    public void hide(View view) {
        // Null or unmapped views are ignored, so a second hide for the same view has no effect.
        if (view != null && count > 0 && views.containsKey(view)) {
            ToastView toast = views.remove(view);
            toast.hide();
            pool.add(toast);
            count--;
        }
    }
}
