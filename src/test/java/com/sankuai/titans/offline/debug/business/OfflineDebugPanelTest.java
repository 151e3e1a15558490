/*
 * Tests the offline debug panel that OfflineDebugImpl builds as a view, whose buttons either open
 * a global packages dialog or show a toast. Items added through one OfflineDebugImpl are cleared
 * in tearDown through a fresh instance, so the tests treat preset, global and page items as shared
 * state that must be reset after each test. One test fills preset and global items and inspects
 * the dialog's switch label and list; the other uses no page items and checks the hint.
 */
package com.sankuai.titans.offline.debug.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.titans.offline.debug.adapter.OfflineGlobalDebugItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineDebugPanelTest {

    @After
    public void tearDown() {
        OfflineDebugImpl impl = new OfflineDebugImpl();
        impl.clearPreset();
        impl.clearGlobal();
        impl.clearPage();
    }

    /**
     * Builds an item carrying only a bundle name and the preset flag.
     */
    private static OfflineGlobalDebugItem item(String name, boolean preset) {
        OfflineGlobalDebugItem item = new OfflineGlobalDebugItem();
        item.bundleName = name;
        item.isPreset = preset;
        return item;
    }

    @Test
    public void thePanelOpensTheGlobalDialogWithPresetAndConfiguredPackages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfflineDebugImpl impl = new OfflineDebugImpl();
        impl.addPresetItem(item("preset-a", true));
        impl.addGlobalItem(item("global-b", false));
        View panel = impl.getDebugView(activity, false);

        panel.findViewById(R.id.offline_global).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OfflineGlobalDialog);
        assertTrue(dialog.isShowing());
        TextView globalSwitch = dialog.findViewById(R.id.txt_global_switch);
        // The label is the format string filled with 关, the text expected while nothing has
        // changed the global switch.
        assertEquals(activity.getString(R.string.offline_global_switch, "关"), globalSwitch.getText().toString());
        ListView list = dialog.findViewById(R.id.info_list);
        // Both items are listed, with the preset one first even though each was added through a
        // different call.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("preset-a", ((OfflineGlobalDebugItem) list.getAdapter().getItem(0)).bundleName);

        // The close image dismisses the dialog.
        dialog.findViewById(R.id.img_close).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withoutPagePackagesThePanelOnlyHints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null activity yields no panel view.
        assertNull(new OfflineDebugImpl().getDebugView(null, true));
        View panel = new OfflineDebugImpl().getDebugView(activity, true);
        panel.findViewById(R.id.offline_current).performClick();
        // No page items were added, so the current-page button shows the offline_not_hint toast
        // instead of a dialog.
        assertEquals(activity.getString(R.string.offline_not_hint), ShadowToast.getTextOfLatestToast());
    }
}
