/*
 * Extends BaseBeanMr with salesId and picType. picType reads "8" unless setPicType replaces it,
 * and salesId stays null until it is set.
 */
package com.lanlanor.ubyexs.order.bean;

import com.lanlanor.ubyexs.bean.BaseBeanMr;

public class GetPic  extends BaseBeanMr{
    private String salesId;
    private String picType="8";

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }
}
