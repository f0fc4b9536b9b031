/*
 * Response model that pairs a coupon's money value with the message and status passed up to
 * BasicModel; the value is kept as a String, not a number.
 */
package cn.dalravex.xss.model;

public class Coupon extends BasicModel {
    private String couponValueOfMoney;

    public String getCouponValueOfMoney() {
        return couponValueOfMoney;
    }

    public void setCouponValueOfMoney(String couponValueOfMoney) {
        this.couponValueOfMoney = couponValueOfMoney;
    }

    public Coupon(String message, int status, String couponValueOfMoney) {
        super(message, status);
        this.couponValueOfMoney = couponValueOfMoney;
    }
}
