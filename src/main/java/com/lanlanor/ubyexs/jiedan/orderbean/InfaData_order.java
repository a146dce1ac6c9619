/*
 * Reply shape for the my-orders list, with rows typed as Orderbeanxiangxi; total is a String and
 * must be parsed before any count arithmetic.
 */
package com.lanlanor.ubyexs.jiedan.orderbean;

import java.util.List;

/**
 * 我的订单的一页。total is the count of all matching orders.
 */
public class InfaData_order {
    private List<Orderbeanxiangxi> rows;
    private String total;//总条数

    public List<Orderbeanxiangxi> getRows() {
        return rows;
    }

    public void setRows(List<Orderbeanxiangxi> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
