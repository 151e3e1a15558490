/*
 * Asks the resource loader for the mtwebview package matching this process's bitness and reports
 * its version as a single integer. It reads the environment-init task's result before touching the
 * loader and passes along the parameter task's list. The answer goes back asynchronously through
 * the task callback: an encoded version, null when nothing usable comes back, or the loader's
 * error.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceCallback;
import com.meituan.met.mercury.load.core.ResourceLoader;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.mtwebkit.internal.AppContext;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.task.TaskCallback;
import com.meituan.mtwebkit.internal.task.TaskException;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 独立get版本获取
 */
public class DivaVersionInfoTask extends Task<Integer> {
    @Depend
    public InitDivaEnvTask initDivaEnvTask;

    @Depend
    public DivaParamTask divaParamTask;

    @Override
    public void start(final TaskCallback<Integer> callback) throws TaskException {
        //InitDivaEnvTask执行完后才能执行下载
        initDivaEnvTask.getResult();

        ResourceLoader resourceLoader = ResourceLoaderFactory.getLoader("mtwebview");
        DDLoadParams params = new DDLoadParams(0);
        params.extraParams = divaParamTask.getResult();

        // Only one resource is requested, named by whether the app is 64-bit, and only the first
        // returned resource's version is read.
        resourceLoader.loadResources(Collections.singleton(AppContext.is64Bit() ? "mtwebview_64" : "mtwebview_32"), params,
                new ResourceCallback() {
            @Override
            public void onSuccess(@Nullable List<DDResource> result) {
                // A missing or empty result gives null rather than an error, so consumers must
                // treat null as "no version known".
                if (result == null || result.isEmpty()) {
                    callback.setResult(null);
                    return;
                }
                // check version
                if (Pattern.matches("(\\d+)\\.\\d{1,3}\\.\\d{1,2}", result.get(0).getVersion())) {
                    String[] version = result.get(0).getVersion().split("\\.");
                    // Packs the parts into one comparable number: 2.15.3 gives 100000*2 + 15*100 +
                    // 3 = 201503, and the digit limits keep minor below 100000 and patch below
                    // 100.
                    Integer versionReformat = 100000 * Integer.parseInt(version[0]) + Integer.parseInt(version[1]) * 100 + Integer.parseInt(version[2]);
                    callback.setResult(versionReformat);
                } else {
                    callback.setResult(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Loader failures become the task's error instead of a null result.
                callback.setError(e);
            }
        });
    }
}
