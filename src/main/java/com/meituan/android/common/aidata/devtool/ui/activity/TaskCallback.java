/*
 * First step for each stress-test record when the async runner schedules it: it loads the record's
 * stored config, logs a persona user in or out, and then schedules an MlModelTask 5000 ms later on
 * the activity's main handler. The same record and listener are passed along the chain
 * TaskCallback, MlModelTask, MlPredictCallback and then a reporter, and only the reporter calls
 * the listener. So the listener hears about a record no sooner than 8000 ms (5000 plus 3000) plus
 * the model's own running time after run is called.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.text.TextUtils;

import com.meituan.android.common.aidata.async.tasks.AsyncTaskRunner;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestRecord;
import com.meituan.android.common.aidata.feature.persona.PersonaUser;
import com.meituan.android.common.aidata.feature.persona.UserCenterManager;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.sankuai.common.utils.ReflectUtils;

public class TaskCallback implements AsyncTaskRunner<StressTestRecord, StressTestRecord> {
    public final DevToolStressTestActivity activity;

    public TaskCallback(DevToolStressTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(final DependencyTask<StressTestRecord, StressTestRecord> dependencyTask,
                  final ResultListener2<StressTestRecord> listener, long delay, boolean isRetry) {
        // The record's hornConfig is handed to ResourceConfigManager before anything else, so the
        // model runs under that record's configuration.
        ResourceConfigManager.getInstance().handleConfigDataResponse(dependencyTask.getTaskId()
                .hornConfig, false);
        // Switch the persona user reflectively before running the model
        if (TextUtils.isEmpty(dependencyTask.getTaskId().userId)) {
            // TextUtils.isEmpty treats a null userId the same as an empty one, and both lead to a
            // logout.
            ReflectUtils.invokeMethod(UserCenterManager.getInstance(), "userLogout", null, null);
        } else {
            // The Class array lets ReflectUtils find the one-argument userLogin method; the user
            // is built from DevToolStressTestActivity.getUser(activity).
            ReflectUtils.invokeMethod(UserCenterManager.getInstance(), "userLogin", new Object[]{new PersonaUser(DevToolStressTestActivity.getUser(activity))}, new Class[]{PersonaUser.class});
        }
        // Config and user changes take effect now, but the model itself starts only after this
        // 5000 ms wait.
        activity.mainHandler.postDelayed(new MlModelTask(this, dependencyTask, listener), 5000);
    }
}
