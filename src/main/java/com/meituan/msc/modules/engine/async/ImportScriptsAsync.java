/*
 * Imports a batch of script files asynchronously. On a worker thread it turns the JSON file list
 * and params into an ensure request and waits for the resource ensurer to make the files
 * available. It then hands the files to the script service, either in one combined call or in one
 * call per file. An atomic counter and a latch keep the worker blocked until every import reports
 * back or one fails. A single result is then posted through the engine to the JSON completion
 * callback; a destroyed runtime, a lone null path or an ensure error report at once and skip the
 * import.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.ensure.EnsureRequest;
import com.meituan.msc.common.ensure.EnsureResult;
import com.meituan.msc.common.ensure.ResFilesEnsurer;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.modules.devtools.DebugHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.PageCallback;
import com.meituan.msc.modules.manager.CompletionCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.ScriptService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步importScripts
 */
public class ImportScriptsAsync implements AsyncScriptImporter {
    public static final String TAG = "BaseImportScriptsAsync";
    public AsyncEngine engine;
    public AppEngine runtime;
    public ScriptLoader scriptLoader;
    /**
     * Created once in the constructor from the runtime's package update manager, and shared by
     * every import this instance runs.
     */
    public ResFilesEnsurer ensureHelper;
    /**
     * Boolean key in the params JSON that asks for all files to be imported in one combined call.
     */
    public static final String COMBO_KEY = "combo";

    public ImportScriptsAsync(@NonNull AsyncEngine engine, @NonNull AppEngine runtime, @Nullable ScriptLoader scriptLoader) {
        ReporterLogger.log(TAG, "#constructors:", engine, runtime);
        this.engine = engine;
        this.runtime = runtime;
        this.scriptLoader = scriptLoader;
        ensureHelper = new ResFilesEnsurer(runtime.getPackageUpdateManager());
    }

    /**
     * The raw params string is stored as the request's errorMessage, the Void callback becomes
     * secondaryManager and the JSON callback becomes primaryManager. needEnsure is true only when
     * the combo rollback switch is off and params parse with combo set to true; params that fail
     * to parse leave needEnsure at its default.
     */
    public final EnsureRequest createImportOptions(JSONArray files, final String params, final CompletionCallback<Void> callback, final CompletionCallback<JSONObject> manager) {
        EnsureRequest request = new EnsureRequest();
        request.filePaths = JsonArrayUtils.toStringArray(files);
        request.errorMessage = params;
        request.secondaryManager = callback;
        request.primaryManager = manager;
        try {
            JSONObject object = new JSONObject(params);
            request.needEnsure = !MSCHornRollbackConfig.getConfig()
                    .isRollbackImportScriptSupportCombo
                    && object.optBoolean(COMBO_KEY, false);
        } catch (JSONException e) {
            ReporterLogger.log(TAG, "#convertToOpts,", e.getMessage(), ",originParams=", params);
        }
        return request;
    }

