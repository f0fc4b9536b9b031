// Stands in for the old Aliyun OSS Android SDK's OSSFile, which no registry serves: an object of the
// image store uploaded from a local file.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class OSSFile extends OSSObject {
    private String uploadFilePath;

    public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
        super(service, bucket, objectKey);
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new FileNotFoundException(String.valueOf(filePath));
        }
        this.uploadFilePath = filePath;
        this.contentType = contentType;
    }

    @Override
    byte[] body() throws Exception {
        if (uploadFilePath == null) {
            throw new FileNotFoundException("no upload file set for " + objectKey);
        }
        InputStream in = new FileInputStream(uploadFilePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
