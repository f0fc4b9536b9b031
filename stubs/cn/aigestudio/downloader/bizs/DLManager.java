// Stands in for AigeStudio's MultiThreadDownloader (cn.aigestudio.downloader), which no registry
// serves: DLManager.dlStart(url, dir, name, listener) downloads url into dir/name on a background
// thread (one connection, no resume) and reports start, percentage, finish or error to the listener.
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.util.Log;

import cn.aigestudio.downloader.interfaces.SimpleDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DLManager {
    private static final String TAG = "DLManager";
    private static DLManager sManager;

    private final Context context;

    private DLManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DLManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new DLManager(context);
        }
        return sManager;
    }

    /**
     * Starts a download task.
     *
     * @param url      download address
     * @param dir      directory of the saved file; the app's cache directory when empty
     * @param name     file name with extension; taken from the address when empty
     * @param listener may be null
     */
    public void dlStart(final String url, final String dir, final String name, final SimpleDListener listener) {
        final SimpleDListener l = listener != null ? listener : new SimpleDListener();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, dir, name, l);
            }
        }, "DLTask").start();
    }

    private void download(String url, String dir, String name, SimpleDListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                listener.onError(status, "HTTP " + status + " " + url);
                return;
            }
            String realUrl = conn.getURL().toString();
            if (dir == null || dir.length() == 0) {
                dir = context.getCacheDir().getAbsolutePath();
            }
            if (name == null || name.length() == 0) {
                String path = conn.getURL().getPath();
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            int length = conn.getContentLength();
            listener.onStart(name, realUrl, length);
            File file = new File(dir, name);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (length > 0) {
                        int percent = (int) (done * 100 / length);
                        if (percent != last) {
                            last = percent;
                            listener.onProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            listener.onFinish(file);
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            listener.onError(0, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
