/*
 * Holds one order-detail record as String properties with a getter and setter for each, and
 * nothing else: no constructor logic, validation or conversion. Every field starts as null and
 * keeps the last value set, so a getter returns null for any property that was never filled. All
 * values are text, including those named as prices, rates, coordinates and page counters, so any
 * arithmetic or comparison must parse them first and handle null or non-numeric input at that
 * point.
 */
package com.lanlanor.ubyexs.order.bean;

public class DetailBean_xiangxi {

    /**
     * total, pageTotal, pageSize and pageNo are Strings, so a caller that reads them as counts
     * must convert them, for example with Integer.parseInt(getPageNo()), which throws
     * NumberFormatException on null or non-digit text.
     */
    private String total;
    private String payDatetime;
    private String pageTotal;
    private String packageId;
    private String deadNation;
    private String deadStreet;
    private String deadCity;
    /**
     * id is a String here, so ids compare as text: "07" and "7" are different under equals.
     */
    private String id;
    private String deadName;
    private String userId;
    private String mrwhiteId;
    /**
     * deadLongitude and deadLatitude below are kept as text with no range check, so a value such
     * as "12.5" must go through Double.parseDouble before it can be used as a number.
     */
    private String deadLongitude;
    /**
     * createDatetime and payDatetime are unparsed text, so sorting records by them gives time
     * order only if the text format sorts lexically.
     */
    private String createDatetime;
    private String userName;
    private String userPhone;
    /**
     * picUrl is stored exactly as set, and this class adds no base address; OrderJiImageActivity
     * puts a resource string in front of the path it receives.
     */
    private String picUrl;
    private String deadArea;
    private String pageSize;
    /**
     * salesId has the same name and String type as the salesId in GetOrderDetailBean and GetPic,
     * so a value can pass between them without conversion.
     */
    private String salesId;
    private String deadLatitude;
    /**
     * salesRate and packPrice are Strings too, and adding them as text concatenates: "10" + "5"
     * gives "105", not 15.
     */
    private String salesRate;
    /**
     * This class enforces no allowed set of values for payMode or flag.
     */
    private String payMode;
    private String flag;
    private String deadSex;
    private String deadProvince;
    private String pageNo;
    private String deadAddr;
    private String packName;
    private String packPrice;
    private String sparePhone;
    private String spareName;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPayDatetime() {
        return payDatetime;
    }

    public void setPayDatetime(String payDatetime) {
        this.payDatetime = payDatetime;
    }

    public String getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(String pageTotal) {
        this.pageTotal = pageTotal;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getDeadNation() {
        return deadNation;
    }

    public void setDeadNation(String deadNation) {
        this.deadNation = deadNation;
    }

    public String getDeadStreet() {
        return deadStreet;
    }

    public void setDeadStreet(String deadStreet) {
        this.deadStreet = deadStreet;
    }

    public String getDeadCity() {
        return deadCity;
    }

    public void setDeadCity(String deadCity) {
        this.deadCity = deadCity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeadName() {
        return deadName;
    }

    public void setDeadName(String deadName) {
        this.deadName = deadName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeadLongitude() {
        return deadLongitude;
    }

    public void setDeadLongitude(String deadLongitude) {
        this.deadLongitude = deadLongitude;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDeadArea() {
        return deadArea;
    }

    public void setDeadArea(String deadArea) {
        this.deadArea = deadArea;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getDeadLatitude() {
        return deadLatitude;
    }

    public void setDeadLatitude(String deadLatitude) {
        this.deadLatitude = deadLatitude;
    }

    public String getSalesRate() {
        return salesRate;
    }

    public void setSalesRate(String salesRate) {
        this.salesRate = salesRate;
    }

    public String getMrwhiteId() {
        return mrwhiteId;
    }

    public void setMrwhiteId(String mrwhiteId) {
        this.mrwhiteId = mrwhiteId;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDeadSex() {
        return deadSex;
    }

    public void setDeadSex(String deadSex) {
        this.deadSex = deadSex;
    }

    public String getDeadProvince() {
        return deadProvince;
    }

    public void setDeadProvince(String deadProvince) {
        this.deadProvince = deadProvince;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getDeadAddr() {
        return deadAddr;
    }

    public void setDeadAddr(String deadAddr) {
        this.deadAddr = deadAddr;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getSparePhone() {
        return sparePhone;
    }

    public void setSparePhone(String sparePhone) {
        this.sparePhone = sparePhone;
    }

    public String getSpareName() {
        return spareName;
    }

    public void setSpareName(String spareName) {
        this.spareName = spareName;
    }
}
