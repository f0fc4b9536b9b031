/*
 * Holds the single order-info string the server builds and signs for an Alipay payment. The client
 * passes it on unchanged to the pay call.
 */
package cn.dalravex.xss.model.pay;

/**
 * 支付宝支付的请求参数：服务器生成并签名的订单信息串
 */
public class AlipayParam {
	private String orderInfo;// 订单信息（含签名），交给支付宝PayTask

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
}
