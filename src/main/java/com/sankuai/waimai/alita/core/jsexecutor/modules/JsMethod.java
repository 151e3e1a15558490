/*
 * Contract for one named bridge method taking task, JSON args and callback.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

public interface JsMethod {

    String getMethodName();

    void execute(String taskName, String args, String functionId, JsCallback2 jsCallback);
}
