/*
 * Runs the SDK's presenters and models against StubServer and checks both what reaches the views
 * and what lands in AppDataManager. Each view is a dynamic proxy that records every call in calls
 * and keeps its first argument in firstArg, so a test can assert the exact call sequence. The
 * helpers log in through LoginPresenter, fund a wallet by creating one and withdrawing game assets
 * into it, and send transfers through the ConfigStrings that AppDataManager holds. Client-side
 * values are compared with StubServer.state(), which is the server's own record.
 */
package com.pelnemex.sdk.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.misaza.time.wallet.basiclib.data.LoginData;
import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.RequestBuilder;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.Harness;
import com.pelnemex.sdk.callback.*;
import com.pelnemex.sdk.data.*;
import com.pelnemex.sdk.data.Record;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.*;
import com.pelnemex.sdk.http.request.*;
import com.pelnemex.sdk.http.response.*;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.presenter.*;
import com.pelnemex.stub.State;
import com.pelnemex.stub.StubServer;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

/** Model → presenter → view against the stand-in; the views record what the presenters tell them. */
public class DataLayerTest extends Harness {

    /** What presenters told their views, in order: "name" or "name:arg,arg". */
    private final List<String> calls = new ArrayList<>();
    /**
     * Maps a view method's name to the first argument of its latest call, or null for a call
     * without arguments. This lets a test read the response object a presenter passed; a later
     * call of the same method replaces the entry.
     */
    private final Map<String, Object> firstArg = new HashMap<>();

    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        // The handler returns null for every view method, so a view method with a primitive return
        // type would throw NullPointerException at the presenter's call.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
            // equals, hashCode and toString are answered by the calls list itself, so logging or
            // comparing a view adds no entry.
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(calls, a);
            }
            // Arguments go through String.valueOf and are joined with commas. For example,
            // showToast("token expired") becomes "showToast:token expired", and a null argument
            // shows as "null", as in "onLoginResult:null".
            calls.add(m.getName() + (a == null ? "" : ":" + String.join(",", Arrays.stream(a).map(String::valueOf).toList())));
            // The proxy receives null rather than an empty array for a method without arguments,
            // which is why both lines test a == null.
            firstArg.put(m.getName(), a == null ? null : a[0]);
            return null;
        });
    }

    /**
     * Matches a whole entry, name and arguments. Entries stay in calls, so a second await for the
     * same text returns at once unless calls was cleared in between.
     */
    private void await(String call) { waitFor(call, () -> calls.contains(call)); }

    /** Signs in with Facebook through LoginPresenter and returns what the login view was told. */
    private String login(String facebookToken) {
        LoginPresenter presenter = new LoginPresenter();
        presenter.takeView(view(TransferCallbacks.TransferViewCallback.class));
        // Anything the presenter told the view on attaching is dropped here, so the first entry
        // after login is the login reply.
        calls.clear();
        presenter.login(1, facebookToken);
        // Only the first entry is kept; the list is cleared again so the caller starts with no
        // entries.
        waitFor("the login reply", () -> !calls.isEmpty());
        String told = calls.get(0);
        calls.clear();
        return told;
    }

    /**
     * Like the helper in JsonCallbackTest but without the thread check; a failure raises
     * AssertionError and leaves reply null.
     */
    private static <T> T send(RequestBuilder request, Class<T> type) {
        AtomicReference<T> reply = new AtomicReference<>();
        HttpHelper.getInstance().newCall(request).enqueue(new JsonCallback<T>(type) {
            @Override public void onSuccess(T t, Response response, Call call) { reply.set(t); }

            @Override public void onFailure(Exception e, Call call) { throw new AssertionError(e); }
        });
        waitFor("the reply", () -> reply.get() != null);
        return reply.get();
    }

    /** A wallet holding the amount, withdrawn from the game assets, kept as WalletCreatePassFragment does. */
    private static String fundedWallet(double amount) {
        // The password is stored before the create request. setWallet then keeps the server's
        // address, name and key under that same password. Finally, the withdrawal must answer 200,
        // so fundedWallet(50) leaves the wallet's ledger balance at exactly 50.
        AppDataManager.setWalletPassword("pass-1", "hint");
        WalletBean wallet = send(new WalletCreateRequest(), WalletCreateResponse.class).getData();
        AppDataManager.setWallet(wallet.getWalletAddress(), wallet.getWalletName(), "pass-1", "hint", wallet.getWalletKey());
        assertEquals(200, send(new ExtractRequest(amount), TimeBasicResponse.class).getCode());
        return wallet.getWalletAddress();
    }

    /** The transfer as WalletTransferFragment keeps it and WalletTransferPassFragment sends it. */
    private static TimeBasicResponse transfer(String from, String to, String amount, String note) {
        // TradeRequest takes no arguments, so the transfer's fields are written into the shared
        // ConfigStrings first; each call overwrites the previous transfer's values.
        ConfigStrings config = AppDataManager.getInstance().getTransfer();
        config.setFromAddress(from);
        config.setToAddress(to);
        config.setAmount(amount);
        config.setNote(note);
        return send(new TradeRequest(), TimeBasicResponse.class);
    }

    /**
     * Reads the server's ledger, not the client's copy, as a double so the tests can compare it
     * with a delta of 0.
     */
    private static double balance(String address) { return StubServer.state().balance(address).doubleValue(); }

    @Test
    public void loginKeepsTheServersSessionAndActivityAndARefusalReachesTheLoginView() {
        // The URL is emptied first so that the wait for it below cannot pass on a value left over
        // from an earlier run.
        AppDataManager.setActivityUrl("");
        // Success reaches the view as onLoginResult with a null argument; a refusal passes the
        // server's message instead, as the last assertion shows.
        assertEquals("onLoginResult:null", login("fb-alice"));

        String token = AppDataManager.getToken();
        // A non-null session proves that the server knows the token the client stored. The same
        // user id must then appear in all four places below.
        State.Session session = StubServer.state().session(token);
        assertNotNull(session);
        LoginData saved = BasiclibPreference.getInstance().getLoginData();
        assertEquals(token, saved.getUserToken());
        assertEquals(session.userId(), saved.getUid());
        assertEquals(session.userId(), AppDataManager.getUserId());
        assertEquals(session.userId(), AppDataManager.getUid());
        // The activity URL is stored separately from the login reply, so it is waited for rather
        // than read at once.
        waitFor("the activity URL", AppDataManager::hasActivityUrl);
        assertEquals("https://portal.example/activity?userId=" + session.userId() + "&activityId=22",
                AppDataManager.getActivityUrl());

        // A Facebook sign-in without a token: the server refuses it, the view gets its message.
        assertEquals("onLoginResult:Missing account identifier", login(""));
    }

    @Test
    public void aQuickLoginCancelledWhileItsSuccessIsHeldBackTellsNobody() {
        login("fb-quick");
        QuickLoginModel model = new QuickLoginModel();
        model.addCallBack(view(TransferCallbacks.TransferListener.TransferResultListener.class));
        AppDataManager.getInstance().getSessionState().reset();
        LoginData saved = AppDataManager.getInstance().getLoginData();
        model.login(saved.getUserToken(), KeyManager.getInstance().getAesKey(), saved.getGameId());
        // The wait ends once AppDataManager holds a non-empty user id, taken here as the sign that
        // the quick login reply was handled.
        waitFor("the quick login reply", () -> !AppDataManager.getUserId().isEmpty());

        model.cancelLogin();
        // After cancelLogin and 3000 ms of idling, the listener must still have heard nothing, so
        // the held-back success must never reach it.
        idle(3000);
        assertEquals(List.of(), calls);
    }

    @Test
    public void initWithoutMetaDataStillKeepsTheChannel() {
        // Removing the package's meta-data and clearing the default preferences means the channel
        // read afterwards can only have been written by init itself.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .applicationInfo.metaData = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
        prefs.edit().clear().commit();
        SdkInitializer.init(context());
        // The channel key must hold this value after init even though the package had no
        // meta-data.
        assertEquals("yrd", prefs.getString("com.common.d.a.channel", null));
    }

    /** The home tab's loads (summary, assets, two rankings): the view's calls, sorted. */
    private List<String> loadHome(int expected) {
        TimeSummaryPresenter presenter = new TimeSummaryPresenter();
        presenter.takeView(view(WalletCallbacks.WalletViewCallback.class));
        presenter.loadTimeSummary();
        presenter.loadContributionRank();
        presenter.loadTimeCoinRank();
        // Three presenter methods produce five calls on failure and six on success, so the caller
        // passes the count it expects.
        waitFor(expected + " calls", () -> calls.size() >= expected);
        // Idling past the expected count lets any extra call arrive, so the exact-list assertions
        // also catch surplus calls.
        idle(500);
        // Replies arrive in no fixed order, so the list is sorted in place. The shared calls list
        // itself is returned, not a copy.
        Collections.sort(calls);
        return calls;
    }

    @Test
    public void aSessionTheServerDroppedEndsEveryHomeLoadWithTheServersMessage() {
        login("fb-bob");
        String token = AppDataManager.getToken();
        // The server forgets the session (logout elsewhere); this client still holds the token.
        new LogoutModel().logout();
        waitFor("the logout", () -> StubServer.state().session(token) == null);

        // After sorting, the failed loads show one hideLoading and four toasts carrying the
        // server's "token expired" message.
        assertEquals(List.of("hideLoading", "showToast:token expired", "showToast:token expired",
                "showToast:token expired", "showToast:token expired"), loadHome(5));
    }

    @Test
    public void homeSummaryLoadsAssetsContributionAndBothRankingsWhereTheDashboardReadsThem() {
        // Two sign-ups give the rankings two rows; the second login is the current user.
        login("fb-first");
        login("fb-second");
        // Six calls are expected: two hideLoading, two refreshAssetViews, and one update for each
        // ranking.
        assertEquals(List.of("hideLoading", "hideLoading", "refreshAssetViews", "refreshAssetViews",
                "updateContributionRanking", "updateTmtRanking"), loadHome(6));

        // Each new user starts with 100 game assets, 10 contribution today and no reward yesterday.
        assertEquals(100.0, AppDataManager.getGameAssets(), 0);
        assertEquals(10, AppDataManager.getCurrentContribution());
        assertEquals(0.0, AppDataManager.getYesterdayReward(), 0);
        ItemGroups groups = AppDataManager.getInstance().getGroups();
        String first = StubServer.state().users().get(0).userName();
        String second = StubServer.state().users().get(1).userName();
        // Both users tie at 10 contribution and 100 assets. The tie puts the first sign-up at rank
        // 1 and the current, second user at rank 2, which is why both of "my" ranks are "2".
        assertEquals("2", groups.getMyContributionRank());
        assertEquals("2", groups.getMyTmtRank());
        assertEquals("1 " + first + " 10.00|2 " + second + " 10.00", rows(groups.getContributionRankList()));
        assertEquals("1 " + first + " 100.00|2 " + second + " 100.00", rows(groups.getTmtRankList()));
    }

    /**
     * Formats each entry as "rank name score" and joins the entries with "|", for example "1 A
     * 10.00|2 B 10.00".
     */
    private static String rows(List<GroupEntry> entries) {
        return String.join("|", entries.stream().map(e -> e.getRank() + " " + e.getName() + " " + e.getScore()).toList());
    }

    @Test
    public void aTransferOverTheWalletBalanceIsRefusedAndOneWithinItMovesTheMoney() {
        login("fb-carol");
        String wallet = fundedWallet(50);
        // A fresh address no wallet created here owns, so its balance after the transfer equals
        // exactly the amount sent.
        String to = "0x" + "ab".repeat(20);

        // The wallet holds 50, so 80 is refused and the balance stays 50.
        TimeBasicResponse refused = transfer(wallet, to, "80", "rent");
        assertFalse(refused.isSuccess());
        assertEquals("Insufficient wallet balance", refused.getMsg());
        assertEquals(50.0, balance(wallet), 0);

        // Sending 20 out of 50 leaves 30 on the sender and 20 on the recipient.
        assertTrue(transfer(wallet, to, "20", "rent").isSuccess());
        assertEquals(30.0, balance(wallet), 0);
        assertEquals(20.0, balance(to), 0);
        // Index 1 is the transfer, because index 0 is the withdrawal that funded the wallet.
        assertEquals("rent", StubServer.state().transactions().get(1).memo());
    }

    @Test
    public void assetRecordPagesLandInSummaryItemsFieldByField() {
        login("fb-dave");
        String wallet = fundedWallet(50);
        // Index 0 is the withdrawal made by fundedWallet.
        State.Tx withdrawal = StubServer.state().transactions().get(0);
        AssetsDetailPresenter presenter = new AssetsDetailPresenter();
        presenter.takeView(view(PayCallbacks.PayViewCallback.class));

        presenter.loadAssetsDetail(1);
        await("dismissLoading");
        assertEquals(List.of("showData", "dismissLoading"), calls);
        // There are two records, the withdrawal of 50 and the new user's welcome reward of 100.
        // The newer withdrawal comes first.
        assertEquals(2, AppDataManager.getAssetRecordCount());
        List<Record> items = AppDataManager.getSummaryItems();
        // Fields follow row(): id, subtitle, title, time, amount, type, wallet address, status and
        // progress. The withdrawal carries the wallet's name and address; the reward carries empty
        // strings for both.
        assertEquals(String.join("|", withdrawal.hash(), "Withdraw to wallet", AppDataManager.getWalletName(),
                Long.toString(withdrawal.time()), "-50", "3", wallet, "3", "1.0"), row(items.get(0)));
        State.AssetRecord welcome = StubServer.state().users().get(0).assetRecords().get(0);
        assertEquals(String.join("|", welcome.tradeId(), "Welcome reward", "", Long.toString(welcome.time()), "100", "1",
                "", "3", "1.0"), row(items.get(1)));

        // Past the last page: the list empties, the total stays.
        calls.clear();
        // Page 2 lies past the two records, so the item list empties while the total stays 2.
        presenter.loadAssetsDetail(2);
        await("dismissLoading");
        assertTrue(AppDataManager.getSummaryItems().isEmpty());
        assertEquals(2, AppDataManager.getAssetRecordCount());
    }

    private static String row(Record r) {
        // toPlainString prints the amount without exponent notation, for example "-50".
        return String.join("|", r.getId(), r.getSubtitle(), r.getTitle(), r.getTime(), r.getAmount().toPlainString(),
                "" + r.getType(), r.getWalletAddress(), "" + r.getStatus(), "" + r.getProgress());
    }

    @Test
    public void chainQueriesFindTheWalletsBalanceTransactionAndBlock() {
        login("fb-erin");
        String wallet = fundedWallet(50);
        State.Tx tx = StubServer.state().transactions().get(0);
        ChainState chain = AppDataManager.getInstance().getChainState();

        TransactionByWalletPresenter byWallet = new TransactionByWalletPresenter();
        byWallet.takeView(view(QueryCallbacks.QueryViewCallback.class));
        byWallet.loadWalletBalance(wallet, "TMT", "");
        await("showWalletBalance");
        // The client's balance string must parse to the server ledger's value, 50 after funding.
        assertEquals(balance(wallet), Double.parseDouble(chain.getBalance()), 0);
        byWallet.loadTransactionByWalletAddress(wallet, 1);
        await("showTransactionList");
        // The wallet's only transaction is the funding withdrawal.
        assertEquals(1, chain.getSize());
        assertEquals(tx.hash(), chain.getTransactions().get(0).getTxHash());

        TransactionByIdPresenter byId = new TransactionByIdPresenter();
        byId.takeView(view(TransactionByIdContract.TransactionByIdViewCallback.class));
        calls.clear();
        byId.loadTransactionByHash(tx.hash());
        await("hideLoading");
        // Each hash lookup must produce exactly this sequence: loading shown, result shown,
        // loading hidden.
        assertEquals(List.of("showLoading", "showTransactionByHash", "hideLoading"), calls);
        assertEquals(wallet, chain.getTransaction().getToAddress());

        // As the query screen sends a height.
        String height = Long.toString(tx.blockNumber());
        // The height is passed both as text and as a number, and the block it finds holds only the
        // withdrawal's hash.
        byId.loadTransactionByBlockHeight(height, Integer.parseInt(height));
        await("showTransactionByBlockHeight");
        assertEquals(tx.blockNumber(), chain.getBlock().getBlockNumber());
        assertEquals(List.of(tx.hash()), Arrays.asList(chain.getBlock().getTransactions()));

        calls.clear();
        // No transaction has this 64-digit hash, so the view gets the server's message and the
        // stored transaction becomes null.
        byId.loadTransactionByHash("0x" + "1".repeat(64));
        await("showMessage:Transaction not found");
        assertNull(chain.getTransaction());
    }

    @Test
    public void contributionRepliesLandWhereTheContributionScreensReadThem() {
        login("fb-frank");
        // The game reports a recharge of 12: the daily rules at 1 (+5) and 10 (+20) are reached.
        com.pelnemex.sdk.http.HttpPostman.recharged(12);
        // The recharge is sent in the background, so the test waits until the server has recorded
        // it.
        waitFor("the recharge", () -> !StubServer.state().users().get(0).recharges().isEmpty());

        DayContributionPresenter day = new DayContributionPresenter();
        day.takeView(view(RechargeCallbacks.RechargeViewCallback.class));
        day.loadDayContribution();
        await("stopLoading");
        assertEquals(List.of("showDayContribution", "stopLoading"), calls);
        DayContribution today = AppDataManager.getInstance().getContribution().getDayContribution();
        // Recharge contribution is 5 + 20 = 25 and online contribution is 0. Together with the new
        // user's 10 this gives 10 + 0 + 25 = 35 for today.
        assertEquals("35.0 0.0 25.0 12.0", today.getTodayContribution() + " " + today.getOnlineContribution() + " "
                + today.getRechargeContribution() + " " + today.getRechargeAmount());

        ContributionDetailPresenter detail = new ContributionDetailPresenter();
        detail.takeView(view(OrderCallbacks.OrderViewCallback.class));
        calls.clear();
        detail.loadContributionDetail(1, 2);
        await("stopLoading");
        ContributionInfo info = AppDataManager.getInstance().getContribution();
        // The count reports three records in all, while this call returns only two entries.
        assertEquals(3, info.getCount());
        assertEquals(2, info.getEntries().size());
        ContributionEntry top = info.getEntries().get(0);
        // The first entry is the +20 reward for reaching a recharge of 10.
        assertEquals("Recharged 10 today 20", top.getRemark() + " " + top.getOperationBalance());

        OnLineContributionPresenter online = new OnLineContributionPresenter();
        online.takeView(view(ContributionCallbacks.ContributionViewCallback.class));
        online.loadOnLineContributionConfig();
        // This view receives the whole response object, so the wait watches firstArg rather than
        // calls.
        waitFor("the online rules", () -> firstArg.get("showOnLineConfig") != null);
        ContributionConfig onlineRules = ((GetOnLineContributionResponse) firstArg.get("showOnLineConfig")).getData();
        assertEquals(30.0, onlineRules.getDaily()[0].getThreshold(), 0);

        RechargeContributionPresenter recharge = new RechargeContributionPresenter();
        recharge.takeView(view(RechargeContributionCallbacks.RechargeContributionViewCallback.class));
        recharge.loadRechargeContributionConfig();
        waitFor("the recharge rules", () -> firstArg.get("showRechargeConfig") != null);
        ContributionConfig rechargeRules = ((GetRechargeContributionResponse) firstArg.get("showRechargeConfig")).getData();
        // The second recharge rule pays 20 (the one for 10), and getCurrent reports the day's
        // recharge of 12.
        assertEquals(20.0, rechargeRules.getDaily()[1].getContribution(), 0);
        assertEquals(12.0, rechargeRules.getCurrent(), 0);
    }
}
