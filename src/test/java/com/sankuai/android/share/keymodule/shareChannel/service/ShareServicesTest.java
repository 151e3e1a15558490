/*
 * Checks two share channel services against a Robolectric activity. The feedback service runs on a
 * bean that carries a page cid, and the test reads the intent it starts. The report service then
 * runs with no bean. A single callback collects what both services report, and its list keeps
 * arrival order, so the two results are checked by position.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareServicesTest {

    @Test
    public void feedbackOpensTheSurveyOfThePageAndReportAndFeedbackSucceedOnTheirOwnChannels() {
        // Each result is kept as the channel and the result joined by a space, in the order the
        // callbacks arrive.
        final List<String> heard = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result) {
                heard.add(channel + " " + result);
            }
        };
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBaseBean bean = new ShareBaseBean("title", "content");
        // This cid is what later shows up as pageCid inside the opened survey address.
        bean.setCid("c_abc");

        // MORE_SHARE is passed in, yet the callback is expected to name FEEDBACK, so the reported
        // channel comes from the service and not from this argument.
        new FeedbackShareService().execute(app, ShareHandler.ShareChannel.MORE_SHARE, bean, callback);
        Intent opened = shadowOf(app).getNextStartedActivity();
        Uri uri = opened.getData();
        assertEquals("exampleapp", uri.getScheme());
        assertEquals("1", uri.getQueryParameter("notitlebar"));
        // The url query parameter holds a whole address of its own, so it is parsed a second time
        // to read pageCid from it.
        assertEquals("c_abc", Uri.parse(uri.getQueryParameter("url")).getQueryParameter("pageCid"));

        // A null bean is passed here, and the service is still expected to report REPORT COMPLETE.
        new ReportShareService().execute(app, ShareHandler.ShareChannel.MORE_SHARE, null, callback);
        assertEquals(2, heard.size());
        assertEquals("FEEDBACK COMPLETE", heard.get(0));
        assertEquals("REPORT COMPLETE", heard.get(1));
    }
}
