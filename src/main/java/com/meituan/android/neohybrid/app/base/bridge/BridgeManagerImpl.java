/*
 * Resolves a NeoBridge for an action name by asking ServiceRegistry for implementations registered
 * under that key. The first one found is returned. When none exists, a new bridge is created on
 * every call; it has the action "error" and answers 404, so callers always get a usable bridge
 * instead of null.
 */
package com.meituan.android.neohybrid.app.base.bridge;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.BridgeFactory;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class BridgeManagerImpl implements BridgeFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.neohybrid.protocol.bridge.BridgeFactory
    public NeoBridge createBridge(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8088217)) {
            return (NeoBridge) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8088217);
        }
        // The action string is the lookup key, so it must match the key under which a bridge was
        // registered.
        List loadServices = ServiceRegistry.loadServices(NeoBridge.class, str);
        // A null or empty list falls through to the fallback. When there are several
        // registrations, only the first entry in the returned list is used.
        if (loadServices != null && loadServices.size() > 0) {
            return (NeoBridge) loadServices.get(0);
        }
        // Fallback bridge for unknown actions
        return new NeoBridge() {
            @Override // com.meituan.android.neohybrid.protocol.bridge.NeoBridge
            public JsonObject execute2(ContainerContext containerContext, JsonObject jsonObject) {
                // Ignores both the context and the params and builds a 404 with no data on every
                // call.
                return buildResponse(404, "action not found", null);
            }

            @NonNull
            @Override // com.meituan.android.neohybrid.protocol.bridge.NeoBridge
            public String getAction() {
                return "error";
            }
        };
    }
}
