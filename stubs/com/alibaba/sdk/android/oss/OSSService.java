// Stands in for the old Aliyun OSS Android SDK's OSSService, which no registry serves: the image
// store. Objects live at <xss.server>files/<bucket>/<key> (system property xss.server, e.g.
// "http://127.0.0.1:PORT/"), the file store of the backend replacement; the host id is kept but the
// store is always that server.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OSSService {
    private Context context;
    private TokenGenerator tokenGenerator;
    private String hostId;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        this.tokenGenerator = tokenGenerator;
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.hostId = hostId;
    }

    public TokenGenerator getGlobalDefaultTokenGenerator() {
        return tokenGenerator;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSData getOssData(OSSBucket bucket, String objectKey) {
        return new OSSData(this, bucket, objectKey);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(this, bucket, objectKey);
    }

    /** The address of an object in the store; an OSSException when xss.server is not set. */
    public String objectUrl(OSSBucket bucket, String objectKey) throws OSSException {
        String server = System.getProperty("xss.server");
        if (server == null || server.length() == 0) {
            throw new OSSException(objectKey, "no image store: system property xss.server is not set", null);
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        return server + "files/" + segment(bucket.getBucketName()) + "/" + segment(objectKey);
    }

    private static String segment(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
