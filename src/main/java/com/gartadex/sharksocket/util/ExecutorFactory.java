/*
 * Creates executors through the imported single-thread factory. Each is named sharksocket- plus a
 * given name or a class's simple name, for example sharksocket-RouteChecker.
 */
package com.gartadex.sharksocket.util;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class ExecutorFactory {

    public static final String THREAD_NAME_PREFIX = "sharksocket-";

    public static ExecutorService newExecutorFor(Class clazz) {
        return newNamedExecutor(clazz.getSimpleName());
    }

    public static ExecutorService newNamedExecutor(String name) {
        return Jarvis.newSingleThreadExecutor(THREAD_NAME_PREFIX + name);
    }

}
