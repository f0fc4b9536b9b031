/*
 * Response model for a first page: a list of Clothes and one ImagePattern, with message and status
 * passed to BasicModel.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class FirstPageInfo extends BasicModel{
    List<Clothes> info;
    ImagePattern imagePattern;

    /**
     * Leaves info and imagePattern null until their setters run.
     */
    public FirstPageInfo(){
        super();
    }

    public List<Clothes> getInfo() {
        return info;
    }

    public void setInfo(List<Clothes> info) {
        this.info = info;
    }

    public ImagePattern getImagePattern() {
        return imagePattern;
    }

    public void setImagePattern(ImagePattern imagePattern) {
        this.imagePattern = imagePattern;
    }

    public FirstPageInfo(String message, int status, List<Clothes> info, ImagePattern imagePattern) {
        super(message, status);
        this.info = info;
        this.imagePattern = imagePattern;
    }
}//END FirstPageInfo
