/*
 * Sends single numeric metrics through one shared MetricBuffer, tagged with the visit channel plus
 * any caller tags. report() builds the tag map from getCommonTags(), lets caller tags override it,
 * and hands off to realReport(), which parses the value, loads value and tags into the buffer and
 * sends. The single instance is built lazily through SingletonHolder. Every method except
 * getInstance() first lets PatchProxy redirect the call through changeQuickRedirect; when it does,
 * the body below is skipped.
 */
package com.meituan.android.qcsc.business.monitor;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.monitor.impl.MetricBuffer;
import com.dianping.monitor.impl.MonitorUrls;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RaptorChannel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor. If building it throws, it stays null and realReport's catch
     * absorbs the resulting exception.
     */
    @NonNull
    public MetricBuffer reporter;

    @NonNull
    public final Map<String, Object> getCommonTags(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15434713)){
            return (Map)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15434713);
        }else {
            Map<String, Object> tags = new HashMap<>();
            tags.put("qcs_channel", ChannelUtils.getVisitChannel(ApplicationSingleton.getApplication()));
            return tags;
        }
    }

    public final void realReport(String metric, String value, @NonNull Map<String, Object> tags){
        if(PatchProxy.isSupport(new Object[]{metric, value, tags}, this, changeQuickRedirect, 3895097)){
            PatchProxy.accessDispatch(new Object[]{metric, value, tags}, this, changeQuickRedirect, 3895097);
        } else {
            float numberValue;
            // A value that isn't a float, or is null, is logged and reported as 0.0. For example,
            // "12.5" sends 12.5 and "abc" sends 0.0.
            try {
                numberValue = Float.parseFloat(value);
            }catch (Exception e){
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.RaptorChannel", "com.meituan.android.qcsc.business.monitor.RaptorChannel.realReport(java.lang.String,java.lang.String,java.util.Map)");
                numberValue = 0.0f;
            }

            try {
                // The value goes in as a one-element list. Tags with a null key or value are
                // skipped, and the rest are added through toString(). send() runs last, after the
                // value and the tags are in the buffer, and any failure in this block is logged
                // rather than thrown.
                ArrayList<Float> textList = new ArrayList<>();
                textList.add(numberValue);
                reporter.addValues(metric, textList);

                for (Map.Entry<String, Object> entry : tags.entrySet()) {
                    if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    reporter.addTags(entry.getKey(), entry.getValue().toString());
                }
                reporter.send();
            }catch (Exception e){
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.RaptorChannel", "com.meituan.android.qcsc.business.monitor.RaptorChannel.realReport(java.lang.String,java.lang.String,java.util.Map)");

            }
        }
    }

    public void report(String metric, String value, @Nullable Map<String, Object> tags){
        if(PatchProxy.isSupport(new Object[]{metric, value, tags}, this, changeQuickRedirect, 3391475)){
            PatchProxy.accessDispatch(new Object[]{metric, value, tags}, this, changeQuickRedirect, 3391475);
        }else{
            // Caller tags are applied after the common ones, so a caller "qcs_channel" entry
            // replaces the default; null tags send only the common set.
            Map<String, Object> usedTags = getCommonTags();
            if(tags !=null){
                usedTags.putAll(tags);
            }
            realReport(metric, value, usedTags);
        }
    }

    public RaptorChannel(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4855035)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4855035);
        }else {
            // The app id comes from EnvManager's config and the device id from the Application.
            // MonitorUrls.setDebug runs only if MetricBuffer was built without throwing, and any
            // exception is logged and printed instead of propagated.
            try {
                Application app = ApplicationSingleton.getApplication();
                int appId = EnvManager.getEnvConfig().getAppId();
                reporter = new MetricBuffer(appId, app, DeviceUtils.getDeviceId(app));
                MonitorUrls.setDebug(QcscUtils.isAnyDebug());
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.RaptorChannel", "com.meituan.android.qcsc.business.monitor.RaptorChannel()");
                e.printStackTrace();
            }
        }
    }

    @NonNull
    public static RaptorChannel getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static RaptorChannel instance = new RaptorChannel();
    }
}
