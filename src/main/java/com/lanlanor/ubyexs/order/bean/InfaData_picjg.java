/*
 * Carries only photoList, which is stored and returned as the same reference with no copy, so a
 * change made through either side is shared.
 */
package com.lanlanor.ubyexs.order.bean;

import java.util.List;

public class InfaData_picjg {
    private List<PhotoList> photoList;

    public void setPhotoList(List<PhotoList> photoList) {
        this.photoList = photoList;
    }

    public List<PhotoList> getPhotoList() {
        return photoList;
    }
}
