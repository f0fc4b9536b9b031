/*
 * Wraps a batch of per-garment pricing inputs together with request-wide values: a design flag, a
 * token, a user id and a coupon number. The list starts as an empty LinkedList, the ints as 0 and
 * the strings as null.
 */
package cn.dalravex.xss.model;

import java.util.LinkedList;
import java.util.List;

public class ClothesPriceCalculateParamBeanList {

    /**
     * Starts empty rather than null so callers can add items without calling the setter;
     * setClothesPriceCalculateParamBeanList replaces the list, and passing null there makes the
     * getter return null.
     */
    private List<ClothesPriceCalculateParamBean> clothesPriceCalculateParamBeanList = new LinkedList<>();

    private int isDesign;
    private String token;
    private int uid;
    private String couponNumber;

    public int getIsDesign() {
        return isDesign;
    }

    public void setIsDesign(int isDesign) {
        this.isDesign = isDesign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public List<ClothesPriceCalculateParamBean> getClothesPriceCalculateParamBeanList() {
        return clothesPriceCalculateParamBeanList;
    }

    public void setClothesPriceCalculateParamBeanList(List<ClothesPriceCalculateParamBean> clothesPriceCalculateParamBeanList) {
        this.clothesPriceCalculateParamBeanList = clothesPriceCalculateParamBeanList;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }
}
