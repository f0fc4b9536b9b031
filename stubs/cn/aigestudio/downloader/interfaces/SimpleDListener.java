// Stands in for AigeStudio's MultiThreadDownloader (cn.aigestudio.downloader), which no registry
// serves: the listener of a download; every callback has an empty body, override the ones needed.
// The callbacks run on the download thread, not on the main thread.
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public class SimpleDListener {

    /** Connected: the file name, the address after redirects and the length (-1 if unknown). */
    public void onStart(String fileName, String realUrl, int fileLength) {
    }

    /** Percentage downloaded (0-100), reported each time it grows. */
    public void onProgress(int progress) {
    }

    /** The whole file is written. */
    public void onFinish(File file) {
    }

    /** status: the HTTP status of a refused request, or 0 for a connection or file error. */
    public void onError(int status, String error) {
    }
}
