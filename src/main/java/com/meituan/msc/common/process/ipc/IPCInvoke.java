package com.meituan.msc.common.process.ipc;

import com.meituan.msc.common.process.MscProcess;

/**
 * Calls into another of the app's processes. A plain stand-in: the program runs in one process,
 * so the proxy of an implementation in any process is an instance of it made here.
 */
public class IPCInvoke {

    public static Object createProxy(Class<?> implClass, MscProcess targetProcess) {
        try {
            return implClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + implClass.getName() + " for " + targetProcess, e);
        }
    }
}
