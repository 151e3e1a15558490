package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.config.FeatureSwitch;
import com.meituan.android.common.aidata.devtool.ui.activity.AidataDemoActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DebugActivity;
import com.meituan.android.common.aidata.devtool.ui.helper.DebugMenuHelper;
import com.meituan.android.common.aidata.devtool.ui.helper.FloatMonitorPanelHelper;
import com.meituan.android.common.aidata.devtool.ui.view.FloatMonitorPanelService;
import com.meituan.android.common.aidata.resources.downloader.ResourceDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {

    @Before
    public void setUp() {
        AIData.init(RuntimeEnvironment.getApplication());
        FeatureSwitch.enabled = false;
        ConfigManager.getInstance().setHornConfig(ConfigManager.AIDATA_PKG_WHITE_LIST_CONFIG, null);
    }

    @After
    public void tearDown() {
        FeatureSwitch.enabled = false;
    }

    private DebugActivity open(Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class).setData(data);
        return Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
    }

    @Test
    public void debugScreen_listsTheMenu_andItsLastItemOpensTheDemoScreen() {
        DebugMenuHelper menu = open(null).menuHelper;
        assertEquals(menu.items.size(), menu.getAdapter().getItemCount());
        menu.allOptionItem.notifyCallback();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AidataDemoActivity.class.getName(), started.getComponent().getClassName());

        menu.ddClick.onAction();
        assertTrue(ResourceDownloader.getInstance().isTestEnv());
        menu.ddClick.onAction();
        assertFalse(ResourceDownloader.getInstance().isTestEnv());
    }

    @Test
    public void monitorPanelRow_bindsThePanel_whichAddsItsWindow() {
        DebugActivity activity = open(null);
        FloatMonitorPanelHelper.getInstance().panelService = null;
        ShadowSettings.setCanDrawOverlays(true);
        // the system's side of a bind: the panel service it connects for the panel's intent
        ServiceController<FloatMonitorPanelService> panel = Robolectric.buildService(FloatMonitorPanelService.class).create();
        Intent intent = new Intent(activity, FloatMonitorPanelService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), panel.get().new LocalBinder());
        activity.menuHelper.monitorItem.notifyCallback();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(panel.get(), FloatMonitorPanelHelper.getInstance().getPanelService());

        panel.bind();
        assertTrue(panel.get().rootView.isAttachedToWindow());
    }

    @Test
    public void whiteList_needsAConfig_thenSwitchesToItAndNamesItsBizs() {
        DebugMenuHelper menu = open(null).menuHelper;
        menu.whiteListItem.notifyCallback();
        assertFalse(menu.whiteListItem.selected);
        assertFalse(FeatureSwitch.enabled);

        ConfigManager.getInstance().setHornConfig(ConfigManager.AIDATA_PKG_WHITE_LIST_CONFIG,
                "{\"feature_src_list\":\"{\\\"hotel_w\\\":[\\\"cep_w\\\"]}\"}");
        menu.whiteListItem.notifyCallback();
        assertTrue(menu.whiteListItem.selected);
        assertTrue(FeatureSwitch.enabled);
        assertFalse(menu.hornItem.clickable);
        assertTrue(ConfigManager.getInstance().getWhiteListResourceBizSet().contains("hotel_w"));
    }

    @Test
    public void whiteListLink_withNoServer_endsOnTheFailPath() throws Exception {
        DebugMenuHelper menu = open(Uri.parse("aidata://debug?whitelist="
                + Uri.encode("http://localhost:1/whitelist?userMis=u&configId=3"))).menuHelper;
        for (int i = 0; i < 100 && menu.dialog != null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(menu.dialog);
        assertFalse(FeatureSwitch.enabled);
    }
}
