/*
 * Adapts PermissionModule to the MSI PermissionHandler interface. handlePermission first asks the
 * module for a status. On either denial code, it writes the denial message into the caller's
 * StringBuilder and returns true. Otherwise it forwards the request, with the activity of the
 * engine's top page, to the module's requestPermission. Empty input, a missing module or no top
 * page give false.
 */
package com.meituan.msc.modules.api.msi.permission;

import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.provider.PermissionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionProvider implements PermissionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;
    public PermissionModule permissionModule;

    public PermissionProvider(AppEngine engine, PermissionModule permissionModule) {
        if (PatchProxy.isSupport(new Object[]{engine, permissionModule}, this, changeQuickRedirect, 12164348)) {
            PatchProxy.accessDispatch(new Object[]{engine, permissionModule}, this, changeQuickRedirect, 12164348);
            return;
        }
        this.engine = engine;
        this.permissionModule = permissionModule;
    }

    @Override
    public boolean handlePermission(String[] strings, String s, StringBuilder stringBuilder) {
        if (PatchProxy.isSupport(new Object[]{strings, s, stringBuilder}, this, changeQuickRedirect, 16183383)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{strings, s, stringBuilder}, this, changeQuickRedirect, 16183383);
        }
        // A null or empty list never reaches the module, so it is not counted toward denyCount.
        if (strings != null && strings.length > 0 && permissionModule != null) {
            // This call increments denyCount whenever the list holds a location scope.
            int st = permissionModule.checkPermissionStatus(strings);
            if (st == PermissionModule.STATUS_ERROR_DENIED_TOO_MANY || st == PermissionModule.STATUS_ERROR_DENIED_48H) {
                if (stringBuilder != null) {
                    stringBuilder.append(permissionModule.getDenialMessage(st));
                }
                // True is returned on refusal even though nothing was requested; the reason is
                // written only if a builder was given.
                return true;
            } else {
                // Reached for STATUS_OK; engine is not null-checked here, unlike permissionModule.
                Page page = engine.getPageManager().getTopPage();
                if (page != null) {
                    return permissionModule.requestPermission(page.getActivity(), strings, s);
                }

            }
        }
        // Covers invalid input and a missing top page.
        return false;
    }
}
