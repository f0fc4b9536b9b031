/*
 * Holds two key strings that share one long prefix and differ only in their final segment,
 * PHOTO_LIMIT versus PHOTO_PATHS.
 */
package cn.dalravex.xss.util.mutiphotochoser.constant;

/**
 * 常量类
 *
 */
public abstract class Constant {
    public static final String EXTRA_PHOTO_LIMIT = "com.ns.clothesfield.dalravex.com.clothesfield.mutiphotochoser.extra.PHOTO_LIMIT";
    public static final String EXTRA_PHOTO_PATHS = "com.ns.clothesfield.dalravex.com.clothesfield.mutiphotochoser.extra.PHOTO_PATHS";
}
