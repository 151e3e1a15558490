/*
 * Single-method sink that receives engine log messages as plain strings.
 */
package com.sankuai.waimai.alita.core.engine;

public interface EngineLogger {
    void log(String message);
}
