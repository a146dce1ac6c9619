/*
 * Adds one String salesId, null until set, to whatever BaseBeanMr already carries.
 */
package com.lanlanor.ubyexs.order.bean;

import com.lanlanor.ubyexs.bean.BaseBeanMr;

/**
 * 获取订单详细
 */
public class GetOrderDetailBean extends BaseBeanMr {

    private String salesId;

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }
}
