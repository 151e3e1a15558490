package com.meituan.msc.modules.mainthread;

import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;

/**
 * The engine's module of the main-thread script engine, registered by the render library on each
 * engine (a type only: no file in the tree calls a method of it; its script name is a guess).
 */
@ModuleName(name = "MainThreadModule")
public class MainThreadModule extends ModuleBase {
}
