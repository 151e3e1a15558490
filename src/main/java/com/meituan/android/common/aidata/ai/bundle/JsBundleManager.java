package com.meituan.android.common.aidata.ai.bundle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.AIDispatcher;
import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.ai.bundle.download.exception.DownloadException;
import com.meituan.android.common.aidata.ai.bundle.download.model.DownloadInfo;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.AsyncManager;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.meituan.android.common.aidata.resources.downloader.CepConfig;
import com.meituan.android.common.aidata.resources.downloader.CepDownloadListener;
import com.meituan.android.common.aidata.resources.downloader.CepListCallback;
import com.meituan.android.common.aidata.resources.downloader.DownloadCallback;
import com.meituan.android.common.aidata.resources.downloader.DownloadResult;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS/模型资源包管理：当前的下载器，检查配置里的包是否要下载
 */
public class JsBundleManager {

    private static volatile JsBundleManager instance;
    private volatile BaseDownloader downloader;
    // 业务到它已生成的资源包（按包名）
    private final ConcurrentHashMap<String, Map<String, AIBundle>> bizBundles = new ConcurrentHashMap<>();

    /**
     * 资源包生成的结果
     */
    public interface BundleCallback {
        void onFail(@Nullable UpdateBundleInfo bundleInfo, Exception e);

        void onSuccess(@NonNull AIBundle model);
    }

    public static JsBundleManager getInstance() {
        if (instance == null) {
            synchronized (JsBundleManager.class) {
                if (instance == null) {
                    instance = new JsBundleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当前的下载器，没设过时为 null
     */
    public BaseDownloader getDownloader() {
        return downloader;
    }

    /**
     * JS 包所在目录：当前下载器的根目录，没有下载器（或它还没定根目录）时是 aidata 存储下的 aidata_ai 目录（猜测）
     */
    public File getBundleDir() {
        BaseDownloader current = downloader;
        if (current != null && current.rootPath != null) {
            return new File(current.rootPath);
        }
        return CIPStorageCenter.requestFilePath(AIData.getContext(), "aidata", "aidata_ai" + File.separator);
    }

    public void setDownloader(BaseDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * 配置里本地还没有的包逐个去下载
     */
    public void checkUpdate() {
        BaseDownloader current = downloader;
        for (List<UpdateBundleInfo> bundles : ResourceConfigManager.getInstance().getAllResourceConfig().values()) {
            for (UpdateBundleInfo bundle : bundles) {
                if (current == null || !current.isBundleAvailable(bundle)) {
                    AsyncManager.execute(AIDispatcher.getInstance().generateBundleTask(bundle), 1);
                }
            }
        }
    }

    /**
     * 下载资源包，下好即生成；没有下载器时以失败回调
     */
    public void generateBundle(final UpdateBundleInfo info, final BundleCallback callback) {
        BaseDownloader current = downloader;
        if (current == null) {
            callback.onFail(info, new IllegalStateException("no bundle downloader"));
            return;
        }
        current.downloadBundle(info, new BaseDownloader.DownloadCallback() {
            @Override
            public void onSuccess(@NonNull DownloadInfo downloadInfo) {
                callback.onSuccess(new AIBundle(info, downloadInfo.getSavePath(), true, false));
            }

            @Override
            public void onFailure(DownloadInfo downloadInfo, DownloadException e) {
                callback.onFail(info, e);
            }
        });
    }

    /**
     * 记下业务生成好的资源包，同名的以后存的为准
     */
    public void saveBundle(String biz, AIBundle model) {
        if (biz == null || model == null || model.getBundleConfig() == null) {
            return;
        }
        Map<String, AIBundle> bundles = bizBundles.get(biz);
        if (bundles == null) {
            bundles = new ConcurrentHashMap<>();
            Map<String, AIBundle> old = bizBundles.putIfAbsent(biz, bundles);
            if (old != null) {
                bundles = old;
            }
        }
        bundles.put(model.getBundleConfig().getName(), model);
    }

    /**
     * 某个业务存过的同名资源包，没有时为 null
     */
    @Nullable
    public AIBundle getBundle(String name) {
        if (name == null) {
            return null;
        }
        for (Map<String, AIBundle> bundles : bizBundles.values()) {
            AIBundle bundle = bundles.get(name);
            if (bundle != null) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * 下载一个 CEP 资源；没有下载器时以失败回调
     */
    public void generateCep(final CepCacheItem item, final DownloadCallback callback) {
        BaseDownloader current = downloader;
        if (current == null) {
            callback.onFail(new IllegalStateException("no bundle downloader"));
            return;
        }
        current.downloadCep(item, new CepDownloadListener() {
            @Override
            public void onSuccess(CepConfig cepConfig) {
                callback.onSuccess(new DownloadResult(item, cepConfig));
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * 逐个下载一组 CEP 资源，每个各自回调；没有下载器时整组失败
     */
    public void loadCepList(List<CepCacheItem> items, final CepListCallback callback) {
        BaseDownloader current = downloader;
        if (current == null) {
            callback.onListFail(new IllegalStateException("no bundle downloader"));
            return;
        }
        for (final CepCacheItem item : items) {
            current.downloadCep(item, new CepDownloadListener() {
                @Override
                public void onSuccess(CepConfig cepConfig) {
                    callback.onCepSuccess(item, new DownloadResult(item, cepConfig));
                }

                @Override
                public void onFail(Exception e) {
                    callback.onCepFail(item, e != null ? e : new Exception("cep download failed"));
                }
            });
        }
    }
}
