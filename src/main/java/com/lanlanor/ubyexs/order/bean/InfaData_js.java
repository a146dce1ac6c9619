package com.lanlanor.ubyexs.order.bean;

import java.util.List;

/**
 * 远程祭扫订单详情的内容。burialUrl is the burial certificate picture, relative to the picture base.
 */
public class InfaData_js {
    private List<OrderjisiBean> rows;
    private String burialUrl;//安葬证

    public List<OrderjisiBean> getRows() {
        return rows;
    }

    public void setRows(List<OrderjisiBean> rows) {
        this.rows = rows;
    }

    public String getBurialUrl() {
        return burialUrl;
    }

    public void setBurialUrl(String burialUrl) {
        this.burialUrl = burialUrl;
    }
}
