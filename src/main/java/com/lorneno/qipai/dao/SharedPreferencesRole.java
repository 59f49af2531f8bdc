/*
 * Saves rules that arrive as RuleInfo objects, plus assorted flags and texts, in one private
 * SharedPreferences file named "system_role". getInstance creates a shared instance on first use.
 * setRule turns a rule's numeric type into one of the key constants by indexing two ordered
 * arrays, then stores the value as a string through setString. getSilverScale and getRecommendBail
 * read two of those strings back and parse them to doubles, so any key written by setRule must be
 * read with getString, not getInt or getFloat. The other getters and setters wrap the preferences
 * directly, and each setter commits before returning.
 */
package com.lorneno.qipai.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.lorneno.qipai.data.RuleInfo;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

public class SharedPreferencesRole {
	private static SharedPreferencesRole preference=null;
	private String packageName="";
	private SharedPreferences sharedPreference;
	/**
	 * Not in either rule array, so setRule never writes it; it changes through the generic
	 * setters.
	 */
	public static final String FIRST_EXPLAIN_BAIL="FIRST_EXPLAIN_BAIL";//第一次进入提示
	public static final String MAX_COUNT="MAX_COUNT";//最高价
	public static final String DELAYED_TIME="DELAYED_TIME";//延迟时间
	public static final String ALLOWABLE_TIMES="ALLOWABLE_TIMES";//允许加价的次数
	public static final String EFFICACIOUS_RETURN_TIME="EFFICACIOUS_RETURN_TIME";//有效返回时间
	/**
	 * Written by setRule for rule type 2 and read back by getSilverScale.
	 */
	public static final String SCALE="SCALE";//返还的比例
	public static final String SHOP_PHONE="SHOP_PHONE";//商家电话
	public static final String SHOP_ADDRESS="SHOP_ADDRESS";//商家地址
	public static final String SELF_RECEIPT_TIME="SELF_RECEIPT_TIME";//上门自取时间
	public static final String WITHDRAW_ILLUSTRATION="WITHDRAW_ILLUSTRATION";//提现说明
	public static final String DEPOSIT_RULE="DEPOSIT_RULE";//保证金拍卖规则
	public static final String DEPOSIT_RULE_HINT="DEPOSIT_RULE_HINT";//保证金拍卖规则说明
	public static final String DEPOSIT_OUT_RULE="DEPOSIT_OUT_RULE";//保证金转出规则
	public static final String CHARGE_HINT="CHARGE_HINT";//礼券充值提醒说明
	public static final String ABOUT_US="ABOUT_US";//关于我们
	public static final String QRCODE_HINT="QRCODE_HINT";//二维码扫描提示
	public static final String PAIPIN_NOTICE="PAIPIN_NOTICE";//拍品资料上的提示
	public static final String BIRTHDAY_GET_SILVER="BIRTHDAY_GET_SILVER";
	public static final String BIRTHDAY_GET_SILVER_HAS_READ="BIRTHDAY_GET_SILVER_HAS_READ";//生日领取银币介绍是否已经阅读了
	public static final String NEW_FUNCTION_ICON="NEW_FUNCTION_ICON";//新功能小图标
	/**
	 * Although it holds a count, setRule stores it from remark1 as text for rule type 117, so read
	 * it with getString.
	 */
	public static final String FRIEND_ACTIVITY="FRIEND_ACTIVITY";//棋牌活动首界面朋友圈显示数目
	public static final String WELFARE_ACTIVITY="WELFARE_ACTIVITY"; //福利界面福利活动显示数目
	public static final String NEW_FUNCTION_ICON_GRAB_SILVER="NEW_FUNCTION_ICON_GRAB_SILVER";//新功能小图标
	public static final String SEARCH_HINT="SEARCH_HINT";
	public static final String SURGERIES_SILVER="SURGERIES_SILVER"; //是否领取销售福利手续费银币
	public static final String START_ALERT="START_ALERT";
	public static final String END_ALERT="END_ALERT";
	public static final String SILVER_HINT="SILVER_HINT";//银币提醒说明
	/**
	 * Written by setRule for rule type 9 and read back by getRecommendBail.
	 */
	public static final String RECOMMEND_BAIL="RECOMMEND_BAIL";//物品推荐保证金
	public static final String PATCH_ORDER_NUMBER="PATCH_ORDER_NUMBER";
	public static final  String FIRST_OPEN = "FIRST_OPEN";
	public static final  String BALANCE2SILVER_HINT="BALANCE2SILVER_HINT"; //余额转银币 提示说明
	public static final String NOTE_HINT = "NOTE_HINT";
	public static final String TITLE_PREVIEW = "TITLE_PREVIEW";
	public static final String TITLE_AUCTION = "TITLE_AUCTION";
	public static final String TITLE_RECOMMEND = "TITLE_RECOMMEND";
	public static final String TITLE_SPECIAL = "TITLE_SPECIAL";

