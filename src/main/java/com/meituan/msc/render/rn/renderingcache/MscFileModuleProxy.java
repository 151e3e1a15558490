package com.meituan.msc.render.rn.renderingcache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.metainfo.MetaInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * mscfile 协议的 path 为 mscfile://msc_{appId}/path
 * 这里使用自定义 IFileModule 实现，在读取文件前判断文件是否存在，不存在则上报异常
 * 判断后逻辑委托给原有的 FileModule 执行
 */
public class MscFileModuleProxy implements IFileModule {

    /**
     * Shared by every method's PatchProxy.isSupport check; when that reports support, the call is
     * answered by PatchProxy.accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fetched from the engine in the constructor; every request this class does not resolve itself
     * ends up here.
     */
    public IFileModule fileModule;
    public AppEngine engine;
    /**
     * Root used for main_app paths, and for general paths whose package reports an empty package
     * path.
     */
    public RootDirectoryProvider appRootProvider;
    /**
     * Root used only for /__app/{module}/ paths whose subpackage reports an empty package path.
     */
    public RootDirectoryProvider packageRootProvider;
    /**
     * Filled by getAppInfo; volatile so that a bean stored by one thread is seen by other threads.
     */
    public volatile AppInfoBean appInfo;

    public interface RootDirectoryProvider {
        String getRootDirectory();
    }

    public MscFileModuleProxy(final AppEngine engine, RootDirectoryProvider appRootProvider,
                              RootDirectoryProvider packageRootProvider) {
        if (PatchProxy.isSupport(new Object[]{engine, appRootProvider, packageRootProvider}, this, changeQuickRedirect, 2851791)) {
            PatchProxy.accessDispatch(new Object[]{engine, appRootProvider, packageRootProvider}, this, changeQuickRedirect, 2851791);
            return;
        }
        this.engine = engine;
        // Looked up once here, so the proxy keeps using this module instance for its whole life.
        this.fileModule = engine.getModule(IFileModule.class);
        this.appRootProvider = appRootProvider;
        this.packageRootProvider = packageRootProvider;
    }

