package com.lanlanor.ubyexs.xiaoxi;

import java.util.List;

/**
 * 消息列表的一页：rows, and total = the count of all messages.
 */
public class InfaData_xiaoxi {
    private List<Rows> rows;
    private String total;//总条数

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
