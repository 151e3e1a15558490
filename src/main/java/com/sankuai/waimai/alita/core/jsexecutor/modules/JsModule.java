/*
 * Named module holding its bridge methods in a map, with an execute that also takes the function
 * name.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import java.util.Map;

public interface JsModule extends NativeModule {
    String module();

    Map<String, JsBridgeMethod> methods();

    void execute(String taskName, String functionName, String args, String functionId, JsCallback2 jsCallback);
}
