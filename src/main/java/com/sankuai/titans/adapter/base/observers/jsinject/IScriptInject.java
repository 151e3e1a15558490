package com.sankuai.titans.adapter.base.observers.jsinject;

/**
 * A page that can run a "javascript:" URL given by ScriptInjectManager.
 */
public interface IScriptInject {
    void loadJs(String script);
}
