/*
 * Holds messCode and messValue strings plus an int userId; userId reads 0 and the strings read
 * null until their setters run.
 */
package com.lanlanor.ubyexs.bean;

public class InfaData_user {

	private String messCode;
	private String messValue;
	public void setMessValue(String messValue) {
		this.messValue = messValue;
	}
	public String getMessValue() {
		return messValue;
	}
	private int userId;
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setMessCode(String messCode) {
		this.messCode = messCode;
	}
	public String getMessCode() {
		return messCode;
	}

}
