// Stands in for the old Aliyun OSS Android SDK's TokenGenerator, which no registry serves: signs a
// request; the result is sent as its Authorization header.
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
                         String resource);
}
