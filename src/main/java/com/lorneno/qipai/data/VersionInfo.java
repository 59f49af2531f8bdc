package com.lorneno.qipai.data;

/**
 * 版本信息
 */
public class VersionInfo {
	private int id;
	private String name;
	private int number;
	private String equipment;
	private String content;
	private int isUpgraded;

	public VersionInfo() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsUpgraded(int isUpgraded) {
		this.isUpgraded = isUpgraded;
	}
}
