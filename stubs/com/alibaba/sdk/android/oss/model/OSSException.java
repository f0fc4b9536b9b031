// Stands in for the old Aliyun OSS Android SDK's OSSException, which no registry serves: a failed
// upload or download of one object.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
    private final String objectKey;

    public OSSException(String objectKey, String message, Throwable cause) {
        super(message, cause);
        this.objectKey = objectKey;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
