package com.meituan.msc.modules.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCPackageInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptor;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorPreload;
import com.meituan.met.mercury.load.bean.BundleData;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceLoaders;
import com.meituan.msc.modules.update.pkg.PrefetchPackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The package service's pre-download tells the result listeners that the service loader lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MSCPreDownloadResultListenerTest {

    @After
    public void clearLoaders() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(ResourceLoaders.class, "loaders").clear();
    }

    /**
     * A pre-downloaded main package is recorded as cached for its app, by version; a download
     * that fails records nothing.
     */
    @Test
    public void preDownloadedMainPackageIsRecordedForItsApp() {
        ResourceLoaders.getLoader(MSCAdaptor.MSC_TAG).addLocal(new DDResource("app7_main", "5", "/tmp/app7_main", "md5"));
        new MSCAdaptorPreload().preloadMainPackage(app("app7", "app7_main", "5"));
        assertTrue(PrefetchPackageManager.isPackageCached("app7", "5"));
        assertFalse(PrefetchPackageManager.isPackageCached("app7", "4"));

        new MSCAdaptorPreload().preloadMainPackage(app("app8", "app8_main", "1"));
        assertFalse(PrefetchPackageManager.isPackageCached("app8", "1"));
    }

    private static MSCAppMetaInfo app(String appId, String bundleName, String version) {
        MSCAppMetaInfo app = new MSCAppMetaInfo();
        app.appId = appId;
        app.mainPackage = new MSCPackageInfo();
        app.mainPackage.name = "main";
        app.mainPackage.ddd = new BundleData(bundleName, version);
        return app;
    }
}
