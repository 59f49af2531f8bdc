package com.lorneno.qipai.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 银币记录，按月分组
 */
public class SilverRecord {
	private int month;

	public SilverRecord() {
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	private List<SilverInfo> silverInfoList = new ArrayList<SilverInfo>();

	public List<SilverInfo> getSilverInfoList() {
		return silverInfoList;
	}

	public void addSilverInfo(SilverInfo silverInfo) {
		silverInfoList.add(silverInfo);
	}
}
