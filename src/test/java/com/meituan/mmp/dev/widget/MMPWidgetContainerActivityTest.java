package com.meituan.mmp.dev.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.meituan.mmp.dev.ResourceIds;
import com.meituan.mmp.lib.MMPWidgetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MMPWidgetContainerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MMPWidgetContainerActivity start(Intent intent) {
        return Robolectric.buildActivity(MMPWidgetContainerActivity.class, intent).setup().get();
    }

    @Test
    public void withoutUrlShowsControlsAndTheDefaultWidgetWithSavedDataAndEvents() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(MMPWidgetContainerActivity.INITIAL_DATA_KEY, "{\"a\":1,\"b\":{\"c\":\"d\"}}")
                .putString(MMPWidgetContainerActivity.REGISTERED_EVENT_KEY, " tap, ,close")
                .apply();

        MMPWidgetContainerActivity activity = start(new Intent(app, MMPWidgetContainerActivity.class));

        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.id.ll_widget_operation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.id.ll_add_widget).getVisibility());
        MMPWidgetFragment widget = (MMPWidgetFragment) activity.getSupportFragmentManager().findFragmentByTag("mmp_widget");
        assertNotNull(widget);
        assertEquals("YOUR_MMP_APP_ID", widget.getAppId());
        assertEquals(1, widget.getInitialData().get("a"));
        assertEquals("d", ((java.util.Map<?, ?>) widget.getInitialData().get("b")).get("c"));
        assertEquals("{\"a\":1,\"b\":{\"c\":\"d\"}}", ((EditText) activity.findViewById(ResourceIds.id.dataEditText)).getText().toString());

        // Only the registered events (trimmed, empty names dropped) reach the screen.
        assertTrue(widget.onWidgetEvent("tap", "x"));
        assertTrue(widget.onWidgetEvent("close", null));
        assertFalse(widget.onWidgetEvent("", "x"));
        assertFalse(widget.onWidgetEvent("scroll", "x"));

        ((EditText) activity.findViewById(ResourceIds.id.dataEditText)).setText("{\"k\":[1,2]}");
        activity.findViewById(ResourceIds.id.sendData).performClick();
        assertEquals(2, ((List<?>) widget.getLastData().get("k")).size());
    }

    @Test
    public void aReloadedWidgetGetsTheSavedDataTheEventsAndTheButtons() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(MMPWidgetContainerActivity.INITIAL_DATA_KEY, "{\"a\":1}")
                .putString(MMPWidgetContainerActivity.REGISTERED_EVENT_KEY, "tap")
                .apply();
        MMPWidgetContainerActivity activity = start(new Intent(app, MMPWidgetContainerActivity.class));
        ((MMPWidgetFragment) activity.getSupportFragmentManager().findFragmentByTag("mmp_widget")).reload();
        activity.getSupportFragmentManager().executePendingTransactions();

        MMPWidgetFragment widget = (MMPWidgetFragment) activity.getSupportFragmentManager().findFragmentByTag("mmp_widget");
        assertEquals(1, widget.getInitialData().get("a"));
        assertTrue(widget.onWidgetEvent("tap", "x"));
        ((EditText) activity.findViewById(ResourceIds.id.dataEditText)).setText("{\"k\":2}");
        activity.findViewById(ResourceIds.id.sendData).performClick();
        assertEquals(2, widget.getLastData().get("k"));
    }

    @Test
    public void badSavedDataStillAddsTheWidgetAndUrlsInTheIntentHostTwoWidgets() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(MMPWidgetContainerActivity.INITIAL_DATA_KEY, "not json")
                .apply();
        MMPWidgetContainerActivity plain = start(new Intent(app, MMPWidgetContainerActivity.class));
        MMPWidgetFragment widget = (MMPWidgetFragment) plain.getSupportFragmentManager().findFragmentByTag("mmp_widget");
        assertNotNull(widget);
        assertNull(widget.getInitialData());

        Intent intent = new Intent(app, MMPWidgetContainerActivity.class)
                .putExtra(MMPWidgetContainerActivity.WIDGET_URL1_KEY, "rideapp://rides.example/mmp?appId=first")
                .putExtra(MMPWidgetContainerActivity.WIDGET_URL2_KEY, "rideapp://rides.example/mmp?appId=second");
        MMPWidgetContainerActivity hosting = start(intent);

        assertEquals(View.GONE, hosting.findViewById(ResourceIds.id.ll_widget_operation).getVisibility());
        assertEquals(View.VISIBLE, hosting.findViewById(ResourceIds.id.secondWidgetContainer).getVisibility());
        List<String> appIds = new ArrayList<>();
        for (String tag : new String[]{MMPWidgetContainerActivity.WIDGET_URL1_KEY, MMPWidgetContainerActivity.WIDGET_URL2_KEY}) {
            appIds.add(((MMPWidgetFragment) hosting.getSupportFragmentManager().findFragmentByTag(tag)).getAppId());
        }
        assertEquals("[first, second]", appIds.toString());
    }
}
