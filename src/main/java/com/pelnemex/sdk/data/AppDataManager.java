/*
 * Holds the SDK's session state in one eagerly built singleton plus static fields. The token, uid,
 * user flags, asset figures, wallet details and first-run guide flag live in statics. The per-area
 * holders for login data, session, chain, contribution, rankings and transfer hang off INSTANCE
 * and are reached through its getters. Static accessors such as getUserId and getNickname forward
 * to those holders. Only the guide flag and the wallet fields are written to SharedPreferences,
 * and the wallet keys are prefixed with the uid, so setUid has to run before loadFromPreferences,
 * setWallet or setWalletName reads or writes the right user's entries.
 */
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
 * The SDK's in-memory state.
 */
public class AppDataManager {
    /**
     * One preferences file holds both the guide flag and every user's wallet entries, told apart
     * by the uid prefix.
     */
    private static final String PREFERENCES = "app_data";
    private static final String KEY_NEWBIE_DONE = "newbie_done";
    /**
     * Base of the agreement, privacy and help pages; each getter at the end appends its own path
     * segment, for example getHelpUrl appends "help".
     */
    private static final String PAGES = "https://portal.example/";

    /**
     * Created when the class loads, so getInstance never returns null and the static forwarders
     * can use INSTANCE directly.
     */
    private static final AppDataManager INSTANCE = new AppDataManager();

    /**
     * token, uid, userCode and activityUrl start empty and their setters turn null into "", so
     * callers can test them with TextUtils.isEmpty alone.
     */
    private static String token = "";
    private static String uid = "";
    private static String userCode = "";
    private static boolean hasTradePassword;
    private static boolean hasEmail;
    private static String activityUrl = "";
    private static double gameAssets;
    private static double yesterdayReward;
    private static int currentContribution;
    private static int assetRecordCount;
    /**
     * Final and handed out by getSummaryItems, so callers change its contents rather than replace
     * it.
     */
    private static final List<Record> summaryItems = new ArrayList<>();
    private static boolean activityOpened;
    /**
     * Starts true; loadFromPreferences turns it off once saveNewbieFlag has stored the done flag,
     * and setGuideActive can change it directly.
     */
    private static boolean guideActive = true;
    /**
     * Kept as text, starts at "0", and is not stored in preferences.
     */
    private static String walletBalance = "0";
    private static boolean hasWallet;
    private static String walletAddress = "";
    private static String walletName = "";
    private static String walletPassword = "";
    private static String walletHint = "";
    private static String walletKey = "";

    /**
     * One of each holder per process, created with the singleton and never replaced, so references
     * obtained from the getters stay current.
     */
    private final LoginData loginData = new LoginData();
    private final SessionState sessionState = new SessionState();
    private final ChainState chainState = new ChainState();
    private final ContributionInfo contribution = new ContributionInfo();
    private final ItemGroups groups = new ItemGroups();
    private final ConfigStrings transfer = new ConfigStrings();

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

    public ConfigStrings getTransfer() {
        return transfer;
    }

    /**
     * Reads what this device keeps between runs: whether the first-run guide was seen and the
     * signed-in user's wallet.
     */
    public void loadFromPreferences(Context context) {
        // Without a context nothing is read and the values already in memory stay.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The stored flag means the guide was finished, so it is inverted: with no entry,
        // guideActive becomes true.
        guideActive = !prefs.getBoolean(KEY_NEWBIE_DONE, false);
        // With an empty uid the prefix is ".", so the keys become ".wallet", ".walletAddress" and
        // so on.
        String prefix = uid + ".";
        // Missing entries fall back to false and "", which replaces any wallet still in memory
        // from another uid.
        hasWallet = prefs.getBoolean(prefix + "wallet", false);
        walletAddress = prefs.getString(prefix + "walletAddress", "");
        walletName = prefs.getString(prefix + "walletName", "");
        walletPassword = prefs.getString(prefix + "walletPassword", "");
        walletHint = prefs.getString(prefix + "walletHint", "");
        walletKey = prefs.getString(prefix + "walletKey", "");
    }

    public void saveNewbieFlag(Context context) {
        // Only the stored flag changes; the in-memory guideActive follows on the next
        // loadFromPreferences or through setGuideActive.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_NEWBIE_DONE, true).apply();
    }

    /**
     * The trade password was set or changed: what was entered for it is not kept.
     */
    public void resetTradePassword(Context context) {
        // Both entered values in Defaults are cleared.
        Defaults.defaultTradePass = "";
        Defaults.defaultNewTradePass = "";
    }

    /**
     * Keeps a created or imported wallet for the signed-in user.
     */
    public static void setWallet(String address, String name, String password, String hint, String key) {
        // Marks the wallet as present and saves all the wallet values in one edit through
        // saveWallet; a null hint or key is kept as "".
        hasWallet = true;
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
        // Only memory changes here; nothing is saved until setWallet or setWalletName calls
        // saveWallet.
        walletPassword = password;
        walletHint = hint == null ? "" : hint;
    }

