/*
 * Checks that the React package built by QcscPackageFactory includes an
 * RCTRelatedSuggestionViewManager. It also checks that this manager reports its view name and
 * exports three direct events. init is called on the factory before createPackage, and the view
 * managers are created with a ReactApplicationContext that wraps the Robolectric application.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sankuai.rn.qcsc.QcscPackageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FavoriteReactPackageTest {

    @Test
    public void theRegisteredPackageHandsTheSuggestionViewManagerToTheReactPages() {
        QcscPackageFactory factory = new QcscPackageFactory();
        factory.init();
        ReactPackage reactPackage = factory.createPackage();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());

        RCTRelatedSuggestionViewManager manager = null;
        // The returned managers are scanned by type, and the last RCTRelatedSuggestionViewManager
        // found is kept.
        for (ViewManager viewManager : reactPackage.createViewManagers(reactContext)) {
            if (viewManager instanceof RCTRelatedSuggestionViewManager) {
                manager = (RCTRelatedSuggestionViewManager) viewManager;
            }
        }
        assertNotNull(manager);
        assertEquals("RCTRelatedSuggestionView", manager.getName());
        // Only the keys of the exported map are checked: onChangeHeight plus the names declared by
        // InnerCustomShowEvent and MBCItemClickingEvent.
        Map<String, Object> events = manager.getExportedCustomDirectEventTypeConstants();
        assertTrue(events.containsKey("onChangeHeight"));
        assertTrue(events.containsKey(InnerCustomShowEvent.EVENT_NAME));
        assertTrue(events.containsKey(MBCItemClickingEvent.EVENT_NAME));
    }
}
