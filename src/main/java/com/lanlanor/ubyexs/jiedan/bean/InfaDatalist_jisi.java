/*
 * Reply shape for the pending remote worship list, with rows typed as YcjsBean; rows holds only
 * this page, which may be fewer than total.
 */
package com.lanlanor.ubyexs.jiedan.bean;

import com.lanlanor.ubyexs.jiedan.YcjsBean;

import java.util.List;

/**
 * 远程祭扫待接订单的一页。total is the count of all matching orders.
 */
public class InfaDatalist_jisi {
    private List<YcjsBean> rows;
    private String total;//总条数

    public List<YcjsBean> getRows() {
        return rows;
    }

    public void setRows(List<YcjsBean> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
