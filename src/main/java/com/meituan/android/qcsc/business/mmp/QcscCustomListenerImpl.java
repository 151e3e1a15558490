package com.meituan.android.qcsc.business.mmp;

import com.meituan.mmp.lib.BizCustomListener;
import com.meituan.mmp.lib.utils.VersionCompare;
import com.meituan.msi.annotations.MsiApiEnv;

@MsiApiEnv(name = "mmp")
public class QcscCustomListenerImpl implements BizCustomListener {


    /**
     * Returns true when minVersion compares below the fixed app version string, assuming VersionCompare.compare
     * returns a negative value for that case.
     */
    @Override
    public boolean a(String minVersion) {
        return VersionCompare.compare(minVersion, getAppVersion()) < 0;
    }

    private String getAppVersion() {
        return "12.10.200";
    }

}
