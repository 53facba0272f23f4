// Part of the backend stand-in (see BackendServer): the services' endpoints, each doing its work on the server's state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.Reply.ACCOUNT;
import static backend.BackendServer.Reply.HOME_PAGE;
import static backend.BackendServer.Reply.PLAIN;
import static backend.BackendServer.ok;
import static backend.BackendServer.result;

final class Routes {
    private static final String ACCOUNT_SERVICE = "/nb-account", CMS = "/cms", PUBLIC_QUERY = "/publicquery", PUSH = "/push";

    private Routes() {
    }

    static void register(BackendServer server) {
        JsonObject seed = server.seed;

        server.route(PUBLIC_QUERY + "/version/versionIn", PLAIN, request -> {
            JsonObject latest = seed.getAsJsonObject("version").deepCopy();
            int current = Integer.parseInt(request.field("curVersionCode"));
            String isUpdate = current >= latest.get("versionCode").getAsInt() ? "0"
                    : current < latest.get("forcedBelow").getAsInt() ? "2" : "1";
            latest.addProperty("isUpdate", isUpdate);
            return ok("data", latest);
        });

        server.route(PUSH + "/push/queryNewsUnList", PLAIN, request -> {
            JsonObject user = byId(server, request.field("userId"));
            if (user == null) return result("201", "用户不存在");
            JsonObject reply = result("200", "成功");
            reply.addProperty("count", String.valueOf(user.get("unread").getAsInt()));
            return reply;
        });

        server.route(ACCOUNT_SERVICE + "/userinfo/getUserinfo", ACCOUNT, request -> {
            JsonObject user = byId(server, request.field("userId"));
            return user == null ? result("201", "用户不存在") : ok("data", publicView(user));
        });

        server.route(ACCOUNT_SERVICE + "/basicAccount/exit", ACCOUNT, request -> {
            JsonObject user = server.user(request.field("userName"));
            if (user != null && user.has("token") && user.get("token").getAsString().equals(request.field("token"))) {
                user.remove("token");
            }
            return result("200", "成功");
        });

        server.route(ACCOUNT_SERVICE + "/service/upgradeServiceList", HOME_PAGE, request -> {
            JsonObject reply = ok("data", BackendServer.array(seed, "services"));
            JsonArray defaults = new JsonArray();
            for (JsonElement service : seed.getAsJsonArray("services")) {
                if ("1".equals(service.getAsJsonObject().get("defaultDisplay").getAsString())) defaults.add(service);
            }
            reply.add("dfList", defaults);
            return reply;
        });

        server.route(CMS + "/f/imageList", PLAIN, request -> ok("result", BackendServer.array(seed, "images")));

        server.route(CMS + "/cmsInfo/api/articles", PLAIN, request -> {
            JsonArray rows = new JsonArray();
            int max = request.field("recordnum") == null ? Integer.MAX_VALUE : Integer.parseInt(request.field("recordnum"));
            for (JsonElement article : seed.getAsJsonArray("articles")) {
                JsonObject a = article.getAsJsonObject();
                if (rows.size() < max && a.get("type").getAsString().equals(request.field("type"))) rows.add(a);
            }
            return ok("rows", rows);
        });
    }

    static JsonObject byId(BackendServer server, String userId) {
        for (JsonObject user : server.users.values()) {
            if (user.get("userId").getAsString().equals(userId)) return user;
        }
        return null;
    }

    /** A user as the account service shows him: without his password and token. */
    static JsonObject publicView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("token");
        view.remove("unread");
        return view;
    }
}
