/*
 * Builds the Fresco image pipeline configuration on the OkHttp client from HttpUtil. Memory-cache
 * limits depend on the API level and the device memory class. Two disk caches are set up, a main
 * one and one for small images, under external storage or the app cache dir.
 * getImagePipelineConfig picks and creates the directories on each call but builds the config only
 * once, keeping it in a static. It must set mcontext before configureCaches runs, because
 * getMaxCacheSize reads it.
 */
package cn.dalravex.xss.config;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.dalravex.xss.operation.HttpUtil;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * fresco的配置参数及初始化，参数根据实际情况配置
 *
 */
public class FrescoConfig {

	// 获取最大内存
	private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime()
			.maxMemory();
	// 设置图文缓存的大小为程序最大可用内存的1/4
	public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

	/** 内部磁盘分配空间调整相关 */
	// 磁盘缓存文件储存路径
	private static final String IMAGE_PIPELINE_CACHE_DIR = "image_resouce_cache";
	/**
	 * Directory name of the small-image disk cache, created under file_phone.
	 */
	private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "image_resouce_small_cache";
	// 磁盘缓存空间大小 (50M)
	public static final int MAX_DISK_CACHE_SIZE = 50 * ByteConstants.MB;

	// 低磁盘空间下最小缓存空间(10M)
	public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * ByteConstants.MB;
	// 低磁盘空间下最大的缓存空间(30M)
	public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * ByteConstants.MB;

	// 设置专门的保存小文件的磁盘缓存配置参数的最大大小，超过该大小的图片将被保存至主存储磁盘缓存中(200M)
	public static final int MAX_SMALL_DISK_CACHE_SIZE = 200 * ByteConstants.MB;
	// 低磁盘空间下最小缓存空间(5M)
	public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5
			* ByteConstants.MB;
	// 低磁盘空间下最大的缓存空间(10M)
	public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10
			* ByteConstants.MB;
	// 使用ImagePipelineConfig能够用来更高级的图片运行时管理，ImagePipelineConfig 更多的是一种工厂工具。
	// 它创建了一个DiskCacheConfig对象和一个 ImagePipeline对象。
	private static ImagePipelineConfig sImagePipelineConfig;

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private FrescoConfig() {
	}

	/**
	 * Supplies the client handed to OkHttpImagePipelineConfigFactory.
	 */
	private static HttpUtil httpUtil = new HttpUtil();

	/**
	 * Base directories of the main and small disk caches. They are reassigned on each
	 * getImagePipelineConfig call, but the cached config keeps those of the first build.
	 */
	private static File file_local = null;
	private static File file_phone = null;
	/**
	 * Set by getImagePipelineConfig and read by getMaxCacheSize to reach ActivityManager.
	 */
	private static Context mcontext = null;

	public static ImagePipelineConfig getImagePipelineConfig(Context context) {

		mcontext = context;

		// Uses external storage only when its state is MEDIA_MOUNTED; otherwise both directories
		// sit under context.getCacheDir().
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			file_local = new File(Environment.getExternalStorageDirectory(),
					"/MyClothes/bigicon");

			// 默认图片加载到手机储存空间
			file_phone = new File(Environment.getExternalStorageDirectory(),
					"/MyClothes/smallicon");
		} else {
			// 没有外部存储时使用应用缓存目录
			file_local = new File(context.getCacheDir(), "/bigicon");
			file_phone = new File(context.getCacheDir(), "/smallicon");
		}

		if (!file_local.exists()) {
			// 此处一定要调用mkdirs()方法
			file_local.mkdirs();
		}

		if (!file_phone.exists()) {
			// 此处一定要调用mkdirs()方法
			file_phone.mkdirs();
		}

		// Only the first call builds. Later calls return the same object, even with another
		// context.
		if (sImagePipelineConfig == null) {
			/* 配置内部磁盘分配空间大小, 缓存位置、配置的磁盘文件大小 */
			sImagePipelineConfig = configureCaches(context);
		}
		return sImagePipelineConfig;
	}

	/**
	 * 内存配置信息，使用MemoryCacheParams类来配置内存缓存，bitmapCacheParams来定义主缓存的大小，以及缓存对象数量
	 */
	@SuppressWarnings("unused")
	private static ImagePipelineConfig configureCaches(Context context) {
		final MemoryCacheParams params;
		// From Lollipop up, the cache holds 256 entries and the eviction queue has no size or
		// count limit. Below it, 20 entries, and the queue is capped at MAX_MEMORY_CACHE_SIZE, a
		// quarter of the heap (128 MB heap gives 32 MB).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			params = new MemoryCacheParams(getMaxCacheSize(), // 内存缓存中总图片的最大大小,以字节为单位。
					256, // 内存缓存中图片的最大数量。
					Integer.MAX_VALUE, // 待驱逐区域中总图片的最大大小,以字节为单位。
					Integer.MAX_VALUE, // 待驱逐区域中图片的最大数量。
					Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
		} else {
			params = new MemoryCacheParams(getMaxCacheSize(),
					20,
					MAX_MEMORY_CACHE_SIZE,
					Integer.MAX_VALUE,
					Integer.MAX_VALUE);
		}
		// Returns the same params object on every get; one supplier serves both the bitmap and the
		// encoded memory cache.
		Supplier<MemoryCacheParams> memoryCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
			@Override
			public MemoryCacheParams get() {
				return params;
			}
		};

		// 磁盘缓存配置
		DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
				.setBaseDirectoryPath(file_phone)
				.setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
				.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
				.setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
				.setMaxCacheSizeOnVeryLowDiskSpace(
						MAX_SMALL_DISK_VERYLOW_CACHE_SIZE).build();

		// 主存储缓存，及配置
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
				.setBaseDirectoryPath(file_local)
				.setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR) // 目录名
				.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
				.setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
				.setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
				.build();

		// Both disk caches take MAX_DISK_CACHE_SIZE (50 MB) as their normal limit. On low disk the
		// small cache drops to 10 MB and the main cache to 30 MB; on very low disk, to 5 MB and 10
		// MB.
		ImagePipelineConfig pipelineConfig = OkHttpImagePipelineConfigFactory
				.newBuilder(context, httpUtil.getClient())
				.setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier)
				.setEncodedMemoryCacheParamsSupplier(
						memoryCacheParamsSupplier)
				.setMainDiskCacheConfig(diskCacheConfig)
				.setSmallImageDiskCacheConfig(diskSmallCacheConfig).build();
		return pipelineConfig;
	}

	// 给内存设定一个最大值 超过了就会被回收
	private static int getMaxCacheSize() {
		// 得到活动管理器
		final ActivityManager activityManager = (ActivityManager) mcontext
				.getSystemService(Context.ACTIVITY_SERVICE);

		// 最大分配内存获取方法,单位是M,最大大小和虚拟内存有关系
		final int maxMemory = Math.min(activityManager.getMemoryClass()
				* ByteConstants.MB, Integer.MAX_VALUE);

		// Tiers by memory class. For example, class 48 gives 48 MB, under 64 MB, so 6 MB. Class
		// 192 above Gingerbread gives 192 MB / 4 = 48 MB.
		if (maxMemory < 32 * ByteConstants.MB) {
			return 4 * ByteConstants.MB;
		} else if (maxMemory < 64 * ByteConstants.MB) {
			return 6 * ByteConstants.MB;
		} else {
			// 更低的 API 版本
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
				// Gingerbread and below (API 9 or lower) with 64 MB or more get a fixed 8 MB.
				return 8 * ByteConstants.MB;
			} else {
				// 其余情况使用最大可用空间的1/4
				return maxMemory / 4;
			}
		}
	}

}
