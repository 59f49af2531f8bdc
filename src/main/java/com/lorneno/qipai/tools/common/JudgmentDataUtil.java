package com.lorneno.qipai.tools.common;

import java.util.List;

/**
 * 列表适配器的数据判断：集合是否有数据、position 是否落在某一段中
 */
public class JudgmentDataUtil {

	/**
	 * 集合是否有数据
	 */
	public static boolean hasCollectionData(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/**
	 * 集合有数据时占一个位置（如轮播广告），否则不占
	 */
	public static int getCollectionDataPlaceHolder(List<?> list) {
		return hasCollectionData(list) ? 1 : 0;
	}

	/**
	 * 有数据时显示一个类型标题
	 */
	public static int showTypeTitleView(List<?> list) {
		return getCollectionDataPlaceHolder(list);
	}

	public static boolean isCurrentItem(int position, int index) {
		return position == index;
	}

	/**
	 * position 是否在 (start, end] 之间
	 */
	public static boolean isCurrentRangeItem(int position, int start, int end) {
		return position > start && position <= end;
	}

	/**
	 * position 是否在 [start, end) 之间
	 */
	public static boolean isCurrentRangeItemForTomorrow(int position, int start, int end) {
		return position >= start && position < end;
	}

	/**
	 * 单个集合的条目数，没有数据时占一个"暂无数据"的位置
	 */
	public static int singleCollectionShowNone(List<?> list) {
		return hasCollectionData(list) ? list.size() : 1;
	}

	/**
	 * 多个集合的条目数之和，全都没有数据时占一个"暂无数据"的位置
	 */
	public static int multipleCollectionsShowNone(List<?> specialList, List<?> recommendList, List<?> paiPinList) {
		int count = 0;
		for (List<?> list : new List<?>[]{specialList, recommendList, paiPinList}) {
			if (hasCollectionData(list)) {
				count += list.size();
			}
		}
		return count > 0 ? count : 1;
	}
}
