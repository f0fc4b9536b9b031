/*
 * Wraps WeChat payment parameters (PayReqDataBasic) in a BasicModel reply; the constructor
 * forwards message and status to BasicModel and keeps the parameters.
 */
package cn.dalravex.xss.model.pay;

import cn.dalravex.xss.model.BasicModel;

public class PayReqData extends BasicModel {
	
	//微信支付的参数
	private PayReqDataBasic payReqData;
	
	public PayReqData(String message, int status, PayReqDataBasic payReqData) {
		super(message, status);
		this.payReqData = payReqData;
	}

	public PayReqDataBasic getPayReqData() {
		return payReqData;
	}

	public void setPayReqData(PayReqDataBasic payReqData) {
		this.payReqData = payReqData;
	}
	
}
