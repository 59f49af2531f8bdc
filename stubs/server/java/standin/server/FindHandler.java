package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the backend's web methods behind the app's FindService (seed: findActivities, findModules,
 * findDetails, findNews) and MasterInfoService (follows, a master's fixed-price lots).
 */
public class FindHandler extends Handler {

    private static List<JsonObject> live(List<JsonObject> rows) {
        rows.removeIf(r -> Store.num(r, "IsDel") == 1);
        return rows;
    }

    private static Comparator<JsonObject> bySort() {
        return Comparator.comparingInt(r -> Store.num(r, "Sort"));
    }

    public String GetActivityList(Params p) {
        List<JsonObject> l = live(store().seedRows("findActivities"));
        l.sort(bySort());
        return page(l, p);
    }

    public String GetFindTypeList(Params p) {
        List<JsonObject> l = live(store().seedRows("findModules"));
        l.sort(bySort());
        return l.isEmpty() ? code("1002") : ok(out(l));
    }

    /** The entries of one module (FindType = typeId: 2 masters, 3 notes) */
    public String GetFindeListByTypeID(Params p) {
        String type = String.valueOf(p.i("typeId", "TypeID", "FindType"));
        List<JsonObject> l = live(store().seedRows("findDetails"));
        l.removeIf(r -> !type.equals(Store.str(r, "FindType")));
        l.sort(bySort());
        return page(l, p);
    }

    public String GetNewsList(Params p) {
        return page(Store.newestFirst(live(store().seedRows("findNews")), "NewsTime"), p);
    }

    // ---- 大师 / 关注 ----

    private Store.Table follows() {
        return store().table("follows", "ID");
    }

    private JsonObject follow(int userId, int masterId) {
        return follows().first(f -> Store.num(f, "UserID") == userId && Store.num(f, "AttrUserID") == masterId);
    }

    private int fans(int userId) {
        return follows().where(f -> Store.num(f, "AttrUserID") == userId).size();
    }

    /** data {IsAttr: 1 when I follow the master, Count: followers}; lineCount = followers */
    public String GetAttrCount(Params p) {
        int master = p.i("masterId", "AttrUserID");
        if (store().user(master) == null) {
            return code("1013");
        }
        JsonObject d = new JsonObject();
        d.addProperty("IsAttr", follow(p.i("userId", "UserID"), master) == null ? 0 : 1);
        d.addProperty("Count", fans(master));
        return reply("1001", d, fans(master));
    }

    /** Toggles following; data 1 = now following, 0 = not */
    public String SetAttrRecord(Params p) {
        int uid = p.i("userId", "UserID"), master = p.i("masterId", "AttrUserID");
        if (uid == master || store().user(uid) == null || store().user(master) == null) {
            return code("1009");
        }
        JsonObject f = follow(uid, master);
        if (f != null) {
            follows().remove(f);
            return ok(0);
        }
        f = new JsonObject();
        f.addProperty("UserID", uid);
        f.addProperty("AttrUserID", master);
        f.addProperty("TimeAdd", System.currentTimeMillis() / 1000);
        follows().add(f);
        return ok(1);
    }

    public String UpdateDaShiBackImg(Params p) {
        JsonObject u = store().user(p.i("masterId", "userId", "UserID"));
        String img = p.str("image", "DaShiBackImg");
        if (u == null || img == null || img.isEmpty()) {
            return code("1002");
        }
        u.addProperty("DaShiBackImg", imageUrl(img));
        return code("1001");
    }

    /** A master's fixed-price lots (Position 4), newest first */
    public String GetListdashiyikoujia(Params p) {
        int master = p.i("masterId", "userId", "UserID");
        List<JsonObject> l = live(store().lots().where(r -> Store.num(r, "UserID") == master && Store.num(r, "Position") == 4));
        return page(Store.newestFirst(l, "Id"), p, OrderHandler::lots);
    }

    /** Whom the user follows: FollowInfo rows {ID, UserID (the other user), nickName, userPhoto, userTel, TimeAdd, FansCount, IsAttr} */
    public String GetAttrRecord(Params p) {
        int uid = p.i("userId", "UserID");
        return page(people(follows().where(f -> Store.num(f, "UserID") == uid), "AttrUserID", uid), p);
    }

    /** The user's fans, same rows (IsAttr: the user follows them back) */
    public String GetFansList(Params p) {
        int uid = p.i("userId", "UserID");
        return page(people(follows().where(f -> Store.num(f, "AttrUserID") == uid), "UserID", uid), p);
    }

    private List<JsonObject> people(List<JsonObject> follows, String otherKey, int me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : Store.newestFirst(follows, "TimeAdd")) {
            int other = Store.num(f, otherKey);
            JsonObject u = store().user(other);
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.num(f, "ID"));
            o.addProperty("UserID", other);
            o.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
            o.addProperty("userPhoto", u == null ? "" : Store.str(u, "userPhoto"));
            o.addProperty("userTel", u == null ? "" : Store.str(u, "userTel"));
            o.addProperty("TimeAdd", f.get("TimeAdd").getAsLong());
            o.addProperty("FansCount", fans(other));
            o.addProperty("IsAttr", follow(me, other) == null ? 0 : 1);
            l.add(o);
        }
        return l;
    }
}
