/*
 * Tests two parts of the bottom sheet view: finding its core view in a view tree, and reading the
 * standard-close switch when a view is built. The switch test replaces the shared config singleton
 * and registers the switch listener again. tearDown therefore restores the saved config, clears
 * the switch provider and resets the listener's initialized flag, so later tests do not inherit
 * them.
 */
package com.meituan.android.mrn.component.bottomSheet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MrnHornListener;
import com.meituan.android.mrn.horn.HornConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RCTBottomSheetViewTest {

    /**
     * Captured when each test instance is created, before a test can replace the singleton.
     */
    private final MRNCommonConfig previous = MRNCommonConfig.getInstance();

    @After
    public void tearDown() {
        MRNCommonConfig.setInstance(previous);
        HornConfig.provider = null;
        MrnHornListener.initialized = false;
    }

    @Test
    public void theCoreViewIsTheNestedCoreOrTheOneDescribedAsIt() {
        Context context = RuntimeEnvironment.getApplication();
        RCTBottomSheetView sheet = new RCTBottomSheetView(context);
        FrameLayout content = new FrameLayout(context);
        BottomSheetCoreView core = new BottomSheetCoreView(context);
        content.addView(new View(context));
        content.addView(core);
        View described = new View(context);
        described.setContentDescription(RCTBottomSheetView.CORE_VIEW_TAG);

        // The core nested in a container is found past a plain sibling. A view whose content
        // description equals the core tag counts as the core itself. A plain view with no children
        // yields null.
        assertSame(core, sheet.findCoreView(content));
        assertSame(described, sheet.findCoreView(described));
        assertNull(sheet.findCoreView(new View(context)));
    }

    @Test
    public void theStandardCloseFollowsTheRegisteredSwitches() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(new RCTBottomSheetView(context).standardCloseEnabled);
        MRNCommonConfig.setInstance(new MRNCommonConfig() {
            @Override
            public boolean isStandardCloseForBottomSheetViewEnabled() {
                return true;
            }
        });
        // The flag is cleared first so registration starts from the uninitialized state.
        MrnHornListener.initialized = false;
        MrnHornListener.registerListener();

        // A view built after registration is expected to read the enabled switch, while the one
        // built before it read false.
        assertTrue(new RCTBottomSheetView(context).standardCloseEnabled);
    }
}
