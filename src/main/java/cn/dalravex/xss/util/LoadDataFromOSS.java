/*
 * Fetches raw image bytes from two OSS buckets: user avatars keyed by uid and clothes pictures
 * keyed by image name. The constructor must run first, because it gives the service from
 * OSSServiceProvider the application context, a request-signing token generator and the default
 * host. Both public getters go through getData, which waits for the download and turns an
 * OSSException into a log line and a null result.
 */
package cn.dalravex.xss.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.util.OSSToolKit;

/**
 * 从OSS下载数据（用户头像、衣服图片），在调用线程上同步下载，失败返回null
 */
public class LoadDataFromOSS {

	private String OSS_accessKey = "YOUR_OSS_ACCESS_KEY";// 你的appid
	private String OSS_secretKey = "YOUR_OSS_SECRET_KEY";// 你的密钥
	private String OSS_bucketHostId = "oss-cn-shenzhen.aliyuncs.com"; // 你的阿里云关联城市
	private String OSS_avatarBucketName = "myclothes-avatar"; // 头像bucket
	private String OSS_clothesBucketName = "myclothes-products"; // 衣服图片bucket

	private OSSService ossService;

	public LoadDataFromOSS(Context context) {
		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(context);
		// Each request is signed by joining method, MD5, content type and date one per line, then
		// the OSS headers followed directly by the resource, and passing that text with the key
		// pair to OSSToolKit.generateToken.
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
					String resource) {
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(OSS_accessKey, OSS_secretKey, content);
			}
		});
		ossService.setGlobalDefaultHostId(OSS_bucketHostId);
	}

	/**
	 * 下载用户头像，key为用户的uid
	 */
	public byte[] getUserAvatar(String uid) {
		return getData(OSS_avatarBucketName, uid);
	}

	/**
	 * 下载首页衣服图片，key为图片在OSS中的名称
	 */
	public byte[] getFirstPageClothes(String imagename) {
		return getData(OSS_clothesBucketName, imagename);
	}

	private byte[] getData(String bucketName, String key) {
		OSSBucket bucket = ossService.getOssBucket(bucketName);
		OSSData ossData = ossService.getOssData(bucket, key);
		try {
			// A null return marks a failed download, so callers must check for it before decoding
			// the bytes.
			return ossData.get();
		} catch (OSSException e) {
			DebugUtils.printLogD("LoadDataFromOSS", key + ": " + e.getMessage());
			return null;
		}
	}
}
