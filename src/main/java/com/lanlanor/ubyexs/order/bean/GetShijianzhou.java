/*
 * Uses the same revertCode and revertName wrapper as GetPicJieguo, but its infaData is an
 * InfaData_shijianzhou whose rows hold InfaData_shijianzhou_xiangxi entries. Any level may be null
 * when it is not set, so reading rows needs a check at each step.
 */
package com.lanlanor.ubyexs.order.bean;

public class GetShijianzhou {


    private String revertCode;

    private InfaData_shijianzhou infaData;
    private String revertName;

    public void setRevertCode(String revertCode) {
        this.revertCode = revertCode;
    }

    public String getRevertCode() {
        return revertCode;
    }

    public void setInfaData(InfaData_shijianzhou infaData) {
        this.infaData = infaData;
    }

    public InfaData_shijianzhou getInfaData() {
        return infaData;
    }

    public void setRevertName(String revertName) {
        this.revertName = revertName;
    }

    public String getRevertName() {
        return revertName;
    }
}
