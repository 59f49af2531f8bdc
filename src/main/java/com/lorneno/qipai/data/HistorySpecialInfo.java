package com.lorneno.qipai.data;

/**
 * 往期专场：字段与 SpecialInfo 相同，解析器用 setID 写入编号
 */
public class HistorySpecialInfo extends SpecialInfo {

	public HistorySpecialInfo() {
	}

	public void setID(int id) {
		setId(id);
	}
}
