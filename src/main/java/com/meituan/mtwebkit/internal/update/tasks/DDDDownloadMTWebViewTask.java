/*
 * Downloads the newest MTWebView package through the "mtwebview" resource loader and reports its
 * local path to the task callback. The resource is chosen by ABI (mtwebview_64 or mtwebview_32)
 * and fetched from the network only, limited to Wi-Fi. The result of divaParamTask is sent along
 * as extra load parameters. Load failures are passed to onError.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.BusinessResourceLoader;
import com.meituan.met.mercury.load.core.ResourceLoaders;
import com.meituan.met.mercury.load.core.ResourceLoadCallback;
import com.meituan.mtwebkit.internal.BaseConfig2;
import com.meituan.mtwebkit.internal.task.BaseTask;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.TaskCallback;
import com.meituan.mtwebkit.internal.task.TaskException;

public class DDDDownloadMTWebViewTask extends BaseTask<String> {

    /**
     * Its result is read when start runs, so it must already hold the extra parameters by then.
     */
    @Depend
    public DivaParamTask divaParamTask;

    @Override
    public void start(final TaskCallback<String> callback) throws TaskException, InterruptedException {
        final BusinessResourceLoader resourceLoader = ResourceLoaders.getLoader("mtwebview");
        DDLoadParams params = new DDLoadParams(0);
        // Limits the fetch to Wi-Fi.
        params.limitWifi = true;
        params.extraParams = divaParamTask.getResult();

        resourceLoader.fetchNewest(BaseConfig2.is64Bit() ? "mtwebview_64" : "mtwebview_32",
                DDLoadStrategy.NET_ONLY, params, new ResourceLoadCallback() {

                    @Override
                    public void onFail(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(@Nullable DDResource ddResource) {
                        // A success with no resource is reported as a null result, not as an
                        // error, so callers must handle a null path.
                        callback.onResult(ddResource == null ? null : ddResource.getLocalPath());
                    }
                });
    }
}
