/*
 * Builds, when its unbind runnable runs, a script of two JavaScript delete statements that remove
 * the bundle key and its alias from the binding object, then passes that script to setScript.
 */
package com.sankuai.waimai.alita.core.jsexecutor.task;

/**
 * 资源解除绑定任务
 *
 */
public class BundleUnbindTask extends BaseTask {

    @Override
    public Runnable createUnbindRunnable() {
        // The parameters are read when the runnable is created, not when it runs; the runnable
        // keeps using that same object.
        TaskParams params = getParams();
        return new Runnable() {
            @Override
            public void run() {
                String aliasKey = TaskUtils.getAliasKey(params.getBundleKey());
                String sourceExplain = "delete this." + params.getBindingName() + "." + params.getBundleKey() + ";";//拼接全局变量（消除时显式delete）
                // For binding "svc" and bundle key "k", the script becomes "delete this.svc.k;"
                // followed by a delete of this.svc plus the alias key from TaskUtils.
                String scriptPush = sourceExplain + "delete this." + params.getBindingName() + "." + aliasKey + ";";//拼接全局变量（消除时显式delete）
                setScript(scriptPush);
            }
        };
    }

    public BundleUnbindTask(TaskParams params) {
        super(params);
    }

    @Override
    public String getTaskName() {
        return "BundleUnbindTask";
    }
}
