/*
 * Lets JavaScript show and remove special-area dialogs on the home page by adding dialog tasks to
 * AdTouchManager. Each show method first clears any special-area dialog that is running or queued
 * through dismissAllRelatedDialog, then adds a new task. The two promise-based methods report the
 * user's choice from an AoiSelectHelper.Callback as ENSURE, CANCEL or NOT_THERE. The guide dialog
 * wraps that choice in a JSON SpecialAreaResult, while the barred dialog resolves the bare int.
 * The guide dialog also turns a JSON list of AoiSubRegionBean into AoiCity entries for its task,
 * and dismissSpecialAreaDialog exposes the clearing step to JavaScript.
 */
package com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.qcsc.basesdk.GsonProvider;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.SpecialAreaBarredDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.SpecialAreaGuideDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.SpecialAreaGuideNewDialogTask;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiSelectHelper;
import com.meituan.android.qcsc.business.model.location.AoiCity;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.log.LogManager;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;
import com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.bean.AoiSubRegionBean;
import com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.bean.SpecialAreaResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QCSSpecialAreaRemindModule extends QcscReactContextBaseJavaModule {
    /**
     * Name JavaScript uses for this module; LOG_MODULE_NAME is only the tag for Log.d output.
     */
    public static final String MODULE_NAME = "QCSSpecialAreaRemindModule";
    public static final String LOG_MODULE_NAME = "QCSSpecialAreaRemind";

    /**
     * 确认
     */
    public final int ENSURE = 1;
    /**
     * 取消
     */
    public final int CANCEL = 2;
    /**
     * 不在区域内
     */
    public final int NOT_THERE = 3;

    public QCSSpecialAreaRemindModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 管控专区的引导弹窗
     *
     * @param content           弹窗内容
     * @param confirmText       引导文案
     * @param aoiListJson       适用区域的json字符串
     * @param areaType          区域类型
     * @param promise           jsa的承诺
     */
    @ReactMethod
    @Deprecated
    public void showSpecialAreaGuideDialog(final String title, final String content,
                                           final String confirmText, final String aoiListJson,
                                           final int areaType, final boolean hasRemoveOriginAd, final Promise promise) {
        QcscTracer.trace(getName() + ".showSpecialAreaGuideDialog");
        // With no activity the promise is rejected, so the JavaScript side gets an error rather
        // than waiting forever.
        if (getCurrentActivity() == null) {
            Log.d(LOG_MODULE_NAME, "showSpecialAreaGuideDialog() called but activity is null !!!");
            rejectIfPresent(promise, "activity is null");
            return;
        }

        // hasRemoveOriginAd and areaType are not checked; any null among the others returns
        // after rejecting the promise, when there is one.
        if (title == null
                || content == null
                || confirmText == null
                || aoiListJson == null
                || promise == null) {
            Log.d(LOG_MODULE_NAME, "showSpecialAreaGuideDialog() but param is null,params:  "
                    + content + content + confirmText + aoiListJson + areaType + promise);
            rejectIfPresent(promise, "param is null");
            return;
        }

        // 移除其他弹窗
        dismissAllRelatedDialog();
        // A TypeToken keeps the generic element type so Gson builds AoiSubRegionBean objects
        // rather than plain maps.
        Type type = new TypeToken<List<AoiSubRegionBean>>() {
        }.getType();

        List<AoiSubRegionBean> originList = GsonProvider.getGson().fromJson(aoiListJson, type);

        final List<AoiCity>  mCityList = new ArrayList<>();
        final List<String> aoiNames = new ArrayList<>();
        final List<AoiSubRegionBean> aoiList = new ArrayList<>();

        // Each bean becomes one AoiCity whose subRegionNames holds just that bean's single
        // subRegionName, and the three lists are filled at the same index; for two beans A and B,
        // aoiNames is [A.aoiName, B.aoiName] and mCityList holds two cities.
        for (int i = 0; i < originList.size(); i++) {
            AoiSubRegionBean bean = originList.get(i);

            AoiCity city = new AoiCity();
            List<String> subRegionNames = new ArrayList<>();
            subRegionNames.add(bean.subRegionName);

            city.subRegionNames = subRegionNames;
            city.aoiId = bean.aoiId;
            city.aoiName = bean.aoiName;
            city.regionCode = bean.regionCode;

            aoiNames.add(bean.aoiName);
            mCityList.add(city);
            aoiList.add(bean);
        }

        // A JSON array with no entries, such as "[]", rejects the promise here, after other
        // special-area dialogs have already been cleared.
        if (aoiList.size() == 0) {
            promise.reject(new Throwable("aoiSubRegionList is null"));
            return;
        }

        // new Handler() binds to the looper of the thread that called this method, unlike
        // showSpecialAreaGuideDialogNew, which uses getMainHandler.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Only the regionCode of the first entry is passed to the task; the full list of
                // cities goes in as the last argument.
                AdTouchManager.getInstance()
                        .addTask(new SpecialAreaGuideDialogTask(confirmText, aoiNames, areaType,
                                title, content, aoiList.get(0).regionCode,
                                new AoiSelectHelper.Callback() {
                                    @Override
                                    public void onSelected(AoiCity city) {

                                        // Turns the selected AoiCity back into an
                                        // AoiSubRegionBean, keeping only its first sub-region name
                                        // when there is one.
                                        AoiSubRegionBean bean = new AoiSubRegionBean();
                                        if (city.subRegionNames.size() > 0) {
                                            bean.subRegionName = city.subRegionNames.get(0);
                                        }
                                        bean.aoiId = city.aoiId;
                                        bean.aoiName = city.aoiName;
                                        bean.regionCode = city.regionCode;

                                        SpecialAreaResult response = new SpecialAreaResult();
                                        response.status = ENSURE;
                                        response.aoi = bean;

                                        // Resolves a JSON string with status 1 and the chosen aoi.
                                        promise.resolve(GsonProvider.getGson().toJson(response));
                                    }

                                    @Override
                                    public void onNotInArea() {
                                        // For NOT_THERE (3) and CANCEL (2) only status is set, so
                                        // aoi stays unset in the JSON.
                                        SpecialAreaResult response = new SpecialAreaResult();
                                        response.status = NOT_THERE;

                                        promise.resolve(GsonProvider.getGson().toJson(response));
                                    }

                                    @Override
                                    public void onCancel() {
                                        SpecialAreaResult response = new SpecialAreaResult();
                                        response.status = CANCEL;

                                        promise.resolve(GsonProvider.getGson().toJson(response));
                                    }
                                }, mCityList));
            }
        });
    }

    /**
     * 展示特殊区域弹框
     *
     * @param confirmText 弹框内容
     */
    @ReactMethod
    public void showSpecialAreaGuideDialogNew(final String confirmText, boolean hasRemoveOriginAd) {
        QcscTracer.trace(getName() + ".showSpecialAreaGuideDialogNew");
        if (getCurrentActivity() == null) {
            Log.d(LOG_MODULE_NAME, "showSpecialAreaGuideDialogNew() called but activity is null !!!");
            return;
        }

        // 移除其他弹窗
        dismissAllRelatedDialog();
        // The text is checked inside the runnable, after dismissAllRelatedDialog has already run,
        // so an empty confirmText still removes existing special-area dialogs but reports an error
        // event instead of adding a new task.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(confirmText)) {
                    AdTouchManager.getInstance()
                    .addTask(new SpecialAreaGuideNewDialogTask(confirmText));
                } else {
                    ErrorReporter.reportEvent("mrn", "mrn_home_data_is_empty");
                    LogManager.getInstance().log("QCSSpecialAreaRemindModule", "showSpecialAreaGuideDialogNew but data is empty!");
                }
            }
        });
    }

    /**
     * 打开特殊区域禁行提示弹框
     *
     * @param promise           jsa的承诺
     */
    @ReactMethod
    @Deprecated
    public void showSpecialAreaBarredDialog(final String title,
                                            final String content,
                                            final String confirmText,
                                            final boolean hasRemoveOriginAd,
                                            final Promise promise) {
        QcscTracer.trace(getName() + ".showSpecialAreaBarredDialog");
        if (getCurrentActivity() == null) {
            Log.d(LOG_MODULE_NAME, "showSpecialAreaGuideDialog() called but activity is null !!!");
            rejectIfPresent(promise, "activity is null");
            return;
        }

        // A missing promise is treated like a missing text; rejectIfPresent then does nothing, so
        // the call just returns.
        if (title == null || confirmText == null || content == null || promise == null) {
            Log.d(LOG_MODULE_NAME, "showSpecialAreaGuideDialog() but param contains null,params:  "
                    + title + confirmText + content + content + promise);
            rejectIfPresent(promise, "param is null");
            return;
        }

        dismissAllRelatedDialog();

        // The task is added directly on the calling thread, without the Handler post that the
        // guide methods use.
        AdTouchManager.getInstance()
                .addTask(new SpecialAreaBarredDialogTask(title,
                        content,
                        confirmText,
                        new AoiSelectHelper.Callback() {
                            @Override
                            public void onSelected(AoiCity city) {
                                // Resolves the bare int constants 1, 3 or 2 rather than a JSON
                                // result, and carries no aoi data.
                                promise.resolve(ENSURE);
                            }

                            @Override
                            public void onNotInArea() {
                                promise.resolve(NOT_THERE);
                            }

                            @Override
                            public void onCancel() {
                                promise.resolve(CANCEL);
                            }
                        }));

    }

    /**
     * 主动移除特殊区域相关的dialog
     */
    @ReactMethod
    public void dismissSpecialAreaDialog(Promise promise) {
        QcscTracer.trace(getName() + ".dismissSpecialAreaDialog");
        // Resolves true whether or not any dialog was actually found and removed.
        dismissAllRelatedDialog();
        promise.resolve(true);
    }

    /**
     * Rejects the promise with the given message; a null promise is left alone.
     */
    private static void rejectIfPresent(Promise promise, String msg) {
        if (promise != null) {
            promise.reject(new Throwable(msg));
        }
    }

    /**
     * 关闭管控以及特殊区域相关的弹窗
     */
    private void dismissAllRelatedDialog() {
        // The manager's current entry is an AdTouchScheduler that has its own running task and a
        // queue of pending tasks; both are checked.
        AdTouchScheduler currentTask = AdTouchManager.getInstance()
                .getCurrentTask();
        if (currentTask == null) {
            return;
        }

        // Only the three special-area task types are finished; a running task of any other type is
        // left alone.
        if (currentTask.getCurrentTask() != null) {
            if (currentTask.getCurrentTask() instanceof SpecialAreaGuideDialogTask
                    || currentTask.getCurrentTask() instanceof SpecialAreaBarredDialogTask
                    || currentTask.getCurrentTask() instanceof SpecialAreaGuideNewDialogTask) {
                currentTask.getCurrentTask()
                        .finish();
            }
        }

        // Matching tasks still waiting in the queue are dropped through the iterator without
        // calling finish, unlike the running one, and all other queued tasks keep their place.
        Iterator<PrioritizedTask> iter = currentTask.getTaskQueue().iterator();
        while (iter.hasNext()) {
            PrioritizedTask dialog = iter.next();
            if (dialog instanceof SpecialAreaGuideDialogTask
                    || dialog instanceof SpecialAreaBarredDialogTask
                    || dialog instanceof SpecialAreaGuideNewDialogTask) {
                iter.remove();
            }
        }
    }

}
