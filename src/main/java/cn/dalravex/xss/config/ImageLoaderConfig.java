/*
 * Builds a Universal Image Loader configuration. It picks a disk cache directory, external
 * /MyClothes/bigicon when storage is mounted or the app cache dir otherwise, and creates it. It
 * sets default display options: memory and disk caching, RGB_565 decoding and a 100 ms delay
 * before loading. An LRU disk cache is opened there, or an unlimited one if that fails, and
 * everything goes into the returned configuration.
 */
package cn.dalravex.xss.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

public class ImageLoaderConfig {

	/**
	 * Reassigned on every call to the directory chosen for that call.
	 */
	private static File file_local = null;

	public static ImageLoaderConfiguration getImageLoaderConfig(Context context) {

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			file_local = new File(Environment.getExternalStorageDirectory(),
					"/MyClothes/bigicon");

		} else {
			// 没有外部存储时使用应用缓存目录
			file_local = new File(context.getCacheDir(), "/bigicon");
		}

		if (!file_local.exists()) {
			// 此处一定要调用mkdirs()方法
			file_local.mkdirs();
		}

		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving decoded bitmap
		// memory.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).
						// 内存缓存
						bitmapConfig(Bitmap.Config.RGB_565).// 设置图片的解码类型
						cacheOnDisk(true).// 设置下载的图片是否缓存在SD卡中
						delayBeforeLoading(100). // 设置加载图片前的延时
						build();

		// 硬盘缓存：file_local中最多50M、100个文件；打不开时像库的默认做法一样退回不限大小的缓存
		DiskCache discCache;
		try {
			// Limits are 52,428,800 bytes (50 * 1024 * 1024) and 100 files, with MD5-hashed file
			// names and no reserve directory.
			discCache = new LruDiskCache(file_local, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
		} catch (IOException e) {
			// The fallback uses the same directory with no limit on size or file count.
			discCache = new UnlimitedDiskCache(file_local);
		}

		// The memory cache is an LRU holding up to 5,242,880 bytes (5 * 1024 * 1024). The disk
		// cache built above is passed in as the disc cache.
		final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.denyCacheImageMultipleSizesInMemory()
				// 不在内存中缓存同一URL的多种尺寸
				.threadPoolSize(3) // 拉取线程池大小
				.threadPriority(3) // 线程优先级
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.
				// 设置是否从内存中缓存同一URL的多张图片
				denyCacheImageMultipleSizesInMemory()
				// 设置内存缓存
				.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
				// 设置内存缓存大小
				.memoryCacheSize(5 * 1024 * 1024)
				// 设置内存缓存的占比
				.memoryCacheSizePercentage(13)
				// 设置硬盘缓存空间大小，默认为无限大
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 缓存的文件数量
				.discCache(discCache)
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(defaultOptions)
				.writeDebugLogs()
				.build();
		return config;
	}

}
