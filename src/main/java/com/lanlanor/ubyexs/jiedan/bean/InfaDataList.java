/*
 * Reply shape for the pending one-key call list; rows holds only this page's orders, so its size
 * may be below total.
 */
package com.lanlanor.ubyexs.jiedan.bean;

import java.util.List;

/**
 * 一键呼叫待接订单的一页。total is the count of all matching orders.
 */
public class InfaDataList {
    private List<YjxdBean> rows;
    private String total;//总条数

    public List<YjxdBean> getRows() {
        return rows;
    }

    public void setRows(List<YjxdBean> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
