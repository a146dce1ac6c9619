package com.lanlanor.ubyexs.jiedan.bean;

import com.lanlanor.ubyexs.bean.BaseBeanMr;

/**
 * 接单请求：the order salesId of type salesType, taken by mrId (from BaseBeanMr).
 */
public class JiedanBean extends BaseBeanMr {
    private String salesId;//订单id
    private String salesType;//订单类型

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }
}
