/*
 * Holds an order as submitted: shipping address, coupon code, total price, print side text, a list
 * of garment line items and an app version string. getCoupon and getSidePrinting turn the raw text
 * into a null-free coupon and a numeric side code.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class DesignOrderControl {

    private ShippingAddressInfo shippingAddressInfo;
    private String coupon;
    //总价格
    private float totalPrice;
    //印刷面 正面 背面 印双面
    private String printSide;

    private List<ClothesOrderItem> clothesOrderItemList;

    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCoupon() {
        // Never returns null: a missing coupon comes back as "", so callers can compare or send it
        // without a null check.
        return coupon != null ? coupon : "";
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public ShippingAddressInfo getShippingAddressInfo() {
        return shippingAddressInfo;
    }

    public void setShippingAddressInfo(ShippingAddressInfo shippingAddressInfo) {
        this.shippingAddressInfo = shippingAddressInfo;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPrintSide() {
        return printSide;
    }

    public int getSidePrinting() {
        // Maps the print side text to 0 for 正面, 1 for 背面 and 2 for 印双面, and any other text to -1;
        // a null printSide throws NullPointerException because equals is called on it.
        return getPrintSide().equals("正面") ? 0 : (getPrintSide().equals("背面") ? 1 : (getPrintSide().equals("印双面") ? 2 : -1));
    }

    public void setPrintSide(String printSide) {
        this.printSide = printSide;
    }

    public List<ClothesOrderItem> getClothesOrderItemList() {
        return clothesOrderItemList;
    }

    public void setClothesOrderItemList(List<ClothesOrderItem> clothesOrderItemList) {
        this.clothesOrderItemList = clothesOrderItemList;
    }

    /**
     * Inner, non-static class, so each item needs an enclosing DesignOrderControl and is created
     * as order.new ClothesOrderItem(...); it has no no-argument constructor.
     */
    public class ClothesOrderItem {
        private String clothes_size;
        private String clothes_style;
        private int number;
        private float allprice;
        private boolean isEnable;

        public boolean isEnable() {
            return isEnable;
        }

        public void setIsEnable(boolean isEnable) {
            this.isEnable = isEnable;
        }

        public float getAllprice() {
            return allprice;
        }

        public void setAllprice(float allprice) {
            this.allprice = allprice;
        }

        public String getClothes_size() {
            return clothes_size;
        }

        public void setClothes_size(String clothes_size) {
            this.clothes_size = clothes_size;
        }

        public String getClothes_style() {
            return clothes_style;
        }

        public void setClothes_style(String clothes_style) {
            this.clothes_style = clothes_style;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        /**
         * Arguments come style first and then size, the reverse of the field order, so positional
         * callers must keep this sequence.
         */
        public ClothesOrderItem(String clothes_style, String clothes_size, int number, float allprice, boolean isEnable) {
            this.allprice = allprice;
            this.clothes_size = clothes_size;
            this.clothes_style = clothes_style;
            this.isEnable = isEnable;
            this.number = number;
        }
    }
}
