/*
 * Pairs revertCode and revertName strings with an InfaDatalist_jisi payload through plain
 * accessors; each field starts null and is stored exactly as passed, so callers must check
 * infaData before use.
 */
package com.lanlanor.ubyexs.jiedan.bean;

public class ListJieguoBean_jisi {

    private String revertCode;
    private InfaDatalist_jisi infaData;
    private String revertName;

    public void setRevertCode(String revertCode){
        this.revertCode=revertCode;
    }
    public String getRevertCode(){
        return revertCode;
    }

    public void setInfaData(InfaDatalist_jisi infaData){
        this.infaData=infaData;
    }
    public InfaDatalist_jisi getInfaData(){
        return infaData;
    }

    public void setRevertName(String revertName){
        this.revertName=revertName;
    }
    public String getRevertName(){
        return revertName;
    }
}
