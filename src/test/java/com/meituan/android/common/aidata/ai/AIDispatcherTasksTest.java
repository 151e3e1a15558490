package com.meituan.android.common.aidata.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.ai.bundle.download.model.DownloadInfo;
import com.meituan.android.common.aidata.ai.bundle.download.record.DownloadRecorder;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AIDispatcherTasksTest {

    /** Holds each download until the test finishes it. */
    private static class HeldDownloader extends BaseDownloader {
        final List<DownloadInfo> held = new ArrayList<>();
        final List<DownloadCallback> callbacks = new ArrayList<>();

        @Override
        public void setupEnvironment() {
        }

        @Override
        public void innerDownload(DownloadInfo info, DownloadRecorder record) {
        }

        @Override
        public void downloadBundle(UpdateBundleInfo info, DownloadCallback callback) {
            held.add(new DownloadInfo(info, "/tmp/bundles", callback));
            callbacks.add(callback);
        }

        void finish(int i) {
            callbacks.get(i).onSuccess(held.get(i));
        }
    }

    @After
    public void tearDown() {
        JsBundleManager.getInstance().setDownloader(null);
        AIData.stopServiceWithBiz("dispatcher_biz");
    }

    @Test
    public void startBizWaitsForHornInit() {
        AIDispatcher dispatcher = new AIDispatcher();
        new AddStartBizRunnable(dispatcher, "dispatcher_biz").run();
        assertFalse(AIData.isBizStarted("dispatcher_biz"));

        dispatcher.hornInitTask.run();

        assertTrue(AIData.isBizStarted("dispatcher_biz"));
    }

    @Test
    public void bundleUpdateWaitsForTheOldBundlesTaskThenReplacesIt() {
        HeldDownloader downloader = new HeldDownloader();
        JsBundleManager.getInstance().setDownloader(downloader);
        AIDispatcher dispatcher = new AIDispatcher();
        UpdateBundleInfo old = new UpdateBundleInfo("model", "1");
        old.setBiz("hotel");
        UpdateBundleInfo newer = new UpdateBundleInfo("model", "2");
        newer.setBiz("hotel");

        DependencyTask<UpdateBundleInfo, AIBundle> oldTask = dispatcher.generateBundleTask(old);
        oldTask.run();
        DependencyTask<UpdateBundleInfo, AIBundle> update = new DependencyTask<>(newer);
        update.setRunner(new BundleUpdateTask(dispatcher, "hotel", "model", "2", newer, old));
        update.run();

        downloader.finish(1);
        assertFalse(update.isFinished());
        assertFalse(dispatcher.cacheBundleMap.containsKey(newer));

        downloader.finish(0);
        assertTrue(update.isFinished());
        assertFalse(dispatcher.cacheBundleMap.containsKey(old));
        assertEquals(newer, dispatcher.cacheBundleMap.get(newer).getBundleConfig());
        assertTrue(dispatcher.bundleTaskMap.isEmpty());
    }
}
