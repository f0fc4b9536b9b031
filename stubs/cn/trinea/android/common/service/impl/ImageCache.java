// Stands in for trinea-android-common's (cn.trinea.android.common) ImageCache, which no registry
// serves: the image cache the adapters use (kept in memory only; the library's second level on
// the SD card is left out).
package cn.trinea.android.common.service.impl;

public class ImageCache extends ImageMemoryCache {
}
