package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/** Stands in for the backend's web methods behind the app's OrderInfoService and WuliuInfoService. */
public class OrderHandler extends Handler {

    /** orderType 0 all, 1 to pay, 2 to receive (paid, shipped), 3 received / returns */
    public String GetOrderListByUserID(Params p) {
        int uid = p.i("userId", "userid");
        int[][] states = {{}, {0}, {1, 2}, {3, 4}};
        int type = p.i("orderType");
        return type < 0 || type > 3 ? code("1009") : page(store().orders().of(uid, states[type]), p);
    }

    public String GetOrderCount(Params p) {
        int uid = p.i("userId", "userid");
        int pay = store().orders().of(uid, 0).size(), receipt = store().orders().of(uid, 1, 2).size();
        if (pay + receipt == 0) {
            return code("1002");
        }
        JsonObject d = new JsonObject();
        d.addProperty("PayCount", pay);
        d.addProperty("ReceiptCount", receipt);
        return ok(d);
    }

    /** 猜你喜欢: fixed-price lots (Position 4) still on sale, in random order */
    public String GetListRandomyikoujia(Params p) {
        List<JsonObject> l = store().lots().where(r -> Store.num(r, "Position") == 4 && Store.num(r, "State") != 6
                && Store.num(r, "State") != 7 && Store.num(r, "IsDel") != 1);
        Collections.shuffle(l);
        int n = p.has("pageSize") ? p.i("pageSize") : 6;
        l = l.subList(0, Math.min(n, l.size()));
        return l.isEmpty() ? code("1002") : ok(lots(l));
    }

    /** Lots as sent: every string key the app's lot parser reads is present. */
    public static com.google.gson.JsonArray lots(List<JsonObject> rows) {
        com.google.gson.JsonArray a = out(rows);
        for (int i = 0; i < a.size(); i++) {
            JsonObject o = a.get(i).getAsJsonObject();
            for (String k : new String[]{"paipinName", "paipinNum", "cateName", "Material", "weights", "describle",
                    "size", "TimeAdd", "TimeYKJ", "PicCarousel", "PicFixedPrice", "PicDetails", "PicMainTomorrow",
                    "video", "userTel", "shopName", "pinzhong", "kuaidiName", "kuaidiNum", "shopTel", "Brand", "Img"}) {
                if (!o.has(k)) {
                    o.addProperty(k, "");
                }
            }
        }
        return a;
    }

    public String SysOrderCancel(Params p) {
        return code(store().orders().cancel(p.str("orderNum")) ? "1001" : "1002");
    }

    /** Deletes a finished, cancelled, expired or returned order from the user's list. */
    public String SysOrderDel(Params p) {
        JsonObject o = store().orders().byNum(p.str("orderNum"));
        if (o == null || o.has("_deleted") || !(Store.num(o, "ispay") >= 4)) {
            return code("1002");
        }
        o.addProperty("_deleted", 1);
        return code("1001");
    }

    public String ConfirmReceipt(Params p) {
        return code(store().orders().confirmReceipt(p.i("orderId", "ID")) ? "1001" : "1002");
    }

    /** 退货: a received order, once, within its warranty days (flat8; 0 = merchant order, no limit) */
    public String ConfirmReturn(Params p) {
        JsonObject o = store().orders().get(p.i("orderId", "ID"));
        if (o == null || Store.num(o, "ispay") != 3 || Store.num(o, "flat7") != 0) {
            return code("1040");
        }
        int days = Store.num(o, "flat8");
        String at = Store.str(o, "shouhuoTime");
        long received = at == null || at.isEmpty() ? System.currentTimeMillis() : java.time.LocalDateTime.parse(at)
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        if (days > 0 && System.currentTimeMillis() > received + days * 24 * 3600 * 1000L) {
            return code("1040");
        }
        o.addProperty("flat7", 1);
        o.addProperty("OrderRemark", p.str("reason") == null ? "" : p.str("reason"));
        o.addProperty("_returnMailNum", p.str("kdMailNum") == null ? "" : p.str("kdMailNum"));
        return code("1001");
    }

    /** 加群提示: the first ask per order gets 1002 (show the tips), later asks 1001 */
    public String GetTiShiGuiZe(Params p) {
        JsonObject o = store().orders().byNum(p.str("orderNum"));
        if (o == null || o.has("_tipsShown")) {
            return code("1001");
        }
        o.addProperty("_tipsShown", 1);
        return code("1002");
    }

    /** 收货期限: settings shouHuoTitle / shouHuoContent */
    public String GetShouHuoRemin(Params p) {
        JsonObject s = store().seedObject("settings");
        if (s == null || !s.has("shouHuoContent")) {
            return code("1002");
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", Store.str(s, "shouHuoTitle"));
        d.addProperty("content", Store.str(s, "shouHuoContent"));
        return ok(d);
    }

    /** 物流: kuaidi100-style data {status, message, ischeck, nu, com, state, condition, data[{time, context}]} */
    public String GetWuLiuInfo(Params p) {
        String com = p.str("kdNum"), nu = p.str("kdMailNum");
        JsonObject o = nu == null || nu.isEmpty() ? null : store().orders().table().first(r ->
                nu.equals(Store.str(r, "kdMailNum")) && (com == null || com.isEmpty() || com.equals(Store.str(r, "kdNum"))));
        JsonObject d = new JsonObject();
        if (o == null || !o.has("_track")) {
            d.addProperty("status", "0");
            d.addProperty("message", "暂无物流信息");
            d.addProperty("ischeck", "0");
            d.addProperty("comcontact", "");
            d.addProperty("comurl", "");
            return reply("1002", d, 0);
        }
        JsonArray steps = o.getAsJsonArray("_track");
        boolean signed = Store.num(o, "ispay") >= 3;
        d.addProperty("status", "1");
        d.addProperty("message", "ok");
        d.addProperty("ischeck", signed ? "1" : "0");
        d.addProperty("nu", nu);
        d.addProperty("com", Store.str(o, "kdNum"));
        d.addProperty("state", signed ? "3" : steps.size() > 1 ? "0" : "1");
        d.addProperty("condition", "00");
        d.add("data", steps.deepCopy());
        return reply("1001", d, steps.size());
    }
}
