package com.sankuai.waimai.alita.core.jsexecutor.modules;

/**
 * A native method that a module offers to scripts under its method name.
 */
public interface NativeMethod {
    String getMethodName();
}
