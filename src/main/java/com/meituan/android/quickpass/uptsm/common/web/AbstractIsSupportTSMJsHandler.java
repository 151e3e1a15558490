/*
 * Bridges calls from a web page to native TSM work: exec reads the integer "method" from the JS
 * arguments and routes it to NFC checks, app launches, version lookups, downloads, installs or TSM
 * initialization, answering through jsCallBack or jsCallBackError. The update path runs
 * preTsmUpdateDetect, which takes a cached or fetched TsmUpdateInfo, then verifyNeedUpdate, and
 * then either initUpTsm or an update dialog, a download, an install intent and a package broadcast
 * receiver that initializes once the component is added. The fields mTsmUpdateInfo, loadingDialog,
 * installDialog and mTsmAddedReceiver are shared across these asynchronous dialog, network and
 * download callbacks. Subclasses supply the TSM manager, the component package name, the
 * version-incompatible error code and the steps behind methods 9, 12, 16 and 17.
 */
package com.meituan.android.quickpass.uptsm.common.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.downloadmanager.DownloadManager;
import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.quickpass.uptsm.common.constant.ReportConstants;
import com.meituan.android.quickpass.uptsm.common.constant.UptsmConstants;
import com.meituan.android.quickpass.uptsm.common.download.DownloadListener;
import com.meituan.android.quickpass.uptsm.common.manage.AbstractTsmManager;
import com.meituan.android.quickpass.uptsm.common.model.TsmUpdateInfo;
import com.meituan.android.quickpass.uptsm.common.retrofit.RetrofitClientHolder;
import com.meituan.android.quickpass.uptsm.common.utils.UptsmStats;
import com.meituan.android.quickpass.uptsm.common.utils.UptsmTrace;
import com.meituan.android.quickpass.uptsm.common.utils.UptsmErrorReport;
import com.meituan.android.quickpass.uptsm.common.utils.UptsmLog;
import com.meituan.android.quickpass.uptsm.common.utils.UptsmPrefs;
import com.meituan.android.quickpass.uptsm.common.utils.TsmJsonUtils;
import com.meituan.android.quickpass.uptsm.mi.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.TipToast;

import java.io.File;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * Every dialog here is built on jsHost().getActivity() and is skipped when isActivityFinishing
 * reports true, so a closed page gets no prompt and, in some paths, no callback either.
 */
public abstract class AbstractIsSupportTSMJsHandler extends TSMBaseJsHandler {

    /**
     * Static hook passed to every PatchProxy.isSupport check in this class. Each anonymous inner
     * class declares its own field of the same name, so its checks consult that field instead of
     * this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the report type to DownloadManager.download for every download started through
     * download().
     */
    public static final String REPORT_TYPE = "meituan_quickpass_uptsm";

    /**
     * MIME type for an Android package archive, set on the install intent so the system package
     * installer handles it.
     */
    public static final String INTENT_TYPE = "application/vnd.android.package-archive";
    /**
     * Set from the prefs cache in preTsmUpdateDetect or from a verifying network fetch in onNext.
     * Once it is non-null, a later method 1 call verifies with it directly and skips both the
     * cache and the network. The install dialog's cancel button also reads it.
     */
    public TsmUpdateInfo mTsmUpdateInfo;
    /**
     * Assigned a new receiver on each successful component download. unregisterTsmAddedReceiver
     * does not clear this reference.
     */
    public TsmComponentAddedReceiver mTsmAddedReceiver;
    /**
     * Shared by the indeterminate spinner and the horizontal download bar. Each show method reuses
     * whatever dialog is already showing, and dismissLoadingDialog sets the field back to null.
     */
    public ProgressDialog loadingDialog;
    /**
     * Created by the delayed runnable in showInstallDialog and closed by the package receiver when
     * the component appears.
     */
    public Dialog installDialog;

