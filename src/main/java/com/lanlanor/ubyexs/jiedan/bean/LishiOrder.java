/*
 * Pairs revertCode and revertName strings with an InfaDatalsdd payload. Its rows are reached
 * through getInfaData().getRows(), so either step yields null if that part was never set.
 */
package com.lanlanor.ubyexs.jiedan.bean;

public class LishiOrder {
    private  String revertCode;
    private  InfaDatalsdd infaData;
    private  String revertName;
    public void setRevertCode(String revertCode){
        this.revertCode=revertCode;
    }
    public String getRevertCode(){
        return revertCode;
    }
    public void setInfaData(InfaDatalsdd infaData){
        this.infaData=infaData;
    }
    public InfaDatalsdd getInfaData(){
        return infaData;
    }
    public void setRevertName(String revertName){
        this.revertName=revertName;
    }
    public String getRevertName(){
        return revertName;
    }
}
