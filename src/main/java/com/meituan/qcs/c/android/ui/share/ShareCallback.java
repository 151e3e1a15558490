/*
 * Reports each share result to analytics with the ad id, the channel name and the result name, and
 * shows a short toast when the share failed. The activity is held weakly, so a pending callback
 * doesn't keep a closed screen in memory.
 */
package com.meituan.qcs.c.android.ui.share;

import android.app.Activity;
import android.widget.Toast;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.sankuai.android.share.interfaces.ShareHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The result of a share started from {@link ShareActivity}: reported with the share's ad id, and
 * a failure told to the user.
 */
public class ShareCallback implements com.sankuai.android.share.interfaces.ShareCallback {

    private final WeakReference<Activity> activityRef;
    private final String adId;

    public ShareCallback(Activity activity, String adId) {
        this.activityRef = new WeakReference<>(activity);
        this.adId = adId;
    }

    @Override
    public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result) {
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("ad_id", adId);
        // A null channel or result is reported as an empty string instead of failing on name().
        valLab.put("channel", channel == null ? "" : channel.name());
        valLab.put("result", result == null ? "" : result.name());
        Activity activity = activityRef.get();
        Analytics.trackClick(activity, "share_result", valLab);
        // The activity may already be collected by now, and then no toast is shown.
        if (result == ShareResult.FAILED && activity != null) {
            Toast.makeText(activity.getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