    public final AppInfoBean getAppInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11432569)) {
            return (AppInfoBean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11432569);
        }
        // A null result is not stored, so a later call tries both sources again; if two threads
        // race, each may build a bean and the last write is kept.
        if (appInfo == null) {
            AppInfoBean bean = this.engine.getMetaInfo();
            if (bean == null) {
                // Used when the engine has no meta info yet: the app is looked up by id in the
                // MetaInfoManager singleton.
                MSCAppMetaInfo metaInfo = MetaInfoManager.getInstance().getMetaInfo(this.engine.getAppId());
                if (metaInfo == null) {
                    return null;
                }
                bean = new AppInfoBean(metaInfo);
            }
            appInfo = bean;
        }
        return appInfo;
    }

    /**
     * 将包内路径解析为对应包根目录下的 DioFile
     */
    public final DioFile resolveDioFile(AppInfoBean appInfo, String path) {
        if (PatchProxy.isSupport(new Object[]{appInfo, path}, this, changeQuickRedirect, 3770804)) {
            return (DioFile) PatchProxy.accessDispatch(new Object[]{appInfo, path}, this, changeQuickRedirect, 3770804);
        }
        // A null return makes callers fall back: readFile logs and then delegates, and openDioFile
        // delegates.
        if (appInfo == null) {
            return null;
        }
        // Framework files are never resolved here; returning null sends them to the original
        // module.
        if (path.startsWith("/__framework/")) {
            return null;
        }
        if (path.startsWith("/__app/main_app/")) {
            PackageInfoWrapper mainPackage = appInfo.getMainPackage();
            String appRoot = mainPackage != null ? mainPackage.getPackagePath() : null;
            if (TextUtils.isEmpty(appRoot)) {
                appRoot = this.appRootProvider.getRootDirectory();
            }
            // replace removes every occurrence of the prefix, so "/__app/main_app/pages/a.js"
            // becomes "pages/a.js" relative to the main package root.
            return new DioFile(appRoot, path.replace("/__app/main_app/", ""));
        }
        if (path.startsWith("/__app/")) {
            char pathSep = File.separatorChar;
            int appPathPrefixLen = PackageUpdateManager.APP_PREFIX_LENGTH;
            // Finds the first separator after the fixed app prefix; the text between the prefix
            // and that separator is the subpackage name, so a separator right at the prefix (an
            // empty name) fails the check below.
            int separatorIndex = path.indexOf(pathSep, appPathPrefixLen);
            if (separatorIndex > appPathPrefixLen) {
                String moduleName = path.substring(appPathPrefixLen, separatorIndex);
                PackageInfoWrapper packageInfo = appInfo.getPackageInfo(moduleName);
                if (packageInfo != null) {
                    // A path that ends at the separator names the package directory itself, so it
                    // yields null rather than a file.
                    if ((separatorIndex + 1) < path.length()) {
                        String packageRoot = packageInfo.getPackagePath();
                        if (TextUtils.isEmpty(packageRoot)) {
                            packageRoot = this.packageRootProvider.getRootDirectory();
                        }
                        return new DioFile(packageRoot, path.substring(separatorIndex + 1));
                    }
                    return null;
                }
            }
        }
        // Reached for non-/__app/ paths, for /__app/ paths with no separator after the module
        // name, and for modules that appInfo does not know; the full path is kept under the root
        // of the package that getPackageInfoByPath picks.
        String packageRoot = appInfo.getPackageInfoByPath(path).getPackagePath();
        if (TextUtils.isEmpty(packageRoot)) {
            packageRoot = this.appRootProvider.getRootDirectory();
        }
        return new DioFile(packageRoot, path);
    }

    @Nullable
    @Override
    public String readFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 6522602)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 6522602);
        }
        if (path == null) {
            return null;
        }
        if (path.startsWith("mscfile://msc_")) {
            String innerPath = path.substring(("mscfile://msc_" + engine.getAppId()).length());
            AppInfoBean appInfo = getAppInfo();
            DioFile dioFile = resolveDioFile(appInfo, innerPath);
            if (dioFile != null && dioFile.exists()) {
                return dioFile.readAsString();
            }
            // 上报或打点
            ReporterLogger.logError(innerPath, "file not exists", path);
        }
        // Reached for non-mscfile paths and for mscfile paths that did not resolve to an existing
        // file; the original full path is passed here, not innerPath.
        return this.fileModule.readFile(path);
    }

    @Override
    public String getAppRootPath() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6120769)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6120769);
        }
        // This method and every one below except openDioFile forward unchanged to fileModule;
        // isFileExists therefore checks through fileModule, not through resolveDioFile.
        return this.fileModule.getAppRootPath();
    }

    @Override
    public String getPackageName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3677823)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3677823);
        }
        return this.fileModule.getPackageName();
    }

    @Override
    public void setBundleRoot(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 6261742)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 6261742);
            return;
        }
        this.fileModule.setBundleRoot(s);
    }

    @Override
    public boolean isDirectory(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 486997)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 486997);
        }
        return this.fileModule.isDirectory(s);
    }

    @Override
    public String getTempPath() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9765318)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9765318);
        }
        return this.fileModule.getTempPath();
    }

    @Override
    public File getCacheDir() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8362984)) {
            return (File) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8362984);
        }
        return this.fileModule.getCacheDir();
    }

    @Override
    public String getDocumentPath() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3055620)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3055620);
        }
        return this.fileModule.getDocumentPath();
    }

    @Override
    public boolean deleteFile(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 4390929)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 4390929);
        }
        return this.fileModule.deleteFile(s);
    }

    @Override
    public String getBundlePath() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13021266)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13021266);
        }
        return this.fileModule.getBundlePath();
    }

    @Override
    public DioFile openDioFile(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 11883643)) {
            return (DioFile) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 11883643);
        }
        // Unlike readFile, this makes no existence check and falls back to the original module
        // only when the path cannot be resolved, so it may return a file that does not exist.
        AppInfoBean appInfo = getAppInfo();
        DioFile dioFile = resolveDioFile(appInfo, s);
        if (dioFile == null) {
            return this.fileModule.openDioFile(s);
        }
        return dioFile;
    }

    @Override
    public boolean isFileExists(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 13008680)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 13008680);
        }
        return this.fileModule.isFileExists(path);
    }
}
