package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Base of the stand-in's web-method classes. Each public method {@code String Name(Params p)} of a subclass is
 * the web method "Name"; it returns the JSON text {"code":..,"data":..,"lineCount":..,"datalist":null}.
 * Keys starting with "_" are the store's own and never leave it.
 */
public abstract class Handler {
    protected StandInServer server;

    void attach(StandInServer server) {
        this.server = server;
    }

    /** Runs before every web method call (under the store's lock), e.g. to move time-driven state on. */
    protected void beforeCall() {
    }

    protected Store store() {
        return server.store();
    }

    /** The user named by the request's userId, or null. */
    protected JsonObject user(Params p) {
        return store().user(p.i("userId", "userid", "UserID"));
    }

    /** A number from the seed's "settings" object, or the default. */
    protected double setting(String key, double dflt) {
        JsonObject s = store().seedObject("settings");
        return s != null && s.has(key) ? s.get(key).getAsDouble() : dflt;
    }

    /** Keeps an uploaded base64 image and gives the URL the stand-in serves it at. */
    protected String imageUrl(String base64) {
        return "http://127.0.0.1:" + server.httpPort() + store().image(base64);
    }

    public static String reply(String code, JsonElement data, int lineCount) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("lineCount", lineCount);
        o.add("datalist", JsonNull.INSTANCE);
        return o.toString();
    }

    /** A bare code (1002, errors). */
    public static String code(String code) {
        return reply(code, null, 0);
    }

    public static String ok(JsonElement data) {
        return reply("1001", data, data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 1);
    }

    public static String ok(Object scalar) {
        return reply("1001", scalar == null ? null : new JsonPrimitive(scalar.toString()), 1);
    }

    /** A row as sent: a copy without the store's own "_" keys. */
    public static JsonObject out(JsonObject row) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return o;
    }

    public static JsonArray out(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(out(r));
        }
        return a;
    }

    /** The page asked by pageIndex (from 1) and pageSize (0 = all); 1002 when the page is empty. */
    public static String page(List<JsonObject> rows, Params p) {
        return page(rows, p, Handler::out);
    }

    /** As page, with the rows of the page turned into JSON by toJson. */
    public static String page(List<JsonObject> rows, Params p, Function<List<JsonObject>, JsonArray> toJson) {
        int size = p.i("pageSize", "PageSize");
        int index = Math.max(1, p.i("pageIndex", "PageIndex"));
        int from = size <= 0 ? 0 : (int) Math.min(rows.size(), (long) (index - 1) * size);
        int to = size <= 0 ? rows.size() : (int) Math.min(rows.size(), (long) from + size);
        if (from >= to) {
            return reply("1002", null, rows.size());
        }
        return reply("1001", toJson.apply(rows.subList(from, to)), rows.size());
    }
}
