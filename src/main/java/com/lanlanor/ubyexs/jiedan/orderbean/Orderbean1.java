/*
 * Holds the reply to an order-list request: revertCode carries the outcome code listed in its
 * comment, revertName the matching text, and infaData the order data. All three fields are null
 * until their setters run.
 */
package com.lanlanor.ubyexs.jiedan.orderbean;

//接单  订单显示列表请求应答基类
public class Orderbean1 {

    private String revertCode;//结果码：4000	成功2007	无更多订单数据----2016	类型错误(查询参数错误) 2017	订单状态错误----3000	系统运行错误，请稍后再试
    private InfaData_order infaData;
    private String revertName; //结果信息：  已经是最后一条数据了

    public Orderbean1() {
        super();
    }

    public void setRevertCode(String revertCode) {
        this.revertCode = revertCode;
    }

    public String getRevertCode() {
        return revertCode;
    }

    public void setInfaData(InfaData_order infaData) {
        this.infaData = infaData;
    }

    public InfaData_order getInfaData() {
        return infaData;
    }

    public void setRevertName(String revertName) {
        this.revertName = revertName;
    }

    public String getRevertName() {
        return revertName;
    }


}
