package standin.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** Stands in for the backend's web methods behind the app's AddressInfoService, FeedbackService, SysNewsService and SilverInfoService. */
public class AccountHandler extends Handler {

    private Store.Table addresses() {
        return store().table("addresses", "Id");
    }

    // ---- 收货地址 ----

    /** The user's addresses, the default first, then the newest. */
    public String GetUserAddressByUserID(Params p) {
        int id = p.i("userid", "userId");
        List<JsonObject> l = Store.newestFirst(addresses().where(a -> Store.num(a, "userid") == id), "Id");
        l.sort((a, b) -> Store.num(b, "isDefaultAds") - Store.num(a, "isDefaultAds"));
        return page(l, p);
    }

    public String AddUserAddress(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        JsonObject a = new JsonObject();
        a.addProperty("userid", Store.num(u, "Id"));
        a.addProperty("Addtime", Store.netDate(System.currentTimeMillis()));
        String err = fill(a, p);
        if (err != null) {
            return code(err);
        }
        addresses().add(a);
        keepDefault(u, p.i("isDefaultAds", "isDefault") == 1 ? a : null);
        return code("1001");
    }

    public String UpdateUserAddress(Params p) {
        JsonObject u = user(p);
        JsonObject a = addresses().get(p.i("Id", "addressId"));
        if (u == null || a == null || Store.num(a, "userid") != Store.num(u, "Id")) {
            return code("1009");
        }
        String err = fill(a, p);
        if (err != null) {
            return code(err);
        }
        keepDefault(u, Store.num(a, "isDefaultAds") == 1 ? a : null);
        return code("1001");
    }

    public String DelUserAddress(Params p) {
        JsonObject u = user(p);
        JsonObject a = addresses().get(p.i("Id", "addressId"));
        if (u == null || a == null || Store.num(a, "userid") != Store.num(u, "Id")) {
            return code("1009");
        }
        addresses().remove(a);
        keepDefault(u, null);
        return code("1001");
    }

    private static String fill(JsonObject a, Params p) {
        String name = p.str("Uname"), tel = p.str("UMoblie"), detail = p.str("AddressInfo");
        if (name == null || name.isEmpty() || tel == null || tel.isEmpty() || detail == null || detail.isEmpty()) {
            return "1009";
        }
        for (String k : new String[]{"Uname", "UMoblie", "cmbProvince", "cmbCity", "cmbArea", "AddressInfo", "postId"}) {
            a.addProperty(k, p.str(k) == null ? "" : p.str(k));
        }
        a.addProperty("isDefaultAds", p.i("isDefaultAds", "isDefault") == 1 ? 1 : 0);
        return null;
    }

    /** One default per user: the given one, else the one kept, else the newest; the user's addID follows. */
    private void keepDefault(JsonObject u, JsonObject chosen) {
        int uid = Store.num(u, "Id");
        List<JsonObject> all = Store.newestFirst(addresses().where(a -> Store.num(a, "userid") == uid), "Id");
        JsonObject def = chosen;
        for (JsonObject a : all) {
            if (def == null && Store.num(a, "isDefaultAds") == 1) {
                def = a;
            }
        }
        if (def == null && !all.isEmpty()) {
            def = all.get(0);
        }
        for (JsonObject a : all) {
            a.addProperty("isDefaultAds", a == def ? 1 : 0);
        }
        u.addProperty("addID", def == null ? 0 : Store.num(def, "Id"));
        u.addProperty("Address", def == null ? "" : Store.str(def, "cmbProvince") + Store.str(def, "cmbCity")
                + Store.str(def, "cmbArea") + Store.str(def, "AddressInfo"));
    }

    // ---- 意见反馈 ----

