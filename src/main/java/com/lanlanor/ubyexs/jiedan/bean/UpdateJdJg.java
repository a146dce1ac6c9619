/*
 * Holds a revertCode, a revertName and an infaData of the nested InfaData type, each behind a
 * plain setter and getter, with every field null until set.
 */
package com.lanlanor.ubyexs.jiedan.bean;

public class UpdateJdJg {

    private String revertCode;
    private InfaData infaData;
    private String revertName;

    public void setRevertCode(String revertCode){
        this.revertCode=revertCode;
    }
    public String getRevertCode(){
        return revertCode;
    }
    public void setInfaData(InfaData infaData){
        this.infaData=infaData;
    }
    public InfaData getInfaData(){
        return infaData;
    }
    public void setRevertName(String revertName){
        this.revertName=revertName;
    }
    public String getRevertName(){
        return revertName;
    }

    /**
     * InfaData is an empty non-static inner class, so creating one needs an enclosing UpdateJdJg
     * instance, and it carries no values.
     */
    class InfaData {

    }
}
