/*
 * Lets a tunnel accept a TaskCallback for its request outcomes.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.TaskCallback;

public interface RequestListenable {
    public void setRequestListener(TaskCallback taskCallback);
}
