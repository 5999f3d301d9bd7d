package com.pelnemex.sdk.data;

/**
 * Values one screen enters and the next screen or request reads.
 */
public class Defaults {
    /** The withdrawal amount. */
    public static double defaultWithdrawAmount;
    /** The trade password being set or checked. */
    public static String defaultTradePass = "";
    /** The new trade password of a change. */
    public static String defaultNewTradePass = "";
    /** The wallet name or nickname being saved. */
    public static String defaultWalletName = "";
}
