package com.meituan.msc.image;

import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;

/**
 * The engine's image module, registered by the render library on each engine (a type only: no file
 * in the tree calls a method of it; its script name is a guess).
 */
@ModuleName(name = "ImageModule")
public class ImageModule extends ModuleBase {
}
