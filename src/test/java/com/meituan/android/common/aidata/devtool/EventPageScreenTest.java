package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meituan.android.common.aidata.devtool.ui.activity.DevToolEventPageActivity;
import com.meituan.android.common.aidata.devtool.ui.adapter.FilterEventAdapter;
import com.meituan.android.common.aidata.entity.CachedEvent;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

@RunWith(RobolectricTestRunner.class)
// Its own package instrumented gives the test a sandbox of its own, where the spinner shadow below
// is the one in force (a sandbox shared with other tests keeps its first spinner shadow).
@Config(shadows = EventPageScreenTest.DeviceSpinnerSelection.class, instrumentedPackages = "com.meituan.android.common.aidata.devtool.ui")
public class EventPageScreenTest {

    /**
     * Robolectric's spinner calls the selection listener on every setSelection, which loops with a
     * listener that selects again; a device only tells the listener about a changed selection.
     */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinnerSelection extends ShadowAbsSpinner {
        @RealObject
        AbsSpinner spinner;

        @Implementation
        @Override
        protected void setSelection(int position) {
            Reflector.reflector(SpinnerReflector.class, spinner).setSelection(position);
        }
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }

    private static void generate(DevToolEventPageActivity screen, String type) {
        Spinner types = (Spinner) screen.findViewById(ResourceIds.Id.event_type_list);
        for (int i = 0; i < types.getCount(); i++) {
            if (type.equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
        screen.findViewById(ResourceIds.Id.genEvent).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filteredSubscriptionListsOnlyMatchingEvents_andExposureWritesThroughTheChannel() {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), DevToolEventPageActivity.class));
        DevToolEventPageActivity screen = Robolectric.buildActivity(DevToolEventPageActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(ResourceIds.Id.cidInput)).setText("c_page");
        ((EditText) screen.findViewById(ResourceIds.Id.categoryInput)).setText("event_page_test");

        screen.findViewById(ResourceIds.Id.filterBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(ResourceIds.Id.filterNm)).setText("CLICK");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        generate(screen, "MC");
        generate(screen, "PV");
        FilterEventAdapter adapter = (FilterEventAdapter) ((ListView) screen.findViewById(ResourceIds.Id.dispalyList)).getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("CLICK", adapter.events.get(0).eventName);

        Channel channel = Statistics.getChannel("event_page_test");
        int before = channel.events.size();
        generate(screen, "MV_EXPOSURE");
        generate(screen, "MD");
        assertEquals(before + 2, channel.events.size());
        assertEquals("view", channel.events.get(before).get("type"));
        assertEquals("disappear", channel.events.get(before + 1).get("type"));
        assertEquals("c_page", channel.events.get(before + 1).get("cid"));
    }

    @Test
    public void eventRow_showsTheSequenceAndTheEventTextInTheirOwnViews() {
        CachedEvent event = new CachedEvent();
        event.eventName = "CLICK";
        event.seq = 12;
        FilterEventAdapter adapter = new FilterEventAdapter();
        adapter.addEntity(event);

        android.view.View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("12", ((TextView) row.findViewById(ResourceIds.ResourceId.v_event_seq)).getText().toString());
        assertEquals(event.toString(), ((TextView) row.findViewById(ResourceIds.ResourceId.tv_content)).getText().toString());
    }
}
