/*
 * Supplies the union id for the monitoring base service. The id is read lazily from the shared
 * ConfigManager and cached in a field, and callers get an empty string instead of null.
 */
package com.meituan.android.common.aidata.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnionIdMonitor extends BaseMonitorService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String unionId;

    public UnionIdMonitor(Context context, int i) {
        super(context, i);
        // When PatchProxy reports a redirect for this constructor, the redirect runs instead and
        // the field stays unset.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, 7541628)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, 7541628);
            return;
        }
        this.unionId = "";
    }

    @Override
    public String getUnionid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6748134)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6748134);
        }
        // A null or empty cache counts as unset, so ConfigManager is asked again on each call
        // until it returns a non-empty id.
        if (!TextUtils.isEmpty(this.unionId)) {
            return this.unionId;
        }
        this.unionId = ConfigManager.getInstance().getUnionId();
        String str = this.unionId;
        // A null from ConfigManager is cached as null but returned as an empty string.
        return str == null ? "" : str;
    }
}
