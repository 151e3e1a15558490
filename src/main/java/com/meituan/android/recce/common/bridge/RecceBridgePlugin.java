/*
 * Plugin entry that registers the bridge's built-in interfaces. init gives BridgeManager2 an
 * ApiMapProvider, which maps each interface name to the CustomApi subclass that implements it. The
 * map holds classes, not instances. The plugin reports BridgeBuildConfig.VERSION_NAME as its
 * version and declares no dependencies.
 */
package com.meituan.android.recce.common.bridge;

import android.content.Context;

import com.meituan.android.recce.ReccePluginAdapter;
import com.meituan.android.recce.bridge.BridgeManager2;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.CustomApiProvider;
import com.meituan.android.recce.common.bridge.env.EnvBridge;
import com.meituan.android.recce.common.bridge.eventCenter.EventCenterApi;
import com.meituan.android.recce.common.bridge.knb.KnbApi;
import com.meituan.android.recce.common.bridge.msi.MsiApi;
import com.meituan.android.recce.common.bridge.request.RecceGeneralNetworkRequestApi;
import com.meituan.android.recce.common.bridge.storage.ClearStorageBridge;
import com.meituan.android.recce.common.bridge.storage.ReadStorageBridge;
import com.meituan.android.recce.common.bridge.storage.RemoveStorageBridge;
import com.meituan.android.recce.common.bridge.storage.WriteStorageBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RecceBridgePlugin extends ReccePluginAdapter {
    public static ChangeQuickRedirect changeQuickRedirect; // 变量名不可修改

    /**
     * Interface names used as keys in the provider map. The keys are case-sensitive strings, so
     * names such as Request, MSI and KNB match only with that exact casing.
     */
    public static final String OPEN_PAGE = "openPage";
    public static final String CLOSE_PAGE = "closePage";
    public static final String NOTIFY_ERROR = "notifyError";
    public static final String CAN_I_USE = "canIUse";
    public static final String MSI_NAME = "MSI";

    public static final String REQUEST = "Request";

    /**
     * The four storage names map to four separate bridge classes: write, read, clear and remove.
     */
    public static final String SET_STORAGE = "setStorage";
    public static final String GET_STORAGE = "getStorage";
    public static final String CLEAR_STORAGE = "clearStorage";
    public static final String REMOVE_STORAGE = "removeStorage";

    @Override
    public String getPluginVersion() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,15663801)){
            return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,15663801);
        }
        return BridgeBuildConfig.VERSION_NAME;
    }

    @Override
    public String getPluginName() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,1879404)){
            return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,1879404);
        }
        return "RecceBridgePlugin";
    }

    /**
     * An empty array declares that this plugin needs no other plugin.
     */
    @Override
    public String[] getDependencies() {
        return new String[0];
    }

    @Override
    public void init(Context context) {
        if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,1963905)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,1963905);
            return;
        }
        // Each call to init registers a new ApiMapProvider.
        BridgeManager2.registerCustomApiProvider(new ApiMapProvider());
    }

    /**
     * Holds no state. Each getCustomApis call builds and returns a new HashMap, so a caller that
     * changes it does not affect later calls.
     */
    public static class ApiMapProvider implements CustomApiProvider {
        public static ChangeQuickRedirect changeQuickRedirect; // 变量名不可修改

        @Override
        public Map<String, Class<? extends CustomApi>> getCustomApis() {
            if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,3958499)){
                return (Map) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,3958499);
            }
            // Thirteen entries. A repeated key would silently replace the earlier class, because
            // HashMap.put overwrites.
            Map<String, Class<? extends CustomApi>> dataMap = new HashMap<>();
            dataMap.put("env", EnvBridge.class);
            dataMap.put("KNB", KnbApi.class);
            dataMap.put(NOTIFY_ERROR, NotifyErrorApi.class);
            dataMap.put(CAN_I_USE, CanIUseApi.class);
            // The event center api is reached under the name publish.
            dataMap.put("publish", EventCenterApi.class);
            dataMap.put(SET_STORAGE, WriteStorageBridge.class);
            dataMap.put(GET_STORAGE, ReadStorageBridge.class);
            dataMap.put(CLEAR_STORAGE, ClearStorageBridge.class);
            dataMap.put(REMOVE_STORAGE, RemoveStorageBridge.class);
            dataMap.put(REQUEST, RecceGeneralNetworkRequestApi.class);
            dataMap.put(MSI_NAME, MsiApi.class);
            dataMap.put(OPEN_PAGE, OpenPageBridge.class);
            dataMap.put(CLOSE_PAGE, ClosePageApi.class);
            return dataMap;
        }
    }
}
