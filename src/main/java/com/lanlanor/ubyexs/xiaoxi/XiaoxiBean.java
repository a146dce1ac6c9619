package com.lanlanor.ubyexs.xiaoxi;

/**
 * 消息接口的返回。revertCode is a number here (200 = success), unlike the String codes of
 * the other replies; infaData is null when the reply has no payload.
 */
public class XiaoxiBean {
    private int revertCode;
    private String revertName;
    private InfaData_xiaoxi infaData;

    public int getRevertCode() {
        return revertCode;
    }

    public void setRevertCode(int revertCode) {
        this.revertCode = revertCode;
    }

    public String getRevertName() {
        return revertName;
    }

    public void setRevertName(String revertName) {
        this.revertName = revertName;
    }

    public InfaData_xiaoxi getInfaData() {
        return infaData;
    }

    public void setInfaData(InfaData_xiaoxi infaData) {
        this.infaData = infaData;
    }
}
