package com.meituan.msc.modules.manager;

/**
 * No module under the name asked for in a module lookup.
 */
public class ModuleNotFoundException extends ManagerException {

    public ModuleNotFoundException(String message) {
        super(message);
    }
}
