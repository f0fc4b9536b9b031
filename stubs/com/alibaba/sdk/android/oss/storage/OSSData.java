// Stands in for the old Aliyun OSS Android SDK's OSSData, which no registry serves: an object of the
// image store given as bytes; uploadInBackground PUTs them, get() reads the stored bytes back.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.model.OSSException;

public class OSSData extends OSSObject {
    private byte[] data;

    public OSSData(OSSService service, OSSBucket bucket, String objectKey) {
        super(service, bucket, objectKey);
    }

    public void setData(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    @Override
    byte[] body() throws Exception {
        if (data == null) {
            throw new IllegalStateException("no data set for " + objectKey);
        }
        return data;
    }

    /** Downloads the object on the calling thread. */
    public byte[] get() throws OSSException {
        return fetch();
    }
}
