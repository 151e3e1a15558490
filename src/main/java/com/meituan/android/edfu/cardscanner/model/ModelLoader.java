/*
 * Fetches the newest version of a named model from the "edfu" resource namespace and reports its
 * local path through the ModelCallback given at construction. run delegates to loadModel. Before
 * requesting, loadModel reads the debug flag from CardScanner's config, so that config must be
 * available whenever the loader runs. The outcome arrives in a ResourceLoadCallback, which also
 * reports the elapsed time as a success-cost or failure-cost metric.
 */
package com.meituan.android.edfu.cardscanner.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.BusinessResourceLoader;
import com.meituan.met.mercury.load.core.ResourceLoaders;
import com.meituan.met.mercury.load.core.ResourceLoadCallback;

/**
 * 模型加载器
 */
public class ModelLoader implements Runnable {
    public static final String TAG = "ModelLoader";
    public static final String NAMESPACE = "edfu";
    public ModelCallback callback;
    public String modelName;

    public ModelLoader(String modelName, @NonNull ModelCallback callback) {
        this.modelName = modelName;
        this.callback = callback;
    }

    /**
     * 加载模型
     */
    public void loadModel() {
        BusinessResourceLoader resourceLoader = ResourceLoaders.getLoader(NAMESPACE);
        boolean isDebug = CardScanner.getInstance().getConfig().isDebug();
        resourceLoader.setDebug(isDebug);
        LogUtils.logDebug(TAG, "set dd env:" + (isDebug ? "debug" : "release"));
        // The start time is taken before the request is issued, so either metric covers the whole
        // load as seen by this loader.
        final long startTime = System.currentTimeMillis();
        resourceLoader.loadNewest(modelName, DDLoadStrategy.LOCAL_FIRST, new ResourceLoadCallback() {
            @Override
            public void onSuccess(@Nullable DDResource ddResource) {
                LogUtils.logDebug(TAG, "dd load model success");
                long time = System.currentTimeMillis() - startTime;
                CardScannerMonitor.getInstance().reportMetric("cardscanner_model_downloadsuccess_cost", time);
                // A success delivered with a null resource is passed on as a failed load with an
                // empty path, even though the success-cost metric has already been reported.
                if (ddResource != null) {
                    callback.onModelLoaded(true, modelName, ddResource.getLocalPath());
                    LogUtils.logInfo("ModelLoader", "model path:" + ddResource.getLocalPath());
                } else {
                    callback.onModelLoaded(false, modelName, "");
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                LogUtils.logInfo(TAG, "dd load model failed, message:" + e.getMessage() + " ,cause:" + e.getCause());
                // On failure the callback gets false and an empty path before the failure-cost
                // metric is reported, so the caller learns of the failure first.
                callback.onModelLoaded(false, modelName, "");
                long time = System.currentTimeMillis() - startTime;
                CardScannerMonitor.getInstance().reportMetric("cardscanner_model_downloadfailed_cost", time);
            }
        });
    }

    @Override
    public void run() {
        loadModel();
    }
}
