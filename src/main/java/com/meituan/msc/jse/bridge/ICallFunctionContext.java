package com.meituan.msc.jse.bridge;

/**
 * The context of a call from the script into a module.
 */
public interface ICallFunctionContext {
}
