/*
 * Acts as a ReactApplicationContext that also supplies a RenderingCacheRenderer and answers the
 * IFileModule methods it overrides by forwarding each one to a wrapped file module. The
 * constructor builds the base context first and then stores both collaborators. After that,
 * getModule returns the renderer, and each file method passes its argument to fileModule and
 * returns the result unchanged. Every method except getModule first asks PatchProxy, using its own
 * numeric id, whether a replacement is registered; if one is, it returns the dispatched result
 * instead of running its body.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DelegatingReactContext extends ReactApplicationContext implements ModuleSupplier, IFileModule {
    /**
     * Static hook shared by all instances and passed to every PatchProxy check in this class;
     * together with each method's id it decides whether that method's body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the renderer that getModule returns, whatever the field name suggests; this class
     * assigns it only in the constructor, though the field is public.
     */
    public RenderingCacheRenderer cacheDirectory;
    /**
     * Receives every file call below; if it is null, each delegated call throws
     * NullPointerException once no patch intercepts it.
     */
    public IFileModule fileModule;

    public DelegatingReactContext(Context context, IRuntimeDelegate delegate,
                                  RenderingCacheRenderer cacheDirectory, IFileModule fileModule) {
        // The base context is built before the patch check, so it is initialised even when a patch
        // replaces the rest of the constructor.
        super(context, delegate);
        Object[] args = {context, delegate, cacheDirectory, fileModule};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch handles construction, the two assignments below are skipped, and the fields
        // keep whatever the patch leaves in them.
        if (PatchProxy.isSupport(args, this, redirect, 4950383)) {
            PatchProxy.accessDispatch(args, this, redirect, 4950383);
            return;
        }
        this.cacheDirectory = cacheDirectory;
        this.fileModule = fileModule;
    }

    /**
     * Unlike every other method here, this getter has no PatchProxy check, so it cannot be
     * replaced and always returns the stored field directly.
     */
    @Override
    public RenderingCacheRenderer getModule() {
        return cacheDirectory;
    }

    @Override
    public String getAppRootPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A patched result is cast to the declared return type and returned; otherwise the call
        // goes to fileModule with no change to its input or output.
        if (PatchProxy.isSupport(args, this, redirect, 2195670)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 2195670);
        }
        return fileModule.getAppRootPath();
    }

    @Override
    public String getTempPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 307188)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 307188);
        }
        return fileModule.getTempPath();
    }

    @Override
    public boolean deleteFile(String fileRelativePath) {
        Object[] args = {fileRelativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The dispatched value is cast to Boolean and auto-unboxed, so a patch that returns null
        // here throws NullPointerException at this line.
        if (PatchProxy.isSupport(args, this, redirect, 10637461)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 10637461);
        }
        return fileModule.deleteFile(fileRelativePath);
    }

    @Override
    public boolean isDirectory(String fileRelativePath) {
        Object[] args = {fileRelativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12394514)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 12394514);
        }
        return fileModule.isDirectory(fileRelativePath);
    }

    @Override
    public boolean isFileExists(String fileRelativePath) {
        Object[] args = {fileRelativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12921237)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 12921237);
        }
        return fileModule.isFileExists(fileRelativePath);
    }

    /**
     * The wrapped module's result is passed through as is, including null when it yields no
     * content.
     */
    @Nullable
    @Override
    public String readFile(String fileRelativePath) {
        Object[] args = {fileRelativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13459466)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 13459466);
        }
        return fileModule.readFile(fileRelativePath);
    }

    @Override
    public DioFile openDioFile(String relativePath) {
        Object[] args = {relativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10828140)) {
            return (DioFile) PatchProxy.accessDispatch(args, this, redirect, 10828140);
        }
        return fileModule.openDioFile(relativePath);
    }

    @Override
    public File getCacheDir() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15110785)) {
            return (File) PatchProxy.accessDispatch(args, this, redirect, 15110785);
        }
        return fileModule.getCacheDir();
    }

    @Override
    public String getBundlePath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1951429)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1951429);
        }
        return fileModule.getBundlePath();
    }

    @Override
    public String getDocumentPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10897269)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 10897269);
        }
        return fileModule.getDocumentPath();
    }

    @Override
    public String getPackageName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5727334)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5727334);
        }
        return fileModule.getPackageName();
    }

    /**
     * Nothing is stored here, so the path getters above reflect the new root only if fileModule
     * itself keeps it.
     */
    @Override
    public void setBundleRoot(String bundleRoot) {
        Object[] args = {bundleRoot};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14715841)) {
            PatchProxy.accessDispatch(args, this, redirect, 14715841);
            return;
        }
        fileModule.setBundleRoot(bundleRoot);
    }
}
