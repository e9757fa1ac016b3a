/*
 * Stand-in for the app's backend servers (touch, merchant, saas pay) and for WeChat's OAuth API,
 * which can't be had: a small working HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). It
 * keeps its data in memory, loaded from seed.json, and computes every answer from that data and the
 * request. Paths follow Api.java under the setting "mercher.server": S/touch-provider/, S/ms,
 * S/saas, S/wx (WeChat). Data endpoints are in Endpoints.java.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

/**
 * Starts, once per JVM, a loopback HTTP server on a free port, loads seed.json into memory
 * (substituting {base}, turning relative "days time" stamps into real ones, and completing each
 * trade), registers the endpoint routes, and publishes a BiFunction in the system properties that
 * the public test helpers reach through hook(), so a copy of the class in another class loader
 * talks to the same instance. handle() drops or fails paths marked by unreachable() and
 * failNext(). It merges query and JSON body parameters into Ctx.p and finds the session by the
 * mini_token header or the SESSION cookie. It then answers with a stored file, a solid-colour PNG,
 * a 404, a raw handler body, or a code/msg/data envelope built from the handler or its ApiError.
 * All shared state is static maps guarded by locking the class; login() marks older sessions of
 * the same user offline, and Ctx.ses() reports that once with 40001.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RND = new SecureRandom();
    /** JVM-wide registry, so that a copy of this class in another class loader uses the same server. */
    private static final String HOOK = "stubserver.hook";

    static String base;
    static JsonObject seed;
    static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Routes whose handler returns the whole response body (pay, WeChat, image upload). */
    static final Set<String> RAW = new HashSet<>();

    static final Map<String, Session> sessions = new HashMap<>();
    /** phone -> {code, expiry epoch second} */
    static final Map<String, String[]> smsCodes = new HashMap<>();
    static final Map<String, String> lastSms = new HashMap<>();
    /** phone -> epoch second until which it counts as verified (reset-password-new) */
    static final Map<String, Long> verified = new HashMap<>();
    /** uuid -> {code, expiry epoch second} */
    static final Map<String, String[]> captchas = new HashMap<>();
    static String lastCaptcha;
    static final Map<String, byte[]> files = new HashMap<>();
    /** Paths whose next request fails (failNext), and paths out of reach (unreachable). */
    static final Set<String> failing = new HashSet<>();
    static final Set<String> dropping = new HashSet<>();
    static int seq;

    private static HttpServer server;

    private StubServer() {
    }

    interface Handler {
        JsonElement run(Ctx c) throws Exception;
    }

    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Session {
        String token;
        String userId;
        String roleId;
        List<String> roleIds = new ArrayList<>();
        /** WeChat identity of an app-auth not yet bound to a phone */
        JsonObject wx;
        /** Put offline by a later login of the same user elsewhere; told once with 40001. */
        boolean offline;
    }

    /** One request: merged query and body parameters, and the session it carries. */
    static final class Ctx {
        final HttpExchange ex;
        final JsonObject p = new JsonObject();
        JsonObject body = new JsonObject();
        Session ses;

        Ctx(HttpExchange ex) {
            this.ex = ex;
        }

        String s(String k) {
            return str(p, k);
        }

        /** The first non-empty of the given parameters. */
        String any(String... keys) {
            for (String k : keys) {
                if (!s(k).isEmpty()) return s(k);
            }
            return "";
        }

        Session ses() {
            if (ses != null && ses.offline) {
                sessions.remove(ses.token);
                throw new ApiError("40001", "您的账号已在其他设备登录");
            }
            if (ses == null || ses.userId == null) throw new ApiError("40003", "登录已失效，请重新登录");
            return ses;
        }

        JsonObject user() {
            return by("users", "id", ses().userId);
        }

        /** The current role: the one confirmed, else one named in the parameters, else the first. */
        JsonObject role() {
            Session s = ses();
            String id = s.roleId;
            if (id == null) {
                for (String k : new String[]{"storeId", "userId", "merchantId", "merchantManagerId", "cashier_no"}) {
                    if (s.roleIds.contains(s(k))) id = s(k);
                }
            }
            if (id == null && !s.roleIds.isEmpty()) id = s.roleIds.get(0);
            JsonObject r = by("roles", "id", id);
            if (r == null) throw new ApiError("40003", "登录已失效，请重新登录");
            return r;
        }

        JsonObject merchant() {
            return by("merchants", "merchNo", str(role(), "merchNo"));
        }
    }

    /**
     * Starts the server once per JVM on 127.0.0.1 with a free port and returns its base URL
     * "http://127.0.0.1:PORT". Sets the system property mercher.server to it unless already set.
     */
    @SuppressWarnings("unchecked")
    public static synchronized String start() {
        Object hook = System.getProperties().get(HOOK);
        if (hook instanceof BiFunction) return (String) ((BiFunction<String, Object[], Object>) hook).apply("url", null);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        load();
        Endpoints.register();
        server.createContext("/", StubServer::handle);
        server.start();
        BiFunction<String, Object[], Object> h = StubServer::hook;
        System.getProperties().put(HOOK, h);
        if (System.getProperty("mercher.server") == null) System.setProperty("mercher.server", base);
        System.out.println("[stubserver] listening on " + base);
        return base;
    }

    /** The last SMS code issued for a phone (null if none), as the user would read it off the SMS. */
    public static String lastSmsCode(String phone) {
        return (String) hook().apply("sms", new Object[]{phone});
    }

    /** The code drawn on the last image captcha issued. */
    public static String lastImageCode() {
        return (String) hook().apply("captcha", null);
    }

    /**
     * Records a successful trade made elsewhere (a POS or another device) now, as a push would
     * announce it. Returns its id.
     */
    public static String addTrade(String storeId, String pn, String payType, String payMode, String amount) {
        return (String) hook().apply("trade", new Object[]{storeId, pn, payType, payMode, amount});
    }

    /**
     * Sends a message (as the back office would) to a target: "all", a merchNo or a role id; type "4"
     * notice or "6" money-arrival record. Returns its id.
     */
    public static String addMessage(String target, String type, String title) {
        return (String) hook().apply("message", new Object[]{target, type, title});
    }

    /** Publishes a release with this version code, forced or not (as a new release would); returns the previous code. */
    public static int publishVersion(int versionCode, boolean force) {
        return (Integer) hook().apply("version", new Object[]{versionCode, force});
    }

    /** Answers the next request to this path or URL (e.g. "/ms/merchant/postscript/set") as a server error: HTTP 500. */
    public static void failNext(String url) {
        hook().apply("fail", new Object[]{pathOf(url)});
    }

    /** While on, requests to this path or URL lose their connection without an answer, as with no network. */
    public static void unreachable(String url, boolean on) {
        hook().apply("drop", new Object[]{pathOf(url), on});
    }

    /** The path of an app URL, its query (which may still hold format placeholders) aside. */
    private static String pathOf(String url) {
        return URI.create(url.split("\\?")[0]).getPath();
    }

    /** The size in bytes of the last log file uploaded, as the back office would see it; -1 for none. */
    public static int lastLogSize() {
        return (Integer) hook().apply("log", null);
    }

    @SuppressWarnings("unchecked")
    private static BiFunction<String, Object[], Object> hook() {
        start();
        return (BiFunction<String, Object[], Object>) System.getProperties().get(HOOK);
    }

    private static synchronized Object hook(String op, Object[] a) {
        switch (op) {
            case "url":
                return base;
            case "sms":
                return lastSms.get((String) a[0]);
            case "captcha":
                return lastCaptcha;
            case "version": {
                JsonObject v = seed.getAsJsonObject("version");
                int previous = v.get("versionCode").getAsInt();
                v.addProperty("versionCode", (Integer) a[0]);
                v.addProperty("forceUpdate", (Boolean) a[1] ? "Y" : "N");
                return previous;
            }
            case "fail":
                return failing.add((String) a[0]);
            case "drop":
                return (Boolean) a[1] ? dropping.add((String) a[0]) : dropping.remove(a[0]);
            case "log":
                return Endpoints.logs.isEmpty() ? -1 : Endpoints.logs.get(Endpoints.logs.size() - 1).get("size").getAsInt();
            case "message": {
                JsonObject m = new JsonObject();
                m.addProperty("id", String.valueOf(1000 + seed.getAsJsonArray("messages").size()));
                m.addProperty("target", (String) a[0]);
                m.addProperty("type", (String) a[1]);
                m.addProperty("title", (String) a[2]);
                m.addProperty("content", (String) a[2]);
                m.addProperty("publishTime", LocalDateTime.now().format(DT));
                for (String k : new String[]{"linkType", "imgLink", "linkContent", "mainContent"}) m.addProperty(k, "");
                seed.getAsJsonArray("messages").add(m);
                return str(m, "id");
            }
            default: {
                JsonObject t = new JsonObject();
                t.addProperty("storeId", (String) a[0]);
                t.addProperty("pn", (String) a[1]);
                t.addProperty("payType", (String) a[2]);
                t.addProperty("payMode", (String) a[3]);
                t.addProperty("tradeAmount", new BigDecimal((String) a[4]));
                t.addProperty("status", "1");
                return addTrade(t).get("id").getAsString();
            }
        }
    }

    // ------------------------------------------------------------------ data

    private static void load() {
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stubserver: seed.json not on the classpath", e);
        }
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        String[][] times = {{"trades", "tradeEndTime"}, {"shifts", "signInTime"}, {"shifts", "signOutTime"}, {"messages", "publishTime"}};
        for (String[] f : times) {
            for (JsonObject o : list(f[0])) o.addProperty(f[1], relative(str(o, f[1])));
        }
        for (JsonObject t : list("trades")) {
            seq = Math.max(seq, Integer.parseInt(str(t, "id")));
            fillTrade(t);
        }
    }

    /** "-1 09:15:00" = that time on the day so many days from today; "" stays "". */
    private static String relative(String v) {
        if (v.isEmpty()) return v;
        String[] dt = v.split(" ");
        return LocalDate.now().plusDays(Long.parseLong(dt[0])).atTime(LocalTime.parse(dt[1])).format(DT);
    }

    /** Completes a trade record with what follows from its terminal, store and amount. */
    static void fillTrade(JsonObject t) {
        JsonObject term = by("terminals", "pn", str(t, "pn"));
        t.addProperty("terminalType", term == null ? "APP" : str(term, "terminalType"));
        t.addProperty("terminalName", term == null ? "" : str(term, "name"));
        t.addProperty("terminalMdoel", term == null ? "" : str(term, "modelName"));
        t.addProperty("sn", term == null ? "" : str(term, "sn"));
        t.addProperty("merchNo", str(by("stores", "id", str(t, "storeId")), "merchNo"));
        if (!t.has("discountAmount")) t.addProperty("discountAmount", BigDecimal.ZERO);
        t.addProperty("realAmount", money(amount(t).subtract(t.get("discountAmount").getAsBigDecimal())));
        if (!t.has("tradeNo")) t.addProperty("tradeNo", "T" + str(t, "tradeEndTime").replaceAll("\\D", "") + str(t, "id"));
        if (!t.has("outTradeNo")) t.addProperty("outTradeNo", "O" + str(t, "tradeNo").substring(1));
        for (String k : new String[]{"remark", "cashierId", "userId"}) {
            if (!t.has(k)) t.addProperty(k, "");
        }
        for (String k : new String[]{"refundMode", "specialBusinessType"}) {
            if (!t.has(k)) t.add(k, JsonNull.INSTANCE);
        }
    }

    /** Stores a new trade (ended now unless given) and returns it. */
    static JsonObject addTrade(JsonObject t) {
        t.addProperty("id", String.valueOf(++seq));
        if (!t.has("tradeEndTime")) t.addProperty("tradeEndTime", LocalDateTime.now().format(DT));
        fillTrade(t);
        seed.getAsJsonArray("trades").add(t);
        return t;
    }

    static List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = seed.getAsJsonArray(name);
        if (a != null) a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static JsonObject by(String name, String key, String val) {
        if (val == null) return null;
        for (JsonObject o : list(name)) {
            if (val.equals(str(o, key))) return o;
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of the given fields; a missing field becomes null. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k).deepCopy() : JsonNull.INSTANCE);
        return o;
    }

    static BigDecimal amount(JsonObject t) {
        return t.get("tradeAmount").getAsBigDecimal();
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static LocalDateTime time(String v) {
        return LocalDateTime.parse(v, DT);
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static ApiError err(String code, String msg) {
        return new ApiError(code, msg);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ------------------------------------------------------------------ sessions and codes

    /** Logs the request's client in: a new session (cookie SESSION, also valid as mini_token). */
    static Session login(Ctx c, String userId, List<JsonObject> roles) {
        if (c.ses != null) sessions.remove(c.ses.token);
        for (Session o : sessions.values()) o.offline |= userId != null && userId.equals(o.userId);
        Session s = new Session();
        s.token = newToken();
        s.userId = userId;
        for (JsonObject r : roles) s.roleIds.add(str(r, "id"));
        sessions.put(s.token, s);
        c.ses = s;
        c.ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + s.token + "; Path=/; HttpOnly");
        return s;
    }

    static void sendSms(String phone) {
        String code = String.format("%04d", RND.nextInt(10000));
        smsCodes.put(phone, new String[]{code, String.valueOf(now() + 300)});
        lastSms.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
    }

    static void checkSms(String phone, String code, boolean consume) {
        String[] c = smsCodes.get(phone);
        if (c == null || Long.parseLong(c[1]) < now() || !c[0].equals(code)) throw err("99999", "验证码错误或已过期");
        if (consume) smsCodes.remove(phone);
    }

    /** A new 4-digit image captcha: {img: Base64 PNG, uuid}. */
    static JsonObject captcha() throws IOException {
        String code = String.format("%04d", RND.nextInt(10000));
        String uuid = newToken();
        captchas.put(uuid, new String[]{code, String.valueOf(now() + 300)});
        lastCaptcha = code;
        JsonObject o = new JsonObject();
        o.addProperty("img", Base64.getEncoder().encodeToString(digitsPng(code)));
        o.addProperty("uuid", uuid);
        return o;
    }

    static void checkCaptcha(String uuid, String code) {
        String[] c = captchas.remove(uuid);
        if (c == null || Long.parseLong(c[1]) < now() || !c[0].equalsIgnoreCase(code)) throw err("99999", "图片验证码错误");
    }

    /** Decrypts Base64(RSA/ECB/PKCS1Padding(password)) with the private key of seed.json. */
    static String decryptPassword(String b64) {
        try {
            byte[] key = Base64.getDecoder().decode(str(seed, "rsaPrivateKey"));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw err("99999", "密码解密失败");
        }
    }

    /**
     * The pay sign: keys ascending except "sign", null values skipped, "k=v" joined by "&"; a
     * nested object is written as its own "k2=v2&..." (ascending, null as "null"); then the key
     * is appended and the upper-case hex MD5 taken. Null when right (or no key is configured).
     */
    static String signError(JsonObject b) {
        String key = str(seed, "signKey");
        if (key.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted(b).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue().isJsonNull()) continue;
            String v;
            if (e.getValue().isJsonObject()) {
                StringBuilder n = new StringBuilder();
                for (Map.Entry<String, JsonElement> f : sorted(e.getValue().getAsJsonObject()).entrySet()) {
                    n.append(n.length() == 0 ? "" : "&").append(f.getKey()).append('=')
                            .append(f.getValue().isJsonNull() ? "null" : f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                }
                v = n.toString();
            } else {
                v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            }
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(v);
        }
        sb.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString().equals(str(b, "sign")) ? null : "签名错误";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static TreeMap<String, JsonElement> sorted(JsonObject o) {
        TreeMap<String, JsonElement> m = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue());
        return m;
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange ex) throws IOException {
        synchronized (StubServer.class) {
            if (dropping.contains(ex.getRequestURI().getPath())) {
                ex.close();
                return;
            }
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).trim();
            Ctx c = new Ctx(ex);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) c.p.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) c.body = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
                if (!e.getValue().isJsonNull() && !(c.p.has(e.getKey()) && str(c.body, e.getKey()).isEmpty())) c.p.add(e.getKey(), e.getValue());
            }
            synchronized (StubServer.class) {
                c.ses = findSession(ex);
                Handler h = ROUTES.get(path);
                if (failing.remove(path)) {
                    status = 500;
                    out = envelope("10001", "服务器内部错误", null);
                } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                    type = "application/octet-stream";
                    out = files.get(path.substring(7));
                } else if (path.matches("/img/[0-9a-fA-F]{6}\\.png")) {
                    type = "image/png";
                    int rgb = Integer.parseInt(path.substring(5, 11), 16);
                    int[] px = new int[64 * 64];
                    Arrays.fill(px, rgb);
                    out = png(64, 64, px);
                } else if (h == null) {
                    status = 404;
                    out = envelope("404", "接口不存在: " + path, null);
                } else if (RAW.contains(path)) {
                    try {
                        out = GSON.toJson(h.run(c)).getBytes(StandardCharsets.UTF_8);
                    } catch (ApiError e) {
                        status = 400;
                        JsonObject o = new JsonObject();
                        o.addProperty("return_code", "FAIL");
                        o.addProperty("return_msg", e.getMessage());
                        out = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
                    }
                } else {
                    try {
                        out = envelope("10000", "成功", h.run(c));
                    } catch (ApiError e) {
                        out = envelope(e.code, e.getMessage(), null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = envelope("10001", "服务器内部错误: " + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Session findSession(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("mini_token");
        Session h = t == null ? null : sessions.get(t);
        if (h != null && !h.offline) return h;
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String kv : line.split(";")) {
                    kv = kv.trim();
                    if (kv.startsWith("SESSION=") && sessions.containsKey(kv.substring(8))) return sessions.get(kv.substring(8));
                }
            }
        }
        return h;
    }

    private static byte[] envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ images

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The digits drawn 6x scaled, dark on light. */
    static byte[] digitsPng(String code) throws IOException {
        int s = 6, w = (code.length() * 4 + 1) * s, h = 7 * s;
        int[] px = new int[w * h];
        Arrays.fill(px, 0xEEEEEE);
        for (int i = 0; i < code.length(); i++) {
            String f = DIGITS[code.charAt(i) - '0'];
            for (int b = 0; b < 15; b++) {
                if (f.charAt(b) != '1') continue;
                for (int y = 0; y < s; y++) {
                    for (int x = 0; x < s; x++) px[((b / 3 + 1) * s + y) * w + (i * 4 + 1 + b % 3) * s + x] = 0x333366;
                }
            }
        }
        return png(w, h, px);
    }

    static byte[] png(int w, int h, int[] px) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ------------------------------------------------------------------ small helpers for endpoints

    static JsonPrimitive p(String v) {
        return new JsonPrimitive(v);
    }

    static Set<String> csv(String v) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : v.split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static int num(String v, int def) {
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < page * size; i++) a.add(rows.get(i));
        return a;
    }
}
