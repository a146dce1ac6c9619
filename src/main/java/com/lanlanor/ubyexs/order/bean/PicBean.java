/*
 * A new instance has iszp 1 but an empty zpuri, and nothing keeps the two consistent when either
 * setter runs.
 */
package com.lanlanor.ubyexs.order.bean;

public class PicBean {
    private int iszp=1;//有图片字段为1，无图片字段为0
    private String zpuri="";

    public int getIszp() {
        return iszp;
    }

    public void setIszp(int iszp) {
        this.iszp = iszp;
    }

    public String getZpuri() {
        return zpuri;
    }

    public void setZpuri(String zpuri) {
        this.zpuri = zpuri;
    }
}
