/*
 * Province or city row with private fields and plain accessors. The two flag accessors can be
 * called under either name, and isChecked defaults to false until setIsChecked changes it.
 */
package com.milavo.nsyb.entity;

/**
 * 获取省地市信息
 */
public class GetAllProvinceEntity {

	private String area;
	private String areaID;//省份id
	private String father;//父id, 0 代表省或直辖市
	private int id;
	private boolean isParent;//判断是否省份
	private boolean isEndSpecial;//判断特殊地市
	
	public boolean isEndSpecial() {
		return isEndSpecial;
	}

	public void setIsEndSpecial(boolean isEndSpecial) {
		this.isEndSpecial = isEndSpecial;
	}

	/**
	 * isParent() and isIsParent() both return the same field, so either accessor gives the same
	 * answer.
	 */
	public boolean isParent() {
		return isParent;
	}

	/**
	 * Declared between methods but still an ordinary field; it defaults to false and is changed
	 * only through setIsChecked.
	 */
	private boolean isChecked;

	public void setArea(String area) {
		this.area = area;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public void setFather(String father) {
		this.father = father;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsParent(boolean isParent) {
		this.isParent = isParent;
	}

	public String getArea() {
		return area;
	}

	public String getAreaID() {
		return areaID;
	}

	public String getFather() {
		return father;
	}

	public int getId() {
		return id;
	}

	public boolean isIsParent() {
		return isParent;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
