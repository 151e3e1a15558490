package com.meituan.android.mercury.msc.adaptor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCPackageInfo;
import com.meituan.android.mercury.msc.adaptor.bean.PreloadBundleInfo;
import com.meituan.met.mercury.load.bean.BundleData;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceLoaders;
import com.sankuai.meituan.ipredownload.IPreDownload;
import com.sankuai.meituan.ipredownload.MainSubBundleEntity;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSCAdaptorPreloadTest {

    /** Other tests' logs fill the reporter's batch; a full batch is sent and cleared before the check. */
    @Before
    public void clearPendingLogs() {
        synchronized (BabelReporter.pending) {
            BabelReporter.pending.clear();
        }
    }

    private static Log findLog(String details) {
        synchronized (BabelReporter.pending) {
            for (Log log : BabelReporter.pending) {
                if ("DDLoadMSCAdaptor".equals(log.tag) && details.equals(log.details)) {
                    return log;
                }
            }
        }
        return null;
    }

    @Test
    public void thePreDownloadServiceAsksForMetaInfoAndWithoutAServerTakesItsFailurePath() throws Exception {
        List<IPreDownload> services = ServiceLoader.load(IPreDownload.class, "msc");
        assertEquals(1, services.size());
        assertTrue(services.get(0) instanceof MSCAdaptorPreload);

        MainSubBundleEntity entity = new MainSubBundleEntity();
        entity.mainBundle = "msc_app_1";
        services.get(0).preDownloadMainSubBundles("home", "page", Collections.singletonList(entity), null);

        Log fail = null;
        long end = System.currentTimeMillis() + 5000;
        while (fail == null && System.currentTimeMillis() < end) {
            fail = findLog("msc adapter preload metaInfo fail");
            Thread.sleep(20);
        }
        assertNotNull(fail);
        assertTrue(String.valueOf(fail.optional.get("eMsg")).contains("no meta info server"));
    }

    @Test
    public void aPackageOnTheDeviceIsLoadedWithTheAppsProductType() throws Exception {
        DDResource resource = new DDResource("msc_app_2_main", "3", "/data/msc_app_2_main", "md5");
        ResourceLoaders.getLoader(MSCAdaptor.MSC_TAG).addLocal(resource);
        MSCAppMetaInfo appInfo = new MSCAppMetaInfo();
        appInfo.appId = "msc_app_2";
        MSCPackageInfo main = new MSCPackageInfo();
        main.name = "main";
        main.ddd = new BundleData("msc_app_2_main", "3");
        appInfo.mainPackage = main;

        new MSCAdaptorPreload().preloadPackage(appInfo, main,
                new PreloadBundleInfo("msc_app_2", "p1", "mtPreDownload", false, "rn"));

        assertEquals("rn", main.ddd.productType);
        Log loaded = findLog("DDLoadMSCAdaptor preloadDownloadPackage onSuccess");
        assertNotNull(loaded);
        assertEquals("msc_app_2_main", loaded.optional.get("name"));
    }
}
