/*
 * A React Native bridge module that shows a security dialog and a temporary-contact picker for an
 * order, and keeps the dialog alive across screen changes. callupSafeEntrance debounces calls and
 * posts a main-thread runnable. That runnable builds SafeEntranceData, parsing the driver and
 * partner JSON, and shows a SecurityDialogController once canShowDialog passes. The controller and
 * its data are cached in shared fields so onConfigurationChanged can close and rebuild the dialog.
 * The cache is cleared on a dismiss without a contact, or when the host is destroyed while a home
 * activity is current. addTemporaryContactView parses a contact, shows a picker and reports the
 * added contact through a SceneReportRepo created on first use.
 */
package com.sankuai.rn.qcsc.qcsccore.pay;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.android.qcsc.basesdk.GsonProvider;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.TempContactsPicker;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneReportRepo;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.SecurityDialogController;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.model.securityCenter.contact.SecurityContact;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.android.qcsc.business.screen.ScreenChangeListener;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.crashreporter.CrashReporter;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import org.json.JSONObject;

/**
 * Registered with JavaScript as "QcscPayUtil". It passes itself as the dialog's dismiss listener
 * and as a screen change listener, so those callbacks act on the same cached fields.
 */
public class QcscPayUtils extends QcscReactContextBaseJavaModule implements SecurityDialogController.DismissListener, ScreenChangeListener {

    /**
     * Debounce window for callupSafeEntrance, in milliseconds.
     */
    public static final long DEBOUNCE_TIME = 1000;
    public LifecycleEventListener mLifecycleEventListener;
    public SecurityDialogController mSecurityDialogController;
    public Runnable mSkipPageRunnable;
    public Runnable mSecurityDialogRunnable;
    /**
     * Zero means no call has been accepted yet, so the first call always passes the debounce
     * check.
     */
    public long lastCreateTimestamp = 0;
    public ReactApplicationContext mContext;
    public SceneReportRepo mSceneReportRepo;
    /**
     * Holds the arguments of the dialog now shown, so a configuration change can rebuild it. It is
     * null when no dialog is tracked.
     */
    public SafeEntranceData mCacheSecurityData;

    /**
     * The lifecycle listener is registered only when a context is given. Its onHostDestroy hook is
     * the only path into onDestroy.
     */
    public QcscPayUtils(ReactApplicationContext context) {
        super(context);
        mContext = context;
        if (mContext != null) {
            mLifecycleEventListener = new LifecycleEventListener() {
                @Override
                public void onHostDestroy() {
                    QcscPayUtils.this.onDestroy();
                }

                @Override
                public void onHostPause() {
                }

                @Override
                public void onHostResume() {
                }
            };
            mContext.addLifecycleEventListener(mLifecycleEventListener);
        }
    }

    /**
     * Removes pending runnables first, so no dialog or page pop runs against a destroyed host. It
     * then cancels any scene report and dismisses the dialog if a home activity is current.
     */
    private void onDestroy() {
        if (null != mContext) {
            mContext.removeLifecycleEventListener(mLifecycleEventListener);
        }
        if (mSkipPageRunnable != null) {
            getMainHandler().removeCallbacks(mSkipPageRunnable);
        }

        if (mSecurityDialogRunnable != null) {
            getMainHandler().removeCallbacks(mSecurityDialogRunnable);
        }

        if (mSceneReportRepo != null) {
            mSceneReportRepo.cancel();
        }

        handleDialogByHomeContainerDestroy();
    }


