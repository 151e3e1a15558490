package com.meituan.msc.mmpviews.icon;

import static com.meituan.msc.uimanager.RNRootViewManagerTest.contextOf;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.openApp;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.props;
import static com.meituan.msc.uimanager.RNRootViewManagerTest.registryOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.meituan.msc.common.process.MSCActivity0;
import com.meituan.msc.uimanager.ViewManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class MSCIconViewManagerTest {

    /**
     * The page's "MSCIcon" draws the named type in the given colour; a type or colour that is not
     * a string clears it.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theIconTakesItsTypeAndColour() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("MSCIcon");
        assertTrue(manager instanceof MSCIconViewManager);
        assertTrue(manager.createShadowNode() instanceof MSCIconShadowNode);

        IconView icon = (IconView) manager.createView(12, contextOf(activity),
                props("{\"type\":\"success\",\"color\":\"#ff0000\"}"));
        assertEquals(IconView.IconType.success, icon.iconType);
        assertEquals(Integer.valueOf(Color.RED), icon.color);

        manager.updateProperties(icon, props("{\"type\":1,\"color\":true}"));
        assertNull(icon.iconType);
        assertNull(icon.color);
    }

    /**
     * The icon draws its type's glyph in its colour, centred and as large as the view; an icon
     * with no known type draws nothing.
     */
    @Test
    public void theIconDrawsItsGlyph() throws Exception {
        MSCActivity0 activity = openApp();
        ViewManager2 manager = registryOf(activity).getViewManager("MSCIcon");
        IconView icon = (IconView) manager.createView(13, contextOf(activity),
                props("{\"type\":\"warn\",\"color\":\"#0000ff\"}"));
        icon.layout(0, 0, 40, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        icon.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals(1, drawn.getTextHistoryCount());
        ShadowLegacyCanvas.TextHistoryEvent glyph = drawn.getDrawnTextEvent(0);
        assertEquals(IconView.IconType.warn.unicode, glyph.text);
        assertEquals(Color.BLUE, glyph.paint.getColor());
        assertEquals(40f, glyph.paint.getTextSize(), 0);
        assertEquals(20f, glyph.x, 0);

        manager.updateProperties(icon, props("{\"type\":\"nothing\"}"));
        Canvas empty = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        icon.draw(empty);
        assertEquals(0, ((ShadowLegacyCanvas) Shadow.extract(empty)).getTextHistoryCount());
    }
}
