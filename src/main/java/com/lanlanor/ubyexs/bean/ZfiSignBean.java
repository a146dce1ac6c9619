/*
 * Wraps an InfaDataZfbSign payload, whose only field is authInfo, with revertCode and revertName
 * strings. The accessors store and return references without checks.
 */
package com.lanlanor.ubyexs.bean;

public class ZfiSignBean {

	private InfaDataZfbSign infaData;
	private String revertCode;
	private String revertName;
	public void setRevertCode(String revertCode) {
		this.revertCode = revertCode;
	}
	public String getRevertCode() {
		return revertCode;
	}
	public void setInfaData(InfaDataZfbSign infaData) {
		this.infaData = infaData;
	}
	public InfaDataZfbSign getInfaData() {
		return infaData;
	}
	public void setRevertName(String revertName) {
		this.revertName = revertName;
	}
	public String getRevertName() {
		return revertName;
	}

}
