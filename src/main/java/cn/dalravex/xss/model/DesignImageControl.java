/*
 * Collects everything about one custom garment design: colours, style, material, print technology,
 * front and back clothes and design image paths and names, tags, prices and the owning user.
 * isValid checks that the image paths and names, colour, style and user are present.
 * getClothesType and getClothes_color_without derive values from the style and colour strings, so
 * they should be called only after those fields are set. getTag flattens the tag list into a
 * single string.
 */
package cn.dalravex.xss.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so serializing an instance also serializes its User and its tag list.
 */
public class DesignImageControl implements Serializable{
    private String background_color;
    private boolean isPrivate;
    private String printTech;
    private String material;
    private String customIntro;
    private String customName;
    private String clothes_back_file_path;
    private String clothes_front_file_path;
    private String clothes_name_back;
    private String clothes_name_front;
    private String design_back_file_path;
    private String design_front_file_path;
    private String design_name_back;
    private String design_name_front;
    private String clothes_color;
    private String currentSelecStyle;
    private User user;
    private List<String> tagList;
    /**
     * Both prices are float, unlike the double amounts in the pricing entities.
     */
    private float clothesprice;
    private float customPrice;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getPrintTech() {
        return printTech;
    }

    public void setPrintTech(String printTech) {
        this.printTech = printTech;
    }

    public String getCustomIntro() {
        return customIntro;
    }

    public void setCustomIntro(String customIntro) {
        this.customIntro = customIntro;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Appends a semicolon after each tag, so ["a", "b"] gives "a;b;" and an empty list gives "";
     * tagList must be set first, because iterating a null list throws NullPointerException.
     */
    public String getTag() {
        String tag = "";
        for (String item : tagList) {
            tag += item + ";";
        }
        return tag;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public float getClothesprice() {
        return clothesprice;
    }

    public void setClothesprice(float clothesprice) {
        this.clothesprice = clothesprice;
    }

    public float getCustomPrice() {
        return customPrice;
    }

    public void setCustomPrice(float customPrice) {
        this.customPrice = customPrice;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getClothes_color() {
        return clothes_color;
    }

    /**
     * Drops everything up to and including the first '#', so "#FF0000" gives "FF0000"; with no
     * '#', indexOf returns -1, the start becomes 0 and the whole string comes back. A null colour
     * throws NullPointerException.
     */
    public String getClothes_color_without() {
        return clothes_color.substring(clothes_color.indexOf("#") + 1);
    }

    public void setClothes_color(String clothes_color) {
        this.clothes_color = clothes_color;
    }

    public String getCurrentSelecStyle() {
        return currentSelecStyle;
    }

    public void setCurrentSelecStyle(String currentSelecStyle) {
        this.currentSelecStyle = currentSelecStyle;
    }

    public void setClothes_back_file_path(String clothes_back_file_path) {
        this.clothes_back_file_path = clothes_back_file_path;
    }

    public void setClothes_front_file_path(String clothes_front_file_path) {
        this.clothes_front_file_path = clothes_front_file_path;
    }

    public void setClothes_name_back(String clothes_name_back) {
        this.clothes_name_back = clothes_name_back;
    }

    public void setClothes_name_front(String clothes_name_front) {
        this.clothes_name_front = clothes_name_front;
    }

    public void setDesign_back_file_path(String design_back_file_path) {
        this.design_back_file_path = design_back_file_path;
    }

    public void setDesign_front_file_path(String design_front_file_path) {
        this.design_front_file_path = design_front_file_path;
    }

    public void setDesign_name_back(String design_name_back) {
        this.design_name_back = design_name_back;
    }

    public void setDesign_name_front(String design_name_front) {
        this.design_name_front = design_name_front;
    }

    public String getClothes_back_file_path() {
        return clothes_back_file_path;
    }

    public String getClothes_front_file_path() {
        return clothes_front_file_path;
    }

    public String getClothes_name_back() {
        return clothes_name_back;
    }

    public String getClothes_name_front() {
        return clothes_name_front;
    }

    public String getDesign_back_file_path() {
        return design_back_file_path;
    }

    public String getDesign_name_back() {
        return design_name_back;
    }

    public String getDesign_front_file_path() {
        return design_front_file_path;
    }

    public String getDesign_name_front() {
        return design_name_front;
    }

    /**
     * Requires only the eight image path and name fields, the clothes colour, the selected style
     * and the user to be non-null; material, print technology, custom name and intro, and tags are
     * not checked.
     */
    public boolean isValid() {
        return getClothes_back_file_path() != null
                && getClothes_front_file_path() != null
                && getClothes_name_back() != null
                && getClothes_name_front() != null
                && getDesign_back_file_path() != null
                && getDesign_front_file_path() != null
                && getDesign_name_back() != null
                && getDesign_name_front() != null
                && getClothes_color() != null
                && getCurrentSelecStyle() != null
                && getUser() != null;
    }

    /**
     * @return clothes type id for the selected style, -1 when the style is unknown
     */
    public int getClothesType() {
        // Compares against exact lower-case style strings, so any other case or spelling falls to
        // -1; a null style throws NullPointerException, which a prior isValid check rules out.
        // Men's and women's variants share a code, while tshirt_child gets its own.
        if (getCurrentSelecStyle().equals("tshirt_man") || getCurrentSelecStyle().equals("tshirt_woman")) {
            return 1;
        } else if (getCurrentSelecStyle().equals("hoody_man") || getCurrentSelecStyle().equals("hoody_woman")) {
            return 4;
        } else if (getCurrentSelecStyle().equals("sleeves_man") || getCurrentSelecStyle().equals("sleeves_woman")) {
            return 3;
        } else if (getCurrentSelecStyle().equals("tshirt_child")) {
            return 2;
        }
        return -1;
    }
}
