/*
 * Describes one cached bundle: where it came from (url, version, name), where it lives on disk
 * (directory, file name, full path, temp path), plus a checksum and an extra string. Callers fill
 * the fields through setters, then isCached checks the file system to decide whether a usable copy
 * exists, unless a registered patch supplies the answer instead.
 */
package com.sankuai.waimai.mach.manager.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.utils.NodeUtils;

import java.io.File;

public class MachCacheInfo {
    /**
     * Patch hook handed to PatchProxy in isCached to decide whether a patched implementation
     * answers in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public String version;
    public String name;
    public String dirPath;
    public String fileName;
    public String filePath;
    public String tempPath;
    public String checksum;
    public String extra;

    public String getUrl() {
        return this.url;
    }

    public String getVersion() {
        return this.version;
    }

    public String getName() {
        return this.name;
    }

    public String getDirPath() {
        return this.dirPath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getTempPath() {
        return this.tempPath;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setDirPath(String str) {
        this.dirPath = str;
    }

    public void setFileName(String str) {
        this.fileName = str;
    }

    public void setChecksum(String str) {
        this.checksum = str;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public void setFilePath(String str) {
        this.filePath = str;
    }

    public void setTempPath(String str) {
        this.tempPath = str;
    }

    // The temp file is only consulted when the main file is missing or not a regular file.
    public boolean isCached() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7840578)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7840578)).booleanValue();
        }
        if (!NodeUtils.isEmpty(this.filePath)) {
            File file2 = new File(this.filePath);
            // If the main file exists as a regular file, its length alone decides the result; for
            // example a zero-byte file at filePath returns false even when tempPath holds a
            // non-empty file.
            if (file2.exists() && file2.isFile()) {
                return file2.length() > 0;
            }
        }
        // The fallback applies the same existence, regular-file and non-empty test to the temp
        // path.
        if (!NodeUtils.isEmpty(this.tempPath)) {
            File file = new File(this.tempPath);
            return file.exists() && file.isFile() && file.length() > 0;
        }
        return false;
    }
}
