/*
 * Wraps one ShippingAddress together with the message and status handed to BasicModel.
 */
package cn.dalravex.xss.model;

/**
 * 收货地址
 * 
 */
public class ShippingAddressInfo extends BasicModel {

	private ShippingAddress shippingAddress;

	/**
	 * Calls BasicModel's no-argument constructor and leaves shippingAddress null until
	 * setShippingAddress runs.
	 */
	public ShippingAddressInfo() {
		super();
	}

	public ShippingAddress getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(ShippingAddress shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public ShippingAddressInfo(String message, int status,
			ShippingAddress shippingAddress) {
		super(message, status);
		this.shippingAddress = shippingAddress;
	}

}
