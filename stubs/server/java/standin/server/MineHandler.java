package standin.server;

import com.google.gson.JsonObject;

import java.util.List;

/** Stands in for the backend's web methods behind the app's MineInfoService (profile, passwords, money, join, appeal). */
public class MineHandler extends Handler {
    public String GetCustomerInfoByUserID(Params p) {
        JsonObject u = user(p);
        return u == null ? code("1013") : ok(out(u));
    }

    public String GetMerchantInfoByUserID(Params p) {
        return GetCustomerInfoByUserID(p);
    }

    public String UpdateNickname(Params p) {
        return set(p, "nickName", p.str("nickName", "nickname"));
    }

    public String UpdateEmail(Params p) {
        String email = p.str("userEMail", "email");
        if (email != null && store().users().first(u -> email.equalsIgnoreCase(Store.str(u, "userEMail"))) != null) {
            return code("1020");
        }
        return set(p, "userEMail", email);
    }

    public String UpdateCustmerInfoSex(Params p) {
        return set(p, "sex", p.str("sex"));
    }

    public String UpdateCustmerInfoAge(Params p) {
        return set(p, "Age", p.str("Age", "birthday"));
    }

    public String UpdateCustmerInfoEducation(Params p) {
        return set(p, "Education", p.str("Education"));
    }

    public String UpdateCustmerInfoIndustry(Params p) {
        return set(p, "Industry", p.str("Industry"));
    }

    public String Updateportrait(Params p) {
        String img = p.str("image", "portrait", "userPhoto");
        return img == null || img.isEmpty() ? code("1009") : set(p, "userPhoto", imageUrl(img));
    }

    public String SetUserBG(Params p) {
        String img = p.str("image", "BackImgUser");
        return img == null || img.isEmpty() ? code("1002") : set(p, "BackImgUser", imageUrl(img));
    }

    public String GetCustomerInfoSetLoginPWD(Params p) {
        return set(p, "userPwd", p.str("userPwd", "pwd"));
    }

    public String GetCustomerInfoUpDateLoginPWD(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        if (!Store.str(u, "userPwd").equals(p.str("oldPwd", "userPwd"))) {
            return code("1018");
        }
        return set(p, "userPwd", p.str("newPwd"));
    }

    /** 实名认证 */
    public String UpdateCustomerCard(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        if (Store.num(u, "cardIdisPass") == 1) {
            return code("1021");
        }
        String id = p.str("cardId"), name = p.str("relName"), pic = p.str("cardPic", "image");
        if (id == null || id.isEmpty() || name == null || name.isEmpty()) {
            return code("1009");
        }
        u.addProperty("cardId", id);
        u.addProperty("relName", name);
        u.addProperty("cardPic", pic == null || pic.isEmpty() ? "" : imageUrl(pic));
        u.addProperty("cardIdisPass", 1);
        return code("1001");
    }

    /** 找回登录密码 */
    public String FindPwd(Params p) {
        return byCode(p, "userPwd", p.str("userPwd", "pwd", "newPwd"));
    }

    /** 找回支付密码 */
    public String ForgetPayPwd(Params p) {
        return byCode(p, "remark5", p.str("payPwd", "pwd", "newPwd"));
    }

    /** 设置支付密码 (remark5 holds it) */
    public String SavePayPwd(Params p) {
        return set(p, "remark5", p.str("payPwd", "pwd"));
    }

    /** 是否有未支付的掌柜推荐订单 (OrderNature 1) */
    public String IsNoPaymentOrder(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        return code(unpaidRecommended(Store.num(u, "Id")) ? "1001" : "1002");
    }

