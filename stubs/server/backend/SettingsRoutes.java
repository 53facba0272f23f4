// Part of the backend stand-in (see BackendServer): the settings endpoints: user photo, feedback, medicare-number appeal,
// card change, manual real-name check (three photos), and the financial account (ybquery/financial). What they store is
// kept in the user's record (server.user(phone)): "photo"/"photoBytes", "feedback", "medicareNo"/"realName",
// "manualCheck", "financialAccount"; appeals are kept by phone number (server.appeals). settings.json holds the financial
// accounts already opened and people added to the insurance register of auth.json (card changes are checked against both).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import static backend.BackendServer.Reply.ACCOUNT;
import static backend.BackendServer.Reply.FILE;
import static backend.BackendServer.Reply.PLAIN;
import static backend.BackendServer.ok;
import static backend.BackendServer.result;

final class SettingsRoutes {
    private static final String SVC = "/nb-account", FIN = "/ybquery/financial";

    private SettingsRoutes() {
    }

    static void register(BackendServer server) {
        for (JsonElement account : server.data("settings").getAsJsonArray("financialAccounts")) {
            JsonObject user = server.user(account.getAsJsonObject().get("userName").getAsString());
            if (user != null) user.add("financialAccount", account.deepCopy());
        }
        AtomicInteger nextKhbm = new AtomicInteger(1000);
        JsonArray register = server.data("auth").getAsJsonArray("insured").deepCopy();
        register.addAll(server.data("settings").getAsJsonArray("insured"));

        // The head photo: stored with the user; its address is served by the next route.
        server.route(SVC + "/info/saveUserPhoto", ACCOUNT, request -> {
            JsonObject user = byId(server, request.field("userId"));
            if (user == null) return result("201", "用户不存在");
            List<byte[]> photos = parts(request.body).get("photo");
            if (photos == null || photos.get(0).length == 0) return result("202", "请上传头像");
            user.addProperty("photoBytes", Base64.getEncoder().encodeToString(photos.get(0)));
            user.addProperty("photo", server.address() + SVC + "/info/userPhoto?userId=" + request.field("userId"));
            JsonObject data = new JsonObject();
            data.addProperty("photo", user.get("photo").getAsString());
            return ok("data", data);
        });
        server.route(SVC + "/info/userPhoto", FILE, request -> {
            JsonObject user = byId(server, request.field("userId"));
            return user == null || !user.has("photoBytes") ? new byte[0] : Base64.getDecoder().decode(user.get("photoBytes").getAsString());
        });

        server.route(SVC + "/advice/giveAdvice", ACCOUNT, request -> advice(server, request, null));
        server.route(SVC + "/advice/giveAdviceWithPhoto", ACCOUNT, request -> {
            List<byte[]> photos = parts(request.body).get("photo");
            if (photos == null || photos.get(0).length == 0) return result("202", "图片上传失败");
            return advice(server, request, photos.get(0));
        });

        // Medicare-number appeal, from someone whose card another account holds (he may have no account): a code to his
        // phone, its check, then the card number and the photo.
        Set<String> appealVerified = ConcurrentHashMap.newKeySet();
        server.route(SVC + "/complainUser/complain", ACCOUNT, request -> {
            String phone = request.field("phoneNo");
            if (phone == null || !phone.matches("1[3-9][0-9]{9}")) return result("201", "手机号码格式不正确");
            String action = String.valueOf(request.field("action"));
            if (action.equals("sendCode")) return server.sendCode(phone);
            if (!action.equals("complain")) return result("400", "未知操作");
            if (!server.takeCode(phone, request.field("code"))) return result("204", "验证码错误");
            appealVerified.add(phone);
            return result("200", "验证成功");
        });
        server.route(SVC + "/complainUser/saveUser", ACCOUNT, request -> {
            String phone = request.field("phoneNo");
            if (phone == null || !appealVerified.contains(phone)) return result("201", "请先验证手机号");
            List<byte[]> photos = parts(request.body).get("photo");
            if (photos == null || photos.get(0).length == 0) return result("202", "请上传手持社保卡照片");
            JsonObject appeal = new JsonObject();
            appeal.addProperty("medicareNo", request.field("medicareNo"));
            appeal.addProperty("photoSize", photos.get(0).length);
            server.appeals.computeIfAbsent(phone, k -> new JsonArray()).add(appeal);
            appealVerified.remove(phone);
            return result("200", "申诉已提交，请等待审核");
        });

        // Card change: the new card must be in the insurance register under the new name.
        server.route(SVC + "/basicAccount/changeMedicareNo", ACCOUNT, request -> {
            JsonObject user = server.user(String.valueOf(request.field("userName")));
            if (user == null) return result("201", "用户不存在");
            String card = request.field("nMedicareNo"), name = request.field("newRealName");
            for (JsonElement person : register) {
                JsonObject p = person.getAsJsonObject();
                if (p.get("medicareNo").getAsString().equals(card)) {
                    if (!p.get("realName").getAsString().equals(name)) return result("205", "姓名与社保卡不符");
                    for (JsonObject other : server.users.values()) {
                        if (other != user && card.equals(text(other, "medicareNo"))) return result("206", "该社保卡已被绑定");
                    }
                    user.addProperty("medicareNo", card);
                    user.addProperty("realName", name);
                    return result("200", "换绑成功");
                }
            }
            return result("204", "社保卡号不存在");
        });

        // Manual real-name check: three photos (id card front, back, social card); the check then waits for review.
        server.route(SVC + "/basicAccount/auth", ACCOUNT, request -> {
            JsonObject user = byId(server, request.field("userId"));
            if (user == null) return result("201", "用户不存在");
            List<byte[]> photos = parts(request.body).get("photos");
            if (photos == null || photos.size() != 3) return result("202", "请上传三张照片");
            JsonObject check = new JsonObject();
            check.addProperty("realName", request.field("realName"));
            check.addProperty("idCard", request.field("idCard"));
            check.addProperty("medicareNo", request.field("medicareNo"));
            check.addProperty("photos", photos.size());
            user.add("manualCheck", check);
            user.addProperty("isRealname", "2");
            user.addProperty("verificationApplyStatus", "0");
            return result("200", "提交成功，请等待人工审核");
        });

        // Financial account. Codes go to a phone (type 01) or to the phone of the account of a social card (type 03).
        server.route(FIN + "/sendVerifyCode", PLAIN, request -> {
            String phone = request.field("phone");
            if ("03".equals(request.field("type"))) {
                JsonObject owner = byCard(server, phone);
                if (owner == null) return result("201", "金融账户不存在");
                phone = text(owner.getAsJsonObject("financialAccount"), "sj");
            }
            if (phone == null || phone.isEmpty()) return result("201", "手机号码不能为空");
            return server.sendCode(phone);
        });
        server.route(FIN + "/regist", PLAIN, request -> {
            JsonObject user = server.user(String.valueOf(request.field("sj")));
            if (user == null) return result("201", "用户不存在");
            if (user.has("financialAccount") || byCard(server, request.field("sbk")) != null) return result("203", "金融账户已存在");
            if (!server.takeCode(request.field("sj"), request.field("verifyCode"))) return result("204", "验证码错误");
            String password = decrypt(request.field("szmm"));
            if (password == null || password.length() != 6) return result("205", "支付密码格式错误");
            JsonObject account = new JsonObject();
            account.addProperty("userName", request.field("sj"));
            account.addProperty("khbm", "KH" + nextKhbm.incrementAndGet());
            for (String key : new String[]{"xm", "zjlx", "zjhm", "sbk", "shbzh", "sj"}) account.addProperty(key, request.field(key));
            account.addProperty("szmm", password);
            user.add("financialAccount", account);
            JsonObject reply = result("200", "开户成功");
            JsonObject khbm = new JsonObject();
            khbm.addProperty("khbm", account.get("khbm").getAsString());
            reply.add("result", khbm);
            return reply;
        });
        server.route(FIN + "/updatePayPassword", PLAIN, request -> {
            JsonObject owner = byCard(server, request.field("socialCardNum"));
            if (owner == null) return result("201", "金融账户不存在");
            JsonObject account = owner.getAsJsonObject("financialAccount");
            if (!server.takeCode(text(account, "sj"), request.field("code"))) return result("204", "验证码错误");
            String password = decrypt(request.field("password"));
            if (password == null || password.length() != 6) return result("205", "支付密码格式错误");
            account.addProperty("szmm", password);
            return result("200", "成功");
        });
        server.route(FIN + "/updateCellphone", PLAIN, request -> {
            JsonObject owner = byCard(server, request.field("socialCardNum"));
            if (owner == null) return result("201", "金融账户不存在");
            JsonObject account = owner.getAsJsonObject("financialAccount");
            if (!text(account, "szmm").equals(request.field("payPassword"))) return result("207", "支付密码错误");
            if (!server.takeCode(text(account, "sj"), request.field("verifyCode"))) return result("204", "验证码错误");
            account.addProperty("sj", request.field("cellphone"));
            return result("200", "成功");
        });
        server.route(FIN + "/updateAccountInfo", PLAIN, request -> {
            JsonObject owner = byCard(server, request.field("socialCardNum"));
            if (owner == null) return result("201", "金融账户不存在");
            JsonObject account = owner.getAsJsonObject("financialAccount");
            if (!server.takeCode(text(account, "sj"), request.field("verifyCode"))) return result("204", "验证码错误");
            account.addProperty("xm", request.field("realName"));
            account.addProperty("zjlx", request.field("idType"));
            account.addProperty("zjhm", request.field("personId"));
            account.addProperty("shbzh", request.field("medicareNo"));
            return result("200", "成功");
        });
    }

