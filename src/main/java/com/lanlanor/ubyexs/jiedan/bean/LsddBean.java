/*
 * Holds one row of the list that InfaDatalsdd carries: an id, an operDatetime string, a flag, a
 * userId, a salesId and a userType, with plain accessors and no checks.
 */
package com.lanlanor.ubyexs.jiedan.bean;

public class LsddBean {
    private  int id;

    private String operDatetime;

    /**
     * flag and userType are ints that read 0 until set, so an unset row also reports 0 for them.
     */
    private  int flag;

    private  int userId;

    /**
     * salesId is text while userId is an int, so comparing the two kinds of id needs conversion.
     */
    private String salesId;

    private  int userType;

    public void setId(int id){
        this.id=id;
    }
    public  int getId(){
        return id;
    }

    public void setOperDatetime(String operDatetime){
        this.operDatetime=operDatetime;
    }

    public String getOperDatetime(){
        return operDatetime;
    }

    public void setFlag(int flag){
        this.flag=flag;
    }
    public  int getFlag(){
        return flag;
    }

    public void setUserId(int userId){
        this.userId=userId;
    }
    public  int getUserId(){
        return userId;
    }
    public void setSalesId(String salesId){
        this.salesId=salesId;
    }
    public String getSalesId(){
        return salesId;
    }
    public void setUserType(int userType){
        this.userType=userType;
    }
    public int getUserType(){
        return userType;
    }
}
