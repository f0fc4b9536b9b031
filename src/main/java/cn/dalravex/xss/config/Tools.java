/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package cn.dalravex.xss.config;

import android.os.Environment;

public class Tools {
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
