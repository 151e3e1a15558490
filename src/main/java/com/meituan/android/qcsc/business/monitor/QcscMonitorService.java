/*
 * Checks messages by passing them to a JavaScript engine and logging what the script returns. init
 * or updateConfig creates one DPJSExecutor and loads script text taken from the monitor config.
 * reportBoundary and checkParams queue tasks on an executor, and those tasks call the script
 * functions "isBoundaryEnable" and "reqParamCheck". Results arrive through DPJSExecutor.Result
 * callbacks and are written with QcscLogUtil, while exceptions go to ErrorLogger. The engine and
 * executor are shared state guarded by the instance lock, so a non-empty updateConfig must run
 * before reports are processed. destroy shuts both down, and a later updateConfig can then build a
 * new engine.
 */
package com.meituan.android.qcsc.business.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.jscore.DPJSExecutor;
import com.dianping.jscore.JSRuntimeException;
import com.dianping.jscore.Value;
import com.meituan.android.qcsc.business.util.ExecutorUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.soloader.IoUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Single shared instance, built eagerly when the class loads, so getInstance needs no locking.
 */
public class QcscMonitorService {
    /**
     * Every public method first asks PatchProxy.isSupport with its own numeric id. When that
     * returns true, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static QcscMonitorService instance;

    static {
        instance = new QcscMonitorService();
    }

    /**
     * Null until updateConfig receives non-empty script, and null again after destroy. The queued
     * tasks treat null as "not running".
     */
    public DPJSExecutor jsExecutor;
    /**
     * Assigned only in updateConfig, at the same moment the first engine is created.
     */
    public ExecutorService executorService;

    public static QcscMonitorService getInstance() {
        return instance;
    }

