package com.sankuai.titans.debug.adapter.old;

import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;

import java.util.List;

/**
 * Debug hook of the old web container that injects scripts when a page has loaded.
 */
public interface IOldJsInject extends IOldPlugin {
    void onPageFinish(boolean hasBimapMonitor, ILoadJs loadJs);

    /** The scripts the host offers; they replace the ones set before. */
    void setJsInjectEntityList(List<JsInjectEntity> list);
}
