package com.lorneno.qipai.data;

/**
 * 搜索记录（表 searchRecord）
 */
public class SearchRecord {
	private int id;
	private String content;
	private String time;

	public SearchRecord() {
	}

	public SearchRecord(int id, String content, String time) {
		this.id = id;
		this.content = content;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
