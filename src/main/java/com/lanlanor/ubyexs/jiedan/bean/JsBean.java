/*
 * Holds one balance-related record as thirteen String fields with matching getters and setters.
 * Every value is text, including id, money amounts and dates. Nothing is parsed or validated on
 * set, so a caller must convert values itself before computing with them.
 */
package com.lanlanor.ubyexs.jiedan.bean;

public class JsBean {
    private  String balanceAccount;
    private String compDatetime;
    /**
     * balanceDate and balanceDateTime are separate fields; setting one leaves the other unchanged,
     * so a caller that needs both must set both.
     */
    private String balanceDate;
    private String salesId;
    private String type;
    private String id;
    private String balanceDateTime;
    /**
     * balanceMoney and price are independent strings, and nothing here derives one from the other;
     * a value such as "12.50" must be parsed before any sum.
     */
    private String balanceMoney;
    private String price;
    /**
     * The flag is text rather than a boolean, so no accepted values are checked here.
     */
    private String balanceFlag;
    private String packageSweepName;
    private String disDatetime ;
    private String mrId ;

    public String getBalanceAccount() {
        return balanceAccount;
    }

    public void setBalanceAccount(String balanceAccount) {
        this.balanceAccount = balanceAccount;
    }

    public String getCompDatetime() {
        return compDatetime;
    }

    public void setCompDatetime(String compDatetime) {
        this.compDatetime = compDatetime;
    }

    public String getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(String balanceDate) {
        this.balanceDate = balanceDate;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBalanceDateTime() {
        return balanceDateTime;
    }

    public void setBalanceDateTime(String balanceDateTime) {
        this.balanceDateTime = balanceDateTime;
    }

    public String getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(String balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBalanceFlag() {
        return balanceFlag;
    }

    public void setBalanceFlag(String balanceFlag) {
        this.balanceFlag = balanceFlag;
    }

    public String getPackageSweepName() {
        return packageSweepName;
    }

    public void setPackageSweepName(String packageSweepName) {
        this.packageSweepName = packageSweepName;
    }

    public String getDisDatetime() {
        return disDatetime;
    }

    public void setDisDatetime(String disDatetime) {
        this.disDatetime = disDatetime;
    }

    public String getMrId() {
        return mrId;
    }

    public void setMrId(String mrId) {
        this.mrId = mrId;
    }
}
