/*
 * Wraps a reply whose infaData is an InfaData_js, together with revertCode and revertName. It
 * matches OrderDetailbean field for field, so only the payload type separates code that reads one
 * from code that reads the other.
 */
package com.lanlanor.ubyexs.order.bean;

public class OrderDetailbean_jisi {

    private String revertCode;

    private InfaData_js infaData;
    private String revertName;

    public void setRevertCode(String revertCode) {
        this.revertCode = revertCode;
    }

    public String getRevertCode() {
        return revertCode;
    }

    public void setInfaData(InfaData_js infaData) {
        this.infaData = infaData;
    }

    public InfaData_js getInfaData() {
        return infaData;
    }

    public void setRevertName(String revertName) {
        this.revertName = revertName;
    }

    public String getRevertName() {
        return revertName;
    }
}
