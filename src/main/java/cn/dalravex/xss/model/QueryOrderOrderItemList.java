/*
 * Returns one order's header, a QueryOrderInfo, together with its list of OrderItemInfo lines and
 * the message and status that the constructor hands to BasicModel. Both the order and the list
 * references are stored exactly as passed.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class QueryOrderOrderItemList extends BasicModel {
	private List<OrderItemInfo> orderItemList;
	private QueryOrderInfo order;
	public List<OrderItemInfo> getOrderItemList() {
		return orderItemList;
	}
	public void setOrderItemList(List<OrderItemInfo> orderItemList) {
		this.orderItemList = orderItemList;
	}
	public QueryOrderInfo getOrder() {
		return order;
	}
	public void setOrder(QueryOrderInfo order) {
		this.order = order;
	}
	public QueryOrderOrderItemList(String message, int status, List<OrderItemInfo> orderItemList, QueryOrderInfo order) {
		super(message, status);
		this.orderItemList = orderItemList;
		this.order = order;
	}
}