    /**
     * Synchronized so that concurrent bridge calls read and write lastCreateTimestamp and
     * mSecurityDialogRunnable one at a time. Example: calls at 5000 ms, 5600 ms and 6100 ms; the
     * first is accepted, the second is dropped (600 < 1000), and the third is accepted (1100 ms
     * after 5000).
     */
    @ReactMethod
    public synchronized void callupSafeEntrance(final String orderId, final String callerPhone, final String driverInfoJson,
                                                final String partnerJson, final String dialogTitle, final int sceneType) {
        QcscTracer.trace(getName() + ".callupSafeEntrance");
        Activity activity = getCurrentActivity();
        if (!ActivityUtils.isActivityAlive(activity) || !(activity instanceof FragmentActivity)) {
            return;
        }
        // Debounce: a second call within DEBOUNCE_TIME (1000 ms) of the last accepted one is
        // dropped. A dropped call leaves the earlier queued dialog in place.
        if (lastCreateTimestamp > 0 && (System.currentTimeMillis() - lastCreateTimestamp < DEBOUNCE_TIME)) {
            return;
        }
        lastCreateTimestamp = System.currentTimeMillis();
        // Cancels a still-queued runnable from an earlier accepted call, so only the latest
        // arguments reach the main thread.
        clearSafeCache();
        mSecurityDialogRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so the references reset here and the JSON parsing in
                // the SafeEntranceData constructor happen there too. The activity is checked again
                // because it may have changed since the call was accepted.
                clearSecurityCache();
                mCacheSecurityData = new SafeEntranceData(orderId, callerPhone, driverInfoJson, partnerJson, dialogTitle, sceneType);
                if (canShowDialog(mCacheSecurityData)) {
                    showDialog(mCacheSecurityData);
                }
            }
        };
        getMainHandler().post(mSecurityDialogRunnable);
    }

    /**
     * Has an effect only while the runnable is still queued. After it has run, removing it does
     * nothing and only the field is reset.
     */
    private void clearSafeCache() {
        if (mSecurityDialogRunnable != null) {
            getMainHandler().removeCallbacks(mSecurityDialogRunnable);
            mSecurityDialogRunnable = null;
        }
    }

    /**
     * The two fields are written only on the main thread. A call from another thread posts the
     * reset, so it happens after main-thread work that is already queued.
     */
    private void clearSecurityCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mSecurityDialogController = null;
            mCacheSecurityData = null;
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mSecurityDialogController = null;
                    mCacheSecurityData = null;
                }
            });
        }
    }

    @Override
    public void onDismiss(boolean hasContact) {
        if (!hasContact) {
            clearSecurityCache();
            ScreenChangeNotifier.getInstance().removeListener(this);
        }
    }

    /**
     * The cast requires the current activity to be a FragmentActivity. Callers establish this
     * through canShowDialog just before, and invalid data never reaches here.
     */
    public void showDialog(SafeEntranceData data) {
        // Registers for screen changes so onConfigurationChanged can close and rebuild the dialog.
        // The matching unregister happens on dismiss without a contact or on home container
        // destroy.
        ScreenChangeNotifier.getInstance().addListener(this);
        Activity activity = getCurrentActivity();
        mSecurityDialogController = new SecurityDialogController(((FragmentActivity) activity), SafeEntranceData.getSceneGuide(data), data.callerPhone, data.dialogTitle, this);
        mSecurityDialogController.setOrderInfo( SafeEntranceData.getDriverInfo(data),  SafeEntranceData.getOrderPartner(data));
        mSecurityDialogController.show();
    }

    /**
     * True only when the activity is alive, is a FragmentActivity, and the data is non-null and
     * parsed without error.
     */
    private boolean canShowDialog(SafeEntranceData data) {
        Activity activity = getCurrentActivity();
        if (!ActivityUtils.isActivityAlive(activity) || !(activity instanceof FragmentActivity)) {
            return false;
        }
        return data != null && SafeEntranceData.isDataValid(data);
    }

    /**
     * Compares the simple class name of the current activity with two home activity names. For any
     * other activity, the dialog and screen listener are left untouched. On a match, the listener
     * is removed even when no controller exists.
     */
    private void handleDialogByHomeContainerDestroy() {
        Activity activity = getCurrentActivity();
        if (null == activity) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        if (TextUtils.equals(activityName, "QcscHomeActivity") || TextUtils.equals(activityName, "CabHomeActivity")) {
            if (mSecurityDialogController != null) {
                mSecurityDialogController.dismiss();
                clearSecurityCache();
            }
            ScreenChangeNotifier.getInstance().removeListener(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (mSecurityDialogController != null && mCacheSecurityData != null) {
            try {
                mSecurityDialogController.close(true);
                if (canShowDialog(mCacheSecurityData)) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(mCacheSecurityData);
                        }
                    });
                }
            } catch (Throwable e) {
                CrashReporter.reportCaughtThrowable(e, "CabHomeActivity", false);
                clearSecurityCache();
            }
        }
    }


    /**
     * Posted by goBack. Acts only when count equals POP_TYPE, and goBack always passes 4.
     */
    private static class SkipPageRunnable implements Runnable {
        public static final int POP_TYPE = 4;
        public int count;

        public SkipPageRunnable(int count) {
            this.count = count;
        }

        @Override
        public void run() {
            if (count == POP_TYPE) {
                popPages();
            }
        }

        private void popPages() {
        }
    }


    @ReactMethod
    public void goBack() {
        QcscTracer.trace(getName() + ".goBack");
        if (!ActivityUtils.isActivityAlive(getCurrentActivity())) {
            return;
        }
        // Kept in a field so that onDestroy can remove it if it has not yet run.
        mSkipPageRunnable = new SkipPageRunnable(4);
        getMainHandler().post(mSkipPageRunnable);
    }

    @ReactMethod
    public void addTemporaryContactView(final String callerPhone, final String contactJson) {
        QcscTracer.trace(getName() + ".addTemporaryContactView");

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (contactJson != null && ActivityUtils.isActivityAlive(getCurrentActivity())) {
                    final SecurityContact contact;
                    try {
                        contact = GsonProvider.getGson().fromJson(contactJson, SecurityContact.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (null == contact) {
                        return;
                    }
                    TempContactsPicker picker = new TempContactsPicker();
                    picker.show(getCurrentActivity(), callerPhone, contact, new TempContactsPicker.TempContactsCallback() {
                        @Override
                        public void onContactAdded(String data) {
                            if (mSceneReportRepo != null) {
                                mSceneReportRepo.cancel();
                            } else {
                                mSceneReportRepo = new SceneReportRepo(new SceneReportRepo.SceneReportCallback() {
                                    @Override
                                    public void onSuccess() {
                                        EventReporter.sendEvent("QCS_C:QCSAddTemporaryContactSuccessNotification", new JSONObject());
                                    }

                                });
                            }
                            mSceneReportRepo.report(getCurrentActivity(), contact.name, callerPhone, 1, data);
                        }
                    });
                }
            }
        });
    }


    @ReactMethod
    public void popTopVCExceptSelfWithCount(int count) {
        QcscTracer.trace(getName() + ".popTopVCExceptSelfWithCount");
    }

    @Override
    public String getName() {
        return "QcscPayUtil";
    }

    /**
     * Bridge arguments plus the objects parsed from them. Parsing happens once, in the
     * constructor, so valid reflects the arguments given at construction.
     */
    private static class SafeEntranceData {
        public String orderId;
        public String callerPhone;
        public String driverInfoJson;
        public String partnerJson;
        public String dialogTitle;

        public OrderDriverInfo driverInfo;
        public OrderPartner orderPartner;
        public SceneGuide sceneGuide;
        public int sceneType;

        /**
         * Overwritten by parseJson on every path, so the initial true never survives construction.
         */
        public boolean valid = true;

        public static SceneGuide getSceneGuide(SafeEntranceData data) {
            return data.sceneGuide;
        }

        public static OrderDriverInfo getDriverInfo(SafeEntranceData data) {
            return data.driverInfo;
        }

        public static OrderPartner getOrderPartner(SafeEntranceData data) {
            return data.orderPartner;
        }

        public static boolean isDataValid(SafeEntranceData data) {
            return data.isValid();
        }

        public SafeEntranceData(String orderId, String callerPhone, String driverInfoJson, String partnerJson, String dialogTitle, int sceneType) {
            this.orderId = orderId;
            this.callerPhone = callerPhone;
            this.driverInfoJson = driverInfoJson;
            this.partnerJson = partnerJson;
            this.dialogTitle = dialogTitle;
            this.sceneType = sceneType;
            parseJson();
        }

        /**
         * A null driver or partner JSON marks the data invalid without parsing. Any exception from
         * Gson or SceneGuide.create also marks it invalid, logs the stack trace and reports it
         * under "order".
         */
        private void parseJson() {
            if (driverInfoJson == null || partnerJson == null) {
                valid = false;
                return;
            }
            try {
                Gson gson = GsonProvider.getGson();
                driverInfo = gson.fromJson(driverInfoJson, OrderDriverInfo.class);
                orderPartner = gson.fromJson(partnerJson, OrderPartner.class);
                sceneGuide = SceneGuide.create(sceneType);
                valid = true;
            } catch (Exception e) {
                valid = false;
                e.printStackTrace();
                ErrorReporter.report("order", "read_driver_or_partner_json_failed", "在解析JSON信息时失败", Log.getStackTraceString(e));
            }
        }

        private boolean isValid() {
            return valid;
        }
    }
}
