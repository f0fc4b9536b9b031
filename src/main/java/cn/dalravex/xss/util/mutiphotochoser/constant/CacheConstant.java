/*
 * Supplies the image cache folder name, a relative name with no path separator.
 */
package cn.dalravex.xss.util.mutiphotochoser.constant;

/**
 * 缓存常量类
 *
 */
public abstract class CacheConstant {
    public static final String IMAGE_CACHE_DIRECTORY = "images";
}
