/*
 * Starts SelectAtMemberActivity for group 5 and user 8, finds a single row in the person list,
 * clicks it and reads back the result the activity set. The picked list holds one AtMemberInfo
 * with uid -1 and the select-all string as its name. The result code is RESULT_OK and the activity
 * is finishing.
 */
package com.sankuai.xm.imui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.bean.AtMemberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * Choosing whom to mention in a group chat, started through its intent: with the group's members
 * out of reach (no chat server), the list holds the "everyone" row, and picking it returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAtMemberActivityTest {

    @Test
    public void pickingEveryoneReturnsItToTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAtMemberActivity.class)
                .putExtra("gid", 5L).putExtra("uid", 8L);
        SelectAtMemberActivity activity = Robolectric.buildActivity(SelectAtMemberActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.person_list);
        // The only row is the everyone entry.
        assertEquals(1, list.getAdapter().getCount());
        // Robolectric's ListView does not lay out rows on its own; populateItems creates them so
        // performItemClick has a view at position 0.
        Shadows.shadowOf(list).populateItems();
        assertTrue(Shadows.shadowOf(list).performItemClick(0));

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chosen members come back as a parcelable list under "at_info_list".
        ArrayList<AtMemberInfo> picked = shadow.getResultIntent().getParcelableArrayListExtra("at_info_list");
        assertEquals(1, picked.size());
        // The everyone row is returned with uid -1 and the select-all string as its name.
        assertEquals(-1L, picked.get(0).uid);
        assertEquals(activity.getString(R.string.xm_sdk_select_all), picked.get(0).name);
        // Picking a row both sets the result and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
