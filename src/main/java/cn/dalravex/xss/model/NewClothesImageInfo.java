/*
 * Wraps a list of NewClothesImage together with the message and status handed to BasicModel,
 * storing the list reference exactly as given.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class NewClothesImageInfo extends BasicModel{
    private List<NewClothesImage> info;

    public List<NewClothesImage> getInfo() {
        return info;
    }

    public void setInfo(List<NewClothesImage> info) {
        this.info = info;
    }

    public NewClothesImageInfo(String message, int status, List<NewClothesImage> info) {
        super(message, status);
        this.info = info;
    }
}
