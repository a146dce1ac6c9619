/*
 * Wraps a reply as revertCode, revertName and an InfaData_dl payload, in the same shape as
 * GetPicJieguo and GetShijianzhou. Only the payload type differs, and all three fields are null
 * until set.
 */
package com.lanlanor.ubyexs.order.bean;

public class OrderDetailbean {

    private String revertCode;

    private InfaData_dl infaData;
    private String revertName;

    public void setRevertCode(String revertCode) {
        this.revertCode = revertCode;
    }

    public String getRevertCode() {
        return revertCode;
    }

    public void setInfaData(InfaData_dl infaData) {
        this.infaData = infaData;
    }

    public InfaData_dl getInfaData() {
        return infaData;
    }

    public void setRevertName(String revertName) {
        this.revertName = revertName;
    }

    public String getRevertName() {
        return revertName;
    }


}
