/*
 * Checks that the engine's registry serves RCTTextInlineImage with
 * RNGlideBasedTextInlineImageViewManager. That manager's shadow node is virtual, and it refuses to
 * create a native view. The activity is opened with the app id extra so that the engine and its
 * registry exist.
 */
package com.meituan.msc.views.glidesupport;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.modules.viewmanager.ViewManagerDelegate;
import com.meituan.msc.uimanager.LayoutShadowNode;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNGlideBasedTextInlineImageViewManagerTest {

    @Test
    public void theEnginesRegistryGivesInlineImagesAVirtualNodeAndNoView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity0.class).putExtra("appId", "app1");
        MSCActivity0 activity = Robolectric.buildActivity(MSCActivity0.class, intent).setup().get();
        ViewManager2 manager = activity.getEngine().getModule(ViewManagerDelegate.class)
                .getViewManagerRegistry().getViewManager("RCTTextInlineImage");
        assertTrue(manager instanceof RNGlideBasedTextInlineImageViewManager);

        LayoutShadowNode node = (LayoutShadowNode) manager.createShadowNode();
        assertTrue(node instanceof RNGlideBasedTextInlineImageShadowNode && node.isVirtual());
        // The node is virtual and no view belongs to it, so createView is expected to throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> manager.createView(null, null));
    }
}
