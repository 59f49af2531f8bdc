package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Stands in for the backend's account web methods (the app's UserService and CommonService). */
public class UserHandler extends Handler {

    /** 密码登录 */
    public String CustomerInfo_Login(Params p) {
        JsonObject u = store().userByTel(p.str("userTel", "phone"));
        if (u == null) {
            return code("1013");
        }
        if (!Store.str(u, "userPwd").equals(p.str("userPwd", "pwd")) || Store.str(u, "userPwd").isEmpty()) {
            return code("1018");
        }
        return ok(out(u));
    }

    /** 验证码登录，新手机号即注册 */
    public String CustomerInfo_LoginOrRegister(Params p) {
        String tel = p.str("userTel", "phone");
        String c = store().useCode(tel, p.str("code", "smsCode"));
        if (!"1001".equals(c)) {
            return code(c);
        }
        JsonObject u = store().userByTel(tel);
        return ok(out(u != null ? u : store().register(tel, "")));
    }

    public String CustomerInfo_Register(Params p) {
        String tel = p.str("userTel", "phone");
        if (tel == null || tel.isEmpty() || p.str("userPwd", "pwd") == null) {
            return code("1009");
        }
        if (store().userByTel(tel) != null) {
            return code("1003");
        }
        String c = store().useCode(tel, p.str("code", "smsCode"));
        if (!"1001".equals(c)) {
            return code(c);
        }
        JsonObject u = store().register(tel, p.str("userPwd", "pwd"));
        u.addProperty("remark1", p.str("channel") == null ? "" : p.str("channel"));
        return ok(out(u));
    }

    /** 短信网关：给手机发验证码 */
    public String GetValidateCode(Params p) {
        String tel = p.str("userTel", "phone");
        if (tel == null || tel.trim().isEmpty()) {
            return code("1009");
        }
        store().sendCode(tel.trim());
        return code("1001");
    }

    /** seed "version": {Id, Number, IsUpgraded, Equipment, Name, Content, _apk: the path the update file is served at}; 1001 the current version (the app compares), 1061 newer and forced */
    public String GetISEdition(Params p) {
        JsonObject v = store().seedObject("version");
        if (v == null) {
            return code("1002");
        }
        JsonArray a = new JsonArray();
        a.add(out(v));
        boolean newer = Store.num(v, "Number") > p.i("versionCode", "Number");
        return reply(newer && Store.num(v, "IsUpgraded") == 1 ? "1061" : "1001", a, 1);
    }

    /**
     * 后台规则: RuleType 1.. from the number settings below (RuleVaile), 101.. from the text settings (remark1),
     * a rule for each of them the seed's "settings" holds.
     */
    private static final String[] NUMBER_RULES = {"withdrawMoneyPerDay", "silverScale", "silver1", "silver2", "silver3",
            "balance1", "balance2", "balance3", "recommendBail", "selfReceiptDays", "returnDays", "delayedMinutes"};
    private static final String[] TEXT_RULES = {"shopPhone", "shopAddress", "withdrawIllustration", "depositRule",
            "depositRuleHint", "depositOutRule", "chargeHint", "qrcodeHint", "paipinNotice", "tomorrowNotification",
            "silverHint", "balanceToSilverHint", "noteHint", "searchHint", "titleRecommend", "titleSpecial",
            "friendActivity", "welfareActivity"};

    public String GetBackgroundRule(Params p) {
        JsonObject s = store().seedObject("settings");
        JsonArray a = new JsonArray();
        for (int i = 0; s != null && i < NUMBER_RULES.length; i++) {
            if (s.has(NUMBER_RULES[i])) {
                a.add(rule(a.size() + 1, i + 1, s.get(NUMBER_RULES[i]).getAsDouble(), ""));
            }
        }
        for (int i = 0; s != null && i < TEXT_RULES.length; i++) {
            if (s.has(TEXT_RULES[i])) {
                a.add(rule(a.size() + 1, 101 + i, 0, Store.str(s, TEXT_RULES[i])));
            }
        }
        return a.size() == 0 ? code("1002") : ok(a);
    }

    /** A rule row as the backend's rule table holds it */
    private static JsonObject rule(int id, int type, double value, String text) {
        JsonObject r = new JsonObject();
        r.addProperty("Id", id);
        r.addProperty("RuleType", type);
        r.addProperty("RuleVaile", value);
        r.addProperty("SetTime", Store.netDate(System.currentTimeMillis()));
        for (String f : new String[]{"flat1", "flat2", "flat7", "flat8"}) {
            r.addProperty(f, 0);
        }
        for (int k = 1; k <= 6; k++) {
            r.addProperty("remark" + k, k == 1 ? text : "");
        }
        r.addProperty("RegTim1", "");
        r.addProperty("RegTim2", "");
        return r;
    }

    public String SetLoginLog(Params p) {
        JsonObject u = store().user(p.i("userId"));
        if (u == null) {
            return code("1013");
        }
        u.addProperty("RegTim2", Store.netDate(System.currentTimeMillis()));
        return code("1001");
    }
}
