/*
 * Holds one order record as a plain bean with a getter and setter per field and no logic. The
 * field types are mixed: id, packageId, cemeteryId, mssweepId and userId are ints that read 0 when
 * never set; servePrice and tranPrice are boxed Doubles that read null; the rest are Strings that
 * read null. Callers must check the two Doubles for null before unboxing them and must parse
 * String values such as packPrice or salesRate before doing arithmetic with them.
 */
package com.lanlanor.ubyexs.order.bean;

public class OrderjisiBean {

    /**
     * sweepDate, createDatetime and payDatetime are text, and no date parsing or format check
     * happens here.
     */
    private String sweepDate;
    private String createDatetime;
    private String userName;
    private String userPhone;
    private String memorialAddr;
    private String packName;
    private String deadRelation;
    private String cemName;
    private String cemAddr;
    private String payMode;

    /**
     * id is an int here but a String in DetailBean_xiangxi, so comparing ids across the two beans
     * needs a conversion such as String.valueOf(getId()).
     */
    private int id;
    private String payDatetime;
    private String remark;
    /**
     * packageId is an int here, while DetailBean_xiangxi keeps packageId as a String.
     */
    private int packageId;
    private String salesId;
    private int cemeteryId;
    /**
     * salesRate is text and can be treated as a number only after parsing, which fails on null or
     * non-numeric input.
     */
    private String salesRate;
    private String memorialTrait;
    private int mssweepId;
    private String sweepName;
    /**
     * picUrl is stored exactly as given, with no base address put in front of it.
     */
    private String picUrl;
    private int userId;
    /**
     * packPrice stays a String while servePrice and tranPrice are Doubles, so combining them needs
     * Double.parseDouble(packPrice) first: "100" parsed plus a servePrice of 20.0 gives 120.0.
     */
    private String packPrice;
    private String deadName;
    /**
     * flag is a String here but an int in InfaData_shijianzhou_xiangxi, so matching the two needs
     * a conversion.
     */
    private String flag;
    /**
     * servePrice is a boxed Double, so null means unset, and unboxing a null, as in double d =
     * getServePrice(), throws NullPointerException.
     */
    private Double servePrice;
    private Double tranPrice;
    private String sweepLanguage;

    public String getSweepDate() {
        return sweepDate;
    }

    public void setSweepDate(String sweepDate) {
        this.sweepDate = sweepDate;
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

    public String getMemorialAddr() {
        return memorialAddr;
    }

    public void setMemorialAddr(String memorialAddr) {
        this.memorialAddr = memorialAddr;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getDeadRelation() {
        return deadRelation;
    }

    public void setDeadRelation(String deadRelation) {
        this.deadRelation = deadRelation;
    }

    public String getCemName() {
        return cemName;
    }

    public void setCemName(String cemName) {
        this.cemName = cemName;
    }

    public String getCemAddr() {
        return cemAddr;
    }

    public void setCemAddr(String cemAddr) {
        this.cemAddr = cemAddr;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayDatetime() {
        return payDatetime;
    }

    public void setPayDatetime(String payDatetime) {
        this.payDatetime = payDatetime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public int getCemeteryId() {
        return cemeteryId;
    }

    public void setCemeteryId(int cemeteryId) {
        this.cemeteryId = cemeteryId;
    }

    public String getSalesRate() {
        return salesRate;
    }

    public void setSalesRate(String salesRate) {
        this.salesRate = salesRate;
    }

    public String getMemorialTrait() {
        return memorialTrait;
    }

    public void setMemorialTrait(String memorialTrait) {
        this.memorialTrait = memorialTrait;
    }

    public int getMssweepId() {
        return mssweepId;
    }

    public void setMssweepId(int mssweepId) {
        this.mssweepId = mssweepId;
    }

    public String getSweepName() {
        return sweepName;
    }

    public void setSweepName(String sweepName) {
        this.sweepName = sweepName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getDeadName() {
        return deadName;
    }

    public void setDeadName(String deadName) {
        this.deadName = deadName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Double getServePrice() {
        return servePrice;
    }

    public void setServePrice(Double servePrice) {
        this.servePrice = servePrice;
    }

    public Double getTranPrice() {
        return tranPrice;
    }

    public void setTranPrice(Double tranPrice) {
        this.tranPrice = tranPrice;
    }

    public String getSweepLanguage() {
        return sweepLanguage;
    }

    public void setSweepLanguage(String sweepLanguage) {
        this.sweepLanguage = sweepLanguage;
    }
}
