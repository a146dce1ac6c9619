/*
 * Holds one pair of cemIds and city strings; InfaData_login keeps a list of these in msPowerList.
 */
package com.lanlanor.ubyexs.bean;

public class MsPowerList {

	private String cemIds;
	private String city;
	public void setCemIds(String cemIds) {
		this.cemIds = cemIds;
	}
	public String getCemIds() {
		return cemIds;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}

}
