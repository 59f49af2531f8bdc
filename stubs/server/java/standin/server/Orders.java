package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the backend's order table. ispay: 0 unpaid, 1 to ship, 2 to receive, 3 received
 * (flat7 = 1: return asked), 4 returned, 5 done, 6 cancelled, 7 expired. Shipping keeps tracking steps.
 */
public class Orders {
    private final Store store;

    Orders(Store store) {
        this.store = store;
    }

    public Store.Table table() {
        return store.table("orders", "ID");
    }

    /** A new unpaid order of a user for a lot (shopId 0 = self-run), e.g. after a winning bid. */
    public JsonObject create(int userId, int paipinId, double price, String paipinName, String pic, int shopId) {
        JsonObject o = new JsonObject();
        o.addProperty("shopid", shopId);
        o.addProperty("procID", paipinId);
        o.addProperty("paipinName", paipinName == null ? "" : paipinName);
        o.addProperty("YKJ_pic", pic == null ? "" : pic);
        o.addProperty("picMain", pic == null ? "" : pic);
        o.addProperty("isshenhe", 0);
        for (String k : new String[]{"MortgageMoney", "AfterMoney", "yunfeixian", "kuaidiMoney"}) {
            o.addProperty(k, 0.0);
        }
        o.addProperty("total_fee", price);
        o.addProperty("ActualMoney", price);
        o.addProperty("ispay", 0);
        JsonObject u = store.user(userId);
        o.addProperty("userName", u == null ? "" : Store.str(u, "nickName"));
        o.addProperty("UserTel", u == null ? "" : Store.str(u, "userTel"));
        o.addProperty("UserAddress", "");
        if (u != null) {
            JsonObject a = store.table("addresses", "Id").first(r -> Store.num(r, "userid") == userId
                    && Store.num(r, "isDefaultAds") == 1);
            if (a != null) {
                o.addProperty("userName", Store.str(a, "Uname"));
                o.addProperty("UserTel", Store.str(a, "UMoblie"));
                o.addProperty("UserAddress", Store.str(a, "cmbProvince") + Store.str(a, "cmbCity")
                        + Store.str(a, "cmbArea") + Store.str(a, "AddressInfo"));
            }
        }
        o.addProperty("kdName", "");
        o.addProperty("kdNum", "");
        o.addProperty("kdMailNum", "");
        o.addProperty("flat7", 0);
        o.addProperty("sendTime", "");
        o.addProperty("shouhuoTime", "");
        o.addProperty("flat2", 0);
        o.addProperty("OrderNumber", 1);
        o.addProperty("flat8", shopId == 0 ? 7 : 0);
        o.addProperty("OrderNature", 0);
        o.addProperty("shenheAfter", 0);
        o.addProperty("OrderRemark", "");
        o.addProperty("PaipinCate", 0);
        o.addProperty("_userId", userId);
        o.addProperty("_addTime", Store.netDate(System.currentTimeMillis()));
        table().add(o);
        o.addProperty("orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", o.get("ID").getAsInt()));
        return o;
    }

    public JsonObject get(int id) {
        return table().get(id);
    }

    public JsonObject byNum(String orderNum) {
        return orderNum == null ? null : table().first(o -> orderNum.equals(Store.str(o, "orderNum")));
    }

    /** A user's orders with one of the given ispay states (none given = all), newest first. */
    public List<JsonObject> of(int userId, int... states) {
        List<JsonObject> l = table().where(o -> Store.num(o, "_userId") == userId && in(Store.num(o, "ispay"), states)
                && !o.has("_deleted"));
        return Store.newestFirst(l, "_addTime");
    }

    private static boolean in(int v, int[] states) {
        if (states.length == 0) {
            return true;
        }
        for (int s : states) {
            if (s == v) {
                return true;
            }
        }
        return false;
    }

    /** Billing: marks an unpaid order paid (to ship). */
    public boolean markPaid(String orderNum) {
        JsonObject o = byNum(orderNum);
        if (o == null || Store.num(o, "ispay") != 0) {
            return false;
        }
        o.addProperty("ispay", 1);
        store.news(Store.num(o, "_userId"), Store.num(o, "ID"), "订单消息", "订单" + orderNum + "已支付，等待发货");
        return true;
    }

    /** The seller ships a paid order: carrier code, its name and the tracking number; tracking starts. */
    public boolean ship(String orderNum, String kdNum, String kdName, String kdMailNum) {
        JsonObject o = byNum(orderNum);
        if (o == null || Store.num(o, "ispay") != 1) {
            return false;
        }
        o.addProperty("ispay", 2);
        o.addProperty("kdNum", kdNum);
        o.addProperty("kdName", kdName);
        o.addProperty("kdMailNum", kdMailNum);
        o.addProperty("sendTime", Store.netDate(System.currentTimeMillis()));
        o.add("_track", new JsonArray());
        track(o, "卖家已发货，" + kdName + "已揽收");
        store.news(Store.num(o, "_userId"), Store.num(o, "ID"), "订单消息", "订单" + orderNum + "已发货，" + kdName + " " + kdMailNum);
        return true;
    }

    /** Adds a tracking step (newest first) to a shipped order. */
    public void track(JsonObject order, String context) {
        JsonObject step = new JsonObject();
        step.addProperty("time", Store.netDate(System.currentTimeMillis()).replace('T', ' '));
        step.addProperty("context", context);
        JsonArray old = order.getAsJsonArray("_track");
        JsonArray steps = new JsonArray();
        steps.add(step);
        steps.addAll(old);
        order.add("_track", steps);
    }

    /** The buyer confirms receipt, once. */
    public boolean confirmReceipt(int orderId) {
        JsonObject o = get(orderId);
        if (o == null || Store.num(o, "ispay") != 2) {
            return false;
        }
        o.addProperty("ispay", 3);
        o.addProperty("shouhuoTime", Store.netDate(System.currentTimeMillis()));
        track(o, "已签收");
        return true;
    }

    /** Cancels an unpaid order. */
    public boolean cancel(String orderNum) {
        JsonObject o = byNum(orderNum);
        if (o == null || Store.num(o, "ispay") != 0) {
            return false;
        }
        o.addProperty("ispay", 6);
        return true;
    }
}
