package com.meituan.android.common.aidata.ai.bundle;

import com.meituan.android.common.aidata.ai.AIDispatcher;
import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.async.AsyncManager;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;

import java.util.List;

/**
 * JS/模型资源包管理：当前的下载器，检查配置里的包是否要下载
 */
public class JsBundleManager {

    private static volatile JsBundleManager instance;
    private volatile BaseDownloader downloader;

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
}
