/*
 * Holds one shipping address: its id, recipient, phone, address text and postcode. Gson fills it
 * by field name, and the no-argument constructor is the one Gson and callers use.
 */
package cn.dalravex.xss.model;

/**
 * 收货地址
 */
public class ShippingAddress {
	private int shippingAddressId;// 地址ID
	private String receiver;// 收件人
	/**
	 * Phone and postcode are Strings, so leading zeros and symbols survive as they were sent.
	 */
	private String cellphone;// 手机号
	/**
	 * The spelling is the JSON key Gson matches, so renaming the field stops it from being filled.
	 */
	private String adress;// 地址
	private String zipcode;// 邮编

	public ShippingAddress() {
	}

	public int getShippingAddressId() {
		return shippingAddressId;
	}

	public void setShippingAddressId(int shippingAddressId) {
		this.shippingAddressId = shippingAddressId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
