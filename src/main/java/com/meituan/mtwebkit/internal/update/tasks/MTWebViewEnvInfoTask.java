/*
 * Wraps the environment-info manager's callback API as a task. The EnvInfo delivered to
 * onReceiveValue becomes this task's result, which the parameter and init tasks read.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.env.EnvInfoManager;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.task.TaskCallback;

public class MTWebViewEnvInfoTask extends Task<EnvInfo> {
    @Override
    public void start(final TaskCallback<EnvInfo> callback) throws Throwable {
        EnvInfoManager.getInstance().getEnvInfo(new MTValueCallback<EnvInfo>() {
            @Override
            public void onReceiveValue(EnvInfo value) {
                // There is no error path; whatever value arrives, null included, is set as the
                // result.
                callback.setResult(value);
            }
        });
    }
}
