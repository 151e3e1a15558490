/*
 * Reads identity and travel documents over NFC from an Activity, once the eidjni native library is
 * present. loadEidJniSo loads that library, downloading it first when needed, and only a
 * successful load sets the static nfcEnabled flag that getNfcStatus checks before it looks at the
 * device adapter. startNfcRead puts the adapter into reader mode and schedules a timeout. The tag
 * callback handleTagRead and the timeout callback notifyTimeout share a one-element boolean array,
 * so the timeout failure is sent only if no tag arrived and no earlier failure was reported. Every
 * method except setNfcEnabled first asks PatchProxy whether its numeric id is redirected, and if
 * so returns the dispatched result instead of running its own body.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.eidlink.idocr.sdk.listener.OnGetResultListener;
import com.meituan.android.identifycardrecognizer.EidLinkSE.EidLinkReader;
import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DownloadOptions;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NfcIdentifyUtils {

    /**
     * Callers pass the two read actions through startNfcRead to handleTagRead, which compares the
     * action against ACTION_START_NFC_IDENTITY_READ and ACTION_START_NFC_TRAVEL_READ; any other
     * string fails with ERROR_INVALID_PARAM.
     */
    public static final String ACTION_DYN_LOAD_SO = "dynLoadSo";
    public static final String ACTION_IS_NFC_AVAILABLE = "isNFCAvailable";
    public static final String ACTION_JUMP_TO_NFC_SETTING = "jumpToNFCSetting";
    public static final String ACTION_START_NFC_IDENTITY_READ = "startNFCIdentityRead";
    public static final String ACTION_START_NFC_TRAVEL_READ = "startNFCTravelRead";
    public static final String ACTION_CANCEL_NFC_READ = "cancelNFCRead";

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call below, together with that
     * method's numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // NFC状态none
    public static final int STATUS_NONE = 0;
    // NFC状态unknown
    public static final int STATUS_UNKNOWN = 0;
    // NFC状态disabled
    public static final int STATUS_DISABLED = 1;
    // NFC状态enabled
    public static final int STATUS_ENABLED = 2;
    // result状态成功
    public static final int CODE_SUCCESS = 0;
    // result状态失败
    public static final int CODE_FAILURE = 1;
    // 异常码10000 -- 入参异常
    public static final int ERROR_INVALID_PARAM = 10000;
    // 异常码10001
    public static final int ERROR_RESERVED_10001 = 10001;
    // 异常码10002 -- 读取超时
    public static final int ERROR_TIMEOUT = 10002;
    // 异常码10003
    public static final int ERROR_RESERVED_10003 = 10003;
    // 异常码10004
    public static final int ERROR_RESERVED_10004 = 10004;
    // 启动入参action
    public static final String KEY_ACTION = "action";
    // 启动入参data
    public static final String KEY_DATA = "data";
    // 结果参数result
    public static final String KEY_RESULT = "result";
    // 结果参数info
    public static final String KEY_INFO = "info";
    /**
     * Library name used by DynLoader for the availability check, the load and the download
     * request.
     */
    public static final String LIB_NAME_EIDJNI = "eidjni";
    // eidjni 动态库是否已加载成功
    public static boolean nfcEnabled;

    /**
     * Ends the reader mode started by startNfcRead. Returns false for a null, destroyed or
     * finishing Activity, or on an exception. A device without an adapter still returns true
     * because there is nothing to disable.
     */
    public static boolean disableReaderMode(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 7252914)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 7252914);
        }
        try {
            // Activity 不起作用
            if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (null != nfcAdapter) {
                nfcAdapter.disableReaderMode(activity);
            }
            return true;
        } catch (Exception e) {
            PayLogger.error("NFCIdentifyUtils_disableReaderMode", e.getMessage());
            return false;
        }
    }

    /**
     * 动态加载 eidJni.so 库
     */
    public static void loadEidJniSo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4668932)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4668932);
            return;
        }
        // If DynLoader already reports the library as available, it is loaded at once. Otherwise a
        // download of just this library is requested and the load happens in onDynDownloadSuccess,
        // so in that branch this method returns before the flag can be set.
        try {
            // 插件是否可用
            if (DynLoader.available(LIB_NAME_EIDJNI, 1)) {
                if (DynLoader.load(LIB_NAME_EIDJNI)) {
                    setNfcEnabled(true);
                    PayLogger.info("DynLoader插件可用，libeidjni.so文件加载成功");
                } else {
                    PayLogger.log("DynLoader插件可用，但libeidjni.so文件加载失败", PayLogger.ERROR_TAGS);
                }
            } else {
                // 手动下载，下载成功后在回调中加载
                List<String> list = new ArrayList<>();
                list.add(LIB_NAME_EIDJNI);
                DownloadOptions request = new DownloadOptions.Builder().addSoNames(list).buildOptions();
                DynLoader.toggleDownload(new DynDownloadCallback() {
                    @Override
                    public void onDynDownloadSuccess() {
                        // Runs only after the download finishes. A failed load or download leaves
                        // nfcEnabled unchanged, so getNfcStatus keeps returning STATUS_NONE.
                        if (DynLoader.load(LIB_NAME_EIDJNI)) {
                            setNfcEnabled(true);
                            PayLogger.info("DynLoader手动加载成功，libeidjni.so文件加载成功");
                        } else {
                            PayLogger.log("DynLoader手动加载成功，但libeidjni.so文件加载失败", PayLogger.ERROR_TAGS);
                        }
                    }

                    @Override
                    public void onDynDownloadFailure() {
                        PayLogger.log("DynLoader手动加载失败，libeidjni.so文件加载失败", PayLogger.ERROR_TAGS);
                    }
                }, request, false);
            }
        } catch (Exception e) {
            PayLogger.error("NFCIdentifyUtils_dynLoadSo", e.getMessage());
        }
    }

    // 是否为debug包
    public static boolean isDebuggable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2475358)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2475358);
        }
        try {
            ApplicationInfo info = context.getApplicationContext().getApplicationInfo();
            // Masks the application flags with FLAG_DEBUGGABLE; any nonzero result means the app
            // is marked debuggable. An exception, such as one from a null context, yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    // NFC模块是否可用
    public static int getNfcStatus(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 5008463)) {
            return (int) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 5008463);
        }
        // The checks go in order: library flag, Activity state, adapter presence, then whether the
        // adapter is enabled. Every failed check and every exception returns 0. Only the last step
        // can return 1 (disabled) or 2 (enabled).
        try {
            // NFC的动态库未能加载，不可用
            if (!nfcEnabled) {
                return STATUS_NONE;
            }
            // Activity 不起作用
            if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
                return STATUS_NONE;
            }
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            // 设备不支持NFC功能，不可用
            if (null == nfcAdapter) {
                return STATUS_NONE;
            }
            return nfcAdapter.isEnabled() ? STATUS_ENABLED : STATUS_DISABLED;
        } catch (Exception e) {
            PayLogger.error("NFCIdentifyUtils_isNFCAvailable", e.getMessage());
            return STATUS_NONE;
        }
    }

    // 跳转到NFCSetting
    public static boolean jumpToNFCSetting(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 15470816)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 15470816);
        }
        try {
            // Opens the system NFC settings screen. A null Activity, or no activity able to handle
            // the intent, throws; that is caught and returns false.
            activity.startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
            return true;
        } catch (Exception e) {
            PayLogger.error("NFCIdentifyUtils_jumpToNFCSetting", e.getMessage());
            return false;
        }
    }

    /**
     * 开启NFC读卡
     *
     * @param activity 事件触发的Activity
     * @param listener 读卡结果回调
     * @param data     识读卡的入参，含超时时间 timeout
     * @param action   识读卡类型
     */
    public static void startNfcRead(Activity activity, OnGetResultListener listener, JSONObject data, String action) {
        if (PatchProxy.isSupport(new Object[]{activity, listener, data, action}, null, changeQuickRedirect, 9360130)) {
            PatchProxy.accessDispatch(new Object[]{activity, listener, data, action}, null, changeQuickRedirect, 9360130);
            return;
        }
        // Activity 不起作用
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // 回调监听器不存在，该次读卡无法起作用
        if (null == listener) {
            return;
        }
        // 传入参数缺少 data，无法启动该次读卡操作
        if (null == data) {
            listener.onFailed(ERROR_INVALID_PARAM, "传入data为空", "");
            return;
        }
        // Used as milliseconds by postDelayed. For example, {"timeout":15000} runs notifyTimeout
        // 15 seconds after this call. Unlike getNfcStatus, this method never checks nfcEnabled.
        int timeout = data.optInt("timeout");
        // 回调参数，用于判断是否需要结果传回，默认 true，超出该参数时间后回传超时结果
        final boolean[] params = new boolean[1];
        params[0] = true;
        // 超时回调
        new Handler().postDelayed(() -> notifyTimeout(params, listener), timeout);
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            // params[0] is cleared before the failure is reported, so the pending timeout stays
            // silent and the listener receives only this failure.
            if (null == nfcAdapter || !nfcAdapter.isEnabled()) {
                params[0] = false;
                listener.onFailed(STATUS_NONE, "NFC不可用", "");
                return;
            }
            // 将我们的设备标记为是活动的阅读器模式
            // 读卡模式 FLAG_READER_NFC_A FLAG_READER_NFC_B FLAG_READER_NFC_F FLAG_READER_NFC_V FLAG_READER_NFC_BARCODE
            int flags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F
                    | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE;
            Bundle extras = new Bundle();
            // Sets the interval, in milliseconds, at which the system checks whether the tag is
            // still in the field.
            extras.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
            // Each discovered tag goes to handleTagRead with the same params array, action,
            // Activity and data that this call received.
            nfcAdapter.enableReaderMode(activity, (Tag tag) ->
                    handleTagRead(params, listener, action, activity, data, tag), flags, extras);
        } catch (Exception e) {
            // Cleared for the same reason as above: the scheduled timeout must not add a second
            // failure after this one.
            params[0] = false;
            PayLogger.error("NFCIdentifyUtils_enableReaderMode", e.getMessage());
            listener.onFailed(STATUS_NONE, "NFC开启异常", "");
        }
    }

    /**
     * 超时后若仍需回传结果，则回传超时结果
     *
     * @param params   回调参数，为 true 时表示尚未读到卡片
     * @param listener 读卡结果回调
     */
    public static void notifyTimeout(boolean[] params, OnGetResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{params, listener}, null, changeQuickRedirect, 8406721)) {
            PatchProxy.accessDispatch(new Object[]{params, listener}, null, changeQuickRedirect, 8406721);
            return;
        }
        // params[0] is still true only when no tag has been discovered and startNfcRead reported
        // no failure; in every other case the timer ends without a callback.
        if (params[0]) {
            listener.onFailed(ERROR_TIMEOUT, "NFC识读超时", "");
        }
    }

    /**
     * 读卡结果获取后对结果进行统一的处理与回调通知
     *
     * @param params   回调参数，用于判断是否需要结果传回，默认 true，超出该参数时间后回传超时结果
     * @param listener 界面层面监听事件回调，需要将事件结果回传至界面层
     * @param action   识读卡控制类型
     * @param activity 事件触发的Activity
     * @param data     识读卡参数
     * @param tag      NFC实体卡片的具体 tag 内容
     */
    public static void handleTagRead(boolean[] params, OnGetResultListener listener, String action, Activity activity,
                                     JSONObject data, Tag tag) {
        if (PatchProxy.isSupport(new Object[]{params, listener, action, activity, data, tag}, null, changeQuickRedirect, 13769581)) {
            PatchProxy.accessDispatch(new Object[]{params, listener, action, activity, data, tag}, null, changeQuickRedirect, 13769581);
            return;
        }
        try {
            // Cleared before any check, so even a null tag or an unknown action cancels the
            // pending timeout report. A successful read result arrives through the listener that
            // is handed to EidLinkReader.
            params[0] = false;
            if (null == tag) {
                listener.onFailed(ERROR_INVALID_PARAM, "读取tag为空", "");
                return;
            }
            if (TextUtils.equals(action, ACTION_START_NFC_IDENTITY_READ)) {
                // 读取身份证
                EidLinkReader.getInstance(activity).readIdCard(activity, tag, listener);
                PayLogger.info("开始身份证件识读，action是startNFCIdentityRead");
            } else if (TextUtils.equals(action, ACTION_START_NFC_TRAVEL_READ)) {
                // 读取旅行证件
                // 需要 索引、生日、有效期
                String index = data.optString("identifyId");
                String birthday = data.optString("birthDate");
                String expire = data.optString("endTime");
                // 三要素有一个不存在 则返回异常
                if (TextUtils.isEmpty(index) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(expire)) {
                    listener.onFailed(ERROR_INVALID_PARAM, "三要素不合法", "");
                    return;
                }
                PayLogger.info("开始旅行证件识读，action是startNFCTravelRead");
                EidLinkReader.getInstance(activity).readTravel(activity, tag, index, birthday, expire, listener);
            } else {
                listener.onFailed(ERROR_INVALID_PARAM, "传入参数action异常", "");
            }
        } catch (Exception e) {
            // Exceptions here are logged and reported as a failure, since the timeout was
            // already disabled.
            PayLogger.error("NFCIdentifyUtils_tag", e.getMessage());
            listener.onFailed(STATUS_NONE, "NFC识读异常", "");
        }
    }

    // 标记 eidjni 动态库是否加载成功
    public static void setNfcEnabled(boolean enabled) {
        // loadEidJniSo calls this with true after a successful load, which is what lets
        // getNfcStatus go past its first check.
        nfcEnabled = enabled;
    }
}
