package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the backend's auction web methods (today, tomorrow, bids, proxy bids, fixed price, pictures,
 * categories, search), working on {@link AuctionStore}.
 */
public class AuctionHandler extends Handler {

    private AuctionStore a() {
        return store().ext(AuctionStore.class);
    }

    @Override
    protected void beforeCall() {
        a().tick();
    }

    private static int lotId(Params p) {
        return p.i("paipinId", "paiPinId", "productId", "id");
    }

    private static int userId(Params p) {
        return p.i("userId", "userid");
    }

    /** Lot rows as sent, one page of them. */
    private String lotPage(List<JsonObject> lots, Params p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lots) {
            out.add(a().lotOut(l));
        }
        return page(out, p);
    }

    private String lotList(List<JsonObject> lots) {
        JsonArray arr = new JsonArray();
        for (JsonObject l : lots) {
            arr.add(a().lotOut(l));
        }
        return arr.size() == 0 ? code("1002") : ok(arr);
    }

    private static String list(List<JsonObject> rows) {
        JsonArray arr = new JsonArray();
        for (JsonObject r : rows) {
            arr.add(AuctionStore.ad(r));
        }
        return arr.size() == 0 ? code("1002") : ok(arr);
    }

    // ---- today / tomorrow ----

    /** Today's lots of a category (0 = all): started or starting today, not ended before today; ended last. */
    public String GetListPaipinToday(Params p) {
        int cate = p.i("cateId", "typeId");
        long today = AuctionStore.day(AuctionStore.now(), 0);
        List<JsonObject> l = AuctionStore.sorted(a().lots(x -> Store.num(x, "Position") == 3
                && Store.num(x, "IsDel") == 0 && (AuctionStore.lng(x, "ActualEndTim") >= today
                || AuctionStore.lng(x, "ActualEndTim") == 0)
                && (cate <= 0 || Store.num(x, "paipinCate") == cate)));
        l.sort(Comparator.comparing(AuctionStore::ended));
        return lotPage(l, p);
    }

    /** Preview: lots starting after today. */
    public String GetListPaipinTomorrow(Params p) {
        int cate = p.i("cateId", "typeId");
        return lotPage(AuctionStore.sorted(a().lots(x -> Store.num(x, "Position") == 2 && Store.num(x, "IsDel") == 0
                && (cate <= 0 || Store.num(x, "paipinCate") == cate))), p);
    }

    /** Lots still on offer (auction not ended, fixed price on the shelf) of a Prefecture. */
    private List<JsonObject> recommended(int prefecture) {
        return AuctionStore.sorted(a().lots(x -> Store.num(x, "Prefecture") == prefecture
                && Store.num(x, "IsDel") == 0 && !AuctionStore.ended(x)));
    }

    /** 启拍推荐: Prefecture 2, paged. */
    public String GetListTuiJian(Params p) {
        return lotPage(recommended(2), p);
    }

    /** 掌柜推荐: Prefecture 1. */
    public String GetRecommendProcdot(Params p) {
        return lotList(recommended(1));
    }

    public String GetHuaTiList(Params p) {
        return list(a().catalogue("topics"));
    }

    public String GetShouyeTwoList(Params p) {
        return list(a().catalogue("topicsTwo"));
    }

    public String GetAllImg(Params p) {
        return list(a().catalogue("todayAds"));
    }

    public String GetAllSpecialAD(Params p) {
        return list(a().catalogue("tomorrowAds"));
    }

    public String GetAdListByyikoujia(Params p) {
        return list(a().catalogue("fixedAds"));
    }

    /** Partner logo URLs. */
    public String GetCooperativeOrganizationIcon(Params p) {
        JsonArray arr = store().seed("partners").deepCopy();
        return arr.size() == 0 ? code("1002") : ok(arr);
    }

    /** Counts a topic visit. */
    public String HuaTiFangWen(Params p) {
        int id = p.i("id", "topicId");
        for (String key : new String[]{"topics", "topicsTwo"}) {
            for (JsonObject t : store().seedRows(key)) {
                if (Store.num(t, "Id") == id) {
                    t.addProperty("_visits", Store.num(t, "_visits") + 1);
                    return code("1001");
                }
            }
        }
        return code("1002");
    }

    /** Specials of today (type 0: started today or before, not ended) or to come (type 1). */
    public String GetSpecialList(Params p) {
        int type = p.i("type");
        long now = AuctionStore.now(), tomorrow = AuctionStore.day(now, 1);
        List<JsonObject> l = a().specials.where(s -> Store.num(s, "IsDel") == 0 && (type == 1
                ? AuctionStore.lng(s, "TimeStr") >= tomorrow
                : AuctionStore.lng(s, "TimeStr") < tomorrow && AuctionStore.lng(s, "TimeEnd") > now));
        l.sort(Comparator.<JsonObject>comparingInt(s -> Store.num(s, "Sort"))
                .thenComparingLong(s -> AuctionStore.lng(s, "TimeStr")));
        JsonArray arr = new JsonArray();
        for (JsonObject s : l) {
            arr.add(a().specialOut(s));
        }
        return arr.size() == 0 ? code("1002") : ok(arr);
    }

    public String GetPaipinInfo(Params p) {
        JsonObject lot = a().lot(lotId(p));
        if (lot == null) {
            return code("1002");
        }
        JsonArray arr = new JsonArray();
        arr.add(a().lotOut(lot));
        return ok(arr);
    }

    public String GetSystemDateTime(Params p) {
        return ok(AuctionStore.netDate(AuctionStore.now()));
    }

    public String VisitorVolume(Params p) {
        JsonObject lot = a().lot(lotId(p));
        if (lot == null) {
            return code("1002");
        }
        lot.addProperty("visitCount", Store.num(lot, "visitCount") + 1);
        return code("1001");
    }

    // ---- reminders, likes ----

    public String RemindOrNot(Params p) {
        return code(a().reminder(userId(p), lotId(p)) != null ? "1001" : "1002");
    }

    /** Toggles a start reminder: 10002 set, 10003 cancelled, 1025 not an auction lot, 1024 already started. */
    public String Remind(Params p) {
        JsonObject lot = a().lot(lotId(p));
        if (lot == null || store().user(userId(p)) == null) {
            return code("1002");
        }
        JsonObject r = a().reminder(userId(p), lotId(p));
        if (r != null) {
            a().reminders.remove(r);
            return code("10003");
        }
        if (AuctionStore.fixed(lot)) {
            return code("1025");
        }
        if (AuctionStore.now() >= AuctionStore.lng(lot, "TimeS")) {
            return code("1024");
        }
        r = new JsonObject();
        r.addProperty("_userId", userId(p));
        r.addProperty("paipinID", lotId(p));
        r.addProperty("addtime", AuctionStore.netDate(AuctionStore.now()));
        a().reminders.add(r);
        return code("10002");
    }

    /** A user's reminders, newest first. */
    public String GetYYMessage(Params p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Store.newestFirst(a().reminders.where(x -> Store.num(x, "_userId") == userId(p)), "id")) {
            JsonObject lot = a().lot(Store.num(r, "paipinID"));
            if (lot != null) {
                JsonObject o = out(r);
                o.addProperty("paipinName", Store.str(lot, "paipinName"));
                o.addProperty("stim", AuctionStore.netDate(AuctionStore.lng(lot, "TimeS")));
                o.addProperty("etim", AuctionStore.netDate(AuctionStore.lng(lot, "ActualEndTim")));
                o.addProperty("isshenhe", Store.num(lot, "Position"));
                rows.add(o);
            }
        }
        return page(rows, p);
    }

    /** 1001 liked, 1002 not; data = the like count. */
    public String LoveOrNot(Params p) {
        JsonObject lot = a().lot(lotId(p));
        if (lot == null) {
            return code("1002");
        }
        int count = Store.num(lot, "loveCount");
        return reply(a().love(userId(p), lotId(p)) != null ? "1001" : "1002", new JsonPrimitive(count), count);
    }

    /** Toggles a like: 10002 liked, 10003 unliked; data = the like count. */
    public String Love(Params p) {
        JsonObject lot = a().lot(lotId(p));
        if (lot == null || store().user(userId(p)) == null) {
            return code("1002");
        }
        String code = a().toggleLove(lot, userId(p));
        int count = Store.num(lot, "loveCount");
        return reply(code, new JsonPrimitive(count), count);
    }

    // ---- bids ----

    /** A lot's bids, highest first. */
    public String GetAuctionRecord(Params p) {
        return page(a().bidsOf(lotId(p)), p);
    }

    /** The highest bid as integer text ("0" without bids). */
    public String GetMaxValue(Params p) {
        JsonObject lot = a().lot(lotId(p));
        if (lot == null) {
            return code("1002");
        }
        JsonObject top = a().top(lotId(p));
        return ok(String.valueOf(top == null ? 0 : AuctionStore.lng(top, "price")));
    }

    /** Bid checks shared by bids and proxy bids: null when the user may bid on the lot. */
    private String refuse(JsonObject lot, int userId) {
        if (lot == null || AuctionStore.fixed(lot) || store().user(userId) == null) {
            return "1002";
        }
        return a().closed(lot);
    }

    /** Tells the price socket when the lot got a new highest bid. */
    private void pushIfRaised(JsonObject lot, JsonObject before) {
        JsonObject top = a().top(AuctionStore.id(lot));
        if (top != null && top != before) {
            server.pushPriceChange(AuctionStore.id(lot), String.valueOf(AuctionStore.lng(top, "price")));
        }
    }

    /**
     * A bid: 1001 taken, 1011 already the highest bidder, 1027 below the current price plus the increment
     * (the start price for the first bid), 1028 ended, 1029 not started, 1041 equal to another's proxy limit.
     */
    public String AddAuctionRecord(Params p) {
        JsonObject lot = a().lot(lotId(p));
        int user = userId(p);
        String refused = refuse(lot, user);
        if (refused != null) {
            return code(refused);
        }
        JsonObject top = a().top(lotId(p));
        if (top != null && Store.num(top, "userid") == user) {
            return code("1011");
        }
        long price = p.l("price", "money");
        if (price < a().least(lot)) {
            return code("1027");
        }
        if (a().proxyAt(lot, user, price)) {
            return code("1041");
        }
        JsonObject before = a().top(lotId(p));
        a().bid(lot, user, price);
        a().resolve(lot);
        pushIfRaised(lot, before);
        return code("1001");
    }

    /**
     * Sets a proxy limit: 1001 its owner leads, 1031 set but outbid by another proxy, 1015 below the least
     * valid bid, 1041 equal to another's limit.
     */
    public String ProxyAdd(Params p) {
        JsonObject lot = a().lot(lotId(p));
        int user = userId(p);
        String refused = refuse(lot, user);
        if (refused != null) {
            return code(refused);
        }
        long limit = p.l("price", "money");
        if (limit < a().least(lot)) {
            return code("1015");
        }
        if (a().proxyAt(lot, user, limit)) {
            return code("1041");
        }
        JsonObject before = a().top(lotId(p));
        a().setProxy(lot, user, limit);
        a().resolve(lot);
        pushIfRaised(lot, before);
        JsonObject top = a().top(lotId(p));
        return code(top != null && Store.num(top, "userid") == user ? "1001" : "1031");
    }

    public String ProxyCancel(Params p) {
        JsonObject proxy = a().proxy(userId(p), lotId(p));
        return code(proxy != null && a().proxies.remove(proxy) ? "1001" : "1002");
    }

    public String GetProxyPrice(Params p) {
        JsonObject proxy = a().proxy(userId(p), lotId(p));
        if (proxy == null) {
            return code("1002");
        }
        JsonArray arr = new JsonArray();
        arr.add(out(proxy));
        return ok(arr);
    }

    // ---- fixed price ----

    private List<JsonObject> fixedLots(Params p) {
        int cate = p.i("cateId", "typeId");
        return AuctionStore.sorted(a().lots(x -> AuctionStore.fixed(x) && Store.num(x, "IsDel") == 0
                && (cate <= 0 || Store.num(x, "paipinCate") == cate)));
    }

    public String GetListPaipinyikoujia(Params p) {
        return lotPage(fixedLots(p), p);
    }

    /**
     * Fixed-price goods priced (y_price) from startPrice to endPrice (0 = open); sortType 1 cheapest first,
     * 2 dearest first, else isDate 1 newest first.
     */
    public String GetListPaipinyikoujia_Order(Params p) {
        long from = p.l("startPrice"), to = p.l("endPrice");
        int sort = p.i("sortType");
        List<JsonObject> l = fixedLots(p);
        l.removeIf(x -> AuctionStore.lng(x, "y_price") < from || to > 0 && AuctionStore.lng(x, "y_price") > to);
        if (sort == 1 || sort == 2) {
            l.sort(Comparator.comparingLong(x -> AuctionStore.lng(x, "y_price") * (sort == 1 ? 1 : -1)));
        } else if (p.i("isDate") == 1) {
            Store.newestFirst(l, "TimeAdd");
        }
        return lotPage(l, p);
    }

    // ---- pictures, categories ----

    /** The pictures of a picture group (PicNum). */
    public String GetSysPic(Params p) {
        String num = p.str("picNum", "picNo");
        List<JsonObject> l = a().sysPics.where(x -> num != null && !num.isEmpty() && num.equals(Store.str(x, "PicNum")));
        JsonArray arr = new JsonArray();
        for (JsonObject x : l) {
            arr.add(AuctionStore.sysPic(out(x)));
        }
        return l.isEmpty() ? code("1002") : ok(arr);
    }

    /** The category tabs: Id 0 "全部", then the seed's categories. */
    public String GetPaipinCateList(Params p) {
        JsonArray arr = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("Id", 0);
        all.addProperty("title", "全部");
        arr.add(all);
        for (JsonObject c : a().catalogue("categories")) {
            arr.add(out(c));
        }
        return ok(arr);
    }

    // ---- search ----

    /** Lots whose name, category, description, kind, material, brand or shop holds the keyword. */
    public String SearchGoods(Params p) {
        String key = p.str("keyword", "key");
        if (key == null || key.trim().isEmpty()) {
            return code("1002");
        }
        String k = key.trim().toLowerCase(Locale.ROOT);
        return lotList(AuctionStore.sorted(a().lots(x -> {
            for (String f : new String[]{"paipinName", "cateName", "describle", "pinzhong", "Material", "Brand",
                    "shopName"}) {
                if (Store.str(x, f).toLowerCase(Locale.ROOT).contains(k)) {
                    return true;
                }
            }
            return false;
        })));
    }

    public String AddSeeLog(Params p) {
        String key = p.str("keyword", "key");
        if (key == null || key.trim().isEmpty()) {
            return code("1002");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", userId(p));
        r.addProperty("keyword", key.trim());
        r.addProperty("addtime", AuctionStore.netDate(AuctionStore.now()));
        a().seeLogs.add(r);
        return code("1001");
    }

    /** The most searched words (the seed's hot words count as searched once), most first. */
    public String GetHotSeeLog(Params p) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < store().seed("hotSearches").size(); i++) {
            counts.merge(store().seed("hotSearches").get(i).getAsString(), 1, Integer::sum);
        }
        for (JsonObject r : a().seeLogs.where(x -> true)) {
            counts.merge(Store.str(r, "keyword"), 1, Integer::sum);
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort(Comparator.comparingInt(w -> -counts.get(w)));
        int n = p.i("count");
        List<String> top = n > 0 && words.size() > n ? words.subList(0, n) : words;
        return top.isEmpty() ? code("1002") : ok(AuctionStore.strings(top));
    }
}
