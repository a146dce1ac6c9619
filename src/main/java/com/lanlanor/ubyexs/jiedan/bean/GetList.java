/*
 * Request body for one page of pending orders, sent along with the fields inherited from
 * BaseBeanMr; every field declared here is a String, so page numbers, coordinates and sort codes
 * all go out as text.
 */
package com.lanlanor.ubyexs.jiedan.bean;

import com.lanlanor.ubyexs.bean.BaseBeanMr;

/**
 * 待接订单列表请求（一键呼叫 / 远程祭扫）。mrId and userTpye come from BaseBeanMr.
 * orderType: 1 时间, 2 距离, 3 金额; orderMode: 1 / 2 the direction of that sort.
 */
public class GetList extends BaseBeanMr {
    private String num;//页码
    private String pageSize;//每页条数
    /**
     * Kind of order to list; MessageReceiver uses "0" for a one-key call and "1" for remote
     * worship.
     */
    private String salesType;//订单类型
    private String latitude;//纬度
    private String longitude;//经度
    /**
     * Sort codes are strings too, e.g. orderType "3" with orderMode "1" sorts by amount in one of
     * the two directions.
     */
    private String orderType;//排序字段
    private String orderMode;//排序方向

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
    }
}
