/*
 * Plain holder for a mark-as-read request. id and readFlag are ints that stay 0 until set, while
 * userId stays null if it is never set.
 */
package com.lanlanor.ubyexs.xiaoxi;

/**
 * 消息已读请求。readFlag 1 marks message id as read for userId.
 */
public class GetXiaoxiYidu {
    private int id;//消息id
    private int readFlag;//已读标志
    private String userId;//用户id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
