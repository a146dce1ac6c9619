/*
 * Adds an ordersState string to the mrId and user type inherited from BaseBeanMr.
 */
package com.lanlanor.ubyexs.bean;

public class UpdateZtBean extends BaseBeanMr
{

	private String ordersState;
	public String getOrdersState() {
		return ordersState;
	}
	public void setOrdersState(String ordersState) {
		this.ordersState = ordersState;
	}

}
