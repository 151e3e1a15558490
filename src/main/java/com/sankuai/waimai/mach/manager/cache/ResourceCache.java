/*
 * Cached resource entry extending BundleResult: the payload bytes plus the metadata describing
 * them, such as name, MIME type, path, md5, headers, compression and preload flags, and the
 * CacheSource it came from. Setters store the given references directly, so the byte array and
 * header map are shared with whoever passed them in.
 */
package com.sankuai.waimai.mach.manager.cache;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class ResourceCache extends BundleResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean compressed;
    public byte[] data;
    public Map<String, Object> headers;
    public String md5;
    public String mimeType;
    public String path;
    public boolean preload;
    public String resourceName;
    public String resourceType;
    public CacheSource source;

    public Map<String, Object> getHeaders() {
        return this.headers;
    }

    public CacheSource getSource() {
        return this.source;
    }

    public boolean isCompressed() {
        return this.compressed;
    }

    public boolean isPreload() {
        return this.preload;
    }

    /**
     * Treats a null array and an empty array alike, so an entry counts as having data only when it
     * holds at least one byte.
     */
    public boolean hasData() {
        return this.data != null && this.data.length > 0;
    }

    public void setResourceName(String str) {
        this.resourceName = str;
    }

    public void setMimeType(String str) {
        this.mimeType = str;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setMd5(String str) {
        this.md5 = str;
    }

    public void setData(byte[] bArr) {
        this.data = bArr;
    }

    public void setCompressed(boolean z) {
        this.compressed = z;
    }

    public void setHeaders(Map<String, Object> map) {
        this.headers = map;
    }

    public void setPreload(boolean z) {
        this.preload = z;
    }

    public void setSource(CacheSource cacheSource) {
        this.source = cacheSource;
    }

    /**
     * Overrides the BundleResult accessor to return this class's own md5 field, which setMd5 sets.
     */
    @Override
    public String getMd5() {
        return this.md5;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getPath() {
        return this.path;
    }

    public byte[] getData() {
        return this.data;
    }
}
