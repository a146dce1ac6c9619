/*
 * Holds the rows list by reference. getRows returns null until setRows is called and never
 * supplies an empty default.
 */
package com.lanlanor.ubyexs.order.bean;

import java.util.List;

public class InfaData_shijianzhou {

    private List<InfaData_shijianzhou_xiangxi> rows;

    public void setRows(List<InfaData_shijianzhou_xiangxi> rows) {
        this.rows = rows;
    }

    public List<InfaData_shijianzhou_xiangxi> getRows() {
        return rows;
    }
}
