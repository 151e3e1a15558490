package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.AppInfoBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the app's meta info: the newest resource of the app id from the package service (the
 * "mscsdk" loader), whose file is the meta info JSON. A failed fetch fails the task with an
 * AppLoadException, and with it every task that depends on the meta info.
 */
public class BatchIdCollector extends BaseTask<AppInfoBean> {
    public static final String TAG = "FetchMetaInfoTask";
    public final AppEngine engine;

    public BatchIdCollector(@NonNull AppEngine engine) {
        super("FetchMetaInfo");
        this.engine = engine;
    }

    @Override
    public Future2<AppInfoBean> execute(TaskContext tc) {
        final Future2<AppInfoBean> future = new Future2<>();
        ResourceLoaderFactory.getLoader("mscsdk").loadNewest(engine.getAppId(), DDLoadStrategy.NET_FIRST, null, new LoadCallback() {
            @Override
            public void onSuccess(DDResource resource) {
                try {
                    future.complete((AppInfoBean) AppMetaMapper.create(BatchIdCollector.this).apply(readMeta(resource)));
                } catch (Exception e) {
                    future.completeExceptionally(new AppLoadException(e));
                }
            }

            @Override
            public void onFail(Exception e) {
                ReporterLogger.w(TAG, "fetch meta info failed", engine.getAppId(), e);
                future.completeExceptionally(new AppLoadException(e));
            }
        });
        return future;
    }

    /**
     * Every page of the launch needs the meta info.
     */
    @Override
    public boolean isCritical() {
        return true;
    }

    public static AppInfoBean readMeta(DDResource resource) throws Exception {
        File file = new File(resource.getLocalPath());
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return AppInfoBean.fromJson(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
    }

    public static AppInfoBean mapAppMeta(BatchIdCollector target, AppInfoBean appInfoBean) {
        ReporterLogger.info(TAG, "meta info", target.engine.getAppId(), appInfoBean.getVersion());
        target.engine.metaInfo = appInfoBean;
        return appInfoBean;
    }
}
