// Stands in for the app's backend hosts (REST API, WebSocket, walking routes) on loopback, for tests and tries.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The stub backend. Requests: POST {base}path with the nonce in a request header (plain, or RSA under
 * {@link #getPublicKey()}) and the body Base64(AES-128-CBC(JSON params, key = nonce, iv "abcdefghijklmnop"));
 * plain JSON or form bodies are read too. Replies: the {err, msg, data} envelope, encrypted with the
 * request's nonce (headers x-safe-body: 1, x-safe-request-id: nonce) when the request carried one.
 */
public final class StubServer {
    private static final String IV = "abcdefghijklmnop";
    private static final List<String> PLAIN_HEADERS = List.of("x-safe-token", "user-agent", "content-type", "content-lang",
            "connection", "cookie", "host", "content-length", "accept-encoding", "accept", "transfer-encoding");

    private final KeyPair keys;
    private final Path dataDir;
    private final List<String> log = new ArrayList<>();
    private final List<String> pushes = new ArrayList<>();
    private Backend backend;
    private HttpServer http;
    private ExecutorService pool;
    private Ws ws;

    public StubServer() { this(findDataDir()); }

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keys = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : (port == 0 ? 0 : port + 1);
        StubServer s = new StubServer();
        s.start(port, wsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("API base URL:   " + s.getBaseUrl());
        System.out.println("WebSocket URL:  " + s.getWsUrl());
        System.out.println("Directions URL: " + s.getDirectionsUrl());
        System.out.println("Public key:     " + s.getPublicKeyBase64());
        System.out.println("Device return:  " + s.getRootUrl() + "_device/return?battery=<id>&cabinet=<code>");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts HTTP on port (0 = any free port) and the WebSocket on a free port. */
    public StubServer start(int port) { return start(port, 0); }

    public synchronized StubServer start(int port, int wsPort) {
        try {
            backend = new Backend(dataDir, this::push, this::log);
            InetAddress lo = InetAddress.getLoopbackAddress();
            http = HttpServer.create(new InetSocketAddress(lo, port), 0);
            http.createContext("/", this::handle);
            pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server-http"); t.setDaemon(true); return t; });
            http.setExecutor(pool);
            http.start();
            backend.base = getRootUrl();
            ws = new Ws(new InetSocketAddress(lo, wsPort));
            ws.start();
            if (!ws.started.await(10, TimeUnit.SECONDS) || ws.boundPort == 0) throw new IOException("WebSocket server did not start");
            log("stub server on " + getBaseUrl() + ", WebSocket on " + getWsUrl());
            return this;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (ws != null) {
            try { ws.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        if (backend != null) backend.shutdown();
        http = null;
        pool = null;
        ws = null;
    }

    public int getPort() { return http.getAddress().getPort(); }
    public int getWsPort() { return ws.boundPort; }
    /** Server root, e.g. http://127.0.0.1:8080/ (test pages, files, images). */
    public String getRootUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    /** For Constants.apiBaseUrl. */
    public String getBaseUrl() { return getRootUrl() + "v1/"; }
    /** For the URL WebSocketManager connects to. */
    public String getWsUrl() { return "ws://127.0.0.1:" + getWsPort() + "/production"; }
    /** For Constants.directionsUrl. */
    public String getDirectionsUrl() { return getRootUrl() + "maps/api/directions/json"; }
    /** The server's RSA public key, for CryptoUtils.publicKey. */
    public PublicKey getPublicKey() { return keys.getPublic(); }
    /** The same key as Base64 X.509 text, as CryptoUtils.parsePublicKey reads it. */
    public String getPublicKeyBase64() { return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()); }

    // ------------------------------------------------------------------ test hooks

    /** Last SMS code sent to this phone (any type), or null. */
    public String lastSmsCode(String areaCode, String tel) { return backend.lastSmsCode(areaCode, tel); }
    public String lastSmsCode() { return backend.lastSmsCode(null, null); }
    public String lastEmailCode(String email) { return backend.lastEmailCode(email); }
    public String lastEmailCode() { return backend.lastEmailCode(null); }

    /** Creates the user on first use (as auth/login does) and returns a fresh login token for x-safe-token. */
    public String login(String areaCode, String tel) {
        synchronized (backend) {
            return backend.issueToken(backend.findOrCreate(areaCode.replaceAll("[^0-9]", ""), tel.replaceAll("[^0-9]", "")));
        }
    }

    public void expireToken(String token) { backend.expireToken(token); }

    /** The user's x/user/stateInfo object, found by id or phone number; null if none. */
    public JSONObject userInfo(String idOrTel) {
        synchronized (backend) {
            Backend.User u = backend.user(idOrTel);
            return u == null ? null : JSON.parseObject(JSON.toJSONString(backend.userInfo(u)));
        }
    }

    /** Id of the last payment left waiting for the billing side (card, Google Pay, WeChat, Alipay). */
    public String lastPaymentId() { return backend.lastPaymentId(); }
    /** Billing: the waiting payment succeeds; its effect applies and a WebSocket "pay" 1 goes out. */
    public boolean setPaid(String paymentId) { return backend.settlePayment(paymentId, true); }
    public boolean setPaymentFailed(String paymentId) { return backend.settlePayment(paymentId, false); }

    /** Device: a power bank pushed into a cabinet; ends its order. Returns the order id or null. */
    public String returnPowerBank(String battery, String cabinet) { return backend.insertPowerBank(battery, cabinet, true); }
    /** Device: as returnPowerBank, but the cabinet's report is lost (x/order/tryToReturn then finds it). */
    public String insertPowerBankUnreported(String battery, String cabinet) { return backend.insertPowerBank(battery, cabinet, false); }
    /** Delay before a cabinet ejects a rented power bank (0 = at once, within x/order/rent). */
    public void setEjectDelayMillis(long millis) { backend.ejectDelayMillis = millis; }
    public void setEjectFails(boolean fails) { backend.ejectFails = fails; }

    /** Operator: marks the order as under review (fault "1") or clears that (fault "2"); pushes the order. */
    public boolean setOrderFault(String orderId, boolean fault) { return backend.setFault(orderId, fault); }
    /** Operator: refunds up to amount cents of a paid order (paymentStatus "4") the way it was paid; pushes the order. */
    public boolean refundOrder(String orderId, long amount) { return backend.refund(orderId, amount); }
    /** KYC provider: the user's identity check passes (certification "3"). */
    public boolean approveKyc(String userId) { return backend.approveKyc(userId); }
    public void addNotice(String userId, String title, String text) { backend.addNotice(userId, title, text); }
    /** Moves the server's clock forward (rental durations, token and code expiry). */
    public void advanceClock(long millis) { backend.advance(millis); }
    public List<JSONObject> feedback() { return backend.feedback(); }

    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }
    /** Operator: sends a WebSocket message (order, pay, notice, reward ...) to the user's bound connections. */
    public void pushTo(String userId, String action, Object data) { push(userId, action, data); }
    /** Network: drops every open WebSocket connection; while refuse is set, new handshakes are turned down. */
    public void dropWebSockets(boolean refuse) {
        Ws w = ws;
        w.refuse = refuse;
        for (WebSocket conn : w.conns.values()) conn.close(1001, "going away");
    }
    /** WebSocket handshakes asked for so far (taken or turned down). */
    public int webSocketHandshakes() { return ws.handshakes.get(); }
    /** WebSocket messages sent, as "userId action data". */
    public List<String> pushes() { synchronized (pushes) { return new ArrayList<>(pushes); } }

    void log(String line) {
        synchronized (log) { log.add(line); }
        System.out.println("[stub-server] " + line);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("v1/")) path = path.substring(3);
            if (path.equals("maps/api/directions/json")) {
                directions(ex, q);
            } else if (path.equals("_device/return")) {
                String id = backend.insertPowerBank(q.getOrDefault("battery", ""), q.getOrDefault("cabinet", ""), !"0".equals(q.get("report")));
                send(ex, 200, "application/json", JSON.toJSONString(Map.of("ok", true, "orderId", id == null ? "" : id)), null);
            } else if (path.startsWith("_billing/")) {
                billing(ex, path, q);
            } else if (path.startsWith("_kyc/")) {
                String uid = path.substring(5);
                if (q.containsKey("approve")) backend.approveKyc(uid);
                page(ex, "Identity check", "User " + uid + ". <a href=\"?approve=1\">Approve</a>");
            } else if (path.equals("_publicKey")) {
                send(ex, 200, "text/plain", getPublicKeyBase64(), null);
            } else if (path.startsWith("files/") && backend.file(path.substring(6)) != null) {
                byte[] b = backend.file(path.substring(6));
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            } else if (path.startsWith("img/")) {
                image(ex, path);
            } else if (backend.knows(path)) {
                api(ex, path);
            } else {
                send(ex, 404, "text/plain", "not found: " + path, null);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            send(ex, 400, "application/json", JSON.toJSONString(Map.of("ok", false, "error", String.valueOf(e.getMessage()))), null);
        } catch (RuntimeException e) {
            log("error: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain", "server error", null);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Headers h = ex.getRequestHeaders();
        Backend.Req r = new Backend.Req();
        r.token = h.getFirst("x-safe-token") == null ? "" : h.getFirst("x-safe-token").trim();
        r.device = deviceInfo(h.getFirst("User-Agent"));
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = h.getFirst("Content-Type") == null ? "" : h.getFirst("Content-Type");
        if (type.startsWith("multipart/")) multipart(body, type, r);
        else {
            r.nonce = nonceFromHeaders(h);
            r.p = params(new String(body, StandardCharsets.UTF_8).trim(), r);
        }
        JSONObject env = new JSONObject(true);
        String json;
        synchronized (backend) {
            try {
                Object data = backend.call(path, r);
                env.put("err", 0);
                env.put("msg", "ok");
                env.put("data", data);
            } catch (Backend.ApiError e) {
                env.put("err", e.code);
                env.put("msg", e.getMessage());
                env.put("data", null);
            }
            json = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        }
        log(ex.getRequestMethod() + " " + path + " " + r.p.toJSONString() + (r.user == null ? "" : " user " + r.user.id) + " -> " + env.get("err")
                + (r.nonce == null ? " (plain)" : ""));
        if (r.nonce != null) send(ex, 200, "text/plain", aesEncrypt(json, r.nonce), r.nonce);
        else send(ex, 200, "application/json", json, null);
    }

    private static void send(HttpExchange ex, int code, String type, String text, String nonce) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        if (nonce != null) {
            ex.getResponseHeaders().set("x-safe-body", "1");
            ex.getResponseHeaders().set("x-safe-request-id", nonce);
        }
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static void page(HttpExchange ex, String title, String html) throws IOException {
        send(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + html + "</p></body></html>", null);
    }

    private void billing(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("_billing/paid/") || path.startsWith("_billing/failed/")) {
            boolean done = backend.settlePayment(id, path.startsWith("_billing/paid/"));
            send(ex, done ? 200 : 404, "application/json", JSON.toJSONString(Map.of("ok", done)), null);
        } else {
            page(ex, "Payment " + id, "<a href=\"/_billing/paid/" + id + "\">Pay</a> | <a href=\"/_billing/failed/" + id + "\">Decline</a>");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, String> deviceInfo(String ua) {
        Map<String, String> m = new HashMap<>();
        try {
            if (ua != null) m.putAll(query(new String(Base64.getDecoder().decode(ua.trim()), StandardCharsets.UTF_8)));
            m.values().removeIf("null"::equals);
        } catch (IllegalArgumentException ignored) {
        }
        return m;
    }

    // ------------------------------------------------------------------ request forms

    private String nonceFromHeaders(Headers h) {
        String found = null;
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            if (PLAIN_HEADERS.contains(e.getKey().toLowerCase())) continue;
            for (String v : e.getValue()) {
                String n = asNonce(v);
                if (n != null && (found == null || e.getKey().toLowerCase().startsWith("x-safe-"))) found = n;
            }
        }
        return found;
    }

    /** The nonce if value is one (16 letters/digits) or is one RSA-encrypted under the server's key. */
    private String asNonce(String value) {
        if (value == null) return null;
        String v = value.trim();
        if (v.matches("[0-9A-Za-z]{16}")) return v;
        if (v.length() < 100) return null;
        String plain = rsaDecrypt(v);
        return plain != null && plain.matches("[0-9A-Za-z]{16}") ? plain : null;
    }

    private JSONObject params(String text, Backend.Req r) {
        if (text.isEmpty()) return new JSONObject();
        JSONObject p = r.nonce == null ? null : jsonOrNull(aesDecrypt(text, r.nonce));
        if (p == null && r.nonce != null && text.contains("%")) p = jsonOrNull(aesDecrypt(URLDecoder.decode(text, StandardCharsets.UTF_8), r.nonce));
        if (p != null) return p;
        if (text.startsWith("{")) return JSON.parseObject(text);
        if (r.nonce == null && text.length() >= 24 && text.matches("[A-Za-z0-9+/]+=*")) {
            log("request body looks encrypted but no header carries a nonce this server can read (is CryptoUtils.publicKey this server's key?)");
        }
        Map<String, String> form = query(text);
        if (r.nonce == null) for (String v : form.values()) if (r.nonce == null) r.nonce = asNonce(v);
        if (r.nonce != null) {
            for (String v : form.values()) {
                JSONObject inner = jsonOrNull(aesDecrypt(v, r.nonce));
                if (inner != null) return inner;
            }
        }
        return new JSONObject(new LinkedHashMap<>(form));
    }

    private static JSONObject jsonOrNull(String s) {
        if (s == null || !s.trim().startsWith("{")) return null;
        try { return JSON.parseObject(s); } catch (RuntimeException e) { return null; }
    }

    private static void multipart(byte[] body, String type, Backend.Req r) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (head.contains("filename=")) {
                r.fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                r.file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                r.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ------------------------------------------------------------------ crypto (the server side of CryptoUtils)

    static String aesEncrypt(String plain, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesDecrypt(String b64, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8).replace("\0", "");
        } catch (Exception e) {
            return null;
        }
    }

    /** Reverses CryptoUtils.encryptRsa: Base64 of RSA/ECB/PKCS1 blocks, one per 117 input bytes. */
    String rsaDecrypt(String b64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(b64);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += 128) out.write(c.doFinal(data, off, Math.min(128, data.length - off)));
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ walking route

    private void directions(HttpExchange ex, Map<String, String> q) throws IOException {
        // Only "lat,lng" pairs are read for origin and destination; the public Google Directions
        // API also accepts addresses and place ids, but here anything else gives no route and an
        // INVALID_REQUEST status. The mode query parameter is ignored, so the reply is always a
        // walking route, whereas that API defaults to driving.
        double[] a = latLng(q.get("origin")), b = latLng(q.get("destination"));
        JSONObject reply = new JSONObject(true);
        JSONArray routes = new JSONArray();
        if (a != null && b != null) {
            // The route is the great-circle line from origin to destination, not a path along
            // streets as that API returns. For example, two points 1200 m apart give 24 points at
            // even spacing, a 1.2 km distance and a duration of 857 s (14 mins) at 1.4 m/s.
            double metres = Math.round(haversineMetres(a, b));
            int steps = (int) Math.max(1, Math.min(50, metres / 50));
            List<double[]> points = new ArrayList<>();
            for (int i = 0; i <= steps; i++) points.add(new double[]{a[0] + (b[0] - a[0]) * i / steps, a[1] + (b[1] - a[1]) * i / steps});
            long seconds = Math.round(metres / 1.4);
            JSONObject leg = new JSONObject(true), route = new JSONObject(true), line = new JSONObject();
            leg.put("distance", Map.of("value", (long) metres, "text", metres >= 1000 ? String.format("%.1f km", metres / 1000) : (long) metres + " m"));
            leg.put("duration", Map.of("value", seconds, "text", Math.max(1, seconds / 60) + " mins"));
            leg.put("start_location", Map.of("lat", a[0], "lng", a[1]));
            leg.put("end_location", Map.of("lat", b[0], "lng", b[1]));
            line.put("points", encodePolyline(points));
            route.put("legs", List.of(leg));
            route.put("overview_polyline", line);
            route.put("summary", "straight line");
            routes.add(route);
        }
        reply.put("status", routes.isEmpty() ? "INVALID_REQUEST" : "OK");
        reply.put("routes", routes);
        JSONObject data = new JSONObject(true);
        data.put("status", reply.get("status"));
        data.put("routes", routes);
        // The err, msg and data keys, with status and routes copied under data, are extra to the
        // Directions API reply. They let this reply also be read through the app's {err, msg,
        // data} envelope.
        reply.put("err", routes.isEmpty() ? 1 : 0);
        reply.put("msg", routes.isEmpty() ? "origin and destination are required as lat,lng" : "ok");
        reply.put("data", data);
        log("GET directions " + q.get("origin") + " -> " + q.get("destination"));
        send(ex, 200, "application/json", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect), null);
    }

    private static double[] latLng(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        try { return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null; } catch (NumberFormatException e) { return null; }
    }

    private static double haversineMetres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** The encoded polyline format (1e5 steps, zig-zag, 5-bit groups + 63) that common/PolylineDecoder reads. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ------------------------------------------------------------------ images

    private static void image(HttpExchange ex, String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x808080 | (path.hashCode() & 0x7f7f7f));
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
    }

    // ------------------------------------------------------------------ WebSocket

    private void push(String uid, String action, Object data) {
        JSONObject m = new JSONObject(true);
        m.put("action", action);
        m.put("data", data);
        String text = JSON.toJSONString(m, SerializerFeature.DisableCircularReferenceDetect);
        synchronized (pushes) { pushes.add(uid + " " + action + " " + JSON.toJSONString(data)); }
        Ws w = ws;
        if (w == null) return;
        for (String client : backend.clientsOf(uid)) {
            WebSocket conn = w.conns.get(client);
            if (conn != null && conn.isOpen()) conn.send(text);
        }
    }

    private final class Ws extends WebSocketServer {
        final Map<String, WebSocket> conns = new ConcurrentHashMap<>();
        final CountDownLatch started = new CountDownLatch(1);
        volatile int boundPort;
        volatile boolean refuse;
        final java.util.concurrent.atomic.AtomicInteger handshakes = new java.util.concurrent.atomic.AtomicInteger();

        Ws(InetSocketAddress address) {
            super(address);
            setReuseAddr(true);
        }

        @Override public org.java_websocket.handshake.ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn,
                org.java_websocket.drafts.Draft draft, ClientHandshake request) throws org.java_websocket.exceptions.InvalidDataException {
            handshakes.incrementAndGet();
            if (refuse) throw new org.java_websocket.exceptions.InvalidDataException(503, "unavailable");
            return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String id = Long.toString(System.nanoTime(), 36) + Integer.toString((int) (Math.random() * 1e6), 36);
            conn.setAttachment(id);
            conns.put(id, conn);
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            String id = conn.getAttachment();
            if (id != null) {
                conns.remove(id);
                backend.clientGone(id);
            }
        }

        @Override public void onMessage(WebSocket conn, String message) {
            try {
                JSONObject m = JSON.parseObject(message);
                if ("connectionId".equals(m.getString("action"))) {
                    JSONObject reply = new JSONObject(true);
                    reply.put("action", "connectionId");
                    reply.put("data", conn.<String>getAttachment());
                    conn.send(reply.toJSONString());
                }
            } catch (RuntimeException ignored) {
            }
        }

        @Override public void onError(WebSocket conn, Exception ex) {
            log("WebSocket error: " + ex);
            started.countDown();
        }

        @Override public void onStart() {
            boundPort = getPort();
            started.countDown();
        }
    }

    // ------------------------------------------------------------------ data folder

    private static Path findDataDir() {
        String p = System.getProperty("stubs.server.data");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server");
            if (Files.exists(c.resolve("shops.json"))) return c;
        }
        throw new IllegalStateException("stubs/server/shops.json not found; set -Dstubs.server.data=<folder>");
    }
}
