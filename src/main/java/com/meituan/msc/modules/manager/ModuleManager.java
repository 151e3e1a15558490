/*
 * Contract for a module registry. It adds and removes modules by class under an optional host, and
 * looks modules up by class. It invokes a module method by module and method name, with JSON
 * arguments and an event dispatcher, and it tears everything down.
 */
package com.meituan.msc.modules.manager;

import android.support.annotation.Nullable;

import com.meituan.msc.jse.bridge.ICallFunctionContext;

import java.util.Set;

import org.json.JSONArray;

public interface ModuleManager {
    void addModules(@Nullable ModuleBase moduleHost, Class... classes);

    @Nullable
    <T> T getModule(Class<T> clazz);

    void destroy();

    void removeModules(@Nullable Set<ModuleBase> moduleHost, Class... classes);

    void removeModule(@Nullable ModuleBase module);

    ModuleBase getRootModule();

    Object invokeModuleMethod(String module, String method, JSONArray args, ModuleEventDispatcher uiManager);

    Object invokeModuleMethodWithContext(ICallFunctionContext context, String module, String method, JSONArray args, ModuleEventDispatcher uiManager);

    /**
     * Declares reflection errors, so callers must handle failures to look up or access a field.
     */
    void initModule(Class<? extends ModuleBase> superClass, Class... classes) throws NoSuchFieldException, IllegalAccessException;
}
