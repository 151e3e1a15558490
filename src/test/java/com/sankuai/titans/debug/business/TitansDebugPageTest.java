/*
 * Tests the Titans debug screens end to end under Robolectric. The first test builds plugins from
 * a host config that has one script entry and starts the debug page from a host activity. It then
 * launches DebugActivity with the recorded intent and clicks through the base info, page info,
 * timing, script inject and environment panels, checking each result through ShadowDialog's latest
 * dialog. Several clicks change shared singletons, so tearDown clears PluginManager's lists and
 * config and turns script injection off, while the test resets the environment flag itself. The
 * second test drives the in-page DebugDialog and checks that its url and cookie entries open their
 * dialogs only while the config returns a url.
 */
package com.sankuai.titans.debug.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.sankuai.titans.debug.adapter.bean.BaseInfo;
import com.sankuai.titans.debug.adapter.bean.PageInfo;
import com.sankuai.titans.debug.adapter.bean.PerformDataInfo;
import com.sankuai.titans.debug.adapter.dialog.ITitansDebugConfig;
import com.sankuai.titans.debug.adapter.dialog.ITitansDebugDialogConfig;
import com.sankuai.titans.debug.adapter.old.IOldPlugin;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.debug.business.dialog.DebugBaseInfoDialog;
import com.sankuai.titans.debug.business.dialog.DebugCookieDialog;
import com.sankuai.titans.debug.business.dialog.DebugDialog;
import com.sankuai.titans.debug.business.dialog.DebugUrlDialog;
import com.sankuai.titans.debug.business.dialog.EnvSwitchDialog;
import com.sankuai.titans.debug.business.dialog.PageInfoDialog;
import com.sankuai.titans.debug.business.dialog.TitansJsInjectDialog;
import com.sankuai.titans.debug.business.dialog.TitansPageJumpDialog;
import com.sankuai.titans.debug.business.dialog.TitansTimeConsumeDialog;
import com.sankuai.titans.debug.business.env.TitansEnvUtils;
import com.sankuai.titans.debug.business.old.OldTitansDebugImpl;
import com.sankuai.titans.debug.business.plugin.DebugSwitch;
import com.sankuai.titans.debug.business.plugin.TitansDebugPluginImpl;
import com.sankuai.titans.debug.business.plugin.jsinject.JsInjectManager;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitansDebugPageTest {

    /**
     * Resets singleton state between tests; the first test leaves debug injection switched on
     * after clicking its switch.
     */
    @After
    public void tearDown() {
        PluginManager.getInstance().clearPluginList();
        PluginManager.getInstance().clearOldPluginList();
        PluginManager.getInstance().setPluginConfig(null);
        PluginManager.getInstance().getAddJsInjectList().clear();
        JsInjectManager.getInstance().enableDebugInject(false);
    }

    /**
     * Minimal plugin config: fixed uuid, empty proxy url, bitmap monitor off, and the given list
     * as the debug inject scripts.
     */
    private static ITitansDebugPluginConfig pluginConfig(final List<JsInjectEntity> injects) {
        return new ITitansDebugPluginConfig() {
            @Override
            public String getUUID() {
                return "uuid-1";
            }

            @Override
            public String getProxyUrl() {
                return "";
            }

            @Override
            public boolean bitmapMonitorEnable() {
                return false;
            }

            @Override
            public List<JsInjectEntity> getDebugInjectList() {
                return injects;
            }
        };
    }

    /**
     * Takes the dialog Robolectric saw shown most recently and asserts it is of the expected type
     * (the failure message names the actual dialog) and is still showing, then returns it typed.
     */
    private static <T extends Dialog> T latestDialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), type.isInstance(dialog));
        assertTrue(dialog.isShowing());
        return type.cast(dialog);
    }

    @Test
    public void theDebugPageOpensWithThePluginsAndItsDialogs() {
        // The terms are accepted, so the app opens screens as asked instead of its splash.
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JsInjectEntity inject = new JsInjectEntity();
        inject.label = "probe";
        inject.labelId = "probe-id";
        inject.script = "https://a.example/probe.js";
        // One script entry, labelled "probe", so the inject dialog below should list exactly one
        // switch.
        final List<ITitansPlugin> plugins = new TitansDebugPluginImpl().getDebugPlugin(pluginConfig(Collections.singletonList(inject)));
        final List<IOldPlugin> oldPlugins = Collections.<IOldPlugin>singletonList(new OldTitansDebugImpl().getEnvConfig());
        final BaseInfo baseInfo = new BaseInfo();
        baseInfo.KNBAppId = "app-7";
        baseInfo.scheme = "exampleapp://web";
        final PageInfo pageInfo = new PageInfo();
        pageInfo.url = "https://a.example/page";
        pageInfo.ua = "ua-1";
        pageInfo.type = "new";
        final PerformDataInfo performDataInfo = new PerformDataInfo();
        performDataInfo.initTime = 12;
        performDataInfo.wholeTime = 345;

        new TitansDebugImpl().startDebugActivity(host, new ITitansDebugConfig() {
            @Override
            public BaseInfo getBaseInfo() {
                return baseInfo;
            }

            @Override
            public PageInfo getPageInfo() {
                return pageInfo;
            }

            @Override
            public PerformDataInfo getPerformDataInfo() {
                return performDataInfo;
            }

            @Override
            public List<ITitansPlugin> getTitansPlugins() {
                return plugins;
            }

            @Override
            public List<IOldPlugin> getOldPlugins() {
                return oldPlugins;
            }
        });
        // Under Robolectric the start is only recorded, so the test reads the intent back and
        // launches DebugActivity itself.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(12345, started.requestCode);
        assertEquals(DebugActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the recorded intent, so the page receives whatever startDebugActivity put
        // into it.
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class, started.intent).setup().get();
        LinearLayout pluginLayout = page.findViewById(R.id.plugin_debug_layout);
        // The mock switch, the script item (the proxy plugin has no view) and the env panel.
        assertEquals(3, pluginLayout.getChildCount());

        page.findViewById(R.id.txt_base_info).performClick();
        DebugBaseInfoDialog baseInfoDialog = latestDialog(DebugBaseInfoDialog.class);
        assertEquals("app-7", ((TextView) baseInfoDialog.findViewById(R.id.tv_KNBAppId_content)).getText().toString());
        // The expected text is the simple name of the host's class, android.app.Activity.
        assertEquals("Activity", ((TextView) baseInfoDialog.findViewById(R.id.tv_activity_content)).getText().toString());

        page.findViewById(R.id.txt_page_info).performClick();
        PageInfoDialog pageInfoDialog = latestDialog(PageInfoDialog.class);
        assertEquals("ua-1", ((TextView) pageInfoDialog.findViewById(R.id.tv_ua_content)).getText().toString());

        page.findViewById(R.id.txt_perform_data).performClick();
        TitansTimeConsumeDialog timeDialog = latestDialog(TitansTimeConsumeDialog.class);
        // wholeTime 345 is shown as plain text; initTime 12 is not checked.
        assertEquals("345", ((TextView) timeDialog.findViewById(R.id.txt_whole_time)).getText().toString());

        // The script plugin's item opens the inject dialog with the host's script listed.
        pluginLayout.getChildAt(1).performClick();
        TitansJsInjectDialog injectDialog = latestDialog(TitansJsInjectDialog.class);
        ((DebugSwitch) injectDialog.findViewById(R.id.switch_inject)).mSwitchImg.performClick();
        // Child 1 is the script item. Its click opened the inject dialog, and tapping the master
        // switch image turned injection on in the JsInjectManager singleton, which tearDown turns
        // off again.
        assertTrue(JsInjectManager.getInstance().enableDebugInject());
        ViewGroup children = injectDialog.findViewById(R.id.switch_inject_child);
        // One child switch per entry in getDebugInjectList, titled by the entry's label.
        assertEquals(1, children.getChildCount());
        assertEquals("probe", ((DebugSwitch) children.getChildAt(0)).mTitleTxt.getText().toString());

        // Child 2 is the environment panel, which holds its own buttons.
        View envPanel = pluginLayout.getChildAt(2);
        envPanel.findViewById(R.id.txt_env_config).performClick();
        EnvSwitchDialog envDialog = latestDialog(EnvSwitchDialog.class);
        ((DebugSwitch) envDialog.findViewById(R.id.titans_web_config)).mSwitchImg.performClick();
        // The web config switch stores the test environment through TitansEnvUtils, and the dialog
        // label changes to the test config text.
        assertTrue(TitansEnvUtils.isEnvTest(page));
        assertEquals(page.getString(R.string.titans_config_test),
                ((TextView) envDialog.findViewById(R.id.titans_config_content)).getText().toString());
        // Reset here because tearDown does not touch the environment flag.
        TitansEnvUtils.setEnvTest(page, false);
        envPanel.findViewById(R.id.txt_jump_debug_page).performClick();
        latestDialog(TitansPageJumpDialog.class);

        page.findViewById(R.id.txt_refresh).performClick();
        page.finish();
        Intent result = Shadows.shadowOf(page).getResultIntent();
        assertTrue(result.getBooleanExtra("need_refresh", false));
        // hidden_debug_bar is read with a default of true, so this passes only if the result
        // carries it explicitly as false.
        assertFalse(result.getBooleanExtra("hidden_debug_bar", true));
        // Once the page has finished, PluginManager's plugin list is found empty.
        assertTrue(PluginManager.getInstance().getPluginList().isEmpty());
    }

    @Test
    public void theDebugDialogOpensTheUrlAndCookieDialogsOnlyWithAUrl() {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous config return a url that the test later sets to
        // null.
        final String[] url = {"https://a.example/p"};
        ITitansDebugDialogConfig config = new ITitansDebugDialogConfig() {
            @Override
            public Activity getActivity() {
                return host;
            }

            @Override
            public List<View> getDebugItems() {
                return new ArrayList<>();
            }

            @Override
            public String getUA() {
                return "ua-2";
            }

            @Override
            public String getUrl() {
                return url[0];
            }

            @Override
            public String getScheme() {
                return "exampleapp://web";
            }

            @Override
            public View.OnClickListener getRefreshClickListener() {
                return null;
            }

            @Override
            public View.OnClickListener getHiddenClickListener() {
                return null;
            }
        };
        // This is the TitansDebugImpl from the dialog package, not the business.TitansDebugImpl
        // used in the first test.
        new com.sankuai.titans.debug.business.dialog.TitansDebugImpl().showDebugDialog(config);
        DebugDialog dialog = latestDialog(DebugDialog.class);
        assertEquals("ua-2", ((TextView) dialog.findViewById(R.id.txt_ua)).getText().toString());

        dialog.findViewById(R.id.txt_url).performClick();
        DebugUrlDialog urlDialog = latestDialog(DebugUrlDialog.class);
        assertEquals("exampleapp://web", ((TextView) urlDialog.findViewById(R.id.txt_scheme)).getText().toString());
        // Opening the url dialog closes the debug dialog, so a fresh one is shown below for the
        // cookie check.
        assertFalse(dialog.isShowing());

        new com.sankuai.titans.debug.business.dialog.TitansDebugImpl().showDebugDialog(config);
        DebugDialog second = latestDialog(DebugDialog.class);
        second.findViewById(R.id.txt_cookie).performClick();
        DebugCookieDialog cookieDialog = latestDialog(DebugCookieDialog.class);
        assertNotNull(((ListView) cookieDialog.findViewById(R.id.list_cookie)).getAdapter());

        // Without a url the dialog stays and opens nothing.
        url[0] = null;
        new com.sankuai.titans.debug.business.dialog.TitansDebugImpl().showDebugDialog(config);
        DebugDialog third = latestDialog(DebugDialog.class);
        third.findViewById(R.id.txt_url).performClick();
        // With a null url the click opens nothing: the debug dialog keeps showing and stays the
        // latest dialog.
        assertTrue(third.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == third);
        // The old environment plugin returns no debug view for a null argument.
        assertNull(new OldTitansDebugImpl().getEnvConfig().getDebugView(null));
    }
}
