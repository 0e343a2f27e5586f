// Stands in for the app's backend: in-memory state and the work of every path in network/Constants.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

/** State and rules of the stub backend; every public-facing path runs here under one lock. */
final class Backend {
    static final long MINUTE = 60_000L, HOUR = 3_600_000L, DAY = 86_400_000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM").withZone(ZoneOffset.UTC);

    interface Push { void send(String uid, String action, Object data); }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** One call: its params (all read as strings), token, uploaded file and the caller once known. */
    static final class Req {
        JSONObject p = new JSONObject();
        String token = "", nonce, fileName;
        byte[] file;
        Map<String, String> device = new HashMap<>();
        User user;

        String s(String k) { Object v = p.get(k); return v == null ? "" : String.valueOf(v).trim(); }
        String need(String k) {
            String v = s(k);
            if (v.isEmpty()) throw new ApiError(1, k + " is required");
            return v;
        }
        double d(String k, double def) {
            if (s(k).isEmpty()) return def;
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { throw new ApiError(1, k + " must be a number"); }
        }
        int i(String k, int def) { return (int) d(k, def); }
    }

    static final class User {
        String id, areaCode, tel, nickname, thumb = "", email = "", inviteCode, passcode, certification = "1";
        String inviterId, device = "", depositCard = "0", withdrawMonth = "";
        long createdAt, boundAt, vipStart, vipExpire, deposit, balance, totalCommission, coupon;
        boolean depositPaid, autoRenew, scored, hadCoupon;
        int pwdErrCount, depositMethod, withdrawals, freeWithdrawalsUsed;
        final Map<String, String> third = new HashMap<>();
    }

    static final class Session { String uid; long expires; boolean replaced; }
    static final class Code { String code; long expires; }
    static final class Cabinet { String code; int shopId, slots; final List<String> banks = new ArrayList<>(); }
    static final class Order { final JSONObject j = new JSONObject(true); String uid; boolean deleted; long rentAt; }
    static final class Card { String id, uid, number, name, expMonth = "", expYear = "", bank = ""; int type; }
    static final class Payment { String id, uid, kind, cardId, orderId; long amount; int method, status = 1; boolean auto; }

    private final Push push;
    private final Consumer<String> log;
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-cabinet");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Function<Req, Object>> paths = new HashMap<>();
    private final JSONObject config;
    private final JSONObject content;
    private final JSONArray areas;
    private final Map<Integer, JSONObject> shops = new LinkedHashMap<>();
    private final Map<String, Cabinet> cabinets = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> thirdAccounts = new HashMap<>();
    private final Map<String, String> wsClients = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<JSONObject> records = new ArrayList<>();
    private final List<JSONObject> rewards = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, JSONObject> questions = new LinkedHashMap<>();
    private final Set<String> faultyBanks = new HashSet<>();
    private long seq = 100000;
    private long clockOffset;
    private String lastSms = "", lastEmail = "", lastPaymentId;
    String base = "http://127.0.0.1/";
    long ejectDelayMillis = 1500;
    boolean ejectFails;

    Backend(Path dataDir, Push push, Consumer<String> log) throws Exception {
        this.push = push;
        this.log = log;
        content = JSON.parseObject(Files.readString(dataDir.resolve("content.json"), StandardCharsets.UTF_8));
        config = content.getJSONObject("config");
        areas = JSON.parseArray(Files.readString(dataDir.resolve("areas.json"), StandardCharsets.UTF_8));
        for (Object o : JSON.parseArray(Files.readString(dataDir.resolve("shops.json"), StandardCharsets.UTF_8))) {
            JSONObject shop = (JSONObject) o;
            int id = shop.getIntValue("id");
            for (Object c : shop.getJSONArray("cabinets")) {
                JSONObject cj = (JSONObject) c;
                Cabinet cab = new Cabinet();
                cab.code = cj.getString("code");
                cab.shopId = id;
                cab.slots = cj.getIntValue("slots");
                cab.banks.addAll(cj.getJSONArray("banks").toJavaList(String.class));
                cabinets.put(cab.code, cab);
            }
            shops.put(id, shop);
        }
        for (Object o : content.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            q.put("useful", 0);
            q.put("useless", 0);
            questions.put(q.getIntValue("id"), q);
        }
        route();
    }

    void shutdown() { timer.shutdownNow(); }

    // ---------------------------------------------------------------- plumbing

    synchronized Object call(String path, Req r) {
        Function<Req, Object> h = paths.get(path);
        if (h == null) return null;
        if (path.startsWith("x/")) r.user = auth(r.token);
        return h.apply(r);
    }

    boolean knows(String path) { return paths.containsKey(path); }

    private void route() {
        paths.put("auth/login", this::login);
        paths.put("auth/thirdLogin", this::thirdLogin);
        paths.put("auth/bindThird", this::bindThirdLogin);
        paths.put("tool/sendSmsCode", this::sendSmsCode);
        paths.put("tool/sendEmailCode", this::sendEmailCode);
        paths.put("tool/area", r -> areaList());
        paths.put("tool/updateFile", this::upload);
        paths.put("tool/config", this::config);
        paths.put("shop/location", this::shopLocation);
        paths.put("shop/detail", this::shopDetail);
        paths.put("shop/search", this::shopSearch);
        paths.put("feedback/type", r -> content.getJSONArray("feedbackTypes"));
        paths.put("x/feedback/create", this::feedbackCreate);
        paths.put("x/user/invite/income", this::inviteIncome);
        paths.put("x/user/invite/invitation", this::invitation);
        paths.put("x/user/invite/activated", this::inviteActivated);
        paths.put("x/user/invite/findAddressBook", this::findAddressBook);
        paths.put("x/user/stateInfo", r -> userInfo(r.user));
        paths.put("x/user/update/nickname", this::updateNickname);
        paths.put("x/user/update/thumb", r -> { r.user.thumb = r.need("thumb"); return null; });
        paths.put("x/user/update/email", this::updateEmail);
        paths.put("x/user/update/tel", this::updateTel);
        paths.put("x/user/update/password", this::updatePassword);
        paths.put("x/user/update/bindThird", r -> { bindThird(r.user, r.need("type"), r.need("openId")); return null; });
        paths.put("x/user/update/unbindThird", this::unbindThird);
        paths.put("x/user/update/bindDevice", this::bindDevice);
        paths.put("x/user/update/unbindDevice", this::unbindDevice);
        paths.put("x/user/vip/price", r -> vipPrice(r.user));
        paths.put("x/user/vip/bind", this::vipBind);
        paths.put("x/notice/list", this::noticeList);
        paths.put("x/notice/detail", r -> notice(r.user, r.need("id")));
        paths.put("x/notice/read", r -> { notice(r.user, r.need("id")).put("unread", "1"); return null; });
        paths.put("x/notice/readAll", this::noticeReadAll);
        paths.put("notification/list", this::notificationList);
        paths.put("notification/detail", this::notificationDetail);
        paths.put("x/order/score/verify", this::scoreVerify);
        paths.put("x/order/score/create", this::scoreCreate);
        paths.put("x/order/canYouChangeSrv", this::canYouChangeSrv);
        paths.put("x/order/rent", this::rent);
        paths.put("x/order/undone", r -> { Order o = activeOrder(r.user); return o == null ? new JSONObject() : o.j; });
        paths.put("x/order/detail", r -> order(r.user, r.need("id")).j);
        paths.put("x/order/list", this::orderList);
        paths.put("x/order/delete", this::orderDelete);
        paths.put("x/order/toPay", this::toPay);
        paths.put("x/order/tryToReturn", this::tryToReturn);
        paths.put("x/card/kycLink", this::kycLink);
        paths.put("x/card/add", this::cardAdd);
        paths.put("x/card/list", this::cardList);
        paths.put("x/card/addBankAccount", this::addBankAccount);
        paths.put("x/card/del", this::cardDel);
        paths.put("x/userOrder/deposit", this::payDeposit);
        paths.put("x/userOrder/withdraw", this::withdraw);
        paths.put("x/userOrder/vip", this::payVip);
        paths.put("x/userOrder/vipSub", this::vipSub);
        paths.put("x/userOrder/vipAndDeposit", this::payVipAndDeposit);
        paths.put("x/userOrder/result", this::payResult);
        paths.put("x/wallet/info", r -> walletInfo(r.user));
        paths.put("x/wallet/recordList", this::recordList);
        paths.put("question/data", r -> questionData());
        paths.put("question/click", this::questionClick);
    }

