package com.meituan.msc.modules.reporter;

/**
 * What the container's log and reports are written with: the tag put before each line, whether
 * they are written at all, and whether the container runs in debug.
 */
public interface ReporterConfig {
    String getLogTag();

    boolean isEnabled();

    boolean isDebug();
}
