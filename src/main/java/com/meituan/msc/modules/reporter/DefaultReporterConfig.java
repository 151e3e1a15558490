/*
 * Supplies reporter settings: the log tag is built once from the current process name and cached,
 * while the enabled and debug flags are read from global config on every call.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.process.MscProcess;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.devtools.DebugHelper;

public class DefaultReporterConfig implements ReporterConfig {
    public String cachedTag;

    @Override
    public String getLogTag() {
        if (cachedTag != null) {
            return cachedTag;
        }
        // Before the environment is initialized an empty tag is returned without caching, so a
        // later call can still build the real one.
        if (!MSCEnvHelper.isInited()) {
            return "";
        }
        MscProcess processInfo = MscProcess.getCurrent();
        return cachedTag = "[" + (processInfo != null ? processInfo.getProcessName() : "?") + "]";
    }

    @Override
    public boolean isEnabled() {
        return MSCConfig.isLogEnabled();
    }

    @Override
    public boolean isDebug() {
        return DebugHelper.isDebug();
    }
}
