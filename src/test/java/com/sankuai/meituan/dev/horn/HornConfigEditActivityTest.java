/*
 * Checks that HornConfigEditActivity can be reached through the EDIT action with the extras the
 * recent-config list sends. The activity must show the stored config reformatted. It must also
 * save the edited text as the config's debug copy: compacted when it parses as JSON, and as typed
 * otherwise.
 */
package com.sankuai.meituan.dev.horn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.HornFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HornConfigEditActivityTest {

    @Test
    public void theEditActionShowsTheConfigAndSavesTheEditAsItsDebugCopy() {
        Application app = RuntimeEnvironment.getApplication();
        HornDevToolsTestSupport.initHorn(app);
        // The saved config has compact content {"a":1}, which is what the editor must show
        // reformatted.
        HornDevToolsTestSupport.saveConfig("h9_edit_demo", "{\"a\":1}");

        // Opened the way the recent-config list opens it.
        Intent intent = new Intent("com.sankuai.meituan.dev.horn.EDIT");
        intent.setData(Uri.parse("app://www.app.example/dev/hornedit"));
        intent.putExtra("type", "h9_edit_demo");
        intent.putExtra("isDebug", false);
        intent.putExtra("isAuto", false);
        intent.setPackage(app.getPackageName());
        // Resolving through the package manager, rather than naming the class, proves that the
        // manifest matches this action, data URI and package.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(HornConfigEditActivity.class.getName(), resolved.activityInfo.name);

        HornConfigEditActivity activity = Robolectric.buildActivity(HornConfigEditActivity.class, intent)
                .setup().get();
        EditText custom = (EditText) activity.findViewById(R.id.custom_config);
        // The stored {"a":1} shows up as "a": 1, so the editor displays a reformatted copy; the
        // text is also the failure message.
        assertTrue(custom.getText().toString(), custom.getText().toString().contains("\"a\": 1"));

        // Valid JSON is kept in compact form.
        custom.setText("{ \"a\" : 2 }");
        activity.findViewById(R.id.save).performClick();
        // The typed { "a" : 2 } is read back as {"a":2} from the debug field of the stored config
        // fetched with 2 as its second argument.
        assertEquals("{\"a\":2}", HornFacade.storage.getConfig("h9_edit_demo", 2).debug);

        // Text that is not JSON is kept as typed.
        custom.setText("not json");
        activity.findViewById(R.id.save).performClick();
        // Saving text that is not JSON overwrites the earlier debug copy instead of being
        // rejected.
        assertEquals("not json", HornFacade.storage.getConfig("h9_edit_demo", 2).debug);
    }
}
