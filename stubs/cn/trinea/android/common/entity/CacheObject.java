// Stands in for trinea-android-common's (cn.trinea.android.common) CacheObject, which no registry
// serves: one cached value.
package cn.trinea.android.common.entity;

public class CacheObject<V> {

    protected V data;

    public CacheObject(V data) {
        this.data = data;
    }

    public V getData() {
        return data;
    }
}
