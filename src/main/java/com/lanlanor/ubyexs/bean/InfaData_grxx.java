/*
 * Plain holder for six string fields: mrId, msId, name, picUrl, num and phone. The getters and
 * setters only store and return them, with no validation or defaults, so every field reads null
 * until it is set.
 */
package com.lanlanor.ubyexs.bean;

public class InfaData_grxx {

	private String mrId;
	private String msId;
	private String name;
	private String picUrl;
	private String num;
	private String phone;
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setMrId(String mrId) {
		this.mrId = mrId;
	}
	public String getMrId() {
		return mrId;
	}
	public void setMsId(String msId) {
		this.msId = msId;
	}
	public String getMsId() {
		return msId;
	}

}
