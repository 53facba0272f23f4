// Part of the backend stand-in (see BackendServer): the account service: login, register, passwords, phone, real name,
// and the ybquery SMS endpoints. Users live in the server's user map (seed.json); auth.json holds the medical-insurance
// register that real-name checks compare with. SMS codes are kept per phone in the server's code map.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.BackendServer.Reply.ACCOUNT;
import static backend.BackendServer.Reply.PLAIN;
import static backend.BackendServer.ok;
import static backend.BackendServer.result;

final class AccountRoutes {
    private static final String BASIC = "/nb-account/basicAccount", SMS = "/ybquery/sms";

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        Map<String, JsonObject> insured = new ConcurrentHashMap<>();
        for (JsonElement person : server.data("auth").getAsJsonArray("insured")) {
            insured.put(person.getAsJsonObject().get("medicareNo").getAsString(), person.getAsJsonObject());
        }
        Set<String> registerTokens = ConcurrentHashMap.newKeySet();
        Set<String> oldPhoneVerified = ConcurrentHashMap.newKeySet();

        server.route(BASIC + "/login", ACCOUNT, request -> {
            JsonObject user = server.user(request.field("userName"));
            if (user == null) return result("201", "该用户未注册");
            if (!text(user, "password").equals(request.field("password"))) return result("201", "用户名或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            user.addProperty("token", token);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"userId", "isRealname", "medicareNo", "idCard", "photo", "isPaypwd", "isOpenpay", "jbryStatus"}) {
                data.addProperty(key, text(user, key));
            }
            data.addProperty("userRealName", text(user, "realName"));
            data.addProperty("token", token);
            return ok("data", data);
        });

        server.route(BASIC + "/resetToken", ACCOUNT, request -> {
            String token = UUID.randomUUID().toString();
            registerTokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return ok("data", data);
        });

        server.route(BASIC + "/register", ACCOUNT, request -> {
            String phone = request.field("userName");
            if (server.user(phone) != null) return result("202", "该手机号已注册");
            if ("register".equals(request.field("action"))) return server.sendCode(phone);
            if (!"setPassword".equals(request.field("action"))) return result("400", "未知操作");
            if (!registerTokens.remove(String.valueOf(request.field("token")))) return result("203", "注册已过期，请重试");
            if (!server.takeCode(phone, request.field("code"))) return result("204", "验证码错误");
            String medicareNo = request.field("cacheMedicine");
            for (JsonObject other : server.users.values()) {
                if (medicareNo.equalsIgnoreCase(text(other, "medicareNo"))) return result("201", "该社保卡已被绑定");
            }
            JsonObject person = insured.get(medicareNo.toUpperCase());
            if (person == null || !text(person, "realName").equals(request.field("realName"))) {
                return result("205", "社保卡号与姓名不符");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(nextUserId(server)));
            user.addProperty("userName", phone);
            user.addProperty("password", request.field("password"));
            user.addProperty("realName", text(person, "realName"));
            user.addProperty("idCard", "");
            user.addProperty("medicareNo", text(person, "medicareNo"));
            for (String key : new String[]{"isRealname", "isPaypwd", "isOpenpay", "isMatching", "jbryStatus"}) {
                user.addProperty(key, "0");
            }
            user.addProperty("verificationApplyStatus", "");
            user.addProperty("unread", 0);
            server.users.put(phone, user);
            return result("200", "注册成功");
        });

        server.route(BASIC + "/forgetPassword", ACCOUNT, request -> {
            String phone = request.field("userName");
            JsonObject user = server.user(phone);
            if (user == null) return result("201", "该用户不存在");
            String action = String.valueOf(request.field("action"));
            if (action.equals("isExist")) return server.sendCode(phone);
            if (action.equals("codeTest")) {
                if (!server.codeMatches(phone, request.field("code"))) return result("204", "验证码错误");
                JsonObject data = new JsonObject();
                data.addProperty("isRealname", text(user, "isRealname"));
                return ok("data", data);
            }
            if (!action.equals("resetPassword")) return result("400", "未知操作");
            if ("1".equals(text(user, "isRealname")) && !text(user, "idCard").equalsIgnoreCase(String.valueOf(request.field("idCard")))) {
                return result("206", "证件号码与实名信息不符");
            }
            if (!server.takeCode(phone, request.field("code"))) return result("204", "验证码错误");
            user.addProperty("1".equals(request.field("modePwd")) ? "paypwd" : "password", request.field("password"));
            if ("1".equals(request.field("modePwd"))) user.addProperty("isPaypwd", "1");
            return result("200", "密码重置成功");
        });

