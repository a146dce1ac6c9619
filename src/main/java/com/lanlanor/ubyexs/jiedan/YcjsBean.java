/*
 * Holds one record behind plain getters and setters. It covers package, price and payment data, a
 * status flag, sales id and commission, the deceased's name, memorial and relation details, and
 * the customer's id, nickname and phone. It also covers cemetery id, name, address and jump
 * address, and sweep data. Each setter stores its argument as given and each getter returns it,
 * with no checks, conversion or linked fields.
 */
package com.lanlanor.ubyexs.jiedan;

//已查结算
public class YcjsBean {

    /**
     * Integer ids read 0 until set, so a stored 0 looks the same as an unset id; packageId,
     * mssweepId, cemeteryId and userId behave the same way.
     */
    private int id;//id
    /**
     * Date and time values are kept as raw strings with no format enforced, so sorting or
     * comparing them needs parsing by the caller; payDatetime and sweepDate follow the same rule.
     */
    private String createDatetime;
    private int packageId;//套餐id
    private String picUrl;
    private String sweepName;
    private String remark;//备注
    private String payMode;//支付方式
    private int mssweepId;
    /**
     * The status is free text, and no set of allowed values is checked on set.
     */
    private String flag;//服务状态
    private String packName;//套餐名称
    private String payDatetime;//支付日期
    /**
     * The price is a String, not a number, so any arithmetic needs parsing first; a null or
     * non-numeric value fails at that parse, not here.
     */
    private String packPrice;//套餐价格
    private String deadName;//逝者姓名
    /**
     * salesId is a String while the other ids in this class are ints, so matching it against an
     * integer id needs conversion.
     */
    private String salesId;//销售Id
    private int cemeteryId;//墓园id
    /**
     * The commission is also held as text; nothing here links it to packPrice or computes one from
     * the other.
     */
    private String salesRate;//销售佣金
    private String memorialTrait;//逝者遗像特征
    private String memorialAddr;//逝者安葬地址
    private String deadRelation;//逝者跟客户现在关系
    private int userId;//用户id
    private String userName;//用户昵称
    private String userPhone;//用户手机号
    /**
     * cemAddr, cemName and cemJumpAddr are independent strings; setting cemeteryId does not fill
     * them, so each must be set on its own.
     */
    private String cemAddr;
    private String cemName;
    private String cemJumpAddr;
    private String sweepDate;

    /**
     * Like every other String field here, it stays null until its setter runs.
     */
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

    public void setSweepName(String sweepName){
        this.sweepName=sweepName;
    }
    public String getSweepName(){
        return sweepName;
    }

    public void setPicUrl(String picUrl){
        this.picUrl=picUrl;
    }
    public String getPicUrl(){
        return picUrl;
    }

    public void setPayDatetime(String payDatetime){
        this.payDatetime=payDatetime;
    }
    public String getPayDatetime(){
        return payDatetime;
    }
    public void setRemark(String remark){
        this.remark=remark;
    }
    public String getRemark(){
        return remark;
    }

    public void setPackageId(int packageId){
        this.packageId=packageId;
    }
    public int getPackageId(){
        return packageId;
    }
    public void setSalesId(String salesId){
        this.salesId=salesId;
    }
    public String getSalesId(){
        return salesId;
    }
    public void setPackPrice(String packPrice){
        this.packPrice=packPrice;
    }
    public String getPackPrice(){
        return packPrice;
    }

    public void setCemeteryId(int cemeteryId){
        this.cemeteryId=cemeteryId;
    }
    public int getCemeteryId(){
        return cemeteryId;
    }
    public void setSalesRate(String salesRate){
        this.salesRate=salesRate;
    }
    public String getSalesRate(){
        return salesRate;
    }
    public void setMemorialTrait(String memorialTrait){
        this.memorialTrait=memorialTrait;
    }
    public String getMemorialTrait(){
        return memorialTrait;
    }

    public void setMssweepId(int mssweepId){
        this.mssweepId=mssweepId;
    }

    public int getMssweepId(){
        return mssweepId;
    }

    public void setId(int id){
        this.id=id;
    }
    public  int getId(){
        return id;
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

    public void setDeadName(String deadName){
        this.deadName=deadName;
    }
    public String getDeadName(){
        return deadName;
    }

    public void setUserId(int userId){
        this.userId=userId;
    }
    public int getUserId(){
        return userId;
    }
    public void setUserName(String userName){this.userName=userName;}
    public String getUserName(){return userName;}
    public void setUserPhone(String userPhone){
        this.userPhone=userPhone;
    }
    public String getUserPhone(){
        return userPhone;
    }

    public void setMemorialAddr(String memorialAddr){
        this.memorialAddr=memorialAddr;
    }
    public String getMemorialAddr(){
        return memorialAddr;
    }
    public void setPackName(String packName){
        this.packName=packName;
    }
    public String getPackName(){
        return packName;
    }


    public void setDeadRelation(String deadRelation){
        this.deadRelation=deadRelation;
    }
    public String getDeadRelation(){
        return deadRelation;
    }

    public String getCemJumpAddr() {
        return cemJumpAddr;
    }

    public void setCemJumpAddr(String cemJumpAddr) {
        this.cemJumpAddr = cemJumpAddr;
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

    public String getSweepLanguage() {
        return sweepLanguage;
    }

    public void setSweepLanguage(String sweepLanguage) {
        this.sweepLanguage = sweepLanguage;
    }
}
