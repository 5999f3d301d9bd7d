// Stand-in for the game's backend server (not part of the SDK): the endpoints. Routes each POST by
// path, opens its parameters, asks the State and answers with the JSON the SDK's response classes
// read. Every answer is computed from the request and the State.
package com.pelnemex.stub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Map.entry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelnemex.stub.State.AssetRecord;
import com.pelnemex.stub.State.Block;
import com.pelnemex.stub.State.Contribution;
import com.pelnemex.stub.State.Refused;
import com.pelnemex.stub.State.Rule;
import com.pelnemex.stub.State.Session;
import com.pelnemex.stub.State.Tx;
import com.pelnemex.stub.State.User;
import com.pelnemex.stub.State.Wallet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Api implements HttpHandler {
    private static final int RANKING_SIZE = 10;
    private static final int MAX_PAGE_SIZE = 100;
    private static final String PORTAL = "https://portal.example";
    /** Login types a game may offer (1 Facebook, 3 guest, 5 Google). */
    private static final String LOGIN_TYPES = "1,3,5";
    /** Values the SDK sends as Base64 of their text, inside "i". */
    private static final List<String> BASE64_KEYS =
            List.of("pwd", "oldPwd", "newPwd", "password", "walletPassword", "memo");

    private interface Endpoint {
        Object answer(Call call);
    }

    /** Plain form parts; no "i". */
    private static final Map<String, Endpoint> PLAIN = Map.of(
            "/user/login", Api::loginOrBind,
            "/user/quickLogin", Api::quickLogin,
            "/config/getContractUrl", Api::contractUrl,
            "/config/getGameConfig", Api::gameConfig,
            "/pushTracking", Api::pushTracking);

    /** One part "i", encrypted with the secret of the session named by the "token" header. */
    private static final Map<String, Endpoint> SEALED = Map.ofEntries(
            entry("/user/logout", Api::logout),
            entry("/game/activity/credit/getIconActivityUrl", Api::activityUrl),
            entry("/user/showUserInfoForConfig", Api::userInfo),
            entry("/user/updateUserName", c -> nothing(() -> c.state.rename(c.user(), c.text("userName")))),
            entry("/user/updateUserEmail", c -> nothing(() -> c.state.changeEmail(c.user(), c.text("email")))),
            entry("/user/setTradePwd", c -> nothing(() -> c.state.setTradePassword(c.user(), c.text("pwd")))),
            entry("/user/validateTradePwd",
                    c -> nothing(() -> c.state.checkTradePassword(c.user(), c.text("pwd")))),
            entry("/user/resetTradePwd", c -> nothing(
                    () -> c.state.resetTradePassword(c.user(), c.text("oldPwd"), c.text("newPwd")))),
            entry("/wallet/eth/walletCreate", c -> walletBean(c, c.state.createWallet(c.user(), c.text("password")))),
            entry("/wallet/walletNameCheck",
                    c -> nothing(() -> c.state.checkWalletName(c.user(), c.text("walletName"), c.text("checkType")))),
            entry("/wallet/checkWalletPassword", c -> nothing(
                    () -> c.state.checkWalletPassword(c.text("walletName"), c.text("walletPassword")))),
            entry("/wallet/eth/walletImport", Api::importWallet),
            entry("/wallet/eth/walletBalance", Api::walletBalance),
            entry("/trade/eth/pushTransaction", Api::transfer),
            entry("/trade/eth/balanceExtraction", Api::withdraw),
            entry("/trade/eth/getMinWithdrawAmount", c -> new MinWithdrawAmount(State.plain(State.MIN_WITHDRAW))),
            entry("/time/getAvailableAssets", c -> c.user().assets().doubleValue()),
            entry("/time/getPersonTimeSummary", Api::timeSummary),
            entry("/time/getContributionRanking", Api::contributionRanking),
            entry("/time/getTimeCoinRanking", Api::timeCoinRanking),
            entry("/time/eth/getAssetsDetailByUserId", Api::assetsDetail),
            entry("/time/getContributionDetailByUserId", Api::contributionDetail),
            entry("/time/getDayContribution", Api::dayContribution),
            entry("/time/getOnlineContributionConfig", c -> new RuleConfig(State.ONLINE_DAILY,
                    State.ONLINE_ACCUMULATED, c.user().onlineMinutesOn(State.today()))),
            entry("/time/getRechargeContributionConfig", c -> new RuleConfig(State.RECHARGE_DAILY,
                    State.RECHARGE_ACCUMULATED, c.user().rechargedOn(State.today()).doubleValue())),
            entry("/trade/eth/getNewestBlock", c -> lastBlock(c.state.newestBlock())),
            entry("/trade/eth/getTransactionByHash/", Api::transactionByHash),
            entry("/trade/eth/getBlockInfo", Api::blockInfo),
            entry("/trade/eth/selectByAddress/", Api::transactionsByAddress),
            entry("/strategy/pushData", Api::pushData),
            entry("/pay/getPayProduct", Api::payProduct),
            entry("/pay/createPayOrder", Api::createPayOrder),
            entry("/pay/savePayResult", Api::savePayResult));

    // ---- JSON shapes of "data" ----

    record LoginData(String token, String userId, String userName, String authCode, String haveTradePwd,
            String haveEmail, int heartBeatInterval, int loginType) {}

    record ActivityUrl(String activity, String activityId) {}
    record UserInfo(String userId, String userName, String haveTradePwd, String thirdName, String userCode) {}
    record TimeSummary(int todayContribution, double timeTotal, double yestodayCoin, String haveTradePwd) {}
    record Ranking(String myRanking, List<?> rankingList) {}
    record ContributionRankItem(String userName, double contribution) {}
    record TimeCoinRankItem(String userName, String coin) {}
    record MinWithdrawAmount(String minWithdrawAmount) {}

    /** AssetDetail and ContributionDetail. */
    record Page(int total, List<?> rows) {}
    record AssetItem(String tradeId, String remark, String toWalletName, String operationTime,
            String operationBalance, int busType, String fromAddress, String toAddress, String blockNumber,
            int txStatus, double txProgress, int isLarge) {}

    record ContributionItem(String remark, String operationTime, String operationBalance) {}
    record DayContribution(double todayContribution, double onlineContribution, double rechargeContribution,
            int onlineMinutes, double rechargeAmount) {}

    record RuleConfig(List<Rule> daily, List<Rule> accumulated, double current) {}
    record WalletBean(String walletAddress, String walletName, String walletKey, String balance) {}
    record LastBlockInfo(long blockNumber, String blockHash, String parentHash, long timestamp,
            int transactionCount) {}

    record TransactionInfo(String txHash, long blockNumber, String fromAddress, String toAddress, String amount,
            String memo, long timestamp, int status) {}

    record BlockInfo(long blockNumber, String blockHash, String parentHash, long timestamp, int transactionCount,
            List<String> transactions) {}

    record TransactionList(List<TransactionInfo> list, int size) {}
    record PayProduct(ChannelProduct channelProduct) {}
    record ChannelProduct(String channelProductId) {}
    record TimeOrder(String timeOrderId) {}
    record PayConfirmation(int result) {}
    record GameConfig(CdnUrl configDcdnUrl, LoginTypes configLoginType, ContractUrl contractUrl) {}
    record CdnUrl(String cdnUrl) {}
    record LoginTypes(String loginType) {}
    record ContractUrl(String contractUrl) {}

    // ---- request handling ----

    /** One request: its parameters, and the session when the endpoint needs one. */
    private record Call(State state, Map<String, String> params, Session session, String headerToken) {
        String text(String key) {
            return params.getOrDefault(key, "");
        }

        String required(String key) {
            String value = text(key).trim();
            if (value.isEmpty()) {
                throw State.refuse("Missing " + key);
            }
            return value;
        }

        BigDecimal decimal(String key) {
            try {
                return new BigDecimal(required(key));
            } catch (NumberFormatException e) {
                throw State.refuse("Invalid " + key);
            }
        }

        int integer(String key, int fallback) {
            try {
                return Integer.parseInt(text(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        User user() {
            return state.user(session.userId());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> parts =
                    Wire.multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            String token = exchange.getRequestHeaders().getFirst("token");
            State state = StubServer.state();
            int status = 200;
            Wire.Envelope reply;
            synchronized (state) {
                try {
                    Object data = answer(state, exchange.getRequestMethod(),
                            exchange.getRequestURI().getPath(), parts, token);
                    reply = new Wire.Envelope(200, "success", data);
                } catch (Refused refused) {
                    status = refused.http;
                    reply = new Wire.Envelope(refused.code, refused.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    reply = new Wire.Envelope(500, "server error: " + e, null);
                }
            }
            Wire.send(exchange, status, reply);
        } finally {
            exchange.close();
        }
    }

    private static Object answer(State state, String method, String path, Map<String, String> parts,
            String token) {
        if (!"POST".equals(method)) {
            throw new Refused(405, 405, "POST only");
        }
        Endpoint plain = PLAIN.get(path);
        if (plain != null) {
            return plain.answer(new Call(state, parts, null, token));
        }
        Endpoint sealed = SEALED.get(path);
        if (sealed == null) {
            throw new Refused(404, 404, "No such endpoint " + path);
        }
        Session session = state.requireSession(token);
        return sealed.answer(new Call(state, open(parts.get("i"), session.secret()), session, token));
    }

    /** Decrypts "i" and reads it as a form; a part that does not open means a stale token. */
    private static Map<String, String> open(String sealed, String secret) {
        Map<String, String> params;
        try {
            params = Wire.form(Wire.decrypt(sealed == null ? "" : sealed, secret));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw State.expired();
        }
        for (String key : BASE64_KEYS) {
            params.computeIfPresent(key, (k, value) -> {
                try {
                    return Wire.decodeBase64(value);
                } catch (IllegalArgumentException e) {
                    throw State.refuse("Malformed " + k);
                }
            });
        }
        return params;
    }

    private static Object nothing(Runnable action) {
        action.run();
        return null;
    }

    // ---- sessions and profile ----

    private static Object loginOrBind(Call c) {
        int loginType = c.integer("loginType", -1);
        if (loginType < 0) {
            throw State.refuse("Invalid loginType");
        }
        String identifier = switch (loginType) {
            case 3 -> c.text("devCode");
            case 5 -> c.text("gmail");
            default -> c.text("thirdToken");
        };
        Session session = "1".equals(c.text("needBinding"))
                ? c.state.bind(c.state.requireSession(c.headerToken), loginType, identifier, c.text("secret"))
                : c.state.login(loginType, identifier, c.text("secret"));
        return loginData(c.state, session, loginType);
    }

    private static Object quickLogin(Call c) {
        Session session = c.state.quickLogin(c.text("token"), c.text("secret"));
        return loginData(c.state, session, c.state.user(session.userId()).loginType());
    }

    private static LoginData loginData(State state, Session session, int loginType) {
        User user = state.user(session.userId());
        return new LoginData(session.token(), user.userId(), user.userName(), user.authCode(),
                yesNo(user.hasTradePassword()), yesNo(user.email() != null), State.HEARTBEAT_MINUTES, loginType);
    }

    private static Object logout(Call c) {
        c.state.logout(c.session.token());
        return null;
    }

    private static Object activityUrl(Call c) {
        String activityId = c.required("activityId");
        // The SDK appends activityId and gameId itself.
        return new ActivityUrl(PORTAL + "/activity?userId=" + c.session.userId(), activityId);
    }

    private static Object userInfo(Call c) {
        User user = c.user();
        return new UserInfo(user.userId(), user.userName(), yesNo(user.hasTradePassword()), user.thirdName(),
                user.authCode());
    }

    // ---- wallets and chain ----

    private static WalletBean walletBean(Call c, Wallet wallet) {
        return new WalletBean(wallet.address(), wallet.name(), wallet.privateKey(),
                State.plain(c.state.balance(wallet.address())));
    }

    private static Object importWallet(Call c) {
        if (!"privatekey".equals(c.text("inportType"))) {
            throw State.refuse("Unsupported import type " + c.text("inportType"));
        }
        return walletBean(c, c.state.importWallet(c.user(), c.required("requisite"), c.text("password")));
    }

    private static Object walletBalance(Call c) {
        checkTokenType(c);
        return State.plain(c.state.balanceOf(c.text("userAddress")));
    }

    private static Object transfer(Call c) {
        checkTokenType(c);
        c.state.transfer(c.user(), c.text("fromAddress"), c.text("toAddress"), c.decimal("amount"), c.text("memo"),
                c.text("walletKey"));
        return null;
    }

    private static Object withdraw(Call c) {
        checkTokenType(c);
        c.state.withdraw(c.user(), c.text("toAddress"), c.decimal("amount"));
        return null;
    }

    private static void checkTokenType(Call c) {
        if (!State.TOKEN_TYPE.equals(c.text("tokenType"))) {
            throw State.refuse("Unsupported tokenType " + c.text("tokenType"));
        }
    }

    private static LastBlockInfo lastBlock(Block block) {
        return new LastBlockInfo(block.height(), block.hash(), block.parentHash(), block.time(),
                block.txHashes().size());
    }

    private static Object transactionByHash(Call c) {
        Tx tx = c.state.transaction(c.required("txHash"));
        if (tx == null) {
            throw State.refuse("Transaction not found");
        }
        return transactionInfo(tx);
    }

    private static TransactionInfo transactionInfo(Tx tx) {
        return new TransactionInfo(tx.hash(), tx.blockNumber(), tx.from(), tx.to(), State.plain(tx.amount()),
                tx.memo(), tx.time(), 3);
    }

    /** blockSign is a height or a block hash; some callers put the height in "type" instead. */
    private static Object blockInfo(Call c) {
        Block block = c.state.block(c.text("blockSign"));
        if (block == null) {
            block = c.state.block(c.text("type"));
        }
        if (block == null) {
            throw State.refuse("Block not found");
        }
        return new BlockInfo(block.height(), block.hash(), block.parentHash(), block.time(),
                block.txHashes().size(), block.txHashes());
    }

    /** "status" carries the token type; every transaction here is TMT. */
    private static Object transactionsByAddress(Call c) {
        List<Tx> all = c.state.transactionsOf(c.text("address"));
        return new TransactionList(page(all, c, "page").stream().map(Api::transactionInfo).toList(), all.size());
    }

    // ---- time: assets, contribution, rankings ----

    private static Object timeSummary(Call c) {
        User user = c.user();
        return new TimeSummary(user.contributionOn(State.today(), null).intValue(), user.assets().doubleValue(),
                user.rewardsOn(State.today().minusDays(1)).doubleValue(), yesNo(user.hasTradePassword()));
    }

    private static Object contributionRanking(Call c) {
        return ranking(c, User::contributionTotal,
                u -> new ContributionRankItem(u.userName(), u.contributionTotal().doubleValue()));
    }

    private static Object timeCoinRanking(Call c) {
        return ranking(c, User::assets, u -> new TimeCoinRankItem(u.userName(), State.plain(u.assets())));
    }

    private static Ranking ranking(Call c, Function<User, BigDecimal> value, Function<User, Object> item) {
        List<User> ranked = c.state.ranking(value);
        int place = ranked.indexOf(c.user()) + 1;
        return new Ranking(Integer.toString(place), ranked.stream().limit(RANKING_SIZE).map(item).toList());
    }

    private static Object assetsDetail(Call c) {
        List<AssetRecord> newest = newestFirst(c.user().assetRecords());
        return new Page(newest.size(), page(newest, c, "pageIndex").stream().map(Api::assetItem).toList());
    }

    private static AssetItem assetItem(AssetRecord r) {
        // A record on the chain is known by its transaction's hash; it is mined at once (status 3, done).
        return new AssetItem(r.tx() == null ? r.tradeId() : r.tx().hash(), r.remark(), r.toWalletName(),
                Long.toString(r.time()), State.plain(r.amount()), r.busType(), r.fromAddress(), r.toAddress(),
                r.tx() == null ? "" : Long.toString(r.tx().blockNumber()), 3, 1.0,
                r.amount().abs().compareTo(State.LARGE_AMOUNT) >= 0 ? 1 : 0);
    }

    private static Object contributionDetail(Call c) {
        List<Contribution> newest = newestFirst(c.user().contributions());
        return new Page(newest.size(), page(newest, c, "pageIndex").stream()
                .map(e -> new ContributionItem(e.remark(), Long.toString(e.time()), State.plain(e.amount())))
                .toList());
    }

    private static Object dayContribution(Call c) {
        User user = c.user();
        return new DayContribution(user.contributionOn(State.today(), null).doubleValue(),
                user.contributionOn(State.today(), "online").doubleValue(),
                user.contributionOn(State.today(), "recharge").doubleValue(),
                user.onlineMinutesOn(State.today()), user.rechargedOn(State.today()).doubleValue());
    }

    private static Object pushData(Call c) {
        int dataType = c.integer("dataType", -1);
        BigDecimal money = dataType == State.RECHARGED ? c.decimal("rechargeMoney") : null;
        c.state.push(c.user(), dataType, c.text("gameId"), money);
        return null;
    }

    // ---- pay ----

    /** The store product id for a game product: Google's rules allow lower case, digits, '.' and '_'. */
    private static Object payProduct(Call c) {
        String productId = c.required("productId").toLowerCase().replaceAll("[^a-z0-9._]", "_");
        return new PayProduct(new ChannelProduct(productId));
    }

    private static Object createPayOrder(Call c) {
        JsonObject order = c.text("gameOrderInfo").isEmpty() ? new JsonObject() : jsonObject(c, "gameOrderInfo");
        JsonElement product = order.get("productId");
        String productId = product != null && product.isJsonPrimitive() ? product.getAsString() : "";
        return new TimeOrder(c.state.createPayOrder(c.user(), productId, price(c, order)).timeOrderId());
    }

    /** The order's total (or unit) price, else the digits of the store's display price "payInfo". */
    private static BigDecimal price(Call c, JsonObject order) {
        try {
            for (String field : List.of("productTotalPrice", "productPrice")) {
                if (order.has(field)) {
                    return order.get(field).getAsBigDecimal();
                }
            }
            String digits = c.text("payInfo").replaceAll("[^0-9.]", "");
            return digits.isEmpty() ? null : new BigDecimal(digits);
        } catch (NumberFormatException | UnsupportedOperationException e) {
            throw State.refuse("Invalid price");
        }
    }

    private static Object savePayResult(Call c) {
        boolean purchaseParsed;
        try {
            purchaseParsed = JsonParser.parseString(c.text("payReturnInfo")).isJsonObject();
        } catch (JsonParseException e) {
            purchaseParsed = false;
        }
        return new PayConfirmation(c.state.savePayResult(c.user(), c.text("timeOrderId"), c.text("payReturnInfo"),
                purchaseParsed, c.text("validParamter")));
    }

    // ---- config and tracking (plain parts, no session) ----

    private static Object contractUrl(Call c) {
        return contract(c.required("gameId"));
    }

    private static ContractUrl contract(String gameId) {
        return new ContractUrl(PORTAL + "/contract?gameId=" + encode(gameId));
    }

    private static Object gameConfig(Call c) {
        String gameId = c.required("gameId");
        return new GameConfig(new CdnUrl(PORTAL + "/cdn/" + encode(gameId) + "/"), new LoginTypes(LOGIN_TYPES),
                contract(gameId));
    }

    private static Object pushTracking(Call c) {
        JsonElement events;
        try {
            events = JsonParser.parseString(c.text("json"));
        } catch (JsonParseException e) {
            events = null;
        }
        if (events == null || !events.isJsonArray()) {
            throw State.refuse("json must be a JSON array");
        }
        Map<String, String> request = new LinkedHashMap<>(c.params);
        request.remove("json");
        c.state.track(request, events.getAsJsonArray());
        return null;
    }

    // ---- helpers ----

    private static JsonObject jsonObject(Call c, String key) {
        try {
            JsonElement json = JsonParser.parseString(c.text(key));
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // refused below
        }
        throw State.refuse("Malformed " + key);
    }

    /** Page numbers start at 1; the size comes from "pageSize" (default 20). */
    private static <T> List<T> page(List<T> all, Call c, String pageKey) {
        int size = Math.min(Math.max(c.integer("pageSize", 20), 1), MAX_PAGE_SIZE);
        long from = (long) (Math.max(c.integer(pageKey, 1), 1) - 1) * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static <T> List<T> newestFirst(List<T> oldestFirst) {
        List<T> list = new ArrayList<>(oldestFirst);
        Collections.reverse(list);
        return list;
    }

    private static String yesNo(boolean value) {
        return value ? "y" : "n";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, UTF_8);
    }
}
