package com.meituan.msc.modules.devtools;

import com.meituan.msc.modules.manager.ModuleBase;

import org.json.JSONObject;

/**
 * The engine's link to the developer tools: debugging is on while {@link DebugHelper} says so, and
 * no tools session is in the build, so a message sent to the tools gets no answer (null).
 */
public class DevToolsModule extends ModuleBase {

    public boolean isDebugEnabled() {
        return DebugHelper.isDebug();
    }

    public JSONObject sendMessage(JSONObject message) {
        return null;
    }
}
