/*
 * Maps order status codes 0 to 14 to their display text, with a static lookup from a code back to
 * its text.
 */
package cn.dalravex.xss.util;

public enum OrderStatusEnums {
	RESERVE(0, "预定中"),
	NOT_PAYMENT (1,"未付款"), 
	PAYMENT (2,"已付款，待发货"),
	PRODUCTION (3," 厂家收到订单。服装制作中"),
	MAKE_ACCIDENT (4," 服装制作意外中断!"),
	DISTRIBUTION (5," 服装配送中"),
	WAIT_RECEIVING(6,"已发货，待收货"),
	WAIT_VERIFY (7," 服装到货。待确认签收"),
	NOT_VERIFY (8," 服装到货。用户未签收"),
	NOT_APPRAISE (9," 服装到货。用户已签收。未评价"),
	YET_APPRAISE (10," 服装到货。用户已签收。已评价"),
	RETURNED_GOODS (11," 用户申请退货"),
	CANCEL_ORDER (12,"用户取消订单"),
	DEAL_CLOSE (13,"交易关闭"),
	DEAL_SUCCEE (14,"交易完成");

	private Integer value;
	private String desc;

	private OrderStatusEnums(Integer value,String desc) {
		this.value = value;
		this.desc=desc;
	}

	public Integer getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}


	/**
	 * Scans the constants in declaration order. A code with no constant, or null, yields an empty
	 * string rather than an exception.
	 */
	public static String  getDesc(Integer value){
		for (OrderStatusEnums each : values()) {
			if (each.getValue().equals(value)) {
				return each.getDesc();
			}
		}
		return "";
	}
}
