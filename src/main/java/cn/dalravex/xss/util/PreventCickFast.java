/*
 * Rejects clicks arriving within 500 ms of the last accepted one, using a single timestamp shared
 * across the process.
 */
package cn.dalravex.xss.util;

/**
 * 防止用户快速点击
 *
 * 两次点击间隔小于500ms视为快速点击
 *
 */
public class PreventCickFast {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the mark. With taps every 400 ms: 0 accepted, 400 rejected,
        // 800 accepted, 1200 rejected.
        lastClickTime = time;
        return false;
    }
}
