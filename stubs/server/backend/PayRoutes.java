// Stand-in for the payment server of the pay module (com.lanrelio.ybtpay), a billing service that can't be had here.
// Part of the backend stand-in (see BackendServer), under the path prefix PREFIX: the module's ServiceClient address is
// set to server.address() + PREFIX, so its two hosts land here. It reads the RSA `paramList` the module sends (with the
// module's RSA key setting pointed at server.publicKey()), does the work from the fields (real-name check, accounts,
// face check of the photo, pay passwords, SMS codes readable through server.smsCode(phone), bank cards and their
// signing, orders, locks) and answers in the module's protocol (ResponseParser: Base64 AES envelope, `data` AES'd again;
// the order calls answer plain JSON). Every payment is answered unpaid (a failed payment) unless a test's own call
// payNext() lets the next one be paid. State is kept for the run, seeded from pay.json; reset() reloads it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import static backend.BackendServer.Reply.PAY;
import static backend.BackendServer.Reply.PLAIN;
import static backend.BackendServer.result;

public final class PayRoutes {
    /** Path prefix of the payment server on the stand-in's address. */
    public static final String PREFIX = "/paysrv";
    /** The key the module's ResponseParser decrypts replies with. */
    private static final String AES_PASSWORD = "AES_PASSWORD_PLACEHOLDER";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static BackendServer server;
    private static final AtomicBoolean payNext = new AtomicBoolean();
    private static final AtomicInteger nextUserId = new AtomicInteger(30001);
    private static final Map<String, JsonObject> merchants = new ConcurrentHashMap<>(), insured = new ConcurrentHashMap<>(),
            accounts = new ConcurrentHashMap<>(), orders = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>(), pwdCodes = new ConcurrentHashMap<>(),
            payCodes = new ConcurrentHashMap<>(), signings = new ConcurrentHashMap<>();
    private static volatile JsonArray banks;

    private PayRoutes() {
    }

    /** Test-only: the next payment (a UnionPay charge, or the medicare deduction of an order with nothing to self-pay) is paid. */
    public static void payNext() {
        payNext.set(true);
    }

    /** Test-only: back to the accounts, cards and orders of pay.json, nothing paid. */
    public static synchronized void reset() {
        payNext.set(false);
        for (Map<?, ?> map : new Map<?, ?>[]{merchants, insured, accounts, orders, tokens, pwdCodes, payCodes, signings}) map.clear();
        JsonObject data = server.data("pay");
        index(data, "merchants", "appKey", merchants);
        index(data, "insured", "medicareNo", insured);
        index(data, "accounts", "medicareNo", accounts);
        index(data, "orders", "orderNo", orders);
        banks = data.getAsJsonArray("banks");
    }

    /** The payment account of a medicare number (null when it has none), as the server holds it. */
    public static JsonObject account(String medicareNo) {
        return accounts.get(medicareNo);
    }

    /** An order as the server holds it (`locked`, `paid`). */
    public static JsonObject order(String orderNo) {
        return orders.get(orderNo);
    }

    static void register(BackendServer backend) {
        server = backend;
        reset();

        route("/account-sdk/sdk/account/verifyRn", PAY, r -> {
            if (!merchants.containsKey(f(r, "encryptKey"))) return result("2001", "商户未授权");
            JsonObject person = insured.get(f(r, "medicareNo"));
            if (person == null) return result("2002", "未查询到参保信息");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, f(r, "medicareNo"));
            JsonObject account = accounts.get(f(r, "medicareNo"));
            JsonObject data = new JsonObject();
            data.addProperty("userStatus", account == null ? "2" : s(account, "userStatus"));
            data.addProperty("accessToken", token);
            data.addProperty("userId", account == null ? "" : s(account, "userId"));
            data.addProperty("medicareNo", f(r, "medicareNo"));
            data.addProperty("userName", account == null ? "" : s(account, "userName"));
            data.addProperty("realName", s(person, "realName"));
            data.addProperty("isPaypwd", account == null ? "0" : s(account, "isPaypwd"));
            data.addProperty("isOpenpay", account == null ? "0" : s(account, "isOpenpay"));
            return ok("1000", data);
        });

