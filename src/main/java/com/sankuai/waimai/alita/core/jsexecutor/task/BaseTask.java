/*
 * Base for an engine task. A subclass turns its TaskParams into script text inside the Runnable
 * from createUnbindRunnable, and that Runnable must store the text with setScript. buildScript
 * runs the Runnable on the calling thread and returns the stored text.
 */
package com.sankuai.waimai.alita.core.jsexecutor.task;

/**
 * 引擎任务的基类：任务由参数生成一段脚本，引擎执行这段脚本
 */
public abstract class BaseTask {
    public TaskParams params;
    public String script;

    public BaseTask(TaskParams params) {
        this.params = params;
    }

    public TaskParams getParams() {
        return params;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    /**
     * 生成脚本的 Runnable，运行后由 getScript 取得脚本
     */
    public abstract Runnable createUnbindRunnable();

    public abstract String getTaskName();

    /**
     * 运行生成脚本的 Runnable 并返回脚本
     */
    public String buildScript() {
        createUnbindRunnable().run();
        return getScript();
    }
}
