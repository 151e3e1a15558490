package com.sankuai.meituan.interfaces;

/**
 * A page or component that owns a preload session (started, paused, ended through the manager).
 */
public interface PreloadResource {
}
