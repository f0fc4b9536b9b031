// Stands in for trinea-android-common's (cn.trinea.android.common) PreloadDataCache, which no
// registry serves: a memory cache (least recently used out first) whose misses are filled by the
// OnGetDataListener.
package cn.trinea.android.common.service.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.trinea.android.common.entity.CacheObject;

public class PreloadDataCache<K, V> {

    public interface OnGetDataListener<K, V> {
        CacheObject<V> onGetData(K key);
    }

    private final int maxSize;
    private final Map<K, CacheObject<V>> cache;
    protected OnGetDataListener<K, V> onGetDataListener;

    public PreloadDataCache(final int maxSize) {
        this.maxSize = maxSize;
        cache = new LinkedHashMap<K, CacheObject<V>>(16, .75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, CacheObject<V>> eldest) {
                return size() > PreloadDataCache.this.maxSize;
            }
        };
    }

    public void setOnGetDataListener(OnGetDataListener<K, V> onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    protected synchronized CacheObject<V> getFromCache(K key) {
        return cache.get(key);
    }

    /** Loads the value through the listener (on the calling thread) and keeps it when there is one. */
    protected CacheObject<V> load(K key) {
        CacheObject<V> object = onGetDataListener == null ? null : onGetDataListener.onGetData(key);
        if (object != null && object.getData() != null) {
            synchronized (this) {
                cache.put(key, object);
            }
        }
        return object;
    }
}
