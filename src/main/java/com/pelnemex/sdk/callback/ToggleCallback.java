package com.pelnemex.sdk.callback;

/**
 * 切换状态的回调
 */
public interface ToggleCallback {
    /**
     * opened is true when the state became open and false when it closed.
     */
    interface ToggleListener {
        void onToggle(boolean opened);
    }
}
