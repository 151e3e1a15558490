package com.meituan.msc.modules.manager;

/**
 * The UI manager that a module event dispatcher hands to the modules it reaches.
 */
public interface ModuleUIManager {
}
