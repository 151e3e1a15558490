/*
 * Keeps one list of signal server addresses shared by every instance and subclass, and builds base
 * and backup hosts from the subclass's HTTP host. Each method that checks PatchProxy hands the
 * call to accessDispatch and skips its own body when PatchProxy reports support for it.
 */
package com.sankuai.xm.network.setting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protosingal.ProtoSignal;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SignalSettingBase implements HostSetting {
    /**
     * Static, so a list set through any instance is seen by all; every read and write locks on
     * this list.
     */
    public static final List<ProtoSignal> signals = new ArrayList<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.sankuai.xm.network.setting.HostSetting
    public void setServerAddresses(List<ProtoSignal> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6665153)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6665153);
        } else if (!CollectionUtils.isEmpty(list)) {
            synchronized (signals) {
                signals.clear();
                signals.addAll(list);
            }
        }
    }

    @Override // com.sankuai.xm.network.setting.HostSetting
    public List<ProtoSignal> getServerAddresses() {
        List<ProtoSignal> list;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8924169)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8924169);
        }
        synchronized (signals) {
            // Callers get null, not an empty list, when nothing is stored; otherwise they get a
            // fresh copy that they can change without touching the shared list.
            if (signals.isEmpty()) {
                list = null;
            } else {
                list = new ArrayList<>();
                list.addAll(signals);
            }
        }
        return list;
    }

    @Override
    public String getBaseUrl(boolean withPort) {
        return getHttpHost(withPort);
    }

    @Override // com.sankuai.xm.network.setting.HostSetting
    public String getBackupHost() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4507165)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4507165);
        }
        // Gives the same host that getBaseUrl(false) returns.
        return getHttpHost(false);
    }
}
