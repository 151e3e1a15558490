/*
 * Checks the app update helpers. These cover the label for where an app package came from, and the
 * version and checksum looked up first on a live engine and then among the meta info manager's
 * checked apps. They also cover whether a page path is on an engine's reload stack. The meta info
 * singleton and the engine registry are static, so reset runs both before and after each test.
 */
package com.meituan.msc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.msc.modules.container.MSCActivity1;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msc.modules.page.PageManager;
import com.meituan.msc.modules.page.reload.PageReloadInfo;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.metainfo.MetaInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Stack;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilsTest {

    @Before
    @After
    public void reset() {
        MetaInfoManager.instance = null;
        EngineManager.engines.clear();
    }

    /**
     * Wraps a meta info record, with only its id, version and checksum set, into the bean that
     * engines and the checked-apps map hold.
     */
    private static AppInfoBean bean(String appId, String version, String checksum) {
        MSCAppMetaInfo app = new MSCAppMetaInfo();
        app.appId = appId;
        app.version = version;
        app.checksum = checksum;
        return new AppInfoBean(app);
    }

    @Test
    public void theSourceLabelPutsPresetFirstThenTheOrigin() {
        MSCAppMetaInfo app = new MSCAppMetaInfo();
        app.from = 1;
        assertEquals("local", AppUpdateUtils.getSourceLabel(app));
        app.from = 2;
        assertEquals("s3Degrade", AppUpdateUtils.getSourceLabel(app));
        app.isPreset = true;
        assertEquals("inner", AppUpdateUtils.getSourceLabel(app));
        app.isPreset = false;
        app.from = 0;
        assertEquals("network", AppUpdateUtils.getSourceLabel(app));
    }

    @Test
    public void aPresetAppsVersionComesFromItsEngineThenTheCheckedMetaInfoElseNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class)
                .setData(Uri.parse("rideapp://rides.example/msc?appId=bike_mmp"));
        // Starting the activity with appId "bike_mmp" gives it an engine. That engine's metaInfo
        // is set to "2.0.0" so it can be told apart from the checked apps' "1.0.0".
        ActivityController<MSCActivity1> controller = Robolectric.buildActivity(MSCActivity1.class, intent).setup();
        controller.get().getEngine().metaInfo = bean("bike_mmp", "2.0.0", "c2");
        MetaInfoManager.getInstance().checkedApps.put("bike_mmp", bean("bike_mmp", "1.0.0", "c1"));
        assertEquals("2.0.0", AppUpdateUtils.getVersion("bike_mmp"));

        // Once the activity is destroyed the engine's values are no longer used, and the checksum
        // comes from the checked-apps entry, "c1".
        controller.destroy();
        assertEquals("c1", AppUpdateUtils.getChecksum("bike_mmp"));

        // No meta info server here: the check fails and the answer is null.
        MetaInfoManager.getInstance().checkedApps.clear();
        assertNull(AppUpdateUtils.getVersion("bike_mmp"));
        MetaInfoManager.getInstance().checkedApps.put("other", bean("other", "1.0.0", "c1"));
        // Null is expected for "other" too, even with a checked entry just stored for it.
        assertNull(AppUpdateUtils.getVersion("other"));
    }

    @Test
    public void aPageExistsWhenItsPathIsInTheEnginesStack() {
        // The result is -1 while no engine for the app is registered, 1 when the path is on the
        // engine's stack, and 0 when the engine lacks it.
        assertEquals(-1, AppUpdateUtils.checkPageExists("app1", "pages/a"));
        AppEngine engine = new AppEngine("app1");
        final Stack<PageReloadInfo> stack = new Stack<>();
        PageReloadInfo info = new PageReloadInfo();
        // The stored path carries the query "?x=1", yet "pages/a" counts as present, so the
        // comparison leaves the query out.
        info.pagePath = "pages/a?x=1";
        stack.push(info);
        // The anonymous PageManager gives the engine this fixed reload stack and no top page.
        engine.addModule(PageManager.class, new PageManager() {
            @Override
            public Stack<PageReloadInfo> getReloadInfoStack() {
                return stack;
            }

            @Override
            public com.meituan.msc.modules.container.Page getTopPage() {
                return null;
            }
        });
        EngineManager.putEngine(engine);
        assertEquals(1, AppUpdateUtils.checkPageExists("app1", "pages/a"));
        assertEquals(0, AppUpdateUtils.checkPageExists("app1", "pages/b"));
    }
}
