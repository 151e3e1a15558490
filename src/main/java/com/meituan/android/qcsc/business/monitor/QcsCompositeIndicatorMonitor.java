/*
 * Forwards every monitoring event to a fixed list of IndicatorMonitor children that the
 * constructor builds: LoganIndicatorMonitor, MrnLaunchDelayMonitor and LaunchStateMonitor, in that
 * order. One shared instance is reached through getInstance, and QcsIndicatorReporter calls it
 * when a timer starts, a value is reported or a timer is removed. Each callback walks the list,
 * skips null entries and calls the same method on every child. The try block surrounds the whole
 * loop, so an exception from one child is logged and swallowed, and the children after it miss
 * that event.
 */
package com.meituan.android.qcsc.business.monitor;

import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class QcsCompositeIndicatorMonitor implements IndicatorMonitor {
    /**
     * Passed to each PatchProxy.isSupport check in this class; when that check succeeds,
     * PatchProxy.accessDispatch handles the call and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Children in call order; every callback below iterates this list and skips null elements in
     * it.
     */
    public List<IndicatorMonitor> monitors;

    public QcsCompositeIndicatorMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6540983)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6540983);
        } else {
            // Order matters: the Logan monitor sees each event before the other two, and a throw
            // from an earlier child keeps the later ones from seeing that event.
            monitors = ListUtils.asList(new LoganIndicatorMonitor(), new MrnLaunchDelayMonitor(), new LaunchStateMonitor());
        }
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the single instance, on first
     * use, which getInstance triggers; class initialization runs the constructor once even when
     * threads race.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static QcsCompositeIndicatorMonitor instance = new QcsCompositeIndicatorMonitor();
    }

    public static QcsCompositeIndicatorMonitor getInstance() {
        return QcsCompositeIndicatorMonitor.InstanceHolder.instance;
    }

    @Override
    public void onStart(String module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, 156314)) {
            PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, 156314);
            return;
        }
        try {
            // A throw from any child leaves the loop here, so children later in the list miss this
            // start; the catch logs it, and the caller (for example
            // QcsIndicatorReporter.startTimer) never sees it.
            for (IndicatorMonitor indicatorMonitor : monitors) {
                if (indicatorMonitor != null) {
                    indicatorMonitor.onStart(module);
                }
            }
        } catch (Exception e) {
            // The class name and method signature are logged so the error can be placed;
            // printStackTrace also writes it to standard error.
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor",
                    "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor.onStart(java.lang.String)");
            e.printStackTrace();
        }
    }

    @Override
    public void onReport(String module, String moduleValue, Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{module, moduleValue, extras}, this, changeQuickRedirect, 14678694)) {
            PatchProxy.accessDispatch(new Object[]{module, moduleValue, extras}, this, changeQuickRedirect, 14678694);
            return;
        }
        try {
            // The same extras map object goes to every child, so a child that changes it changes
            // what later children receive.
            for (IndicatorMonitor indicatorMonitor : monitors) {
                if (indicatorMonitor != null) {
                    indicatorMonitor.onReport(module, moduleValue, extras);
                }
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor", "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor.onReport(java.lang.String,java.lang.String,java.util.Map)");
            e.printStackTrace();
        }
    }

    @Override
    public void onForeground() {
        // Routed to appEnterForeground so both entry points share one dispatch loop and its error
        // handling.
        appEnterForeground();
    }

    @Override
    public void onBackground() {
        // Routed to appEnterBackground for the same reason as onForeground.
        appEnterBackground();
    }

    @Override
    public void appEnterForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12722446)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12722446);
            return;
        }
        try {
            for (IndicatorMonitor indicatorMonitor : monitors) {
                if (indicatorMonitor != null) {
                    indicatorMonitor.appEnterForeground();
                }
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor", "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor.appEnterForeground()");
            e.printStackTrace();
        }
    }

    @Override
    public void appEnterBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9102568)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9102568);
            return;
        }
        try {
            for (IndicatorMonitor indicatorMonitor : monitors) {
                if (indicatorMonitor != null) {
                    indicatorMonitor.appEnterBackground();
                }
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor", "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor.appEnterBackground()");
            e.printStackTrace();
        }
    }

    @Override
    public void onRemove(String module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, 16119958)) {
            PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, 16119958);
            return;
        }
        try {
            // Children learn that a timer key was dropped without a report, as
            // QcsIndicatorReporter.remove does it.
            for (IndicatorMonitor indicatorMonitor : monitors) {
                if (indicatorMonitor != null) {
                    indicatorMonitor.onRemove(module);
                }
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor", "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor.onRemove(java.lang.String)");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6647981)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6647981);
            return;
        }
        try {
            // The list itself is not cleared, so events sent after onDestroy still reach the same
            // children.
            for (IndicatorMonitor indicatorMonitor : monitors) {
                if (indicatorMonitor != null) {
                    indicatorMonitor.onDestroy();
                }
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor", "com.meituan.android.qcsc.business.monitor.QcsCompositeIndicatorMonitor.onDestroy()");
            e.printStackTrace();
        }
    }
}
