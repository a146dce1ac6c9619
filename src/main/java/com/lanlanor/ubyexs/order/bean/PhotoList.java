/*
 * One file record of an order; every field is a String, so photoType is compared as text, e.g.
 * equals("1") for a video.
 */
package com.lanlanor.ubyexs.order.bean;

/**
 * 订单的一个已传文件。photoType "0" = 照片, "1" = 视频; picUrl is relative to the picture base.
 */
public class PhotoList {
    private String id;
    private String photoType;//类型
    private String picUrl;//路径

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