    /** type 1: deposit to balance, else balance to deposit; checked against the pay password */
    public String BalanceTransferBond(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        double money = p.d("money");
        if (money <= 0) {
            return code("1009");
        }
        if (!Store.str(u, "remark5").equals(p.str("payPwd", "pwd"))) {
            return code("1018");
        }
        int id = Store.num(u, "Id");
        boolean out = p.i("type") == 1;
        double from = u.get(out ? "Bond" : "remark4").getAsDouble();
        if (out && unpaidRecommended(id) && money > from - setting("recommendBail", 0)) {
            return code("1059");
        }
        if (money > from) {
            return code("1043");
        }
        store().bond(id, out ? 0 : 1, out ? -money : money, out ? "保证金转出到余额" : "余额转入保证金", null);
        store().trade(id, out ? 5 : 0, out ? money : -money, out ? "保证金转入" : "转入保证金", null);
        return code("1001");
    }

    /** 修改支付密码: the old one must match */
    public String UpdatePayPwd(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        if (!Store.str(u, "remark5").equals(p.str("oldPwd"))) {
            return code("1018");
        }
        return set(p, "remark5", p.str("newPwd"));
    }

    /**
     * 充值下单 (type 0 余额, 1 保证金): the order waits for the billing stand-in, which answers unpaid;
     * only StandInServer.markPaid(orderNum) credits it. data = the WeChat pay request's fields.
     */
    public String Charge(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        double money = p.d("money");
        if (money <= 0) {
            return code("1009");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", Store.num(u, "Id"));
        r.addProperty("type", p.i("type"));
        r.addProperty("money", money);
        r.addProperty("ispay", 0);
        store().table("chargeOrders", "Id").add(r);
        r.addProperty("orderNum", "CZ" + r.get("Id").getAsInt());
        JsonObject d = new JsonObject();
        d.addProperty("appid", "standin");
        d.addProperty("partnerid", "standin");
        d.addProperty("prepayid", Store.str(r, "orderNum"));
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("sign", "");
        return ok(d);
    }

    /** 银行汇款凭证: kept for an operator; no money moves until it is checked */
    public String RecordCharge(Params p) {
        JsonObject u = user(p);
        if (u == null || p.d("money", "chargeMoney") <= 0) {
            return code("1009");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", Store.num(u, "Id"));
        r.addProperty("money", p.d("money", "chargeMoney"));
        r.addProperty("image", imageUrl(p.str("image", "pic")));
        r.addProperty("state", 0);
        r.addProperty("AddTime", Store.netDate(System.currentTimeMillis()));
        store().table("charges", "Id").add(r);
        return code("1001");
    }

    public String WithdrawDeposit(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        double money = p.d("money");
        if (money <= 0 || p.str("cardNumber") == null || p.str("cardNumber").isEmpty()) {
            return code("1009");
        }
        if (Store.str(u, "remark5").isEmpty() || !Store.str(u, "remark5").equals(p.str("payPwd"))) {
            return code("1022");
        }
        String c = store().useCode(Store.str(u, "userTel"), p.str("code", "smsCode"));
        if (!"1001".equals(c)) {
            return code(c);
        }
        int id = Store.num(u, "Id");
        List<JsonObject> today = withdrawalsToday(id);
        if (today.size() >= setting("withdrawPerDay", 3)) {
            return code("1045");
        }
        double sum = money;
        for (JsonObject w : today) {
            sum += w.get("money").getAsDouble();
        }
        if (sum > setting("withdrawMoneyPerDay", 50000)) {
            return code("1046");
        }
        if (money > u.get("remark4").getAsDouble()) {
            return code("1043");
        }
        JsonObject w = new JsonObject();
        w.addProperty("userId", id);
        w.addProperty("money", money);
        for (String k : new String[]{"region", "bank", "openBank", "cardNumber", "name"}) {
            w.addProperty(k, p.str(k));
        }
        w.addProperty("_time", System.currentTimeMillis());
        store().table("withdrawals", "Id").add(w);
        store().trade(id, 0, -money, "提现", null);
        return code("1001");
    }

    public String IsTiXian(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        return code(withdrawalsToday(Store.num(u, "Id")).size() >= setting("withdrawPerDay", 3) ? "1002" : "1001");
    }

    /** 余额交易明细 */
    public String GetTradeDetail(Params p) {
        int id = p.i("userId", "userid");
        return page(Store.newestFirst(store().table("trades", "Id").where(r -> Store.num(r, "userId") == id), "AddTime"), p);
    }

    /** 保证金明细 */
    public String GetUserBaoZhengJin(Params p) {
        int id = p.i("userId", "userid");
        return page(Store.newestFirst(store().table("bonds", "Id").where(r -> Store.num(r, "userId") == id), "AddTime"), p);
    }

    /** 申请入驻: data = the picMain key the further images attach to */
    public String WantJoin(Params p) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        JsonObject j = new JsonObject();
        j.addProperty("userId", Store.num(u, "Id"));
        for (String k : new String[]{"relName", "linkTel", "region", "paipinCate"}) {
            j.addProperty(k, p.str(k));
        }
        j.addProperty("paipinpic", imageUrl(p.str("paipinpic", "image")));
        store().table("joins", "Id").add(j);
        j.addProperty("picMain", "join" + j.get("Id").getAsInt());
        u.addProperty("paipinCate", p.str("paipinCate") == null ? "" : p.str("paipinCate"));
        u.addProperty("paipinpic", Store.str(j, "paipinpic"));
        return ok(Store.str(j, "picMain"));
    }

    public String UploadImage(Params p) {
        String key = p.str("picMain");
        JsonObject j = store().table("joins", "Id").first(r -> Store.str(r, "picMain").equals(key));
        String img = p.str("image");
        if (j == null || img == null || img.isEmpty()) {
            return code("1009");
        }
        j.addProperty("paipinpic", Store.str(j, "paipinpic") + "," + imageUrl(img));
        return code("1001");
    }

    /** 冻结申诉 */
    public String UserAppeal(Params p) {
        JsonObject u = store().userByTel(p.str("account"));
        if (u == null) {
            return code("1013");
        }
        if (!store().frozen(u)) {
            return code("1048");
        }
        JsonObject a = new JsonObject();
        a.addProperty("userId", Store.num(u, "Id"));
        for (String k : new String[]{"contact", "tel", "qq", "reason"}) {
            a.addProperty(k, p.str(k));
        }
        a.addProperty("AddTime", Store.netDate(System.currentTimeMillis()));
        store().table("appeals", "Id").add(a);
        return code("1001");
    }

    public String GetIsVip(Params p) {
        JsonObject u = user(p);
        return code(u != null && Store.num(u, "_vip") == 1 ? "1001" : "1002");
    }

    public String UserIsFrozen(Params p) {
        JsonObject u = user(p);
        return code(u == null ? "1013" : store().frozen(u) ? "1002" : "1001");
    }

    // ---- helpers ----

    private String set(Params p, String key, String value) {
        JsonObject u = user(p);
        if (u == null) {
            return code("1013");
        }
        if (value == null) {
            return code("1009");
        }
        if (u.get(key).getAsJsonPrimitive().isNumber()) {
            try {
                u.addProperty(key, Long.parseLong(value.trim()));
            } catch (NumberFormatException e) {
                return code("1009");
            }
        } else {
            u.addProperty(key, value);
        }
        return code("1001");
    }

    private String byCode(Params p, String key, String value) {
        String tel = p.str("userTel", "phone");
        JsonObject u = store().userByTel(tel);
        if (u == null) {
            return code("1013");
        }
        String c = store().useCode(tel, p.str("code", "smsCode"));
        if (!"1001".equals(c)) {
            return code(c);
        }
        if (value == null || value.isEmpty()) {
            return code("1009");
        }
        u.addProperty(key, value);
        return code("1001");
    }

    private boolean unpaidRecommended(int userId) {
        for (JsonObject o : store().orders().of(userId, 0)) {
            if (Store.num(o, "OrderNature") == 1) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> withdrawalsToday(int userId) {
        long since = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        return store().table("withdrawals", "Id").where(w -> Store.num(w, "userId") == userId
                && w.get("_time").getAsLong() > since);
    }
}
