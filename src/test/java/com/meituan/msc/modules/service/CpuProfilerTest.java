/*
 * Checks that a CPU profiler runs one session at a time against a test runtime, telling the JS
 * instance to start and stop and writing a thread description next to the profile. The runtime's
 * JS instance is a proxy that logs each call's name and first two arguments, and runOnJsThread
 * runs work immediately, so the calls arrive in order on the test thread.
 */
package com.meituan.msc.modules.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.jse.bridge.JSInstance;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuProfilerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    final List<String> calls = new ArrayList<>();

    final AppInfo runtime = new AppInfo() {
        final JSInstance instance = (JSInstance) Proxy.newProxyInstance(JSInstance.class.getClassLoader(),
                new Class[]{JSInstance.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0] + " " + args[1]);
                    return null;
                });

        @Override
        public JSInstance getJsInstance() {
            return instance;
        }

        @Override
        public void runOnJsThread(Runnable work) {
            work.run();
        }
    };

    @Test
    public void oneSessionAtATimeWritesProfileAndThreadFiles() throws Exception {
        CpuProfiler profiler = new CpuProfiler(runtime);
        // The expected session name is zzc_ followed by the runtime's hash code.
        String name = "zzc_" + runtime.hashCode();
        // A stop before any start logs nothing, and a second start while a session is running adds
        // no call, so only two calls are logged.
        profiler.stopProfiling(dir.getRoot().getPath());
        profiler.startProfiling();
        profiler.startProfiling();
        assertTrue(profiler.isProfiling());
        profiler.stopProfiling(dir.getRoot().getPath());

        assertFalse(profiler.isProfiling());
        assertEquals(2, calls.size());
        assertEquals("startCPUProfiling " + name + " 1000", calls.get(0));
        // Stopping passes the path of js.profile inside the given folder.
        assertEquals("stopCPUProfiling " + name + " " + new File(dir.getRoot(), "js.profile").getPath(), calls.get(1));
        // js.thread holds JSON with the name of the thread that stopped profiling, here the test
        // thread, and a positive stop timestamp.
        JSONObject thread = new JSONObject(new String(Files.readAllBytes(new File(dir.getRoot(), "js.thread").toPath()), "UTF-8"));
        assertEquals(Thread.currentThread().getName(), thread.getString("thread_name"));
        assertTrue(thread.getLong("stop_unix_ts") > 0);
    }
}
