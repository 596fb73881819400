// Stand-in for the app's server: the API and web pages on 127.0.0.1, state in memory, seeded from /stubserver/seed.json.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves a local HTTP API whose state is held in memory and seeded from a bundled JSON resource,
 * with {base} replaced by the server's own URL. handle sends GET /uploads/ to stored bytes, GET
 * /web/ to a page titled with the path and query, and every POST to api. api switches on the path
 * and builds a Code/Message/Data reply under the server's lock. Replies with Code 404 or 401 keep
 * that HTTP status, other codes go out as 200, and thrown errors become a 500 reply. Login issues
 * an access token that caller accepts until tokenTtlSeconds pass. expireToken, smsCode, moments
 * and setLatestVersion read or change that state from outside.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final JsonObject seed;
    private final long ttlMillis;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // by Mobile
    private final Map<String, Object[]> tokens = new HashMap<>();         // token -> {Mobile, issued millis}
    private final Map<String, String> codes = new HashMap<>();            // Type:Mobile -> code
    private final Map<String, Set<String>> favourites = new HashMap<>();  // UserId -> ObjectType:ObjectId
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final List<JsonObject> moments = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextUserId = 10001;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        ttlMillis = seed.get("tokenTtlSeconds").getAsLong() * 1000;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("Mobile").getAsString(), user(u));
            nextUserId = Math.max(nextUserId, u.get("UserId").getAsInt() + 1);
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet())
            uploads.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        for (JsonElement e : seed.getAsJsonArray("news")) news.add(e.getAsJsonObject());
        news.sort((a, b) -> b.get("PubTime").getAsString().compareTo(a.get("PubTime").getAsString()));
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        System.out.println("StubServer running at " + s.base);
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8901);
    }

    public String getBaseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void expireToken(String token) {
        Object[] t = tokens.get(token);
        if (t != null) t[1] = 0L;
    }

    public synchronized List<JsonObject> moments() { return new ArrayList<>(moments); }

    public synchronized String smsCode(String type, String mobile) { return codes.get(type + ":" + mobile); }

    public synchronized void setLatestVersion(int code, String name, boolean force) {
        JsonObject v = seed.getAsJsonObject("latestVersion");
        v.addProperty("VersionCode", code);
        v.addProperty("VersionName", name);
        v.addProperty("IsForce", force);
    }

    private JsonObject user(JsonObject from) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"UserId", "Mobile", "Password", "AccessToken", "RefreshToken", "HeadImg", "NickName", "RegDate"})
            u.addProperty(k, from.has(k) ? from.get(k).getAsString() : "");
        String[][] flags = {{"IsVisitor", "0"}, {"IsMember", "0"}, {"IsEnable", "1"}, {"IsSign", "0"}, {"IsAuth", "0"}, {"IsTeacher", "0"}};
        for (String[] f : flags) u.addProperty(f[0], from.has(f[0]) ? from.get(f[0]).getAsString() : f[1]);
        return u;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                byte[] data;
                synchronized (this) { data = uploads.get(path.substring(9)); }
                System.out.println("GET " + path + (data == null ? " 404" : ""));
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, String.valueOf(URLConnection.guessContentTypeFromName(path)), data);
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/web/")) {
                String q = ex.getRequestURI().getRawQuery();
                String title = escape(path.substring(5).trim() + (q == null ? "" : "?" + URLDecoder.decode(q, "UTF-8")));
                System.out.println("GET " + path);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod())) {
                Request r = new Request(ex.getRequestHeaders().getFirst("Content-Type"), body);
                r.token = ex.getRequestHeaders().getFirst("Token");
                String tag = path.substring(1);
                JsonObject reply;
                synchronized (this) { reply = api(tag, r); }
                System.out.println("POST " + tag + " " + r.fields + " -> " + reply.get("Code") + " " + reply.get("Message").getAsString());
                int code = reply.get("Code").getAsInt();
                send(ex, code == 404 || code == 401 ? code : 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(fail(404, "接口不存在")).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail(500, "服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String tag, Request r) throws Exception {
        String mobile = r.get("Mobile");
        switch (tag) {
            case "MT/Common/SendCode": {
                String type = r.get("Type");
                if (!mobile.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
                if ("0".equals(type) && users.containsKey(mobile)) return fail(1, "该手机号已注册");
                if ("1".equals(type) && !users.containsKey(mobile)) return fail(1, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + ":" + mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return ok(new JsonPrimitive(true));
            }
            case "MT/Pass/Register":
            case "MT/Pass/ForgetPwd": {
                boolean register = tag.endsWith("Register");
                String key = (register ? "0:" : "1:") + mobile;
                if (r.get("Code").isEmpty() || !r.get("Code").equals(codes.get(key))) return fail(1, "验证码错误");
                if (register == users.containsKey(mobile)) return fail(1, register ? "该手机号已注册" : "该手机号未注册");
                codes.remove(key);
                if (register) {
                    JsonObject u = new JsonObject();
                    u.addProperty("UserId", String.valueOf(nextUserId++));
                    u.addProperty("Mobile", mobile);
                    u.addProperty("NickName", "用户" + mobile.substring(mobile.length() - 4));
                    u.addProperty("RegDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    users.put(mobile, user(u));
                }
                users.get(mobile).addProperty("Password", r.get("Password"));
                return ok(new JsonPrimitive(true));
            }
            case "MT/Pass/Login": {
                JsonObject u = users.get(mobile);
                if (u == null || !u.get("Password").getAsString().equals(r.get("Password"))) return fail(1, "账号或密码错误");
                u.addProperty("AccessToken", hex(16));
                u.addProperty("RefreshToken", hex(16));
                tokens.put(u.get("AccessToken").getAsString(), new Object[]{mobile, System.currentTimeMillis()});
                return ok(publicUser(u));
            }
            case "MT/User/GetUserInfo": {
                JsonObject u = caller(r.token);
                return u == null ? expired() : ok(publicUser(u));
            }
            case "MT/Pass/VerifyToken": {
                JsonObject u = caller(r.get("Token"));
                return u == null ? expired() : ok(u.get("UserId"));
            }
            case "MT/Common/GetLatestAppVersion":
                return ok(seed.get("latestVersion"));
            case "MT/Common/Banners":
                return ok(seed.get("banners"));
            case "Rushng/Common/SupportedDomains":
                return ok(seed.get("domains"));
            case "MT/News/GetNewsTypes":
                return ok(seed.get("newsTypes"));
            case "MT/News/GetKuaiXuns": {
                JsonArray list = new JsonArray();
                for (JsonObject n : news) if (n.get("Flash").getAsBoolean()) list.add(listItem(n));
                return ok(list);
            }
            case "MT/News/List": {
                String type = r.get("NewsType");
                int size = Math.max(1, parseInt(r.get("PageSize"), 10)), skip = (Math.max(1, parseInt(r.get("PageIndex"), 1)) - 1) * size;
                JsonArray list = new JsonArray();
                for (JsonObject n : news) {
                    if (!type.isEmpty() && !"0".equals(type) && !type.equals(n.get("NewsType").getAsString())) continue;
                    if (skip-- <= 0 && list.size() < size) list.add(listItem(n));
                }
                return ok(list);
            }
            case "MT/News/GetInfo": {
                for (JsonObject n : news) {
                    if (!n.get("NewsId").getAsString().equals(r.get("NewsId"))) continue;
                    n.addProperty("PageView", n.get("PageView").getAsInt() + 1);
                    JsonObject item = listItem(n), u = caller(r.token);
                    item.add("NewsContent", n.get("NewsContent"));
                    item.addProperty("IsFavorite", u != null && favs(u).contains("1:" + r.get("NewsId")));
                    return ok(item);
                }
                return fail(1, "资讯不存在");
            }
            case "MT/Common/OnFavorite":
            case "MT/Common/OffFavorite": {
                JsonObject u = caller(r.token);
                if (u == null) return expired();
                String key = r.get("ObjectType") + ":" + r.get("ObjectId");
                if (tag.endsWith("OnFavorite")) favs(u).add(key); else favs(u).remove(key);
                return ok(new JsonPrimitive(true));
            }
            case "MT/Common/UploadFile": {
                if (r.files.isEmpty()) return fail(1, "请选择要上传的文件");
                JsonArray urls = new JsonArray();
                for (int i = 0; i < r.files.size(); i++) {
                    String f = r.fileNames.get(i), ext = f.lastIndexOf('.') >= 0 ? f.substring(f.lastIndexOf('.')) : "";
                    String name = UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.\\w]", "");
                    uploads.put(name, r.files.get(i));
                    urls.add(base + "uploads/" + name);
                }
                return ok(urls);
            }
            case "MT/Moments/PubDynamic": {
                JsonObject u = caller(r.token);
                if (u == null) return expired();
                JsonObject m = r.json;
                JsonElement att = m.get("AttachmentContents");
                boolean noAtt = att == null || att.isJsonNull() || (att.isJsonArray() ? att.getAsJsonArray().size() == 0
                        : att.isJsonPrimitive() && att.getAsString().trim().isEmpty());
                if (noAtt && (!m.has("Content") || m.get("Content").isJsonNull() || m.get("Content").getAsString().trim().isEmpty()))
                    return fail(1, "请输入内容或添加图片");
                m.add("UserId", u.get("UserId"));
                m.addProperty("PubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                moments.add(m);
                return ok(new JsonPrimitive(true));
            }
            case "Rushng/PaymentTest/CreateCoterieSubscribeOrder": {
                JsonObject u = caller(r.token);
                if (u == null) return expired();
                JsonObject pay = seed.getAsJsonObject("pay"), p = new JsonObject();
                p.add("AppId", pay.get("AppId"));
                p.addProperty("NonceStr", hex(16));
                p.add("Package", pay.get("Package"));
                p.add("PartnerId", pay.get("PartnerId"));
                p.addProperty("PrepayId", "wx" + hex(14));
                p.addProperty("TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder s = new StringBuilder();
                for (String k : new String[]{"AppId", "NonceStr", "Package", "PartnerId", "PrepayId", "TimeStamp"})
                    s.append(s.length() == 0 ? "" : "&").append(k.toLowerCase()).append('=').append(p.get(k).getAsString());
                StringBuilder sign = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(s.toString().getBytes(StandardCharsets.UTF_8)))
                    sign.append(String.format("%02x", b));
                p.addProperty("PaySign", sign.toString());
                p.add("SignType", pay.get("SignType"));
                JsonObject order = new JsonObject();
                order.addProperty("OrderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orders.size() + 1));
                order.addProperty("TotalFee", r.fields.containsKey("TotalFee") ? r.get("TotalFee") : pay.get("TotalFee").getAsString());
                order.add("PaymentParam", p);
                order.add("Request", GSON.toJsonTree(r.fields));
                order.add("UserId", u.get("UserId"));
                orders.add(order);
                JsonObject data = order.deepCopy();
                data.remove("Request");
                data.remove("UserId");
                return ok(data);
            }
            default:
                return fail(404, "接口不存在");
        }
    }

    private JsonObject caller(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null || System.currentTimeMillis() - (Long) t[1] >= ttlMillis) return null;
        return users.get(t[0]);
    }

    private Set<String> favs(JsonObject u) {
        return favourites.computeIfAbsent(u.get("UserId").getAsString(), k -> new HashSet<>());
    }

    private JsonObject publicUser(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("Password");
        return c;
    }

    private JsonObject listItem(JsonObject n) {
        JsonObject item = n.deepCopy();
        item.remove("NewsContent");
        item.remove("Flash");
        item.add("Title", n.get("NewsTitle"));
        item.add("HeadImg", n.get("Image"));
        item.addProperty("PageView", n.get("PageView").getAsString());
        for (JsonElement t : seed.getAsJsonArray("newsTypes"))
            if (t.getAsJsonObject().get("NewsType").equals(n.get("NewsType"))) item.add("NewsTypeName", t.getAsJsonObject().get("NewsTypeName"));
        return item;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = fail(0, "成功");
        o.add("Data", data);
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        o.add("Data", JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject expired() { return fail(401, "登录已过期，请重新登录"); }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static int parseInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
