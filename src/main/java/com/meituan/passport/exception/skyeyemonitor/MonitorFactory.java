package com.meituan.passport.exception.skyeyemonitor;

import com.meituan.passport.exception.skyeyemonitor.module.ExceptionMonitorModule;
import com.meituan.passport.exception.skyeyemonitor.module.LoginErrorMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * The skyeye monitors of passport, one by module name.
 */
public class MonitorFactory {

    private static final MonitorFactory INSTANCE = new MonitorFactory();

    private final Map<String, Object> monitors = new HashMap<>();

    public static MonitorFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The monitor of the module, made at its first use: the sign-in errors' LoginErrorMonitor for
     * "login_error", else an ExceptionMonitorModule.
     */
    public synchronized Object getMonitor(String moduleName) {
        Object monitor = monitors.get(moduleName);
        if (monitor == null) {
            monitor = LoginErrorMonitor.MODULE.equals(moduleName)
                    ? new LoginErrorMonitor() : new ExceptionMonitorModule(moduleName);
            monitors.put(moduleName, monitor);
        }
        return monitor;
    }
}
