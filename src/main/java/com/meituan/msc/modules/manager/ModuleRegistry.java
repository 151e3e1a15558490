package com.meituan.msc.modules.manager;

import com.meituan.msc.modules.engine.AppEngine;

/**
 * Where a library registers its modules on an engine: each module is added to the engine under
 * the classes given, or under its own class when none are given.
 */
public class ModuleRegistry {
    public final AppEngine engine;

    public ModuleRegistry(AppEngine engine) {
        this.engine = engine;
    }

    public AppEngine getEngine() {
        return engine;
    }

    /**
     * Makes the module by its no-argument constructor.
     */
    public void register(Class<?> moduleClass, Class<?>... classes) {
        try {
            registerInstance(moduleClass.newInstance(), classes.length == 0 ? new Class<?>[]{moduleClass} : classes);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("module " + moduleClass.getName() + " can't be made", e);
        }
    }

    @SuppressWarnings("unchecked")
    public void registerInstance(Object module, Class<?>... classes) {
        for (Class<?> clazz : classes) {
            engine.addModule((Class<Object>) clazz, module);
        }
    }
}