        server.route(BASIC + "/resetPassword", ACCOUNT, request -> {
            JsonObject user = Routes.byId(server, request.field("userId"));
            if (user == null) return result("201", "用户不存在");
            if (!text(user, "password").equals(request.field("oldPsw"))) return result("207", "原密码错误");
            user.addProperty("password", request.field("newPsw"));
            return result("200", "修改密码成功");
        });

        server.route(BASIC + "/changePhone", ACCOUNT, request -> {
            String userName = request.field("userName");
            JsonObject user = server.user(userName);
            if (user == null) return result("201", "用户不存在");
            String action = String.valueOf(request.field("action"));
            String newPhone = request.field("newPhone");
            switch (action) {
                case "oldPhone":
                    if (!userName.equals(request.field("oldPhone"))) return result("208", "原手机号不正确");
                    return server.sendCode(userName);
                case "nextStep":
                    if (!server.takeCode(userName, request.field("code"))) return result("204", "验证码错误");
                    oldPhoneVerified.add(userName);
                    return result("200", "验证成功");
                case "newPhone":
                    if (!oldPhoneVerified.contains(userName)) return result("209", "请先验证原手机号");
                    if (server.user(newPhone) != null) return result("202", "该手机号已注册");
                    return server.sendCode(newPhone);
                case "codeTest":
                    if (!oldPhoneVerified.contains(userName)) return result("209", "请先验证原手机号");
                    if (server.user(newPhone) != null) return result("202", "该手机号已注册");
                    if (!server.takeCode(newPhone, request.field("code"))) return result("204", "验证码错误");
                    oldPhoneVerified.remove(userName);
                    server.users.remove(userName);
                    user.addProperty("userName", newPhone);
                    user.remove("token");
                    server.users.put(newPhone, user);
                    return result("200", "换绑成功");
                default:
                    return result("400", "未知操作");
            }
        });

        server.route(BASIC + "/lvDetection", ACCOUNT, request -> {
            JsonObject user = Routes.byId(server, request.field("userId"));
            if (user == null) return result("201", "用户不存在");
            String photo = request.field("photo");
            if (photo == null || photo.isEmpty()) return result("210", "人脸识别未通过");
            JsonObject person = insured.get(String.valueOf(request.field("medicareNo")).toUpperCase());
            if (person == null || !text(person, "realName").equals(request.field("realName"))
                    || !text(person, "idCard").equalsIgnoreCase(String.valueOf(request.field("idCard")))) {
                return result("211", "身份信息与社保卡登记信息不符");
            }
            user.addProperty("isRealname", "1");
            user.addProperty("isMatching", "0");
            user.addProperty("realName", text(person, "realName"));
            user.addProperty("idCard", text(person, "idCard"));
            user.addProperty("verificationApplyStatus", "1");
            return result("200", "实名认证成功");
        });

        server.route("/nb-account/pay/updatePaypwd", ACCOUNT, request -> {
            String phone = request.field("userName");
            JsonObject user = server.user(phone);
            if (user == null) return result("201", "用户不存在");
            String action = String.valueOf(request.field("action"));
            if (action.equals("isExist")) return server.sendCode(phone);
            if (action.equals("codeTest")) {
                return server.codeMatches(phone, request.field("code")) ? result("200", "验证成功") : result("204", "验证码错误");
            }
            if (!action.equals("resetPassword")) return result("400", "未知操作");
            // A change takes the old password (the app sends no code then); a first setting takes the texted code.
            if ("1".equals(text(user, "isPaypwd"))) {
                if (!text(user, "paypwd").equals(request.field("oldPaypwd"))) return result("207", "原支付密码错误");
            } else if (!server.takeCode(phone, request.field("code"))) {
                return result("204", "验证码错误");
            }
            user.addProperty("paypwd", request.field("paypwd"));
            user.addProperty("isPaypwd", "1");
            return result("200", "支付密码设置成功");
        });

        server.route(SMS + "/smsSendCodeMsg", PLAIN, request -> {
            String phone = request.field("phone");
            return server.user(phone) == null ? result("201", "该手机号未注册") : server.sendCode(phone);
        });

        server.route(SMS + "/smsVerify", PLAIN, request ->
                server.takeCode(request.field("phone"), request.field("code")) ? result("200", "验证成功") : result("204", "验证码错误"));
    }

    private static int nextUserId(BackendServer server) {
        int max = 10000;
        for (JsonObject user : server.users.values()) max = Math.max(max, Integer.parseInt(text(user, "userId")));
        return max + 1;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
