/*
 * Callback contract for task lifecycle events, each keyed by a task key and a process code.
 * ListenerDispatcher implements it to fan each call out to registered listeners, and only onFinish
 * also carries an extra string map.
 */
package com.sankuai.waimai.alita.core.engine;

import java.util.Map;

public interface EngineEventListener {

    void onPrepare(String taskKey, int processCode, boolean isResourceTask);

    void onStart(String taskKey, int processCode, boolean isResourceTask);

    void onError(String taskKey, int processCode);

    void onFinish(String taskKey, int processCode, boolean isResourceTask, Map<String, String> extraInfo);

    void onCancel(String taskKey, int processCode);

    void onRetry(String taskKey, int processCode);

    void onTimeout(String taskKey, int processCode);

    void onSuccess(String taskKey, int processCode, boolean isResourceTask);

    void onUpdate(String taskKey, int processCode, boolean isResourceTask);

    void onSkip(String taskKey, int processCode);
}
