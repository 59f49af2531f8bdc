package com.lorneno.qipai.data;

/**
 * 一口价列表的排序/筛选条件
 */
public class SortFilterInfo {
	private int sortType;
	private int isDate;
	private int startPrice;
	private int endPrice;

	public SortFilterInfo() {
	}

	public int getSortType() {
		return sortType;
	}

	public int getIsDate() {
		return isDate;
	}

	public int getStartPrice() {
		return startPrice;
	}

	public int getEndPrice() {
		return endPrice;
	}
}
