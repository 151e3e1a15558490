package com.meituan.msc.modules.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.modules.engine.AppEngine;

/**
 * Makes the script engine of the natively drawn pages ready before their first render: the
 * engine's render script module makes its runtime, and the module is the task's result. An engine
 * without the module fails the task.
 */
public class CreateMSCRenderTask extends BaseTask<EngineServiceModule> {
    public static final String TAG = "CreateMSCRenderTask";

    @NonNull
    public final AppEngine engine;

    public CreateMSCRenderTask(@NonNull AppEngine engine) {
        super(TAG);
        this.engine = engine;
    }

    @Override
    public Future2<EngineServiceModule> execute(TaskContext tc) {
        Future2<EngineServiceModule> future2 = new Future2<>();
        EngineServiceModule module = engine.getModule(EngineServiceModule.class);
        if (module == null) {
            future2.completeExceptionally(new IllegalStateException("no render script module on the engine"));
            return future2;
        }
        module.getService();
        future2.complete(module);
        return future2;
    }
}
