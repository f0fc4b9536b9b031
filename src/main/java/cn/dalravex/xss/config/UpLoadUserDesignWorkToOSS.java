/*
 * Uploads four images of a user's work (clothes front and back, design front and back) to one OSS
 * bucket and reports each outcome to a delegate. The public upload methods check per-image success
 * flags and start a background upload only for images not yet confirmed. Each upload runs through
 * a private method that sets up the OSS service, signs requests with the key pair fields and names
 * the object by the given image name. Upload callbacks post a Message whose what code the Handler
 * turns into flag updates and delegate calls. Construct the instance on a thread with a Looper,
 * and set the delegate before any upload can finish.
 */
package cn.dalravex.xss.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.util.OSSToolKit;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 上传用户自己在OSS上的信息，用到handler，最多只在类被实例化出来的Activity中使用，其它地方不推荐使用
 */
public class UpLoadUserDesignWorkToOSS {

	/**
	 * Receives every result from handleMessage, which calls it without a null check, so it must be
	 * set through setUpLoadUserDesignWorkToOSSDelegate before the first upload completes or fails.
	 */
	private UpLoadUserDesignWorkToOSSDelegate mDelegate;
	private Context context;
	/**
	 * Object names for the four images in the bucket, used as the key passed to getOssFile.
	 */
	private String clothesFront;
	private String clothesBack;
	private String designFront;
	private String designBack;
	/**
	 * Local file paths of the same four images, handed to setUploadFilePath.
	 */
	private String clothesFront_path;
	private String clothesBack_path;
	private String designFront_path;
	private String designBack_path;
	private int progress;
	/**
	 * Key pair and host settings read by every upload method: the two keys sign each request in
	 * generateToken, and the host id and bucket name choose where the objects go.
	 */
	private String OSS_accessKey = "YOUR_OSS_ACCESS_KEY";// 你的appid
	private String OSS_secretKey = "YOUR_OSS_SECRET_KEY";// 你的密钥
	private String OSS_bucketHostId = "oss-cn-shenzhen.aliyuncs.com"; // 你的阿里云关联城市
	private String OSS_clothesBucketName = "myclothes-products"; // 你的bucket名字

	/**
	 * Sent only by the public upload methods, when the flags already show that side (or all four
	 * images) uploaded; a finishing upload never posts these by itself.
	 */
	private final static int F_ALL_FINISH = 6;
	private final static int B_ALL_FINISH = 7;
	private final static int ALL_FINISH = 8;

	/**
	 * Posted by onSuccess of each upload; each failure code below is the negation of the matching
	 * success code, e.g. clothes back 11 and -11.
	 */
	private final static int UP_LOAD_CF_SUCCESS = 10;
	private final static int UP_LOAD_CB_SUCCESS = 11;
	private final static int UP_LOAD_DF_SUCCESS = 12;
	private final static int UP_LOAD_DB_SUCCESS = 13;
	private final static int UP_LOAD_CF_FAIL = -10;
	private final static int UP_LOAD_CB_FAIL = -11;
	private final static int UP_LOAD_DF_FAIL = -12;
	private final static int UP_LOAD_DB_FAIL = -13;
	/**
	 * Written only in handleMessage when a success message arrives; once true, that image is
	 * skipped by later upload calls, and nothing in this class resets them.
	 */
	private boolean cfIsLoaded = false;
	private boolean cbIsloaded = false;
	private boolean dfIsloaded = false;
	private boolean dbIsLoaded = false;
	/**
	 * Set when the matching failure message arrives; the upload methods check only the success
	 * flags, so a failed image is uploaded again on the next call.
	 */
	private boolean cfIsLoaded_failed = false;
	private boolean cbIsloaded_failed = false;
	private boolean dfIsloaded_failed = false;
	private boolean dbIsLoaded_failed = false;
	