    /**
     * Reads the data string of the manager's config, which must be a QcscMonitorConfig for the
     * cast to succeed, and hands it to updateConfig while holding the lock.
     */
    public synchronized void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2719374)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2719374);
            return;
        }
        updateConfig(context, ((QcscMonitorConfig) MonitorConfigManager.getInstance().getConfig()).data);
    }

    /**
     * Does nothing unless an engine exists. The executor is shut down first, so it accepts no new
     * tasks, although already queued ones may still run. Those tasks take the same lock and then
     * see jsExecutor as null. Exceptions are reported rather than thrown.
     */
    public synchronized void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8145882)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8145882);
            return;
        }
        try {
            if (jsExecutor != null) {
                if (executorService != null && !executorService.isShutdown()) {
                    executorService.shutdown();
                }
                jsExecutor.destroy();
                jsExecutor = null;
            }

        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.monitor.QcscMonitorService",
                    "com.meituan.android.qcsc.business.monitor.QcscMonitorService.onDestroy()");
        }
    }


    /**
     * 发送报文数据
     */
    public void reportBoundary(final QcscBaseReport.SourceType source,
                               final String key,
                               final QcscBaseReport.DataFlowType type,
                               final String data) {
        if (PatchProxy.isSupport(new Object[]{source, key, type, data}, this, changeQuickRedirect, 5832553)) {
            PatchProxy.accessDispatch(new Object[]{source, key, type, data}, this, changeQuickRedirect, 5832553);
            return;
        }

        // Stops early when there is no engine, so nothing is queued and the HTTP parameter check
        // below is skipped as well.
        if (jsExecutor == null) {
            QcscLogUtil.logLegacyWithValue("jscore", "initFail", "mJSExecutor is null");
            return;
        }

        // The script call runs on the executor thread, so the caller returns without waiting for
        // the script.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    QcscBaseReport report = new QcscBaseReport(source, key, data, type);
                    // Holding the instance lock keeps engine calls from overlapping with
                    // updateConfig and destroy. The null check is repeated because destroy may
                    // have run between queuing and running this task.
                    synchronized (QcscMonitorService.this) {
                    if (getJsExecutor(QcscMonitorService.this) == null) {
                        return;
                    }
                    // The script receives its arguments by position: source enum name, key, flow
                    // type enum name, data text, and the platform name "android".
                    Value[] values = new Value[5];
                    values[0] = new Value(report.source.name());
                    values[1] = new Value(report.key);
                    values[2] = new Value(report.dataFlowType.name());
                    values[3] = new Value(report.data.toString());
                    values[4] = new Value(QcscBaseReport.Platform.android.name());
                    getJsExecutor(QcscMonitorService.this).invokeMethod(new DPJSExecutor.Result() {
                        @Override
                        public void onResult(Value value) {
                            try {
                                // A true answer triggers a traffic entry. A false answer skips
                                // straight to the plain isBoundaryEnable message.
                                if (value.bool()) {
                                    // Traffic is the byte count, in the default charset, of the
                                    // source name, key and data added together. For example,
                                    // "http" (4) plus "/a/b" (4) plus "{}" (2) gives 10.
                                    long traffics = 0;
                                    try {
                                        traffics += report.source.name().getBytes().length;
                                        traffics += report.key.getBytes().length;
                                        traffics += report.data.getBytes().length;
                                        JSONObject openBoundaryObj = new JSONObject();
                                        openBoundaryObj.put("traffics", traffics);
                                        // The data goes into the entry as a nested JSON object
                                        // when it parses. When parsing fails, it goes in as the
                                        // raw string, so one bad payload still produces a log
                                        // entry.
                                        try {
                                            openBoundaryObj.put("data", new JSONObject(report.data));
                                        } catch (Exception e) {
                                            ErrorLogger.Instance.reportException(e,
                                                    "com.meituan.android.qcsc.business.monitor.QcscMonitorService$1$1",
                                                    "com.meituan.android.qcsc.business.monitor.QcscMonitorService$1$1.onResult(com.dianping.jscore.Value)");
                                            openBoundaryObj.put("data", report.data);
                                        }
                                        QcscLogUtil.logLegacyWithValue("jscore", "isBoundaryEnable", openBoundaryObj.toString());
                                    } catch (Exception e) {
                                        ErrorLogger.Instance.reportException(e,
                                                "com.meituan.android.qcsc.business.monitor.QcscMonitorService$1$1",
                                                "com.meituan.android.qcsc.business.monitor.QcscMonitorService$1$1.onResult(com.dianping.jscore.Value)");
                                        QcscLogUtil.logLegacyWithValue("jscore", "isBoundaryEnable", e.getMessage());
                                        // Returning here means the isBoundaryEnable message below
                                        // is not logged when building the traffic entry fails.
                                        return;
                                    }
                                }
                                // Logged for both true and false answers whenever nothing threw.
                                QcscLogUtil.logMessage("jscore", "isBoundaryEnable");
                            } catch (Exception e) {
                                ErrorLogger.Instance.reportException(e,
                                        "com.meituan.android.qcsc.business.monitor.QcscMonitorService$1$1",
                                        "com.meituan.android.qcsc.business.monitor.QcscMonitorService$1$1.onResult(com.dianping.jscore.Value)");
                                QcscLogUtil.logLegacyWithValue("jscore", "isBoundaryEnable", e.getMessage());
                            }
                        }

                        @Override
                        public void onException(JSRuntimeException e) {
                            // Script errors are logged under the same name, with an empty value
                            // when no exception object is given.
                            QcscLogUtil.logLegacyWithValue(
                                    "jscore",
                                    "isBoundaryEnable",
                                    e != null ? e.getMessage() : "");
                        }
                    }, "isBoundaryEnable", values);
                    }
                    // Logged once invokeMethod returns without throwing, no matter which callback
                    // receives the outcome.
                    QcscLogUtil.logMessage("jscore", "boundarye_invoke_success_rate");
                } catch (Exception e) {
                    ErrorLogger.Instance.reportException(e,
                            "com.meituan.android.qcsc.business.monitor.QcscMonitorService$1",
                            "com.meituan.android.qcsc.business.monitor.QcscMonitorService$1.run()");
                    QcscLogUtil.logLegacyWithValue("jscore", "boundarye_invoke_success_rate", e.getMessage());
                }
            }
        });

        // Only outgoing HTTP requests also get a parameter check. Its task is queued after the
        // boundary task on the same executor.
        if (QcscBaseReport.SourceType.http == source) {
            if (QcscBaseReport.DataFlowType.request == type) {
                checkParams(key, data);
            }
        }
    }


    /**
     * Same as {@link #reportBoundary}.
     */
    public void report(QcscBaseReport.SourceType source, String key, QcscBaseReport.DataFlowType type, String data) {
        reportBoundary(source, key, type, data);
    }

    /**
     * http报文数据检测
     */
    public final void checkParams(final String apiPath, final String content) {
        if (PatchProxy.isSupport(new Object[]{apiPath, content}, this, changeQuickRedirect, 2996463)) {
            PatchProxy.accessDispatch(new Object[]{apiPath, content}, this, changeQuickRedirect, 2996463);
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Value[] values = new Value[5];
                    // The path and content are the script's first two positional arguments.
                    values[0] = new Value(apiPath);
                    values[1] = new Value(content);
                    synchronized (QcscMonitorService.this) {
                    getJsExecutor(QcscMonitorService.this).invokeMethod(new DPJSExecutor.Result() {
                        @Override
                        public void onResult(Value value) {
                            try {
                                String resultInfo = value.string();
                                QcscLogger.log("QcscMonitorService", "reportParamsCheck->" + resultInfo);
                                // An empty answer skips parsing, but isParamsCheckEnable is still
                                // logged below.
                                if (!TextUtils.isEmpty(resultInfo)) {
                                    JSONObject jsonObject = new JSONObject(resultInfo);
                                    String snifferType = jsonObject.optString("snifferType");
                                    String checkInfo = jsonObject.optString("checkInfo");
                                    // A missing checkResult counts as passed. For example,
                                    // {"snifferType":"x"} logs just "x", while
                                    // {"snifferType":"x","checkResult":false,"checkInfo":"y"} logs
                                    // "x" with the value "y".
                                    boolean checkResult = jsonObject.optBoolean("checkResult", true);
                                    if (checkResult) {
                                        QcscLogUtil.logMessage("jscore", snifferType);
                                        QcscLogger.log("QcscMonitorService", "checkResult->true");
                                    } else {
                                        QcscLogUtil.logLegacyWithValue("jscore", snifferType, checkInfo);
                                        QcscLogger.log("QcscMonitorService", "checkInfo->" + checkInfo);
                                    }
                                }
                                QcscLogUtil.logMessage("jscore", "isParamsCheckEnable");
                            } catch (Exception e) {
                                ErrorLogger.Instance.reportException(e,
                                        "com.meituan.android.qcsc.business.monitor.QcscMonitorService$2$1",
                                        "com.meituan.android.qcsc.business.monitor.QcscMonitorService$2$1.onResult(com.dianping.jscore.Value)");
                                // A malformed JSON answer ends up here, and its parse message is
                                // logged as the value.
                                QcscLogUtil.logLegacyWithValue("jscore", "isParamsCheckEnable", e.getMessage());
                            }
                        }

                        @Override
                        public void onException(JSRuntimeException e) {
                            // Uses an empty message when the exception is null, so both log calls
                            // always receive a string.
                            String errorMsg = e != null ? e.getMessage() : "";
                            QcscLogger.log("QcscMonitorService", "JSRuntimeException->" + errorMsg);
                            QcscLogUtil.logLegacyWithValue("jscore", "isParamsCheckEnable", errorMsg);
                        }
                    }, "reqParamCheck", values);
                    }
                    QcscLogUtil.logMessage("jscore", "req_check_invoke_success_rate");
                } catch (Exception e) {
                    ErrorLogger.Instance.reportException(e,
                            "com.meituan.android.qcsc.business.monitor.QcscMonitorService$2",
                            "com.meituan.android.qcsc.business.monitor.QcscMonitorService$2.run()");
                    // Catches failures in building arguments or calling invokeMethod, for example
                    // when there is no engine at that moment.
                    QcscLogger.log("QcscMonitorService", "JSRuntimeException->" + e.getMessage());
                    QcscLogUtil.logLegacyWithValue(
                            "jscore",
                            "req_check_invoke_success_rate",
                            e.getMessage());
                }
            }
        });

    }

    /**
     * Null or empty script is ignored. Only a call made while no engine exists builds one, so a
     * new script sent to a running engine has no effect until destroy.
     */
    public synchronized void updateConfig(Context context, String data) {
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, 6887932)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, 6887932);
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (jsExecutor == null) {
            executorService = ExecutorUtils.getDefaultExecutor();
            IoUtils.init(context, false);
            // The engine is kept even when exec throws, so jsExecutor stays non-null and reports
            // keep reaching whatever script state exec left behind.
            jsExecutor = new DPJSExecutor(context);
            try {
                jsExecutor.exec(data, null);
            } catch (Exception e) {
                ErrorLogger.Instance.reportException(e,
                        "com.meituan.android.qcsc.business.monitor.QcscMonitorService",
                        "com.meituan.android.qcsc.business.monitor.QcscMonitorService.updateConfig(android.content.Context,java.lang.String)");
            }
        }
    }

    /**
     * Static accessor used by the queued tasks. It reads the field without locking, and those
     * callers hold the instance lock themselves.
     */
    public static DPJSExecutor getJsExecutor(QcscMonitorService service) {
        return service.jsExecutor;
    }

    /**
     * Same as {@link #destroy()}.
     */
    public void stop() {
        destroy();
    }
}
