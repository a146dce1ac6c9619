package com.lanlanor.ubyexs.jiedan.bean;

import java.util.List;

/**
 * 结算记录的一页。total is the count of all matching records.
 */
public class InfaDataJs {
    private List<JsBean> rows;
    private String total;//总条数

    public List<JsBean> getRows() {
        return rows;
    }

    public void setRows(List<JsBean> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
