/*
 * Wraps Alipay payment parameters in a BasicModel reply; the constructor forwards message and
 * status to BasicModel.
 */
package cn.dalravex.xss.model.pay;

import cn.dalravex.xss.model.BasicModel;

public class Alipay extends BasicModel {
		
	private AlipayParam alipayParam;
	
	public AlipayParam getAlipayParam() {
		return alipayParam;
	}

	public void setAlipayParam(AlipayParam alipayParam) {
		this.alipayParam = alipayParam;
	}

	public Alipay(String message, int status, AlipayParam alipayParam) {
		super(message, status);
		this.alipayParam = alipayParam;
	}

}
