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

    /**
     * 下单 (orderType 1 一口价 with a quantity, 2 秒杀 at the lot's m_price, closing its auction, 3 团购 with the
     * goods attribute kept as the remark) to the chosen address. The order waits unpaid; data = the WeChat pay
     * request's fields, which the billing stand-in never answers.
     */
    public String AddOrder(Params p) {
        JsonObject u = user(p), a = address(p);
        if (u == null) {
            return code("1013");
        }
        int type = p.i("orderType"), number = type == 2 ? 1 : p.i("number");
        store().ext(AuctionStore.class).tick();
        JsonObject lot = store().lots().get(p.i("paipinId"));
        if (lot == null || AuctionStore.ended(lot) || Store.num(lot, "IsDel") == 1
                || type == 1 && !AuctionStore.fixed(lot) || type == 2 && (Store.num(lot, "Position") != 3
                || AuctionStore.lng(lot, "m_price") <= 0)) {
            return code("1002");
        }
        if (a == null || number < 1 || type == 1 && number > Store.num(lot, "Number")) {
            return code("1009");
        }
        long price = AuctionStore.lng(lot, type == 2 ? "m_price" : "y_price") * number;
        JsonObject o = store().orders().create(Store.num(u, "Id"), AuctionStore.id(lot), price,
                Store.str(lot, "paipinName"), Store.str(lot, type == 1 ? "PicFixedPrice" : "PicMainTomorrow"),
                Store.num(lot, "UserID"));
        o.addProperty("OrderNumber", number);
        o.addProperty("OrderRemark", type == 3 && p.str("goodsAttr") != null ? p.str("goodsAttr") : "");
        if (type == 1) {
            lot.addProperty("Number", Store.num(lot, "Number") - number);
        } else if (type == 2) {
            lot.addProperty("State", 6);
            lot.addProperty("_orderId", Store.num(o, "ID"));
        }
        return pay(o, a);
    }

    /** 付款: an unpaid order of the user, to the chosen address; answered like AddOrder. */
    public String PayOrder(Params p) {
        JsonObject o = store().orders().byNum(p.str("orderNum")), a = address(p);
        if (o == null || Store.num(o, "ispay") != 0) {
            return code("1002");
        }
        return a == null ? code("1009") : pay(o, a);
    }

    private JsonObject address(Params p) {
        int uid = p.i("userId", "userid");
        JsonObject a = store().table("addresses", "Id").get(p.i("addressId"));
        return a == null || uid != 0 && Store.num(a, "userid") != uid ? null : a;
    }

    private static String pay(JsonObject o, JsonObject a) {
        o.addProperty("userName", Store.str(a, "Uname"));
        o.addProperty("UserTel", Store.str(a, "UMoblie"));
        o.addProperty("UserAddress", Store.str(a, "cmbProvince") + Store.str(a, "cmbCity") + Store.str(a, "cmbArea")
                + Store.str(a, "AddressInfo"));
        JsonObject d = new JsonObject();
        d.addProperty("orderNum", Store.str(o, "orderNum"));
        d.addProperty("appid", "standin");
        d.addProperty("partnerid", "standin");
        d.addProperty("prepayid", Store.str(o, "orderNum"));
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("sign", "");
        return ok(d);
    }
}