    public String AddFeedback(Params p) {
        String content = p.str("content");
        if (content == null || content.trim().isEmpty()) {
            return code("1009");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", p.i("userId"));
        f.addProperty("contact", p.str("contact"));
        f.addProperty("content", content);
        f.addProperty("AddTime", Store.netDate(System.currentTimeMillis()));
        store().table("feedback", "Id").add(f);
        return code("1001");
    }

    // ---- 站内信 ----

    private List<JsonObject> news(int userId) {
        return Store.newestFirst(store().table("news", "Id").where(n -> Store.num(n, "userid") == userId), "Addtime");
    }

    public String GetSysNewsList(Params p) {
        return page(news(p.i("userId", "userid")), p);
    }

    public String GetUnreadCount(Params p) {
        int n = 0;
        for (JsonObject r : news(p.i("userId", "userid"))) {
            n += Store.num(r, "newsState") == 0 ? 1 : 0;
        }
        return n == 0 ? code("1002") : ok(n);
    }

    public String ChangeNewsState(Params p) {
        JsonObject n = store().table("news", "Id").get(p.i("newsId", "Id"));
        if (n == null || Store.num(n, "userid") != p.i("userId", "userid")) {
            return code("1002");
        }
        if (Store.num(n, "newsState") != 0) {
            return code("1034");
        }
        n.addProperty("newsState", 1);
        return code("1001");
    }

    public String NesReadAll(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        for (JsonObject n : news(Store.num(u, "Id"))) {
            n.addProperty("newsState", 1);
        }
        return code("1001");
    }

    // ---- 银子 ----

    public String GetSilverCount(Params p) {
        JsonObject u = user(p);
        return u == null ? code("1013") : ok(store().silver(Store.num(u, "Id")));
    }

    public String GetSilverLogList(Params p) {
        int id = p.i("userId", "userid");
        return page(Store.newestFirst(store().table("silverLogs", "Id").where(r -> Store.num(r, "userId") == id), "AddTime"), p);
    }

    /** 余额兑换银子: money from the balance, silver as the app counted it */
    public String BalanceToSilver(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        double money = p.d("money");
        int silver = p.i("silver");
        if (money <= 0) {
            return code("1009");
        }
        if (money > u.get("remark4").getAsDouble()) {
            return code("1043");
        }
        if (silver <= 0) {
            return code("1044");
        }
        int id = Store.num(u, "Id");
        store().trade(id, 0, -money, "兑换银子" + silver, null);
        store().silver(id, 2, silver, "余额兑换", "余额" + money + "元兑换银子" + silver);
        return code("1001");
    }

    /** 银票兑换: seed "notes" [{code, silver, expires (unix s, 0 = never)}]; a note is used once */
    public String UseNote(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        String c = p.str("noteCode", "code");
        JsonObject note = null;
        for (JsonObject n : store().seedRows("notes")) {
            if (Store.str(n, "code").equals(c)) {
                note = n;
            }
        }
        if (note == null) {
            return code("1036");
        }
        if (note.has("_usedBy")) {
            return code("1037");
        }
        long exp = note.has("expires") ? note.get("expires").getAsLong() : 0;
        if (exp > 0 && exp * 1000 < System.currentTimeMillis()) {
            return code("1038");
        }
        note.addProperty("_usedBy", Store.num(u, "Id"));
        store().silver(Store.num(u, "Id"), 3, Store.num(note, "silver"), "银票兑换", "银票" + c);
        return code("1001");
    }

    /** 生日银子: on the user's birthday (Age) the silver is given once a year */
    public String MoneyBirthday(Params p) {
        JsonObject u = user(p);
        long age = u == null ? 0 : u.get("Age").getAsLong();
        if (age == 0) {
            return code("1002");
        }
        ZoneId z = ZoneId.systemDefault();
        LocalDate born = java.time.Instant.ofEpochSecond(age).atZone(z).toLocalDate(), today = LocalDate.now(z);
        if (born.getMonth() != today.getMonth() || born.getDayOfMonth() != today.getDayOfMonth()) {
            return code("1002");
        }
        if (Store.num(u, "_birthdayYear") != today.getYear()) {
            u.addProperty("_birthdayYear", today.getYear());
            store().silver(Store.num(u, "Id"), 1, (int) setting("birthdaySilver", 100), "生日银子", "生日快乐");
        }
        return code("1001");
    }
}
