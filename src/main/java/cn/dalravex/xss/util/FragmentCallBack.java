/*
 * Declares two callbacks, each receiving a Bundle, for an implementing host.
 */
package cn.dalravex.xss.util;

import android.os.Bundle;

/**
 * 用于Activity和fragment之间进行交流的类
 *
 */
public interface FragmentCallBack {
	// 设置某个Fragment的数字
	public void setInfoNumber(Bundle bundle);

	public void callbackFun2(Bundle bundle);
}
