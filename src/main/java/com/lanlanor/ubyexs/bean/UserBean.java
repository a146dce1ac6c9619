/*
 * Wraps an InfaData_user payload with a revertName string. Unlike the other wrappers here, its
 * revertCode is a primitive int, so an unset code reads 0.
 */
package com.lanlanor.ubyexs.bean;

public class UserBean 
{

	private InfaData_user infaData;
	private int revertCode;
	private String revertName;
	public void setRevertCode(int revertCode) {
		this.revertCode = revertCode;
	}
	public int getRevertCode() {
		return revertCode;
	}
	public void setInfaData(InfaData_user infaData) {
		this.infaData = infaData;
	}
	public InfaData_user getInfaData() {
		return infaData;
	}
	public void setRevertName(String revertName) {
		this.revertName = revertName;
	}
	public String getRevertName() {
		return revertName;
	}

}
