// Part of the backend stand-in (see BackendServer): the public-query service: hospitals, drugstores, agencies, dictionaries, appointment hospitals.
// Data from nearby.json. Places are measured (great-circle distance, km) from the request's longitude/latitude, kept within
// its `distance` radius (km) when one is sent, sorted nearest first, filtered by keyWord (name or address), type, county
// (a city code "xxxx00" takes its counties) and level, then paged by pageNo/pageSize. `count` is the number of pages, the
// way the app's paging reads it (it stops when pageNo reaches count).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.Reply.PLAIN;
import static backend.BackendServer.ok;
import static backend.BackendServer.result;

final class NearbyRoutes {
    private static final String PUBLIC_QUERY = "/publicquery";

    private NearbyRoutes() {
    }

    static void register(BackendServer server) {
        JsonObject data = server.data("nearby");

        server.route(PUBLIC_QUERY + "/pharmacy/distance", PLAIN, request -> {
            String type = empty(request.field("type")) ? "1" : request.field("type");
            JsonArray places;
            if ("0".equals(type)) {
                places = data.getAsJsonArray("drugstores");
            } else if ("1".equals(type) || "3".equals(type)) {
                places = data.getAsJsonArray("hospitals");
            } else {
                return result("201", "类型不正确");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : places) {
                JsonObject place = element.getAsJsonObject();
                if ("3".equals(type) && !place.get("onePass").getAsBoolean()) continue;
                if (!matches(place, request.field("keyWord"), "orgName", "address")) continue;
                if (!inCounty(place, request.field("county"))) continue;
                if (!empty(request.field("level")) && !request.field("level").equals(text(place, "level"))) continue;
                found.add(place);
            }
            return page(request, near(request, found));
        });

        server.route(PUBLIC_QUERY + "/unit/getUnitList", PLAIN, request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("agencies")) {
                JsonObject agency = element.getAsJsonObject();
                if (matches(agency, request.field("keyWord"), "unitName", "unitAddress")) found.add(agency);
            }
            return page(request, near(request, found));
        });

        server.route(PUBLIC_QUERY + "/dict/list", PLAIN, request -> ok("result", data.getAsJsonObject("dict").deepCopy()));

        server.route(PUBLIC_QUERY + "/retired/getTJ1002", PLAIN, request -> {
            String date = request.field("CXRQ");
            if (empty(date) || empty(request.field("AES"))) return result("201", "查询日期或身份信息为空");
            JsonArray hospitals = new JsonArray();
            for (JsonObject hospital : near(request, list(data.getAsJsonArray("appointHospitals")))) {
                int total = hospital.get("KYYZRS").getAsInt();
                JsonObject booked = hospital.remove("booked").getAsJsonObject();
                int taken = booked.has(date) ? booked.get(date).getAsInt() : 0;
                hospital.addProperty("KYYZRS", String.valueOf(total));
                hospital.addProperty("YYYRS", String.valueOf(taken));
                hospital.addProperty("SYKYYRS", String.valueOf(Math.max(0, total - taken)));
                hospital.addProperty("ZJKYYRQ", date);
                hospitals.add(hospital);
            }
            return ok("data", hospitals);
        });
    }

    /** Copies of the places with their distance from the request's point, within its radius, nearest first. */
    private static List<JsonObject> near(BackendServer.Request request, List<JsonObject> places) {
        List<JsonObject> out = new ArrayList<>();
        boolean located = !empty(request.field("latitude")) && !empty(request.field("longitude"));
        for (JsonObject place : places) {
            JsonObject copy = place.deepCopy();
            if (located) {
                double km = km(Double.parseDouble(request.field("latitude")), Double.parseDouble(request.field("longitude")),
                        copy.get("latitude").getAsDouble(), copy.get("longitude").getAsDouble());
                if (!empty(request.field("distance")) && km > Double.parseDouble(request.field("distance"))) continue;
                copy.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
            }
            out.add(copy);
        }
        if (located) out.sort(Comparator.comparingDouble(place -> place.get("distance").getAsDouble()));
        return out;
    }

    private static JsonObject page(BackendServer.Request request, List<JsonObject> found) {
        int size = empty(request.field("pageSize")) ? Math.max(1, found.size()) : Integer.parseInt(request.field("pageSize"));
        int pageNo = empty(request.field("pageNo")) ? 1 : Integer.parseInt(request.field("pageNo"));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * size; i >= 0 && i < Math.min(found.size(), pageNo * size); i++) rows.add(found.get(i));
        JsonObject reply = ok("result", rows);
        reply.addProperty("count", (found.size() + size - 1) / size);
        return reply;
    }

    private static boolean matches(JsonObject place, String keyWord, String nameKey, String addressKey) {
        return empty(keyWord) || text(place, nameKey).contains(keyWord) || text(place, addressKey).contains(keyWord);
    }

    /** A county code matches itself; a city code (ending in 00) matches every county of that city. */
    private static boolean inCounty(JsonObject place, String county) {
        if (empty(county)) return true;
        String own = text(place, "county");
        return county.endsWith("00") ? own.startsWith(county.substring(0, 4)) : own.equals(county);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : array) out.add(element.getAsJsonObject());
        return out;
    }

    private static String text(JsonObject place, String key) {
        return place.has(key) && !place.get(key).isJsonNull() ? place.get(key).getAsString() : "";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }
}
