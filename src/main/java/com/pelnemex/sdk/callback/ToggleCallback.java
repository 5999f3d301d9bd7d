package com.pelnemex.sdk.callback;

/**
 * 切换状态的回调
 */
public interface ToggleCallback {
    /**
     * Told once the logout has been done locally; success is true then.
     */
    interface ToggleListener {
        void onLogoutConfirmed(boolean success);
    }
}
