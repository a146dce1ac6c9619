/*
 * Carries the parameters of an order-list request on top of what BaseBeanMr holds: sale type,
 * order status flag, the other party's phone and two paging numbers. Each field is set and read
 * through a plain setter and getter, with no checks on the codes.
 */
package com.lanlanor.ubyexs.jiedan.orderbean;

import com.lanlanor.ubyexs.bean.BaseBeanMr;

//订单列表请求bean
public class GetOrderBean extends BaseBeanMr {
    private String salesType;  //码2010销售类型    1或者2   1商品订单    2服务订单
    private String salesFlag;//码0120    0   待接单     1 已接单     2 未接单的有效时间太长。订单取消      3发起方取消订单
    private String userPhone;   //对方的联系方式
    /**
     * Boxed Integer, so an unset value stays null rather than 0; the same holds for pageSize.
     */
    private Integer num;     //总条数
    private Integer pageSize;     //总页数

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getSalesFlag() {
        return salesFlag;
    }

    public void setSalesFlag(String salesFlag) {
        this.salesFlag = salesFlag;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