        route("/account-sdk/sdk/account/register", PAY, r -> {
            String medicareNo = f(r, "medicareNo"), phone = f(r, "userName"), password = f(r, "password");
            if (!medicareNo.equals(tokens.get(f(r, "accessToken")))) return result("2010", "登录已失效,请重新发起支付");
            JsonObject person = insured.get(medicareNo);
            if (!s(person, "realName").equals(f(r, "realName"))) return result("2011", "姓名与参保信息不符");
            if (accounts.containsKey(medicareNo)) return result("2012", "账户已存在");
            if (byField("userName", phone) != null) return result("2013", "该手机号已注册");
            if (!phone.matches("1\\d{10}") || !password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}")) {
                return result("2014", "手机号或密码格式不正确");
            }
            JsonObject account = new JsonObject();
            account.addProperty("userId", "Y" + nextUserId.getAndIncrement());
            account.addProperty("userName", phone);
            account.addProperty("password", password);
            account.addProperty("realName", s(person, "realName"));
            account.addProperty("idCard", s(person, "idCard"));
            account.addProperty("medicareNo", medicareNo);
            account.addProperty("userStatus", "1");
            account.addProperty("isOpenpay", "0");
            account.addProperty("isPaypwd", "0");
            account.addProperty("paypwd", "");
            account.add("cards", new JsonArray());
            accounts.put(medicareNo, account);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"userId", "medicareNo", "idCard", "userName", "realName"}) data.addProperty(key, s(account, key));
            return ok("1000", data);
        });

        route("/account-sdk/sdk/account/lvDetection", PAY, r -> {
            String medicareNo = f(r, "medicareNo");
            if (!medicareNo.equals(tokens.get(f(r, "accessToken")))) return result("2010", "登录已失效,请重新发起支付");
            JsonObject account = accounts.get(medicareNo);
            if (account == null || !s(account, "userId").equals(f(r, "userId"))) return result("2015", "用户不存在");
            if (!s(account, "idCard").equals(f(r, "idCard")) || !isJpeg(f(r, "photo"))) return result("2016", "人脸比对失败");
            account.addProperty("userStatus", "0");
            JsonObject data = new JsonObject();
            data.addProperty("faceCode", "F" + code());
            return ok("1000", data);
        });

        route("/account-sdk/pay/VerificationPayPwd", PAY, r -> {
            JsonObject account = byField("userName", f(r, "userName"));
            if (account == null) return result("2015", "用户不存在");
            if (!"1".equals(s(account, "isPaypwd")) || !s(account, "paypwd").equals(f(r, "passWord"))) return result("2003", "结算密码错误");
            return result("1000", "验证成功");
        });

        route("/account-sdk/pay/updatePaypwd", PAY, r -> {
            String userName = f(r, "userName");
            JsonObject account = byField("userName", userName);
            if (account == null) return result("2015", "用户不存在");
            switch (f(r, "action")) {
                case "isExist": {
                    String code = code();
                    pwdCodes.put(userName, code);
                    server.smsCodes.put(userName, code);
                    return result("1000", "验证码已发送");
                }
                case "codeTest":
                    return f(r, "code").equals(pwdCodes.get(userName)) ? result("1000", "验证成功") : result("2004", "验证码错误");
                case "resetPassword":
                    if (!f(r, "code").equals(pwdCodes.get(userName))) return result("2004", "验证码错误");
                    if (!s(account, "idCard").equals(f(r, "idCard"))) return result("2017", "身份证号不符");
                    if (!f(r, "paypwd").matches("\\d{6}")) return result("2018", "密码需为6位数字");
                    pwdCodes.remove(userName);
                    account.addProperty("paypwd", f(r, "paypwd"));
                    account.addProperty("isPaypwd", "1");
                    return result("1000", "设置成功");
                default:
                    return result("2019", "不支持的操作");
            }
        });

        route("/nb-account/pay/updateOpenPay", PAY, r -> {
            JsonObject account = byField("userId", f(r, "userId"));
            if (account == null) return result("2015", "用户不存在");
            account.addProperty("isOpenpay", "1");
            return result("200", "开通成功");
        });

        route("/pay/work/getApi", PLAIN, r -> {
            JsonObject merchant = merchants.get(f(r, "appKey"));
            if (merchant == null) return result("2001", "商户未授权");
            JsonObject api = new JsonObject();
            for (String key : new String[]{"appId", "key", "submerno", "fundList"}) api.addProperty(key, s(merchant, key));
            JsonObject json = result("1000", "成功");
            json.add("result", api);
            return json;
        });

        route("/pay/medpay/lock", PLAIN, r -> {
            JsonObject order = orders.get(f(r, "orderNo"));
            if (order == null) return result("2006", "订单不存在");
            if (order.has("paid")) return result("2005", "订单已支付");
            order.addProperty("locked", true);
            // Nothing to self-pay: locking settles the whole sum from the medicare account, a payment like any other.
            if (fen(s(order, "zfMoney")) == 0 && payNext.getAndSet(false)) order.addProperty("paid", true);
            return result("1000", "锁号成功");
        });

        // The budget screen's order check: the hospital's order as the payment server knows it, for its merchant and payer.
        route("/pay/order/access", PLAIN, r -> {
            JsonObject order = orders.get(f(r, "orderNo"));
            JsonObject person = insured.get(f(r, "medicareNo"));
            if (order == null || !s(order, "appKey").equals(f(r, "appKey"))) return result("2006", "订单不存在");
            if (person == null || !s(person, "realName").equals(f(r, "name"))) return result("2002", "未查询到参保信息");
            if (fen(s(order, "sumMoney")) != fen(f(r, "sumMoney"))) return result("2023", "支付金额与订单不符");
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"orderNo", "orderNoTy", "sumMoney", "zfMoney", "ybMoney", "subject", "body", "description"}) {
                detail.addProperty(key, s(order, key));
            }
            JsonObject json = result("1000", "成功");
            json.add("result", detail);
            return json;
        });

        route("/pay/pay/getPayInfo", PLAIN, r -> {
            JsonObject order = orders.get(f(r, "orderNo"));
            if (order == null) return result("2006", "订单不存在");
            return order.has("paid") ? result("1000", "支付成功") : result("2007", "订单未支付");
        });

        route("/pay/bankCard/getBankList", PAY, r -> ok("200", banks.deepCopy()));

        route("/pay/bankCard/getBankCardList", PAY, r -> {
            JsonObject account = accounts.get(f(r, "medicareNo"));
            if (account == null || !s(account, "realName").equals(f(r, "name"))) return result("2015", "用户不存在");
            JsonArray cards = new JsonArray();
            for (JsonElement card : account.getAsJsonArray("cards")) {
                JsonObject shown = card.getAsJsonObject().deepCopy();
                shown.remove("phone");
                cards.add(shown);
            }
            return ok("200", cards);
        });

        route("/pay/bankCard/deleteBankCard", PAY, r -> {
            JsonObject account = accounts.get(f(r, "medicareNo"));
            JsonObject card = account == null ? null : card(account, f(r, "bankCardNo"));
            if (card == null || !s(card, "bank").equals(f(r, "bank"))) return result("2019", "银行卡不存在");
            account.getAsJsonArray("cards").remove(card);
            return result("200", "删除成功");
        });

        route("/pay/bankCard/addBankCard", PAY, r -> {
            JsonObject account = accounts.get(f(r, "medicareNo"));
            if (account == null || !s(account, "realName").equals(f(r, "name"))) return result("2011", "持卡人与账户不符");
            String number = f(r, "bankCardNo");
            if (!bankKnown(f(r, "bank"))) return result("2020", "不支持该银行");
            if (!luhn(number)) return result("2021", "银行卡号不正确");
            if (cardAnywhere(number) != null) return result("2022", "该银行卡已添加");
            JsonObject card = new JsonObject();
            card.addProperty("name", s(account, "realName"));
            card.addProperty("bankCardNo", number);
            card.addProperty("bank", f(r, "bank"));
            card.addProperty("signStatus", "0");
            card.addProperty("phone", s(account, "userName"));
            account.getAsJsonArray("cards").add(card);
            String signNo = UUID.randomUUID().toString().replace("-", "");
            signings.put(signNo, number);
            JsonObject data = new JsonObject();
            data.addProperty("html", "<html><body><h3>" + f(r, "bank") + " 快捷支付签约</h3><p>卡号 " + number + "</p>"
                    + "<form id='sign' method='post' action='" + server.address() + PREFIX + "/pay/bankCard/sign'>"
                    + "<input type='hidden' name='signNo' value='" + signNo + "'/><button type='submit'>确认签约</button></form>"
                    + "</body></html>");
            return ok("200", data);
        });

        // The bank's signing page posts its form here; the page then tells the app through its `app` bridge object.
        route("/pay/bankCard/sign", PLAIN, r -> {
            String number = signings.remove(f(r, "signNo"));
            JsonObject card = number == null ? null : cardAnywhere(number);
            if (card == null) return result("2019", "签约申请不存在");
            card.addProperty("signStatus", "1");
            return result("200", "签约成功");
        });

        route("/pay/bankCard/sendMsg", PAY, r -> {
            JsonObject refused = checkCharge(r);
            if (refused != null) return refused;
            JsonObject card = cardAnywhere(f(r, "bankCardNo"));
            if (!s(card, "phone").equals(f(r, "phone"))) return result("2009", "手机号与银行预留手机号不一致");
            String code = code();
            payCodes.put(f(r, "bankCardNo") + "|" + f(r, "orderNo"), code);
            server.smsCodes.put(f(r, "phone"), code);
            return result("1000", "验证码已发送");
        });

        route("/pay/bankCard/unionpay", PAY, r -> {
            JsonObject refused = checkCharge(r);
            if (refused != null) return refused;
            String key = f(r, "bankCardNo") + "|" + f(r, "orderNo");
            if (!f(r, "mobileAuthCode").equals(payCodes.get(key))) return result("2004", "验证码错误");
            payCodes.remove(key);
            if (!payNext.getAndSet(false)) return result("2008", "支付失败,银行卡扣款未成功");
            byField(orders, "orderNoTy", f(r, "orderNo")).addProperty("paid", true);
            return result("1000", "支付成功");
        });
    }

    /** The rules a card charge and its SMS code share: merchant, order (by its platform number), amount in fen, signed card. */
    private static JsonObject checkCharge(BackendServer.Request r) {
        JsonObject merchant = byField(merchants, "appId", f(r, "appid"));
        if (merchant == null || !s(merchant, "submerno").equals(f(r, "submerno"))) return result("2001", "商户未授权");
        JsonObject order = byField(orders, "orderNoTy", f(r, "orderNo"));
        if (order == null) return result("2006", "订单不存在");
        if (order.has("paid")) return result("2005", "订单已支付");
        if (!String.valueOf(fen(s(order, "zfMoney"))).equals(f(r, "amount"))) return result("2023", "支付金额与订单不符");
        JsonObject card = cardAnywhere(f(r, "bankCardNo"));
        if (card == null || !"1".equals(s(card, "signStatus"))) return result("2024", "银行卡未签约");
        return null;
    }

    /** The module's reply envelope: `data` AES'd on its own, then the whole reply AES'd, as Base64. */
    static String encode(JsonObject json) {
        if (json.has("data")) json.addProperty("data", aes(server.gson.toJson(json.get("data"))));
        return aes(server.gson.toJson(json));
    }

    private static String aes(String text) {
        return BackendServer.aes(AES_PASSWORD, Cipher.ENCRYPT_MODE, text);
    }

    private static void route(String path, BackendServer.Reply reply, java.util.function.Function<BackendServer.Request, Object> handler) {
        server.route(PREFIX + path, reply, handler);
    }

    private static JsonObject ok(String code, JsonElement data) {
        JsonObject json = result(code, "成功");
        json.add("data", data);
        return json;
    }

    private static void index(JsonObject data, String list, String key, Map<String, JsonObject> into) {
        for (JsonElement item : data.getAsJsonArray(list)) into.put(s(item.getAsJsonObject(), key), item.getAsJsonObject().deepCopy());
    }

    private static String f(BackendServer.Request r, String name) {
        String value = r.field(name);
        return value == null ? "" : value;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static JsonObject byField(String key, String value) {
        return byField(accounts, key, value);
    }

    private static JsonObject byField(Map<String, JsonObject> map, String key, String value) {
        for (JsonObject o : map.values()) if (!value.isEmpty() && value.equals(s(o, key))) return o;
        return null;
    }

    private static JsonObject card(JsonObject account, String number) {
        for (JsonElement c : account.getAsJsonArray("cards")) if (s(c.getAsJsonObject(), "bankCardNo").equals(number)) return c.getAsJsonObject();
        return null;
    }

    private static JsonObject cardAnywhere(String number) {
        for (JsonObject account : accounts.values()) {
            JsonObject card = card(account, number);
            if (card != null) return card;
        }
        return null;
    }

    private static boolean bankKnown(String name) {
        for (JsonElement bank : banks) if (s(bank.getAsJsonObject(), "name").equals(name)) return true;
        return false;
    }

    /** 16 to 19 digits whose last one is the Luhn check digit of the rest. */
    private static boolean luhn(String number) {
        if (!number.matches("\\d{16,19}")) return false;
        int sum = 0;
        for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = number.charAt(i) - '0';
            if (n % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static boolean isJpeg(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 3 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Yuan as the order holds it, in fen. */
    private static long fen(String yuan) {
        return new BigDecimal(yuan.isEmpty() ? "0" : yuan).movePointRight(2).longValueExact();
    }

    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
