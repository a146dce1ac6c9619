/*
 * Extends BaseBeanMr with three text values, balanceDate, num and pageSize, each behind a plain
 * setter and getter; num and pageSize are Strings, so numbers must be turned into text before they
 * are set.
 */
package com.lanlanor.ubyexs.jiedan.bean;

import com.lanlanor.ubyexs.bean.BaseBeanMr;

public class GetJsbean extends BaseBeanMr {
    private  String balanceDate;
    private  String num;
    private  String pageSize;
    public void setBalanceDate(String balanceDate){
        this.balanceDate=balanceDate;
    }
    public String getBalanceDate(){
        return balanceDate;
    }

    public void setNum(String num){
        this.num=num;
    }
    public String getNum(){
        return num;
    }

    public void setPageSize(String pageSize){
        this.pageSize=pageSize;
    }
    public String getPageSize(){
        return pageSize;
    }
}
