package com.lorneno.qipai.tools.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：时间戳均以秒为单位（与 SystemDateTimeService.CurrentSystemDateTime 一致）
 */
public class TimeUtil {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 时间戳（秒）转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String Timestamp2Str(long timestamp) {
		return Timestamp2Str(timestamp, DEFAULT_PATTERN);
	}

	/**
	 * 时间戳（秒）按给定格式转为字符串
	 */
	public static String Timestamp2Str(long timestamp, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(timestamp * 1000));
	}

	public static String getFormatDate(long timestamp, String pattern) {
		return Timestamp2Str(timestamp, pattern);
	}

	/**
	 * 服务器时间文本转为时间戳（秒），如 "2016-07-04T13:36:34.337" 或 "2016-07-04 13:36:34"
	 */
	public static long getTimestamp(String time) {
		String str = time.trim().replace('T', ' ');
		int dot = str.indexOf('.');
		if (dot > 0) {
			str = str.substring(0, dot);
		}
		String pattern = str.length() > 10 ? DEFAULT_PATTERN : "yyyy-MM-dd";
		try {
			return new SimpleDateFormat(pattern).parse(str).getTime() / 1000;
		} catch (ParseException e) {
			LogUtil.myE("TimeUtil.getTimestamp，无法解析的时间：" + time);
			return -111;
		}
	}

	/**
	 * 今天的日期，格式 "yyyy-MM-dd "（末尾带空格，调用处直接拼接时分秒）
	 */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
	}

	/**
	 * 倒计时：秒数转为 "天,时,分,秒"，时分秒补足两位
	 */
	public static String dateDiffDToSecond(long diff) {
		return dateDiffDToSecond(diff, ",");
	}

	/**
	 * 倒计时：秒数转为 天flag时flag分flag秒，时分秒补足两位
	 */
	public static String dateDiffDToSecond(long diff, String flag) {
		long day = diff / (24 * 60 * 60);
		long hour = diff / (60 * 60) % 24;
		long minute = diff / 60 % 60;
		long second = diff % 60;
		return day + flag + twoDigits(hour) + flag + twoDigits(minute) + flag + twoDigits(second);
	}

	/**
	 * 朋友圈发布时间：刚刚、N分钟前、N小时前，超过一天显示日期
	 */
	public static String format(long timestamp) {
		long diff = System.currentTimeMillis() / 1000 - timestamp;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 60 * 60) {
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			return diff / (60 * 60) + "小时前";
		}
		return Timestamp2Str(timestamp, "yyyy-MM-dd HH:mm");
	}

	private static String twoDigits(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
