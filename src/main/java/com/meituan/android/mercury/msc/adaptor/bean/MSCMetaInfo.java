package com.meituan.android.mercury.msc.adaptor.bean;

import java.util.List;

/**
 * The meta info server's answer: the mini programs asked for.
 */
public class MSCMetaInfo {
    public List<MSCAppMetaInfo> mscApps;

    public List<MSCAppMetaInfo> getMscApps() {
        return mscApps;
    }

    @Override
    public String toString() {
        return "MSCMetaInfo" + mscApps;
    }
}
