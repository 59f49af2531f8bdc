package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stands in for the backend's auction tables: lots (today, preview, fixed price), specials, bids, proxy bids,
 * reminders, likes, comments and the search log. Catalogue rows come from the seed: "paipins" (the lots, the
 * store's lots table, PaiPinInfo keys; Position 4 = fixed price, "_special" = the special's ID), "specials"
 * (SpecialInfo keys), "bids", "sysPics", and read as they are: "todayAds", "tomorrowAds", "fixedAds" (ADInfo keys),
 * "topics" and "topicsTwo" (home slot two), "partners" (logo URLs), "categories" (Id, title), "hotSearches".
 * Times are unix seconds; in the seed a time may be text "+N"/"-N": seconds from when the store first serves it.
 * An auction lot is a preview (Position 2) while it starts after today, today's lot (3) after that, and ends
 * at ActualEndTim: State 6 with a winner (who gets an unpaid order), 7 without bids or below the reserve
 * price (Retain_price).
 */
public class AuctionStore {
    static final String[] LOT_TEXT = {"paipinName", "paipinNum", "cateName", "Material", "weights", "describle",
            "size", "TimeAdd", "TimeYKJ", "PicCarousel", "PicFixedPrice", "PicDetails", "PicMainTomorrow", "video",
            "userTel", "shopName", "pinzhong", "kuaidiName", "kuaidiNum", "shopTel", "Brand", "Img"};
    static final String[] LOT_NUM = {"UserID", "paipinCate", "Number", "y_price", "m_price", "Retain_price",
            "Markup", "loveCount", "visitCount", "RoleUse", "IsExamine", "TimeExamine", "RetainState", "State",
            "IsStock", "IsRetain_price", "IsSurplus", "TimeSurplus", "TimeS", "TimeE", "ActualEndTim", "Freight",
            "InsurancePremium", "Position", "Sort", "Prefecture", "s_price", "MarketPrice", "IsDel"};
    static final String[] REMARKS = {"remark1", "remark2", "remark3", "remark4", "remark5", "remark6", "RegTim1",
            "RegTim2"};
    static final String[] FLATS = {"flat1", "flat2", "flat7", "flat8"};

    final Store store;
    private final long loaded;
    final Store.Table specials, bids, proxies, reminders, loves, specialReminders, comments, seeLogs, sysPics;

    AuctionStore(Store store) {
        this.store = store;
        specials = store.table("specials", "ID");
        bids = store.table("bids", "Id");
        proxies = store.table("proxies", "Id");
        reminders = store.table("reminders", "id");
        loves = store.table("loves", "Id");
        specialReminders = store.table("specialReminders", "Id");
        comments = store.table("comments", "ID");
        seeLogs = store.table("seeLogs", "Id");
        sysPics = store.table("sysPics", "Id");
        loaded = now();
        for (JsonObject s : specials.where(x -> true)) {
            times(s, loaded, "TimeAdd", "TimeStr", "TimeEnd", "TimeDel");
            if (!s.has("TimeAdd")) {
                s.addProperty("TimeAdd", loaded);
            }
            fill(s, new String[]{"Name", "Pic", "PicNo", "Sdesc"}, new String[]{"Sort", "IsDel", "TimeStr", "TimeEnd",
                    "TimeDel"});
        }
        for (JsonObject b : bids.where(x -> true)) {
            fill(b, new String[]{"nickName", "userTel", "paipinName", "UserPhoto", "addtime"},
                    new String[]{"userid", "productId", "price"});
        }
    }

    /** The lots (the store's lots table), each filled out once: every key the app reads, seed times made absolute. */
    List<JsonObject> lots() {
        List<JsonObject> l = store.lots().where(x -> true);
        for (JsonObject lot : l) {
            if (lot.has("_filled")) {
                continue;
            }
            times(lot, loaded, "TimeS", "TimeE", "ActualEndTim");
            if (!lot.has("ActualEndTim")) {
                lot.add("ActualEndTim", lot.has("TimeE") ? lot.get("TimeE") : null);
            }
            fill(lot, LOT_TEXT, LOT_NUM);
            if (Store.str(lot, "TimeAdd").isEmpty()) {
                lot.addProperty("TimeAdd", Store.netDate(loaded * 1000));
            }
            JsonObject seller = store.user(Store.num(lot, "UserID"));
            for (String k : new String[]{"userTel", "shopName", "shopTel"}) {
                String v = seller == null ? null : Store.str(seller, k);
                if (v != null && Store.str(lot, k).isEmpty()) {
                    lot.addProperty(k, v);
                }
            }
            JsonObject cate = category(Store.num(lot, "paipinCate"));
            if (Store.str(lot, "cateName").isEmpty() && cate != null) {
                lot.addProperty("cateName", Store.str(cate, "title"));
            }
            lot.addProperty("_filled", true);
        }
        return l;
    }

