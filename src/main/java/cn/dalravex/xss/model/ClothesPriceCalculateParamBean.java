/*
 * Holds the inputs for pricing one kind of garment (material, printing technology, side printing,
 * colour, type code and quantity), each set separately through its setter.
 */
package cn.dalravex.xss.model;

/**
 * 根据服装参数计算价格
 * 需要服装参数
 * 服装 材料
 * 印花类型
 * 印花部位 正反或双面印
 * 服装颜色
 */
public class ClothesPriceCalculateParamBean {
    /**
     * Every field starts null, so an unset value stays distinct from zero or an empty string; a
     * caller that unboxes an unset Integer into an int gets a NullPointerException.
     */
    private String material = null;
    private Integer sidePrinting = null;
    private String printingTechnology = null;
    private Integer quantity = null;
    private String clothesColor = null;
    private Integer clotheType = null;

    public String getClothesColor() {
        return clothesColor;
    }

    public void setClothesColor(String clothesColor) {
        this.clothesColor = clothesColor;
    }

    public Integer getClotheType() {
        return clotheType;
    }

    public void setClotheType(Integer clotheType) {
        this.clotheType = clotheType;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getPrintingTechnology() {
        return printingTechnology;
    }

    public void setPrintingTechnology(String printingTechnology) {
        this.printingTechnology = printingTechnology;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getSidePrinting() {
        return sidePrinting;
    }

    public void setSidePrinting(Integer sidePrinting) {
        this.sidePrinting = sidePrinting;
    }
}
