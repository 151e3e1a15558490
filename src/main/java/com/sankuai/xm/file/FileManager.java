/*
 * Process-wide holder for the file module. The constructor creates a transfer manager and a proxy
 * manager, and the first init stores the application context and a cache directory path. An atomic
 * flag makes init's body run only once, so getContext and getCacheDir return null until init has
 * run. Log settings and event records pass straight to static ProxyConfig methods, and
 * cancelAllTransfers passes to the transfer manager.
 */
package com.sankuai.xm.file;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.file.proxy.ProxyConfig;
import com.sankuai.xm.file.transfer.TransferManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class FileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cacheDir;
    public Context context;
    /**
     * The first init flips this from false to true. Later init calls are ignored, even ones that
     * pass a different context.
     */
    public AtomicBoolean initialized;
    public com.sankuai.xm.file.proxy.ProxyManager proxy;
    public TransferManager transferManager;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        /**
         * This is built when InstanceHolder is first loaded, that is, on the first getInstance
         * call. Class initialisation makes the construction happen once, even with concurrent
         * callers.
         */
        public static final FileManager INSTANCE = new FileManager();
    }

    public static FileManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public FileManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9297145)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9297145);
            return;
        }
        this.initialized = new AtomicBoolean(false);
        this.transferManager = new TransferManager();
        this.proxy = new com.sankuai.xm.file.proxy.ProxyManager();
        // Both stay null until init has run.
        this.cacheDir = null;
        this.context = null;
    }

    public Context getContext() {
        return this.context;
    }

    public String getCacheDir() {
        return this.cacheDir;
    }

    public com.sankuai.xm.file.proxy.ProxyManager getProxy() {
        return this.proxy;
    }

    public TransferManager getTransferManager() {
        return this.transferManager;
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11383405)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11383405);
        } else if (this.initialized.compareAndSet(false, true)) {
            // The application context is stored, not the one passed in, so an Activity handed to
            // init is not kept alive by this singleton.
            this.context = context.getApplicationContext();
            // The absolute path of cache/agent/ under the storage location that
            // FileUtils.getStorageFile resolves, worked out once.
            this.cacheDir = FileUtils.getStorageFile("cache/agent/").getAbsolutePath();
        }
    }

    public void setLogLevel(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2766869)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2766869);
        } else {
            // The int is narrowed to a short. Values outside -32768 to 32767 wrap around, so 65537
            // becomes 1.
            ProxyConfig.setLogLevel((short) i);
        }
    }

    public void setLogDir(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5698612)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5698612);
        } else {
            ProxyConfig.setLogDir(str);
        }
    }

    public void recordEvent(long j, String str, String str2, String str3) {
        Object[] objArr = {new Long(j), str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2505365)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2505365);
        } else {
            ProxyConfig.recordEvent(j, str, str2, str3);
        }
    }

    public void cancelAllTransfers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13652436)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13652436);
        } else {
            // The transfer manager exists from construction, so this call works even before init.
            this.transferManager.cancelAll();
        }
    }
}
