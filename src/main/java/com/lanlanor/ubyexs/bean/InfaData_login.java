/*
 * Holds message, state and permission data: messCode and messValue, signState and ordersState, an
 * int mrId, mrPowerId and msPowerId, a list of MrPowerList and a list of MsPowerList entries, and
 * alipayUserId. Every accessor stores or returns its field directly.
 */
package com.lanlanor.ubyexs.bean;

import java.util.List;

public class InfaData_login {

	private String messCode;
	private String messValue;
	public void setMessValue(String messValue) {
		this.messValue = messValue;
	}
	public String getMessValue() {
		return messValue;
	}
	private String signState;
	private String ordersState;
	/**
	 * Unlike the string ids here, mrId is a primitive int, so it reads 0 rather than null when it
	 * was never set.
	 */
	private int mrId;
	
	private String mrPowerId;
	private String msPowerId;
	/**
	 * The list setters keep the caller's list reference as given, so later changes to that list
	 * show through the getters.
	 */
	private List<MrPowerList> mrPowerList;
	private List<MsPowerList> msPowerList;
	public void setSignState(String signState) {
		this.signState = signState;
	}
	public String getSignState() {
		return signState;
	}
	public String getMrPowerId() {
		return mrPowerId;
	}
	public void setMrPowerId(String mrPowerId) {
		this.mrPowerId = mrPowerId;
	}
	public String getMsPowerId() {
		return msPowerId;
	}
	public void setMsPowerId(String msPowerId) {
		this.msPowerId = msPowerId;
	}
	public void setMsPowerList(List<MsPowerList> msPowerList) {
		this.msPowerList = msPowerList;
	}
	public List<MsPowerList> getMsPowerList() {
		return msPowerList;
	}
	public void setMrId(int mrId) {
		this.mrId = mrId;
	}
	public int getMrId() {
		return mrId;
	}
	public void setOrdersState(String ordersState) {
		this.ordersState = ordersState;
	}
	public String getOrdersState() {
		return ordersState;
	}
	public void setMrPowerList(List<MrPowerList> mrPowerList) {
		this.mrPowerList = mrPowerList;
	}
	public List<MrPowerList> getMrPowerList() {
		return mrPowerList;
	}

	public void setMessCode(String messCode) {
		this.messCode = messCode;
	}
	public String getMessCode() {
		return messCode;
	}
	private String alipayUserId;
	public String getAlipayUserId() {
		return alipayUserId;
	}
	public void setAlipayUserId(String alipayUserId) {
		this.alipayUserId = alipayUserId;
	}

}
