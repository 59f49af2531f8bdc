package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Constructor;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the backend's database: an in-memory store of JSON rows, keyed exactly as the app's parsers
 * read them (keys starting with "_" are internal). Catalogue data comes from the seed.
 * Extension: {@link #table(String, String)} for more tables (a seed array of the table's name gives its first rows), {@link #ext(Class)} for a store class of your own
 * (constructor taking a Store; dropped on reset), {@link #orders()} for the order store.
 */
public class Store {
    private JsonObject seed = new JsonObject();
    private final Map<String, Table> tables = new HashMap<>();
    private final Map<Class<?>, Object> exts = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Orders orders = new Orders(this);

    /** One table of rows with an int id under idKey. */
    public static class Table {
        public final String idKey;
        private int next = 1;
        private final List<JsonObject> rows = new ArrayList<>();

        Table(String idKey) {
            this.idKey = idKey;
        }

        /** Adds the row, giving it the next id unless it has one. */
        public synchronized JsonObject add(JsonObject row) {
            if (row.has(idKey) && row.get(idKey).isJsonPrimitive()) {
                next = Math.max(next, row.get(idKey).getAsInt() + 1);
            } else {
                row.addProperty(idKey, next++);
            }
            rows.add(row);
            return row;
        }

        public synchronized JsonObject get(int id) {
            for (JsonObject r : rows) {
                if (r.get(idKey).getAsInt() == id) {
                    return r;
                }
            }
            return null;
        }

        public synchronized List<JsonObject> where(Predicate<JsonObject> test) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) {
                if (test.test(r)) {
                    out.add(r);
                }
            }
            return out;
        }

        public synchronized JsonObject first(Predicate<JsonObject> test) {
            List<JsonObject> l = where(test);
            return l.isEmpty() ? null : l.get(0);
        }

        public synchronized boolean remove(JsonObject row) {
            return rows.remove(row);
        }

        public synchronized int size() {
            return rows.size();
        }
    }

    public Store(String seedJson) {
        reset(seedJson);
    }

    /** Drops every row and extension, then loads the seed (its "users" become accounts). */
    public synchronized void reset(String seedJson) {
        tables.clear();
        exts.clear();
        smsCodes.clear();
        JsonElement e = seedJson == null || seedJson.trim().isEmpty() ? null : new JsonParser().parse(seedJson);
        seed = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        for (JsonElement u : seed("users")) {
            JsonObject row = newUserRow(str(u.getAsJsonObject(), "userTel"), str(u.getAsJsonObject(), "userPwd"));
            for (Map.Entry<String, JsonElement> f : u.getAsJsonObject().entrySet()) {
                row.add(f.getKey(), f.getValue().deepCopy());
            }
            users().add(row);
        }
    }

    /** The table of that name; made on first use, with the seed's array of the same name as its first rows. */
    public synchronized Table table(String name, String idKey) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(idKey);
            tables.put(name, t);
            if (!name.equals("users")) {
                for (JsonElement e : seed(name)) {
                    t.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return t;
    }

    /** The seed's array under key (live rows: changes stay until reset), or an empty array. */
    public synchronized JsonArray seed(String key) {
        JsonElement e = seed.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            seed.add(key, e);
        }
        return e.getAsJsonArray();
    }

    public synchronized List<JsonObject> seedRows(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** The seed's object under key, or null. */
    public synchronized JsonObject seedObject(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The one instance of an extension store class (made with its Store constructor), until reset. */
    public synchronized <T> T ext(Class<T> type) {
        Object o = exts.get(type);
        if (o == null) {
            try {
                Constructor<T> c = type.getDeclaredConstructor(Store.class);
                c.setAccessible(true);
                o = c.newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            exts.put(type, o);
        }
        return type.cast(o);
    }

    /** The lots (PaiPinInfo rows, id key "Id"), first loaded from the seed's "paipins". */
    public Table lots() {
        return table("paipins", "Id");
    }

    public Orders orders() {
        return orders;
    }

    // ---- accounts ----

    public Table users() {
        return table("users", "Id");
    }

    public JsonObject user(int id) {
        return users().get(id);
    }

    public JsonObject userByTel(String tel) {
        return tel == null ? null : users().first(u -> tel.equals(str(u, "userTel")));
    }

    /** Registers a phone number (password may be ""). */
    public JsonObject register(String tel, String pwd) {
        return users().add(newUserRow(tel, pwd));
    }

    private static JsonObject newUserRow(String tel, String pwd) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"nickName", "relName", "linkTel", "paipinCate", "paipinpic", "cardId",
                "cardPic", "userEMail", "userPhoto", "shopName", "alipaynum", "shopQQ", "shopWeiXin", "shopTel",
                "shopAddress", "remark1", "remark2", "remark3", "remark5", "remark6", "Address", "BackImgUser",
                "DaShiBackImg", "Education", "Industry"}) {
            u.addProperty(k, "");
        }
        u.addProperty("userTel", tel == null ? "" : tel);
        u.addProperty("userPwd", pwd == null ? "" : pwd);
        u.addProperty("nickName", tel == null ? "" : tel);
        u.addProperty("RegTim1", netDate(System.currentTimeMillis()));
        u.addProperty("RegTim2", "");
        for (String k : new String[]{"Uright", "cardIdisPass", "safetyLeave", "flat1", "flat2", "flat7", "flat8",
                "addID", "isshop", "Age", "remark4", "Bond"}) {
            u.addProperty(k, 0);
        }
        u.addProperty("sex", -1);
        u.addProperty("_silver", 0);
        u.addProperty("_vip", 0);
        u.addProperty("_frozenUntil", 0L);
        return u;
    }

    /** Frozen until a time in unix seconds (0 = not frozen). */
    public boolean frozen(JsonObject user) {
        return user.get("_frozenUntil").getAsLong() * 1000 > System.currentTimeMillis();
    }

    /** Keeps an uploaded base64 image; returns its path, served by the stand-in's http port. */
    public String image(String base64) {
        JsonObject r = new JsonObject();
        r.addProperty("_data", base64 == null ? "" : base64.replaceAll("\\s", ""));
        return "/img/" + table("images", "Id").add(r).get("Id").getAsInt() + ".jpg";
    }

    // ---- money: balance (remark4), deposit (Bond), silver; every change is recorded, as the app's lists read
    //      it: a spend as category 0, income as another category, the amount unsigned ----

    /** Adds money (negative = spend) to the balance and records it; returns the record. */
    public JsonObject trade(int userId, int cate, double money, String content, String orderNum) {
        return ledger("trades", "remark4", userId, cate, money, content, orderNum);
    }

    /** Adds money (negative = take) to the deposit and records it. */
    public JsonObject bond(int userId, int cate, double money, String content, String orderNum) {
        return ledger("bonds", "Bond", userId, cate, money, content, orderNum);
    }

    private synchronized JsonObject ledger(String table, String key, int userId, int cate, double money,
                                           String content, String orderNum) {
        JsonObject u = user(userId);
        double after = Math.round((u.get(key).getAsDouble() + money) * 100) / 100.0;
        u.addProperty(key, after);
        JsonObject r = new JsonObject();
        r.addProperty("tranCate", cate);
        r.addProperty("tranMoney", Math.abs(money));
        r.addProperty("tranContent", content);
        r.addProperty("orderNum", orderNum == null ? "" : orderNum);
        r.addProperty("userId", userId);
        r.addProperty("AddTime", netDate(System.currentTimeMillis()));
        r.addProperty("flat2", after);
        return table(table, "Id").add(r);
    }

    public int silver(int userId) {
        return user(userId).get("_silver").getAsInt();
    }

    /** Adds silver (negative = spend) and records it. */
    public synchronized JsonObject silver(int userId, int logcate, int count, String title, String content) {
        JsonObject u = user(userId);
        u.addProperty("_silver", u.get("_silver").getAsInt() + count);
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("logTitle", title);
        r.addProperty("logContent", content);
        r.addProperty("paibiType", count >= 0 ? "+" : "-");
        r.addProperty("paibiCount", Math.abs(count));
        r.addProperty("logcate", logcate);
        r.addProperty("AddTime", netDate(System.currentTimeMillis()));
        return table("silverLogs", "Id").add(r);
    }

    /** A system message to a user (newsState 0 = unread). */
    public JsonObject news(int userId, int orderId, String cate, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("userid", userId);
        r.addProperty("orderId", orderId);
        r.addProperty("newsCate", cate);
        r.addProperty("newsContent", content);
        r.addProperty("newsState", 0);
        r.addProperty("Addtime", netDate(System.currentTimeMillis()));
        return table("news", "Id").add(r);
    }

    // ---- SMS gateway stand-in ----

    /** Makes a new 4-6 digit code for the phone and prints it. */
    public synchronized String sendCode(String phone) {
        int digits = 4 + random.nextInt(3);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(random.nextInt(10));
        }
        smsCodes.put(phone, new String[]{b.toString(), "0"});
        System.out.println("[stand-in SMS] " + phone + ": " + b);
        return b.toString();
    }

    public synchronized String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** Accepts the phone's code once: 1001, 1026 when already used, 1019 when wrong. */
    public synchronized String useCode(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || code == null || !c[0].equals(code.trim())) {
            return "1019";
        }
        if ("1".equals(c[1])) {
            return "1026";
        }
        c[1] = "1";
        return "1001";
    }

    // ---- helpers ----

    /** .NET DateTime text for a time in ms. */
    public static String netDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** Sorts the rows newest first by a key (date text or number); ties: the later added first. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows, String key) {
        java.util.Collections.reverse(rows);
        rows.sort((a, b) -> {
            JsonElement x = a.get(key), y = b.get(key);
            if (x != null && y != null && x.getAsJsonPrimitive().isNumber()) {
                return Double.compare(y.getAsDouble(), x.getAsDouble());
            }
            return String.valueOf(y == null ? "" : y.getAsString()).compareTo(x == null ? "" : x.getAsString());
        });
        return rows;
    }
}
