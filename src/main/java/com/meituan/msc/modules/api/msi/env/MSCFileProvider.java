/*
 * Translates between local files under the app's root directory and scheme URLs that name those
 * files, and hands out temp and cache locations, mostly by delegating to the IFileModule that the
 * engine holds. getFilePath turns a local path under the root into a URL built from the app id,
 * and getLocalPath asks the module to go the other way. getTempFilePath chains getTempDir, which
 * wraps getTempPath, with getFilePath. Its result is therefore null unless the temp directory lies
 * under the root.
 */
package com.meituan.msc.modules.api.msi.env;

import android.net.Uri;

import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.provider.ApiProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Adapter that answers file-path questions from the engine's IFileModule. Each method looks the
 * module up again on every call, so no path is cached here. A page names a file of the app's root
 * mscfile://msc_{appId}/{path under the root}.
 */
public class MSCFileProvider implements ApiProvider {
    /**
     * Patch hook checked at the start of the patched methods; when PatchProxy.isSupport accepts a
     * call, the dispatched value is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the IFileModule and the app id; set only by the constructor, and every delegating
     * method reads it again on each call.
     */
    public AppEngine engine;

    public MSCFileProvider(AppEngine engine) {
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect = MSCFileProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7644018)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7644018);
            return;
        }
        this.engine = engine;
    }

    public String getBundlePath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MSCFileProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14177656)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14177656);
        }
        return this.engine.getModule(IFileModule.class).getBundlePath();
    }

    public String getMappedPath(String str, String str2) {
        return null;
    }

    public String getRootFilePath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MSCFileProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4539928)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4539928);
        }
        // Plain concatenation adds no separator, so the result has one between root and suffix
        // only if the root ends with one or the suffix starts with one.
        return this.engine.getModule(IFileModule.class).getAppRootPath() + str;
    }

    public void savePathMapping(String str, String str2) {
    }

    public String getTempPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MSCFileProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1584642)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1584642);
        }
        return this.engine.getModule(IFileModule.class).getTempPath();
    }

    public String getFileName(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = MSCFileProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2990187)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2990187);
        }
        // Type 0 marks a temporary name, so "a.png" with type 0 becomes "tmp_a.png"; any other
        // type returns the name unchanged.
        if (i == 0) {
            return "tmp_" + str;
        }
        return str;
    }

    public String readFile(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MSCFileProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1517995)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1517995);
        }
        return this.engine.getModule(IFileModule.class).readFile(str);
    }

    public boolean isProtectedPath(String str) {
        return false;
    }

    public File getCacheDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MSCFileProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12599422)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12599422);
        }
        return this.engine.getModule(IFileModule.class).getCacheDir();
    }

    public boolean isExternalPath(String str) {
        return false;
    }

    @Override
    public File getTempDir() {
        return new File(getTempPath());
    }

    @Override
    public String getRootPath() {
        // An empty suffix yields the module's root path exactly as the module reports it.
        return getRootFilePath("");
    }

    @Override
    public String getLegacyRootPath() {
        return getRootPath();
    }

    @Override
    public String createTempFileName(String name, int type) {
        return getFileName(name, type);
    }

    @Override
    public String getTempFilePath(String name) {
        // The temp file is converted to a URL only when the temp directory sits under the root;
        // otherwise getFilePath returns null.
        return getFilePath(new File(getTempDir(), name).getPath());
    }

    @Override
    public String getLocalPath(String path) {
        IFileModule fileModule = this.engine.getModule(IFileModule.class);
        // A null path, or a scheme the module cannot handle, gives null rather than a local path.
        return path != null && fileModule.canHandleScheme(Uri.parse(path).getScheme()) ? fileModule.toLocalPath(path) : null;
    }

    @Override
    public String getFilePath(String localPath) {
        // File.getPath normalises the root and drops a trailing separator, and one is then
        // appended, so roots "/r/" and "/r" both give the prefix "/r/".
        String root = new File(getRootPath()).getPath() + File.separator;
        // The root itself without a trailing separator and any path outside the root both fail
        // this prefix test.
        if (localPath == null || !localPath.startsWith(root)) {
            return null;
        }
        // With root "/r", app id "x1" and local path "/r/img/a.png", the result is the scheme
        // followed by "://msc_x1/img/a.png".
        return IFileModule.MSC_FILE_SCHEME + "://msc_" + this.engine.getAppId() + "/" + localPath.substring(root.length());
    }
}
