/*
 * Callback pair for selecting and deselecting an ImageBean, each answering its caller with a
 * boolean.
 */
package cn.dalravex.xss.util.mutiphotochoser.utils;

import cn.dalravex.xss.util.mutiphotochoser.model.ImageBean;

/**
 * 图片选中监听器
 *
 */
public interface ChoseImageListener {
    boolean onSelected(ImageBean bean);

    boolean onCancelSelect(ImageBean bean);
}
