/*
 * Turns an OfflineHornConfigEntity into a JSON string through Util and back, so the cipstorage
 * layer can store the entity as plain text.
 */
package com.dianping.titans.offline.entity;

import com.dianping.titans.service.Util;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ObjectStringSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineHornConfigCIPSerializer implements ObjectStringSerializer<OfflineHornConfigEntity> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public OfflineHornConfigEntity deserializeFromString(String str) {
        // If PatchProxy reports a replacement for this method, the replacement's result is
        // returned and the parsing below is skipped.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "67e1355a048a04515bfdeaf5a7d0786e", 4611686018427387904L)) {
            return (OfflineHornConfigEntity) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "67e1355a048a04515bfdeaf5a7d0786e");
        }
        // The anonymous TypeToken subclass captures the full entity type at runtime, so
        // Util.fromJson can map the string onto it.
        return Util.fromJson(str, new TypeToken<OfflineHornConfigEntity>() {
           public static ChangeQuickRedirect changeQuickRedirect;
        }.getType());
    }

    @Override
    public String serializeAsString(OfflineHornConfigEntity offlineHornConfigEntity) {
        if (PatchProxy.isSupport(new Object[]{offlineHornConfigEntity}, this, changeQuickRedirect, false, "606167beffcd631ddbb531f1bd9eb5f0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{offlineHornConfigEntity}, this, changeQuickRedirect, false, "606167beffcd631ddbb531f1bd9eb5f0");
        }
        // This must stay the inverse of deserializeFromString so that a stored string reads back
        // as an equal entity.
        return Util.toJsonString(offlineHornConfigEntity);
    }
}