    List<JsonObject> lots(Predicate<JsonObject> test) {
        lots();
        return store.lots().where(test);
    }

    // ---- clock ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Start of the day holding the time (seconds), plus days. */
    static long day(long seconds, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis() / 1000;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String netDate(long seconds) {
        return Store.netDate(seconds * 1000);
    }

    // ---- rows ----

    static JsonObject fill(JsonObject row, String[] text, String[] num) {
        for (String k : text) {
            if (!row.has(k) || row.get(k).isJsonNull()) {
                row.addProperty(k, "");
            }
        }
        for (String k : num) {
            if (!row.has(k) || row.get(k).isJsonNull()) {
                row.addProperty(k, 0);
            }
        }
        return row;
    }

    /** Seed times given as "+N"/"-N" become seconds from the load. */
    private static JsonObject times(JsonObject row, long loaded, String... keys) {
        for (String k : keys) {
            JsonElement e = row.get(k);
            String v = e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? e.getAsString().trim() : "";
            if (v.startsWith("+") || v.startsWith("-")) {
                row.addProperty(k, loaded + Long.parseLong(v.substring(v.startsWith("+") ? 1 : 0)));
            }
        }
        return row;
    }

    static JsonObject sysPic(JsonObject r) {
        fill(r, REMARKS, FLATS);
        fill(r, new String[]{"PicNum", "PicCate", "shopingPic", "AddIP"}, new String[]{"shopId"});
        if (!r.has("AddTime")) {
            r.addProperty("AddTime", Store.netDate(System.currentTimeMillis()));
        }
        return r;
    }

    static long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int id(JsonObject o) {
        return o.has("Id") ? Store.num(o, "Id") : Store.num(o, "ID");
    }

    JsonObject category(int id) {
        for (JsonObject c : store.seedRows("categories")) {
            if (Store.num(c, "Id") == id) {
                return c;
            }
        }
        return null;
    }

    /** A catalogue list of the seed, by Sort. */
    List<JsonObject> catalogue(String list) {
        List<JsonObject> l = store.seedRows(list);
        l.sort(Comparator.comparingInt(r -> Store.num(r, "Sort")));
        return l;
    }

    static JsonObject ad(JsonObject r) {
        JsonObject o = fill(Handler.out(r), new String[]{"Title", "Content", "Images", "AdUrl"}, new String[]{"Sort"});
        fill(o, REMARKS, FLATS);
        if (!o.has("AddTime")) {
            o.addProperty("AddTime", Store.netDate(System.currentTimeMillis()));
        }
        return o;
    }

    // ---- lots ----

    static boolean fixed(JsonObject lot) {
        return Store.num(lot, "Position") == 4;
    }

    static boolean ended(JsonObject lot) {
        int s = Store.num(lot, "State");
        return s == 6 || s == 7;
    }

    /**
     * Moves every timed auction lot to where the clock puts it; a lot past its end is settled once. A lot without
     * times (TimeS, ActualEndTim 0) keeps its Position and State and stays open.
     */
    synchronized void tick() {
        long now = now(), tomorrow = day(now, 1);
        for (JsonObject lot : lots(l -> !fixed(l) && lng(l, "TimeS") > 0)) {
            lot.addProperty("Position", lng(lot, "TimeS") >= tomorrow ? 2 : 3);
        }
        for (JsonObject lot : lots(l -> !fixed(l) && lng(l, "ActualEndTim") > 0)) {
            if (!ended(lot) && now >= lng(lot, "ActualEndTim")) {
                JsonObject top = top(id(lot));
                if (top != null && lng(top, "price") < lng(lot, "Retain_price")) {
                    top = null;
                }
                lot.addProperty("State", top == null ? 7 : 6);
                if (top != null) {
                    JsonObject order = store.orders().create(Store.num(top, "userid"), id(lot), lng(top, "price"),
                            Store.str(lot, "paipinName"), Store.str(lot, "PicMainTomorrow"), Store.num(lot, "UserID"));
                    lot.addProperty("_orderId", Store.num(order, "ID"));
                }
            }
        }
    }

    JsonObject lot(int id) {
        for (JsonObject l : lots()) {
            if (id(l) == id) {
                return l;
            }
        }
        return null;
    }

    /** The highest bid on a lot, or null. */
    JsonObject top(int lotId) {
        List<JsonObject> l = bidsOf(lotId);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A lot's bids, highest (then newest) first. */
    List<JsonObject> bidsOf(int lotId) {
        List<JsonObject> l = bids.where(b -> Store.num(b, "productId") == lotId);
        l.sort((a, b) -> lng(a, "price") != lng(b, "price") ? Long.compare(lng(b, "price"), lng(a, "price"))
                : Integer.compare(id(b), id(a)));
        return l;
    }

    /** Current price: the highest bid, else the start price. */
    long price(JsonObject lot) {
        JsonObject t = top(id(lot));
        return t == null ? lng(lot, "s_price") : lng(t, "price");
    }

    /** A lot as sent: the row plus MaxPrice (the highest bid, 0 without one). */
    JsonObject lotOut(JsonObject lot) {
        JsonObject o = Handler.out(lot);
        JsonObject t = top(id(lot));
        o.addProperty("MaxPrice", t == null ? 0 : lng(t, "price"));
        return o;
    }

    /** Lot rows, ordered by Sort, then start time, then id. */
    static List<JsonObject> sorted(List<JsonObject> l) {
        l.sort(Comparator.<JsonObject>comparingInt(r -> Store.num(r, "Sort")).thenComparingLong(r -> lng(r, "TimeS"))
                .thenComparingInt(AuctionStore::id));
        return l;
    }

    // ---- bidding ----

    static long increment(JsonObject lot) {
        return Math.max(1, lng(lot, "Markup"));
    }

    /** Code refusing any bid on the lot now: 1029 not started, 1028 ended; null when bidding is open. */
    String closed(JsonObject lot) {
        if (ended(lot) || lng(lot, "ActualEndTim") > 0 && now() >= lng(lot, "ActualEndTim")) {
            return "1028";
        }
        return now() < lng(lot, "TimeS") ? "1029" : null;
    }

    /** The least a bid must be: the start price, or the highest bid plus the increment. */
    long least(JsonObject lot) {
        JsonObject t = top(id(lot));
        return t == null ? Math.max(1, lng(lot, "s_price")) : lng(t, "price") + increment(lot);
    }

    JsonObject bid(JsonObject lot, int userId, long price) {
        JsonObject u = store.user(userId);
        JsonObject b = new JsonObject();
        b.addProperty("userid", userId);
        b.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
        b.addProperty("userTel", u == null ? "" : Store.str(u, "userTel"));
        b.addProperty("paipinName", Store.str(lot, "paipinName"));
        b.addProperty("productId", id(lot));
        b.addProperty("price", price);
        b.addProperty("addtime", netDate(now()));
        b.addProperty("UserPhoto", u == null ? "" : Store.str(u, "userPhoto"));
        return bids.add(b);
    }

    JsonObject proxy(int userId, int lotId) {
        return proxies.first(p -> Store.num(p, "userid") == userId && Store.num(p, "productId") == lotId);
    }

    /** Another user's proxy on the lot at exactly this limit. */
    boolean proxyAt(JsonObject lot, int userId, long price) {
        return proxies.first(p -> Store.num(p, "productId") == id(lot) && Store.num(p, "userid") != userId
                && lng(p, "price") == price) != null;
    }

    /** Sets (or raises/lowers) a user's proxy limit on a lot. */
    JsonObject setProxy(JsonObject lot, int userId, long limit) {
        JsonObject p = proxy(userId, id(lot));
        if (p == null) {
            p = fill(new JsonObject(), REMARKS, FLATS);
            p.addProperty("userid", userId);
            p.addProperty("productId", id(lot));
            proxies.add(p);
        }
        p.addProperty("price", limit);
        p.addProperty("addtime", netDate(now()));
        return p;
    }

    /**
     * Proxy bids bid for their owners while someone else leads: the strongest other proxy takes the lead at
     * the least valid price; against the leader's own proxy, the lower limit goes up to its last step and the
     * higher one bids one increment over it (if its limit allows).
     */
    void resolve(JsonObject lot) {
        long inc = increment(lot);
        for (int guard = 0; guard < 10000; guard++) {
            JsonObject top = top(id(lot));
            int leader = top == null ? 0 : Store.num(top, "userid");
            long price = top == null ? 0 : lng(top, "price"), need = least(lot);
            JsonObject c = null;
            for (JsonObject p : proxies.where(p -> Store.num(p, "productId") == id(lot)
                    && Store.num(p, "userid") != leader && lng(p, "price") >= need)) {
                if (c == null || lng(p, "price") > lng(c, "price")) {
                    c = p;
                }
            }
            if (c == null) {
                return;
            }
            int challenger = Store.num(c, "userid");
            long cl = lng(c, "price");
            JsonObject d = leader == 0 ? null : proxy(leader, id(lot));
            if (d == null || lng(d, "price") < need) {
                bid(lot, challenger, need);
            } else if (cl > lng(d, "price")) {
                long dTop = price + (lng(d, "price") - price) / inc * inc;
                if (dTop > price) {
                    bid(lot, leader, dTop);
                }
                if (dTop + inc > cl) {
                    return;
                }
                bid(lot, challenger, dTop + inc);
            } else {
                long cTop = need + (cl - need) / inc * inc;
                bid(lot, challenger, cTop);
                if (cTop + inc <= lng(d, "price")) {
                    bid(lot, leader, cTop + inc);
                }
            }
        }
    }

    // ---- reminders, likes ----

    JsonObject reminder(int userId, int lotId) {
        return reminders.first(r -> Store.num(r, "_userId") == userId && Store.num(r, "paipinID") == lotId);
    }

    JsonObject love(int userId, int lotId) {
        return loves.first(r -> Store.num(r, "userid") == userId && Store.num(r, "productId") == lotId);
    }

    /** Toggles a like: 10002 now liked, 10003 no longer; the lot's loveCount follows. */
    String toggleLove(JsonObject lot, int userId) {
        JsonObject l = love(userId, id(lot));
        if (l != null) {
            loves.remove(l);
        } else {
            JsonObject n = new JsonObject();
            n.addProperty("userid", userId);
            n.addProperty("productId", id(lot));
            loves.add(n);
        }
        lot.addProperty("loveCount", loves.where(r -> Store.num(r, "productId") == id(lot)).size());
        return l != null ? "10003" : "10002";
    }

    // ---- specials ----

    List<JsonObject> lotsOf(int specialId) {
        return sorted(lots(l -> Store.num(l, "_special") == specialId && Store.num(l, "IsDel") == 0));
    }

    JsonObject specialOut(JsonObject s) {
        JsonObject o = Handler.out(s);
        o.addProperty("ProductCount", lotsOf(id(s)).size());
        o.addProperty("LoveCount", specialReminders.where(r -> Store.num(r, "specialId") == id(s)).size());
        return o;
    }

    /** A lot as a SpecialPaiPin row (S_rice and ProuctID spelled as the app reads them). */
    JsonObject specialLot(JsonObject lot) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id(lot));
        o.addProperty("ProuctID", id(lot));
        o.addProperty("SpecialID", Store.num(lot, "_special"));
        o.addProperty("IsDel", Store.num(lot, "IsDel"));
        o.addProperty("TimeAdd", lng(lot, "TimeS"));
        o.addProperty("TimeStr", lng(lot, "TimeS"));
        o.addProperty("TimeEnd", lng(lot, "ActualEndTim"));
        o.addProperty("S_rice", lng(lot, "s_price"));
        o.addProperty("PaipinName", Store.str(lot, "paipinName"));
        o.addProperty("PicMainTomorrow", Store.str(lot, "PicMainTomorrow"));
        o.addProperty("State", Store.num(lot, "State"));
        o.addProperty("Pic", Store.str(lot, fixed(lot) ? "PicFixedPrice" : "PicMainTomorrow"));
        o.addProperty("SumPrice", fixed(lot) ? lng(lot, "y_price") : price(lot));
        o.addProperty("Position", Store.num(lot, "Position"));
        return o;
    }

