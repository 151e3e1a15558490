/*
 * Routes bundle downloading, caching and template loading to a swappable BundleManager delegate
 * behind a lazily created process-wide singleton. The constructor picks the BundleManagerImpl
 * singleton as the delegate, and setManager can replace it later; most methods forward their
 * arguments unchanged. Methods that start a fetch with a version or an update first call
 * MachCommon.prepareDownload and then hand over to the delegate. Results come back through
 * CacheEntryCallback for bundle fetches and CacheLoadCallback for template and cache loads.
 */
package com.sankuai.waimai.mach.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.waimai.machpro.bundle.BundleConfig;
import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.ResourceCache;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.manager_new.BundleManager;
import com.sankuai.waimai.mach.manager_new.BundleManagerImpl;
import com.sankuai.waimai.mach.manager_new.common.MachCommon;

import java.util.List;

public class MachManager {
    /**
     * Fixed download timeout in milliseconds (5000 is five seconds), returned as-is by
     * getDownloadTimeout.
     */
    public static final int TIMEOUT_MS = 5000;

    public static final String DOWNLOAD_TAG = "MachDownload";
    /**
     * Set by the first getInstance call; being public, it can also be assigned directly, which
     * bypasses the lazy creation.
     */
    public static MachManager instance = null;
    /**
     * Target of the forwarding calls; getBundleVersion and getBundleInfoJson cast it to
     * BundleManagerImpl, so a replacement passed to setManager must be that class for those two
     * methods to work.
     */
    public BundleManager delegate;


    public MachManager() {
        delegate = BundleManagerImpl.getInstance();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building a
     * manager.
     */
    public static MachManager getInstance() {
        if (instance == null) {
            synchronized (MachManager.class) {
                if (instance == null) {
                    instance = new MachManager();
                }
            }
        }
        return instance;
    }

    public void downloadBundle(final String bundleName,
                               final String version,
                               final String url,
                               final String md5,
                               final CacheEntryCallback callback) {
        // Preparation runs before the delegate is called, so the fetch starts with download setup
        // already done.
        MachCommon.prepareDownload();
        delegate.fetchBundle(bundleName, version, url, md5, callback);
    }


    /**
     * Same body as downloadBundle; any threading difference comes from the delegate, not from this
     * method.
     */
    public void downloadBundleAsync(final String bundleName,
                                    final String version,
                                    final String url,
                                    final String md5,
                                    final CacheEntryCallback callback) {
        MachCommon.prepareDownload();
        delegate.fetchBundle(bundleName, version, url, md5, callback);
    }

    public void downloadBundleWithRetry(final String bundleName,
                                        final String version,
                                        final String url,
                                        final String md5,
                                        final BundleInfo info,
                                        final int retryCount,
                                        final CacheEntryCallback callback) {
        MachCommon.prepareDownload();
        // The three trailing nulls fill optional delegate parameters this facade never supplies.
        delegate.fetchBundleWithRetry(bundleName,version,url,md5,info,retryCount,callback,null,null,null);
    }

    public void updateBundle(String bundleName, String version, String md5, String url, BundleInfo info, CacheEntryCallback callback) {
        MachCommon.prepareDownload();
        delegate.updateBundle(bundleName, version, md5, url, info, callback);
    }


    public void loadBundle(String bundleName, String md5, String url, final CacheEntryCallback callback) {
        // Unlike the download methods, this skips MachCommon.prepareDownload and passes a null
        // version.
        delegate.fetchBundle(bundleName, null, md5, url, callback);
    }

    public void loadTemplate(String templateId, int type, BundleConfig bundleConfig, CacheLoadCallback loadCallback) {
        delegate.loadTemplate(templateId, type, bundleConfig, loadCallback);
    }

    public void saveToCache(String bundleId, int templateType, CacheLoadCallback callback, ResourceCache cache, boolean needSendMonitor) {
        delegate.saveToCache(bundleId, templateType, callback, cache, needSendMonitor);
    }

    @Nullable
    public BundleResult getCacheEntry(String bundleName, String version, String md5, String baseCacheDir) {
        return delegate.getCacheEntry(bundleName, version, md5, baseCacheDir);
    }

    public String getRootDir() {
        return delegate.getRootDir();
    }

    public BundleManager getManager() {
        return delegate;
    }

    public  String getBundleVersion(String bundleName){
        // Throws ClassCastException if setManager installed a delegate that is not a
        // BundleManagerImpl.
        return ((BundleManagerImpl)delegate).getBundleVersion(bundleName);
    }

    public  String getBundleInfoJson(String bundleName){
        return ((BundleManagerImpl)delegate).getBundleInfoJson(bundleName);
    }

    public  int getDownloadTimeout(){
        return TIMEOUT_MS;
    }
    public  void setRetryCount(int count){
    }

    public List<BundleInfo> getAllBundles() {
        return delegate.getAllBundles();
    }

    public MonitorManager getMonitorManager(){
        // Reads from the BundleManagerImpl singleton rather than the delegate, so setManager does
        // not change which monitor is returned.
        return BundleManagerImpl.getInstance().getMonitorManager();
    }

    public boolean hasBundle(String bundleName){
        return delegate.hasBundle(bundleName);
    }

    public boolean checkBundleVersion(String bundleName, String bundleVersion, String bundleCachePath){
        return delegate.checkBundleVersion(bundleName, bundleVersion, bundleCachePath);
    }

    public void setManager(BundleManager manager) {
        this.delegate = manager;
    }

    /**
     * onSuccess receives the resolved bundle result and onError the cache failure; both arguments
     * are marked non-null.
     */
    public interface CacheEntryCallback {
        void onSuccess(@NonNull BundleResult entry);

        void onError(@NonNull CacheException e);
    }

    public interface CacheLoadCallback {
        void onSuccess(@NonNull ResourceCache cacheObj);

        void onError(@NonNull CacheException e);
    }
}
