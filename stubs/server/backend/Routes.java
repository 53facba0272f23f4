// Part of the backend stand-in (see BackendServer): the main screen's endpoints: the version check, the unread count,
// the user's profile and sign-out, the home services (each user's saved menu, else the default ones), image banners and
// articles by type. Each does its work on the server's state, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.Reply.ACCOUNT;
import static backend.BackendServer.Reply.HOME_PAGE;
import static backend.BackendServer.Reply.PLAIN;
import static backend.BackendServer.ok;
import static backend.BackendServer.result;

public final class Routes {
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
            // The package is served by this server at the version's path (SystemRoutes).
            latest.addProperty("downloadUrl", server.address() + latest.get("downloadUrl").getAsString());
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

        // Each user's home services: the ids he saved ("homeServices" of his record), in his order; until then the default ones.
        server.route(ACCOUNT_SERVICE + "/service/upgradeServiceList", HOME_PAGE, request -> {
            JsonArray all = new JsonArray();
            for (JsonElement service : seed.getAsJsonArray("services")) {
                String status = request.field("appStatus");
                if (status == null || status.equals(service.getAsJsonObject().get("appStatus").getAsString())) all.add(service.deepCopy());
            }
            JsonArray home = new JsonArray();
            JsonObject user = request.field("userId") == null ? null : byId(server, request.field("userId"));
            if (user != null && user.has("homeServices")) {
                for (JsonElement id : user.getAsJsonArray("homeServices")) {
                    JsonObject service = find(all, id.getAsString());
                    if (service != null) home.add(service.deepCopy());
                }
            } else {
                for (JsonElement service : all) {
                    if ("1".equals(service.getAsJsonObject().get("defaultDisplay").getAsString())) home.add(service.deepCopy());
                }
            }
            JsonObject reply = ok("data", home);
            reply.add("dfList", all);
            return reply;
        });

        server.route(ACCOUNT_SERVICE + "/service/updateService", ACCOUNT, request -> {
            JsonObject user = byId(server, request.field("userId"));
            if (user == null) return result("201", "用户不存在");
            JsonArray ids = new JsonArray();
            for (String id : String.valueOf(request.field("serviceList")).split(",")) {
                if (id.isEmpty()) continue;
                if (find(seed.getAsJsonArray("services"), id) == null) return result("202", "服务不存在");
                ids.add(id);
            }
            if (ids.isEmpty()) return result("203", "首页至少需要添加一个服务");
            user.add("homeServices", ids);
            return result("200", "成功");
        });

        server.route(CMS + "/f/imageList", PLAIN, request -> ok("result", BackendServer.array(seed, "images")));

        server.route(CMS + "/cmsInfo/api/articles", PLAIN, request -> {
            JsonArray rows = new JsonArray();
            int max = request.field("recordnum") == null ? Integer.MAX_VALUE : Integer.parseInt(request.field("recordnum"));
            for (JsonElement article : articles(server)) {
                JsonObject a = article.getAsJsonObject();
                if (rows.size() < max && a.get("type").getAsString().equals(request.field("type"))) rows.add(a);
            }
            return ok("rows", rows);
        });
    }

    /** The seed's articles, as the cms keeps them: editors add and withdraw articles here. */
    public static JsonArray articles(BackendServer server) {
        return server.seed.getAsJsonArray("articles");
    }

    private static JsonObject find(JsonArray services, String id) {
        for (JsonElement service : services) {
            if (service.getAsJsonObject().get("id").getAsString().equals(id)) return service.getAsJsonObject();
        }
        return null;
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
        view.remove("homeServices");
        return view;
    }
}
