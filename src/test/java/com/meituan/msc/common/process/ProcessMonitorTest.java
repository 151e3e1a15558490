/*
 * Checks the static process monitor in three ways: which system-reported processes count as
 * container processes, that the same list is handed on to the remote service, and how per-process
 * and global exit listeners are notified. The monitor keeps its state in statics, so each test
 * first clears the stored context and every listener list.
 */
package com.meituan.msc.common.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.meituan.msc.common.remote.RemoteService;
import com.meituan.msc.extern.MSCEnvHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessMonitorTest {

    @Before
    public void reset() {
        // Clearing the stored context undoes a startHostInit from an earlier test in the same JVM.
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
        ProcessMonitor.globalListeners.clear();
        // Only the lists inside processListeners are emptied, so the map keeps its per-process
        // keys.
        for (List<?> listeners : ProcessMonitor.processListeners.values()) {
            listeners.clear();
        }
    }

    static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        return info;
    }

    /**
     * Only the container's processes, known by their full names, count as running, and the list
     * goes on to the remote service.
     */
    @Test
    public void runningProcessesAreTheContainersOnly() {
        Application app = RuntimeEnvironment.getApplication();
        MSCEnvHelper.startHostInit(app);
        String pkg = app.getPackageName();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Of the four entries, the package itself maps to MAIN and pkg + ":mscMiniApp0" maps to
        // STANDARD. ":push" is not a container process, and "mscMiniApp1" lacks the package
        // prefix, so neither is counted.
        Shadows.shadowOf(am).setProcesses(Arrays.asList(process(pkg), process(pkg + ":mscMiniApp0"), process(pkg + ":push"), process("mscMiniApp1")));

        assertEquals(Arrays.asList(MscProcess.MAIN, MscProcess.STANDARD), ProcessMonitor.getRunningProcesses());
        assertEquals(Arrays.asList(MscProcess.MAIN, MscProcess.STANDARD), RemoteService.runningProcesses);
        assertTrue(ProcessMonitor.isProcessRunning("mscMiniApp0"));
        assertFalse(ProcessMonitor.isProcessRunning("mscMiniApp1"));
    }

    /**
     * A listener of one process hears its exit once; a global listener hears every exit.
     */
    @Test
    public void processListenerHearsOneExitGlobalListenerAll() {
        final List<String> heard = new ArrayList<>();
        ProcessMonitor.ProcessListener once = process -> heard.add("once " + process);
        ProcessMonitor.addProcessListener(MscProcess.STANDARD, once);
        ProcessMonitor.addGlobalListener(process -> heard.add("global " + process));

        // The same process exits twice. The expected order shows the global listener called first,
        // and the process listener dropped after one call, so the second exit reaches only the
        // global one.
        ProcessMonitor.notifyProcessExit(MscProcess.STANDARD);
        ProcessMonitor.notifyProcessExit(MscProcess.STANDARD);

        assertEquals(Arrays.asList("global STANDARD", "once STANDARD", "global STANDARD"), heard);
    }
}
