package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonText;
import com.meituan.android.qcsc.business.model.securityCenter.trip.RmsTimeLine;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityGuardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SectionItemViewTest {

    private static CommonText text(String value) {
        CommonText text = new CommonText();
        text.text = value;
        text.color = "#222222";
        return text;
    }

    private static SecurityGuardInfo guard(int timelineCount) {
        SecurityGuardInfo info = new SecurityGuardInfo();
        info.leading = text("Route watch");
        info.trailing = text("On");
        info.timelines = new ArrayList<>();
        for (int i = 0; i < timelineCount; i++) {
            RmsTimeLine line = new RmsTimeLine();
            line.leading = "event " + i;
            line.trailing = "10:0" + i;
            info.timelines.add(line);
        }
        return info;
    }

    @Test
    public void aGuardWithMoreThanTwoTimelinesShowsThemWithTheArrowInsteadOfItsState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SectionItemView view = new SectionItemView(activity);

        view.bind("c_page", activity, guard(3));

        assertEquals("Route watch", view.leftText.getText().toString());
        assertEquals(View.GONE, view.rightText.getVisibility());
        assertEquals(View.VISIBLE, view.arrowWrapper.getVisibility());
        assertEquals(View.VISIBLE, view.timelineView.getVisibility());
    }

    @Test
    public void aGuardWithoutTimelinesShowsItsState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SectionItemView view = new SectionItemView(activity);

        view.bind("c_page", activity, guard(0));

        assertEquals(View.VISIBLE, view.rightText.getVisibility());
        assertEquals("On", view.rightText.getText().toString());
        assertEquals(View.GONE, view.arrowWrapper.getVisibility());
        assertEquals(View.GONE, view.timelineView.getVisibility());
    }

    @Test
    public void aGuardWithoutLeadingInfoStillShowsItsState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SectionItemView view = new SectionItemView(activity);
        SecurityGuardInfo info = guard(0);
        info.leading = null;

        view.bind("c_page", activity, info);

        assertEquals(View.VISIBLE, view.rightText.getVisibility());
        assertEquals("On", view.rightText.getText().toString());
    }
}
