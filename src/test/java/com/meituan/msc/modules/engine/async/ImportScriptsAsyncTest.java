package com.meituan.msc.modules.engine.async;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ImportScriptsAsyncTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppEngine runtime;
    private ServiceEngineModule service;

    @Before
    public void setUp() throws Exception {
        runtime = new AppEngine("app");
        service = new ServiceEngineModule(null);
        runtime.addModule(ServiceEngineModule.class, service);
        File root = folder.newFolder("main");
        Files.write(new File(root, "a.js").toPath(), "var a;".getBytes("UTF-8"));
        Files.write(new File(root, "b.js").toPath(), "var b;".getBytes("UTF-8"));
        PackageInfoWrapper main = new PackageInfoWrapper();
        main.mainPackage = true;
        main.setResource(new DDResource("main_app", "1", root.getPath(), ""));
        runtime.getPackageRegistry().register(main);
    }

    /**
     * Imports through the factory, as an engine makes its importer: the success callback's
     * answer as "ok", else the manager's error object.
     */
    private Object importScripts(JSONArray files, String params) throws Exception {
        AsyncEngine engine = Runnable::run;
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> answer = new AtomicReference<>();
        AsyncImporterFactory.create(engine, runtime, null).importScriptsAsync(files, params, data -> {
            answer.set("ok");
            done.countDown();
        }, data -> {
            answer.set(data);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return answer.get();
    }

    private String errMsg(JSONArray files, String params) throws Exception {
        return ((JSONObject) importScripts(files, params)).getString("errMsg");
    }

    @Test
    public void aComboImportReadsThePackagesScriptsIntoTheServiceRuntime() throws Exception {
        assertEquals("ok", importScripts(new JSONArray().put("a.js").put("/b.js"), "{\"combo\":true}"));
        assertArrayEquals("var a;".getBytes("UTF-8"), service.getService().cachedResources.get("a.js"));
        assertArrayEquals("var b;".getBytes("UTF-8"), service.getService().cachedResources.get("/b.js"));
    }

    @Test
    public void aFileOfNoLoadedPackageOrNotOnDiskFailsWithItsMessage() throws Exception {
        assertEquals("path is not illegal.", errMsg(new JSONArray().put("/__app/sub/c.js"), ""));
        assertTrue(errMsg(new JSONArray().put("a.js").put("c.js"), "{}").contains("c.js"));
    }

    @Test
    public void anEmptyFileListSucceeds() throws Exception {
        assertEquals("ok", importScripts(new JSONArray(), "{}"));
    }

    @Test
    public void noFileArrayIsRefused() throws Exception {
        assertEquals("input files path array is null", errMsg(null, "{}"));
    }
}