    // ---- history ----

    /** Sold lots (State 6) as history rows, latest end first. */
    List<JsonObject> history() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject lot : lots(x -> !fixed(x) && Store.num(x, "State") == 6)) {
            JsonObject top = top(id(lot));
            if (top == null) {
                continue;
            }
            JsonObject u = store.user(Store.num(top, "userid"));
            JsonObject h = new JsonObject();
            h.addProperty("ID", id(lot));
            h.addProperty("ReviewNo", date(lng(lot, "ActualEndTim")));
            h.addProperty("ProductID", id(lot));
            h.addProperty("UserID", Store.num(top, "userid"));
            h.addProperty("Price", lng(top, "price"));
            h.addProperty("TimeEnd", lng(lot, "ActualEndTim"));
            h.addProperty("TimeAdd", lng(lot, "TimeS"));
            h.addProperty("PaipinName", Store.str(lot, "paipinName"));
            h.addProperty("PicMainTomorrow", Store.str(lot, "PicMainTomorrow"));
            h.addProperty("UserTel", u == null ? "" : Store.str(u, "userTel"));
            h.addProperty("NickName", u == null ? "" : Store.str(u, "nickName"));
            h.addProperty("State", 6);
            l.add(h);
        }
        l.sort((a, b) -> lng(a, "TimeEnd") != lng(b, "TimeEnd") ? Long.compare(lng(b, "TimeEnd"), lng(a, "TimeEnd"))
                : Integer.compare(id(b), id(a)));
        return l;
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        for (String s : l) {
            a.add(s);
        }
        return a;
    }
}
