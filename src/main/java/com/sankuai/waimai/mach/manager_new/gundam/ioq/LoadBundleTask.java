/*
 * Loads an installed bundle from the store directory into a ResourceCache and checks it against
 * its meta.json before use. execute resolves the directory storePath/bundleName/cacheKey, which
 * developer settings can override in debug mode, and calls loadBundleFromDisk. That method reads
 * meta.json, then the style headers, then the QBC data, preferring zipped files and falling back
 * to plain ones. A failed validation stores a CacheException on the BundleTask and throws it. Each
 * failed validation after the existence check also deletes the whole bundle directory. On success
 * the task's path, cache key and cache are filled in, and the task becomes the result.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioq;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.common.DevSettings;
import com.sankuai.waimai.mach.common.MachContext;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.CacheSource;
import com.sankuai.waimai.mach.manager.cache.ResourceCache;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.common.MachCommon;
import com.sankuai.waimai.mach.manager_new.gundam.BundleTask;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq.IOQueueManager;
import com.sankuai.waimai.mach.manager_new.ioq.IOTask;
import com.sankuai.waimai.mach.utils.ChecksumUtils;
import com.sankuai.waimai.machpro.MachProEnvironment;
import com.sankuai.waimai.machpro.util.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

public class LoadBundleTask extends IOTask<BundleTask> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BundleTask bundle;

    public LoadBundleTask(IOQueueManager ioqManager, BundleTask bundle) {
        super(ioqManager);
        if (PatchProxy.isSupport(new Object[]{ioqManager, bundle}, this, changeQuickRedirect, 5593179)) {
            PatchProxy.accessDispatch(new Object[]{ioqManager, bundle}, this, changeQuickRedirect, 5593179);
            return;
        }
        this.bundle = bundle;
    }

    @Override
    public void execute() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11841442)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11841442);
            return;
        }
        super.execute();
        BundleInfo bundleInfo = getBundleInfo();
        String bundleName = bundleInfo.getName();
        String bundlePathPrefix = MPGundamStoreManager.getInstance().getStorePath() + File.separator + bundleName;
        // Despite its name, this holds the cache key. It is the last path segment and is written
        // back as bundle.cacheKey.
        String bundlePath = BundlePaths.getCacheKey(bundleInfo);
        String bundleDirPath = bundlePathPrefix + File.separator + bundlePath;
        String bundleVersion = bundleInfo.getBundleVersion();


        // In debug mode, a developer setting for this bundle name replaces both the directory and
        // the version that is stored as the cache's md5.
        if (MachProEnvironment.getInstance().getConfig().debugMode) {
            DevSettings devSettings = MachContext.getInstance().getDevSettings();
            if (devSettings != null && devSettings.getBundleSetting(bundleName) != null) {
                bundleDirPath = devSettings.getBundleSetting(bundleName).bundleDir;
                bundleVersion = devSettings.getBundleSetting(bundleName).version;
            }
        }
        ResourceCache resourceCache = loadBundleFromDisk(bundleDirPath, bundleName, bundleVersion);
        // The task is updated only after loading succeeds; a thrown CacheException leaves
        // bundlePath and resourceCache as they were.
        this.bundle.bundlePath = resourceCache.getPath();
        this.bundle.cacheKey = bundlePath;
        this.bundle.resourceCache = resourceCache;
        setResult(this.bundle);
    }


    /**
     * 检查文件的校验值是否与指定值相匹配。
     *
     * @param file      要检查的文件
     * @param expectMd5 文件应该具有的期望校验值
     * @return 如果文件的校验值与期望值匹配返回 true，否则返回 false。
     * 如果无法计算文件的校验值，则认为检查通过（即返回 true）。
     */
    public final boolean isChecksumValid(File file, String expectMd5){
        if (PatchProxy.isSupport(new Object[]{file, expectMd5}, this, changeQuickRedirect, 14507882)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{file, expectMd5}, this, changeQuickRedirect, 14507882);
        }
        // 计算文件的校验值
        String md5 = ChecksumUtils.fileChecksum(file);
        // 如果无法计算校验值，则认为检查通过
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        // 比较校验值是否与期望值相匹配
        return TextUtils.equals(md5, expectMd5);
    }

    /**
     * Deletes the entire bundle directory, not a single file. A later load of the same path
     * therefore stops at the existence check with 17810.
     */
    public final void deleteInvalidFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 10098465)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 10098465);
            return;
        }
        FileUtils.delete(file);
        MachCommon.log(getTaskName() + BundlePaths.getCacheKey(getBundleInfo()) + "加载错误，删除本地文件");
    }

    /**
     * Reads in a fixed order: meta.json first, because the header and data checksums come from it.
     * bundle.size grows by each file's length on top of what the task already holds, so running
     * this twice on one task counts the files twice.
     */
    public final ResourceCache loadBundleFromDisk(String bundleDirPath, String bundleName, String bundleVersion) throws Exception {
        if (PatchProxy.isSupport(new Object[]{bundleDirPath, bundleName, bundleVersion}, this, changeQuickRedirect, 9950692)) {
            return (ResourceCache) PatchProxy.accessDispatch(new Object[]{bundleDirPath, bundleName, bundleVersion}, this, changeQuickRedirect, 9950692);
        }
        File bundleDirFile = new File(bundleDirPath);
        // A missing directory fails with 17810 without deleting anything.
        if (!bundleDirFile.exists()) {
            bundle.cacheException = new CacheException(17810);
            throw bundle.cacheException;
        }

        Gson gson = new Gson();
        ResourceCache resourceCache = new ResourceCache();
        // The bundle name also serves as mime type and resource name, and the version is stored as
        // the md5.
        resourceCache.setMimeType(bundleName);
        resourceCache.setMd5(bundleVersion);
        resourceCache.setResourceName(bundleName);
        resourceCache.setPath(bundleDirPath);
        resourceCache.setBundleName(bundleName);

        String sep = File.separator;
        String metaJsonFilePath = bundleDirPath + sep + "meta.json";
        String cssJsonFilePath = bundleDirPath + "/bundle.css.json.zip";
        String cssJsonExpectedPath = bundleDirPath + sep + "bundle.css.json";
        String qbcFilePath = bundleDirPath + "/bundle.qbc.zip";
        String qbcUncompressedPath = bundleDirPath + "/bundle.qbc";

        String metaJson = BundlePaths.readText(metaJsonFilePath);
        CacheSource cacheSource = gson.fromJson(metaJson, CacheSource.class);
        // Without parsed metadata or its checksum block, no later comparison is possible, so the
        // directory is discarded with 17904.
        if (cacheSource == null || cacheSource.getChecksum() == null) {
            deleteInvalidFile(bundleDirFile);
            bundle.cacheException = new CacheException(17904);
            throw  bundle.cacheException;
        } else if (!TextUtils.equals(cacheSource.getVersion(), "")) {
            deleteInvalidFile(bundleDirFile);
            bundle.cacheException = new CacheException(17905);
            throw  bundle.cacheException;
        }
        // File.length() returns 0 for a missing file, so adding to the size here cannot fail.
        bundle.size += new File(metaJsonFilePath).length();
        resourceCache.setCacheSource(cacheSource);

        // 优先读取压缩后的样式表文件，读取失败则降级读取非压缩样式表文件
        String headers = FileUtils.readZippedText(cssJsonFilePath);
        // A non-empty zipped stylesheet is used first. Otherwise the plain bundle.css.json is read
        // and its length is added, which is 0 if the file does not exist.
        if (!TextUtils.isEmpty(headers)) {
            bundle.size += new File(cssJsonFilePath).length();
        } else {
            headers = BundlePaths.readText(cssJsonExpectedPath);
            bundle.size += new File(cssJsonExpectedPath).length();
        }
        // Headers are trimmed before the empty check and before hashing, so the checksum from
        // meta.json is compared with the trimmed text.
        if (headers != null) {
            headers = headers.trim();
        }
        if (TextUtils.isEmpty(headers)) {
            deleteInvalidFile(bundleDirFile);
            bundle.cacheException = new CacheException(17906);
            throw  bundle.cacheException;
        }
        String headersMd5 = ChecksumUtils.textChecksum(headers);
        // If textChecksum yields an empty value, the comparison is skipped and the headers are
        // accepted.
        if (!TextUtils.isEmpty(headersMd5) && !TextUtils.equals(cacheSource.getChecksum().getHeadersChecksum(), headersMd5)) {
            deleteInvalidFile(bundleDirFile);
            bundle.cacheException = new CacheException(17907);
            throw  bundle.cacheException;
        }
        // The headers are parsed as a generic string-keyed map.
        resourceCache.setHeaders(gson.fromJson(headers, new TypeToken<Map<String, Object>>() {
        }.getType()));

        // 优先读取压缩后的 QBC 文件，读取失败则降级读取非压缩 QBC 文件
        byte[] data;
        // A non-null zipped stream means the zipped QBC is used. Its checksum is compared
        // strictly, with no exception for a checksum that cannot be computed.
        InputStream inputStream = FileUtils.openZippedStream(qbcFilePath);
        if (inputStream != null) {
            data = CollectionUtils.readBytes(inputStream);
            if (data == null || data.length <= 0) {
                deleteInvalidFile(bundleDirFile);
                bundle.cacheException = new CacheException(17908);
                throw  bundle.cacheException;
            }
            final String dataChecksum = ChecksumUtils.bytesChecksum(data);
            if (!dataChecksum.equals(cacheSource.getChecksum().getDataChecksum())) {
                deleteInvalidFile(bundleDirFile);
                bundle.cacheException = new CacheException(17909);
                throw  bundle.cacheException;
            }
            bundle.size += new File(qbcFilePath).length();
        } else {
            // Fallback to the uncompressed file. A missing file fails as empty data with 17908,
            // and isChecksumValid accepts the file when its checksum cannot be computed.
            File qbcFile = new File(qbcUncompressedPath);
            if (!qbcFile.exists()) {
                deleteInvalidFile(bundleDirFile);
                bundle.cacheException = new CacheException(17908);
                throw  bundle.cacheException;
            }
            if (!isChecksumValid(qbcFile, cacheSource.getChecksum().getDataChecksum())) {
                deleteInvalidFile(bundleDirFile);
                bundle.cacheException = new CacheException(17909);
                throw  bundle.cacheException;
            }
            // The stream is closed in finally even if reading throws.
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(qbcFile);
                data = CollectionUtils.readBytes(fileInputStream);
            } finally {
                FileUtils.closeQuietly(fileInputStream);
            }
            // An existing but empty file still fails with 17908; this is checked after the
            // checksum.
            if (data == null || data.length <= 0) {
                deleteInvalidFile(bundleDirFile);
                bundle.cacheException = new CacheException(17908);
                throw  bundle.cacheException;
            }
            bundle.size += new File(qbcUncompressedPath).length();
        }
        resourceCache.setData(data);

        return resourceCache;
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1825698)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1825698);
        }
        // The trailing " | " separates this name from the cache key in the log line written by
        // deleteInvalidFile.
        return "IOTaskLoadGundam | ";
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13978870)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13978870);
            return;
        }
        super.reset();
    }

    public BundleTask getBundle() {
        return result;
    }
}
