/*
 * Reports, at crash time, the state of every registered container together with the list of alive
 * activities. collectCrashInfo reads all records from the ContainerRegistry singleton, serialises
 * each with toJson into one JSON array, and returns it as a string next to the AppStateHelper
 * activity list. The raven id and ANR flag are not used.
 */
package com.meituan.crashreporter.container;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.CrashInfoCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ContainerInfoProvider extends CrashInfoCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ContainerInfoProvider INSTANCE = new ContainerInfoProvider();

    public static ContainerInfoProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, String> collectCrashInfo(String mtRavenId, boolean usingAnr) {
        if (PatchProxy.isSupport(new Object[]{mtRavenId, (byte) (usingAnr ? 1 : 0)}, this, changeQuickRedirect, 2233957)) {
            return (Map<String, String>) (Map<String, String>) PatchProxy.accessDispatch(new Object[]{mtRavenId, (byte) (usingAnr ? 1 : 0)}, this, changeQuickRedirect, 2233957);
        }

        // With no registered containers the array stays empty and the stored value is "[]".
        JSONArray containerInfos = new JSONArray();
        for (ContainerRecord containerRecord : ContainerRegistry.getInstance().getAll()) {
            containerInfos.put(containerRecord.toJson());
        }

        Map<String, String> infos = new HashMap<>();
        infos.put("containerInfo", containerInfos.toString());
        infos.put("aliveActivitis", AppStateHelper.getInstance().getAliveActivities());
        return infos;
    }

    /**
     * Does nothing after a report is sent.
     */
    @Override
    public void onCrashReported(String mtRavenId, boolean usingAnr, boolean crashSuccess) {

    }
}
