/*
 * Fetches the editor manager from an opened app's registry. It checks that created views apply
 * their initial props and share one map from format names to setters, and that the manager's
 * shadow node is a layout shadow node.
 */
package com.meituan.msc.mmpviews.editor;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSCEditorViewManagerTest {

    /**
     * The page's "MSCEditor" is made for its tag with its initial props applied (read-only, the
     * placeholder); each editor view gets the same map of the view's format setters by name.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theEditorIsMadeWithItsPropsAndFormatSetters() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("MSCEditor");
        assertTrue(manager instanceof MSCEditorViewManager);
        assertTrue(manager.createShadowNode() instanceof MPLayoutShadowNode);

        MSCContext context = contextOf(activity);
        MSCEditorView editor = (MSCEditorView) manager.createView(14, context,
                props("{\"readOnly\":true,\"placeholder\":\"Write here\"}"));
        assertEquals("Write here", String.valueOf(editor.getHint()));
        assertFalse(editor.isFocusable());
        // propMethods maps a format name such as "bold" to the view's setter method, here
        // "setBold".
        assertEquals("setBold", editor.propMethods.get("bold").getName());

        // With null props the second editor keeps its defaults and is focusable, so read-only did
        // not carry over from the first view.
        MSCEditorView second = (MSCEditorView) manager.createView(15, context, null);
        assertTrue(second.isFocusable());
        // Both views hold the very same map object, not equal copies.
        assertSame(editor.propMethods, second.propMethods);
    }
}
