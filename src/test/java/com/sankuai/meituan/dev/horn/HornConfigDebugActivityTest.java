package com.sankuai.meituan.dev.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.HornDevTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HornConfigDebugActivityTest {

    @Test
    public void readsTheCacheAndSwitchesAConfigBackToTheFormalEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        HornDevToolsTestSupport.initHorn(app);
        HornDevToolsTestSupport.saveConfig("h9_debug_demo", "{\"b\":3}");
        HornConfigDebugActivity activity = Robolectric.buildActivity(HornConfigDebugActivity.class,
                new Intent(app, HornConfigDebugActivity.class)).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.tv_status);
        ((EditText) activity.findViewById(R.id.et_config_info)).setText("h9_debug_demo?x=1");

        // The query part is cut off before the cache is read.
        activity.findViewById(R.id.btn_cache).performClick();
        assertEquals("accessCache(h9_debug_demo)={\"b\":3}", status.getText().toString());

        // Switching to the test environment drops the cached copy, and the formal radio switches
        // back.
        HornDeveloperKit.debug(app, "h9_debug_demo", true);
        assertTrue(HornDevTools.fetcher.isTestEnv("h9_debug_demo"));

        ((RadioButton) activity.findViewById(R.id.rb_formal)).setChecked(true);
        assertEquals("已切换至正式环境：h9_debug_demo", status.getText().toString());
        assertFalse(HornDevTools.fetcher.isTestEnv("h9_debug_demo"));
    }
}
