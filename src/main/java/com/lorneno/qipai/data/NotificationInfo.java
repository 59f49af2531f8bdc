package com.lorneno.qipai.data;

/**
 * 推送通知
 */
public class NotificationInfo {
	private String type;
	private String usereId;
	private String description;

	public NotificationInfo() {
	}

	public String getType() {
		return type;
	}

	public String getUsereId() {
		return usereId;
	}

	public String getDescription() {
		return description;
	}
}
