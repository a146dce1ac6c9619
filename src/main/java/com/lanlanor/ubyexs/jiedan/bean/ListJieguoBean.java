/*
 * Pairs revertCode and revertName strings with an InfaDataList payload through plain accessors;
 * each field starts null and is stored exactly as passed, so callers must check infaData before
 * use.
 */
package com.lanlanor.ubyexs.jiedan.bean;

public class ListJieguoBean {
    private  String revertCode;
    private  InfaDataList infaData;
    private  String revertName;
    public void setRevertCode(String revertCode){
        this.revertCode=revertCode;
    }
    public String getRevertCode(){
        return revertCode;
    }

    public void setInfaData(InfaDataList infaData){
        this.infaData=infaData;
    }
    public InfaDataList getInfaData(){
        return infaData;
    }

    public void setRevertName(String revertName){
        this.revertName=revertName;
    }
    public String getRevertName(){
        return revertName;
    }
}
