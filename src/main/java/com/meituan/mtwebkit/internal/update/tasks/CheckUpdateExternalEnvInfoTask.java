/*
 * Task whose result is always an ExternalEnvInfo with code -1.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.task.BaseTask;
import com.meituan.mtwebkit.internal.update.model.ExternalEnvInfo;

public class CheckUpdateExternalEnvInfoTask extends BaseTask<ExternalEnvInfo> {
    @Override
    public ExternalEnvInfo execute() {
        return new ExternalEnvInfo(-1);
    }
}
