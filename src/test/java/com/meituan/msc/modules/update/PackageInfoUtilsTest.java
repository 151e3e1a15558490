package com.meituan.msc.modules.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCAppInfo;
import com.meituan.msc.modules.update.bean.AppInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageInfoUtilsTest {

    static AppInfoBean bean(String appId, String version, String buildId) {
        return new AppInfoBean(appId, "App", version, buildId, null, null, null);
    }

    /**
     * Two packages are the same only when app id, version and build id all match; a missing one
     * never is.
     */
    @Test
    public void samePackageNeedsAppVersionAndBuild() {
        assertTrue(PackageInfoUtils.isSamePackage(bean("a1", "1.0", "12"), bean("a1", "1.0", "12")));
        assertFalse(PackageInfoUtils.isSamePackage(bean("a1", "1.0", "12"), bean("a1", "1.0", "13")));
        assertFalse(PackageInfoUtils.isSamePackage(null, null));
    }

    /**
     * An app's package key is its local version; an app without a local or remote version needs an
     * update, otherwise one whose remote build is not older than the local one does.
     */
    @Test
    public void appInfoKeyAndUpdateNeed() {
        MSCAppInfo info = new MSCAppInfo("a1", "120", new AppEngine("a1"));
        assertEquals("120", PackageInfoUtils.getPackageKey(info));
        assertNull(PackageInfoUtils.getPackageKey(null));
        assertTrue(info.isUpdateNeeded());

        info.setRemoteVersion("100");
        assertFalse(info.isUpdateNeeded());
        info.setRemoteVersion("130");
        assertTrue(info.isUpdateNeeded());
        assertFalse(info.isDebugEnabled());
    }
}
