package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the backend's friend-circle web methods (the app's FriendCircleService). Posts ("posts", seeded
 * or added by tests), comments, likes, reports and the new-message list of each poster. TimeAdd are unix seconds.
 */
public class FriendHandler extends Handler {

    private Store.Table posts() {
        return store().table("posts", "ID");
    }

    private Store.Table comments() {
        return store().table("fcComments", "ID");
    }

    private Store.Table likes() {
        return store().table("fcLikes", "ID");
    }

    private Store.Table messages() {
        return store().table("fcMessages", "ID");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A row as sent, with the poster's current name and photo (userKey names the user id). */
    private List<JsonObject> withUser(List<JsonObject> rows, String userKey) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = r.deepCopy();
            JsonObject u = store().user(Store.num(r, userKey));
            o.addProperty("userTel", u == null ? "" : Store.str(u, "userTel"));
            o.addProperty("nickName", u == null ? "" : Store.str(u, "nickName"));
            o.addProperty("userPhoto", u == null ? "" : Store.str(u, "userPhoto"));
            if (r.has("ReplyUserID")) {
                JsonObject to = store().user(Store.num(r, "ReplyUserID"));
                o.addProperty("ReplyUserName", to == null ? "" : Store.str(to, "nickName"));
            }
            l.add(o);
        }
        return l;
    }

    /** Posts as sent: poster's name and photo, every key the app reads present. */
    private List<JsonObject> postsOut(List<JsonObject> rows) {
        List<JsonObject> l = withUser(rows, "UserID");
        for (JsonObject o : l) {
            for (String k : new String[]{"CContent", "PicNo", "CateName", "fengxiangContent", "fengxiangpicNo"}) {
                if (!o.has(k)) {
                    o.addProperty(k, "");
                }
            }
            for (String k : new String[]{"CountBrowse", "CountShare", "CountLove", "CountComment", "IsActive",
                    "IsDel", "IsRecommend", "TimeAdd", "CateID", "flat8", "productid"}) {
                if (!o.has(k)) {
                    o.addProperty(k, 0);
                }
            }
        }
        return l;
    }

    private JsonObject livePost(int id) {
        JsonObject c = posts().get(id);
        return c == null || Store.num(c, "IsDel") == 1 ? null : c;
    }

    /** hot: 1 most liked, 2 most commented, 3 most browsed; time: 1 newest, 2 oldest; cateIds CSV; userId 0 = all */
    public String GetCircleOfFriendsNew(Params p) {
        int uid = p.i("userId", "UserID");
        String cates = p.str("cateIds", "CateID", "typeIds");
        List<String> cateList = cates == null || cates.trim().isEmpty() ? null : Arrays.asList(cates.split("\\s*,\\s*"));
        List<JsonObject> l = Store.newestFirst(posts().where(c -> Store.num(c, "IsDel") == 0
                && (uid == 0 || Store.num(c, "UserID") == uid)
                && (cateList == null || cateList.contains(String.valueOf(Store.num(c, "CateID"))))), "TimeAdd");
        String[] hotKeys = {null, "CountLove", "CountComment", "CountBrowse"};
        int hot = p.i("hot"), time = p.i("time");
        if (hot > 0 && hot < hotKeys.length) {
            l.sort(Comparator.comparingInt((JsonObject c) -> Store.num(c, hotKeys[hot])).reversed());
        } else if (time == 2) {
            java.util.Collections.reverse(l);
        }
        return page(postsOut(l), p);
    }

    public String GetCircleOfFriendsMaster(Params p) {
        int id = p.i("masterId", "userId", "UserID");
        return page(postsOut(Store.newestFirst(posts().where(c -> Store.num(c, "IsDel") == 0
                && Store.num(c, "UserID") == id), "TimeAdd")), p);
    }

    public String GetCircleOfFriendsDetail(Params p) {
        JsonObject c = livePost(p.i("COFID", "cofId", "ID"));
        return c == null ? code("1002") : ok(out(postsOut(java.util.Collections.singletonList(c)).get(0)));
    }

    /** 拍友圈轮播: seed "ads", by Sort */
    public String GetAdCarouselList(Params p) {
        List<JsonObject> l = store().seedRows("ads");
        l.sort(Comparator.comparingInt(a -> Store.num(a, "Sort")));
        com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
        for (JsonObject a : l) {
            arr.add(AuctionStore.ad(a)); // every ADInfo key the app's parser reads
        }
        return l.isEmpty() ? code("1002") : ok(arr);
    }

    public String GetPF_Comment(Params p) {
        int id = p.i("COFID", "cofId");
        List<JsonObject> l = comments().where(c -> Store.num(c, "COFID") == id && Store.num(c, "IsDel") == 0);
        return page(withUser(l, "UserID"), p);
    }

    public String GetPF_Likes(Params p) {
        int id = p.i("COFID", "cofId");
        return page(withUser(Store.newestFirst(likes().where(c -> Store.num(c, "COFID") == id), "TimeAdd"), "UserID"), p);
    }

    public String UserLikeIsTrue(Params p) {
        return code(like(p.i("COFID", "cofId"), p.i("userId", "UserID")) != null ? "1001" : "1002");
    }

    private JsonObject like(int cofId, int userId) {
        return likes().first(l -> Store.num(l, "COFID") == cofId && Store.num(l, "UserID") == userId);
    }

    /** Toggles the like: 1001 now liked, 1002 now unliked; data = the like count */
    public String AddPF_Likes(Params p) {
        int cofId = p.i("COFID", "cofId"), uid = p.i("userId", "UserID");
        JsonObject c = livePost(cofId);
        if (c == null || store().user(uid) == null) {
            return code("1009");
        }
        JsonObject old = like(cofId, uid);
        if (old != null) {
            likes().remove(old);
        } else {
            JsonObject l = new JsonObject();
            l.addProperty("UserID", uid);
            l.addProperty("COFID", cofId);
            l.addProperty("ReleaseUserID", Store.num(c, "UserID"));
            l.addProperty("IsRead", 0);
            l.addProperty("TimeAdd", now());
            likes().add(l);
            message("点赞", c, uid, "");
        }
        int n = likes().where(l -> Store.num(l, "COFID") == cofId).size();
        c.addProperty("CountLove", n);
        return reply(old == null ? "1001" : "1002", new com.google.gson.JsonPrimitive(n), n);
    }

    /** A comment (CommentID = the comment replied to, 0 = top level); data = the comment count */
    public String AddPF_Comment(Params p) {
        int cofId = p.i("COFID", "cofId"), uid = p.i("UserID", "userId");
        String content = p.str("Content", "content");
        JsonObject c = livePost(cofId);
        if (c == null || store().user(uid) == null || content == null || content.trim().isEmpty()) {
            return code("1009");
        }
        JsonObject m = new JsonObject();
        m.addProperty("UserID", uid);
        m.addProperty("COFID", cofId);
        m.addProperty("CommentID", p.i("CommentID", "replyCommentId"));
        m.addProperty("ReplyUserID", p.i("ReplyUserID", "replyUserId"));
        m.addProperty("ReleaseUserID", Store.num(c, "UserID"));
        m.addProperty("Content", content);
        m.addProperty("IsDel", 0);
        m.addProperty("IsRead", 0);
        m.addProperty("TimeAdd", now());
        comments().add(m);
        message("评论", c, uid, content);
        return commentCount("1001", c);
    }

    private String commentCount(String code, JsonObject c) {
        int cofId = Store.num(c, "ID");
        int n = comments().where(m -> Store.num(m, "COFID") == cofId && Store.num(m, "IsDel") == 0).size();
        c.addProperty("CountComment", n);
        return reply(code, new com.google.gson.JsonPrimitive(n), n);
    }

    public String DelPF_Comment(Params p) {
        JsonObject c = posts().get(p.i("COFID", "cofId"));
        if (c == null) {
            return code("1009");
        }
        JsonObject m = comments().get(p.i("CommentID", "commentId"));
        boolean ok = m != null && Store.num(m, "COFID") == Store.num(c, "ID") && Store.num(m, "IsDel") == 0;
        if (ok) {
            m.addProperty("IsDel", 1);
        }
        return commentCount(ok ? "1001" : "1002", c);
    }

    /** The poster, or a super admin, deletes a post. */
    public String DelCircleOfFriends(Params p) {
        JsonObject c = livePost(p.i("COFID", "cofId"));
        JsonObject u = user(p);
        if (c == null || u == null || (Store.num(c, "UserID") != Store.num(u, "Id") && Store.num(u, "Uright") != 1)) {
            return code("1002");
        }
        c.addProperty("IsDel", 1);
        return code("1001");
    }

    public String AddPF_Report(Params p) {
        JsonObject c = livePost(p.i("COFID", "cofId"));
        if (c == null || user(p) == null) {
            return code("1002");
        }
        JsonObject r = new JsonObject();
        r.addProperty("COFID", Store.num(c, "ID"));
        r.addProperty("UserID", p.i("userId", "UserID"));
        r.addProperty("reason", p.str("reason", "reasonIndex"));
        r.addProperty("other", p.str("other", "otherText"));
        r.addProperty("TimeAdd", now());
        store().table("fcReports", "ID").add(r);
        return code("1001");
    }

    /**
     * Publishes a post: text, pictures (base64, comma-separated; each kept as a "sysPics" row under the post's
     * PicNo), or a shared lot (productid, fengxiangContent, fengxiangpicNo). 1002 frozen; 1009 nothing to post.
     */
    public String AddCircleOfFriends(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        if (store().frozen(u)) {
            return code("1002");
        }
        String content = p.str("CContent", "content");
        String images = p.str("images", "pics");
        int productId = p.i("productid", "productId");
        List<String> pics = new ArrayList<>();
        for (String img : images == null ? new String[0] : images.split(",")) {
            if (!img.trim().isEmpty()) {
                pics.add(img.trim());
            }
        }
        if ((content == null || content.trim().isEmpty()) && pics.isEmpty() && productId == 0) {
            return code("1009");
        }
        JsonObject c = new JsonObject();
        c.addProperty("UserID", Store.num(u, "Id"));
        c.addProperty("CContent", content == null ? "" : content.trim());
        c.addProperty("productid", productId);
        for (String k : new String[]{"fengxiangContent", "fengxiangpicNo"}) {
            c.addProperty(k, productId == 0 || p.str(k) == null ? "" : p.str(k));
        }
        c.addProperty("IsDel", 0);
        c.addProperty("TimeAdd", now());
        posts().add(c);
        String picNo = pics.isEmpty() ? "" : "fc" + Store.num(c, "ID");
        c.addProperty("PicNo", picNo);
        for (String img : pics) {
            JsonObject pic = new JsonObject();
            pic.addProperty("PicNum", picNo);
            pic.addProperty("PicCate", "friend");
            pic.addProperty("shopingPic", imageUrl(img));
            store().table("sysPics", "Id").add(pic);
        }
        return ok(Store.num(c, "ID"));
    }

    /** 1001 may post; 1002 frozen, data = thaw time (unix seconds) */
    public String GetSendFriends(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        return store().frozen(u) ? reply("1002", u.get("_frozenUntil"), 1) : code("1001");
    }

    /** Uright 1 = super admin */
    public String GetUserSuperRole(Params p) {
        JsonObject u = user(p);
        return code(u != null && Store.num(u, "Uright") == 1 ? "1001" : "1002");
    }

    /** caseFlag 0: unread messages only, 1: all; newest first */
    public String GetMessageUser(Params p) {
        int uid = p.i("userId", "ForUserID");
        boolean all = p.i("caseFlag", "flag") == 1;
        List<JsonObject> l = Store.newestFirst(messages().where(m -> Store.num(m, "ForUserID") == uid
                && Store.num(m, "IsDel") == 0 && (all || Store.num(m, "IsRead") == 0)), "TimeAdd");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : l) {
            JsonObject o = m.deepCopy();
            JsonObject from = store().user(Store.num(m, "SendUserID"));
            o.addProperty("nickName", from == null ? "" : Store.str(from, "nickName"));
            o.addProperty("userPhoto", from == null ? "" : Store.str(from, "userPhoto"));
            rows.add(o);
        }
        return page(rows, p);
    }

    public String ReadMessage(Params p) {
        int uid = p.i("userId", "ForUserID");
        for (JsonObject m : messages().where(m -> Store.num(m, "ForUserID") == uid && Store.num(m, "IsRead") == 0)) {
            m.addProperty("IsRead", 1);
            m.addProperty("TimeRead", now());
        }
        return code("1001");
    }

    public String BrowseCircleOfFriends(Params p) {
        JsonObject c = livePost(p.i("COFID", "cofId"));
        if (c == null) {
            return code("1002");
        }
        c.addProperty("CountBrowse", Store.num(c, "CountBrowse") + 1);
        return code("1001");
    }

    /** A new message for the poster (Type "点赞" or "评论", the word the app compares), unless the poster did it. */
    private void message(String type, JsonObject post, int from, String comment) {
        int to = Store.num(post, "UserID");
        if (to == from) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("Type", type);
        m.addProperty("COFID", Store.num(post, "ID"));
        m.addProperty("SendUserID", from);
        m.addProperty("ForUserID", to);
        m.addProperty("TimeAdd", now());
        m.addProperty("TimeRead", 0);
        m.addProperty("IsRead", 0);
        m.addProperty("IsDel", 0);
        m.addProperty("CContent", post.has("CContent") ? Store.str(post, "CContent") : "");
        m.addProperty("PicNo", post.has("PicNo") ? Store.str(post, "PicNo") : "");
        m.addProperty("Comment", comment);
        messages().add(m);
    }
}
