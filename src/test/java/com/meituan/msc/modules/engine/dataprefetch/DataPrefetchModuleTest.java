package com.meituan.msc.modules.engine.dataprefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * A route's data prefetch with its app's config loaded: the page's requests are filled from the
 * route's values and sent through msi, which has no request API here.
 */
@RunWith(RobolectricTestRunner.class)
public class DataPrefetchModuleTest {

    @Test
    public void aRoutesRequestsFailOnAMissingValueOrTheUnansweredRequest() throws Exception {
        File dir = File.createTempFile("config", "");
        dir.delete();
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "prefetch.json"))) {
            writer.write("{\"pageConfigs\":{\"pages/a\":{\"https://example.invalid/a\":{\"query\":{\"id\":\"{{query.id}}\",\"t\":\"{{query.t?}}\"}},"
                    + "\"https://example.invalid/b\":{\"query\":{\"u\":\"{{user.none}}\"}}}}}");
        }
        AppEngine engine = new AppEngine("app9");
        engine.addModule(MSIManagerModule.class, new MSIManagerModule());
        DataPrefetchModule module = new DataPrefetchModule();
        engine.addModule(PrefetchHandlerCallback.class, module);
        module.packageInfo = new PackageInfoWrapper();
        module.packageInfo.setResource(new DDResource("config", "1", dir.getPath(), "md5"));
        MSCHornDynamicPrefetchConfig.Config previous = MSCHornDynamicPrefetchConfig.get().config;
        MSCHornDynamicPrefetchConfig.get().config = new MSCHornDynamicPrefetchConfig.Config();
        MSCHornDynamicPrefetchConfig.get().config.enable = true;
        try {
            module.reportRequest("pages/a?id=5", 1, 0L, false);
            module.scheduleExecutor.submit(() -> null).get();
        } finally {
            MSCHornDynamicPrefetchConfig.get().config = previous;
        }
        Map<String, PrefetchTask> tasks = new HashMap<>();
        for (PrefetchTask task : module.prefetchTasks.get("1").tasks) {
            tasks.put(task.url, task);
        }
        // The page's request (its query filled from the route's, the optional value left out) goes out and fails unanswered.
        PrefetchTask sent = tasks.get("https://example.invalid/a");
        assertEquals("fail", sent.status);
        assertEquals(PrefetchReporter.CODE_NETWORK, sent.fetchCode);
        assertEquals("https://example.invalid/a?id=5", sent.configUrl);
        // A required value that no provider has: the request is never sent.
        PrefetchTask unfilled = tasks.get("https://example.invalid/b");
        assertEquals(PrefetchReporter.CODE_PARSE, unfilled.fetchCode);
        assertNull(unfilled.configUrl);
    }
}
