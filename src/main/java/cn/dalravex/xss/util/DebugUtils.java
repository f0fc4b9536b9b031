/*
 * Thin wrappers over Toast and Log; debug logs go under the tag "xss" unless the caller passes its
 * own tag.
 */
package cn.dalravex.xss.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 提示与调试日志
 */
public class DebugUtils {

	private static final String TAG = "xss";

	// 短时间提示
	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	// 指定时长提示（Toast.LENGTH_SHORT / Toast.LENGTH_LONG）
	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	// 调试日志
	public static void printLogD(String msg) {
		// String.valueOf turns a null message into the text "null", so Log.d always receives a
		// string.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void printLogD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
