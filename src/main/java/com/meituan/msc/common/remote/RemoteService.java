package com.meituan.msc.common.remote;

import com.meituan.msc.common.process.MscProcess;

import java.util.Collections;
import java.util.List;

/**
 * The container's cross-process service. A plain stand-in: the program runs in one process, so what
 * would be handed to the other processes is kept here.
 */
public class RemoteService {

    public static volatile List<MscProcess> runningProcesses = Collections.emptyList();

    /**
     * The container's processes last seen running.
     */
    public static void updateRunningProcesses(List<MscProcess> processes) {
        runningProcesses = processes;
    }
}
