/*
 * Checks the image cache settings that the app's Fresco and Universal Image Loader config builders
 * return. One test clears Fresco's cached static config by reflection so the builder must build a
 * new one; the other fills the loader's disk cache past its limit and counts the files left.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;

import cn.dalravex.xss.config.FrescoConfig;
import cn.dalravex.xss.config.ImageLoaderConfig;

/** The image caches the application sets up (FrescoConfig, ImageLoaderConfig). */
public class ImageCacheConfigTest extends HomeAppTest {

    /** Finds 22 and 58: the built config is the configured one, and its memory cache holds images. */
    @Test
    public void frescoUsesItsConfiguredCaches() throws Exception {
        // Clears the static config that an earlier call may have built, so the call below runs the
        // builder again.
        Field built = FrescoConfig.class.getDeclaredField("sImagePipelineConfig");
        built.setAccessible(true);
        built.set(null, null);
        ImagePipelineConfig config = FrescoConfig.getImagePipelineConfig(app());

        // The main disk cache must use this directory name.
        assertEquals("image_resouce_cache", config.getMainDiskCacheConfig().getBaseDirectoryName());
        MemoryCacheParams params = config.getBitmapMemoryCacheParamsSupplier().get();
        // The bitmap memory cache must hold more than one entry and allow entries larger than 1
        // MiB (1,048,576 bytes).
        assertTrue(params.maxCacheEntries > 1 && params.maxCacheEntrySize > 1024 * 1024);
    }

    /** Find 88: the disk cache keeps to its file count (100). */
    @Test
    public void imageLoaderDiskCacheKeepsItsLimit() throws Exception {
        ImageLoaderConfiguration config = ImageLoaderConfig.getImageLoaderConfig(app());
        // The disk cache is a private field of ImageLoaderConfiguration, so it is read by
        // reflection.
        Field field = ImageLoaderConfiguration.class.getDeclaredField("diskCache");
        field.setAccessible(true);
        DiskCache cache = (DiskCache) field.get(config);
        // 150 saves, 50 over the limit of 100, with a distinct URL for each so every save is a new
        // key.
        for (int i = 0; i < 150; i++) {
            cache.save("http://images.example/limit-" + i + ".png", new ByteArrayInputStream(new byte[16]), null);
        }
        File dir = cache.getDirectory();
        // Closes the cache before the count so pending writes are done.
        cache.close();

        int files = 0;
        // Counts plain files only; subdirectories are not cache entries.
        for (File f : dir.listFiles()) {
            if (f.isFile()) files++;
        }
        // Allows up to 103 files, three over the limit of 100, before failing.
        assertTrue("files: " + files, files <= 103);
    }
}
