/*
 * Reply shape for a one-key call order's detail, whose rows hold DetailBean_xiangxi entries.
 */
package com.lanlanor.ubyexs.order.bean;

import java.util.List;

/**
 * 一键呼叫订单详情的内容。
 */
public class InfaData_dl {
    private List<DetailBean_xiangxi> rows;

    public List<DetailBean_xiangxi> getRows() {
        return rows;
    }

    public void setRows(List<DetailBean_xiangxi> rows) {
        this.rows = rows;
    }
}
