package com.meituan.android.qcsc.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QcscNoticeBarTest {

    @Test
    public void emptyNoticesShowNothingAndSkipToTheNextNotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QcscNoticeBar bar = new QcscNoticeBar(activity);
        TextView summary = (TextView) bar.findViewById(WidgetResources.IdRes.qcsc_notice_bar_summary);

        // a list of only empty entries shows nothing
        bar.setNoticeSummary(Collections.singletonList(""));
        assertEquals("", summary.getText().toString());

        bar.setNoticeSummary(Arrays.asList("", "road closed"));
        assertEquals("road closed", summary.getText().toString());
    }
}
