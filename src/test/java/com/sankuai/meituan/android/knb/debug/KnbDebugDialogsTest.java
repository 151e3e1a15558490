/*
 * Exercises three debug dialogs, each on a fresh Robolectric activity. The URL dialog shows and
 * encodes the page URL. The page dialog lists the packages that served a page in a RecyclerView
 * and closes from its close icon. The app dialog reads the offline switch from storage and lists
 * preset packages before global ones. The last test adds items to the static lists of
 * OfflineDebugInfo and removes them in finally, so later tests start without them.
 */
package com.sankuai.meituan.android.knb.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dianping.titans.offline.OfflineDebugInfo;
import com.dianping.titans.offline.entity.OfflineDebugItem;
import com.dianping.titans.offline.entity.OfflineGlobalDebugItem;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.android.knb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KnbDebugDialogsTest {

    @Test
    public void theUrlDialogShowsThePageUrlAndOpensTheValidatorWithItEncoded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugUrlDialog dialog = new DebugUrlDialog(activity).setUrl("https://page.example/a?b=1");
        dialog.show();
        assertEquals("https://page.example/a?b=1", ((TextView) dialog.findViewById(R.id.txt_url)).getText().toString());

        dialog.findViewById(R.id.txt_doctor).performClick();
        // getNextStartedActivity takes the intent the click asked the activity to start; it would
        // be null if the click had started nothing.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // getDataString gives the data URI as text; here only the colon, the slashes, ? and = need
        // encoding.
        assertEquals(DebugUrlDialog.VALIDATE_URL + "https%3A%2F%2Fpage.example%2Fa%3Fb%3D1", opened.getDataString());
    }

    @Test
    public void thePageDialogListsThePackagesThatServedThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfflineDebugItem item = new OfflineDebugItem();
        item.url = "https://page.example/a";
        item.bundleName = "bundle_a";
        item.isPreset = true;
        // One preset item is given, so the adapter must report exactly one row.
        OfflineDebugDialog dialog = new OfflineDebugDialog(activity).setOfflineInfo(Collections.singletonList(item));
        dialog.show();

        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.info_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Creating and binding the row by hand lets the test read its text views without relying
        // on a layout pass of the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("bundle_a", ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString());
        // With isPreset true, the preset column is expected to show this exact label.
        assertEquals("是", ((TextView) row.itemView.findViewById(R.id.txt_preset)).getText().toString());

        dialog.findViewById(R.id.img_close).performClick();
        // Clicking the close icon is expected to dismiss the dialog, so isShowing turns false.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAppDialogShowsTheStoredSwitchAndPresetPackagesFirst() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // The switch is stored as false in the knb_config store before the dialog exists, so the
        // dialog must read it and show the off label.
        CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "knb_config", 2)
                .setBoolean("switch_using_offline", false);
        OfflineGlobalDebugItem preset = new OfflineGlobalDebugItem();
        preset.bundleName = "preset_one";
        preset.isPreset = true;
        OfflineGlobalDebugItem global = new OfflineGlobalDebugItem();
        global.bundleName = "global_one";
        // These lists are static and shared, which is why the finally block removes the items even
        // when an assertion fails.
        OfflineDebugInfo.presetList.add(preset);
        OfflineDebugInfo.globalOfflineList.add(global);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OfflineGlobalDialog dialog = new OfflineGlobalDialog(activity);
            dialog.show();

            assertEquals("离线包全局开关：关",
                    ((TextView) dialog.findViewById(R.id.txt_global_switch)).getText().toString());
            RecyclerView list = (RecyclerView) dialog.findViewById(R.id.info_list);
            // One preset item and one global item give two rows.
            assertEquals(2, list.getAdapter().getItemCount());
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, 0);
            // Row 0 holds the preset package, so presets are listed before global packages.
            assertEquals("preset_one", ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString());
        } finally {
            OfflineDebugInfo.presetList.remove(preset);
            OfflineDebugInfo.globalOfflineList.remove(global);
        }
    }
}
