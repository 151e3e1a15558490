/*
 * Decides, for the current device, whether each configured live-notification scene is switched on
 * at the ROM level, and packs the answer into a SwitchResult. The scene list arrives as JSON
 * through a Horn listener. It is held in liveSceneConfig and persisted in cipStorage, so
 * buildSwitchResult can reload it when no Horn update has come in yet. buildSwitchResult picks one
 * SwitchHandler from the manufacturer or brand; that handler reads its own vendor array from the
 * config, queries the system once per scene and fills the result. Every query outcome goes through
 * forwardReport to reportBabel, which passes about one call in a thousand to the metric monitor.
 */
package com.dianping.base.push.medusa;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.base.push.pushservice.PushLog;
import com.dianping.base.push.pushservice.PushStorage;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedusaManager {
    
    public static final String TAG = "Medusa";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * object to another thread.
     */
    public static volatile MedusaManager instance;

    /**
     * Left null when PushStorage.getInstance throws in the constructor; later reads then throw
     * inside the try blocks of onHornChanged and buildSwitchResult and are swallowed there.
     */
    public PushStorage cipStorage;

    /**
     * Parsed scene config. It stays null until Horn delivers one or buildSwitchResult loads the
     * stored copy, and empty or null config text sets it back to null.
     */
    public JSONObject liveSceneConfig = null;

    public MedusaManager() {
        // When a replacement is registered in changeQuickRedirect, PatchProxy runs it and the body
        // below is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7929565)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7929565);
            return;
        }
        
        // A storage failure is only logged, so the singleton is still created, with cipStorage
        // left null.
        try {
            cipStorage = PushStorage.getInstance(MedusaClient.getInstance().getContext(), MedusaConstants.medusaKey);
        } catch (Exception e) {
            PushLog.errorWithTag(TAG,"cipStorage init failed!");
        }
    }

    public static MedusaManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14193503)) {
            return (MedusaManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14193503);
        }
        if (instance == null) {
            synchronized (MedusaManager.class) {
                if (instance == null) {
                    instance = new MedusaManager();
                }
            }
        }
        return instance;
    }


    private void onHornChanged(boolean isSuccess, String config) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, 586882)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, 586882);
            return;
        }
        
        PushLog.verboseWithTag(TAG, "Horn onChanged " + config);
        try {
            JSONObject _liveSceneConfig = null;

            // Parsing happens before the assignment, so malformed text throws and leaves the
            // previous liveSceneConfig in place.
            if (!TextUtils.isEmpty(config)) {
                _liveSceneConfig = new JSONObject(config);
            }
            this.liveSceneConfig = _liveSceneConfig;
            String localConfig = cipStorage.getString(MedusaConstants.liveSceneKey,"");
            // The stored copy is rewritten, and onLiveSceneChanged fired, only when the new text
            // differs from it. A null config keeps the stored text. For example, stored "a" and
            // incoming "b" write "b" and notify, while a second "b" does neither.
            if (config != null && !localConfig.equals(config)){
                cipStorage.putString(MedusaConstants.liveSceneKey, config);
                MedusaClient.getInstance().onLiveSceneChanged();
            }
        } catch (Exception e) {
            // 出现异常，本次更新不成功
            PushLog.errorWithTag(TAG, e.toString());
        }
    }

    public void registerHornListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11983065)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11983065);
            return;
        }

        // Horn calls back with a success flag and the raw config string. Parsing, storage and
        // change notification all happen in onHornChanged.
        Horn.register(MedusaConstants.liveSceneKey, (s, result) -> {
            MedusaManager.this.onHornChanged(s, result);
        });

    }

    /**
     * Each field keeps its default (platformCode 0, values and detailValues null) unless
     * buildSwitchResult or a handler sets it.
     */
    public static class SwitchResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * rom 类型码
         */
        public int platformCode;

        /**
         * 业务和开关映射
         * "v1": true,
         * "v2": false,
         * "v3": true
         */
        public JSONObject values;

        /**
         * 业务和uuid映射，获取失败时为空串
         * "v1": "123"
         * "v2": ""
         */
        public JSONObject detailValues;
    }

    /**
     * Each implementation sets platformCode, reads the array under its own vendor key from config
     * and fills result. A missing array throws before values is assigned.
     */
    public interface SwitchHandler {
        void apply(SwitchResult result, JSONObject config) throws Exception;
    }

    public static class VivoSwitchHandler implements SwitchHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void apply(SwitchResult result, JSONObject scenesConfig) throws Exception {
            if (PatchProxy.isSupport(new Object[]{result, scenesConfig},
                                    this,
                                    changeQuickRedirect,
                                    3148363)) {
                PatchProxy.accessDispatch(new Object[]{result, scenesConfig},
                        this,
                        changeQuickRedirect,
                        3148363);
                return;
            }
            // Code 9 for this handler. values maps each scene name in the "vivo" array to its
            // status.
            result.platformCode = 9;
            JSONObject values = new JSONObject();
            // optJSONArray returns null when the key is missing or is not an array, and that null
            // becomes a thrown JSONException.
            JSONArray scenes = scenesConfig.optJSONArray("vivo");
            if (scenes == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < scenes.length(); i++) {
                String scene = scenes.optString(i);
                values.put(scene, querySceneStatus(scene));
            }
            result.values = values;
        }

        public final boolean querySceneStatus(String scene) {
            if (PatchProxy.isSupport(new Object[]{scene},
                    this,
                    changeQuickRedirect,
                    14479293)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{scene},
                        this,
                        changeQuickRedirect,
                        14479293);
            }

            try {
                // getSceneStatus is looked up by reflection and called with the package name and
                // the scene. If the method is absent, or its result is not a Boolean, the catch
                // reports an exception metric and the method returns false.
                Class<?> NotificationClass = Class.forName("android.app.NotificationManager");
                Method method = NotificationClass.getDeclaredMethod("getSceneStatus", new Class[]{String.class, String.class});
                method.setAccessible(true);
                boolean isOpen = ((Boolean) method.invoke(MedusaClient.getInstance().getContext().getSystemService("notification"), MedusaClient.getInstance().getContext().getPackageName(), scene)).booleanValue();

                if (!isOpen) {
                    forwardReport(MedusaManager.getInstance(),"liveNotification_vivo_false",scene);
                } else {
                    forwardReport(MedusaManager.getInstance(),"liveNotification_vivo_success",scene);
                }
                return isOpen;
            } catch (Throwable e) {
                forwardReport(MedusaManager.getInstance(),"liveNotification_vivo_exception",scene);
            }
            return false;
        }
    }

    public static class OppoSwitchHandler implements SwitchHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void apply(SwitchResult result, JSONObject scenesConfig) throws Exception {

            if (PatchProxy.isSupport(new Object[]{result, scenesConfig},
                                    this,
                                    changeQuickRedirect,
                                    4687317)) {
                PatchProxy.accessDispatch(new Object[]{result, scenesConfig},
                        this,
                        changeQuickRedirect,
                        4687317);
                return;
            }

            // Code 8. The "oppo" key also serves realme and oneplus devices, which
            // buildSwitchResult routes here.
            result.platformCode = 8;
            JSONObject values = new JSONObject();
            JSONArray scenes = scenesConfig.optJSONArray("oppo");
            if (scenes == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < scenes.length(); i++) {
                String scene = scenes.optString(i);
                values.put(scene, querySwitch(scene));
            }
            result.values = values;
        }

        public final boolean querySwitch(String businessId) {

            if (PatchProxy.isSupport(new Object[]{businessId},
                                     this,
                                     changeQuickRedirect,
                                    16498388)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{businessId},
                        this,
                        changeQuickRedirect,
                        16498388);
            }
            Cursor cursor = null;
            boolean result = false;
            try {
                Uri uri = Uri.parse("content://intelligent_data_expositor/switch");
                // If the guarded resolver is null, the method returns false after a log line,
                // without a metric.
                ContentResolverGuard contentResolver =  Privacy.createContentResolver(MedusaClient.getInstance().getContext(), "com.dianping.android.sdk:medusa");
                if (contentResolver == null) {
                    PushLog.errorWithTag(TAG,"mtContentResolver null");
                    return false;
                }
                String[] condition = {businessId};
                // The business id is passed as the selection arguments, and only the first row of
                // the answer is read.
                cursor = contentResolver.query(uri, null, null, condition, null);
                // A null or empty cursor leaves result false.
                if (cursor == null) {

                    forwardReport(MedusaManager.getInstance(),"liveNotification_oppo_cursor",businessId);

                } else if (cursor.moveToFirst()) {
                    // 使用getColumnIndexOrThrow：字段缺失时抛异常，走异常上报
                    int code = cursor.getInt(cursor.getColumnIndexOrThrow("code"));
                    // Only code 1 followed by result 1 gives true. For example, code 1 with result
                    // 0 reports the service metric and returns false, and code 0 reports the code
                    // metric and logs the message column.
                    if (code != 1) {
                        forwardReport(MedusaManager.getInstance(),"liveNotification_oppo_code",businessId);

                        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        PushLog.errorWithTag(TAG,"code 0:" + message);
                        return false;
                    }
                    int isServiceOn = cursor.getInt(cursor.getColumnIndexOrThrow("result"));
                    if (isServiceOn != 1) {
                        forwardReport(MedusaManager.getInstance(),"liveNotification_oppo_service",businessId);

                        PushLog.errorWithTag(TAG,"isServiceOn :" + isServiceOn);
                        return false;
                    }
                    result = true;
                }
                forwardReport(MedusaManager.getInstance(),"liveNotification_oppo_success",businessId);

            } catch (Throwable throwable) {
                forwardReport(MedusaManager.getInstance(),"liveNotification_oppo_exception",businessId);
            } finally {
                // The finally block closes the cursor on every exit, including the early returns
                // inside the try.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            return result;
        }
    }


    public static class HonorSwitchHandler implements SwitchHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void apply(SwitchResult result, JSONObject scenesConfig) throws Exception {

            if (PatchProxy.isSupport(new Object[]{result, scenesConfig},
                                    this,
                                    changeQuickRedirect,
                                    16521353)) {
                PatchProxy.accessDispatch(new Object[]{result, scenesConfig},
                        this,
                        changeQuickRedirect,
                        16521353);
                return;
            }

            // Code 12. Unlike the other handlers, this one also fills detailValues, with the uuid
            // or "" for each scene.
            result.platformCode = 12;
            JSONObject values = new JSONObject();
            JSONObject detailValues = new JSONObject();
            JSONArray scenes = scenesConfig.optJSONArray("honor");
            if (scenes == null) {
                throw new JSONException("数据格式配置不对");
            }
            for (int i = 0; i < scenes.length(); i++) {
                String scene = scenes.optString(i);
                // The first element of the pair goes into values and the second into detailValues,
                // so both objects get the same scene keys.
                Pair<Boolean, String> pair = queryBindUuid(scene);
                values.put(scene, pair.first);
                detailValues.put(scene, pair.second);
            }
            result.values = values;
            result.detailValues = detailValues;
        }

        public final Pair<Boolean, String> queryBindUuid(String scene) {

            if (PatchProxy.isSupport(new Object[]{scene},
                    this,
                    changeQuickRedirect,
                    9152578)) {
                return (Pair<Boolean, String>) PatchProxy.accessDispatch(new Object[]{scene},
                        this,
                        changeQuickRedirect,
                        9152578);
            }

            try {

                // A null resolver makes the call below throw. The catch turns that into an
                // exception metric and (false, "").
                ContentResolverGuard contentResolver =  Privacy.createContentResolver(MedusaClient.getInstance().getContext(), "com.dianping.android.sdk:medusa");
                Uri uri = Uri.parse("content://com.hihonor.brain.kitservice.provider.KitProvider");
                // The Bundle asks the provider to return the uuid field alongside the switch
                // state.
                Bundle param = new Bundle();
                ArrayList<String> keyList = new ArrayList<>(1);
                keyList.add("uuid");
                param.putStringArrayList("queryParamList", keyList);

                //从开关Kit里面获取传入场景业务ID对应的开关值
                Bundle bundle = contentResolver.call(uri, "queryBusinessData", scene, param);
                if (bundle == null || bundle.isEmpty()) {
                    forwardReport(MedusaManager.getInstance(),"liveNotification_bind_all_null",scene);

                    PushLog.errorWithTag(TAG,"荣耀返回数据都为空");
                    return new Pair<>(false, "");
                }

                // Bundle.getBoolean yields false when the key is absent, so a bundle without
                // "result" counts as switched off.
                boolean isOpen = bundle.getBoolean("result");
                if (!isOpen) {
                    forwardReport(MedusaManager.getInstance(),"liveNotification_bind_switch",scene);

                    PushLog.errorWithTag(TAG,"荣耀开关关闭");
                    return new Pair<>(false, "");
                }

                // A true pair needs the switch on and a non-empty uuid. Each earlier exit reports
                // its own metric and returns (false, "").
                String uuid = bundle.getString("uuid");
                if (TextUtils.isEmpty(uuid)) {
                    forwardReport(MedusaManager.getInstance(),"liveNotification_bind_uuid_null",scene);

                    PushLog.errorWithTag(TAG,"uuid 返回空");
                    return new Pair<>(false, "");
                }

                forwardReport(MedusaManager.getInstance(),"liveNotification_bind_success",scene);

                return new Pair<>(true, uuid);
            } catch (Throwable throwable) {
                forwardReport(MedusaManager.getInstance(),"liveNotification_bind_execption",scene);

                PushLog.errorWithTag(TAG,"获取信息异常: " + throwable);
            }
            return new Pair<>(false, "");
        }
    }

    public SwitchResult buildSwitchResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5182482)) {
            return (SwitchResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5182482);
        }

        SwitchResult result = new SwitchResult();

        try {
            // When Horn has not delivered a config yet, the stored text is used. An empty stored
            // value returns the default result with platformCode 0.
            if (liveSceneConfig == null) {
                String local = cipStorage.getString(MedusaConstants.liveSceneKey,"");
                if (TextUtils.isEmpty(local)) {
                    return result;
                }
                liveSceneConfig = new JSONObject(local);
            }

            // An empty object such as {} also returns the default result.
            if (liveSceneConfig.length() == 0) {
                return result;
            }

            // Order decides ties: vivo is tested first, then Honor by manufacturer, then
            // substrings of the brand. For example, BRAND "OnePlus" lowercases to "oneplus" and
            // gets the Oppo handler.
            SwitchHandler handler = null;
            if (ROMUtils.isVivo()) {
                handler = new VivoSwitchHandler();
            } else if (HONOR.equalsIgnoreCase(Build.MANUFACTURER)) {
                handler = new HonorSwitchHandler();
            } else {
                String brandName = Build.BRAND;
                if (brandName.toLowerCase().contains(OPPO)
                        || brandName.toLowerCase().contains(REALME)
                        || brandName.toLowerCase().contains(ONEPLUS)) {
                    handler = new OppoSwitchHandler();
                } else if (ROMUtils.isRomTypeFour()) {
                    result.platformCode = 4;
                } else if (ROMUtils.isRomTypeTwo()) {
                    result.platformCode = 2;
                }
            }
            // The catch below ends any handler exception, such as a missing vendor array. The
            // result is then returned with platformCode set and values still null.
            if (handler != null) {
                handler.apply(result, liveSceneConfig);
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static final String OPPO = "oppo";
    public static final String REALME = "realme";
    public static final String ONEPLUS = "oneplus";
    public static final String HONOR = "honor";

    /**
     * 按千分之一采样上报监控打点
     * @param appVersion 比如 liveNotification_vivo_success
     * @param scene 比如 live_1
     */
    public final void reportBabel(String appVersion,String scene) {
        if (PatchProxy.isSupport(new Object[]{appVersion,scene}, this, changeQuickRedirect, 2657623)) {
            PatchProxy.accessDispatch(new Object[]{appVersion,scene}, this, changeQuickRedirect, 2657623);
            return;
        }

        try {
            // nextInt(1000) returns 0 to 999, so only 0 passes, about one call in a thousand.
            boolean isReport = new Random().nextInt(1000) < 1;
            if (isReport) {
                // Tags for app, scene, brand and manufacturer are added to the shared monitor, and
                // then the metric named by appVersion is recorded with the single value 1.0.
                MetricMonitorService monitor = MedusaClient.getInstance().getMonitor();
                monitor.addTags("app", MedusaClient.getInstance().getContext().getPackageName());
                monitor.addTags("scene", scene);
                monitor.addTags("romType", Build.BRAND);
                monitor.addTags("romProvider", Build.MANUFACTURER);
                monitor.addTags("versions", "2.0");
                monitor.putValues(appVersion, Collections.singletonList(1.0f));
                monitor.report();
            }
        } catch (Throwable throwable) {
            PushLog.debug("reportBabel error：" + throwable);
        }
    }

    /**
     * The static nested handlers have no reference to the manager, so they call this bridge with
     * getInstance() to reach reportBabel.
     */
    public static void forwardReport(MedusaManager instance, String local_string_key, String scene) {
        instance.reportBabel(local_string_key,scene);
    }
}
