package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's special, history and lot-comment web methods, working on {@link AuctionStore}.
 * A comment waits for review (IsExamine 0) until a super admin (Uright 1, as GetUserSuperRole tells) approves
 * it; only approved comments, the user's own and, for a super admin, all are listed. A super admin's reply to a
 * comment is shown on it as ReplyContent (NewCommentID = the reply's ID).
 */
public class SpecialHandler extends Handler {

    private AuctionStore a() {
        return store().ext(AuctionStore.class);
    }

    private static int userId(Params p) {
        return p.i("userId", "userid");
    }

    private JsonObject special(Params p) {
        return a().specials.get(p.i("specialId", "id"));
    }

    private JsonArray specialsOut(List<JsonObject> l) {
        JsonArray arr = new JsonArray();
        for (JsonObject s : l) {
            arr.add(a().specialOut(s));
        }
        return arr;
    }

    // ---- specials ----

    /** Onlookers of a special: the visits of its lots. */
    public String GetSpecialCount(Params p) {
        JsonObject s = special(p);
        if (s == null) {
            return code("1002");
        }
        int count = 0;
        for (JsonObject lot : a().lotsOf(AuctionStore.id(s))) {
            count += Store.num(lot, "visitCount");
        }
        return reply("1001", new JsonPrimitive(count), count);
    }

    public String GetSpecialProcdutList(Params p) {
        JsonObject s = special(p);
        if (s == null) {
            return code("1002");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject lot : a().lotsOf(AuctionStore.id(s))) {
            rows.add(a().specialLot(lot));
        }
        return page(rows, p);
    }

    public String GetSpecialInfo(Params p) {
        JsonObject s = special(p);
        if (s == null) {
            return code("1002");
        }
        List<JsonObject> l = new ArrayList<>();
        l.add(s);
        return ok(specialsOut(l));
    }

    private JsonObject specialReminder(int userId, int specialId) {
        return a().specialReminders.first(r -> Store.num(r, "userid") == userId && Store.num(r, "specialId") == specialId);
    }

    /** 1001 the user has a reminder on the special, 1002 not. */
    public String GetSpecialMessage(Params p) {
        return code(specialReminder(userId(p), p.i("specialId", "id")) != null ? "1001" : "1002");
    }

    /** Toggles the special's reminder: 1001 now set, 1002 now cancelled (1013 no such user). */
    public String GetMessageSet(Params p) {
        JsonObject s = special(p);
        if (s == null || store().user(userId(p)) == null) {
            return code("1013");
        }
        JsonObject r = specialReminder(userId(p), AuctionStore.id(s));
        if (r != null) {
            a().specialReminders.remove(r);
            return code("1002");
        }
        r = new JsonObject();
        r.addProperty("userid", userId(p));
        r.addProperty("specialId", AuctionStore.id(s));
        a().specialReminders.add(r);
        return code("1001");
    }

    /** A user's request to join the promotion: 1001 kept, 1057 already sent, 1002 without name or phone. */
    public String AddPQ_UserInfo(Params p) {
        if (store().user(userId(p)) == null) {
            return code("1013");
        }
        Store.Table t = store().table("pqUsers", "Id");
        if (t.first(r -> Store.num(r, "userid") == userId(p)) != null) {
            return code("1057");
        }
        String name = p.str("realName", "relName"), phone = p.str("phone", "tel");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
            return code("1002");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", userId(p));
        for (String k : new String[]{"realName", "phone", "storeName", "province", "city", "address"}) {
            r.addProperty(k, p.str(k) == null ? "" : p.str(k));
        }
        r.addProperty("AddTime", AuctionStore.netDate(AuctionStore.now()));
        t.add(r);
        return code("1001");
    }

    // ---- history ----

    /** Specials starting on a date (yyyy-MM-dd). */
    public String GetSpecialListByDate(Params p) {
        String date = p.str("date");
        JsonArray arr = specialsOut(a().specials.where(s -> Store.num(s, "IsDel") == 0
                && AuctionStore.date(AuctionStore.lng(s, "TimeStr")).equals(date)));
        return arr.size() == 0 ? code("1002") : ok(arr);
    }

    /** Recommended lots (Prefecture &gt; 0) sold on a date; MaxPrice is the price they went for. */
    public String GetRecommendProcdotByDate(Params p) {
        String date = p.str("date");
        JsonArray arr = new JsonArray();
        for (JsonObject lot : AuctionStore.sorted(a().lots(x -> Store.num(x, "Prefecture") > 0
                && Store.num(x, "State") == 6 && !AuctionStore.fixed(x)
                && AuctionStore.date(AuctionStore.lng(x, "ActualEndTim")).equals(date)))) {
            arr.add(a().lotOut(lot));
        }
        return arr.size() == 0 ? code("1002") : ok(arr);
    }

    /** Lots sold on a date. */
    public String GetProductReviewByDate(Params p) {
        String date = p.str("date");
        List<JsonObject> l = a().history();
        l.removeIf(h -> !date.equals(Store.str(h, "ReviewNo")));
        return l.isEmpty() ? code("1002") : ok(out(l));
    }

    /** Sold lots, latest first, one page of them as an object keyed by the sale date. */
    public String GetProductReview(Params p) {
        List<JsonObject> all = a().history();
        int size = p.i("pageSize"), index = Math.max(1, p.i("pageIndex"));
        int from = size <= 0 ? 0 : (int) Math.min(all.size(), (long) (index - 1) * size);
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        if (from >= to) {
            return reply("1002", null, all.size());
        }
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        for (JsonObject h : all.subList(from, to)) {
            byDate.computeIfAbsent(Store.str(h, "ReviewNo"), k -> new JsonArray()).add(h);
        }
        JsonObject data = new JsonObject();
        byDate.forEach(data::add);
        return reply("1001", data, all.size());
    }

    /** Ended specials, latest first. */
    public String GetSpecialTypeList(Params p) {
        long now = AuctionStore.now();
        List<JsonObject> l = a().specials.where(s -> Store.num(s, "IsDel") == 0 && AuctionStore.lng(s, "TimeEnd") <= now);
        l.sort(Comparator.comparingLong(s -> -AuctionStore.lng(s, "TimeEnd")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : l) {
            rows.add(a().specialOut(s));
        }
        return page(rows, p);
    }

    /** Toggles a like: 10002 liked, 10003 unliked; data = the like count. */
    public String AddLoveCount(Params p) {
        JsonObject lot = a().lot(p.i("paipinId", "productId"));
        if (lot == null || store().user(userId(p)) == null) {
            return code("1002");
        }
        String code = a().toggleLove(lot, userId(p));
        return reply(code, new JsonPrimitive(Store.num(lot, "loveCount")), Store.num(lot, "loveCount"));
    }

    /** 1001 liked, 1002 not; data = the like count. */
    public String LoveExists(Params p) {
        JsonObject lot = a().lot(p.i("paipinId", "productId"));
        if (lot == null) {
            return code("1002");
        }
        int count = Store.num(lot, "loveCount");
        return reply(a().love(userId(p), AuctionStore.id(lot)) != null ? "1001" : "1002", new JsonPrimitive(count), count);
    }

    // ---- comments ----

    private boolean superUser(int userId) {
        JsonObject u = store().user(userId);
        return u != null && Store.num(u, "Uright") == 1;
    }

    private JsonObject replyOf(JsonObject c) {
        return a().comments.first(r -> Store.num(r, "CommentID") == AuctionStore.id(c) && Store.num(r, "CommentLevel") == 2);
    }

    private JsonObject commentOut(JsonObject c) {
        JsonObject o = out(c);
        JsonObject from = store().user(Store.num(c, "FromUser")), to = store().user(Store.num(c, "ToUser"));
        JsonObject lot = a().lot(Store.num(c, "ProductID"));
        JsonObject r = replyOf(c);
        o.addProperty("FromNickName", from == null ? "" : Store.str(from, "nickName"));
        o.addProperty("userPhoto", from == null ? "" : Store.str(from, "userPhoto"));
        o.addProperty("ToNickName", to == null ? "" : Store.str(to, "nickName"));
        o.addProperty("PaipinName", lot == null ? "" : Store.str(lot, "paipinName"));
        o.addProperty("ReplyContent", r == null ? "" : Store.str(r, "CommentContent"));
        o.addProperty("NewCommentID", r == null ? 0 : AuctionStore.id(r));
        return o;
    }

    /** A lot's comments the user may see, newest first; lineCount = how many. */
    public String GetProductComment(Params p) {
        int user = userId(p), lot = p.i("productId", "paipinId");
        boolean all = superUser(user);
        List<JsonObject> l = a().comments.where(c -> Store.num(c, "ProductID") == lot && Store.num(c, "CommentLevel") == 1
                && (all || Store.num(c, "IsExamine") == 1 || Store.num(c, "FromUser") == user));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.newestFirst(l, "TimeAdd")) {
            rows.add(commentOut(c));
        }
        return page(rows, p);
    }

    /** A comment (commentId 0) waiting for review, or a super admin's reply to comment commentId. */
    public String AddComment(Params p) {
        int user = userId(p), parentId = p.i("commentId", "CommentID");
        JsonObject lot = a().lot(p.i("productId", "paipinId"));
        String text = p.str("content", "commentContent");
        if (lot == null || store().user(user) == null || text == null || text.trim().isEmpty()) {
            return code("1002");
        }
        JsonObject parent = parentId == 0 ? null : a().comments.get(parentId);
        if (parentId != 0 && (parent == null || !superUser(user) || replyOf(parent) != null)) {
            return code("1002");
        }
        JsonObject c = new JsonObject();
        c.addProperty("ProductID", AuctionStore.id(lot));
        c.addProperty("FromUser", user);
        c.addProperty("ToUser", parent == null ? 0 : p.i("toUser", "toUserId"));
        c.addProperty("CommentLevel", parent == null ? 1 : 2);
        c.addProperty("CommentID", parentId);
        c.addProperty("TimeAdd", AuctionStore.now());
        c.addProperty("CommentContent", text.trim());
        c.addProperty("IsExamine", superUser(user) ? 1 : 0);
        a().comments.add(c);
        return code("1001");
    }

    /** Edits a comment or reply (its author or a super admin). */
    public String EditProductComment(Params p) {
        JsonObject c = a().comments.get(p.i("newCommentId", "commentId", "id"));
        String text = p.str("content", "commentContent");
        if (c == null || text == null || text.trim().isEmpty()
                || Store.num(c, "FromUser") != userId(p) && !superUser(userId(p))) {
            return code("1002");
        }
        c.addProperty("CommentContent", text.trim());
        return code("1001");
    }

    /** Deletes a comment with its reply. */
    public String DeleteComment(Params p) {
        JsonObject c = a().comments.get(p.i("commentId", "id"));
        if (c == null) {
            return code("1002");
        }
        for (JsonObject r : a().comments.where(x -> Store.num(x, "CommentID") == AuctionStore.id(c))) {
            a().comments.remove(r);
        }
        a().comments.remove(c);
        return code("1001");
    }

    /** A super admin approves a comment. */
    public String ProductExamine(Params p) {
        JsonObject c = a().comments.get(p.i("commentId", "id"));
        if (c == null || !superUser(userId(p))) {
            return code("1002");
        }
        c.addProperty("IsExamine", 1);
        return code("1001");
    }
}
