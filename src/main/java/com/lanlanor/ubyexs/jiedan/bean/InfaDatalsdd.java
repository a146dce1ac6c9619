/*
 * Wraps a list of LsddBean rows; the setter keeps the given list by reference and the getter
 * returns that same list.
 */
package com.lanlanor.ubyexs.jiedan.bean;

import java.util.List;

public class InfaDatalsdd {
    private  List<LsddBean> rows;
    public void setRows(List<LsddBean> rows){
        this.rows=rows;
    }
    public List<LsddBean> getRows(){
        return rows;
    }
}
