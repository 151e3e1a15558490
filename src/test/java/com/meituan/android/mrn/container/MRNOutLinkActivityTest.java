/*
 * Checks MRNOutLinkActivity opened by an ACTION_VIEW intent. It adds a trace extra starting with
 * TRACE_PREFIX unless the caller supplied one, and records its page under PAGE_NAME. It applies
 * the link's orientation and background colour, and shows the error view when no bundle loads. The
 * second test covers mrn_backRoute=true: with no back route page named, back still finishes the
 * screen.
 */
package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNOutLinkActivityTest {

    /**
     * The intent keeps ACTION_VIEW and the link as its data, with the class set explicitly, so it
     * reaches the activity as an outside link would.
     */
    private static MRNOutLinkActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClass(RuntimeEnvironment.getApplication(), MRNOutLinkActivity.class);
        return Robolectric.buildActivity(MRNOutLinkActivity.class, intent).setup().get();
    }

    @Test
    public void anOutsideLinkOpensThePageScreenUnderTheOutLinkPageName() {
        MRNOutLinkActivity activity = open("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=outlink"
                + "&mrn_screen_orientation=1&mrn_background_color=ff0000");

        // No trace was passed in, so the activity adds one of its own, starting with TRACE_PREFIX.
        assertTrue(activity.getIntent().getStringExtra(MRNOutLinkActivity.TRACE_EXTRA).startsWith(MRNOutLinkActivity.TRACE_PREFIX));
        assertEquals(MRNOutLinkActivity.PAGE_NAME, Statistics.getPageName(AppUtil.generatePageInfoKey(activity)));
        // the window takes the orientation and background colour of the link
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The link gives ff0000, and the window shows 0xffff0000: the colour comes out fully
        // opaque, with alpha ff.
        assertEquals(0xffff0000, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        // no bundle can be loaded: the error view is shown
        assertNotNull(activity.findViewById(R.id.mrn_error_text));
    }

    @Test
    public void aTraceGivenByTheCallerIsKeptAndBackClosesTheScreenWithNoRouteConfigured() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=outlink&mrn_backRoute=true"));
        intent.setClass(RuntimeEnvironment.getApplication(), MRNOutLinkActivity.class);
        intent.putExtra(MRNOutLinkActivity.TRACE_EXTRA, "outlink_given");
        MRNOutLinkActivity activity = Robolectric.buildActivity(MRNOutLinkActivity.class, intent).setup().get();

        // The caller's trace is kept exactly as given instead of being replaced by a prefixed one.
        assertEquals("outlink_given", activity.getIntent().getStringExtra(MRNOutLinkActivity.TRACE_EXTRA));
        assertTrue(activity.isBackRoute());
        // mrn_backRoute=true turns on both the back route and the loading-back flags.
        assertTrue(activity.isLoadingBack());
        // no back route page is named in the manifest, so back closes the screen as usual
        assertFalse(activity.backToOtherPage());
        activity.onBackPressed();
        // After onBackPressed the activity is finishing.
        assertTrue(activity.isFinishing());
    }
}
