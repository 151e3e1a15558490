package com.meituan.mmp.lib.mp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mmp.main.MMPEnvHelper;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The processes the mini-program container runs in. In this app every container screen is
 * declared in the main process, so that is the only one.
 */
public enum MMPProcess {
    MAIN("");

    public enum State {
        RUNNING
    }

    private final String suffix;

    MMPProcess(String suffix) {
        this.suffix = suffix;
    }

    public String getProcessName() {
        Context context = MMPEnvHelper.getContext();
        return (context == null ? "" : context.getPackageName()) + suffix;
    }

    public static MMPProcess fromProcessName(String processName) {
        for (MMPProcess process : values()) {
            if (TextUtils.equals(process.getProcessName(), processName)) {
                return process;
            }
        }
        return null;
    }

    /**
     * The name of this process, as the system lists it; null when it can't be told.
     */
    public static String getCurrentProcessName() {
        return ProcessUtils.getProcessName(MMPEnvHelper.getContext());
    }

    /**
     * The container's processes that are running, each with its state.
     */
    public static Map<MMPProcess, State> getProcessStates() {
        Map<MMPProcess, State> states = new HashMap<>();
        MMPProcess current = fromProcessName(getCurrentProcessName());
        if (current != null) {
            states.put(current, State.RUNNING);
        }
        return states;
    }
}
