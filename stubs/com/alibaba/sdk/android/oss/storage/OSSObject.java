// Stands in for the old Aliyun OSS Android SDK's OSSObject, which no registry serves: the common part
// of OSSData and OSSFile, the HTTP PUT and GET of one object of the image store
// (<xss.server>files/<bucket>/<key>).
package com.alibaba.sdk.android.oss.storage;

import android.util.Base64;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class OSSObject {
    protected final OSSService service;
    protected final OSSBucket bucket;
    protected final String objectKey;
    protected String contentType = "application/octet-stream";
    private boolean checkMd5;

    OSSObject(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    /** Sends the Content-MD5 of the body and compares it with the ETag the store answers, if any. */
    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    /** The bytes to upload, read when the upload starts. */
    abstract byte[] body() throws Exception;

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    put(callback);
                } catch (OSSException e) {
                    callback.onFailure(objectKey, e);
                    return;
                }
                callback.onSuccess(objectKey);
            }
        }, "OSSUpload").start();
    }

    void put(SaveCallback callback) throws OSSException {
        String url = service.objectUrl(bucket, objectKey);
        HttpURLConnection conn = null;
        try {
            byte[] data = body();
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            String md5Base64 = checkMd5 ? Base64.encodeToString(md5, Base64.NO_WRAP) : "";
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setFixedLengthStreamingMode(data.length);
            conn.setRequestProperty("Content-Type", contentType);
            if (checkMd5) {
                conn.setRequestProperty("Content-MD5", md5Base64);
            }
            sign(conn, "PUT", md5Base64, contentType);
            OutputStream out = conn.getOutputStream();
            int sent = 0;
            while (sent < data.length) {
                int n = Math.min(16384, data.length - sent);
                out.write(data, sent, n);
                sent += n;
                if (callback != null) {
                    callback.onProgress(objectKey, sent, data.length);
                }
            }
            out.close();
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new OSSException(objectKey, "upload refused: HTTP " + status, null);
            }
            String etag = conn.getHeaderField("ETag");
            if (checkMd5 && etag != null && !etag.replace("\"", "").equalsIgnoreCase(hex(md5))) {
                throw new OSSException(objectKey, "MD5 of the stored object differs: " + etag, null);
            }
        } catch (OSSException e) {
            throw e;
        } catch (Exception e) {
            throw new OSSException(objectKey, "upload failed: " + e, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    byte[] fetch() throws OSSException {
        String url = service.objectUrl(bucket, objectKey);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            sign(conn, "GET", "", "");
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new OSSException(objectKey, "download refused: HTTP " + status, null);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (OSSException e) {
            throw e;
        } catch (Exception e) {
            throw new OSSException(objectKey, "download failed: " + e, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void sign(HttpURLConnection conn, String method, String md5, String type) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        conn.setRequestProperty("Date", date);
        TokenGenerator generator = service.getGlobalDefaultTokenGenerator();
        if (generator != null) {
            String resource = "/" + bucket.getBucketName() + "/" + objectKey;
            conn.setRequestProperty("Authorization", generator.generateToken(method, md5, type, date, "", resource));
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