	/**
	 * Grows by one true per success message and is passed itself, not a copy, to
	 * updateUploadStatus, so its size tells how many success messages have arrived; after the
	 * clothes front and design front succeed it holds [true, true].
	 */
	private List<Boolean> loadingSuccessResult= new ArrayList<Boolean>();

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this object; handleMessage, with every flag write and delegate call, runs there rather than
	 * where the SDK callbacks run.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UP_LOAD_CF_FAIL:
				cfIsLoaded_failed = true;
				mDelegate.updateErrorMessage("作品正面" + "图片上传失败");
				break;
			case UP_LOAD_CB_FAIL:
				cbIsloaded_failed = true;
				mDelegate.updateErrorMessage("作品背面" + "图片上传失败");
				break;
			case UP_LOAD_DF_FAIL:
				dfIsloaded_failed = true;
				mDelegate.updateErrorMessage("设计正面" + "图片上传失败");
				break;
			case UP_LOAD_DB_FAIL:
				dbIsLoaded_failed = true;
				mDelegate.updateErrorMessage("设计背面" + "图片上传失败");
				break;
			// Each success case sets its flag, appends to the shared list and reports with result
			// true; the four cases differ only in flag and message text.
			case UP_LOAD_CF_SUCCESS:
				cfIsLoaded = true;
				loadingSuccessResult.add(cfIsLoaded);
				mDelegate.updateUploadStatus(loadingSuccessResult, "作品正面" + "图片上传完毕", true);
				break;
			case UP_LOAD_CB_SUCCESS:
				cbIsloaded = true;
				loadingSuccessResult.add(cbIsloaded);
				mDelegate.updateUploadStatus(loadingSuccessResult, "作品背面" + "图片上传完毕", true);
				break;
			case UP_LOAD_DF_SUCCESS:
				dfIsloaded = true;
				loadingSuccessResult.add(dfIsloaded);
				mDelegate.updateUploadStatus(loadingSuccessResult, "设计正面" + "图片上传完毕", true);
				break;
			case UP_LOAD_DB_SUCCESS:
				dbIsLoaded = true;
				loadingSuccessResult.add(dbIsLoaded);
				mDelegate.updateUploadStatus(loadingSuccessResult, "设计背面" + "图片上传完毕", true);
				break;
			// These three only report the current list again with a side-level message and change
			// no state.
			case F_ALL_FINISH:
				mDelegate.updateUploadStatus(loadingSuccessResult, "正面衣服已上传", true);
				break;
			case B_ALL_FINISH:
				mDelegate.updateUploadStatus(loadingSuccessResult, "背面衣服已上传", true);
				break;
			case ALL_FINISH:
				mDelegate.updateUploadStatus(loadingSuccessResult, "全部衣服已上传", true);
				break;
			}
		}
	};

	/**
	 * cF, cB, dF and dB are object names and the *_path arguments their local files; nothing
	 * uploads until one of the public upload methods is called.
	 */
	public UpLoadUserDesignWorkToOSS(Context context, String cF,
			String cB, String dF, String dB, String cF_path, String cB_path, String dF_path, String dB_path) {
		this.context = context;
		this.clothesFront = cF;
		this.clothesBack = cB;
		this.designFront = dF;
		this.designBack = dB;
		this.clothesFront_path = cF_path;
		this.clothesBack_path = cB_path;
		this.designFront_path = dF_path;
		this.designBack_path = dB_path;
	}

	/**
	 * On a first call neither front flag is set, so both front uploads start and no finish message
	 * is sent; a call after both successes sends only F_ALL_FINISH.
	 */
	public void uploadFrontSide() {
		if (cfIsLoaded && dfIsloaded) {
			Message msg = handler.obtainMessage();
			msg.what = F_ALL_FINISH;
			handler.sendMessage(msg);
		}
		// Each image is checked on its own, so if only the clothes front succeeded earlier, just
		// the design front upload starts.
		if (!cfIsLoaded) {
			updateClothesFront(clothesFront, clothesFront_path);
		}
		if (!dfIsloaded) {
			updateDesignFront(designFront, designFront_path);
		}
	}

	/**
	 * Same steps as uploadFrontSide for the clothes back and design back, ending in B_ALL_FINISH.
	 */
	public void uploadBackSide() {
		if (cbIsloaded && dbIsLoaded) {
			Message msg = handler.obtainMessage();
			msg.what = B_ALL_FINISH;
			handler.sendMessage(msg);
		}
		if (!cbIsloaded) {
			updateClothesBack(clothesBack, clothesBack_path);
		}
		if (!dbIsLoaded) {
			updateDesignBack(designBack, designBack_path);
		}
	}

	/**
	 * Sends ALL_FINISH only when all four flags are set; otherwise it runs both side methods, so
	 * with the front done and the back not, the call sends F_ALL_FINISH and starts the two back
	 * uploads.
	 */
	public void uploadBothSize() {
		if (cbIsloaded && dbIsLoaded && cfIsLoaded && dfIsloaded) {
			Message msg = handler.obtainMessage();
			msg.what = ALL_FINISH;
			handler.sendMessage(msg);
		}else{
			uploadFrontSide();
			uploadBackSide();
		}
	}

	
	/**
	 * Uploads the clothes back image; the three other private methods repeat these steps and
	 * differ only in the content type string and the message codes they post.
	 */
	private void updateClothesBack(String imagename, String imagepath) {
		//Create ossService
		OSSService ossService = OSSServiceProvider.getService();
		// Every upload call reconfigures the service returned by OSSServiceProvider with the same
		// context, token generator and host before getting the bucket.
		ossService.setApplicationContext(context);
		// set accessKey Id
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5,
					String type, String date, String ossHeaders,
					String resource) {
				// Builds the text to sign from the request parts, the first four each followed by
				// a newline and the headers joined directly to the resource, then signs it with
				// the key pair through OSSToolKit.
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n"
						+ date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(OSS_accessKey, OSS_secretKey,
						content);
			}
		});

		// bucket数据所在的城市，这是属于阿里云的一个参数
		ossService.setGlobalDefaultHostId(OSS_bucketHostId);
		// bucket的名字
		OSSBucket bucket = ossService.getOssBucket(OSS_clothesBucketName);
		// OSSFile代表上传至Bucket下的每一个文件，如果文件不存在，则创建，如果已存在，则修改
		OSSFile ossFile = ossService.getOssFile(bucket, imagename);
		try {
			// The second argument is the content type: jpg here, png for both design images and
			// image for the clothes front. Any exception is caught and dropped, so the upload
			// below still runs.
			ossFile.setUploadFilePath(imagepath, "jpg");
		} catch (Exception e) {
		}
		ossFile.enableUploadCheckMd5sum();


		ossFile.uploadInBackground(new SaveCallback() {
			// Obtained once when the callback is built, on the calling thread; whichever of
			// onFailure or onSuccess runs sets its what code and sends it to the Handler.
			Message msg = handler.obtainMessage();
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				msg.what = UP_LOAD_CB_FAIL;
				handler.sendMessage(msg);
			}

			// Progress is ignored, so the delegate hears only the final outcome of each upload.
			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {}

			@Override
			public void onSuccess(String objectKey) {
				msg.what = UP_LOAD_CB_SUCCESS;
				handler.sendMessage(msg);
			}
		});
	}

	private void updateDesignFront(String imagename, String imagepath) {
		//Create ossService
		OSSService ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(context);
		// set accessKey Id
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5,
					String type, String date, String ossHeaders,
					String resource) {
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n"
						+ date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(OSS_accessKey, OSS_secretKey,
						content);
			}
		});

		// bucket数据所在的城市，这是属于阿里云的一个参数
		ossService.setGlobalDefaultHostId(OSS_bucketHostId);
		// bucket的名字
		OSSBucket bucket = ossService.getOssBucket(OSS_clothesBucketName);
		// OSSFile代表上传至Bucket下的每一个文件，如果文件不存在，则创建，如果已存在，则修改
		OSSFile ossFile = ossService.getOssFile(bucket, imagename);
		try {
			ossFile.setUploadFilePath(imagepath, "png");
		} catch (Exception e) {
		}
		ossFile.enableUploadCheckMd5sum();


		ossFile.uploadInBackground(new SaveCallback() {
			Message msg = handler.obtainMessage();
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				msg.what = UP_LOAD_DF_FAIL;
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {}

			@Override
			public void onSuccess(String objectKey) {
				msg.what = UP_LOAD_DF_SUCCESS;
				handler.sendMessage(msg);
			}
		});
	 }

	private void updateDesignBack(String imagename, String imagepath) {
		//Create ossService
		OSSService ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(context);
		// set accessKey Id
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5,
					String type, String date, String ossHeaders,
					String resource) {
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n"
						+ date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(OSS_accessKey, OSS_secretKey,
						content);
			}
		});

		// bucket数据所在的城市，这是属于阿里云的一个参数
		ossService.setGlobalDefaultHostId(OSS_bucketHostId);
		// bucket的名字
		OSSBucket bucket = ossService.getOssBucket(OSS_clothesBucketName);
		// OSSFile代表上传至Bucket下的每一个文件，如果文件不存在，则创建，如果已存在，则修改
		OSSFile ossFile = ossService.getOssFile(bucket, imagename);
		try {
			ossFile.setUploadFilePath(imagepath, "png");
		} catch (Exception e) {
		}
		ossFile.enableUploadCheckMd5sum();

		ossFile.uploadInBackground(new SaveCallback() {
			Message msg = handler.obtainMessage();
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				msg.what = UP_LOAD_DB_FAIL;
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {}

			@Override
			public void onSuccess(String objectKey) {
				msg.what = UP_LOAD_DB_SUCCESS;
				handler.sendMessage(msg);
			}
		});
	}

	private void updateClothesFront(String imagename, String imagepath) {
		//Create ossService
		OSSService ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(context);
		// set accessKey Id
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5,
					String type, String date, String ossHeaders,
					String resource) {
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n"
						+ date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(OSS_accessKey, OSS_secretKey,
						content);
			}
		});

		// bucket数据所在的城市，这是属于阿里云的一个参数
		ossService.setGlobalDefaultHostId(OSS_bucketHostId);
		// bucket的名字
		OSSBucket bucket = ossService.getOssBucket(OSS_clothesBucketName);
		// OSSFile代表上传至Bucket下的每一个文件，如果文件不存在，则创建，如果已存在，则修改
		OSSFile ossFile = ossService.getOssFile(bucket, imagename);
		try {
			ossFile.setUploadFilePath(imagepath, "image");
		} catch (Exception e) {
		}
		ossFile.enableUploadCheckMd5sum();


		ossFile.uploadInBackground(new SaveCallback() {
			Message msg = handler.obtainMessage();
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				msg.what = UP_LOAD_CF_FAIL;
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {}

			@Override
			public void onSuccess(String objectKey) {
				msg.what = UP_LOAD_CF_SUCCESS;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Replaces any earlier delegate; results go to whatever delegate is set when each message is
	 * handled, so call this before starting uploads.
	 */
	public void setUpLoadUserDesignWorkToOSSDelegate(UpLoadUserDesignWorkToOSSDelegate _Delegate) {
		mDelegate = _Delegate;
	}

	/**
	 * Called from handleMessage on the constructing thread: updateUploadStatus for successes and
	 * finish messages, updateErrorMessage with a text naming the failed image.
	 */
	public interface UpLoadUserDesignWorkToOSSDelegate {

		/**
		 * loadingSuccess_Status is the live list kept by the uploader, so it keeps growing after
		 * the call; every call in this class passes result as true.
		 */
		public void updateUploadStatus(List<Boolean> loadingSuccess_Status, String message, boolean result);

		public void updateErrorMessage(String errorMessage);
	}

}
