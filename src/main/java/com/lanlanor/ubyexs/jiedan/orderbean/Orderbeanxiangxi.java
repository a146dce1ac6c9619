/*
 * Describes one order as shown in the order-taking list: the other party's name, phone and
 * location; the order's number, type, date, description, status flag and price; and this device's
 * phone, a user id and an avatar URL. Each field is a plain property with a getter and setter and
 * no checks. Coordinates, dates and price are held as strings, so any use as numbers needs a parse
 * first. id and mrwhiteId are primitive ints and read as 0 when never set.
 */
package com.lanlanor.ubyexs.jiedan.orderbean;

//接单列表bean
public class Orderbeanxiangxi {
    private int mrwhiteId;  //接单死物联网id   正常id
    private String spareName;//对方名称
    private String sparePhone;//对方联系方式
    /**
     * Kept as text together with deadLatitude; both must be parsed into numbers before they can
     * serve as a coordinate pair.
     */
    private String deadLongitude;//发起方经度     (导航地图....)
    private String deadLatitude;//发起方纬度
    private String deadAddr;//发起方地址
    private String salesId;//订单号（正常id）
    private String salesType;//码2010     1或者2   1商品订单    2服务订单
    private String ordersDate;//订单日期
    private String packName;//订单描述（工时或者商品名称）
    /**
     * Uses the same 0120 status codes as GetOrderBean.salesFlag, so a status filter sent in a
     * request can be compared with this flag directly as strings.
     */
    private String flag;//码：  0120    0   待接单     1 已接单     2 未接单的有效时间太长。订单取消      3发起方取消订单
    private String phone;//本机联系方式
    private int id;  //用户id    正常id
    private String picUrl; //头像
    /**
     * A string, not a number, so sums or formatting need an explicit parse, and that parse fails
     * on null or non-numeric text.
     */
    private String price;//订单费用

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setMrwhiteId(int mrwhiteId) {
        this.mrwhiteId = mrwhiteId;
    }

    public int getMrwhiteId() {
        return mrwhiteId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setDeadLongitude(String deadLongitude) {
        this.deadLongitude = deadLongitude;
    }

    public String getDeadLongitude() {
        return deadLongitude;
    }

    public void setDeadAddr(String deadAddr) {
        this.deadAddr = deadAddr;
    }

    public String getDeadAddr() {
        return deadAddr;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackName() {
        return packName;
    }

    public void setDeadLatitude(String deadLatitude) {
        this.deadLatitude = deadLatitude;
    }

    public String getDeadLatitude() {
        return deadLatitude;
    }


    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSparePhone() {
        return sparePhone;
    }

    public void setSparePhone(String sparePhone) {
        this.sparePhone = sparePhone;
    }


    public String getOrdersDate() {
        return ordersDate;
    }

    public void setOrdersDate(String ordersDate) {
        this.ordersDate = ordersDate;
    }

    public String getSpareName() {
        return spareName;
    }

    public void setSpareName(String spareName) {
        this.spareName = spareName;
    }
}
