package com.pelnemex.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.misaza.time.wallet.basiclib.data.LoginData;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.SDKTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's in-memory state. Some names do not say what they hold, and every caller relies on
 * them as they are:
 * getTradePassword() is the wallet address, getWalletAddress() the wallet password's hint,
 * isLoggedIn() "has a trade password", isBackedUp() "has a wallet", getKeys() the wallet balance,
 * getAvatar() the activity page's URL, getEmail() the user code, getAddress() the account name,
 * getPhone() the nickname, getNickname() the user id, getFee() the game assets, getAmount()
 * yesterday's reward, getTotal() the current contribution and getOffset() the number of asset
 * records. getLang(), getName() and getRegion() are the user agreement, privacy and help pages.
 */
public class AppDataManager {
    private static final String PREFERENCES = "app_data";
    private static final String KEY_NEWBIE_DONE = "newbie_done";
    private static final String PAGES = "https://portal.example/";

    private static final AppDataManager INSTANCE = new AppDataManager();

    private static String token = "";
    private static String nickname = "";
    private static String code = "";
    private static boolean loggedIn;
    private static boolean checked;
    private static String avatar = "";
    private static double fee;
    private static double amount;
    private static int total;
    private static int offset;
    private static final List<Record> summaryItems = new ArrayList<>();
    private static boolean firstRun;
    private static boolean enabled = true;
    private static String keys = "0";
    private static boolean backedUp;
    private static String walletAddress = "";
    private static String walletName = "";
    private static String walletPassword = "";
    private static String walletHint = "";
    private static String walletKey = "";

    private final LoginData loginData = new LoginData();
    private final SessionState sessionState = new SessionState();
    private final ChainState chainState = new ChainState();
    private final ContributionInfo contribution = new ContributionInfo();
    private final ItemGroups groups = new ItemGroups();
    private final ConfigStrings config = new ConfigStrings();

    public static AppDataManager getInstance() {
        return INSTANCE;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    public ChainState getChainState() {
        return chainState;
    }

    public ContributionInfo getContribution() {
        return contribution;
    }

    public ItemGroups getGroups() {
        return groups;
    }

    public ConfigStrings getConfig() {
        return config;
    }

    /**
     * Reads what this device keeps between runs: whether the first-run guide was seen and the
     * signed-in user's wallet.
     */
    public void loadFromPreferences(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        enabled = !prefs.getBoolean(KEY_NEWBIE_DONE, false);
        String prefix = nickname + ".";
        backedUp = prefs.getBoolean(prefix + "wallet", false);
        walletAddress = prefs.getString(prefix + "walletAddress", "");
        walletName = prefs.getString(prefix + "walletName", "");
        walletPassword = prefs.getString(prefix + "walletPassword", "");
        walletHint = prefs.getString(prefix + "walletHint", "");
        walletKey = prefs.getString(prefix + "walletKey", "");
    }

    public void saveNewbieFlag(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_NEWBIE_DONE, true).apply();
    }

    /**
     * The trade password was set or changed: what was entered for it is not kept.
     */
    public void resetTradePassword(Context context) {
        Defaults.defaultTradePass = "";
        Defaults.defaultKeys = "";
    }

    /**
     * Keeps a created or imported wallet for the signed-in user.
     */
    public static void setWallet(String address, String name, String password, String hint, String key) {
        backedUp = true;
        walletAddress = address;
        walletName = name;
        walletPassword = password;
        walletHint = hint == null ? "" : hint;
        walletKey = key == null ? "" : key;
        saveWallet();
    }

    /**
     * The password and hint of the wallet being created, which WalletCreateRequest sends.
     */
    public static void setWalletPassword(String password, String hint) {
        walletPassword = password;
        walletHint = hint == null ? "" : hint;
    }

    private static void saveWallet() {
        Context context = SdkInitializer.getAppContext();
        if (context == null) {
            return;
        }
        String prefix = nickname + ".";
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(prefix + "wallet", backedUp)
                .putString(prefix + "walletAddress", walletAddress)
                .putString(prefix + "walletName", walletName)
                .putString(prefix + "walletPassword", walletPassword)
                .putString(prefix + "walletHint", walletHint)
                .putString(prefix + "walletKey", walletKey)
                .apply();
    }

    public static boolean isAccountLoggedIn() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(INSTANCE.loginData.getUserToken());
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppDataManager.token = token == null ? "" : token;
    }

    public static String getNickname() {
        return nickname;
    }

    public static void setNickname(String nickname) {
        AppDataManager.nickname = nickname == null ? "" : nickname;
    }

    public static String getUserId() {
        return INSTANCE.sessionState.getUserId();
    }

    public static String getGameId() {
        String gameId = INSTANCE.loginData.getGameId();
        return TextUtils.isEmpty(gameId) ? getGameId2() : gameId;
    }

    public static String getGameId2() {
        return SDKTool.getInstance().getMconfig().getmProductId();
    }

    public static int getLoginType2() {
        return INSTANCE.loginData.getLoginType();
    }

    public static String getEmail() {
        return code;
    }

    public static void setCode(String code) {
        AppDataManager.code = code == null ? "" : code;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppDataManager.loggedIn = loggedIn;
    }

    public static void setChecked(boolean checked) {
        AppDataManager.checked = checked;
    }

    public static String getAddress() {
        return INSTANCE.sessionState.getThirdName();
    }

    public static String getPhone() {
        return INSTANCE.sessionState.getUserName();
    }

    public static void setPhone(String phone) {
        INSTANCE.sessionState.setUserName(phone);
    }

    public static String getAvatar() {
        return avatar;
    }

    public static void setAvatar(String avatar) {
        AppDataManager.avatar = avatar == null ? "" : avatar;
    }

    public static boolean hasAvatar() {
        return !TextUtils.isEmpty(avatar);
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public static void markFirstRun() {
        firstRun = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppDataManager.enabled = enabled;
    }

    public static double getFee() {
        return fee;
    }

    public static void setFee(double fee) {
        AppDataManager.fee = fee;
    }

    public static double getAmount() {
        return amount;
    }

    public static void setAmount(double amount) {
        AppDataManager.amount = amount;
    }

    public static int getTotal() {
        return total;
    }

    public static void setTotal(int total) {
        AppDataManager.total = total;
    }

    public static int getOffset() {
        return offset;
    }

    public static void setOffset(int offset) {
        AppDataManager.offset = offset;
    }

    public static List<Record> getSummaryItems() {
        return summaryItems;
    }

    public static String getKeys() {
        return keys;
    }

    public static void setKeys(String keys) {
        AppDataManager.keys = keys;
    }

    public static boolean isBackedUp() {
        return backedUp;
    }

    public static String getTradePassword() {
        return walletAddress;
    }

    public static String getWalletName() {
        return walletName;
    }

    public static void setWalletName(String name) {
        walletName = name;
        saveWallet();
    }

    public static String getWalletPassword() {
        return walletPassword;
    }

    public static String getWalletAddress() {
        return walletHint;
    }

    public static String getWalletKey() {
        return walletKey;
    }

    /** The value the activity page sends as its walletKey, as TradeRequest does. */
    public static String getEthAddress() {
        return walletKey;
    }

    public static String getLang() {
        return PAGES + "agreement";
    }

    public static String getName() {
        return PAGES + "privacy";
    }

    public static String getRegion() {
        return PAGES + "help";
    }
}
