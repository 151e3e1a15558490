/*
 * Checks that the manager found as "MSCLabel" in an opened app creates a label view and a label
 * shadow node, and that the node stores its "for" prop and reports it as present.
 */
package com.meituan.msc.mmpviews.label;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MPLabelViewManagerTest {

    /**
     * The page's "MSCLabel" is a label view over a label shadow node (the node its view hands taps
     * to), which takes the control the label is for.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theLabelIsALabelViewOverALabelNode() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("MSCLabel");
        assertTrue(manager instanceof MPLabelViewManager);
        // Tag 16 and the id "agree" only give the view something to be created with; only the
        // class of the returned view is checked.
        assertTrue(manager.createView(16, contextOf(activity), props("{\"id\":\"agree\"}")) instanceof LabelView);

        MPLabelShadowNode node = (MPLabelShadowNode) manager.createShadowNode();
        // Props are applied to the shadow node directly, not through the manager. The "for" value
        // is the same string as the id given to the view above.
        node.updateProperties(props("{\"for\":\"agree\"}"));
        assertEquals("agree", node.labelFor);
        assertTrue(node.hasForAttribute());
    }
}
