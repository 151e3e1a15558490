package com.sankuai.waimai.alita.core.jsexecutor.modules;

import java.util.Map;

/**
 * A named group of native methods, registered in ModuleRegistry by its module name.
 */
public interface NativeModule {
    String module();

    <T extends NativeMethod> Map<String, T> methods();
}
