/*
 * Static helpers that read the shared Constants.sortFilterInfo to decide whether a filter is
 * active, and join a UserAddress's province, city and detail into one space-separated string,
 * returning "" for a null address.
 */
package com.lorneno.qipai.tools;

import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.UserAddress;

public class CommonTools {
	
	/**
	 * 是否记住筛选条件
	 * @return
	 */
	public static boolean setFilterOrNot() {
		boolean flag = false;
		if (Constants.sortFilterInfo != null) {
			// True when the date flag is exactly 1 or any non-zero sort type is set; a null
			// sortFilterInfo gives false.
			if ((Constants.sortFilterInfo.getIsDate() == 1) || (Constants.sortFilterInfo.getSortType() != 0)) {
				flag = true;
			}
		}
		return flag;
	}
	
	/** 
	 * 取地址信息
	 * @return
	 */
	public static String getDetailAddress(UserAddress address){
		String newAddress = "";
		if (address != null) {
			newAddress += getAddress(address) + " " + address.getAddressInfo();
		}
		return newAddress;
	}
	
	/** 
	 * 取省市信息
	 * @return
	 */
	public static String getAddress(UserAddress address){
		String newAddress = "";
		if (address != null) {
			newAddress += address.getCmbProvince() + " " + address.getCmbCity();
		}
		return newAddress;
	}
}