    /**
     * A missing "method" key makes optInt return 0, which falls to the default branch and answers
     * -1000 with the number appended. Branches 1, 14 and 15 answer later or not at all; the others
     * answer before returning.
     */
    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        super.exec();
        // The argument JSON comes from the bean the base handler holds. It is read only after
        // super.exec() has run.
        final JSONObject args = jsBean().argsJson;
        UptsmLog.error("IsSupportTSMJsHandler收到:\t" + args.toString());
        switch (args.optInt("method")) {
            case 1:
                // 预下载：检查TSM组件是否需要更新
                UptsmStats.report("", "", true, getTsmPackage());
                // Method 1 starts update detection. Its result reaches JS only through later
                // dialogs, the network callbacks or initUpTsm.
                preTsmUpdateDetect();
                break;
            case 2:
                // 初始化TSM
                UptsmStats.report("", "", null, getTsmPackage());
                // Only a non-zero init code produces a callback here; a zero code sends nothing
                // from this branch.
                int initCode = getAbstractTsmManager().initTsm();
                if (initCode != 0) {
                    UptsmStats.report("", "", "", initCode, getTsmPackage());
                    // The subclass's version-incompatible code gets its own message. Any other
                    // non-zero code is echoed into the message text.
                    if (initCode == getErrorVersionIncompatible()) {
                        jsCallBackError(initCode, "");
                    } else {
                        jsCallBackError(initCode, "" + initCode + ")");
                    }
                }
                break;
            case 7:
                // NFC开关检查
                UptsmTrace.trace("", getTsmPackage());
                // Defaults when the key is absent: needEnableNFC true, needShowNegative false,
                // dialogCancelable true. optString returns "" for a missing negativeText, and that
                // suppresses the negative button.
                boolean needEnableNFC = args.optBoolean("needEnableNFC", true);
                boolean needShowNegative = args.optBoolean("needShowNegative", false);
                boolean dialogCancelable = args.optBoolean("dialogCancelable", true);
                String negativeText = args.optString("negativeText");
                boolean nfcResult = checkNFCStatus(needEnableNFC, dialogCancelable, needShowNegative, negativeText);
                // Only the enabled case answers here. The no-adapter and disabled cases have
                // already sent their error inside checkNFCStatus.
                if (nfcResult) {
                    jsCallBack(7, 0, "", null);
                }
                break;
            case 8:
                // 跳转到其他应用
                try {
                    String action = args.optString("action");
                    String jumperUri = args.optString("jumperUri");
                    String packageName = args.optString("package");
                    String clazz = args.optString("clazz");

                    Intent intent = new Intent();
                    // With no action given, the intent uses the generic VIEW action, so a bare
                    // jumperUri still resolves by its scheme.
                    if (!TextUtils.isEmpty(action)) {
                        intent.setAction(action);
                    } else {
                        intent.setAction("android.intent.action.VIEW");
                    }
                    if (!TextUtils.isEmpty(jumperUri)) {
                        intent.setData(Uri.parse(jumperUri));
                    }
                    // An explicit component is set only when both package and class are present.
                    // With just one of them, resolution falls back to the action and data.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(clazz)) {
                        intent.setComponent(new ComponentName(packageName, clazz));
                    }
                    // The target is started in a new task rather than the current one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivity throws when nothing matches the intent, and a null activity
                    // throws as well. The Throwable catch turns both into error -100, so success
                    // code 8 is sent only after a launch that did not throw.
                    jsHost().getActivity().startActivity(intent);
                    jsCallBack(8, 0, null, null);
                } catch (Throwable e) {
                    UptsmLog.error(Log.getStackTraceString(e));
                    jsCallBackError(-100, "");
                }

                break;

            case 12:
                // Methods 12, 16, 17 and 9 are delegated to the subclass's abstract steps, which
                // send their own callbacks.
                prepareProcessSync();
                break;
            case 16:
                UptsmStats.report("", "", true, getTsmPackage());
                processNewInit();
                break;
            case 17:
                UptsmStats.report("", "", null, getTsmPackage());
                processGetNewState();
                break;
            case 9:
                // needCache defaults to false when the page omits it.
                boolean needCache = args.optBoolean("needCache", false);
                createHuaweiSSD(needCache);
                break;

            case 13: {
                // 获取指定应用的版本号
                String packageID = "";
                String versionName = "";
                packageID = args.optString("packageID", "");
                // An empty packageID is only reported and does not stop the branch. getAppVersion
                // then throws IllegalArgumentException, the catch sends -112, and the branch still
                // goes on to the success callback, which then carries "-1".
                if (TextUtils.isEmpty(packageID)) {
                    UptsmErrorReport.report(ReportConstants.Module.MODULE_LOGIC, ReportConstants.ErrorCode.ERROR_PACKAGEID_IS_NULL);
                }

                try {
                    versionName = getAppVersion(jsHost().getContext(), packageID);
                } catch (Exception e) {
                    UptsmLog.error(Log.getStackTraceString(e));
                    jsCallBackError(-112, "");
                }

                UptsmLog.debug("packageID:" + packageID);
                UptsmLog.debug("version:" + versionName);
                // An empty version string is replaced by "-1". For example, a package that is not
                // installed makes getAppVersion return "", so the page receives "-1".
                jsCallBack(13, 0,
                           TextUtils.isEmpty(versionName) ? "-1" : versionName, null);

            }
            break;
            case 14: {
                // 下载应用
                String downloadURL = "";
                downloadURL = args.optString("downloadURL", "");
                // A non-empty URL starts a download whose outcome arrives later: callback 14 with
                // the saved path on success, or error -113 on failure.
                if (!TextUtils.isEmpty(downloadURL)) {
                    UptsmLog.debug("" + downloadURL);
                    downloadApp(jsHost().getContext(), downloadURL, AbstractIsSupportTSMJsHandler.this);
                } else {
                    jsCallBackError(-114, "下载地址为空");
                    UptsmLog.error("下载地址为空");
                    UptsmErrorReport.report(ReportConstants.Module.MODULE_LOGIC, ReportConstants.ErrorCode.ERROR_DOWNLOADURL_IS_NULL);
                }
            }
            break;
            case 15: {
                // 安装应用
                String filePath = "";
                filePath = args.optString("filePath", "");
                // Neither branch sends a JS callback. A non-empty path starts the install intent,
                // and an empty one is only logged and reported.
                if (!TextUtils.isEmpty(filePath)) {
                    UptsmLog.debug("" + filePath);
                    install(jsHost().getActivity(), filePath);
                } else {
                    UptsmLog.error("安装地址为空");
                    UptsmErrorReport.report(ReportConstants.Module.MODULE_LOGIC, ReportConstants.ErrorCode.ERROR_TSM_INSTALL_PATH_IS_NULL);
                }
            }
            break;
            case 11:
                // The device info from TsmJsonUtils goes in the fourth callback argument, and the
                // third stays null.
                jsCallBack(11, 0, null, TsmJsonUtils.getDeviceInfo());
                break;

