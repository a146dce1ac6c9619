/*
 * Holds one list record as twenty String fields with plain getters and setters. It covers payment
 * time, package id, name and price, sales id and salesDist, the user's id and phone, a picture
 * path, mrwhiteId, and the deceased's name, sex, nation, address parts and coordinates. No value
 * is parsed, checked or derived, and every field stays null until set.
 */
package com.lanlanor.ubyexs.jiedan.bean;

//已接单列表
public class YjxdBean {
    private String payDatetime ;

     private  String deadStreet;
     /**
      * packPrice is a String, as in YcjsBean, so price math needs parsing first.
      */
     private  String packPrice;
     private  String deadCity;
     private  String deadName;
     /**
      * deadLongitude and deadLatitude are set and read independently; nothing pairs them, so one
      * can be set while the other stays null.
      */
     private  String deadLongitude;
     /**
      * userId is a String here but an int in VQueryAwaitQuickList and LsddBean, so copying between
      * these beans needs Integer.parseInt, which throws on null or non-numeric text.
      */
     private  String userId;
     private  String userPhone;
     private  String picUrl;
     private  String deadArea;
     /**
      * packageId is text here as well, unlike the int packageId in VQueryAwaitQuickList.
      */
     private  String packageId;
     /**
      * salesDist is text, so any numeric use such as sorting must parse it first, since string
      * order puts "10" before "9".
      */
     private  String salesDist ;
     private  String salesId;
     private  String packName;
     private  String deadNation;
     private  String deadProvince;
     private  String deadSex;
     private String deadAddr;
     private String deadLatitude;
     private String mrwhiteId;
     public void setPayDatetime(String payDatetime){
         this.payDatetime = payDatetime;
     }
     public String getPayDatetime(){
         return payDatetime;
     }
    public void setPicUrl(String picUrl){
        this.picUrl = picUrl;
    }
    public String getPicUrl(){
       return picUrl;
    }
    public void setDeadArea(String deadArea){
        this.deadArea = deadArea;
    }
    public String getDeadArea(){
       return deadArea;
    }
    public void setPackageId(String packageId){
        this.packageId = packageId;
    }
    public String getPackageId(){
       return packageId;
    }
    public void setSalesDist(String salesDist){
        this.salesDist = salesDist;
    }
    public String getSalesDist(){
       return salesDist;
    }
    public void setSalesId(String salesId){
        this.salesId = salesId;
    }
    public String getSalesId(){
       return salesId;
    }
    public void setDeadStreet(String deadStreet){
        this.deadStreet = deadStreet;
    }
    public String getDeadStreet(){
       return deadStreet;
    }
    public void setPackPrice(String packPrice){
        this.packPrice = packPrice;
    }
    public String getPackPrice(){
       return packPrice;
    }


    public void setDeadCity(String deadCity){
        this.deadCity = deadCity;
    }
    public String getDeadCity(){
       return deadCity;
    }
    public void setMrwhiteId(String mrwhiteId){
        this.mrwhiteId = mrwhiteId;
    }
    public String getMrwhiteId(){
       return mrwhiteId;
    }
    public void setDeadProvince(String deadProvince){
        this.deadProvince = deadProvince;
    }
    public String getDeadProvince(){
       return deadProvince;
    }



    public void setUserId(String userId){
        this.userId = userId;
    }
    public String getUserId(){
       return userId;
    }
    public void setUserPhone(String userPhone){
        this.userPhone = userPhone;
    }
    public String getUserPhone(){
       return userPhone;
    }


    public void setDeadAddr(String deadAddr){
        this.deadAddr = deadAddr;
    }
    public String getDeadAddr(){
       return deadAddr;
    }


    public void setPackName(String packName){
        this.packName = packName;
    }
    public String getPackName(){
       return packName;
    }

    public String getDeadLatitude() {
        return deadLatitude;
    }

    public void setDeadLatitude(String deadLatitude) {
        this.deadLatitude = deadLatitude;
    }

    public String getDeadLongitude() {
        return deadLongitude;
    }

    public void setDeadLongitude(String deadLongitude) {
        this.deadLongitude = deadLongitude;
    }

    public String getDeadName() {
        return deadName;
    }

    public void setDeadName(String deadName) {
        this.deadName = deadName;
    }

    public String getDeadNation() {
        return deadNation;
    }

    public void setDeadNation(String deadNation) {
        this.deadNation = deadNation;
    }

    public String getDeadSex() {
        return deadSex;
    }

    public void setDeadSex(String deadSex) {
        this.deadSex = deadSex;
    }
}
