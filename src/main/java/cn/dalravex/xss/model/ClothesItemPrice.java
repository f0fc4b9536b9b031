/*
 * Carries a price quote for an order: one total with original and discounted amounts, plus a list
 * holding the same pair of amounts for each order item. The nested entities are plain holders
 * filled through setters. The outer class extends BasicModel, so the quote travels together with
 * whatever fields it inherits.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class ClothesItemPrice extends BasicModel {
    private OrderPriceEntity orderPrice;
    /**
     * One entry per order item; stays null until setOrderItemPrice is called.
     */
    private List<OrderItemPriceEntity> orderItemPrice;

    public void setOrderPrice(OrderPriceEntity orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderItemPrice(List<OrderItemPriceEntity> orderItemPrice) {
        this.orderItemPrice = orderItemPrice;
    }

    public OrderPriceEntity getOrderPrice() {
        return orderPrice;
    }

    public List<OrderItemPriceEntity> getOrderItemPrice() {
        return orderItemPrice;
    }

    /**
     * Static nested, so it can be created without an enclosing ClothesItemPrice; both amounts stay
     * 0.0 until set.
     */
    public static class OrderPriceEntity {

        private double discountTotalPrice;
        private double originalTotalPrice;

        public void setDiscountTotalPrice(double discountTotalPrice) {
            this.discountTotalPrice = discountTotalPrice;
        }

        public void setOriginalTotalPrice(double originalTotalPrice) {
            this.originalTotalPrice = originalTotalPrice;
        }

        public double getDiscountTotalPrice() {
            return discountTotalPrice;
        }

        public double getOriginalTotalPrice() {
            return originalTotalPrice;
        }
    }

    /**
     * Also static, with the same original and discounted pair as the order total but scoped to a
     * single item.
     */
    public static class OrderItemPriceEntity {
        private double originalOrderItemPrice;
        private double discountOrderItemPrice;

        public void setOriginalOrderItemPrice(double originalOrderItemPrice) {
            this.originalOrderItemPrice = originalOrderItemPrice;
        }

        public void setDiscountOrderItemPrice(double discountOrderItemPrice) {
            this.discountOrderItemPrice = discountOrderItemPrice;
        }

        public double getOriginalOrderItemPrice() {
            return originalOrderItemPrice;
        }

        public double getDiscountOrderItemPrice() {
            return discountOrderItemPrice;
        }

    }
}