    private static void saveWallet() {
        // Uses the application context from SdkInitializer; until that is available the values
        // stay in memory only.
        Context context = SdkInitializer.getAppContext();
        if (context == null) {
            return;
        }
        String prefix = uid + ".";
        // apply() writes all six entries in one edit without blocking the caller.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(prefix + "wallet", hasWallet)
                .putString(prefix + "walletAddress", walletAddress)
                .putString(prefix + "walletName", walletName)
                .putString(prefix + "walletPassword", walletPassword)
                .putString(prefix + "walletHint", walletHint)
                .putString(prefix + "walletKey", walletKey)
                .apply();
    }

    public static boolean isAccountLoggedIn() {
        // Signed in only when both this token and the user token in LoginData are non-empty.
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(INSTANCE.loginData.getUserToken());
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppDataManager.token = token == null ? "" : token;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        AppDataManager.uid = uid == null ? "" : uid;
    }

    public static String getUserId() {
        return INSTANCE.sessionState.getUserId();
    }

    public static String getGameId() {
        String gameId = INSTANCE.loginData.getGameId();
        // Falls back to the product id from SDKTool's config when LoginData has no game id.
        return TextUtils.isEmpty(gameId) ? getProductId() : gameId;
    }

    public static String getProductId() {
        return SDKTool.getInstance().getMconfig().getmProductId();
    }

    public static int getLoginType() {
        return INSTANCE.loginData.getLoginType();
    }

    public static String getUserCode() {
        return userCode;
    }

    public static void setUserCode(String userCode) {
        AppDataManager.userCode = userCode == null ? "" : userCode;
    }

    public static boolean hasTradePassword() {
        return hasTradePassword;
    }

    public static void setHasTradePassword(boolean hasTradePassword) {
        AppDataManager.hasTradePassword = hasTradePassword;
    }

    public static void setHasEmail(boolean hasEmail) {
        AppDataManager.hasEmail = hasEmail;
    }

    public static String getAccountName() {
        return INSTANCE.sessionState.getThirdName();
    }

    public static String getNickname() {
        return INSTANCE.sessionState.getUserName();
    }

    public static void setNickname(String nickname) {
        INSTANCE.sessionState.setUserName(nickname);
    }

    public static String getActivityUrl() {
        return activityUrl;
    }

    public static void setActivityUrl(String activityUrl) {
        AppDataManager.activityUrl = activityUrl == null ? "" : activityUrl;
    }

    public static boolean hasActivityUrl() {
        return !TextUtils.isEmpty(activityUrl);
    }

    public static boolean isActivityOpened() {
        return activityOpened;
    }

    public static void markActivityOpened() {
        activityOpened = true;
    }

    public static boolean isGuideActive() {
        return guideActive;
    }

    public static void setGuideActive(boolean guideActive) {
        AppDataManager.guideActive = guideActive;
    }

    public static double getGameAssets() {
        return gameAssets;
    }

    public static void setGameAssets(double gameAssets) {
        AppDataManager.gameAssets = gameAssets;
    }

    public static double getYesterdayReward() {
        return yesterdayReward;
    }

    public static void setYesterdayReward(double yesterdayReward) {
        AppDataManager.yesterdayReward = yesterdayReward;
    }

    public static int getCurrentContribution() {
        return currentContribution;
    }

    public static void setCurrentContribution(int currentContribution) {
        AppDataManager.currentContribution = currentContribution;
    }

    public static int getAssetRecordCount() {
        return assetRecordCount;
    }

    public static void setAssetRecordCount(int assetRecordCount) {
        AppDataManager.assetRecordCount = assetRecordCount;
    }

    public static List<Record> getSummaryItems() {
        return summaryItems;
    }

    public static String getWalletBalance() {
        return walletBalance;
    }

    public static void setWalletBalance(String walletBalance) {
        AppDataManager.walletBalance = walletBalance;
    }

    public static boolean hasWallet() {
        return hasWallet;
    }

    public static String getWalletAddress() {
        return walletAddress;
    }

    public static String getWalletName() {
        return walletName;
    }

    public static void setWalletName(String name) {
        // saveWallet writes every wallet entry under the current uid, not only the name.
        walletName = name;
        saveWallet();
    }

    public static String getWalletPassword() {
        return walletPassword;
    }

    public static String getWalletHint() {
        return walletHint;
    }

    public static String getWalletKey() {
        return walletKey;
    }

    /** The value the activity page sends as its walletKey, as TradeRequest does. */
    public static String getActivityWalletKey() {
        // Returns the same value as getWalletKey.
        return walletKey;
    }

    public static String getAgreementUrl() {
        return PAGES + "agreement";
    }

    public static String getPrivacyUrl() {
        return PAGES + "privacy";
    }

    public static String getHelpUrl() {
        return PAGES + "help";
    }
}
