package com.meituan.msc.jse.bridge;

/**
 * The points of the renderer's start that are marked.
 */
public enum ReactMarkerConstants {
    CREATE_UI_MANAGER_MODULE_CONSTANTS_START,
    CREATE_UI_MANAGER_MODULE_CONSTANTS_END
}
