/*
 * Holds the parameters for one download: source URL, target file, extra headers and tags, plus
 * flags for resuming, network type and forcing, and a business label. Both constructors derive the
 * integer id from the URL and the file's absolute path, so two requests for the same URL and
 * target share an id. addHeader validates headers before storing them, while tags are only
 * collected. Callers read both back through the getters.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 下载请求相关参数
 */
public class DownloadRequest {

    /**
     * Passed to every PatchProxy check below. When isSupport returns true, the arguments go to
     * accessDispatch and the method's own body is skipped, which in the constructors also leaves
     * headers and tags null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public File file;
    /**
     * Computed once in the constructor, so reassigning url or file later does not change it.
     */
    public int id;
    public boolean enableBreakPoint;
    public NetworkType networkType;
    public boolean forceDownload;
    public String business;
    /**
     * LinkedHashMap keeps headers in the order they were added, and adding a name again replaces
     * its value in place.
     */
    public Map<String, String> headers;
    /**
     * HashSet, so adding the same tag twice keeps one copy.
     */
    public Set<String> tags;

    /**
     * url and file must be non-null, because computeId dereferences both. This form leaves
     * enableBreakPoint false.
     */
    public DownloadRequest(String url, File file) {
        if (PatchProxy.isSupport(new Object[]{url, file}, this, changeQuickRedirect, 2453010)) {
            PatchProxy.accessDispatch(new Object[]{url, file}, this, changeQuickRedirect, 2453010);
            return;
        }
        headers = new LinkedHashMap();
        tags = new HashSet();
        forceDownload = false;
        this.url = url;
        this.file = file;
        this.id = computeId();
        this.enableBreakPoint = false;
    }

    public DownloadRequest(String url, File file, boolean enableBreakPoint) {
        if (PatchProxy.isSupport(new Object[]{url, file, new Byte(enableBreakPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5355351)) {
            PatchProxy.accessDispatch(new Object[]{url, file, new Byte(enableBreakPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5355351);
            return;
        }
        headers = new LinkedHashMap();
        tags = new HashSet();
        forceDownload = false;
        this.url = url;
        this.file = file;
        this.id = computeId();
        this.enableBreakPoint = enableBreakPoint;
    }

    public void addHeader(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 7166234)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, 7166234);
            return;
        }
        // Validation runs first, so an invalid pair throws and the map is left unchanged.
        checkHeader(name, value);
        headers.put(name, value);
    }

    /**
     * Accepts only characters 32 to 126 in both name and value. Control characters, DEL and
     * anything beyond ASCII throw IllegalArgumentException, and the message names the index of the
     * bad character.
     */
    public final void checkHeader(String name, String value) {
        char c;
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 1170478)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, 1170478);
            return;
        }
        // A null name fails with NullPointerException before the empty check, and the value is
        // checked only after the whole name passes.
        Objects.requireNonNull(name, "name == null");
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        int length = name.length();
        for (int i = 0; i < length; i++) {
            c = name.charAt(i);
            // Example: a name with a tab at index 1 gives the message "Unexpected char 0x09 at 1
            // in header name", because %#04x pads the char code 9 to four characters including the
            // 0x prefix.
            if (c <= 31 || c >= 127) {
                throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", new Object[]{Integer.valueOf(c), Integer.valueOf(i), name}));
            }
        }
        Objects.requireNonNull(value, "value == null");
        int valueLength = value.length();
        // An empty value passes, since the loop never runs.
        for (int i2 = 0; i2 < valueLength; i2++) {
            c = value.charAt(i2);
            if (c <= 31 || c >= 127) {
                throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in %s value: %s", new Object[]{Integer.valueOf(c), Integer.valueOf(i2), name, value}));
            }
        }
    }

    public DownloadRequest addTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, 2548542)) {
            return (DownloadRequest) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, 2548542);
        }
        tags.add(tag);
        return this;
    }

    public File getFile() {
        return file;
    }

    public Set<String> getTags() {
        return tags;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public final int computeId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5237466)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5237466)).intValue();
        }
        // int arithmetic wraps on overflow. For example, hash values 1 and 2 give 1*31+2 = 33, and
        // different url and path pairs can produce the same id.
        return (url.hashCode() * 31) + file.getAbsolutePath().hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5228681)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5228681);
        }
        return "Request{url='" + url +
                "', file=" + file +
                ", id=" + id +
                ", headers=" + headers +
                ", enableBreakPoint=" + enableBreakPoint +
                ", networkType=" + networkType +
                ", forceDownload=" + forceDownload +
                ", business='" + business + "'}";
    }
}
