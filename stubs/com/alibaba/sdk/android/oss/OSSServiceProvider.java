// Stands in for the old Aliyun OSS Android SDK (com.alibaba.sdk.android.oss with OSSService,
// OSSBucket, OSSData, OSSFile), which no registry serves: gives the one OSSService of the app.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
    private static final OSSService service = new OSSService();

    public static OSSService getService() {
        return service;
    }
}
