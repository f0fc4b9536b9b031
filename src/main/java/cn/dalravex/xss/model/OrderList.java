/*
 * Order-list reply: the status envelope plus the list of Order entries.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 订单列表
 */
public class OrderList extends BasicModel {
	private List<Order> orderList;

	public List<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
	}
}
