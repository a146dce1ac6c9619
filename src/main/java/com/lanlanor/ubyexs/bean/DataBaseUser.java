/*
 * Plain holder for one locally stored login user; each field matches a column of the same name, so
 * the DAO can fill it from a row.
 */
package com.lanlanor.ubyexs.bean;

/**
 * 本地保存的登录用户（表 DataBaseUser，一个字段一列，见 tools.DBHelper）。
 * Only one row is kept: login deletes the table before it inserts.
 */
public class DataBaseUser {
    /**
     * An int to match the integer column; the home screen turns it into the String mrid extra of
     * the settlement list.
     */
    private int userId;//美容师id
    private String phoneNum;//手机号
    private String password;//密码的加盐摘要（盐:PBKDF2，十六进制），不存明文
    private String xsqy;//一键呼叫区域
    private String jsqy;//祭扫墓园
    private String city;//城市

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getXsqy() {
        return xsqy;
    }

    public void setXsqy(String xsqy) {
        this.xsqy = xsqy;
    }

    public String getJsqy() {
        return jsqy;
    }

    public void setJsqy(String jsqy) {
        this.jsqy = jsqy;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
