/*
 * Builds a minimal BaseUpgradeDialog subclass and a listener that records each callback's name in
 * call order. With these it checks that the dialog shows, and reports show and dismiss, over a
 * live activity, and that over the application context it neither shows nor calls its listener.
 */
package com.meituan.android.upgrade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.upgrade.UpgradeUiConfig;
import com.meituan.android.uptodate.model.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseUpgradeDialogTest {

    /**
     * Uses an empty VersionInfo, a default UpgradeUiConfig and a bindContent that does nothing, so
     * only the base class's behaviour is tested.
     */
    static class Dialog extends BaseUpgradeDialog {
        Dialog(Context context) {
            super(context, new VersionInfo(), new UpgradeUiConfig());
        }

        @Override
        public void bindContent(VersionInfo vi) {
        }
    }

    /**
     * Each callback appends its name, so the list's order is the order of the calls.
     */
    static class Recorder extends BaseUpgradeDialog.UpgradeDialogListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPrepare(BaseUpgradeDialog dialog) {
            calls.add("prepare");
        }

        @Override
        public void onDismiss(BaseUpgradeDialog dialog) {
            calls.add("dismiss");
        }

        @Override
        public void onCancel(BaseUpgradeDialog dialog) {
            calls.add("cancel");
        }

        @Override
        public void onShow(BaseUpgradeDialog dialog) {
            calls.add("show");
        }
    }

    @Test
    public void theDialogShowsOnlyOverALiveActivityAndTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        Recorder recorder = new Recorder();
        dialog.setListener(recorder);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Exactly show then dismiss; prepare and cancel are not expected on this path.
        assertEquals("[show, dismiss]", recorder.calls.toString());

        // An application context has no window of its own, and show is expected to do nothing
        // there.
        Dialog overApp = new Dialog(RuntimeEnvironment.getApplication());
        Recorder appRecorder = new Recorder();
        overApp.setListener(appRecorder);
        overApp.show();
        assertFalse(overApp.isShowing());
        assertTrue(appRecorder.calls.isEmpty());
    }
}
