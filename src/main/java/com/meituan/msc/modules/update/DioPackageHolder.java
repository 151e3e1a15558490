/*
 * Pairs a package file with optional package metadata and the path it came from, and resolves a
 * file name from whichever of the two is present. Each constructor and method first asks
 * PatchProxy whether the shared redirect accepts the call, and if it does, hands the arguments to
 * it and skips its own body.
 */
package com.meituan.msc.modules.update;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DioPackageHolder {
    /**
     * Shared by every instance; when it is set and accepts a call, that call's body is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public DioFile dioFile;
    public PackageInfoWrapper packageInfo;
    public String sourcePath;

    /**
     * Leaves packageInfo and sourcePath null, so getFileName falls back to the file's own name.
     */
    public DioPackageHolder(DioFile dioFile) {
        if (PatchProxy.isSupport(new Object[]{dioFile}, this, changeQuickRedirect, 5125778)) {
            PatchProxy.accessDispatch(new Object[]{dioFile}, this, changeQuickRedirect, 5125778);
        } else {
            this.dioFile = dioFile;
        }
    }

    /**
     * Metadata wins over the file: a holder built with both reports the metadata's file name. The
     * result is null when both fields are null.
     */
    public String getFileName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3553096)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3553096);
        }
        if (this.packageInfo != null) {
            return this.packageInfo.getFileName();
        }
        if (this.dioFile != null) {
            return this.dioFile.getName();
        }
        return null;
    }

    public DioPackageHolder(PackageInfoWrapper packageInfoWrapper, DioFile dioFile, String sourcePath) {
        if (PatchProxy.isSupport(new Object[]{packageInfoWrapper, dioFile, sourcePath}, this, changeQuickRedirect, 13215811)) {
            PatchProxy.accessDispatch(new Object[]{packageInfoWrapper, dioFile, sourcePath}, this, changeQuickRedirect, 13215811);
            return;
        }
        this.packageInfo = packageInfoWrapper;
        this.dioFile = dioFile;
        this.sourcePath = sourcePath;
    }
}
