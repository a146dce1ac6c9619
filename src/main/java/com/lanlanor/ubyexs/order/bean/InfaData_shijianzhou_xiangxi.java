/*
 * Represents one entry of the rows list in InfaData_shijianzhou. id, flag, userId and userType are
 * ints that read 0 when never set, so 0 cannot be told apart from a missing value. salesId and
 * operDatetime are Strings that read null when never set.
 */
package com.lanlanor.ubyexs.order.bean;

public class InfaData_shijianzhou_xiangxi {

    private int id;
    private String operDatetime;
    /**
     * flag is an int here, while OrderjisiBean and DetailBean_xiangxi keep flag as a String.
     */
    private int flag;
    private int userId;
    private String salesId;
    private int userType;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOperDatetime(String operDatetime) {
        this.operDatetime = operDatetime;
    }

    public String getOperDatetime() {
        return operDatetime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }
}
