package com.lanlanor.ubyexs.bean;

/**
 * 登录请求。idntifer "3" = 密码登录, "4" = 验证码设置密码并登录; pwd is the MD5 of the
 * password. Null fields are left out of the JSON.
 */
public class LoginBean {
    private String phone;//手机号
    private String idntifer;//登录方式
    private String pwd;//密码
    private String code;//验证码

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdntifer() {
        return idntifer;
    }

    public void setIdntifer(String idntifer) {
        this.idntifer = idntifer;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
