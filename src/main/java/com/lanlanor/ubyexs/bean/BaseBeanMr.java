/*
 * Holds an mrId and a user type string for subclasses; the user type starts as "2" until it is
 * set.
 */
package com.lanlanor.ubyexs.bean;

public class BaseBeanMr {
private String mrId;
private String userTpye="2";//用户类型

public String getMrId() {
	return mrId;
}
public void setMrId(String mrId) {
	this.mrId = mrId;
}

public String getUserTpye() {
	return userTpye;
}
public void setUserTpye(String userTpye) {
	this.userTpye = userTpye;
}

}
