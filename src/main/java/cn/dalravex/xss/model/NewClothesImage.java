/*
 * Links one clothes id to an image URL and a color, all three set by the only constructor.
 */
package cn.dalravex.xss.model;

/**
 * 服装图片模型
 */
public class NewClothesImage {
    /**
     * A boxed Integer, so the id may be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer clothesId;
    private String imageurl;
    private String clothesColor;

    public Integer getClothesId() {
        return clothesId;
    }

    public void setClothesId(Integer clothesId) {
        this.clothesId = clothesId;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getClothesColor() {
        return clothesColor;
    }

    public void setClothesColor(String clothesColor) {
        this.clothesColor = clothesColor;
    }

    public NewClothesImage(Integer clothesId, String imageurl, String clothesColor) {
        this.clothesId = clothesId;
        this.imageurl = imageurl;
        this.clothesColor = clothesColor;
    }
}
