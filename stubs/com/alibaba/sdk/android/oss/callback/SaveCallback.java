// Stands in for the old Aliyun OSS Android SDK's SaveCallback, which no registry serves: the result
// of an upload started with uploadInBackground. It is called on the upload thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException ossException);
}