    @Override
    public void importScriptsAsync(JSONArray files, final String params, @Nullable final CompletionCallback<Void> callback, @Nullable final CompletionCallback<JSONObject> manager) {
        ReporterLogger.log(TAG, "#importScriptsAsync,files=", files);
        runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                ReporterLogger.log(TAG, "#importScriptsAsync,sub thread work start. files=", files);
                EnsureRequest request = createImportOptions(files, params, callback, manager);
                EnsureResult result = new EnsureResult(callback);
                // Checked before ensuring, so no file work is done for a runtime that is already
                // gone.
                if (runtime.destroyed) {
                    result.errorMessage = "runtime destroyed.";
                    result.manager = manager;
                    notifyResultToService(result);
                    return;
                }
                // A one-element array whose only entry is null counts as missing input and is
                // reported without ensuring.
                if (request.filePaths.length == 1 && request.filePaths[0] == null) {
                    result.errorMessage = "input files path array is null";
                    result.manager = manager;
                    notifyResultToService(result);
                    return;
                }
                // ensureFilesAndWait blocks this worker thread until ensuring finishes, so the
                // error check below sees its outcome.
                startImport(runtime.getPackageUpdateManager().shouldUseThreadPool(), request, result);
                if (!TextUtils.isEmpty(result.errorMessage)) {
                    result.manager = manager;
                    notifyResultToService(result);
                    return;
                }
                doImportAsync(request, result);
            }
        });
    }

    public final void startImport(boolean useThreadPool, @NonNull EnsureRequest request,
                             @NonNull EnsureResult result) {
        ensureHelper.ensureFilesAndWait(useThreadPool, request, result);
    }

    public void doImportAsync(EnsureRequest ensureRequest, final EnsureResult result) {
        final String[] filePaths = ensureRequest.filePaths;
        // Combo needs three things: the request asked for it, debug mode is off and the runtime
        // has not disabled combo import.
        boolean ensureAll = ensureRequest.needEnsure && !DebugHelper.debug && !this.runtime.isComboImportDisabled();
        // Counts the outstanding import callbacks: 1 for the combined call, otherwise one per
        // file. For example, three files without combo start at 3, and three successes bring it to
        // 0, which releases the latch.
        final AtomicInteger remaining = new AtomicInteger(ensureAll ? 1 : filePaths.length);
        final CountDownLatch doneLatch = new CountDownLatch(1);
        final PageCallback callback = new PageCallback() {
            @Override
            public void onReceiveValue(String arg0) {
                ReporterLogger.log(TAG, "#onReceiveValue,", String.valueOf(arg0));
                remaining.decrementAndGet();
                countDownIfIdle(doneLatch, remaining);
            }

            @Override
            public void onReceiveFailValue(Exception arg0) {
                ReporterLogger.log(TAG, "#onReceiveFailValue,", arg0.getMessage());
                // Only the latest failure is kept, and routing to primaryManager makes sure the
                // error reaches the JSON callback.
                result.errorMessage = arg0.getMessage();
                result.exception = arg0;
                result.manager = ensureRequest.primaryManager;
                // A negative count releases the latch at once, without waiting for imports that
                // are still pending.
                remaining.set(-1);
                countDownIfIdle(doneLatch, remaining);
            }
        };

        try {
            // combo: all files are imported in a single call
            if (ensureAll) {
                ScriptService.importScripts(filePaths, this.runtime, this.engine, callback);
            } else {
                for (String filePath : filePaths) {
                    ScriptService.importScripts(new String[]{filePath}, this.runtime, this.engine, callback);
                }
            }
        } catch (Exception e) {
            ReporterLogger.logError(TAG, e,
                    "Import_Script_With_Combo_Failed",
                    filePaths, ensureRequest.needEnsure);
            result.manager = ensureRequest.primaryManager;
            result.errorMessage = e.getMessage();
            result.exception = e;
            this.runtime.getExceptionHandler().handleException(e);
            notifyResultToService(result);
            return;
        }
        try {
            // Needed when filePaths is empty: no callback would ever fire, the count is already 0,
            // and without this check await would block forever.
            countDownIfIdle(doneLatch, remaining);
            doneLatch.await();
        } catch (InterruptedException e) {
            // An interrupt is only logged, and whatever the result holds so far is still
            // delivered.
            ReporterLogger.logError(TAG, e, "#doImportAsync");
        }
        notifyResultToService(result);
    }

    public void countDownIfIdle(@NonNull CountDownLatch doneLatch, @NonNull AtomicInteger remaining) {
        // Releases the single-count latch once the counter reaches zero or below; the count guard
        // makes repeated calls harmless.
        if (remaining.get() <= 0 && doneLatch.getCount() > 0) {
            doneLatch.countDown();
        }
    }

    public void notifyResultToService(@NonNull final EnsureResult result) {
        // Both values are read before posting, so the posted task uses the state as it was at
        // notify time.
        final String errorMessage = result.errorMessage;
        final CompletionCallback<JSONObject> manager = result.manager;
        if (runtime.destroyed) {
            ReporterLogger.log(TAG, "#notifyResultToService, msc runtime is destroyed. return.");
            return;
        }
        if (engine == null) {
            ReporterLogger.log(TAG, "#notifyResultToService, engine is null. callback canceled. return.");
            return;
        }
        if (manager == null) {
            ReporterLogger.log(TAG, "#notifyResultToService, callback is null. return.");
            return;
        }
        // Delivery happens on the engine's own thread through post, not on the worker thread.
        engine.post(new Runnable() {
            @Override
            public void run() {
                manager.onComplete(createErrorMessage(errorMessage));
            }
        });
    }

    /**
     * A null return means success; a non-empty message becomes {"errMsg": message}.
     */
    public final JSONObject createErrorMessage(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            return null;
        }
        JSONObject errMsgArr = new JSONObject();
        try {
            errMsgArr.put("errMsg", errorMessage);
        } catch (JSONException e) {
            ReporterLogger.log(TAG, "#createErrMsg,=", e.getMessage());
        }
        return errMsgArr;
    }

    public void runOnWorkThread(Runnable runnable) {
        // Wraps the runnable in a RunnableTask so TaskExecutor can run it off the caller's thread.
        TaskExecutor.execute(new TaskExecutor.RunnableTask(runnable));
    }
}
