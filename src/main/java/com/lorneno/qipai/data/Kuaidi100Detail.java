package com.lorneno.qipai.data;

/**
 * 快递100 物流明细（一条轨迹）
 */
public class Kuaidi100Detail {
	private String time;
	private String context;

	public Kuaidi100Detail() {
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
