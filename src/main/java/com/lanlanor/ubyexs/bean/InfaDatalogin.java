/*
 * Holds messCode, messValue, signState and ordersState strings with an int mrId. It has the same
 * five fields as InfaData_login, but none of the power ids, power lists or alipayUserId.
 */
package com.lanlanor.ubyexs.bean;

public class InfaDatalogin {

	private String messCode;
	private String messValue;
	private String signState;
	private String ordersState;
	/**
	 * This is a primitive int, so an unset mrId reads 0.
	 */
	private int mrId;
	public String getMessValue() {
		return messValue;
	}
	public void setMessValue(String messValue) {
		this.messValue = messValue;
	}
	public int getMrId() {
		return mrId;
	}
	public void setMrId(int mrId) {
		this.mrId = mrId;
	}
	public String getMessCode() {
		return messCode;
	}
	public void setMessCode(String messCode) {
		this.messCode = messCode;
	}
	public String getSignState() {
		return signState;
	}
	public void setSignState(String signState) {
		this.signState = signState;
	}
	public String getOrdersState() {
		return ordersState;
	}
	public void setOrdersState(String ordersState) {
		this.ordersState = ordersState;
	}

}
