/*
 * Extends BaseBean with phone, idntifer and code strings. Each is a plain get/set pair with no
 * checks, so unset values stay null.
 */
package com.lanlanor.ubyexs.bean;

public class RegisterBean extends BaseBean
{
	private String phone;
	 
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	private String idntifer;
	
	public String getIdntifer() {
		return idntifer;
	}
	public void setIdntifer(String idntifer) {
		this.idntifer = idntifer;
	}
	
	private String code;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

}