            case 10:
                // Reports the installed version of UptsmConstants.WALLET_PACKAGE as the third
                // argument, in the form TsmJsonUtils.getPackageVersion returns it.
                jsCallBack(10,
                           0,
                           TsmJsonUtils.getPackageVersion(jsHost().getContext(), UptsmConstants.WALLET_PACKAGE),
                           null);
                break;
            default:
                jsCallBackError(-1000, "native未实现对应方法:" + args.optInt("method"));
                break;
        }
    }

    /**
     * Final step of the update flow. It is reached from verifyNeedUpdate, from a failed verifying
     * fetch, and from the package-added receiver. The manager call gets the application context. A
     * thrown exception is answered as error 0, a non-zero result is answered with that code, and
     * zero sends nothing.
     */
    private void initUpTsm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        int initCode;
        try {
            // The application context is used, not the activity, presumably so the TSM service
            // binding does not depend on the page's lifetime.
            initCode = getAbstractTsmManager().initUpTsm(jsHost().getContext().getApplicationContext());
        } catch (Exception e) {
            UptsmStats.report("", "", "", 0, getTsmPackage());
            jsCallBackError(0, new StringBuilder().append("").append(0).append(")").toString());
            UptsmLog.error("initUpTsm failed result : " + e.getMessage());
            return;
        }
        UptsmLog.debug("initUpTsm result : " + initCode);
        if (initCode != 0) {
            UptsmLog.debug("initUpTsm failed result : " + initCode);
            UptsmStats.report("", "", "", initCode, getTsmPackage());
            jsCallBackError(initCode, "" + initCode + ")");
        }
    }

    /**
     * Same outcome mapping as initUpTsm, but calls the manager's initTsm2, which takes no context.
     * An exception becomes error 0, a non-zero code is echoed, and zero is silent.
     */
    public void initTsm2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        int initCode;
        try {
            initCode = getAbstractTsmManager().initTsm2();
        } catch (Exception e) {
            UptsmStats.report("", "", "", 0, getTsmPackage());
            jsCallBackError(0, new StringBuilder().append("").append(0).append(")").toString());
            UptsmLog.error("initUpTsm failed result : " + e.getMessage());
            return;
        }
        UptsmLog.debug("initUpTsm result : " + initCode);
        if (initCode != 0) {
            UptsmLog.debug("initUpTsm failed result : " + initCode);
            UptsmStats.report("", "", "", initCode, getTsmPackage());
            jsCallBackError(initCode, "" + initCode + ")");
        }
    }

    /**
     * Picks the cheapest valid source of update info, in order: the in-memory mTsmUpdateInfo, then
     * the prefs cache, then the network. The cache counts only while its stored tsm_version equals
     * the installed component version. For example, cached "1.0" with "1.1" installed skips the
     * cache and fetches with verification.
     */
    private void preTsmUpdateDetect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        UptsmTrace.trace("preTsmUpdateDetect", getTsmPackage());
        if (mTsmUpdateInfo != null) {
            UptsmLog.debug("");
            verifyNeedUpdate(mTsmUpdateInfo, true);
            return;
        }
        String cacheTsmInfo = UptsmPrefs.get(jsHost().getContext(), "tsm_update_info", null);
        String cacheTsmVersion = UptsmPrefs.get(jsHost().getContext(), "tsm_version", null);
        UptsmLog.debug("cache tsm info : " + cacheTsmInfo);
        UptsmLog.debug("cache tsm version : " + cacheTsmVersion);
        if (TextUtils.equals(cacheTsmVersion, getTsmComponentVersion())) {
            // A cache entry that fails to parse, or that has no data section, is treated the same
            // as a version mismatch and triggers a fetch with verification.
            TsmUpdateInfo cacheInfo = TsmJsonUtils.fromJson(cacheTsmInfo);
            if (cacheInfo == null || cacheInfo.getData() == null) {
                getTsmUpdateInfo(true);
            } else {
                UptsmLog.debug("cache check success");
                //使用缓存的同时在后台刷新本地缓存
                getTsmUpdateInfo(false);
                mTsmUpdateInfo = cacheInfo;
                verifyNeedUpdate(cacheInfo, true);
            }
        } else {
            getTsmUpdateInfo(true);
        }
    }

    /**
     * needVerify decides whether a spinner is shown and whether the result drives the flow. With
     * true, success goes to verifyNeedUpdate and failure falls back to initUpTsm. With false, the
     * only effect is refreshing the cache, and errors are just logged and reported.
     */
    private void getTsmUpdateInfo(final boolean needVerify) {
        if (PatchProxy.isSupport(new Object[]{(byte) (needVerify ? 1 : 0)}, this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (needVerify ? 1 : 0)}, this, changeQuickRedirect, false,
                                      "");
            return;
        }
        if (needVerify) {
            showLoadingDialog();
        }
        UptsmLog.debug("start get tsm info need verify : " + needVerify);
        // Captured before the request so onCompleted can report how long the fetch took.
        final long startTime = System.currentTimeMillis();

        Subscriber<TsmUpdateInfo> subscriber = new Subscriber<TsmUpdateInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                    return;
                }
                UptsmStats.report("", "", System.currentTimeMillis() - startTime,
                                  getTsmPackage());
                // dismissLoadingDialog checks for null, so calling it again after onNext has
                // already closed the spinner does nothing.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "");
                    return;
                }
                UptsmLog.debug("get tsm info error");
                UptsmLog.error(Log.getStackTraceString(e));
                UptsmStats.report("", "", true, getTsmPackage());
                // Without verification nobody is waiting on this fetch, so an error changes
                // nothing beyond the log and report.
                if (needVerify) {
                    dismissLoadingDialog();
                    //获取更新信息失败时仍继续初始化TSM
                    initUpTsm();
                }
            }

            @Override
            public void onNext(TsmUpdateInfo updateInfo) {
                if (PatchProxy.isSupport(new Object[]{updateInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{updateInfo}, this, changeQuickRedirect, false, "");
                    return;
                }
                // Caching happens before the needVerify check, so background refreshes still
                // update the stored info and version.
                cacheTsmUpdateInfo(updateInfo);
                if (needVerify) {
                    dismissLoadingDialog();
                    mTsmUpdateInfo = updateInfo;
                    verifyNeedUpdate(updateInfo, true);
                }
            }
        };

        String packageName = getTsmPackage();

        // The request is keyed by the subclass's package name. The subscriber above receives the
        // result.
        RetrofitClientHolder.getInstance().updateTsmInfo(jsHost().getContext(), subscriber, packageName);
    }

    /**
     * Stores the info together with the currently installed component version. preTsmUpdateDetect
     * accepts the cache only while that same version remains installed. Null info, or info without
     * data, leaves the existing cache untouched.
     */
    private void cacheTsmUpdateInfo(final TsmUpdateInfo tsmInfo) {
        if (PatchProxy.isSupport(new Object[]{tsmInfo}, this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tsmInfo}, this, changeQuickRedirect, false,
                                      "");
            return;
        }
        UptsmLog.debug("cache tsm info");
        if (tsmInfo != null && tsmInfo.getData() != null) {
            UptsmPrefs.put(jsHost().getContext(), "tsm_update_info", TsmJsonUtils.toJson(tsmInfo));
            UptsmPrefs.put(jsHost().getContext(), "tsm_version", getTsmComponentVersion());
        }
    }

    /**
     * Reads the installed version of the subclass's TSM package. The result is both written as the
     * cache key and compared against it.
     */
    private String getTsmComponentVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                                      "");
        }
        String versionName = TsmJsonUtils.getPackageVersion(jsHost().getContext(), getTsmPackage());
        return versionName;
    }

    /**
     * NFC开关检查，NFC已开启时返回true
     */
    private boolean checkNFCStatus(boolean needEnableNFC, boolean dialogCancelable, boolean needShowNegative, String negativeText) {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "");
        }
        // A device with no NFC adapter answers -107 and returns false without any dialog.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(jsHost().getContext());
        if (adapter == null) {
            UptsmLog.error("");
            UptsmTrace.trace("", getTsmPackage());
            UptsmStats.report("", "", true, getTsmPackage());
            jsCallBackError(-107, "");
            return false;
        }

        // A disabled adapter answers -106 right away, before any dialog. Enabling NFC from the
        // settings screen therefore sends no later success from this method, and the page has to
        // check again.
        if (!adapter.isEnabled()) {
            UptsmLog.error("");
            UptsmTrace.traceAction("", getTsmPackage());
            UptsmStats.report("", "", true, getTsmPackage());
            jsCallBackError(-106, "");

            // The prompt appears only when the page asked for it and the activity is still alive.
            // Otherwise -106 is the whole response.
            if (needEnableNFC && !isActivityFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(jsHost().getActivity());
                builder.setMessage("为了正常开通示例闪付，请先在系统设置中开启NFC功能");
                // Follows the page's dialogCancelable flag, which defaults to true. Dismissing the
                // dialog by back press sends no further callback.
                builder.setCancelable(dialogCancelable);
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "");
                            return;
                        }
                        UptsmTrace.traceAction("", getTsmPackage());
                        UptsmStats.report("", "", null, getTsmPackage());
                        Intent intent = new Intent();
                        // Opens the system NFC settings screen as a new task, then closes the
                        // prompt.
                        intent.setAction("android.settings.NFC_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        jsHost().getActivity().startActivity(intent);
                        dialog.dismiss();
                    }
                });

                // The negative button needs both the flag and a non-empty label. When pressed it
                // sends -111 on top of the -106 already sent.
                if (needShowNegative && !TextUtils.isEmpty(negativeText)) {
                    builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false,
                                                     "", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false,
                                                          "");
                                return;
                            }
                            UptsmTrace.traceAction("", getTsmPackage());
                            UptsmStats.report("", "", null, getTsmPackage());
                            jsCallBackError(-111, "用户取消NFC设置");
                        }
                    });
                }

                try {
                    // The activity is checked again, and the show is wrapped in a try, because
                    // showing a dialog on a window that has gone away throws. Such a failure is
                    // only logged.
                    if (!isActivityFinishing()) {
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                    UptsmLog.error(e.getMessage());
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns false for null info or a missing data section, so callers can dereference getData()
     * safely after a true result.
     */
    private boolean isDeviceSupport(TsmUpdateInfo tsmInfo) {
        if (PatchProxy.isSupport(new Object[]{tsmInfo}, this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{tsmInfo}, this, changeQuickRedirect, false,
                                                       "");
        }
        return tsmInfo != null && tsmInfo.getData() != null && tsmInfo.getData().isDeviceSupport();
    }

    /**
     * 检查是否需要TSM组件更新
     */
    private void verifyNeedUpdate(TsmUpdateInfo tsmUpdateInfo, boolean needUpdate) {
        if (PatchProxy.isSupport(new Object[]{tsmUpdateInfo, (byte) (needUpdate ? 1 : 0)}, this, changeQuickRedirect,
                                 false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tsmUpdateInfo, (byte) (needUpdate ? 1 : 0)}, this,
                                      changeQuickRedirect, false, "");
            return;
        }
        // An unsupported or empty info object ends the flow with error 110. A supported one either
        // prompts for an update or initializes. With needUpdate false, as the install dialog's
        // cancel path passes, initUpTsm runs even when the server flags an update.
        if (isDeviceSupport(tsmUpdateInfo)) {
            if (needUpdate && tsmUpdateInfo.getData().isUpdate()) {
                UptsmTrace.trace("需要升级TSM组件", getTsmPackage());
                UptsmLog.debug("show tsm update dialog");
                UptsmStats.report("", "", true, getTsmPackage());
                showTsmDialog(tsmUpdateInfo);
            } else {
                initUpTsm();
            }
        } else {
            UptsmTrace.trace("", getTsmPackage());
            deviceNotSupport();
        }
    }

    /**
     * Sends error 110 with its message, and reports the same code to stats.
     */
    private void deviceNotSupport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        UptsmLog.debug("Device not support : 110");
        UptsmStats.report("", "", "", 110, getTsmPackage());
        jsCallBackError(110, "当前设备不支持(110)");
    }

    /**
     * A null activity counts as finishing, so every dialog path quietly returns when the host has
     * no activity.
     */
    private boolean isActivityFinishing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "");
        }
        return jsHost().getActivity() == null || jsHost().getActivity().isFinishing();
    }

    /**
     * Indeterminate spinner for the update-info fetch. If any dialog in loadingDialog is already
     * showing, it is kept as is.
     */
    private void showLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        if (isActivityFinishing()) {
            return;
        }

        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = ProgressDialog.show(jsHost().getActivity(), null,
                                                jsHost().getContext().getString(R.string.quickpass_uptsm_update_loading));
        }
    }

    /**
     * Horizontal bar with max 100, matching the 0–100 percent that download() computes. An
     * already-showing spinner is kept instead, and progress updates then go to that spinner.
     */
    private void showDownloadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        if (isActivityFinishing()) {
            return;
        }

        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new ProgressDialog(jsHost().getActivity());
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            loadingDialog.setTitle(R.string.quickpass_uptsm_update_downloading);
            loadingDialog.setMax(100);
            loadingDialog.show();
        }
    }

    /**
     * A non-cancelable prompt, so the user must choose. Upgrade starts downloadTsmComponent, and
     * cancel answers -106. A finishing activity returns with no callback.
     */
    private void showTsmDialog(final TsmUpdateInfo tsmUpdateInfo) {
        if (PatchProxy.isSupport(new Object[]{tsmUpdateInfo}, this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tsmUpdateInfo}, this, changeQuickRedirect, false,
                                      "");
            return;
        }
        if (isActivityFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(jsHost().getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.quickpass_uptsm_update_message);
        builder.setPositiveButton(R.string.quickpass_uptsm_update_upgrade, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "");
                    return;
                }
                UptsmTrace.trace("", getTsmPackage());
                UptsmStats.report("", "", null, getTsmPackage());
                downloadTsmComponent(tsmUpdateInfo);
            }
        });
        builder.setNegativeButton(R.string.quickpass_uptsm_update_cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "");
                    return;
                }
                UptsmTrace.trace("取消下载TSM组件", getTsmPackage());
                UptsmStats.report("", "", null, getTsmPackage());
                jsCallBackError(-106, "");
            }
        });
        builder.show();
    }

    /**
     * Shown after a failed component download. Retry may switch to the cached download URL, and
     * cancel answers -107. Like the other prompts, it cannot be dismissed without choosing.
     */
    private void showRetryTsmDialog(final TsmUpdateInfo tsmUpdateInfo) {
        if (PatchProxy.isSupport(new Object[]{tsmUpdateInfo}, this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tsmUpdateInfo}, this, changeQuickRedirect, false,
                                      "");
            return;
        }
        if (isActivityFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(jsHost().getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.quickpass_uptsm_update_fail);
        builder.setPositiveButton(R.string.quickpass_uptsm_update_retry, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "");
                    return;
                }
                //缓存中的下载地址与当前不同时，使用缓存中的地址重试
                String cacheTsmInfo = UptsmPrefs.get(jsHost().getContext(), "tsm_update_info", null);
                UptsmLog.debug("Retry Download tsm apk, current url : " + tsmUpdateInfo.getData().getApkUrl());
                UptsmLog.debug("Retry Download tsm apk, cache info : " + cacheTsmInfo);

                TsmUpdateInfo cacheTsmUpdateInfo = TsmJsonUtils.fromJson(cacheTsmInfo);

                // For example, a current URL A with a non-empty cached URL B makes the retry use
                // B. An empty cached URL, or one equal to A, keeps A. The change is written into
                // the passed object, so later retries keep using it.
                if (null != cacheTsmUpdateInfo && null != cacheTsmUpdateInfo.getData()
                        && !TextUtils.isEmpty(cacheTsmUpdateInfo.getData().getApkUrl())
                        && !TextUtils.equals(cacheTsmUpdateInfo.getData().getApkUrl(), tsmUpdateInfo.getData().getApkUrl())) {
                    tsmUpdateInfo.getData().setApkUrl(cacheTsmUpdateInfo.getData().getApkUrl());
                    UptsmLog.debug("Retry Download tsm apk, updated url : " + tsmUpdateInfo.getData().getApkUrl());
                }

                downloadTsmComponent(tsmUpdateInfo);
            }
        });
        builder.setNegativeButton(R.string.quickpass_uptsm_update_cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "");
                    return;
                }
                jsCallBackError(-107, "");
            }
        });
        builder.show();
    }

    /**
     * Offers the next step once the install intent has started. Confirm unregisters the receiver
     * and re-runs the fetch with verification. Cancel unregisters and verifies mTsmUpdateInfo with
     * needUpdate false. If that field is null, the cancel path ends in error 110.
     */
    private void showInstallDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The delay lets the installer screen come up before this dialog is built.
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                    return;
                }
                if (!isActivityFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(jsHost().getActivity());
                    builder.setCancelable(false);
                    builder.setMessage(R.string.quickpass_uptsm_update_go_on);
                    builder.setPositiveButton(R.string.quickpass_uptsm_update_sure, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false,
                                                     "", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false,
                                                          "");
                                return;
                            }
                            unregisterTsmAddedReceiver();
                            getTsmUpdateInfo(true);
                        }
                    });
                    builder.setNegativeButton(R.string.quickpass_uptsm_update_cancel, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false,
                                                     "", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false,
                                                          "");
                                return;
                            }
                            unregisterTsmAddedReceiver();
                            verifyNeedUpdate(mTsmUpdateInfo, false);
                        }
                    });
                    // Kept in the field so the package receiver can close it when the component
                    // finishes installing.
                    installDialog = builder.create();
                    installDialog.show();
                }
            }
        }, 800);
    }

    /**
     * Setting the field to null makes the next show call build a fresh dialog. Dismiss failures,
     * for example when the window has gone away, are only logged.
     */
    private void dismissLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            UptsmLog.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Same null-safe dismissal as the loading dialog, applied to the install prompt.
     */
    private void dismissInstallDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        try {
            if (installDialog != null) {
                installDialog.dismiss();
                installDialog = null;
            }
        } catch (Exception e) {
            UptsmLog.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Download success leads to the install intent, the delayed install dialog and the package
     * receiver, in that order. Failure leads to the retry dialog. Both outcomes first close the
     * progress bar.
     */
    private void downloadTsmComponent(final TsmUpdateInfo tsmUpdateInfo) {
        if (PatchProxy.isSupport(new Object[]{tsmUpdateInfo}, this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tsmUpdateInfo}, this, changeQuickRedirect, false,
                                      "");
            return;
        }
        showDownloadingDialog();

        // Start time for the elapsed-time report sent on success.
        final long startTime = System.currentTimeMillis();
        download(jsHost().getContext(), tsmUpdateInfo.getData().getApkUrl(), new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(long percent) {
                if (PatchProxy.isSupport(new Object[]{new Long(percent)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(percent)}, this, changeQuickRedirect, false, "");
                    return;
                }
                UptsmLog.debug("" + percent);
                if (loadingDialog != null) {
                    // The percent is already within 0–100 from download(), so the int cast loses
                    // nothing.
                    loadingDialog.setProgress((int) percent);
                }
            }

            @Override
            public void onSuccess(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "");
                    return;
                }
                dismissLoadingDialog();
                UptsmLog.error("下载完成，目录为：" + path);
                UptsmStats.report("", "", System.currentTimeMillis() - startTime,
                                  getTsmPackage());
                // The installer is launched first, and the receiver is registered afterwards to
                // catch the package-added broadcast when installation finishes.
                install(jsHost().getActivity(), path);
                showInstallDialog();
                registerTsmAddedReceiver();
            }

            @Override
            public void onFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                         "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                              "");
                    return;
                }
                dismissLoadingDialog();
                UptsmLog.error("");
                UptsmStats.report("", "", null, getTsmPackage());
                showRetryTsmDialog(tsmUpdateInfo);
            }
        });
    }

    /**
     * Listens for PACKAGE_ADDED and PACKAGE_CHANGED. The "package" data scheme is required because
     * these system broadcasts carry a package: URI, and without it the filter would match nothing.
     */
    private void registerTsmAddedReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        mTsmAddedReceiver = new TsmComponentAddedReceiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        intentFilter.addDataScheme("package");
        jsHost().getContext().registerReceiver(mTsmAddedReceiver, intentFilter);
    }

    /**
     * Errors such as unregistering a receiver that is not registered are caught and logged.
     */
    private void unregisterTsmAddedReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        try {
            if (mTsmAddedReceiver != null) {
                jsHost().getContext().unregisterReceiver(mTsmAddedReceiver);
            }
        } catch (Exception e) {
            UptsmLog.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Acts only on PACKAGE_ADDED for the subclass's TSM package: it closes the install prompt,
     * initializes and unregisters. PACKAGE_CHANGED and other packages are ignored.
     */
    class TsmComponentAddedReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TsmComponentAddedReceiver() {
            if (PatchProxy.isSupport(new Object[]{AbstractIsSupportTSMJsHandler.this}, this, changeQuickRedirect, false,
                                     "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AbstractIsSupportTSMJsHandler.this}, this, changeQuickRedirect, false,
                                          "");
                return;
            }
        }

        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false,
                                     "",
                                     4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false,
                                          "");
                return;
            }
            UptsmLog.error("TsmComponentAddedReceiver onReceive");
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // For a package: URI, the scheme-specific part is the bare package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (getTsmPackage().equals(packageName)) {
                    UptsmTrace.trace("TSM组件安装完成", getTsmPackage());
                    UptsmStats.report("", "", null, getTsmPackage());
                    dismissInstallDialog();
                    initUpTsm();
                    unregisterTsmAddedReceiver();
                }
            }
        }
    }

    /**
     * Throws for a null context or an empty id. A package that is not installed returns "" after
     * logging, and exec turns that into "-1".
     */
    private String getAppVersion(Context context, String packageID) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{context, packageID}, this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, packageID}, this, changeQuickRedirect,
                    false, "");
        }
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (TextUtils.isEmpty(packageID)) {
            throw new IllegalArgumentException("packageID is empty");
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageID, 0);
            if (pi != null) {
                return pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            UptsmLog.error(Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * General-purpose download for method 14: it reports the saved path through callback 14 and
     * does not install. The failure path answers -113 through the handler instance passed in,
     * which exec passes as this.
     */
    private void downloadApp(Context context, String downloadURL, final AbstractIsSupportTSMJsHandler jsHandler) {
        if (PatchProxy.isSupport(new Object[]{context, downloadURL, jsHandler}, this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, downloadURL, jsHandler}, this, changeQuickRedirect,
                                      false, "");
            return;
        }
        showDownloadingDialog();

        final long startTime = System.currentTimeMillis();
        download(context, downloadURL, new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(long percent) {
                if (PatchProxy.isSupport(new Object[]{new Long(percent)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(percent)}, this, changeQuickRedirect, false, "");
                    return;
                }
                UptsmLog.debug("" + percent);
                if (loadingDialog != null) {
                    loadingDialog.setProgress((int) percent);
                }
            }

            @Override
            public void onSuccess(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "");
                    return;
                }

                dismissLoadingDialog();
                UptsmLog.debug("下载完成，目录为：" + path);
                UptsmStats.report("", "", System.currentTimeMillis() - startTime,
                                  getTsmPackage());

                jsCallBack(14, 0, path, null);

            }

            @Override
            public void onFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                         "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                              "");
                    return;
                }
                dismissLoadingDialog();
                jsHandler.jsCallBackError(-113, "");
                UptsmLog.error("");
                UptsmStats.report("", "", null, getTsmPackage());
            }
        });
    }

    /**
     * Maps the manager's status code the same way method 2 maps init codes. Zero is silent, the
     * version-incompatible code keeps its message, and any other code is echoed.
     */
    public void getNewPayStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                 "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                      "");
            return;
        }
        int tsmStateCode = getAbstractTsmManager().getNewPayStatus();
        if (tsmStateCode != 0) {
            UptsmStats.report("", "", "", tsmStateCode, getTsmPackage());
            if (tsmStateCode == getErrorVersionIncompatible()) {
                jsCallBackError(tsmStateCode, "");
            } else {
                jsCallBackError(tsmStateCode, "" + tsmStateCode + ")");
            }
        }
    }

    /**
     * Adapts DownloadManager callbacks to DownloadListener. Returns false only for a null
     * listener. Otherwise it returns true as soon as the request is submitted, before the download
     * finishes.
     */
    public static boolean download(Context context, String downloadUrl,
                                   final DownloadListener callback) {
        if (PatchProxy.isSupport(new Object[]{context, downloadUrl, callback}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, downloadUrl, callback}, null, changeQuickRedirect, true, "");
        }
        if (callback == null) {
            return false;
        }

        DownloadManager manager = DownloadManager.getInstance(context);
        final String reportType = REPORT_TYPE;

        DownloadCallback managerCallback = new DownloadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(long size) {
            }

            @Override
            public void onProgress(long curBytes, long totalBytes) {
                if (PatchProxy.isSupport(new Object[]{new Long(curBytes), new Long(totalBytes)}, this,
                                         changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(curBytes), new Long(totalBytes)}, this,
                                              changeQuickRedirect, false, "");
                    return;
                }
                UptsmLog.error("curBytes:" + curBytes + "\ttotalBytes:" + totalBytes);
                // For example, curBytes 512 with totalBytes 2048 gives 51200 / 2048 = 25 percent.
                // An unknown or zero total makes the first progress event report failure.
                if (totalBytes > 0) {
                    callback.onProgress((curBytes * 100) / totalBytes);
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                         "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                              "");
                    return;
                }
                // A cancelled download is reported to the listener as a plain failure.
                callback.onFail();
            }

            @Override
            public void onSuccess(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "");
                    return;
                }
                callback.onSuccess(path);
            }

            @Override
            public void onFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                         "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                              "");
                    return;
                }
                callback.onFail();
            }
        };

        manager.download(downloadUrl, null, null, reportType, managerCallback);

        return true;
    }

    /**
     * Starts the system installer for the file at path. A failure to build or start the intent
     * shows a toast and sends no JS callback.
     */
    public static void install(Activity activity, String path) {
        if (PatchProxy.isSupport(new Object[]{activity, path}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, path}, null, changeQuickRedirect, true,
                                      "");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            File apkFile = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String packageName = activity.getPackageName();
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths, and the catch turns that into the toast.
                Uri fileUri = FileProvider.getUriForFile(activity, packageName + ".quickpass.uptsm.provider.UPTSMFileProvider", apkFile);
                intent.setDataAndType(fileUri, INTENT_TYPE);
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), INTENT_TYPE);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            TipToast.make(activity, "", 0).show();
        }
    }

    /**
     * Backs method 12 and must answer the page itself.
     */
    public abstract void prepareProcessSync();

    /**
     * Backs method 16, which runs right after a stats report.
     */
    public abstract void processNewInit();

    /**
     * Backs method 17, which runs right after a stats report.
     */
    public abstract void processGetNewState();

    /**
     * Backs method 9, receiving the page's needCache flag, which defaults to false.
     */
    public abstract void createHuaweiSSD(boolean needCache);

    /**
     * Supplies the manager behind initTsm, initUpTsm, initTsm2 and getNewPayStatus.
     */
    public abstract AbstractTsmManager getAbstractTsmManager();

    /**
     * Code that exec and getNewPayStatus compare against to choose the message for an incompatible
     * component.
     */
    public abstract int getErrorVersionIncompatible();

    /**
     * Package name of the TSM component. It keys stats and trace reports, the update request, the
     * cached version check and the package receiver's match.
     */
    public abstract String getTsmPackage();

}
