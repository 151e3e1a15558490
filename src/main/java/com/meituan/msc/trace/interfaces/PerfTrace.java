/*
 * Static entry point for performance tracing, with two separate routes. Mark, record and flush
 * calls go to a TraceService installed once by init, and checkInit throws if init has not run, so
 * init must come first. PerfEvent objects instead go to one of two in-memory collectors. Java
 * method sections always go to the offline gate, while JS events go to the online manager when
 * flagged for reporting and to the gate otherwise. generateTraceFile merges extra events with both
 * collectors, writes them through PerfettoTraceWriter and then clears both collectors.
 */
package com.meituan.msc.trace.interfaces;

import com.meituan.msc.modules.reporter.TraceReporter;
import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.PerfEventFactory;
import com.meituan.msc.util.perf.PerfEventGate;
import com.meituan.msc.util.perf.PerfManager;
import com.meituan.msc.util.perf.PerfPhase;
import com.meituan.msc.util.perf.PerfSwitch;
import com.meituan.msc.util.perf.generator.PerfettoTraceWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PerfTrace implements PerfPhase {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marked volatile so the service written inside synchronized init is visible to unsynchronized
     * readers such as isTracing and markEvent.
     */
    public static volatile TraceService traceImpl;
    /**
     * Set on the first init call and never reset, so later init calls, even with a different
     * service, are ignored.
     */
    public static boolean initialized;

    /**
     * Toggled by startMonitor and stopMonitor and read by isOnlineMode. The offline gate is
     * constructed around this same switch.
     */
    public static final PerfSwitch perfMonitor = new PerfSwitch();

    /**
     * Receives only JS events whose isReport() is true. It is drained by generateTraceFile.
     */
    public static final PerfManager onlineCollector = new PerfManager();

    /**
     * Receives all Java method sections and JS events not flagged for reporting. It is built with
     * perfMonitor.
     */
    public static final PerfEventGate offlineCollector = new PerfEventGate(perfMonitor);

    /**
     * Guards each call that touches traceImpl. The PerfEvent paths, timestamps and monitor
     * switches do not call it, so they work before init.
     */
    public static void checkInit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in every method here, PatchProxy is asked first whether a replacement is registered
        // for this id. If one is, it runs and the body is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16206337)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16206337);
            return;
        }
        if (traceImpl == null) {
            throw new IllegalStateException("init method should be called at first");
        }
    }

    public static void addJavaMethodEvent(PerfEvent perfEvent) {
        Object[] objArr = {perfEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16400530)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16400530);
        } else {
            // The category is set before adding, so events from beginSection and endSection are
            // tagged javaMethod. These never reach the online manager.
            perfEvent.setCategory("javaMethod");
            offlineCollector.addEvent(perfEvent);
        }
    }

    public static void addJsEvent(PerfEvent perfEvent) {
        Object[] objArr = {perfEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1642802)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1642802);
            return;
        }
        perfEvent.setCategory("js");
        // Example: a JS event with isReport() true lands in onlineCollector and shows up in
        // getOnlineEvents. Otherwise it goes to the gate and shows up in getOfflineEvents.
        if (perfEvent.isReport()) {
            onlineCollector.addEvent(perfEvent);
        } else {
            offlineCollector.addEvent(perfEvent);
        }
    }

    public static void generateTraceFile(File file, List<PerfEvent> list) {
        Object[] objArr = {file, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6804420)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6804420);
            return;
        }
        // The merged list holds caller events first, then online, then offline. Example: 3 extra,
        // 5 online and 2 offline events log 3, 8 and 10, and 10 events are written.
        List<PerfEvent> arrayList = new ArrayList();
        // A null list is allowed and skips the additional step, which the one-argument overload
        // relies on.
        if (list != null) {
            arrayList.addAll(list);
            TraceReporter.log("additional:", Integer.valueOf(arrayList.size()));
        }
        PerfManager perfManager = onlineCollector;
        arrayList.addAll(perfManager.getEvents());
        TraceReporter.log("additional+online", Integer.valueOf(arrayList.size()));
        PerfEventGate perfEventGate = offlineCollector;
        arrayList.addAll(perfEventGate.getEvents());
        TraceReporter.log("additional+online+offline", Integer.valueOf(arrayList.size()));
        TraceReporter.begin("generatePerfettoTraceFile", Integer.valueOf(arrayList.size()));
        PerfettoTraceWriter.write(file, arrayList);
        TraceReporter.end("generatePerfettoTraceFile", Integer.valueOf(arrayList.size()));
        // Both collectors are cleared only after write returns, so the events are written once and
        // then dropped from memory.
        perfManager.clearEvents();
        perfEventGate.clearEvents();
    }

    public static synchronized void init(TraceService traceService) {
        Object[] objArr = {traceService};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4801818)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4801818);
            return;
        }
        // Only the first call takes effect. Being synchronized keeps two racing first calls from
        // both installing a service.
        if (initialized) {
            return;
        }
        initialized = true;
        // A null argument falls back to NoOpTraceImpl, so traceImpl is non-null once the body has
        // run.
        if (traceService != null) {
            traceImpl = traceService;
        } else {
            traceImpl = new NoOpTraceImpl();
        }
        TraceReporter.log("TraceImpl is initialized");
    }

    public static boolean isTracing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 370090)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 370090)).booleanValue();
        }
        // Throws IllegalStateException before init rather than reporting tracing as disabled.
        checkInit();
        return traceImpl.isEnabled();
    }

    public static void beginSection(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14005095)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14005095);
        } else {
            // The name joins class and method with a dot, so ("Foo", "bar") gives "Foo.bar" with
            // phase "B". endSection builds the same name with "E", so callers pass the same pair
            // to both.
            addJavaMethodEvent(new PerfEvent(str + "." + str2, "B"));
        }
    }

    public static void endSection(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6519580)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6519580);
        } else {
            addJavaMethodEvent(new PerfEvent(str + "." + str2, "E"));
        }
    }

    public static void markEvent(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9901958)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9901958);
        } else {
            // Unlike beginSection, this goes to the installed service, not to a collector, and
            // needs init first.
            checkInit();
            traceImpl.recordMark(str);
        }
    }

    public static void flush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9136795)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9136795);
        } else {
            checkInit();
            // What flushing does is up to the installed service. The fallback does nothing.
            traceImpl.flush();
        }
    }

    public static void recordComplete(String str, long j2, long j3, String str2) {
        Object[] objArr = {str, new Long(j2), new Long(j3), str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8344056)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8344056);
        } else {
            checkInit();
            // recordBegin, recordComplete and recordEnd pass their arguments unchanged to the
            // installed service after the init check.
            traceImpl.recordComplete(str, j2, j3, str2);
        }
    }

    public static void recordBegin(String str, long j2, long j3, String str2) {
        Object[] objArr = {str, new Long(j2), new Long(j3), str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7333288)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7333288);
        } else {
            checkInit();
            traceImpl.recordBegin(str, j2, j3, str2);
        }
    }

    public static void recordEnd(String str, long j2, long j3, String str2) {
        Object[] objArr = {str, new Long(j2), new Long(j3), str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13623950)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13623950);
        } else {
            checkInit();
            traceImpl.recordEnd(str, j2, j3, str2);
        }
    }

    public static long getThreadCpuTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Delegates to PerfEvent.nowNanos(), so the value shares the clock PerfEvent exposes
        // there.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14043984) ? ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14043984)).longValue() : PerfEvent.nowNanos();
    }

    public static void generateTraceFile(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15151372)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15151372);
        } else {
            // The same as passing no extra events. Both collectors are still cleared afterwards.
            generateTraceFile(file, null);
        }
    }

    public static long getTimestamp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Uses PerfEvent.nowMillis(), a different call from getThreadCpuTime's nowNanos(), so the
        // two values should not be mixed.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7775598) ? ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7775598)).longValue() : PerfEvent.nowMillis();
    }

    public static void startMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12040602)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12040602);
        } else {
            // Enables the switch that isOnlineMode reports and that the offline gate was built
            // with.
            perfMonitor.enable();
        }
    }

    public static void stopMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6897458)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6897458);
        } else {
            // Disables the same switch, so isOnlineMode returns false until startMonitor runs
            // again.
            perfMonitor.disable();
        }
    }

    public static List<PerfEvent> getOfflineEvents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // generateTraceFile clears this collector after reading it, so read the events before
        // generating a file to see them.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16590525) ? (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16590525) : offlineCollector.getEvents();
    }

    public static List<PerfEvent> getOnlineEvents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11170896) ? (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11170896) : onlineCollector.getEvents();
    }

    public static boolean isOnlineMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // True while perfMonitor is enabled, that is, between startMonitor and stopMonitor.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10423252) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10423252)).booleanValue() : perfMonitor.isEnabled();
    }

    public static PerfEventFactory getOfflineCollector() {
        // Returns the same static instance that addJavaMethodEvent and non-reporting JS events
        // fill, typed as PerfEventFactory.
        return offlineCollector;
    }

    public static PerfEventFactory getOnlineCollector() {
        // Returns the same static instance that reporting JS events fill, typed as
        // PerfEventFactory.
        return onlineCollector;
    }
}
