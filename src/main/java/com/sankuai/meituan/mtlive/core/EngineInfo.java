/*
 * Contract for reporting an engine's version string and its name.
 */
package com.sankuai.meituan.mtlive.core;

public interface EngineInfo {
    String getVersion();
    String getName();
}
