/*
 * Binds one pool key to a JsExecutor and a TaskResult describing the bundle, and forwards script
 * calls to that executor. A ready flag gates resource loading: loadResource makes the native call
 * only while the wrapper is not ready and then sets the flag, and cancelLoad clears it so loading
 * can run again. Every method that forwards to the executor is synchronized on the wrapper.
 */
package com.sankuai.waimai.alita.core.engine;

import com.sankuai.waimai.alita.bundle.model.ModelBundle;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;
import com.sankuai.waimai.alita.core.jsexecutor.JsExecutor;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;
import com.sankuai.waimai.alita.platform.init.AlitaInitializer;

import java.util.List;

import org.json.JSONObject;

public class EngineWrapper implements ScriptEngineCallback {
    public static final String ENV = "env";

    public boolean initialized;  // whether the env script has been loaded
    public String key;  // "main" or the prefixed bundle name

    public TaskResult task;
    public JsExecutor engine; // js engine used for current key


    public TaskResult getTask() {
        return task;
    }

    public JsExecutor getEngine() {
        return engine;
    }

    public String getKey() {
        return key;
    }

    public void setEngine(JsExecutor engine) {
        this.engine = engine;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setReady(boolean r) {
        initialized = r;
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public synchronized void loadScript(JSResultCallback callback) {
        JsExecutor jsExecutor = getEngine();
        if (jsExecutor != null) {
            jsExecutor.fireEvent(getTask(), getKey(), "env", callback);
        }
    }

    @Override
    public synchronized void loadResource(String resourceUrl, JSResultCallback callback) {
        // Once ready, later calls skip the executor and report success with an empty value.
        if (!isReady()) {
            final JSONObject envConfig = AlitaInitializer.getEnvConfig();
            getEngine().callNativeMethod(getTask(), resourceUrl, getKey(), envConfig, callback);
            // Set right after dispatch rather than in the callback, so a second call arriving
            // before the result does not load again.
            setReady(true);
        } else if (callback != null) {
            callback.onSuccess(getKey(), new AlitaJSValue(""));
        }
    }

    @Override
    public synchronized void executeConfig(JSONObject config, JSResultCallback callback) {
        JsExecutor jsExecutor = getEngine();
        if (jsExecutor != null) {
            jsExecutor.callModuleMethod(getTask(), getKey(), ENV, config, callback);
        }
    }

    @Override
    public synchronized void cancelLoad(JSResultCallback callback){
        JsExecutor jsExecutor = getEngine();
        if (jsExecutor != null) {
            jsExecutor.invokeWithCallback(getTask(), getKey(), callback);
        }
        // Cleared even when there is no executor, so the next loadResource reissues the native
        // call.
        setReady(false);
    }

    @Override
    public synchronized void batchExecute(List<JSONObject> batch, JSResultCallback callback) {
        getEngine().invokeWithArgs(getTask(), getKey(), batch, callback);
    }

    /**
     * Replaces any previous task. The scene goes to output, the bundle name to error, and the
     * predictor type (0 without a predictor config) to code. The loaded flag goes to success, and
     * EnginePool.getTaskCount reads the code back.
     */
    public void initTask(ModelBundle bundle) {
        task = new TaskResult();
        task.setOutput(bundle.getScene());
        task.setError(bundle.getBundleName());
        task.setCode(bundle.getPredictorConfig() != null ? bundle.getPredictorConfig().getType() : 0);
        task.setSuccess(bundle.isLoaded());
    }
}
