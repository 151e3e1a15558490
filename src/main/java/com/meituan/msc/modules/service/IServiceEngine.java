package com.meituan.msc.modules.service;

/**
 * The script engine that runs an app's service (logic) layer.
 */
public interface IServiceEngine {
    BaseConfig2 getEngineStatus();
}
