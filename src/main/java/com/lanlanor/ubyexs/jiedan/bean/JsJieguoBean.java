/*
 * Pairs a revertCode and a revertName string with an InfaDataJs payload through plain getters and
 * setters; all three start null and are stored as given, so a reader of infaData must handle null.
 */
package com.lanlanor.ubyexs.jiedan.bean;

public class JsJieguoBean {
    private  String revertCode;
    private  InfaDataJs infaData;
    private  String revertName;
    public void setRevertCode(String revertCode){
        this.revertCode=revertCode;
    }
    public String getRevertCode(){
        return revertCode;
    }
    public void setInfaData(InfaDataJs infaData){
        this.infaData=infaData;
    }
    public InfaDataJs getInfaData(){
        return infaData;
    }
    public void setRevertName(String revertName){
        this.revertName=revertName;
    }
    public String getRevertName(){
        return revertName;
    }
}
