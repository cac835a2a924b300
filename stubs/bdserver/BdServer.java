// Stand-in for the app's server: in-memory HTTP server on 127.0.0.1 that answers every BDApi call.
package bdserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BdServer {
    private static final int PAGE_SIZE = 20;
    private static final String[] USER_KEYS = {"uid", "identity", "broadcast_uid", "servicepeople_uid", "teacher_uid",
            "app_serverversion_id", "app_serverversion_content", "name", "headimgurl", "signdesc"};

    private final HttpServer mServer;
    private final String mImgBase;
    private final Map<String, Object> mSeed;
    private final List<Map<String, Object>> mUsers = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> mStudents = new ArrayList<Map<String, Object>>();
    private final Map<String, Long> mTokenExpiry = new HashMap<String, Long>();
    private final Map<String, String> mTokenUser = new HashMap<String, String>();
    private final Map<String, String> mCodes = new HashMap<String, String>();
    private final Map<String, String> mTexts = new HashMap<String, String>();
    private final Map<String, byte[]> mImages = new HashMap<String, byte[]>();
    private final Map<String, Object> mMobLists = new HashMap<String, Object>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextUid = 10001;
    private int mNextImg = 1;
    private int mFailNext;

    @SuppressWarnings("unchecked")
    private BdServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mImgBase = "http://127.0.0.1:" + port() + "/img/";
        mSeed = (Map<String, Object>) Json.parse(readSeed());
        String pwd = sha1(str(mSeed, "password"));
        for (Object o : (List<Object>) mSeed.get("users")) {
            Map<String, Object> user = newUser((Map<String, Object>) o, pwd);
            mNextUid = Math.max(mNextUid, Integer.parseInt(str(user, "uid")) + 1);
        }
        int type = 0;
        for (Object o : (List<Object>) mSeed.get("groups")) {
            Map<String, Object> g = (Map<String, Object>) o;
            type++;
            for (int i = 1; i <= Integer.parseInt(str(g, "count")); i++) {
                String uid = String.format("2%02d%03d", type, i);
                mStudents.add(map("groupid", str(g, "groupid"), "uid", uid, "name", "学员" + i,
                        "mob", String.format("1390%03d%04d", type, i), "company", str(g, "company"),
                        "sign", "", "headimgurl", mImgBase + "head_" + uid + ".png", "status", "0",
                        "grouptypeid", str(g, "grouptypeid")));
            }
        }
        mServer.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                handleApi(ex);
            }
        });
        mServer.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                handleImage(ex);
            }
        });
        mServer.start();
    }

    public static BdServer start(int port) {
        try {
            return new BdServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Revokes every token issued so far. */
    public synchronized void expireTokens() {
        mTokenExpiry.clear();
        mTokenUser.clear();
    }

    /** The last security code texted to that phone number, as its owner reads it. */
    public synchronized String textedCode(String mob) {
        return mTexts.get(mob);
    }

    /** The next count API calls answer HTTP 500 with an empty body. */
    public synchronized void failNext(int count) {
        mFailNext = count;
    }

    public static void main(String[] args) {
        BdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("bdserver listening on " + server.apiBase());
    }

    private synchronized void handleApi(HttpExchange ex) throws IOException {
        try {
            String action = ex.getRequestURI().getPath().substring("/api/".length()).replace("/", "");
            if (mFailNext > 0) {
                mFailNext--;
                send(ex, 500, null, null);
                return;
            }
            String token = header(ex, "accesstoken");
            Long expiry = mTokenExpiry.get(token);
            if (!"token".equals(action) && (expiry == null || expiry < System.currentTimeMillis() / 1000)) {
                sendJson(ex, 401, map("Message", "TOKEN_NOT_FOUND--令牌无效"));
                return;
            }
            Map<String, Object> body;
            try {
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                body = castMap(text.isEmpty() ? map() : Json.parse(text));
            } catch (RuntimeException e) {
                sendJson(ex, 200, fail("10009", "请求数据格式错误"));
                return;
            }
            Map<String, Object> reply = dispatch(action, body, token, ex);
            if (reply == null) send(ex, 404, null, null);
            else sendJson(ex, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        }
    }

    private Map<String, Object> dispatch(String action, Map<String, Object> body, String token, HttpExchange ex) {
        if ("token".equals(action)) {
            String secret = System.getProperty("bd.secret", "YOUR_APP_SECRET");
            String expected = sha1(sha1(secret) + header(ex, "timestamp") + header(ex, "noncestr"));
            if (!expected.equalsIgnoreCase(str(body, "signature"))) return fail("10001", "签名错误");
            byte[] raw = new byte[16];
            mRandom.nextBytes(raw);
            String newToken = hex(raw);
            long expire = System.currentTimeMillis() / 1000 + 7200;
            mTokenExpiry.put(newToken, expire);
            return ok("获取令牌成功", map("accesstoken", newToken, "accesstoken_expiretime", String.valueOf(expire)));
        } else if ("securitycode".equals(action)) {
            String purpose = str(body, "purpose");
            String mob = str(body, "mob");
            if (mob.isEmpty() || !("regist".equals(purpose) || "reset".equals(purpose))) return fail("10007", "参数错误");
            if ("regist".equals(purpose) && userByMob(mob) != null) return fail("10002", "该手机号已注册");
            if ("reset".equals(purpose) && userByMob(mob) == null) return fail("10002", "该手机号未注册");
            String code = String.format("%06d", mRandom.nextInt(1000000));
            mCodes.put(mob + "|" + purpose, code);
            mTexts.put(mob, code); // the SMS: the code goes to the phone, never into the reply
            return ok("验证码已发送", map("useraccount", mob));
        } else if ("register".equals(action)) {
            String mob = str(body, "mob");
            if (mob.isEmpty() || str(body, "pwd").isEmpty()) return fail("10007", "参数错误");
            if (!str(body, "identifyingcode").equals(mCodes.get(mob + "|regist"))) return fail("10006", "验证码错误");
            if (userByMob(mob) != null) return fail("10002", "该手机号已注册");
            mCodes.remove(mob + "|regist");
            Map<String, Object> user = newUser(map("uid", String.valueOf(mNextUid++), "identity", "registereduser",
                    "name", str(body, "name"), "mob", mob, "teacher_uid", str(mSeed, "teacher_uid"),
                    "servicepeople_uid", str(mSeed, "servicepeople_uid")), sha1(str(body, "pwd")));
            user.put("headimgurl", ""); // no head image until one is uploaded
            return ok("注册成功", userJson(user));
        } else if ("login".equals(action)) {
            Map<String, Object> user = userByMob(str(body, "useraccount"));
            if (user == null || !str(user, "pwd").equalsIgnoreCase(str(body, "pwd"))) {
                return fail("10003", "账号或密码错误");
            }
            mTokenUser.put(token, str(user, "uid"));
            return ok("登录成功", userJson(user));
        } else if ("resetpassword".equals(action)) {
            String mob = str(body, "useraccount");
            if (!str(body, "identifyingcode").equals(mCodes.get(mob + "|reset"))) return fail("10006", "验证码错误");
            Map<String, Object> user = userByMob(mob);
            if (user == null) return fail("10002", "该手机号未注册");
            if (str(body, "newpassword").isEmpty()) return fail("10007", "参数错误");
            mCodes.remove(mob + "|reset");
            user.put("pwd", sha1(str(body, "newpassword")));
            return ok("密码重置成功", map("useraccount", mob));
        } else if ("studentlist".equals(action)) {
            List<Object> all = students(str(body, "grouptypeid"), "");
            String pageText = str(body, "pagenumber");
            int page = pageText.isEmpty() ? 1 : (int) Double.parseDouble(pageText);
            int from = Math.max(0, (page - 1) * PAGE_SIZE);
            int to = Math.min(all.size(), from + PAGE_SIZE);
            return ok("获取成功", from < to ? new ArrayList<Object>(all.subList(from, to)) : new ArrayList<Object>());
        } else if ("studentinfo".equals(action)) {
            return ok("查询成功", students(str(body, "grouptypeid"), str(body, "nameormob")));
        } else if ("studentbyuid".equals(action)) {
            String uid = str(body, "uid");
            for (Map<String, Object> s : mStudents) {
                if (uid.equals(str(s, "uid"))) return ok("获取成功", studentJson(s));
            }
            for (Map<String, Object> u : mUsers) {
                if (uid.equals(str(u, "uid"))) {
                    return ok("获取成功", map("groupid", "", "uid", uid, "name", u.get("name"), "mob", u.get("mob"),
                            "company", "", "sign", u.get("signdesc"), "headimgurl", u.get("headimgurl"), "status", "0"));
                }
            }
            return fail("10004", "用户不存在");
        } else if ("grouplist".equals(action)) {
            List<Object> groups = new ArrayList<Object>();
            for (Object o : (List<?>) mSeed.get("groups")) {
                Map<String, Object> g = castMap(o);
                groups.add(map("groupid", str(g, "groupid"), "groupname", str(g, "groupname"),
                        "grouptypeid", str(g, "grouptypeid"),
                        "affiliations_count", String.valueOf(students(str(g, "grouptypeid"), "").size()),
                        "updateversion", "1"));
            }
            return ok("获取成功", groups);
        } else if ("uploadimage".equals(action)) {
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(str(body, "imgdata_base64str").replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) return fail("10005", "图片数据错误");
            String name = "img_" + (mNextImg++) + ".jpg";
            mImages.put(name, bytes);
            String url = mImgBase + name;
            Map<String, Object> user = userByUid(mTokenUser.get(token));
            if ("headimg".equals(str(body, "img_usetype")) && user != null) user.put("headimgurl", url);
            return ok("上传成功", map("imgpath", url));
        } else if ("uploadmoblist".equals(action)) {
            Object list = body.get("localmoblst");
            int count = list instanceof List ? ((List<?>) list).size() : 0;
            String owner = mTokenUser.get(token);
            mMobLists.put(owner != null ? owner : token, list);
            return ok("上传成功", map("count", count));
        }
        return null;
    }

    private synchronized void handleImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        byte[] bytes = mImages.get(name);
        if (bytes != null) {
            send(ex, 200, "image/jpeg", bytes);
            return;
        }
        if (name.startsWith("head_") && name.endsWith(".png")) {
            String uid = name.substring(5, name.length() - 4);
            boolean known = userByUid(uid) != null;
            for (Map<String, Object> s : mStudents) known |= uid.equals(str(s, "uid"));
            if (known) {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = 0x404040 | (uid.hashCode() * 0x9E3779B1 & 0xBFBFBF);
                for (int y = 0; y < 48; y++) {
                    for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                send(ex, 200, "image/png", out.toByteArray());
                return;
            }
        }
        send(ex, 404, null, null);
    }

    private Map<String, Object> newUser(Map<String, Object> seed, String pwdSha1) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        for (String key : USER_KEYS) user.put(key, str(seed, key));
        user.put("app_serverversion_id", str(mSeed, "app_serverversion_id"));
        user.put("app_serverversion_content", str(mSeed, "app_serverversion_content"));
        user.put("headimgurl", mImgBase + "head_" + str(seed, "uid") + ".png");
        user.put("mob", str(seed, "mob"));
        user.put("pwd", pwdSha1);
        mUsers.add(user);
        return user;
    }

    private Map<String, Object> userJson(Map<String, Object> user) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        for (String key : USER_KEYS) json.put(key, user.get(key));
        return json;
    }

    private static Map<String, Object> studentJson(Map<String, Object> s) {
        Map<String, Object> json = new LinkedHashMap<String, Object>(s);
        json.remove("grouptypeid");
        return json;
    }

    /** Students of a group type (all when typeId is empty) whose name or mob contains text. */
    private List<Object> students(String typeId, String text) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> s : mStudents) {
            if ((typeId.isEmpty() || typeId.equals(str(s, "grouptypeid")))
                    && (str(s, "name").contains(text) || str(s, "mob").contains(text))) {
                list.add(studentJson(s));
            }
        }
        return list;
    }

    private Map<String, Object> userByMob(String mob) {
        for (Map<String, Object> u : mUsers) {
            if (!mob.isEmpty() && mob.equals(str(u, "mob"))) return u;
        }
        return null;
    }

    private Map<String, Object> userByUid(String uid) {
        for (Map<String, Object> u : mUsers) {
            if (str(u, "uid").equals(uid)) return u;
        }
        return null;
    }

    private static Map<String, Object> ok(String reason, Object result) {
        return map("result_code", "10000", "result_reason", reason, "result", result);
    }

    private static Map<String, Object> fail(String code, String reason) {
        return map("result_code", code, "result_reason", reason);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        if (!(o instanceof Map)) throw new IllegalArgumentException("not a JSON object");
        return (Map<String, Object>) o;
    }

    /** A value as text: "" for absent or null, whole numbers without a fraction. */
    private static String str(Map<String, Object> map, String key) {
        Object v = map.get(key);
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static void sendJson(HttpExchange ex, int status, Map<String, Object> json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }

    private static String readSeed() throws IOException {
        InputStream in = BdServer.class.getClassLoader().getResourceAsStream("bdserver/seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/bdserver/seed.json"));
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String sha1(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
