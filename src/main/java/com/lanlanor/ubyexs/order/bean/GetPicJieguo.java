/*
 * Wraps a reply as a revertCode, a revertName and an InfaData_picjg payload that holds a list of
 * PhotoList entries. Each of these is null until set, so check infaData before reading photoList.
 */
package com.lanlanor.ubyexs.order.bean;

public class GetPicJieguo {

    private String revertCode;

    private InfaData_picjg infaData;
    private String revertName;

    public void setRevertCode(String revertCode) {
        this.revertCode = revertCode;
    }

    public String getRevertCode() {
        return revertCode;
    }

    public void setInfaData(InfaData_picjg infaData) {
        this.infaData = infaData;
    }

    public InfaData_picjg getInfaData() {
        return infaData;
    }

    public void setRevertName(String revertName) {
        this.revertName = revertName;
    }

    public String getRevertName() {
        return revertName;
    }


}
