/*
 * Writes image bytes to a file path, first creating any missing parent directories; an IOException
 * is logged and reported as false.
 */
package cn.dalravex.xss.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的本地存储
 */
public class PhotoUtil {

	/**
	 * 把图片数据写到本地文件path，已有的文件被覆盖；写入失败返回false
	 */
	public boolean savePhotoToLocal(Context context, String path, byte[] data) {
		File file = new File(path);
		// If the directories cannot be made, opening the stream below throws and the method
		// returns false.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			DebugUtils.printLogD("PhotoUtil", path + ": " + e.getMessage());
			return false;
		} finally {
			// The stream is closed on both paths; an error while closing does not change the
			// result already returned.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
