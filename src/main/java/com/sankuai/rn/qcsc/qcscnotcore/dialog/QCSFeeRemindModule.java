/*
 * Turns a fee-reminder request from React Native into a queued native dialog task. The incoming
 * map becomes a NoticeInfo model, is wrapped with the caller's promise in a FeeRemindTask, and is
 * queued on the shared TaskDispatcher, which decides when the task runs.
 */
package com.sankuai.rn.qcsc.qcscnotcore.dialog;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.model.NoticeInfo;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.FeeRemindTask;
import com.meituan.android.qcsc.business.operation.adtouch.TaskDispatcher;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

public class QCSFeeRemindModule extends QcscReactContextBaseJavaModule {

    public QCSFeeRemindModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QCSFeeRemindModule";
    }

    /**
     * 费用提醒
     */
    @ReactMethod
    public void showFeeRemindViewWithParams(ReadableMap feeReminds, Promise promise) {
        QcscTracer.trace(getName() + ".showFeeRemindViewWithParams");
        // 费用提醒需求，返回数据为一个model结构
        String json = BaseSdkGson.getGson().toJson(feeReminds.toHashMap());
        NoticeInfo noticeInfo = BaseSdkGson.getGson().fromJson(json, NoticeInfo.class);

        // The promise is never settled in this method; it is handed to the task, so whether and
        // how it resolves depends on FeeRemindTask.
        FeeRemindTask feeRemindTask = new FeeRemindTask(noticeInfo, promise);
        TaskDispatcher.getInstance().addTask(feeRemindTask);
    }
}
