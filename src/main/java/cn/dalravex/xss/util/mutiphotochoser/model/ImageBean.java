/*
 * One picker entry: the image's file path, fixed at construction, and a checked flag that starts
 * false and is toggled by the picker's grid click handler.
 */
package cn.dalravex.xss.util.mutiphotochoser.model;

/**
 * 一张可选的图片：本地路径和是否已选中
 */
public class ImageBean {
    private String path;
    private boolean isChecked;

    public ImageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
