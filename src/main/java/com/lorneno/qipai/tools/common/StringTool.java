package com.lorneno.qipai.tools.common;

import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.data.PaiPinCommentInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 字符串工具：空值处理、价格格式化、输入校验、防止快速点击
 */
public class StringTool {

	/** 两次点击的最小间隔（毫秒） */
	private static final int MIN_CLICK_DELAY_TIME = 500;
	private static long lastClickTime;

	/**
	 * null 或 "null" 转为 ""
	 */
	public static String avoidNull(String str) {
		if (str == null || str.equals("null")) {
			return "";
		}
		return str;
	}

	/**
	 * 价格取整数部分，如 "88.0" 转为 "88"；空值为 "0"
	 */
	public static String formatPrice(String price) {
		if (price == null || price.trim().equals("") || price.equals("null")) {
			return "0";
		}
		return new BigDecimal(price.trim()).setScale(0, RoundingMode.DOWN).toPlainString();
	}

	/**
	 * 保留两位小数（四舍五入）
	 */
	public static float KeepTwo(String str) {
		return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).floatValue();
	}

	/**
	 * 整数金额去掉 ".0"，如 5000.0 转为 "5000"
	 */
	public static String doubleTrans(double num) {
		if (num == Math.rint(num)) {
			return String.valueOf((long) num);
		}
		return String.valueOf(num);
	}

	/**
	 * 超过 length 个字符时截取并加 "..."
	 */
	public static String sub(String str, int length) {
		if (str == null) {
			return "";
		}
		if (str.length() > length) {
			return str.substring(0, length) + "...";
		}
		return str;
	}

	/**
	 * 值在数组中的位置，找不到时为 0
	 */
	public static int getIndexByValue(String[] values, String value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 加载更多时下一页的页码（每页 Constants.PAGESIZE 条，从 1 开始）
	 */
	public static int getPageIndexByList(ArrayList<PaiPinCommentInfo> list) {
		if (list == null) {
			return 1;
		}
		return list.size() / Constants.PAGESIZE + 1;
	}

	/**
	 * 两个出价记录列表是否相同（逐条比较出价人和出价）
	 */
	public static boolean isListEquals(ArrayList<AuctionRecord> oldList, ArrayList<AuctionRecord> newList) {
		if (oldList == null || newList == null) {
			return oldList == newList;
		}
		if (oldList.size() != newList.size()) {
			return false;
		}
		for (int i = 0; i < oldList.size(); i++) {
			AuctionRecord oldRecord = oldList.get(i);
			AuctionRecord newRecord = newList.get(i);
			if (oldRecord.getUserId() != newRecord.getUserId() || oldRecord.getMoney() != newRecord.getMoney()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否快速点击（两次点击间隔小于 MIN_CLICK_DELAY_TIME）
	 */
	public static synchronized boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		boolean isFast = currentTime - lastClickTime < MIN_CLICK_DELAY_TIME;
		lastClickTime = currentTime;
		return isFast;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		return matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** 邮政编码：6 位数字 */
	public static boolean isPostcode(String postcode) {
		return matches("^\\d{6}$", postcode);
	}

	/** 支付密码：6 位数字 */
	public static boolean isPayCode(String payCode) {
		return matches("^\\d{6}$", payCode);
	}

	/** 身份证号：15 位数字，或 17 位数字加一位数字或 X */
	public static boolean isID(String id) {
		return matches("^(\\d{15}|\\d{17}[\\dXx])$", id);
	}

	public static boolean isEmail(String email) {
		return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	private static boolean matches(String regex, String str) {
		return str != null && Pattern.matches(regex, str);
	}
}
