package com.lorneno.qipai.data;

/**
 * 发现界面广告：ADInfo 的字段，另有开始/结束时间；AddTime 在这里是原文字符串
 */
public class FindADInfo extends ADInfo {
	private String addTime;
	private long startTime;
	private long endTime;

	public FindADInfo() {
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
