package com.meituan.msc.modules.manager;

/**
 * The base of the engine's modules, which a module manager holds and invokes by name.
 */
public abstract class ModuleBase {
}
