/*
 * Pairs a nested InfaData_grxx payload with revertCode and revertName strings. Each field is a
 * plain get/set pair with no checks, so any of them may be null.
 */
package com.lanlanor.ubyexs.bean;

public class GerenxinxiBean {

	private InfaData_grxx infaData;
	private String revertCode;
	private String revertName;
	public void setRevertCode(String revertCode) {
		this.revertCode = revertCode;
	}
	public String getRevertCode() {
		return revertCode;
	}
	public void setInfaData(InfaData_grxx infaData) {
		this.infaData = infaData;
	}
	public InfaData_grxx getInfaData() {
		return infaData;
	}
	public void setRevertName(String revertName) {
		this.revertName = revertName;
	}
	public String getRevertName() {
		return revertName;
	}

}
