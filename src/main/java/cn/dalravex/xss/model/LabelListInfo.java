/*
 * Pairs a message and status, passed up to BasicModel, with two string lists, one of clothes
 * labels and one of user names.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class LabelListInfo extends BasicModel {
    private  List<String> clothesLabelList;
    private  List<String> userNameList;

    public List<String> getClothesLabelList() {
        return clothesLabelList;
    }

    public void setClothesLabelList(List<String> clothesLabelList) {
        this.clothesLabelList = clothesLabelList;
    }

    public List<String> getUserNameList() {
        return userNameList;
    }

    public void setUserNameList(List<String> userNameList) {
        this.userNameList = userNameList;
    }

    /**
     * This is the only constructor, so every instance needs all four values; both lists are stored
     * as given, and nothing relates their sizes or positions.
     */
    public LabelListInfo(String message, int status, List<String> clothesLabelList, List<String> userNameList) {
        super(message, status);
        this.clothesLabelList = clothesLabelList;
        this.userNameList = userNameList;
    }
}
