// Stand-in for the game's backend server (not part of the SDK): everything the server knows, kept
// in memory, and the rules that change it. Callers hold the State's monitor while they use it.
package com.pelnemex.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class State {
    // Server settings.
    static final int HEARTBEAT_MINUTES = 5;
    static final BigDecimal MIN_WITHDRAW = new BigDecimal("10");
    static final BigDecimal WELCOME_ASSETS = new BigDecimal("100");
    static final BigDecimal WELCOME_CONTRIBUTION = new BigDecimal("10");
    static final BigDecimal LARGE_AMOUNT = new BigDecimal("1000");
    static final String TOKEN_TYPE = "TMT";
    /** Where withdrawn game assets come from on the chain. */
    static final String GAME_POOL_ADDRESS = "0x" + "0".repeat(40);
    /** Online minutes today → contribution. */
    static final List<Rule> ONLINE_DAILY = List.of(new Rule(30, 2), new Rule(60, 3), new Rule(120, 5));
    /** Online hours in total → contribution. */
    static final List<Rule> ONLINE_ACCUMULATED = List.of(new Rule(10, 10), new Rule(50, 30), new Rule(100, 60));
    /** Amount recharged today → contribution. */
    static final List<Rule> RECHARGE_DAILY = List.of(new Rule(1, 5), new Rule(10, 20), new Rule(50, 60));
    /** Amount recharged in total → contribution. */
    static final List<Rule> RECHARGE_ACCUMULATED = List.of(new Rule(100, 50), new Rule(500, 200));

    /** pushData types: 2 heartbeat, 3 shared, 4 recharged. */
    static final int HEARTBEAT = 2;
    static final int RECHARGED = 4;
    static final int BUS_REWARD = 1;
    static final int BUS_TRANSFER_OUT = 2;
    static final int BUS_WITHDRAW = 3;

    private static final Pattern ADDRESS = Pattern.compile("0x[0-9a-fA-F]{40}");
    private static final Pattern PRIVATE_KEY = Pattern.compile("(0x)?[0-9a-fA-F]{64}");
    private static final Pattern HASH = Pattern.compile("0x[0-9a-fA-F]{64}");

    public record Rule(double threshold, double contribution) {}
    public record Session(String token, String userId, String secret) {}
    public record Contribution(long time, String kind, String remark, BigDecimal amount) {}
    public record Recharge(long time, BigDecimal amount, String source) {}

    /** A change of game assets (or a transfer from the user's wallet); tx is null off the chain. */
    public record AssetRecord(String tradeId, String remark, long time, BigDecimal amount, int busType,
            String fromAddress, String toAddress, String toWalletName, Tx tx) {}

    public record Tx(String hash, long blockNumber, String from, String to, BigDecimal amount, String memo,
            long time) {}

    public record Block(long height, String hash, String parentHash, long time, List<String> txHashes) {}
    public record PushRecord(String userId, int dataType, String gameId, BigDecimal rechargeMoney, long time) {}
    public record PayOrder(String timeOrderId, String userId, String productId, BigDecimal amount) {}
    public record PayResult(String timeOrderId, String payReturnInfo, String signature, int result, long time) {}
    public record TrackingRecord(Map<String, String> request, JsonElement event, long time) {}

    public static final class User {
        private final String userId;
        private final String authCode;
        private int loginType;
        private String userName;
        private String thirdName;
        private String email;
        private String tradePassword;
        private BigDecimal assets = BigDecimal.ZERO;
        private String pendingWalletName;
        private final List<Contribution> contributions = new ArrayList<>();
        private final List<AssetRecord> assetRecords = new ArrayList<>();
        private final List<Recharge> recharges = new ArrayList<>();
        private final List<Long> heartbeats = new ArrayList<>();

        User(String userId, String authCode, int loginType, String thirdName) {
            this.userId = userId;
            this.authCode = authCode;
            this.loginType = loginType;
            this.userName = "Player" + userId;
            this.thirdName = thirdName;
        }

        public String userId() { return userId; }
        public String authCode() { return authCode; }
        public int loginType() { return loginType; }
        public String userName() { return userName; }
        public String thirdName() { return thirdName; }
        public String email() { return email; }
        public String tradePassword() { return tradePassword; }
        public BigDecimal assets() { return assets; }
        public List<Contribution> contributions() { return Collections.unmodifiableList(contributions); }
        public List<AssetRecord> assetRecords() { return Collections.unmodifiableList(assetRecords); }
        public List<Recharge> recharges() { return Collections.unmodifiableList(recharges); }

        public BigDecimal contributionTotal() {
            return contributions.stream().map(Contribution::amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        BigDecimal contributionOn(LocalDate day, String kind) {
            return contributions.stream()
                    .filter(c -> day(c.time()).equals(day) && (kind == null || kind.equals(c.kind())))
                    .map(Contribution::amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        BigDecimal rewardsOn(LocalDate day) {
            return assetRecords.stream().filter(r -> r.busType() == BUS_REWARD && day(r.time()).equals(day))
                    .map(AssetRecord::amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        int onlineMinutesOn(LocalDate day) {
            return (int) heartbeats.stream().filter(t -> day(t).equals(day)).count() * HEARTBEAT_MINUTES;
        }

        int onlineMinutesTotal() {
            return heartbeats.size() * HEARTBEAT_MINUTES;
        }

        BigDecimal rechargedOn(LocalDate day) {
            return recharges.stream().filter(r -> day(r.time()).equals(day))
                    .map(Recharge::amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        BigDecimal rechargedTotal() {
            return recharges.stream().map(Recharge::amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        boolean hasTradePassword() {
            return tradePassword != null;
        }
    }

    public static final class Wallet {
        private final String address;
        private final String privateKey;
        private String name;
        private String password;
        private String ownerId;

        Wallet(String privateKey, String name, String password, String ownerId) {
            this.address = addressOf(privateKey);
            this.privateKey = privateKey;
            this.name = name;
            this.password = password;
            this.ownerId = ownerId;
        }

        public String address() { return address; }
        public String privateKey() { return privateKey; }
        public String name() { return name; }
        public String password() { return password; }
        public String ownerId() { return ownerId; }
    }

    /** A refusal: HTTP status, envelope code and message. */
    static final class Refused extends RuntimeException {
        final int http;
        final int code;

        Refused(int http, int code, String msg) {
            super(msg, null, false, false);
            this.http = http;
            this.code = code;
        }
    }

    static Refused refuse(String msg) {
        return new Refused(200, 10100, msg);
    }

    static Refused expired() {
        return new Refused(401, 401, "token expired");
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userIdByIdentity = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Tokens whose session a logout ended, with their user: a quick login renews them. */
    private final Map<String, String> loggedOut = new LinkedHashMap<>();
    private final Map<String, Wallet> wallets = new LinkedHashMap<>();
    private final Map<String, Wallet> walletsByName = new LinkedHashMap<>();
    private final Map<String, BigDecimal> balances = new LinkedHashMap<>();
    private final List<Block> blocks = new ArrayList<>();
    private final Map<String, Tx> transactions = new LinkedHashMap<>();
    private final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    private final List<PayResult> payResults = new ArrayList<>();
    private final List<PushRecord> pushRecords = new ArrayList<>();
    private final List<TrackingRecord> trackingRecords = new ArrayList<>();
    private long nextUserId = 10001;
    private long nextTradeId = 1;
    private long nextOrderId = 1;

    State() {
        blocks.add(new Block(0, sha256Hex("genesis"), "0x" + "0".repeat(64), now(), List.of()));
    }

    // ---- read access for tests (the server holds the same monitor while it answers) ----

    public synchronized User user(String userId) { return users.get(userId); }
    public synchronized List<User> users() { return List.copyOf(users.values()); }
    public synchronized Session session(String token) { return sessions.get(token); }
    public synchronized Wallet wallet(String address) { return wallets.get(lower(address)); }
    public synchronized BigDecimal balance(String address) {
        return balances.getOrDefault(lower(address), BigDecimal.ZERO);
    }
    /** For tests: a balance that changed outside the app, which its screens cannot make. */
    public synchronized void setBalance(String address, BigDecimal balance) { balances.put(lower(address), balance); }
    public synchronized List<Block> blocks() { return List.copyOf(blocks); }
    public synchronized Tx transaction(String hash) { return transactions.get(lower(hash)); }
    public synchronized List<Tx> transactions() { return List.copyOf(transactions.values()); }
    public synchronized PayOrder payOrder(String timeOrderId) { return payOrders.get(timeOrderId); }
    public synchronized List<PayResult> payResults() { return List.copyOf(payResults); }
    public synchronized List<PushRecord> pushRecords() { return List.copyOf(pushRecords); }
    public synchronized List<TrackingRecord> trackingRecords() { return List.copyOf(trackingRecords); }

    // ---- sessions ----

    /** The user for (loginType, identifier), made on first sight; then a new session. */
    Session login(int loginType, String identifier, String secret) {
        checkSecret(secret);
        String userId = userIdByIdentity.computeIfAbsent(identity(loginType, identifier),
                key -> newUser(loginType, identifier).userId);
        return newSession(userId, secret);
    }

    /** Links (loginType, identifier) to the signed-in user; then a new session with the new secret. */
    Session bind(Session current, int loginType, String identifier, String secret) {
        checkSecret(secret);
        String key = identity(loginType, identifier);
        String owner = userIdByIdentity.putIfAbsent(key, current.userId());
        if (owner != null && !owner.equals(current.userId())) {
            throw refuse("This account is already bound to another user");
        }
        User user = users.get(current.userId());
        user.thirdName = thirdName(loginType, identifier);
        user.loginType = loginType;
        if (loginType == 5) {
            user.email = identifier;
        }
        return newSession(current.userId(), secret);
    }

    /** Swaps a prior token for a new one; a token that a logout ended gets its user a new session. */
    Session quickLogin(String priorToken, String secret) {
        String userId = loggedOut.get(priorToken);
        if (userId == null) {
            userId = requireSession(priorToken).userId();
        }
        checkSecret(secret);
        sessions.remove(priorToken);
        loggedOut.remove(priorToken);
        return newSession(userId, secret);
    }

    void logout(String token) {
        Session ended = sessions.remove(token);
        if (ended != null) {
            loggedOut.put(token, ended.userId());
        }
    }

    Session requireSession(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            throw expired();
        }
        return session;
    }

    private User newUser(int loginType, String identifier) {
        String userId = Long.toString(nextUserId++);
        User user = new User(userId, randomCode(8), loginType, thirdName(loginType, identifier));
        if (loginType == 5) {
            user.email = identifier;
        }
        users.put(userId, user);
        user.assets = WELCOME_ASSETS;
        user.assetRecords.add(new AssetRecord(nextTradeId(), "Welcome reward", now(), WELCOME_ASSETS, BUS_REWARD,
                "", "", "", null));
        user.contributions.add(new Contribution(now(), "welcome", "Welcome bonus", WELCOME_CONTRIBUTION));
        return user;
    }

    private Session newSession(String userId, String secret) {
        Session session = new Session(HexFormat.of().formatHex(randomBytes(16)), userId, secret);
        sessions.put(session.token(), session);
        return session;
    }

    private static String identity(int loginType, String identifier) {
        if (identifier == null || identifier.isBlank()) {
            throw refuse("Missing account identifier");
        }
        return loginType + ":" + identifier;
    }

    private static String thirdName(int loginType, String identifier) {
        return switch (loginType) {
            case 1 -> "Facebook";
            case 3 -> "Guest";
            case 5 -> identifier;
            default -> "Account type " + loginType;
        };
    }

    private static void checkSecret(String secret) {
        if (secret == null || secret.getBytes(UTF_8).length != 16) {
            throw refuse("secret must be 16 characters");
        }
    }

    // ---- profile ----

    void rename(User user, String userName) {
        if (userName.isBlank()) {
            throw refuse("User name must not be empty");
        }
        user.userName = userName.trim();
    }

    void changeEmail(User user, String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw refuse("Invalid e-mail address");
        }
        user.email = email;
    }

    void setTradePassword(User user, String password) {
        if (user.hasTradePassword()) {
            throw refuse("Trade password is already set");
        }
        if (password.isEmpty()) {
            throw refuse("Trade password must not be empty");
        }
        user.tradePassword = password;
    }

    void checkTradePassword(User user, String password) {
        if (!user.hasTradePassword()) {
            throw refuse("No trade password set");
        }
        if (!user.tradePassword.equals(password)) {
            throw refuse("Wrong trade password");
        }
    }

    void resetTradePassword(User user, String oldPassword, String newPassword) {
        checkTradePassword(user, oldPassword);
        if (newPassword.isEmpty()) {
            throw refuse("Trade password must not be empty");
        }
        user.tradePassword = newPassword;
    }

    // ---- wallets ----

    /** Checks a wallet name is free; check type "2" renames the user's wallet, any other keeps it for the next new one. */
    void checkWalletName(User user, String name, String checkType) {
        if (name.isBlank()) {
            throw refuse("Wallet name must not be empty");
        }
        if (walletsByName.containsKey(name)) {
            throw refuse("Wallet name is already taken");
        }
        if ("2".equals(checkType)) {
            Wallet wallet = wallets.values().stream().filter(w -> user.userId.equals(w.ownerId))
                    .reduce((first, second) -> second).orElseThrow(() -> refuse("Wallet not found"));
            walletsByName.remove(wallet.name);
            wallet.name = name;
            walletsByName.put(name, wallet);
        } else {
            user.pendingWalletName = name;
        }
    }

    Wallet createWallet(User user, String password) {
        return addWallet(user, "0x" + HexFormat.of().formatHex(randomBytes(32)), password);
    }

    void checkWalletPassword(String name, String password) {
        Wallet wallet = walletsByName.get(name);
        if (wallet == null) {
            throw refuse("Wallet not found");
        }
        if (!wallet.password.equals(password)) {
            throw refuse("Wrong wallet password");
        }
    }

    /** A known key gives its wallet back (now the user's, with this password); a new key a new wallet. */
    Wallet importWallet(User user, String privateKey, String password) {
        if (!PRIVATE_KEY.matcher(privateKey).matches()) {
            throw refuse("Invalid private key");
        }
        String key = lower(privateKey.startsWith("0x") ? privateKey : "0x" + privateKey);
        Wallet known = wallets.get(addressOf(key));
        if (known == null) {
            return addWallet(user, key, password);
        }
        checkPassword(password);
        known.ownerId = user.userId;
        known.password = password;
        return known;
    }

    private Wallet addWallet(User user, String privateKey, String password) {
        checkPassword(password);
        String name = user.pendingWalletName;
        if (name == null || walletsByName.containsKey(name)) {
            int n = 1;
            while (walletsByName.containsKey(name = "Wallet " + n)) {
                n++;
            }
        }
        user.pendingWalletName = null;
        Wallet wallet = new Wallet(privateKey, name, password, user.userId);
        wallets.put(wallet.address, wallet);
        walletsByName.put(name, wallet);
        return wallet;
    }

    private static void checkPassword(String password) {
        if (password.isEmpty()) {
            throw refuse("Wallet password must not be empty");
        }
    }

    BigDecimal balanceOf(String address) {
        return balance(validAddress(address));
    }

    // ---- chain ----

    /** Moves TMT between addresses; the sender must be the user's wallet (or walletKey its key). */
    Tx transfer(User user, String from, String to, BigDecimal amount, String memo, String walletKey) {
        Wallet source = wallets.get(lower(validAddress(from)));
        validAddress(to);
        if (source == null) {
            throw refuse("Unknown wallet " + from);
        }
        if (!user.userId.equals(source.ownerId) && !source.privateKey.equalsIgnoreCase(walletKey)) {
            throw refuse("This wallet does not belong to the user");
        }
        if (source.address.equalsIgnoreCase(to)) {
            throw refuse("Cannot transfer to the same address");
        }
        if (amount.signum() <= 0) {
            throw refuse("Amount must be greater than 0");
        }
        if (amount.compareTo(balance(from)) > 0) {
            throw refuse("Insufficient wallet balance");
        }
        return recordOut(user, "Transfer out", BUS_TRANSFER_OUT, mine(source.address, lower(to), amount, memo));
    }

    /** Moves game assets into the wallet at the address. */
    Tx withdraw(User user, String to, BigDecimal amount) {
        validAddress(to);
        if (amount.compareTo(MIN_WITHDRAW) < 0) {
            throw refuse("The minimum withdrawal is " + plain(MIN_WITHDRAW));
        }
        if (amount.compareTo(user.assets) > 0) {
            throw refuse("Insufficient game assets");
        }
        user.assets = user.assets.subtract(amount);
        return recordOut(user, "Withdraw to wallet", BUS_WITHDRAW,
                mine(GAME_POOL_ADDRESS, lower(to), amount, "Withdrawal of game assets"));
    }

    private Tx recordOut(User user, String remark, int busType, Tx tx) {
        Wallet target = wallets.get(tx.to());
        user.assetRecords.add(new AssetRecord(nextTradeId(), remark, tx.time(), tx.amount().negate(), busType,
                tx.from(), tx.to(), target == null ? "" : target.name, tx));
        return tx;
    }

    /** Puts one transaction into a new block on top of the chain and applies it to the balances. */
    private Tx mine(String from, String to, BigDecimal amount, String memo) {
        Block parent = newestBlock();
        long time = now();
        String hash = sha256Hex(from + to + amount + memo + time + transactions.size() + random.nextLong());
        Tx tx = new Tx(hash, parent.height() + 1, from, to, amount, memo, time);
        if (!GAME_POOL_ADDRESS.equals(from)) {
            balances.put(from, balance(from).subtract(amount));
        }
        balances.put(to, balance(to).add(amount));
        transactions.put(hash, tx);
        blocks.add(new Block(tx.blockNumber(), sha256Hex(parent.hash() + tx.blockNumber() + time + hash),
                parent.hash(), time, List.of(hash)));
        return tx;
    }

    Block newestBlock() {
        return blocks.get(blocks.size() - 1);
    }

    /** By height or by block hash. */
    Block block(String sign) {
        if (HASH.matcher(sign).matches()) {
            return blocks.stream().filter(b -> b.hash().equalsIgnoreCase(sign)).findFirst().orElse(null);
        }
        try {
            long height = Long.parseLong(sign.trim());
            return height >= 0 && height < blocks.size() ? blocks.get((int) height) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Transactions from or to the address, newest first. */
    List<Tx> transactionsOf(String address) {
        String lowerAddress = lower(validAddress(address));
        List<Tx> list = new ArrayList<>();
        transactions.values().stream().filter(t -> t.from().equals(lowerAddress) || t.to().equals(lowerAddress))
                .forEach(list::add);
        Collections.reverse(list);
        return list;
    }

    // ---- contribution, assets, rankings ----

    void push(User user, int dataType, String gameId, BigDecimal rechargeMoney) {
        if (dataType < HEARTBEAT || dataType > RECHARGED) {
            throw refuse("Unknown dataType " + dataType);
        }
        if (dataType == RECHARGED) {
            recharge(user, rechargeMoney, "Recharge reported by the game");
        }
        pushRecords.add(new PushRecord(user.userId, dataType, gameId, rechargeMoney, now()));
        if (dataType == HEARTBEAT) {
            LocalDate today = today();
            int todayBefore = user.onlineMinutesOn(today);
            double hoursBefore = user.onlineMinutesTotal() / 60.0;
            user.heartbeats.add(now());
            award(user, ONLINE_DAILY, todayBefore, user.onlineMinutesOn(today), "online",
                    "Online %s minutes today");
            award(user, ONLINE_ACCUMULATED, hoursBefore, user.onlineMinutesTotal() / 60.0, "online",
                    "Online %s hours in total");
        }
    }

    void recharge(User user, BigDecimal amount, String source) {
        if (amount == null || amount.signum() <= 0) {
            throw refuse("Recharge amount must be greater than 0");
        }
        BigDecimal todayBefore = user.rechargedOn(today());
        BigDecimal totalBefore = user.rechargedTotal();
        user.recharges.add(new Recharge(now(), amount, source));
        award(user, RECHARGE_DAILY, todayBefore.doubleValue(), todayBefore.add(amount).doubleValue(),
                "recharge", "Recharged %s today");
        award(user, RECHARGE_ACCUMULATED, totalBefore.doubleValue(), totalBefore.add(amount).doubleValue(),
                "recharge", "Recharged %s in total");
    }

    /** One contribution entry for each rule whose threshold the value has just reached. */
    private static void award(User user, List<Rule> rules, double before, double after, String kind,
            String remark) {
        for (Rule rule : rules) {
            if (before < rule.threshold() && rule.threshold() <= after) {
                user.contributions.add(new Contribution(now(), kind,
                        String.format(remark, plain(BigDecimal.valueOf(rule.threshold()))),
                        BigDecimal.valueOf(rule.contribution())));
            }
        }
    }

    /** Users with a positive value, highest first. */
    List<User> ranking(Function<User, BigDecimal> value) {
        return users.values().stream().filter(u -> value.apply(u).signum() > 0)
                .sorted(Comparator.comparing(value).reversed().thenComparing(User::userId)).toList();
    }

    // ---- pay ----

    PayOrder createPayOrder(User user, String productId, BigDecimal amount) {
        if (amount == null || amount.signum() <= 0) {
            throw refuse("The order has no price");
        }
        String id = "T" + today().toString().replace("-", "")
                + String.format("%06d", nextOrderId++);
        PayOrder order = new PayOrder(id, user.userId, productId, amount);
        payOrders.put(id, order);
        return order;
    }

    /** 1 when the order is the user's and the purchase parsed; the first success is a recharge. */
    int savePayResult(User user, String timeOrderId, String payReturnInfo, boolean purchaseParsed, String signature) {
        PayOrder order = payOrders.get(timeOrderId);
        int result = order != null && order.userId().equals(user.userId) && purchaseParsed ? 1 : 0;
        boolean firstSuccess = result == 1
                && payResults.stream().noneMatch(r -> r.timeOrderId().equals(timeOrderId) && r.result() == 1);
        payResults.add(new PayResult(timeOrderId, payReturnInfo, signature, result, now()));
        if (firstSuccess) {
            recharge(user, order.amount(), "Google Play order " + timeOrderId);
        }
        return result;
    }

    // ---- tracking ----

    void track(Map<String, String> request, JsonArray events) {
        events.forEach(event -> trackingRecords.add(new TrackingRecord(Map.copyOf(request), event, now())));
    }

    // ---- helpers ----

    static String validAddress(String address) {
        if (address == null || !ADDRESS.matcher(address).matches()) {
            throw refuse("Invalid address " + address);
        }
        return address;
    }

    /** "0x" + the last 40 hex digits of SHA-256 of the key bytes. */
    static String addressOf(String privateKey) {
        byte[] digest = sha256(HexFormat.of().parseHex(privateKey.substring(2)));
        String hex = HexFormat.of().formatHex(digest);
        return "0x" + hex.substring(hex.length() - 40);
    }

    static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    static LocalDate day(long epochSecond) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(epochSecond), ZoneId.systemDefault());
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    private String nextTradeId() {
        return Long.toString(nextTradeId++);
    }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    private String randomCode(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    private static String sha256Hex(String text) {
        return "0x" + HexFormat.of().formatHex(sha256(text.getBytes(UTF_8)));
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
