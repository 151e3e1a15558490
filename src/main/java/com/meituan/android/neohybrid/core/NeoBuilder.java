/*
 * Collects a core type and an optional NSR config through chained setters, and build() turns them
 * into a NeoHost. build() first asks NsrHostFactory for a host made from the config. Only when
 * there is no config, or the factory returns null, does it construct a fresh NeoHost from
 * initType. Either way the host is tagged with the init type before it is returned.
 */
package com.meituan.android.neohybrid.core;

import com.meituan.android.neohybrid.neo.nsr.NsrConfig;
import com.meituan.android.neohybrid.neo.nsr.NsrHostFactory;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NeoBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NeoCoreType initType;
    /**
     * Optional. When null, build() skips NsrHostFactory entirely.
     */
    public NsrConfig nsrConfig;

    public NeoHost build() {
        NeoHost neoHost;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14151167)) {
            return (NeoHost) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14151167);
        }
        NsrConfig nsrConfig2 = this.nsrConfig;
        if (nsrConfig2 != null) {
            neoHost = NsrHostFactory.createHost(nsrConfig2);
        } else {
            neoHost = null;
        }
        // Fall back to a fresh host when no prerendered one is available
        if (neoHost == null) {
            neoHost = new NeoHost(this.initType);
        }
        // String.valueOf turns a null initType into the text "null", so the tag is written even
        // when no type was set.
        NeoReport.putTag(neoHost, "neo_init_type", String.valueOf(this.initType));
        return neoHost;
    }

    public static NeoBuilder newBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static entry point for the chained setters. It returns a new empty builder unless a
        // patch supplies one.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14313338) ? (NeoBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14313338) : new NeoBuilder();
    }

    public NeoBuilder setNsrConfig(NsrConfig nsrConfig2) {
        this.nsrConfig = nsrConfig2;
        return this;
    }

    public NeoBuilder setInitType(NeoCoreType neoCoreType) {
        this.initType = neoCoreType;
        return this;
    }
}
