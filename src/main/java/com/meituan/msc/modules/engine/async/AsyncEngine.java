/*
 * Lets the importer post work, such as completion callbacks, to a script engine.
 */
package com.meituan.msc.modules.engine.async;

import com.meituan.msc.modules.service.MSCService;

public interface AsyncEngine extends MSCService {
    void post(Runnable runnable);
}
