package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (the real one cannot be reached here): a small HTTP server on
 * 127.0.0.1 serving every path of the app's Retrofit interfaces, the version check and the APK,
 * with in-memory state (captchas per session cookie, SMS codes, users and tokens, goods from
 * goods.json, orders, comments, rates, reports). Captcha and SMS codes are printed on its console.
 * WeChat login takes the code as the WeChat identity. pay/check is a billing stand-in: it answers
 * unpaid, as {@link #isPaid(String)} does; only a subclass (test code) can make it answer paid.
 * Start alone (from the project folder, with Gson on the class path):
 * {@code java -cp <gson jar> stubs/server/server/BackendStub.java [--port N] [--version N]}.
 */
public class BackendStub {

    static final String APP_ID = "wx0000000000000000";
    static final String PARTNER_ID = "1900000000";
    static final String PAY_KEY = "standinkey";

    static class Account {
        String userId, phone, nickname, avatar, token;
        transient String p, wx;
        transient Instant until;
    }

    static class Comment {
        String _id, qId, userId, content;
        Set<String> rates = new HashSet<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private int version = 18;
    private String description = "";
    private String lastCaptcha;
    private final Map<String, String> captchas = new HashMap<>();      // session -> code
    private final Map<String, String> captchaImages = new ConcurrentHashMap<>(); // image id -> code
    private final Map<String, String> smsCodes = new HashMap<>();      // phone + "|" + to -> code
    private final Map<String, String> lastSms = new HashMap<>();       // phone -> code
    private final Map<String, Account> users = new HashMap<>();        // token -> user
    private final Map<String, Map<String, String>> goods = new LinkedHashMap<>();
    private final Map<String, String[]> orders = new HashMap<>();      // id -> {token, goodsId, paid}
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> reports = new ArrayList<>();
    private int ids = 10000;

    public BackendStub start(int port) {
        try {
            List<Map<String, String>> list = gson.fromJson(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("backend.goods", "stubs/server/goods.json"))), StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, String>>>() { }.getType());
            for (Map<String, String> g : list) {
                goods.put(g.get("_id"), g);
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Sets the newest app version offered by GET version. */
    public synchronized void setVersion(int version, String description) {
        this.version = version;
        this.description = description;
    }

    /** Billing stand-in: no payment is ever seen here. */
    protected boolean isPaid(String orderId) {
        return false;
    }

    private void handle(HttpExchange ex) throws IOException {
        String sid = null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookie == null ? new String[0] : cookie.split(";")) {
            if (c.trim().startsWith("sid=")) {
                sid = c.trim().substring(4);
            }
        }
        if (sid == null) {
            sid = UUID.randomUUID().toString();
        }
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("captcha/")) {
            out = png(captchaImages.get(path.substring(8)));
            type = "image/png";
        } else if (path.equals("apk/app.apk")) {
            out = new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            type = "application/vnd.android.package-archive";
        } else {
            JsonObject body = gson.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            Map<String, String> q = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : query == null ? new String[0] : query.split("&")) {
                String[] p = kv.split("=", 2);
                q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Object res;
            synchronized (this) {
                res = answer(path, body == null ? new JsonObject() : body, q, sid,
                        auth == null ? null : users.get(auth.replaceFirst("^Bearer ", "")));
            }
            out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private Map<String, Object> answer(String path, JsonObject b, Map<String, String> q, String sid, Account me) {
        String phone = str(b, "phone");
        switch (path) {
            case "captcha": {
                String code = digits(4), img = UUID.randomUUID().toString();
                captchas.put(sid, code);
                captchaImages.put(img + ".png", code);
                lastCaptcha = code;
                System.out.println("captcha " + code);
                return ok(url() + "captcha/" + img + ".png");
            }
            case "user/code": {
                String expected = captchas.remove(sid);
                if (expected == null || !expected.equalsIgnoreCase(str(b, "captcha"))) {
                    return fail(403, "图形验证码错误");
                }
                String code = digits(6);
                smsCodes.put(phone + "|" + str(b, "to"), code);
                lastSms.put(phone, code);
                System.out.println("SMS code " + code + " for " + phone + " (" + str(b, "to") + ")");
                return ok(null);
            }
            case "user/register": {
                if (!checkSms(phone, "register", str(b, "code"))) {
                    return fail(403, "短信验证码错误");
                }
                if (byPhone(phone) != null) {
                    return fail(409, "手机号已注册");
                }
                if (str(b, "p").isEmpty()) {
                    return fail(400, "密码不能为空");
                }
                Account a = newAccount();
                a.phone = phone;
                a.p = str(b, "p");
                a.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                return ok(user(a));
            }
            case "user/login": {
                Account a = byPhone(phone);
                return a == null || !a.p.equals(str(b, "p")) ? fail(401, "手机号或密码错误") : ok(user(a));
            }
            case "user/wxlogin": {
                String wx = str(b, "code");
                if (wx.isEmpty()) {
                    return fail(400, "微信登录失败");
                }
                for (Account a : users.values()) {
                    if (wx.equals(a.wx)) {
                        return ok(user(a));
                    }
                }
                Account a = newAccount();
                a.wx = wx;
                a.nickname = "微信用户" + a.userId;
                return ok(user(a));
            }
            case "pwd/reset": {
                Account a = byPhone(phone);
                if (!checkSms(phone, "resetPwd", str(b, "code")) || a == null) {
                    return fail(403, "验证码错误或手机号未注册");
                }
                a.p = digits(8);
                System.out.println("new password of " + phone + ": " + a.p);
                return ok(a.p);
            }
            case "version": {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("version", version);
                v.put("description", description);
                v.put("apkUrl", url() + "apk/app.apk");
                return ok(v);
            }
            case "goods/list":
                return ok(goods.values());
            case "comment/query": {
                List<Object> page = new ArrayList<>();
                int size = Integer.parseInt(q.get("size")), from = Integer.parseInt(q.get("page")) * size;
                for (int i = comments.size() - 1, n = 0; i >= 0 && page.size() < size; i--) {
                    Comment c = comments.get(i);
                    if (c.qId.equals(q.get("qId")) && n++ >= from) {
                        Account a = byId(c.userId);
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("_id", c._id);
                        m.put("userId", c.userId);
                        m.put("avatar", a == null ? null : a.avatar);
                        m.put("nickname", a == null ? null : a.nickname);
                        m.put("content", c.content);
                        m.put("rate", me != null && c.rates.contains(me.userId));
                        m.put("rateCount", c.rates.size());
                        page.add(m);
                    }
                }
                return ok(page);
            }
            case "report/add":
                reports.add(new String[]{str(b, "cId"), str(b, "qId"), me == null ? null : me.userId});
                return ok(null);
            default:
        }
        if (me == null) {
            return fail(401, "请先登录");
        }
        switch (path) {
            case "user/auth":
                return ok(user(me));
            case "user/modify": {
                String name = str(b, "nickName");
                if (name.isEmpty()) {
                    return fail(601, "昵称不能为空");
                }
                if (name.length() > 20) {
                    return fail(602, "昵称太长");
                }
                me.nickname = name;
                return ok(user(me));
            }
            case "user/delete":
                users.remove(me.token);
                return ok(null);
            case "pay/order": {
                if (!goods.containsKey(str(b, "id"))) {
                    return fail(404, "商品不存在");
                }
                String id = "o" + ++ids;
                orders.put(id, new String[]{me.token, str(b, "id"), "false"});
                Map<String, String> o = new LinkedHashMap<>();
                o.put("appid", APP_ID);
                o.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                o.put("package", "Sign=WXPay");
                o.put("partnerid", PARTNER_ID);
                // The prepay id is made up here from the clock and the order id, whereas a WeChat
                // Pay backend gets it from WeChat Pay's order request. The sign below is also
                // computed with a fixed key, not a merchant's key.
                o.put("prepayid", "wx" + System.currentTimeMillis() + id);
                o.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder s = new StringBuilder();
                o.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("orderId", id);
                r.put("appId", o.get("appid"));
                r.put("partnerId", o.get("partnerid"));
                r.put("prepayId", o.get("prepayid"));
                r.put("nonceStr", o.get("noncestr"));
                r.put("timeStamp", o.get("timestamp"));
                r.put("packageValue", o.get("package"));
                r.put("sign", md5(s + "key=" + PAY_KEY));
                return ok(r);
            }
            case "pay/check": {
                String[] o = orders.get(str(b, "id"));
                if (o == null || !o[0].equals(me.token)) {
                    return fail(404, "订单不存在");
                }
                Map<String, Object> r = new LinkedHashMap<>();
                if (o[2].equals("false") && isPaid(str(b, "id"))) {
                    o[2] = "true";
                    Instant from = me.until != null && me.until.isAfter(Instant.now()) ? me.until : Instant.now();
                    me.until = from.plus(Long.parseLong(goods.get(o[1]).get("expire_time")), ChronoUnit.DAYS);
                }
                r.put("pay_status", o[2].equals("true"));
                r.put("user", o[2].equals("true") ? user(me) : null);
                return ok(r);
            }
            case "comment/add": {
                if (str(b, "content").isEmpty()) {
                    return fail(400, "评论不能为空");
                }
                Comment c = new Comment();
                c._id = "c" + ++ids;
                c.qId = str(b, "qId");
                c.userId = me.userId;
                c.content = str(b, "content");
                comments.add(c);
                Map<String, Object> r = ok(null);
                r.put("message", "评论成功");
                return r;
            }
            case "rate/add":
            case "rate/delete":
                for (Comment c : comments) {
                    if (c._id.equals(str(b, "cId"))) {
                        if (path.equals("rate/add")) {
                            c.rates.add(me.userId);
                        } else {
                            c.rates.remove(me.userId);
                        }
                        return ok(null);
                    }
                }
                return fail(404, "评论不存在");
            default:
                return fail(404, "no such path: " + path);
        }
    }

    private Account newAccount() {
        Account a = new Account();
        a.userId = String.valueOf(++ids);
        a.token = UUID.randomUUID().toString();
        users.put(a.token, a);
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : users.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account byId(String id) {
        for (Account a : users.values()) {
            if (a.userId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private boolean checkSms(String phone, String to, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone + "|" + to)) && smsCodes.remove(phone + "|" + to) != null;
    }

    private Map<String, Object> user(Account a) {
        Map<String, Object> u = gson.fromJson(gson.toJson(a), new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        boolean expire = a.until == null || a.until.isBefore(Instant.now());
        u.put("expire", expire);
        u.put("expire_time", expire ? null : a.until.truncatedTo(ChronoUnit.MILLIS).toString().replaceFirst("(:\\d\\d)Z$", "$1.000Z"));
        return u;
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        while (s.length() < n) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 200);
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> fail(int status, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("message", message);
        return r;
    }

    private static String md5(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                h.append(String.format("%02X", x));
            }
            return h.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A 100x40 picture with one bar per digit of the code, its height the digit. */
    private static byte[] png(String code) throws IOException {
        if (code == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                int i = x / 25, d = code.charAt(i) - '0';
                img.setRGB(x, y, x % 25 > 4 && x % 25 < 20 && y >= 36 - d * 4 ? 0x3366cc : 0xeeeeee);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) {
        int port = 0, version = 18;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--version")) {
                version = Integer.parseInt(args[i + 1]);
            }
        }
        BackendStub stub = new BackendStub().start(port);
        stub.setVersion(version, "新版本 " + version);
        System.out.println("Backend stand-in at " + stub.url());
    }
}
