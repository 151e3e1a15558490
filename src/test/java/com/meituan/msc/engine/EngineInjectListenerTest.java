/*
 * Runs the inject listener's engine-ready step against real files in a temporary folder. It checks
 * the module's init status and cached script text, both when both scripts are read and when the
 * business script is missing.
 */
package com.meituan.msc.engine;

import static org.junit.Assert.assertEquals;

import com.meituan.dio.easy.DioFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineInjectListenerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bothScriptsInjectedOnceTheEngineIsReady() throws Exception {
        File buz = folder.newFile("app-service.js");
        File base = folder.newFile("service.js");
        Files.write(buz.toPath(), "var a;".getBytes());
        // The first module gets a null error handler; the second test passes a list so that
        // reported errors can be counted.
        EngineServiceModule module = new EngineServiceModule(null);

        // service.js is left empty, and only the business script's text is checked, cached under
        // its file name.
        new EngineInjectListener(module, null, new DioFile(buz.getPath()), System.nanoTime(), "app",
                new DioFile(base.getPath())).onEngineReady(null);

        assertEquals(EngineServiceModule.EnvInitStatus.BOTH_JS_INJECTED, module.envInitStatus);
        assertEquals("var a;", new String(module.getService().cachedResources.get("app-service.js")));
    }

    @Test
    public void anUnreadableScriptIsReportedAndLeavesOnlyTheOther() throws Exception {
        List<Exception> errors = new ArrayList<>();
        EngineServiceModule module = new EngineServiceModule(errors::add);
        File base = folder.newFile("service.js");

        // missing.js is never created, so reading it fails. The failure is reported once, and the
        // status stops at RUNTIME_JS_INJECTED.
        new EngineInjectListener(module, null, new DioFile(folder.getRoot().getPath(), "missing.js"),
                System.nanoTime(), "app", new DioFile(base.getPath())).onEngineReady(null);

        assertEquals(1, errors.size());
        assertEquals(EngineServiceModule.EnvInitStatus.RUNTIME_JS_INJECTED, module.envInitStatus);
    }
}
