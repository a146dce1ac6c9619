/*
 * Holds one item of a waiting list together with paging figures: total, pageTotal, pageNo and
 * pageSize sit beside the record's own fields, so each item carries the page data too. The record
 * fields cover payment, package, sales, the user's name and phone, a picture path, and the
 * deceased's name, sex, nation, address parts and reference coordinates. Accessors only store and
 * return values, with no checks or derived results.
 */
package com.lanlanor.ubyexs.jiedan.bean;

//首页代接待列表
public class VQueryAwaitQuickList {
    /**
     * The paging ints default to 0 and are not tied together; setting total to 45 and pageSize to
     * 10 leaves pageTotal at 0 until setPageTotal is called.
     */
    private int total;

    private String payDatetime ;//支付时间

    private  int pageTotal;

    /**
     * packageId is an int while salesId is a String, so matching ids across these types needs
     * conversion.
     */
    private  int packageId;

    private String deadNation;//逝者民族

    /**
     * The address is split into province, city, area, street and a detail line, each set on its
     * own; no combined address is built here, so a display string must join them in the caller's
     * chosen order.
     */
    private String deadStreet;//逝者地址.街道

    private  String  deadCity;//逝者地址.城市

    /**
     * id and userId read 0 until set, the same as an explicit 0.
     */
    private  int id;

    private String deadName;//逝者名字

    private  int userId;

    /**
     * Coordinates are Strings, not doubles; a value must be parsed before any distance math, and a
     * null or blank one fails at that parse.
     */
    private String deadLongitude;//参考定位的经度

    private String createDatetime;//创建时间

    private String userName;//用户昵称

    private String userPhone;//用户手机号

    private String picUrl;//遗像图片路径

    private String deadArea;//逝者地址.区

    private  int pageSize;

    private String salesId;//销售Id

    private String deadLatitude;//参考定位的纬度

    /**
     * salesRate is text, so any rate arithmetic must parse it first.
     */
    private String salesRate;

    /**
     * mrwhiteId is an int here, while YjxdBean keeps a field of the same name as a String, so
     * moving values between the two needs conversion.
     */
    private int mrwhiteId;

    private String payMode;//支付方式

    /**
     * The status flag is a String with no allowed set checked, unlike LsddBean, whose flag is an
     * int.
     */
    private String flag;//单据状态

    private String deadSex;//逝者性别

    private String deadProvince;//所在省

    /**
     * Nothing here fixes whether the first page is 0 or 1, and an unset value also reads 0.
     */
    private  int pageNo;//当前页面

    private String deadAddr;//逝者地址.详细地址

    ///套餐信息
    private  String packName;

    public void setTotal(int total){
        this.total=total;
    }
    public int getTotal(){
        return total;
    }

    public void setPayDatetime(String payDatetime){
        this.payDatetime=payDatetime;
    }
    public String getPayDatetime(){
        return payDatetime;
    }

    public void setPageTotal(int pageTotal){
        this.pageTotal=pageTotal;
    }
    public int getPageTotal(){
        return pageTotal;
    }

    public void setPackageId(int packageId){
        this.packageId=packageId;
    }
    public int getPackageId(){
        return packageId;
    }

    public void setDeadNation(String deadNation){
        this.deadNation=deadNation;
    }
    public String getDeadNation(){
        return deadNation;
    }

    public void setDeadStreet(String deadStreet){
        this.deadStreet=deadStreet;
    }
    public String getDeadStreet(){
        return deadStreet;
    }

    public void setDeadCity(String deadCity){
        this.deadCity=deadCity;
    }
    public  String getDeadCity(){
        return deadCity;
    }

    public void setId(int id){
        this.id=id;
    }
    public  int getId(){
        return id;
    }

    public void setDeadName(String deadName){
        this.deadName=deadName;
    }
    public String getDeadName(){
        return deadName;
    }

    public void setUserId(int userId){
        this.userId=userId;
    }
    public  int getUserId(){
        return userId;
    }
    public void setDeadLongitude(String deadLongitude){
        this.deadLongitude=deadLongitude;
    }
    public String getDeadLongitude(){
        return deadLongitude;
    }
    public void setCreateDatetime(String createDatetime){
        this.createDatetime=createDatetime;
    }
    public String getCreateDatetime(){
        return createDatetime;
    }

    public void setUserName(String userName){
        this.userName=userName;
    }
    public String getUserName(){
        return userName;
    }

    public void setUserPhone(String userPhone){
        this.userPhone=userPhone;
    }
    public String getUserPhone(){
        return userPhone;
    }

    public void setPicUrl(String picUrl){
        this.picUrl=picUrl;
    }
    public String getPicUrl(){
        return picUrl;
    }

    public void setDeadArea(String deadArea){
        this.deadArea=deadArea;
    }
    public String getDeadArea(){
        return deadArea;
    }

    public void setPageSize(int pageSize){
        this.pageSize=pageSize;
    }
    public int getPageSize(){
        return pageSize;
    }

    public void setSalesId(String salesId){
        this.salesId=salesId;
    }
    public String getSalesId(){
        return salesId;
    }

    public void setDeadLatitude(String deadLatitude){
        this.deadLatitude=deadLatitude;
    }
    public String getDeadLatitude(){
        return deadLatitude;
    }
    public void setSalesRate(String salesRate){
        this.salesRate=salesRate;
    }
    public String getSalesRate(){
        return salesRate;
    }

    public void setMrwhiteId(int mrwhiteId){
        this.mrwhiteId=mrwhiteId;
    }
    public int getMrwhiteId(){
        return mrwhiteId;
    }
    public void setPayMode(String payMode){
        this.payMode=payMode;
    }
    public String getPayMode(){
        return payMode;
    }
    public void setFlag(String flag){
        this.flag=flag;
    }
    public String getFlag(){
        return flag;
    }

    public void setDeadSex(String deadSex){
        this.deadSex=deadSex;
    }
    public String getDeadSex(){
        return deadSex;
    }

    public void setDeadProvince(String deadProvince){
        this.deadProvince=deadProvince;
    }
    public String getDeadProvince(){
        return deadProvince;
    }

    public void setPageNo(int pageNo){
        this.pageNo=pageNo;
    }
    public int getPageNo(){
        return pageNo;
    }

    public void setDeadAddr(String deadAddr){
        this.deadAddr=deadAddr;
    }
    public String getDeadAddr(){
        return deadAddr;
    }


    public void setPackName(String packName){
        this.packName=packName;
    }
    public String getPackName(){
        return packName;
    }
}
