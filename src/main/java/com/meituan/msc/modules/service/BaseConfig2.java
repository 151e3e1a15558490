package com.meituan.msc.modules.service;

/**
 * The launch status of a service script engine; {@code Launched}, the one value its callers name,
 * when the engine has started.
 */
public enum BaseConfig2 {
    Launched
}
