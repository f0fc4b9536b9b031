/*
 * Full detail of one order: status, total, recipient and address, the order and ship times, and
 * the courier with its tracking number. Unlike OrderList it does not extend BasicModel, so it has
 * no status or message of its own and is carried inside another reply. Every field is filled by
 * Gson by name.
 */
package cn.dalravex.xss.model;

/**
 * 订单详情
 */
public class QueryOrderInfo {
	private int orderId;// 订单ID
	private String orderNumber;// 订单号
	private int orderStatus;// 订单状态，见OrderStatusEnums
	/**
	 * Boxed Double, as in Order, so it is null when the server omits it.
	 */
	private Double orderTotalPrice;// 订单总价
	private String receiver;// 收件人
	private String receiverPhone;// 收件人手机
	/**
	 * Because the value ends with ";", String.split(";") drops the trailing empty piece, e.g.
	 * "A;B;" gives ["A","B"]. Adding the separator again when re-joining keeps the format.
	 */
	private String receiverAddress;// 收件地址，以";"结尾
	private String orderBeginTime;// 下单时间
	/**
	 * As with the courier fields below, it is plain text copied from the reply. It is null
	 * whenever the reply leaves the key out.
	 */
	private String orderShippedTime;// 发货时间
	private String expressCompany;// 快递公司
	private String expressNumber;// 快递单号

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

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getOrderBeginTime() {
		return orderBeginTime;
	}

	public void setOrderBeginTime(String orderBeginTime) {
		this.orderBeginTime = orderBeginTime;
	}

	public String getOrderShippedTime() {
		return orderShippedTime;
	}

	public void setOrderShippedTime(String orderShippedTime) {
		this.orderShippedTime = orderShippedTime;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public String getExpressNumber() {
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}
}