	public static final String TOMORROW_NOTIFICATION = "TOMORROW_NOTIFICATION";
	public static final String BANLANCE_1="BANLANCE_1";//明天如果自动出价需要冻结的金额
	public static final String BANLANCE_2="BANLANCE_2";//后天如果自动出价需要冻结的金额
	public static final String BANLANCE_3="BANLANCE_3";//自第三天以后全部需要冻结的金额
	public static final String SILVER_1="SILVER_1";//明天如果自动出价需要冻结的银币
	public static final String SILVER_2="SILVER_2";//后天如果自动出价需要冻结的银币
	public static final String SILVER_3="SILVER_3";//自第三天以后全部需要冻结的银币
	public static final String JOIN_QIPAI_GROUP_TIPS_TITLE="JOIN_QIPAI_GROUP_TIPS_TITLE";
	public static final String JOIN_QIPAI_GROUP_TIPS_CONTENT="JOIN_QIPAI_GROUP_TIPS_CONTENT";
	public static final String JOIN_QIPAI_GROUP_TIPS_PAYMENT="JOIN_QIPAI_GROUP_TIPS_PAYMENT";
	/**
	 * 后台规则(RuleInfo)的类型与保存的键：RuleType 1起为数值规则，存RuleVaile；101起为文字规则，存remark1。
	 */
	private static final String[] RULE_VALUE_KEYS={MAX_COUNT,SCALE,SILVER_1,SILVER_2,SILVER_3,BANLANCE_1,BANLANCE_2,
			BANLANCE_3,RECOMMEND_BAIL,SELF_RECEIPT_TIME,EFFICACIOUS_RETURN_TIME,DELAYED_TIME};
	/**
	 * The text rule type is 101 plus the position in this array, so inserting or reordering
	 * entries moves server types onto other keys.
	 */
	private static final String[] RULE_TEXT_KEYS={SHOP_PHONE,SHOP_ADDRESS,WITHDRAW_ILLUSTRATION,DEPOSIT_RULE,
			DEPOSIT_RULE_HINT,DEPOSIT_OUT_RULE,CHARGE_HINT,QRCODE_HINT,PAIPIN_NOTICE,TOMORROW_NOTIFICATION,SILVER_HINT,
			BALANCE2SILVER_HINT,NOTE_HINT,SEARCH_HINT,TITLE_RECOMMEND,TITLE_SPECIAL,FRIEND_ACTIVITY,WELFARE_ACTIVITY};
	/**
	 * Synchronized so two threads calling this first cannot build two instances; once the instance
	 * exists, the context of later calls is ignored.
	 */
	public static synchronized SharedPreferencesRole getInstance(Context context){
		if(preference==null){
			preference=new SharedPreferencesRole(context);
		}
		return preference;
	}
	/**
	 * Mode 0 is Context.MODE_PRIVATE; any instance, including one made with new, reads and writes
	 * the same "system_role" file.
	 */
	public SharedPreferencesRole(Context context) {
		packageName="system_role";
		sharedPreference=context.getSharedPreferences(packageName, 0);
	}
	/**
	 * Returns 0 when nothing has been stored; a stored "0.5" returns 0.5, while text that is not a
	 * number makes Double.parseDouble throw NumberFormatException.
	 */
	public double getSilverScale(){
		String scaleStr = sharedPreference.getString(SCALE, "");
		double scale=0;
		if(!TextUtils.isEmpty(scaleStr))
			scale=Double.parseDouble(scaleStr);
		LogUtil.myD("scale:" + scale);
		return scale;
	}
	/**
	 * Same parsing as getSilverScale, applied to the value stored under RECOMMEND_BAIL.
	 */
	public double getRecommendBail(){
		String recoBl = sharedPreference.getString(RECOMMEND_BAIL, "");
		double scale=0;
		if(!TextUtils.isEmpty(recoBl))
			scale=Double.parseDouble(recoBl);
		LogUtil.myD("scale:" + scale);
		return scale;
	}
	/**
	 * 保存一条后台规则；数值存为文字（整数不带小数点，如1000），不认识的类型不保存。
	 */
	public void setRule(RuleInfo rule){
		int type=rule.getRuleType();
		// Value rules use types 1 to 12: type 2 gives index 1, SCALE, and type 12 gives
		// DELAYED_TIME; type 0, negatives and 13 to 100 match neither branch and nothing is saved.
		if(type>=1&&type<=RULE_VALUE_KEYS.length){
			setString(RULE_VALUE_KEYS[type-1], StringTool.doubleTrans(rule.getRuleValue()));
		}else if(type>=101&&type<=100+RULE_TEXT_KEYS.length){
			setString(RULE_TEXT_KEYS[type-101], rule.getRemark1());
		}
	}
	/**
	 * Reading a key through a getter of a different type than the one it was saved with throws
	 * ClassCastException, as SharedPreferences does.
	 */
	public String getString(String key,String def){
		return sharedPreference.getString(key, def);
	}
	/**
	 * commit writes to disk synchronously on the calling thread, and its success result is
	 * discarded here.
	 */
	public void setString(String key, String value){
		Editor edit=sharedPreference.edit();
		edit.putString(key, value);
		edit.commit();
	}
	public int getInt(String key,int def){
		return sharedPreference.getInt(key, def);
	}
	public void setInt(String key, int value){
		Editor edit=sharedPreference.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	public void setBoolean(String key, boolean value){
		Editor edit=sharedPreference.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	public boolean getBoolean(String key,boolean def){
		return sharedPreference.getBoolean(key, def);
	}
	public float getFloat(String key,float def){
		return sharedPreference.getFloat(key, def);
	}
	public void setFloat(String key, float value){
		Editor edit=sharedPreference.edit();
		edit.putFloat(key, value);
		edit.commit();
	}
}