    long now() { return System.currentTimeMillis() + clockOffset; }
    synchronized void advance(long millis) { clockOffset += millis; }
    private String time(long t) { return t <= 0 ? "" : TIME.format(Instant.ofEpochMilli(t)); }
    private String nextId() { return String.valueOf(++seq); }
    private static ApiError err(String msg) { return new ApiError(1, msg); }
    private long cfg(String k) { return config.getLongValue(k); }
    private String url(String rel) { return rel == null || rel.isEmpty() || rel.startsWith("http") ? rel : base + rel; }
    private static String digits(String s) { return s.replaceAll("[^0-9]", ""); }

    private String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, r.i("limit", 10));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    // ---------------------------------------------------------------- sessions and codes

    private User auth(String token) {
        if (token == null || token.isEmpty()) throw new ApiError(2002, "please log in");
        Session s = sessions.get(token);
        if (s == null) throw new ApiError(2002, "invalid token");
        if (s.replaced) throw new ApiError(2004, "logged in on another device");
        if (s.expires < now()) throw new ApiError(2003, "login expired");
        return users.get(s.uid);
    }

    synchronized String issueToken(User u) {
        for (Session s : sessions.values()) if (s.uid.equals(u.id)) s.replaced = true;
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        Session s = new Session();
        s.uid = u.id;
        s.expires = now() + cfg("tokenDays") * DAY;
        sessions.put(token, s);
        return token;
    }

    synchronized void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) s.expires = now() - 1;
    }

    private void newCode(String key, String channel, String to, String type) {
        Code c = new Code();
        c.code = randomDigits(6);
        c.expires = now() + cfg("codeMinutes") * MINUTE;
        codes.put(key, c);
        lastCodes.put(channel + ":" + to, c.code);
        if (channel.equals("sms")) lastSms = c.code; else lastEmail = c.code;
        log.accept((channel.equals("sms") ? "SMS to +" : "E-mail to ") + to + " (type " + type + "): verification code " + c.code);
    }

    private void checkCode(String key, String given) {
        Code c = codes.get(key);
        if (c == null || c.expires < now() || !c.code.equals(given.trim())) throw err("verification code is incorrect or expired");
        codes.remove(key);
    }

    synchronized String lastSmsCode(String areaCode, String tel) {
        return areaCode == null ? lastSms : lastCodes.get("sms:" + digits(areaCode) + " " + digits(tel));
    }

    synchronized String lastEmailCode(String email) {
        return email == null ? lastEmail : lastCodes.get("email:" + email.trim().toLowerCase());
    }

    // ---------------------------------------------------------------- users

    private User userByPhone(String areaCode, String tel) {
        for (User u : users.values()) if (u.areaCode.equals(areaCode) && u.tel.equals(tel)) return u;
        return null;
    }

    synchronized User user(String idOrTel) {
        User u = users.get(idOrTel);
        if (u != null) return u;
        for (User v : users.values()) if (v.tel.equals(digits(idOrTel))) return v;
        return null;
    }

    synchronized User findOrCreate(String areaCode, String tel) {
        User u = userByPhone(areaCode, tel);
        if (u != null) return u;
        u = new User();
        u.id = nextId();
        u.areaCode = areaCode;
        u.tel = tel;
        u.nickname = "User" + tel.substring(Math.max(0, tel.length() - 4));
        u.inviteCode = Long.toString(Long.parseLong(u.id) * 7919L, 36).toUpperCase();
        u.createdAt = now();
        users.put(u.id, u);
        log.accept("new user " + u.id + " (+" + areaCode + " " + tel + ")");
        return u;
    }

    private long vipDays(User u) { return u.vipExpire > now() ? (u.vipExpire - now() + DAY - 1) / DAY : 0; }
    private boolean vip(User u) { return u.vipExpire > now(); }
    private boolean unread(User u) { return notices.stream().anyMatch(n -> n.getString("uid").equals(u.id) && n.getString("unread").equals("0")); }

    private JSONObject loginInfo(User u, String token) {
        JSONObject o = new JSONObject(true);
        o.put("token", token);
        o.put("id", u.id);
        o.put("areaCode", u.areaCode);
        o.put("tel", u.tel);
        o.put("nickname", u.nickname);
        o.put("thumb", u.thumb);
        o.put("inviteCode", u.inviteCode);
        o.put("status", "1");
        o.put("email", u.email);
        o.put("vipSurplusDay", String.valueOf(vipDays(u)));
        return o;
    }

    JSONObject userInfo(User u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("areaCode", u.areaCode);
        o.put("tel", u.tel);
        o.put("nickname", u.nickname);
        o.put("thumb", u.thumb);
        o.put("email", u.email);
        o.put("inviteCode", u.inviteCode);
        o.put("vipDue", String.valueOf(vipDays(u)));
        o.put("vipLevel", vip(u) ? "1" : "0");
        o.put("vipStartAt", vip(u) ? time(u.vipStart) : "");
        o.put("vipExpiredAt", vip(u) ? time(u.vipExpire) : "");
        o.put("autoRenew", u.autoRenew);
        o.put("bindWeiXin", u.third.containsKey("1"));
        o.put("bindGoogle", u.third.containsKey("2"));
        o.put("bindFacebook", u.third.containsKey("4"));
        o.put("unreadNotice", unread(u));
        o.put("homePush", unread(u));
        o.put("password", u.passcode != null);
        o.put("certification", u.certification);
        o.put("deposit", String.valueOf(u.deposit));
        o.put("isDeposit", u.depositPaid ? "1" : "0");
        o.put("inviteUrl", config.getString("inviteBaseUrl") + u.inviteCode);
        return o;
    }

    private Object login(Req r) {
        String area = digits(r.need("areaCode")), tel = digits(r.need("tel"));
        checkCode("sms:" + area + ":" + tel + ":1", r.need("verifyCode"));
        User u = findOrCreate(area, tel);
        return loginInfo(u, issueToken(u));
    }

    private static String thirdType(String type) {
        if (!type.equals("1") && !type.equals("2") && !type.equals("4")) throw err("unknown account type");
        return type;
    }

    private Object thirdLogin(Req r) {
        String key = thirdType(r.need("type")) + ":" + r.need("openId");
        JSONObject o = new JSONObject(true);
        User u = users.get(thirdAccounts.get(key));
        o.put("isBind", u == null ? "0" : "1");
        if (u != null) o.put("info", loginInfo(u, issueToken(u)));
        return o;
    }

    private void bindThird(User u, String type, String openId) {
        String key = thirdType(type) + ":" + openId;
        String owner = thirdAccounts.get(key);
        if (owner != null && !owner.equals(u.id)) throw err("this account is linked to another user");
        if (u.third.containsKey(type) && !u.third.get(type).equals(openId)) throw err("another account of this kind is already linked");
        u.third.put(type, openId);
        thirdAccounts.put(key, u.id);
    }

    private Object bindThirdLogin(Req r) {
        String area = digits(r.need("areaCode")), tel = digits(r.need("tel"));
        String type = thirdType(r.need("type")), openId = r.need("openId");
        checkCode("sms:" + area + ":" + tel + ":2", r.need("verifyCode"));
        String owner = thirdAccounts.get(type + ":" + openId);
        User u = userByPhone(area, tel);
        if (owner != null && (u == null || !owner.equals(u.id))) throw err("this account is linked to another user");
        u = findOrCreate(area, tel);
        bindThird(u, type, openId);
        return loginInfo(u, issueToken(u));
    }

    private Object sendSmsCode(Req r) {
        String area = digits(r.need("areaCode")), tel = digits(r.need("tel")), type = r.need("type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("4")) throw err("unknown code type");
        if (tel.length() < 5) throw err("invalid phone number");
        newCode("sms:" + area + ":" + tel + ":" + type, "sms", area + " " + tel, type);
        return null;
    }

    private Object sendEmailCode(Req r) {
        String email = r.need("email").toLowerCase(), type = r.need("type");
        if (!type.equals("3") && !type.equals("4") && !type.equals("5")) throw err("unknown code type");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err("invalid e-mail address");
        newCode("email:" + email + ":" + type, "email", email, type);
        return null;
    }

    private Object updateNickname(Req r) {
        String name = r.need("nickname");
        if (name.length() > 32) throw err("nickname is too long");
        r.user.nickname = name;
        return null;
    }

    private Object updateEmail(Req r) {
        String email = r.need("email").toLowerCase();
        checkCode("email:" + email + ":5", r.need("code"));
        for (User v : users.values()) if (v != r.user && email.equals(v.email)) throw err("this e-mail is used by another account");
        r.user.email = email;
        return null;
    }

    private Object updateTel(Req r) {
        User u = r.user;
        if (u.email.isEmpty()) throw err("please bind an e-mail first");
        String area = digits(r.need("areaCode")), tel = digits(r.need("tel"));
        User other = userByPhone(area, tel);
        if (other != null && other != u) throw err("this phone number is used by another account");
        checkCode("email:" + u.email + ":3", r.need("emailCode"));
        checkCode("sms:" + area + ":" + tel + ":1", r.need("code"));
        u.areaCode = area;
        u.tel = tel;
        return null;
    }

    private Object updatePassword(Req r) {
        User u = r.user;
        String type = r.need("type"), pwd = r.need("password");
        if (!pwd.matches("[0-9]{4,}")) throw err("the passcode must be at least 4 digits");
        if (!pwd.equals(r.need("confirmPassword"))) throw err("the two passcodes differ");
        if (type.equals("1")) checkCode("sms:" + u.areaCode + ":" + u.tel + ":4", r.need("code"));
        else if (type.equals("2") && !u.email.isEmpty()) checkCode("email:" + u.email + ":4", r.need("code"));
        else throw err("unknown verification type");
        u.passcode = pwd;
        u.pwdErrCount = 0;
        return null;
    }

    private Object unbindThird(Req r) {
        String type = thirdType(r.need("type"));
        String openId = r.user.third.remove(type);
        if (openId == null) throw err("no such account is linked");
        thirdAccounts.remove(type + ":" + openId);
        return null;
    }

    private Object bindDevice(Req r) {
        if (!r.s("device").isEmpty()) r.user.device = r.s("device");
        if (!r.s("client").isEmpty()) wsClients.put(r.s("client"), r.user.id);
        return null;
    }

    private Object unbindDevice(Req r) {
        r.user.device = "";
        wsClients.values().removeIf(r.user.id::equals);
        return null;
    }

    synchronized List<String> clientsOf(String uid) {
        List<String> l = new ArrayList<>();
        wsClients.forEach((c, u) -> { if (u.equals(uid)) l.add(c); });
        return l;
    }

    synchronized void clientGone(String client) { wsClients.remove(client); }

    // ---------------------------------------------------------------- tools

    private Object areaList() {
        JSONArray rec = new JSONArray();
        Map<String, JSONArray> zh = new java.util.TreeMap<>(), en = new java.util.TreeMap<>();
        for (Object o : areas) {
            JSONObject a = (JSONObject) o, item = new JSONObject(true);
            item.put("id", a.getString("id"));
            item.put("code", a.getString("code"));
            item.put("flag", url(a.getString("flag")));
            item.put("format", a.getString("format"));
            item.put("length", String.valueOf(a.getString("format").length()));
            item.put("name", a.getJSONObject("name"));
            item.put("user_count", String.valueOf(users.values().stream().filter(u -> u.areaCode.equals(a.getString("code"))).count()));
            item.put("zh_fl", a.getString("zh_fl"));
            if (a.getBooleanValue("rec")) rec.add(item);
            zh.computeIfAbsent(a.getString("zh_fl"), k -> new JSONArray()).add(item);
            en.computeIfAbsent(a.getJSONObject("name").getString("en").substring(0, 1).toUpperCase(), k -> new JSONArray()).add(item);
        }
        JSONObject o = new JSONObject(true);
        o.put("rec", rec);
        o.put("zh", groups(zh));
        o.put("en", groups(en));
        return o;
    }

    private static JSONArray groups(Map<String, JSONArray> m) {
        JSONArray a = new JSONArray();
        m.forEach((title, list) -> { JSONObject g = new JSONObject(true); g.put("title", title); g.put("list", list); a.add(g); });
        return a;
    }

    private Object upload(Req r) {
        if (r.file == null || r.file.length == 0) throw err("file is required");
        String name = r.fileName == null ? "file" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = nextId() + "-" + name;
        files.put(key, r.file);
        JSONObject o = new JSONObject();
        o.put("url", base + "files/" + key);
        return o;
    }

    synchronized byte[] file(String key) { return files.get(key); }

    private Object config(Req r) {
        JSONObject o = new JSONObject(true);
        switch (r.need("key")) {
            case "agreement_version" -> { JSONObject u = new JSONObject(); u.put("version", config.getIntValue("agreementVersion")); o.put("user", u); }
            case "deposit" -> o.put("price", String.valueOf(cfg("depositPrice")));
            default -> throw err("unknown config key");
        }
        return o;
    }

    private Object questionData() {
        JSONObject o = new JSONObject(true);
        JSONArray top = new JSONArray(), other = new JSONArray();
        for (JSONObject q : questions.values()) {
            JSONObject c = q.clone();
            c.remove("top");
            c.put("icon", url(q.getString("icon")));
            (q.getBooleanValue("top") ? top : other).add(c);
        }
        o.put("tel", content.getJSONObject("tel"));
        o.put("top", top);
        o.put("other", other);
        return o;
    }

    private Object questionClick(Req r) {
        JSONObject q = questions.get(r.i("id", -1));
        if (q == null) throw err("no such question");
        String key = r.s("action").equalsIgnoreCase("true") || r.s("action").equals("1") ? "useful" : "useless";
        q.put(key, q.getIntValue(key) + 1);
        return null;
    }

    private Object feedbackCreate(Req r) {
        String type = r.need("type_id");
        if (content.getJSONArray("feedbackTypes").stream().noneMatch(t -> ((JSONObject) t).getString("id").equals(type))) throw err("unknown feedback type");
        if (!r.s("order_id").isEmpty()) order(r.user, r.s("order_id"));
        JSONObject f = new JSONObject(true);
        f.put("id", nextId());
        f.put("uid", r.user.id);
        f.put("type_id", type);
        f.put("content", r.s("content"));
        f.put("images", r.s("images"));
        f.put("order_id", r.s("order_id"));
        f.put("createdAt", time(now()));
        feedback.add(f);
        log.accept("feedback " + f);
        return null;
    }

    synchronized List<JSONObject> feedback() { return new ArrayList<>(feedback); }

    // ---------------------------------------------------------------- shops

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private double distance(JSONObject shop, Req r) {
        if (r.s("latitude").isEmpty() || r.s("longitude").isEmpty()) return 0;
        return miles(r.d("latitude", 0), r.d("longitude", 0), shop.getDoubleValue("latitude"), shop.getDoubleValue("longitude"));
    }

    private JSONObject shopJson(JSONObject shop, double distance) {
        JSONObject o = shop.clone();
        o.remove("cabinets");
        int rent = 0, ret = 0;
        for (Cabinet c : cabinets.values()) {
            if (c.shopId != shop.getIntValue("id")) continue;
            rent += (int) c.banks.stream().filter(b -> !faultyBanks.contains(b)).count();
            ret += c.slots - c.banks.size();
        }
        o.put("rentNum", rent);
        o.put("returnNum", ret);
        o.put("distance", new BigDecimal(distance).setScale(2, RoundingMode.HALF_UP).doubleValue());
        o.put("icon", url(shop.getString("icon")));
        o.put("cover", url(shop.getString("cover")));
        JSONArray banners = new JSONArray();
        for (Object b : shop.getJSONArray("banners")) banners.add(url((String) b));
        o.put("banners", banners);
        return o;
    }

    private Object shopLocation(Req r) {
        r.need("latitude");
        r.need("longitude");
        double radius = 24901.0 / Math.pow(2, r.d("zoom", 14)) * 2;
        JSONArray a = new JSONArray();
        for (JSONObject s : shops.values()) if (distance(s, r) <= radius) a.add(shopJson(s, distance(s, r)));
        return a;
    }

    private Object shopDetail(Req r) {
        JSONObject shop;
        if (!r.s("cabinet").isEmpty()) {
            Cabinet c = cabinets.get(r.s("cabinet"));
            if (c == null) throw err("unknown cabinet");
            shop = shops.get(c.shopId);
        } else {
            shop = shops.get(r.i("id", -1));
            if (r.s("id").isEmpty()) throw err("id is required");
        }
        if (shop == null) throw err("no such shop");
        return shopJson(shop, distance(shop, r));
    }

    private Object shopSearch(Req r) {
        String kw = r.s("keyword").toLowerCase(), method = r.s("method");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : shops.values()) {
            JSONObject o = shopJson(s, distance(s, r));
            boolean match = kw.isEmpty() || s.getString("title").toLowerCase().contains(kw) || s.getString("address").toLowerCase().contains(kw)
                    || s.getJSONObject("extend").values().stream().anyMatch(e -> ((JSONObject) e).getString("title").toLowerCase().contains(kw));
            if (!match || (method.equals("1") && o.getIntValue("rentNum") == 0) || (method.equals("2") && o.getIntValue("returnNum") == 0)) continue;
            found.add(o);
        }
        found.sort(Comparator.comparingDouble(o -> o.getDoubleValue("distance")));
        JSONArray a = new JSONArray();
        for (JSONObject o : found) {
            JSONObject s = new JSONObject(true);
            for (String k : new String[]{"id", "title", "address", "cover", "latitude", "longitude", "unitPrice", "times"}) s.put(k, o.get(k));
            s.put("id", o.getString("id"));
            s.put("rentNum", o.getString("rentNum"));
            s.put("returnNum", o.getString("returnNum"));
            s.put("distance", String.format("%.2f", o.getDoubleValue("distance")));
            a.add(s);
        }
        return a;
    }

    // ---------------------------------------------------------------- orders and cabinets

    private Order order(User u, String id) {
        Order o = orders.get(id);
        if (o == null || !o.uid.equals(u.id) || o.deleted) throw err("no such order");
        return o;
    }

    private static int status(Order o) { return o.j.getIntValue("status"); }
    private static boolean unpaid(Order o) { String s = o.j.getString("paymentStatus"); return status(o) == 2 && (s.equals("2") || s.equals("3")); }

    private Order activeOrder(User u) {
        for (Order o : orders.values()) if (o.uid.equals(u.id) && (status(o) == 1 || status(o) == 3 || unpaid(o))) return o;
        return null;
    }

    private Object rent(Req r) {
        User u = r.user;
        Cabinet cab = cabinets.get(r.need("cabinet"));
        if (cab == null) throw err("unknown cabinet");
        if (activeOrder(u) != null) throw err("you have an order in progress or unpaid");
        if (!u.depositPaid && !vip(u)) throw err("please pay the deposit or become a member first");
        String bank = cab.banks.stream().filter(b -> !faultyBanks.contains(b)).findFirst().orElse(null);
        if (bank == null) throw err("no power bank is available in this cabinet");
        JSONObject shop = shops.get(cab.shopId);
        Order o = new Order();
        o.uid = u.id;
        String id = nextId();
        long t = now();
        o.j.put("id", id);
        o.j.put("order", "FS" + TIME.format(Instant.ofEpochMilli(t)).replaceAll("[^0-9]", "") + id);
        o.j.put("uid", u.id);
        o.j.put("status", 3);
        o.j.put("fault", "2");
        o.j.put("paymentStatus", "2");
        o.j.put("paymentMethod", vip(u) ? "3" : "0");
        o.j.put("price", shop.getString("unitPrice"));
        o.j.put("amount", "0");
        o.j.put("amountMax", shop.getString("amountMax"));
        o.j.put("paymentAmount", "0");
        o.j.put("refundAmount", "0");
        o.j.put("battery", bank);
        for (String k : new String[]{"returnAt", "refundAt", "faultAt", "returnAddress", "returnCabinet", "returnLock", "returnShopId",
                "returnStoreId", "returnAgentId", "paymentCard", "paymentOrder"}) o.j.put(k, "");
        o.rentAt = t;
        o.j.put("rentAt", time(t));
        o.j.put("createdAt", time(t));
        o.j.put("updatedAt", time(t));
        o.j.put("rentAddress", shop.getString("address"));
        o.j.put("rentCabinet", cab.code);
        o.j.put("rentLock", String.valueOf(cab.banks.indexOf(bank) + 1));
        o.j.put("rentShopId", shop.getString("id"));
        o.j.put("rentStoreId", shop.getString("storeId"));
        o.j.put("rentAgentId", shop.getString("agentId"));
        o.j.put("source", r.s("source").isEmpty() ? "1" : r.s("source"));
        o.j.put("city", r.device.getOrDefault("city", ""));
        o.j.put("country", r.device.getOrDefault("country", ""));
        cab.banks.remove(bank);
        orders.put(id, o);
        log.accept("order " + id + ": cabinet " + cab.code + " ejecting " + bank + " for user " + u.id);
        if (ejectDelayMillis <= 0) eject(id);
        else timer.schedule(() -> eject(id), ejectDelayMillis, TimeUnit.MILLISECONDS);
        JSONObject a = new JSONObject(true);
        a.put("id", id);
        a.put("order", o.j.getString("order"));
        a.put("payment_status", o.j.getString("paymentStatus"));
        a.put("price", o.j.getString("price"));
        a.put("rentAt", o.j.getString("rentAt"));
        a.put("returnAt", "");
        a.put("status", String.valueOf(status(o)));
        return a;
    }

    synchronized void eject(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || status(o) != 3) return;
        long t = now();
        if (ejectFails) {
            cabinets.get(o.j.getString("rentCabinet")).banks.add(o.j.getString("battery"));
            o.j.put("status", 2);
            o.j.put("paymentMethod", "1");
            o.j.put("paymentStatus", "1");
            o.j.put("returnAt", time(t));
            notice(o.uid, "Rental cancelled", "The cabinet could not eject a power bank. You were not charged.", orderId);
        } else {
            o.j.put("status", 1);
            o.rentAt = t;
            o.j.put("rentAt", time(t));
            notice(o.uid, "Rental started", "Power bank " + o.j.getString("battery") + " is yours until you return it.", orderId);
        }
        o.j.put("updatedAt", time(t));
        log.accept("order " + orderId + (ejectFails ? ": eject failed, cancelled" : ": power bank ejected, renting"));
        push.send(o.uid, "order", o.j);
    }

    /** A power bank pushed into a cabinet slot; report=false keeps the cabinet's message from reaching the order. */
    synchronized String insertPowerBank(String battery, String cabinet, boolean report) {
        Cabinet cab = cabinets.get(cabinet);
        if (cab == null) throw new IllegalArgumentException("unknown cabinet " + cabinet);
        if (cabinets.values().stream().anyMatch(c -> c.banks.contains(battery))) throw new IllegalStateException(battery + " is already in a cabinet");
        if (cab.banks.size() >= cab.slots) throw new IllegalStateException("cabinet " + cabinet + " is full");
        cab.banks.add(battery);
        log.accept("cabinet " + cabinet + ": power bank " + battery + " inserted" + (report ? "" : " (not reported)"));
        Order o = orders.values().stream().filter(x -> status(x) == 1 && x.j.getString("battery").equals(battery)).findFirst().orElse(null);
        if (o == null) return null;
        if (report) finish(o, cab);
        return o.j.getString("id");
    }

    private void finish(Order o, Cabinet cab) {
        long t = now(), rentAt = o.rentAt;
        JSONObject shop = shops.get(cab.shopId);
        o.j.put("status", 2);
        o.j.put("returnAt", time(t));
        o.j.put("updatedAt", time(t));
        o.j.put("returnAddress", shop.getString("address"));
        o.j.put("returnCabinet", cab.code);
        o.j.put("returnLock", String.valueOf(cab.banks.indexOf(o.j.getString("battery")) + 1));
        o.j.put("returnShopId", shop.getString("id"));
        o.j.put("returnStoreId", shop.getString("storeId"));
        o.j.put("returnAgentId", shop.getString("agentId"));
        long price = o.j.getLongValue("price"), max = o.j.getLongValue("amountMax"), amount = 0;
        if (o.j.getString("paymentMethod").equals("3")) {
            o.j.put("paymentStatus", "1");
        } else if (t - rentAt < cfg("freeMinutes") * MINUTE) {
            o.j.put("paymentMethod", "2");
            o.j.put("paymentStatus", "1");
        } else {
            amount = Math.min(((t - rentAt) / HOUR + 1) * price, max);
            if (amount >= max) o.j.put("paymentMethod", "4");
            o.j.put("paymentStatus", "2");
        }
        o.j.put("amount", String.valueOf(amount));
        log.accept("order " + o.j.getString("id") + ": returned to " + cab.code + ", amount " + amount);
        notice(o.uid, "Power bank returned", amount > 0 ? "Amount due: $" + cents(amount) : "Thank you, nothing to pay.", o.j.getString("id"));
        push.send(o.uid, "order", o.j);
    }

    /** Operator: the order is under review (fault "1", "processing" in the app) or cleared again (fault "2"). */
    synchronized boolean setFault(String orderId, boolean fault) {
        Order o = orders.get(orderId);
        if (o == null) return false;
        o.j.put("fault", fault ? "1" : "2");
        o.j.put("faultAt", fault ? time(now()) : "");
        push.send(o.uid, "order", o.j);
        return true;
    }

    /** Operator: refunds a paid order (paymentStatus "4") the way it was paid, up to what was paid. */
    synchronized boolean refund(String orderId, long amount) {
        Order o = orders.get(orderId);
        if (o == null || status(o) != 2 || !o.j.getString("paymentStatus").equals("1")) return false;
        amount = Math.min(amount, o.j.getLongValue("paymentAmount"));
        o.j.put("paymentStatus", "4");
        o.j.put("refundAmount", String.valueOf(amount));
        o.j.put("refundAt", time(now()));
        notice(o.uid, "Order refunded", "$" + cents(amount) + " is on its way back the way you paid.", orderId);
        push.send(o.uid, "order", o.j);
        return true;
    }

    private static String cents(long c) { return BigDecimal.valueOf(c, 2).toPlainString(); }

    private Object tryToReturn(Req r) {
        Order o = order(r.user, r.need("orderId"));
        Cabinet cab = cabinets.get(r.need("cabinet"));
        if (cab == null) throw err("unknown cabinet");
        if (status(o) == 1 && cab.banks.contains(o.j.getString("battery"))) finish(o, cab);
        return o.j;
    }

    private Object orderList(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (Order o : orders.values()) if (o.uid.equals(r.user.id) && !o.deleted) l.add(0, o.j);
        return new JSONArray(new ArrayList<>(page(l, r)));
    }

    private Object orderDelete(Req r) {
        Order o = order(r.user, r.need("id"));
        String ps = o.j.getString("paymentStatus");
        if (status(o) != 2 || !(ps.equals("1") || ps.equals("4"))) throw err("only finished orders can be deleted");
        o.deleted = true;
        return null;
    }

    private Object scoreVerify(Req r) {
        boolean done = orders.values().stream().anyMatch(o -> o.uid.equals(r.user.id) && status(o) == 2
                && o.j.getString("paymentStatus").equals("1") && !o.j.getString("paymentMethod").equals("1"));
        JSONObject o = new JSONObject();
        o.put("open", done && !r.user.scored);
        return o;
    }

    private Object scoreCreate(Req r) {
        double s = r.d("score", 0);
        if (s < 1 || s > 5) throw err("score must be between 1 and 5");
        r.user.scored = true;
        log.accept("user " + r.user.id + " rated the app " + s);
        return null;
    }

    private Object canYouChangeSrv(Req r) {
        Order o = order(r.user, r.need("orderId"));
        String bank = r.need("battery"), answer = r.need("canYouChange");
        if (!bank.equals(o.j.getString("battery"))) throw err("this power bank does not belong to the order");
        o.j.put("canYouChange", answer);
        if (answer.equals("2")) faultyBanks.add(bank); else faultyBanks.remove(bank);
        return null;
    }

    // ---------------------------------------------------------------- notices and notifications

    private void notice(String uid, String title, String text, String orderId) {
        JSONObject n = new JSONObject(true);
        n.put("id", nextId());
        n.put("uid", uid);
        n.put("title", title);
        n.put("content", text);
        n.put("createdAt", time(now()));
        n.put("unread", "0");
        n.put("extend", orderId == null ? "0" : orderId);
        notices.add(n);
        push.send(uid, "notice", n.getString("id"));
    }

    synchronized void addNotice(String uid, String title, String text) { notice(uid, title, text, null); }

    private JSONObject notice(User u, String id) {
        return notices.stream().filter(n -> n.getString("id").equals(id) && n.getString("uid").equals(u.id)).findFirst()
                .orElseThrow(() -> err("no such message"));
    }

    private Object noticeList(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : notices) if (n.getString("uid").equals(r.user.id)) l.add(0, n);
        return new JSONArray(new ArrayList<>(page(l, r)));
    }

    private Object noticeReadAll(Req r) {
        for (JSONObject n : notices) if (n.getString("uid").equals(r.user.id)) n.put("unread", "1");
        return null;
    }

    private Object notificationList(Req r) {
        List<Object> l = new ArrayList<>(content.getJSONArray("notifications"));
        java.util.Collections.reverse(l);
        return new JSONArray(page(l, r));
    }

    private Object notificationDetail(Req r) {
        String id = r.need("id");
        return content.getJSONArray("notifications").stream().filter(n -> ((JSONObject) n).getString("id").equals(id)).findFirst()
                .orElseThrow(() -> err("no such notification"));
    }

    // ---------------------------------------------------------------- cards and KYC

    private Object cardAdd(Req r) {
        String number = digits(r.need("number")), name = r.need("name");
        int month = r.i("expMonth", 0), year = r.i("expYear", 0);
        if (number.length() < 12 || number.length() > 19 || !luhn(number)) throw err("invalid card number");
        if (!r.need("cvv").matches("[0-9]{3,4}")) throw err("invalid security code");
        if (year < 100) year += 2000;
        java.time.YearMonth now = java.time.YearMonth.from(Instant.ofEpochMilli(now()).atZone(ZoneOffset.UTC));
        if (month < 1 || month > 12 || java.time.YearMonth.of(year, month).isBefore(now)) throw err("the card has expired");
        Card c = new Card();
        c.id = nextId();
        c.uid = r.user.id;
        c.type = 1;
        c.number = number;
        c.name = name;
        c.expMonth = String.format("%02d", month);
        c.expYear = String.valueOf(year);
        cards.put(c.id, c);
        return null;
    }

    private static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private Object addBankAccount(Req r) {
        if (!r.user.certification.equals("3")) throw new ApiError(2006, "identity verification is required");
        String number = digits(r.s("number").isEmpty() ? r.need("account") : r.s("number"));
        if (number.length() < 6) throw err("invalid account number");
        Card c = new Card();
        c.id = nextId();
        c.uid = r.user.id;
        c.type = 2;
        c.number = number;
        c.name = r.s("name").isEmpty() ? r.user.nickname : r.s("name");
        c.bank = r.s("bankName");
        cards.put(c.id, c);
        return null;
    }

    private List<Card> cardsOf(User u, int type) {
        List<Card> l = new ArrayList<>();
        for (Card c : cards.values()) if (c.uid.equals(u.id) && c.type == type) l.add(c);
        return l;
    }

    private Object cardList(Req r) {
        JSONArray a = new JSONArray();
        for (Card c : cardsOf(r.user, r.i("type", 1))) {
            JSONObject o = new JSONObject(true);
            o.put("id", c.id);
            o.put("number", "*".repeat(Math.max(0, c.number.length() - 4)) + c.number.substring(c.number.length() - 4));
            o.put("name", c.name);
            o.put("expMonth", c.expMonth);
            o.put("expYear", c.expYear);
            o.put("bankName", c.bank);
            a.add(o);
        }
        return a;
    }

    private Object cardDel(Req r) {
        Card c = cards.get(r.need("id"));
        if (c == null || !c.uid.equals(r.user.id)) throw err("no such card");
        cards.remove(c.id);
        if (cardsOf(r.user, 1).isEmpty()) r.user.autoRenew = false;
        return null;
    }

    private Object kycLink(Req r) {
        if (r.user.certification.equals("3")) return "";
        r.user.certification = "2";
        return base + "_kyc/" + r.user.id;
    }

    synchronized boolean approveKyc(String uid) {
        User u = users.get(uid);
        if (u == null) return false;
        u.certification = "3";
        log.accept("user " + uid + ": identity verified");
        return true;
    }

    // ---------------------------------------------------------------- payments

    private JSONObject vipPrice(User u) {
        long price = cfg("vipPrice"), discount = Math.min(u.coupon, price);
        JSONObject o = new JSONObject(true);
        o.put("originalPrice", String.valueOf(price));
        o.put("discountPrice", String.valueOf(discount));
        o.put("paymentPrice", String.valueOf(price - discount));
        o.put("depositPrice", String.valueOf(cfg("depositPrice")));
        return o;
    }

    private Object vipBind(Req r) {
        User u = r.user;
        String code = r.need("code"), type = r.need("type");
        JSONObject o = new JSONObject(true);
        String inviter = null;
        if (type.equals("1")) {
            User owner = users.values().stream().filter(v -> v.inviteCode.equalsIgnoreCase(code)).findFirst().orElse(null);
            if (owner == null) throw err("invalid invitation code");
            if (owner == u) throw err("you cannot use your own invitation code");
            inviter = owner.id;
        } else if (type.equals("2")) {
            if (!cabinets.containsKey(code)) throw err("unknown cabinet");
        } else throw err("unknown code type");
        String msg;
        if (vip(u)) msg = "you are already a member";
        else if (u.hadCoupon) msg = "you have already received a membership coupon";
        else {
            u.hadCoupon = true;
            u.coupon = cfg("vipCoupon");
            if (inviter != null && u.inviterId == null) { u.inviterId = inviter; u.boundAt = now(); }
            msg = "you got a membership coupon";
        }
        o.put("open", msg.startsWith("you got"));
        o.put("msg", msg);
        return o;
    }

    private Object payDeposit(Req r) {
        if (r.user.depositPaid) throw err("the deposit is already paid");
        return pay(r, "deposit", cfg("depositPrice"), null);
    }

    private Object payVip(Req r) { return pay(r, "vip", Long.parseLong(vipPrice(r.user).getString("paymentPrice")), null); }

    private Object payVipAndDeposit(Req r) {
        if (r.user.depositPaid) throw err("the deposit is already paid");
        return pay(r, "vipAndDeposit", Long.parseLong(vipPrice(r.user).getString("paymentPrice")) + cfg("depositPrice"), null);
    }

    private Object toPay(Req r) {
        Order o = order(r.user, r.need("orderId"));
        if (!unpaid(o)) throw err("this order has nothing to pay");
        return pay(r, "order", o.j.getLongValue("amount"), o.j.getString("id"));
    }

    private Object pay(Req r, String kind, long amount, String orderId) {
        User u = r.user;
        Payment p = new Payment();
        p.id = nextId();
        p.uid = u.id;
        p.kind = kind;
        p.method = r.i("paymentMethod", r.i("method", 0));
        // a card holds the deposit rather than paying it: it is charged the rest, as the checkout shows
        if (p.method == 4 && kind.endsWith("eposit")) amount -= cfg("depositPrice");
        p.amount = amount;
        p.orderId = orderId;
        p.cardId = r.s("cardId").isEmpty() ? "0" : r.s("cardId");
        p.auto = r.s("auto").equals("1");
        JSONObject reply = new JSONObject(true);
        String data = "";
        switch (p.method) {
            case 1 -> {
                if (u.balance < amount) throw err("insufficient wallet balance");
                u.balance -= amount;
            }
            case 4 -> {
                Card c = cards.get(p.cardId);
                if (c == null || !c.uid.equals(u.id) || c.type != 1) throw new ApiError(2005, "please add a payment card");
            }
            case 6 -> { if (r.s("googleToken").isEmpty() && r.s("token").isEmpty()) throw err("googleToken is required"); }
            case 2 -> data = base + "_billing/page/" + p.id;
            case 3 -> data = "pi_" + p.id + "_secret_" + randomDigits(12);
            default -> throw err("unsupported payment method");
        }
        payments.put(p.id, p);
        if (p.method == 1 || amount == 0) {
            settle(p, true, false);
            reply.put("id", "0");
        } else {
            lastPaymentId = p.id;
            log.accept("payment " + p.id + ": " + kind + " $" + cents(amount) + " by method " + p.method + " waits for the billing side");
            reply.put("id", p.id);
        }
        reply.put("data", data);
        return reply;
    }

    synchronized String lastPaymentId() { return lastPaymentId; }

    synchronized boolean settlePayment(String id, boolean paid) {
        Payment p = payments.get(id);
        if (p == null || p.status != 1) return false;
        settle(p, paid, true);
        return true;
    }

    private void settle(Payment p, boolean paid, boolean notify) {
        User u = users.get(p.uid);
        p.status = paid ? 3 : 4;
        log.accept("payment " + p.id + (paid ? ": paid" : ": failed"));
        if (paid) {
            long t = now();
            if (p.kind.equals("deposit") || p.kind.equals("vipAndDeposit")) {
                long dep = cfg("depositPrice");
                u.depositPaid = true;
                u.deposit = p.method == 4 ? 0 : dep;
                u.depositMethod = p.method;
                u.depositCard = p.cardId;
            }
            if (p.kind.startsWith("vip")) {
                long vipAmount = p.kind.equals("vip") || p.method == 4 ? p.amount : p.amount - cfg("depositPrice");
                u.vipStart = vip(u) ? u.vipStart : t;
                u.vipExpire = Math.max(u.vipExpire, t) + cfg("vipDays") * DAY;
                u.coupon = 0;
                if (p.auto) u.autoRenew = true;
                reward(u, vipAmount);
            }
            if (p.kind.equals("order")) {
                Order o = orders.get(p.orderId);
                o.j.put("paymentStatus", "1");
                o.j.put("paymentAmount", String.valueOf(p.amount));
                o.j.put("paymentCard", p.cardId);
                o.j.put("paymentOrder", p.id);
                o.j.put("updatedAt", time(t));
                push.send(u.id, "order", o.j);
            }
            int type = switch (p.kind) { case "order" -> 1; case "vip" -> 3; case "deposit" -> 6; default -> 7; };
            record(u, type, p.amount, 0, false, p.method, p.cardId, p.orderId);
            notice(u.id, "Payment successful", "You paid $" + cents(p.amount) + ".", p.orderId);
        }
        if (notify) push.send(u.id, "pay", paid ? "1" : "0");
    }

    private void reward(User invitee, long paid) {
        User inviter = invitee.inviterId == null ? null : users.get(invitee.inviterId);
        if (inviter == null) return;
        long amount = new BigDecimal(config.getString("rewardRatio")).multiply(BigDecimal.valueOf(paid)).setScale(0, RoundingMode.HALF_UP).longValue();
        if (amount <= 0) return;
        inviter.balance += amount;
        inviter.totalCommission += amount;
        JSONObject w = new JSONObject(true);
        w.put("uid", inviter.id);
        w.put("nickname", invitee.nickname);
        w.put("createdAt", time(now()));
        w.put("amount", String.valueOf(amount));
        rewards.add(w);
        record(inviter, 4, amount, 0, true, 0, "", null);
        notice(inviter.id, "Referral reward", invitee.nickname + " became a member: you earned $" + cents(amount) + ".", null);
        push.send(inviter.id, "reward", String.valueOf(amount));
    }

    private Object payResult(Req r) {
        Payment p = payments.get(r.need("id"));
        if (p == null || !p.uid.equals(r.user.id)) throw err("no such payment");
        return p.status;
    }

    private Object vipSub(Req r) {
        User u = r.user;
        if (!u.autoRenew && cardsOf(u, 1).isEmpty()) throw new ApiError(2005, "please add a payment card for automatic renewal");
        u.autoRenew = !u.autoRenew;
        return null;
    }

    // ---------------------------------------------------------------- wallet

    private void record(User u, int type, long amount, long fee, boolean income, int method, String cardId, String orderId) {
        JSONObject w = new JSONObject(true);
        Card c = cardId == null ? null : cards.get(cardId);
        w.put("id", nextId());
        w.put("uid", u.id);
        w.put("type", type);
        w.put("status", type == 2 || type == 5 ? 2 : 3);
        w.put("income", income ? "1" : "0");
        w.put("amount", String.valueOf(amount));
        w.put("fee", String.valueOf(fee));
        w.put("cardId", cardId == null ? "" : cardId);
        w.put("cardNumber", c == null ? "" : c.number.substring(c.number.length() - 4));
        w.put("orderId", orderId == null ? "" : orderId);
        w.put("orderNum", orderId == null ? "" : orders.get(orderId).j.getString("order"));
        w.put("paymentMethod", method);
        w.put("adminDeduct", 1);
        w.put("adminDeductReason", "");
        w.put("createdAt", time(now()));
        records.add(w);
    }

    private void monthReset(User u) {
        String m = MONTH.format(Instant.ofEpochMilli(now()));
        if (!m.equals(u.withdrawMonth)) { u.withdrawMonth = m; u.withdrawals = 0; u.freeWithdrawalsUsed = 0; }
    }

    private JSONObject walletInfo(User u) {
        monthReset(u);
        JSONObject w = new JSONObject(true), fee = new JSONObject(true), back = new JSONObject(true), o = new JSONObject(true);
        w.put("uid", u.id);
        w.put("commision", String.valueOf(u.balance));
        w.put("frozenCommision", "0");
        w.put("totalCommision", String.valueOf(u.totalCommission));
        w.put("deposit", String.valueOf(u.deposit));
        w.put("frozenDeposit", "0");
        w.put("updatedAt", time(now()));
        fee.put("constant", String.valueOf(cfg("withdrawFee")));
        fee.put("ratio", config.getString("withdrawRatio"));
        fee.put("freeSurplusCount", String.valueOf(Math.max(0, cfg("freeWithdrawalsPerMonth") - u.freeWithdrawalsUsed)));
        fee.put("monthSurplusCount", String.valueOf(Math.max(0, cfg("withdrawalsPerMonth") - u.withdrawals)));
        boolean original = u.depositMethod == 4 || u.depositMethod == 6;
        back.put("cardId", u.depositCard);
        back.put("isBank", 1);
        back.put("isOriginal", original ? 1 : 0);
        back.put("lastDepositMethod", u.depositMethod);
        back.put("parentThirdNumber", "");
        o.put("wallet", w);
        o.put("fee", fee);
        o.put("pwdErrCount", u.pwdErrCount);
        o.put("depositBackMethod", back);
        return o;
    }

    private Object withdraw(Req r) {
        User u = r.user;
        if (u.passcode == null) throw err("please set a payment passcode first");
        if (u.pwdErrCount >= 5) throw err("too many wrong passcodes; reset your passcode");
        if (!u.passcode.equals(r.need("password"))) {
            u.pwdErrCount++;
            throw err("wrong passcode, " + Math.max(0, 5 - u.pwdErrCount) + " attempts left");
        }
        u.pwdErrCount = 0;
        String cardId = r.s("cardId").isEmpty() ? "0" : r.s("cardId");
        boolean original = cardId.equals("0");
        if (!original) {
            Card c = cards.get(cardId);
            if (c == null || !c.uid.equals(u.id) || c.type != 2) throw new ApiError(2007, "please add a bank account");
            if (!u.certification.equals("3")) throw new ApiError(2006, "identity verification is required");
        }
        monthReset(u);
        if (r.need("type").equals("1")) {
            if (!u.depositPaid) throw err("there is no deposit to refund");
            if (activeOrder(u) != null) throw err("finish your order before the refund");
            if (original && u.depositMethod != 4 && u.depositMethod != 6) throw new ApiError(2007, "please add a bank account for the refund");
            long fee = original ? 0 : payoutFee(u, u.deposit);
            record(u, 5, u.deposit - fee, fee, false, original ? u.depositMethod : 0, original ? u.depositCard : cardId, null);
            notice(u.id, "Deposit refunded", "$" + cents(u.deposit - fee) + " is on its way back to you.", null);
            u.deposit = 0;
            u.depositPaid = false;
        } else if (r.s("type").equals("2")) {
            if (original) throw new ApiError(2007, "please add a bank account");
            if (u.balance <= 0) throw err("your balance is empty");
            if (u.withdrawals >= cfg("withdrawalsPerMonth")) throw err("no withdrawals left this month");
            boolean free = u.freeWithdrawalsUsed < cfg("freeWithdrawalsPerMonth");
            long fee = payoutFee(u, u.balance);
            if (u.balance - fee <= 0) throw err("the balance does not cover the fee");
            record(u, 2, u.balance - fee, fee, false, 0, cardId, null);
            notice(u.id, "Withdrawal", "$" + cents(u.balance - fee) + " was sent to your bank account.", null);
            u.balance = 0;
            u.withdrawals++;
            if (free) u.freeWithdrawalsUsed++;
        } else throw err("unknown withdrawal type");
        return null;
    }

    /** A payout to a bank account, as WithdrawDialog shows it: free while the month has free ones, else constant + ratio, cut to the cent. */
    private long payoutFee(User u, long amount) {
        return u.freeWithdrawalsUsed < cfg("freeWithdrawalsPerMonth") ? 0 : cfg("withdrawFee")
                + new BigDecimal(config.getString("withdrawRatio")).multiply(BigDecimal.valueOf(amount)).setScale(0, RoundingMode.DOWN).longValue();
    }

    private Object recordList(Req r) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : records) if (w.getString("uid").equals(r.user.id)) l.add(0, w);
        return new JSONArray(new ArrayList<>(page(l, r)));
    }

    // ---------------------------------------------------------------- referral

    private Object inviteIncome(Req r) {
        User u = r.user;
        JSONObject o = new JSONObject(true);
        o.put("commision", String.valueOf(u.balance));
        o.put("frozenCommision", "0");
        o.put("totalCommision", String.valueOf(u.totalCommission));
        o.put("userCount", String.valueOf(users.values().stream().filter(v -> u.id.equals(v.inviterId)).count()));
        return o;
    }

    private Object inviteActivated(Req r) {
        JSONArray a = new JSONArray();
        for (User v : users.values()) {
            if (!r.user.id.equals(v.inviterId) || !vip(v)) continue;
            JSONObject o = new JSONObject(true);
            o.put("nickname", v.nickname);
            o.put("thumb", v.thumb);
            o.put("createdAt", time(v.boundAt));
            o.put("expireDay", String.valueOf(vipDays(v)));
            a.add(o);
        }
        return a;
    }

    private Object invitation(Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject w : rewards) if (w.getString("uid").equals(r.user.id)) a.add(0, w);
        return a;
    }

    private Object findAddressBook(Req r) {
        JSONArray register = new JSONArray(), vipList = new JSONArray();
        for (Object value : r.p.values()) {
            JSONArray contacts;
            try { contacts = value instanceof JSONArray ? (JSONArray) value : JSON.parseArray(String.valueOf(value)); } catch (RuntimeException e) { continue; }
            if (contacts == null) continue;
            for (Object c : contacts) {
                if (!(c instanceof JSONObject)) continue;
                JSONObject contact = (JSONObject) c;
                String tel = digits(contact.getString("tel") == null ? "" : contact.getString("tel"));
                User v = users.values().stream().filter(x -> !tel.isEmpty() && (tel.equals(x.tel) || tel.equals(x.areaCode + x.tel))).findFirst().orElse(null);
                if (v == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("name", contact.getString("name"));
                o.put("tel", contact.getString("tel"));
                (vip(v) ? vipList : register).add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("register", register);
        o.put("vip", vipList);
        return o;
    }
}
