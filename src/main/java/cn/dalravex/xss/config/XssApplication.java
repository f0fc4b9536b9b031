/*
 * Runs once at process start to set up both image loaders from their config classes, the screen
 * helper, the local JSON cache, and the SMS, sharing and chat services. Anything the activities
 * use from these, such as DBOperation or ScreenManager's static methods, depends on this having
 * run first.
 */
package cn.dalravex.xss.config;

import android.app.Application;

import cn.dalravex.xss.database.DBOperation;
import cn.dalravex.xss.util.ScreenManager;
import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

/**
 * 应用启动时初始化图片加载（Fresco、ImageLoader）、屏幕参数和各第三方服务
 */
public class XssApplication extends Application {

	private static String SMS_APPKEY = "YOUR_SMSSDK_APP_KEY"; // 短信验证的APPKEY
	private static String SMS_APPSECRET = "YOUR_SMSSDK_APP_SECRET"; // 短信验证的APPSECRET

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this, FrescoConfig.getImagePipelineConfig(this));
		ImageLoader.getInstance().init(ImageLoaderConfig.getImageLoaderConfig(this));
		// ScreenManager的静态方法依赖这里保存的context
		new ScreenManager(this);
		// 贴图等数据的本地缓存
		DBOperation.init(this);
		SMSSDK.initSDK(this, SMS_APPKEY, SMS_APPSECRET);
		ShareSDK.initSDK(this);
		RongIM.init(this);
	}
}
