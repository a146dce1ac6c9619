/*
 * Wraps an UpdateMsg payload with revertCode and revertName strings. It has the same three-field
 * shape as GerenxinxiBean and ZfiSignBean.
 */
package com.lanlanor.ubyexs.bean;

public class UpdateJieguoBean {

	private UpdateMsg infaData;
	private String revertCode;
	private String revertName;
	public void setRevertCode(String revertCode) {
		this.revertCode = revertCode;
	}
	public String getRevertCode() {
		return revertCode;
	}
	public void setInfaData(UpdateMsg infaData) {
		this.infaData = infaData;
	}
	public UpdateMsg getInfaData() {
		return infaData;
	}
	public void setRevertName(String revertName) {
		this.revertName = revertName;
	}
	public String getRevertName() {
		return revertName;
	}

}
