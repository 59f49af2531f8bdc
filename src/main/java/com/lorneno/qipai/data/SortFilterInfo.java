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

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setIsDate(int isDate) {
		this.isDate = isDate;
	}

	public void setStartPrice(int startPrice) {
		this.startPrice = startPrice;
	}

	public void setEndPrice(int endPrice) {
		this.endPrice = endPrice;
	}
}
