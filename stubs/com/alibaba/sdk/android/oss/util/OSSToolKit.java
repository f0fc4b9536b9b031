// Stands in for the old Aliyun OSS Android SDK's OSSToolKit, which no registry serves: the OSS
// request signature, "OSS " + accessKey + ":" + Base64(HMAC-SHA1(secretKey, content)).
package com.alibaba.sdk.android.oss.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSToolKit {

    public static String generateToken(String accessKey, String secretKey, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
            byte[] sign = mac.doFinal(content.getBytes("UTF-8"));
            return "OSS " + accessKey + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
