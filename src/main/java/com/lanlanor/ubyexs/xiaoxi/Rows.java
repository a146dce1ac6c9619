/*
 * One message row from the list reply, with fields only stored and returned. readFlag and type are
 * Strings, so tests against "1" must compare text, not numbers; id alone is an int.
 */
package com.lanlanor.ubyexs.xiaoxi;

/**
 * 一条消息。readFlag "1" = 已读; type "1" = 订单消息, otherwise 公告.
 */
public class Rows {
    private int id;//消息id
    private String label;//标题
    private String content;//内容
    private String readFlag;//已读标志
    private String type;//消息类型

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