    private static JsonObject advice(BackendServer server, BackendServer.Request request, byte[] photo) {
        JsonObject user = byId(server, request.field("userId"));
        if (user == null) return result("201", "用户不存在");
        String content = request.field("content");
        if (content == null || content.trim().isEmpty()) return result("202", "意见不能为空");
        JsonObject advice = new JsonObject();
        for (String key : new String[]{"content", "phoneModel", "systemVersion", "appVersion"}) advice.addProperty(key, request.field(key));
        advice.addProperty("photoSize", photo == null ? 0 : photo.length);
        list(user, "feedback").add(advice);
        return result("200", "提交成功");
    }

    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name)) user.add(name, new JsonArray());
        return user.getAsJsonArray(name);
    }

    private static JsonObject byId(BackendServer server, String userId) {
        for (JsonObject user : server.users.values()) {
            if (text(user, "userId").equals(userId)) return user;
        }
        return null;
    }

    private static JsonObject byCard(BackendServer server, String socialCardNum) {
        for (JsonObject user : server.users.values()) {
            if (user.has("financialAccount") && text(user.getAsJsonObject("financialAccount"), "sbk").equals(socialCardNum)) return user;
        }
        return null;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /** The app sends pay passwords AES-encrypted (the shared AES with an empty password), Base64 on one line. */
    private static String decrypt(String text) {
        if (text == null) return null;
        try {
            return BackendServer.aes("", Cipher.DECRYPT_MODE, text);
        } catch (Exception e) {
            return null;
        }
    }

    /** The parts of a multipart/form-data body by name, each part's bytes in order. */
    static Map<String, List<byte[]>> parts(byte[] body) {
        Map<String, List<byte[]>> parts = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("--")) return parts;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            int at = headers.indexOf("name=\"");
            if (at < 0) continue;
            String name = headers.substring(at + 6, headers.indexOf('"', at + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.computeIfAbsent(name, k -> new ArrayList<>()).add(content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
