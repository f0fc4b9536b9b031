package cn.dalravex.xss.util;

/**
 * 常量
 */
public class Constants {
	// 衣服尺码，2..6 为 S, M, L, XL, XXL
	public static final String[] SIZE_LIST = {"XXS", "XS", "S", "M", "L", "XL", "XXL"};
}
