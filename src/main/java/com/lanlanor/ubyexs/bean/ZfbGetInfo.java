/*
 * Extends BaseBean with one alipayUserId string, which is null until setAlipayUserId is called.
 */
package com.lanlanor.ubyexs.bean;

public class ZfbGetInfo extends BaseBean 
{
	private String alipayUserId;

	public String getAlipayUserId() {
		return alipayUserId;
	}

	public void setAlipayUserId(String alipayUserId) {
		this.alipayUserId = alipayUserId;
	}

}
