/*
 * Holds a single authInfo string, which is null until setAuthInfo is called.
 */
package com.lanlanor.ubyexs.bean;

public class InfaDataZfbSign {

	private String authInfo;

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public String getAuthInfo() {
		return authInfo;
	}

}
