package com.meituan.msc.modules.devtools;

/**
 * The container's developer tools that the host hands out; a type only.
 */
public interface DevTools {
}
