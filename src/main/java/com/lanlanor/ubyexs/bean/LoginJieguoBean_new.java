/*
 * Wraps an InfaData_login payload, which carries the power lists and alipayUserId, together with
 * revertCode and revertName strings. The accessors only store and return the references.
 */
package com.lanlanor.ubyexs.bean;

public class LoginJieguoBean_new {

	private InfaData_login infaData;
	private String revertCode;
	private String revertName;
	public void setRevertCode(String revertCode) {
		this.revertCode = revertCode;
	}
	public String getRevertCode() {
		return revertCode;
	}
	public void setInfaData(InfaData_login infaData) {
		this.infaData = infaData;
	}
	public InfaData_login getInfaData() {
		return infaData;
	}
	public void setRevertName(String revertName) {
		this.revertName = revertName;
	}
	public String getRevertName() {
		return revertName;
	}

}
