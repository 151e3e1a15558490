/*
 * Wraps an MSCContext built from a ReactApplicationContext, a queue configuration and an Android
 * context, and adds a renderer and a file module supplied at construction. Once the constructor
 * has stored them, callers can use the same object as a ModuleSupplier and as an IFileModule. No
 * state is kept beyond those two fields, so every file operation, including how it treats null or
 * missing paths, behaves exactly as fileModule does. Each overridden file method first lets
 * PatchProxy replace it under its own numeric id before forwarding.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * An MSCContext with the same delegation as DelegatingReactContext: file calls go to
 * fileModule, and getModule returns the renderer.
 */
public class DelegatingUIManager extends MSCContext implements ModuleSupplier, IFileModule {

    /**
     * Static hook read by every PatchProxy check in this class; with each method's id it decides
     * whether that method's body runs or a dispatched result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Renderer returned by getModule; it is assigned only in the constructor here, but being
     * public it can be changed by other code.
     */
    public RenderingCacheRenderer cacheDirectory;
    /**
     * Sole target of the file methods; a null value makes each unpatched file call throw
     * NullPointerException.
     */
    public IFileModule fileModule;

    public DelegatingUIManager(ReactApplicationContext context, ReactQueueConfiguration queueConfig, Context androidContext,
                               RenderingCacheRenderer cacheDirectory, IFileModule fileModule) {
        // The MSCContext superclass is constructed before the patch check, so it is set up even
        // when a patch takes over the remainder of this constructor.
        super(context, queueConfig, androidContext);
        Object[] args = {context, queueConfig, androidContext, cacheDirectory, fileModule};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch claims construction, the field assignments are skipped and the two fields
        // hold only what the patch sets.
        if (PatchProxy.isSupport(args, this, redirect, 15416953)) {
            PatchProxy.accessDispatch(args, this, redirect, 15416953);
            return;
        }
        this.cacheDirectory = cacheDirectory;
        this.fileModule = fileModule;
    }

    /**
     * No PatchProxy check guards this getter, so it always returns the current field value and
     * cannot be redirected.
     */
    @Override
    public RenderingCacheRenderer getModule() {
        return cacheDirectory;
    }

    @Override
    public String getAppRootPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A patched result is cast to String and returned; otherwise the call forwards to
        // fileModule, whose path is returned without change.
        if (PatchProxy.isSupport(args, this, redirect, 1596590)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 1596590);
        }
        return fileModule.getAppRootPath();
    }

    @Override
    public String getTempPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4819339)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 4819339);
        }
        return fileModule.getTempPath();
    }

    @Override
    public boolean deleteFile(String fileRelativePath) {
        Object[] args = {fileRelativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A dispatched result is cast to Boolean and unboxed, so a patch returning null throws
        // NullPointerException here.
        if (PatchProxy.isSupport(args, this, redirect, 13917650)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 13917650);
        }
        return fileModule.deleteFile(fileRelativePath);
    }

    @Override
    public boolean isDirectory(String fileRelativePath) {
        Object[] args = {fileRelativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3202736)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 3202736);
        }
        return fileModule.isDirectory(fileRelativePath);
    }

    @Override
    public boolean isFileExists(String fileRelativePath) {
        Object[] args = {fileRelativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10930434)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 10930434);
        }
        return fileModule.isFileExists(fileRelativePath);
    }

    /**
     * Null from fileModule is returned unchanged, which is why the method is marked Nullable.
     */
    @Nullable
    @Override
    public String readFile(String fileRelativePath) {
        Object[] args = {fileRelativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5906094)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5906094);
        }
        return fileModule.readFile(fileRelativePath);
    }

    @Override
    public DioFile openDioFile(String relativePath) {
        Object[] args = {relativePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The DioFile comes straight from fileModule; this class neither caches nor closes it.
        if (PatchProxy.isSupport(args, this, redirect, 13307698)) {
            return (DioFile) PatchProxy.accessDispatch(args, this, redirect, 13307698);
        }
        return fileModule.openDioFile(relativePath);
    }

    @Override
    public File getCacheDir() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13054994)) {
            return (File) PatchProxy.accessDispatch(args, this, redirect, 13054994);
        }
        return fileModule.getCacheDir();
    }

    @Override
    public String getBundlePath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12383568)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12383568);
        }
        return fileModule.getBundlePath();
    }

    @Override
    public String getDocumentPath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3504531)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 3504531);
        }
        return fileModule.getDocumentPath();
    }

    @Override
    public String getPackageName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 630083)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 630083);
        }
        return fileModule.getPackageName();
    }

    /**
     * The root is handed to fileModule and not kept here, so getBundlePath and the other getters
     * see it only if fileModule stores it.
     */
    @Override
    public void setBundleRoot(String bundleRoot) {
        Object[] args = {bundleRoot};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14010540)) {
            PatchProxy.accessDispatch(args, this, redirect, 14010540);
            return;
        }
        fileModule.setBundleRoot(bundleRoot);
    }
}
