/*
 * Holds one cached item: its key, stored bytes, a timestamp and an etag string. The constructor
 * sets them all, and they stay public and mutable.
 */
package com.dianping.babel.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 缓存key
    public String key;
    // 缓存数据
    public byte[] data;
    // 时间戳
    public long timestamp;
    public String etag;

    /**
     * Keeps references as given, so the data array is shared with the caller rather than copied.
     */
    public CacheEntry(String key, byte[] data, long timestamp, String etag) {
        Object[] objArr = {key, data, new Long(timestamp), etag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11935307)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11935307);
            return;
        }
        this.key = key;
        this.data = data;
        this.timestamp = timestamp;
        this.etag = etag;
    }
}
