/*
 * Robolectric test that a page opened for the pay bundle gets, among its business plugins' view
 * managers, one named AutoChangeNumberViewManager.VIEW_NAME. It checks that the view this manager
 * makes shows its target amount rounded to two decimals behind a ¥ sign.
 */
package com.meituan.android.recce.pay.view.autochangetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.RecceTestPages;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.android.recce.views.text.RecceTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay plugin (loaded through ServiceRegistry) gives pages the auto-changing amount view.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoChangeNumberViewManagerTest {

    @Test
    public void payPluginMakesTheAmountViewThatShowsTheTargetRounded() {
        Activity activity = RecceTestPages.newActivity();
        RecceContext page = RecceTestPages.openPage(activity, "recce://pay/cashier");
        try {
            AutoChangeNumberViewManager manager = null;
            // Searches every view manager of every plugin of the page. A match keeps the last one
            // found, and no match leaves manager null for the assert.
            for (ReccePlugin plugin : page.getBusinessContext().getPlugins()) {
                for (RecceViewManager viewManager : plugin.createViewManagers(page)) {
                    if (AutoChangeNumberViewManager.VIEW_NAME.equals(viewManager.getName())) {
                        manager = (AutoChangeNumberViewManager) viewManager;
                    }
                }
            }
            assertNotNull(manager);
            RecceTextView view = manager.createViewInstance(page);
            activity.setContentView(view);
            // The view receives preset "1", common "12.345" and define-bool false. The text ends
            // as "¥12.35", which is 12.345 rounded to two decimals.
            manager.visitSelfPreset(view, "1");
            manager.visitSelfCommon(view, "12.345");
            manager.visitSelfDefineBool(view, false);
            // The text is read after idling the main looper, so any update the view posted has
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("¥12.35", view.getText().toString());
        } finally {
            page.destroyHost();
        }
    }
}
