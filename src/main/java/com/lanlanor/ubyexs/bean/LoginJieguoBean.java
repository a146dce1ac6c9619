/*
 * Wraps an InfaDatalogin payload with revertCode and revertName strings. It has the same shape as
 * LoginJieguoBean_new, but uses the smaller payload type.
 */
package com.lanlanor.ubyexs.bean;

public class LoginJieguoBean {

	private InfaDatalogin infaData;
	private String revertCode;
	private String revertName;
	public void setRevertCode(String revertCode) {
		this.revertCode = revertCode;
	}
	public String getRevertCode() {
		return revertCode;
	}
	public void setInfaData(InfaDatalogin infaData) {
		this.infaData = infaData;
	}
	public InfaDatalogin getInfaData() {
		return infaData;
	}
	public void setRevertName(String revertName) {
		this.revertName = revertName;
	}
	public String getRevertName() {
		return revertName;
	}

}
