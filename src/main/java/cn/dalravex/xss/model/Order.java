/*
 * Describes one order in an order list: ids, title, status code, total, images and order time.
 * Gson fills it by field name when it parses OrderList.
 */
package cn.dalravex.xss.model;

/**
 * 订单列表中的一个订单
 */
public class Order {
	private int orderId;// 订单ID
	private String orderNumber;// 订单号
	private String orderTitle;// 订单标题
	/**
	 * Stored as a raw int. Mapping it to a meaning is left to the code that reads it.
	 */
	private int orderStatus;// 订单状态，见OrderStatusEnums
	/**
	 * Boxed Double, so a missing total is null. Arithmetic on it auto-unboxes and throws in that
	 * case.
	 */
	private Double orderTotalPrice;// 订单总价
	/**
	 * Same ";"-joined form as Clothes.imageurl, e.g. "x.jpg;y.jpg" splits into two paths.
	 */
	private String imageurl;// 图片地址，多张以";"分隔
	private String reserveTime;// 下单时间 yyyy-MM-dd HH:mm:ss

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Double getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(Double orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}
}
