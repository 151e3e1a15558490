package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AoiGuideDialogFragmentTest {

    /** A home page opened by an earlier test of this JVM leaves its error callback for pages without a bundle. */
    @Before
    public void setUp() {
        MRNExceptionCallbackManager.unregister("");
    }

    @Test
    public void theGuideShowsItsPageAndClosesWhenThePageAsksTo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final boolean[] destroyed = {false};

        // Opened the way the home AOI guide task opens it.
        AoiGuideDialogFragment dialog = AoiGuideDialogFragment.newInstance("Gate 3");
        dialog.setCancelable(false);
        dialog.setDialogListener(new BottomPanelDialog.LifecycleListener() {
            @Override
            public void onViewCreated2() {
            }

            @Override
            public void onDestroyView() {
                destroyed[0] = true;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), AoiGuideDialogFragment.TAG_AOI_DIALOG);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertEquals("Gate 3", dialog.aoiName);
        AoiGuideDialogMRNFragment page = (AoiGuideDialogMRNFragment) dialog.getChildFragmentManager()
                .findFragmentById(AppResources.IdRes2.qcsc_container);
        assertNotNull(page);
        assertEquals("Gate 3", page.aoiName);

        // The page cannot load here, so its error view offers the button that closes the guide.
        page.getView().findViewById(AppResources.IdRes2.mrn_retry).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AoiGuideDialogFragment.TAG_AOI_DIALOG));
        assertTrue(destroyed[0]);
    }

    @Test
    public void addedWithoutADialogTheGuideClosesItself() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AoiGuideDialogFragment guide = AoiGuideDialogFragment.newInstance("Gate 3");
        guide.setShowsDialog(false);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, guide, AoiGuideDialogFragment.TAG_AOI_DIALOG).commitNow();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AoiGuideDialogFragment.TAG_AOI_DIALOG));
    }
}
