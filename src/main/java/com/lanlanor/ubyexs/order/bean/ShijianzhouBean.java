/*
 * Title, time text and a current flag for one timeline row; the flag is an int, so a check for the
 * current step reads isdangqian == 1.
 */
package com.lanlanor.ubyexs.order.bean;

/**
 * 时间轴的一步（只在本地用）。isdangqian 1 = the current step.
 */
public class ShijianzhouBean {
    private String biaoti;//标题
    private String shijian;//时间
    private int isdangqian;//是否当前

    public String getBiaoti() {
        return biaoti;
    }

    public void setBiaoti(String biaoti) {
        this.biaoti = biaoti;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }

    public int getIsdangqian() {
        return isdangqian;
    }

    public void setIsdangqian(int isdangqian) {
        this.isdangqian = isdangqian;
    }
}
