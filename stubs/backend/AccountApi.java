// Stands in for the account part of the app's own server: the version check, the SMS codes that the
// SMS service sends, registration by phone or by a third-party sign-in, login, password reset, the
// profile (updateUser, getUserById, getUserByRongyunId), token checks and feedback.
// Table "users": one row per user, id = uid, holding the fields of model/User plus what only the
// server knows (passwordHash, salt, openId, sourcePlatform, deviceNumber, inviter).
// Table "sms": {phone, zone, code, createTime, used}; table "feedback": {uid, contact, content, feedbackType}.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

import static backend.HomeApi.now;

public class AccountApi {

    /** The fields of model/User that anyone may see of a user. */
    private static final String[] PUBLIC_FIELDS = {"uid", "uname", "nickname", "sex", "head", "credit",
            "userStatus", "usertype", "location", "registerTime", "rongyunId"};
    /** The fields that only the user itself gets back (with its password marker). */
    private static final String[] OWN_FIELDS = {"realname", "cellphone", "email", "address", "remarks",
            "loginTime", "token", "rongyunToken"};
    /** The fields updateUser may change. */
    private static final String[] EDITABLE = {"nickname", "realname", "uname", "userStatus", "head", "sex",
            "email", "address", "location"};

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(final Backend b) {
        final String apk = b.data.has("updateApk") ? b.data.get("updateApk").getAsString() : null;
        if (apk != null) {
            try {
                b.storeFile("public/app.apk", apk);
            } catch (java.io.IOException e) {
                System.out.println("backend: update file not stored: " + e);
            }
        }

        b.on("checkAppVersion", new Backend.Action() {
            public Object handle(JsonObject req) {
                String system = str(req, "deviceSystem");
                int deviceSystem = "Android".equalsIgnoreCase(system) ? 1 : 2;
                JsonObject latest = null;
                for (JsonElement e : b.data.getAsJsonArray("appVersions")) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("deviceSystem").getAsInt() == deviceSystem && (latest == null
                            || compareVersions(v.get("appVersion").getAsString(), latest.get("appVersion").getAsString()) > 0)) {
                        latest = v;
                    }
                }
                if (latest == null) {
                    return Backend.fail(505, "已经删除或者不存在了呀");
                }
                JsonObject reply = Backend.ok();
                reply.addProperty("latestVersion", latest.get("appVersion").getAsString());
                reply.addProperty("hasNewVersion",
                        compareVersions(latest.get("appVersion").getAsString(), str(req, "appVersion")) > 0 ? 1 : 0);
                reply.add("versionsRecord", latest.deepCopy());
                return reply;
            }
        });

        b.on("smsSend", new Backend.Action() {
            public Object handle(JsonObject req) {
                String phone = str(req, "phone");
                if (phone == null || phone.isEmpty()) {
                    return Backend.fail(300, "缺少参数！");
                }
                String code = String.valueOf(1000 + RANDOM.nextInt(9000));
                JsonObject row = new JsonObject();
                row.addProperty("phone", phone);
                row.addProperty("zone", str(req, "zone"));
                row.addProperty("code", code);
                row.addProperty("createTime", now());
                row.addProperty("used", false);
                b.insert("sms", row);
                System.out.println("SMS code for " + phone + ": " + code);
                return Backend.ok();
            }
        });

        b.on("login", new Backend.Action() {
            public Object handle(JsonObject req) {
                String name = str(req, "loginName");
                String password = str(req, "password");
                if (name == null || name.isEmpty() || password == null) {
                    return Backend.fail(300, "缺少参数！");
                }
                JsonObject u = b.find("users", "uname", name);
                if (u == null) {
                    u = b.find("users", "cellphone", name);
                }
                if (u == null) {
                    u = b.find("users", "email", name);
                }
                if (u == null) {
                    return Backend.fail(508, "账号不存在喔");
                }
                if (!u.has("passwordHash") || !hash(u.get("salt").getAsString(), password).equals(u.get("passwordHash").getAsString())) {
                    return Backend.fail(509, "密码错误啦");
                }
                u.addProperty("deviceNumber", str(req, "deviceNumber"));
                return loginInfo(b, signIn(u), u, true);
            }
        });

        b.on("registerByOtherWay", new Backend.Action() {
            public Object handle(JsonObject req) {
                String openId = str(req, "openId");
                String platform = str(req, "sourcePlatform");
                if (openId == null || openId.isEmpty()) {
                    return Backend.fail(300, "缺少参数！");
                }
                JsonObject u = null;
                for (JsonObject row : b.rows("users")) {
                    if (openId.equals(str(row, "openId")) && String.valueOf(platform).equals(str(row, "sourcePlatform"))) {
                        u = row;
                        break;
                    }
                }
                if (u == null) {
                    String nickname = str(req, "nickname");
                    u = newUser(b, nickname != null && !nickname.isEmpty() ? nickname : null);
                    u.addProperty("nickname", nickname != null ? nickname : str(u, "uname"));
                    u.addProperty("head", str(req, "head") != null ? str(req, "head") : "");
                    u.addProperty("sex", "1".equals(str(req, "sex")) ? 1 : 0);
                    u.addProperty("openId", openId);
                    u.addProperty("sourcePlatform", platform);
                    u.addProperty("deviceType", str(req, "deviceType"));
                }
                return loginInfo(b, signIn(u), u, true);
            }
        });

        b.on("userRegister", new Backend.Action() {
            public Object handle(JsonObject req) {
                String phone = str(req, "cellphone");
                String password = str(req, "password");
                if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
                    return Backend.fail(300, "缺少参数！");
                }
                JsonObject sms = latestCode(b, phone);
                if (sms == null || !sms.get("code").getAsString().equals(str(req, "code"))) {
                    return Backend.fail(510, "验证码错误");
                }
                if (b.find("users", "cellphone", phone) != null) {
                    return Backend.fail(507, "用户名已存在啦");
                }
                sms.addProperty("used", true);
                JsonObject u = newUser(b, null);
                u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.addProperty("cellphone", phone);
                setPassword(u, password);
                u.addProperty("sourcePlatform", str(req, "sourcePlatform"));
                u.addProperty("deviceType", str(req, "deviceType"));
                u.addProperty("deviceNumber", str(req, "deviceNumber"));
                u.addProperty("appVersion", str(req, "appVersion"));
                u.addProperty("inviter", str(req, "inviter"));
                return loginInfo(b, signIn(u), u, true);
            }
        });

        b.on("resetPassword", new Backend.Action() {
            public Object handle(JsonObject req) {
                String phone = str(req, "cellphone");
                String password = str(req, "password");
                if (phone == null || password == null || password.isEmpty()) {
                    return Backend.fail(300, "缺少参数！");
                }
                // verifydata: "appKey=...&phone=...&zone=86&code=1234"
                String code = null;
                String verify = str(req, "verifydata");
                for (String part : (verify != null ? verify : "").split("&")) {
                    if (part.startsWith("code=")) {
                        code = part.substring("code=".length());
                    }
                }
                JsonObject sms = latestCode(b, phone);
                if (sms == null || !sms.get("code").getAsString().equals(code)) {
                    return Backend.fail(510, "验证码错误");
                }
                JsonObject u = b.find("users", "cellphone", phone);
                if (u == null) {
                    return Backend.fail(508, "账号不存在喔");
                }
                sms.addProperty("used", true);
                setPassword(u, password);
                u.addProperty("token", "");
                return Backend.ok();
            }
        });

        b.on("updateUser", new Backend.Action() {
            public Object handle(JsonObject req) {
                JsonObject u = b.user(req);
                if (u == null) {
                    return Backend.fail(502, "登录过期啦。。。重新登录一下吧");
                }
                String key = str(req, "key");
                if (key == null) {
                    return Backend.fail(300, "缺少参数！");
                }
                if (key.equals("password")) {
                    String newPassword = str(req, "newPassword");
                    if (newPassword == null || newPassword.isEmpty()) {
                        return Backend.fail(300, "缺少参数！");
                    }
                    if (u.has("passwordHash") && !hash(u.get("salt").getAsString(), String.valueOf(str(req, "oldPassword")))
                            .equals(u.get("passwordHash").getAsString())) {
                        return Backend.fail(509, "密码错误啦");
                    }
                    setPassword(u, newPassword);
                    return Backend.ok();
                }
                String value = str(req, "value");
                if (value == null) {
                    return Backend.fail(300, "缺少参数！");
                }
                if (key.equals("resetPassword")) {
                    // the editor's SMS mode sends "appKey=...&phone=...&zone=86&code=1234" for the user's phone
                    String code = null;
                    for (String part : value.split("&")) {
                        if (part.startsWith("code=")) {
                            code = part.substring("code=".length());
                        }
                    }
                    JsonObject sms = latestCode(b, String.valueOf(str(u, "cellphone")));
                    if (sms == null || !sms.get("code").getAsString().equals(code)) {
                        return Backend.fail(510, "验证码错误");
                    }
                    sms.addProperty("used", true);
                    return Backend.ok();
                }
                if (!java.util.Arrays.asList(EDITABLE).contains(key)) {
                    return Backend.fail(506, "数据不合法哟");
                }
                if (key.equals("uname")) {
                    JsonObject other = b.find("users", "uname", value);
                    if (value.isEmpty()) {
                        return Backend.fail(506, "数据不合法哟");
                    }
                    if (other != null && other != u) {
                        return Backend.fail(507, "用户名已存在啦");
                    }
                }
                if (key.equals("sex")) {
                    try {
                        u.addProperty("sex", Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        return Backend.fail(506, "数据不合法哟");
                    }
                } else {
                    u.addProperty(key, value);
                }
                return Backend.ok();
            }
        });

        b.on("addFeedback", new Backend.Action() {
            public Object handle(JsonObject req) {
                String content = str(req, "content");
                if (content == null || content.isEmpty()) {
                    return Backend.fail(300, "缺少参数！");
                }
                JsonObject row = new JsonObject();
                row.add("uid", req.get("uid"));
                row.addProperty("contact", str(req, "contact"));
                row.addProperty("content", content);
                row.add("feedbackType", req.get("feedbackType"));
                row.addProperty("createTime", now());
                b.insert("feedback", row);
                return Backend.ok();
            }
        });

        b.on("isLoginUserToken", new Backend.Action() {
            public Object handle(JsonObject req) {
                return b.user(req) != null ? Backend.ok() : Backend.fail(502, "登录过期啦。。。重新登录一下吧");
            }
        });

        b.on("getUserById", new Backend.Action() {
            public Object handle(JsonObject req) {
                JsonElement fuid = req.get("fuid");
                JsonObject u = fuid == null ? null : b.find("users", "id", fuid);
                if (u == null) {
                    return Backend.fail(508, "账号不存在喔");
                }
                JsonObject reply = loginInfo(b, userOf(u, false), u, same(req.get("uid"), fuid));
                boolean following = false;
                for (JsonObject f : b.rows("follows")) {
                    if (same(f.get("uid"), req.get("uid")) && same(f.get("fuid"), fuid)) {
                        following = true;
                    }
                }
                reply.addProperty("isUserFollowing", following ? 1 : 0);
                return reply;
            }
        });

        b.on("getUserByRongyunId", new Backend.Action() {
            public Object handle(JsonObject req) {
                JsonObject u = b.find("users", "rongyunId", str(req, "rongyunId"));
                if (u == null) {
                    return Backend.fail(508, "账号不存在喔");
                }
                JsonObject reply = Backend.ok();
                reply.add("uid", u.get("uid"));
                reply.add("uname", u.get("uname"));
                reply.add("head", u.get("head"));
                reply.add("rongyunId", u.get("rongyunId"));
                return reply;
            }
        });
    }

    /**
     * A user as model/User carries it: self = the signed-in user itself (with its token, rongyun
     * token and password marker "a" when a password is set, "" when not), else only what others see.
     */
    public static JsonObject userOf(JsonObject row, boolean self) {
        JsonObject u = new JsonObject();
        for (String f : PUBLIC_FIELDS) {
            if (row.has(f)) {
                u.add(f, row.get(f).deepCopy());
            }
        }
        if (self) {
            for (String f : OWN_FIELDS) {
                if (row.has(f)) {
                    u.add(f, row.get(f).deepCopy());
                }
            }
            u.addProperty("password", row.has("passwordHash") ? "a" : "");
        }
        return u;
    }

    /** A new user row with its uid, uname (the wished one when free, else "xss" + uid) and defaults. */
    private static JsonObject newUser(Backend b, String uname) {
        JsonObject u = b.insert("users", new JsonObject());
        int uid = u.get("id").getAsInt();
        u.addProperty("uid", uid);
        u.addProperty("uname", uname != null && b.find("users", "uname", uname) == null ? uname : "xss" + uid);
        u.addProperty("nickname", "");
        u.addProperty("realname", "");
        u.addProperty("sex", 0);
        u.addProperty("head", "");
        u.addProperty("cellphone", "");
        u.addProperty("email", "");
        u.addProperty("address", "");
        u.addProperty("location", "");
        u.addProperty("credit", 0);
        u.addProperty("userStatus", "");
        u.addProperty("usertype", "普通用户");
        u.addProperty("remarks", "");
        u.addProperty("registerTime", now());
        u.addProperty("rongyunId", "ry" + uid);
        u.addProperty("rongyunToken", "ry" + uid + ":" + UUID.randomUUID().toString().replace("-", "")); // chat stand-in: <rongyunId>:<secret>
        return u;
    }

    /** Issues a new token (the old one expires) and answers the user as itself. */
    private static JsonObject signIn(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("loginTime", now());
        return userOf(u, true);
    }

    /** The reply that model/LoginInfo parses: the user and its counts (as strings); private works count for their owner only. */
    private static JsonObject loginInfo(Backend b, JsonObject user, JsonObject row, boolean own) {
        int uid = row.get("id").getAsInt();
        JsonObject reply = Backend.ok();
        reply.add("user", user);
        reply.addProperty("countFollowing", String.valueOf(count(b.rows("follows"), "uid", uid)));
        reply.addProperty("countFollowers", String.valueOf(count(b.rows("follows"), "fuid", uid)));
        reply.addProperty("countCollect", String.valueOf(count(b.rows("collects"), "uid", uid)));
        reply.addProperty("countProduct", String.valueOf(HomeApi.worksOf(b, uid, own).size()));
        reply.addProperty("isUserFollowing", 0);
        return reply;
    }

    private static int count(List<JsonObject> rows, String field, int uid) {
        int n = 0;
        for (JsonObject r : rows) {
            if (r.has(field) && String.valueOf(uid).equals(r.get(field).getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** The latest unused code sent to phone, or null. */
    private static JsonObject latestCode(Backend b, String phone) {
        List<JsonObject> sms = b.rows("sms");
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (phone.equals(str(sms.get(i), "phone"))) {
                return sms.get(i).get("used").getAsBoolean() ? null : sms.get(i);
            }
        }
        return null;
    }

    private static void setPassword(JsonObject u, String password) {
        byte[] s = new byte[8];
        RANDOM.nextBytes(s);
        String salt = hex(s);
        u.addProperty("salt", salt);
        u.addProperty("passwordHash", hash(salt, password));
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return hex(md.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** "1.10" > "1.9" > "1.0"; a part that is no number (e.g. the app's "null") counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && !a.isJsonNull() && !b.isJsonNull() && a.getAsString().equals(b.getAsString());
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
