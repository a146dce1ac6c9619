/*
 * Plain holder for a message-list request. All three fields are Strings, so the page number and
 * page size go out as text, and nothing here checks them.
 */
package com.lanlanor.ubyexs.xiaoxi;

/**
 * 消息列表请求：第 num 页，每页 pageSize 条，userId 的消息。
 */
public class GetXiaoxiBean {
    private String num;//页码
    private String pageSize;//每页条数
    private String userId;//用户id

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
