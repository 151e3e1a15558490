/*
 * Holds the inputs for one task: bundle identity and config, binding name, executor, engine,
 * extras and a result holder. Callers fill a TaskBuilder with chained setters and call build().
 * The constructor then copies each builder field through the static peek methods. Only references
 * are copied, so the JSON objects, the list and the TaskResult stay shared between the builder and
 * every TaskParams built from it.
 */
package com.sankuai.waimai.alita.core.jsexecutor.task;

import com.sankuai.waimai.alita.core.engine.JSResultCallback;
import com.sankuai.waimai.alita.core.jsexecutor.JsResultCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * 任务数据
 */
public class TaskParams {

    /**
     * 资源key
     */
    public String bundleKey;
    public String bundleVersion;
    public JSONObject bundleConfig;

    /**
     * 对应的服务名
     */
    public String bindingName;

    /**
     * 通信用executor
     */
    public JsResultCallback jsExecutor;

    /**
     * 任务执行后的结果
     */
    public TaskResult result;

    /**
     * 引擎
     */
    public JSResultCallback engine;
    /**
     * 额外属性
     */

    public JSONObject extras;
    /**
     * Holds several extra JSON objects, separate from the single extras object; it is passed
     * through unchanged and may be null.
     */
    public List<JSONObject> extraList;

    /**
     * Any builder field that was never set stays null here, since the builder has no defaults. For
     * example, a builder given only setBundleKey("a") and setBindingName("b") produces params with
     * those two values and every other field null.
     */
    public TaskParams(TaskBuilder taskBuilder) {
        this.bindingName = TaskBuilder.peekBindingName(taskBuilder);
        this.bundleKey = TaskBuilder.peekBundleKey(taskBuilder);
        this.bundleConfig = TaskBuilder.peekBundleConfig(taskBuilder);
        this.bundleVersion = TaskBuilder.peekBundleVersion(taskBuilder);
        this.jsExecutor = TaskBuilder.peekJsExecutor(taskBuilder);
        this.engine = TaskBuilder.peekEngine(taskBuilder);
        this.extraList = TaskBuilder.peekExtraList(taskBuilder);
        this.extras = TaskBuilder.peekExtras(taskBuilder);
        this.result = TaskBuilder.peekResult(taskBuilder);
    }

    public String getBundleKey() {
        return bundleKey;
    }

    public JSONObject getBundleConfig() {
        return bundleConfig;
    }

    public TaskResult getResult() {
        return result;
    }

    /**
     * Reads straight through the result field, so result must have been set on the builder or this
     * throws NullPointerException.
     */
    public String getResultOutput() {
        return result.getOutput();
    }

    /**
     * Same precondition as getResultOutput: a null result throws instead of returning a default
     * code.
     */
    public int getResultCode() {
        return result.getCode();
    }

    /**
     * Returns the error text held by the shared TaskResult, so it reflects any later changes made
     * to that object.
     */
    public String getResultError() {
        return result.getError();
    }

    public JSONObject getExtras() {
        return extras;
    }

    public JSResultCallback getEngine() {
        return engine;
    }

    public JsResultCallback getJsExecutor() {
        return jsExecutor;
    }

    public List<JSONObject> getExtraList() {
        return extraList;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public String getBindingName() {
        return bindingName;
    }

    /**
     * 任务构造器
     */
    public static final class TaskBuilder {
        public String bundleKey;
        public JSONObject bundleConfig;
        public JsResultCallback jsExecutor;
        public JSONObject extras;
        public TaskResult result;
        public List<JSONObject> extraList;
        public String bundleVersion;
        public JSResultCallback engine;
        public String bindingName;

        /**
         * Each setter overwrites the previous value and returns this, so calls can be chained and
         * the last value wins.
         */
        public TaskBuilder setBundleKey(String bundleKey) {
            this.bundleKey = bundleKey;
            return this;
        }

        public TaskBuilder setBundleConfig(JSONObject bundleConfig) {
            this.bundleConfig = bundleConfig;
            return this;
        }

        public TaskBuilder setJsExecutor(JsResultCallback jsExecutor) {
            this.jsExecutor = jsExecutor;
            return this;
        }

        public TaskBuilder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public TaskBuilder setResult(TaskResult result) {
            this.result = result;
            return this;
        }

        /**
         * May be called more than once; each TaskParams it returns gets the builder's current
         * references, so objects set on the builder are shared among them.
         */
        public TaskParams build() {
            TaskParams taskParams = new TaskParams(this);
            return taskParams;
        }

        public TaskBuilder setExtraList(List<JSONObject> extraList) {
            this.extraList = extraList;
            return this;
        }

        /**
         * The static peek accessors return raw builder fields without checks; the TaskParams
         * constructor uses them to read the builder.
         */
        public static String peekBundleKey(TaskBuilder builder) {
            return builder.bundleKey;
        }

        public static JSONObject peekBundleConfig(TaskBuilder builder) {
            return builder.bundleConfig;
        }

        public static JsResultCallback peekJsExecutor(TaskBuilder builder) {
            return builder.jsExecutor;
        }

        public static JSONObject peekExtras(TaskBuilder builder) {
            return builder.extras;
        }

        public static TaskResult peekResult(TaskBuilder builder) {
            return builder.result;
        }

        public static List<JSONObject> peekExtraList(TaskBuilder builder) {
            return builder.extraList;
        }

        public static JSResultCallback peekEngine(TaskBuilder builder) {
            return builder.engine;
        }

        public static String peekBundleVersion(TaskBuilder builder) {
            return builder.bundleVersion;
        }

        public static String peekBindingName(TaskBuilder builder) {
            return builder.bindingName;
        }

        public TaskBuilder setBundleVersion(String bundleVersion) {
            this.bundleVersion = bundleVersion;
            return this;
        }

        public TaskBuilder setBindingName(String bindingName) {
            this.bindingName = bindingName;
            return this;
        }

        public TaskBuilder setEngine(JSResultCallback engine) {
            this.engine = engine;
            return this;
        }
    }
}
