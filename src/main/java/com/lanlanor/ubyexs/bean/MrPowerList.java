/*
 * Holds one pair of areas and city strings; InfaData_login keeps a list of these in mrPowerList.
 */
package com.lanlanor.ubyexs.bean;

public class MrPowerList {

	private String areas;
	private String city;
	public void setAreas(String areas) {
		this.areas = areas;
	}
	public String getAreas() {
		return areas;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}

}
