// Part of the backend stand-in (see BackendServer): the push, ybquery and dashboard endpoints of the web and info screens:
// message types with unread counts, the news list and its read marks, the electronic medicare card (query and open),
// the merchants key the H5 pages ask about, and the account service's opening of mobile pay. State is kept in memory, seeded from web.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import static backend.BackendServer.Reply.ACCOUNT;
import static backend.BackendServer.Reply.PLAIN;
import static backend.BackendServer.ok;
import static backend.BackendServer.result;

final class WebRoutes {
    private static final String PUSH = "/push/push", YBQUERY = "/ybquery/electron";
    /** The key the app encrypts the user's JSON with (its `AES` parameter). */
    private static final String USER_KEY = "AES_KEY_PLACEHOLDER";

    private WebRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject data = server.data("web");
        JsonArray types = data.getAsJsonArray("messageTypes");
        JsonArray news = data.getAsJsonArray("news");
        JsonObject cards = data.getAsJsonObject("cards");

        server.route(PUSH + "/queryNewsType", PLAIN, request -> {
            String userName = request.field("userName");
            if (empty(userName)) return result("201", "用户名不能为空");
            synchronized (news) {
                // A type as the push service lists it: value and label, its icon under remarks, the unread count,
                // and the id, title and date of its latest news.
                JsonArray rows = new JsonArray();
                int total = 0;
                for (JsonElement t : types) {
                    JsonObject type = t.getAsJsonObject().deepCopy();
                    List<JsonObject> mine = newsOf(news, userName, type.get("value").getAsString());
                    int unread = 0;
                    for (JsonObject n : mine) if (n.get("status").getAsInt() == 0) unread++;
                    total += unread;
                    type.addProperty("count", String.valueOf(unread));
                    if (!mine.isEmpty()) {
                        type.addProperty("id", mine.get(0).get("id").getAsString());
                        type.addProperty("content", mine.get(0).get("title").getAsString());
                        type.addProperty("createTime", mine.get(0).get("date").getAsString());
                    }
                    rows.add(type);
                }
                JsonObject reply = ok("result", rows);
                reply.addProperty("totalCount", String.valueOf(total));
                return reply;
            }
        });

        // type 0 marks the news msgId read; type 1 with no msgId marks every news read.
        server.route(PUSH + "/newsTagging", PLAIN, request -> {
            String msgId = request.field("msgId"), type = request.field("type");
            synchronized (news) {
                boolean found = false;
                for (JsonElement n : news) {
                    JsonObject item = n.getAsJsonObject();
                    if (("1".equals(type) && empty(msgId)) || item.get("id").getAsString().equals(msgId)) {
                        item.addProperty("status", 1);
                        found = true;
                    }
                }
                return found ? result("200", "成功") : result("201", "消息不存在");
            }
        });

        server.route(PUSH + "/queryNewsTypeList", PLAIN, request -> {
            String userName = request.field("userName");
            if (empty(userName)) return result("201", "用户名不能为空");
            int pageNo = Integer.parseInt(request.field("pageNo")), pageSize = Integer.parseInt(request.field("pageSize"));
            synchronized (news) {
                List<JsonObject> mine = newsOf(news, userName, request.field("contentType"));
                JsonArray list = new JsonArray();
                for (int i = (pageNo - 1) * pageSize; i >= 0 && i < Math.min(mine.size(), pageNo * pageSize); i++) {
                    list.add(mine.get(i).deepCopy());
                }
                JsonObject page = new JsonObject();
                page.addProperty("count", mine.size());
                page.add("list", list);
                return ok("result", page);
            }
        });

        server.route(YBQUERY + "/query", PLAIN, request -> card(server, cards, request, false));
        server.route(YBQUERY + "/open", PLAIN, request -> card(server, cards, request, true));

        server.route("/dashboard/merchantsKey/queryMerchantsKey", PLAIN, request -> {
            for (JsonElement m : data.getAsJsonArray("merchants")) {
                if (m.getAsJsonObject().get("appKey").getAsString().equals(request.field("appKey"))) return result("1000", "成功");
            }
            return result("1001", "商户不存在");
        });

        server.route("/nb-account/pay/updateOpenPay", ACCOUNT, request -> {
            JsonObject user = Routes.byId(server, request.field("userId"));
            if (user == null) return result("201", "用户不存在");
            if (!"1".equals(user.get("isRealname").getAsString())) return result("202", "请先完成实名认证");
            user.addProperty("isOpenpay", "1");
            return result("200", "开通成功");
        });
    }

    /** The user's news of one type, newest first. */
    private static List<JsonObject> newsOf(JsonArray news, String userName, String contentType) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement n : news) {
            JsonObject item = n.getAsJsonObject();
            if (item.get("userName").getAsString().equals(userName) && item.get("contentType").getAsString().equals(contentType)) {
                mine.add(item);
            }
        }
        mine.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return mine;
    }

    /** The e-card of the user named in the encrypted `AES` parameter: shown when opened, "801" when not yet; `open` opens it. */
    private static JsonObject card(BackendServer server, JsonObject cards, BackendServer.Request request, boolean open) {
        if (empty(request.field("longitude")) || empty(request.field("latitude")) || empty(request.field("equipmentId"))) {
            return result("103", "参数错误");
        }
        JsonObject user;
        try {
            JsonObject info = JsonParser.parseString(decrypt(request.field("AES"))).getAsJsonObject();
            user = Routes.byId(server, info.get("userid").getAsString());
        } catch (RuntimeException e) {
            user = null;
        }
        if (user == null) return result("201", "用户信息校验失败");
        String userId = user.get("userId").getAsString();
        synchronized (cards) {
            JsonObject card = cards.has(userId) ? cards.getAsJsonObject(userId) : null;
            if (open) {
                if (!"1".equals(user.get("isRealname").getAsString())) return result("202", "请先完成实名认证");
                if (card == null) {
                    card = new JsonObject();
                    cards.add(userId, card);
                }
                if (!card.has("electronId")) card.addProperty("electronId", "NBDZSB" + userId + System.currentTimeMillis());
                card.addProperty("equipmentId", request.field("equipmentId"));
            } else if (card == null || !card.has("electronId")) {
                return result("801", "未开通电子社保卡");
            }
            JsonObject shown = card.deepCopy();
            shown.remove("equipmentId");
            shown.addProperty("name", user.get("realName").getAsString());
            shown.addProperty("idCard", user.get("idCard").getAsString());
            shown.addProperty("medicareNo", user.get("medicareNo").getAsString());
            return ok("result", shown);
        }
    }

    private static String decrypt(String text) {
        try {
            return BackendServer.aes(USER_KEY, Cipher.DECRYPT_MODE, text);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES can't be read", e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
