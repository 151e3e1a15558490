/*
 * Shows a share panel along the bottom of the screen with friend, circle and SMS channels plus a
 * cancel button. onCreate reads the intent extras first, then uses them to decide which buttons
 * stay visible, then sizes the window to the full screen width. A channel click logs an analytics
 * event and passes that channel's data and a callback to the share presenter. It then finishes the
 * activity. Page-disappear tracking in onDestroy runs only when the panel closes without a share.
 */
package com.meituan.qcs.c.android.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.qcs.c.android.R;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareParams;
import com.sankuai.android.share.presenter.ChangeDestinationPresenterImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_TITLE = "title";
    private static final String TAG_TITLE_NAME = "title_name";
    private static final String TITLE_SMS = "sms";


    /**
     * Optional share data per channel from the intent bundle, keyed by the same channel bit (128,
     * 256 or 32) that onClick looks up; stays null when no bundle was passed.
     */
    public SparseArray<ShareBaseBean> shareDataList = null;
    private ShareBaseBean shareData;
    private int shareChannel;
    private String sourceCid;
    /**
     * Stays true unless a share starts, so onDestroy logs a disappearance only for closes without
     * sharing.
     */
    private boolean trackOnDestroy = true;
    /**
     * Ad id as a decimal string, sent with the page view and with every share click.
     */
    private String adId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // resolveIntentData must run before initView, because initView reads shareChannel to
        // decide which buttons to hide.
        resolveIntentData();
        initView();
        setTheme();

        Map<String, Object> valLab = new HashMap<>();
        valLab.put("", adId);
        Analytics.trackPageView(this, "", valLab);

        ShareManager.getInstance().onShareShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (trackOnDestroy) {
            Analytics.trackPageDisappear(this, "");
        }
    }

    /**
     * 去除系统的过渡动画
     */
    @Override
    public void finish() {
        // Called right after super.finish so the closing activity plays no system transition.
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void resolveIntentData() {
        Intent intent = getIntent();
        // With no intent every field keeps its default: shareChannel stays 0, which makes initView
        // hide all three share buttons and leave only cancel.
        if (intent == null) {
            return;
        }

        // 单一分享数据
        shareData = intent.getParcelableExtra("extra_share_data");

        // 分享渠道
        shareChannel = intent.getIntExtra("extra_share_channel", -1);

        // 分享广告ID
        int shareAdId = intent.getIntExtra("extra_share_ad_id", 0);
        // Example: an extra of 42 gives adId "42", while 0 (the default when the extra is missing)
        // or any negative value gives an empty string.
        if (shareAdId > 0) {
            adId = "" + shareAdId;
        } else {
            adId = "";
        }

        // 分享来源的CID
        sourceCid = intent.getStringExtra("extra_share_source_cid");

        // 多渠道分享数据
        Bundle bundle = intent.getBundleExtra("extra_share_bundle");
        if (bundle != null) {
            // Bundle lookup yields null when the key is absent, so shareDataList can stay null
            // here too; getShareDataByChannel handles that.
            shareDataList = bundle.getSparseParcelableArray("extra_share_data_list");
        }
    }

    private void initView() {
        TextView tv_wx_fr = (TextView) findViewById(R.id.tv_share_weixin_friend);
        TextView tv_wx_sq = (TextView) findViewById(R.id.tv_share_weixin_circle);
        TextView tv_sms = (TextView) findViewById(R.id.tv_share_sms);
        TextView tv_cancal = (TextView) findViewById(R.id.tv_share_cancel);
        tv_wx_fr.setOnClickListener(this);
        tv_wx_sq.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        tv_cancal.setOnClickListener(this);

        // 分享渠道，-1 表示全部渠道
        if ((shareChannel & -1) != -1) {
            if ((shareChannel & 128) != 128) {
                tv_wx_fr.setVisibility(View.GONE);
            }
            if ((shareChannel & 256) != 256) {
                tv_wx_sq.setVisibility(View.GONE);
            }
            if ((shareChannel & 32) != 32) {
                tv_sms.setVisibility(View.GONE);
            }
        }
    }

    private void setTheme() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width plus bottom gravity makes the activity appear as a panel along the
        // bottom edge; the changed width only takes effect through setAttributes.
        wl.width = DisplayUtils.getScreenWidth(this);
        window.setWindowAnimations(R.style.QcsShareDialogAnim);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Each share case logs a click under sourceCid with the ad id, then looks up data for its
        // channel bit, falling back to the single shareData when the list has no entry.
        switch (v.getId()) {
            case R.id.tv_share_weixin_friend: {
                Map<String, Object> valLab = new HashMap<>();
                valLab.put(TAG_TITLE, "");
                valLab.put("", adId);

                JSONObject custom = new JSONObject();
                try {
                    custom.put(TAG_TITLE_NAME, "");
                } catch (JSONException e) {
                    // A JSON failure is reported and printed but does not stop the click; the
                    // custom object is still attached and the share goes ahead.
                    ErrorReporter.Instance.report(e,
                            "com.meituan.qcs.c.android.ui.share.ShareActivity",
                            "com.meituan.qcs.c.android.ui.share.ShareActivity.onClick(android.view.View)");
                    e.printStackTrace();
                }
                valLab.put("custom", custom);

                Analytics.trackClick(sourceCid, "", valLab);

                ShareBaseBean shareDataByChannel = getShareDataByChannel(128);
                ChangeDestinationPresenterImpl.share(this, ShareParams.ShareChannel.WEIXIN_FRIEDN, shareDataByChannel == null ? shareData : shareDataByChannel, new ShareCallback(this, adId));
                // Cleared before finish so onDestroy skips the page-disappear event once the share
                // has been handed off.
                trackOnDestroy = false;
                finish();
                break;
            }
            case R.id.tv_share_weixin_circle: {
                Map<String, Object> valLab = new HashMap<>();
                valLab.put(TAG_TITLE, "");
                valLab.put("", adId);

                JSONObject custom = new JSONObject();
                try {
                    custom.put(TAG_TITLE_NAME, "");
                } catch (JSONException e) {
                    ErrorReporter.Instance.report(e,
                            "com.meituan.qcs.c.android.ui.share.ShareActivity",
                            "com.meituan.qcs.c.android.ui.share.ShareActivity.onClick(android.view.View)");
                    e.printStackTrace();
                }
                valLab.put("custom", custom);

                Analytics.trackClick(sourceCid, "", valLab);
                // 256 is the circle bit, the same mask initView tests for this button.
                ShareBaseBean shareDataByChannel = getShareDataByChannel(256);
                ChangeDestinationPresenterImpl.share(this, ShareParams.ShareChannel.WEIXIN_CIRCLE, shareDataByChannel == null ? shareData : shareDataByChannel, new ShareCallback(this, adId));
                trackOnDestroy = false;
                finish();
                break;
            }
            case R.id.tv_share_sms: {
                Map<String, Object> valLab = new HashMap<>();
                valLab.put(TAG_TITLE, TITLE_SMS);
                valLab.put("", adId);

                JSONObject custom = new JSONObject();
                try {
                    custom.put(TAG_TITLE_NAME, "");
                } catch (JSONException e) {
                    ErrorReporter.Instance.report(e,
                            "com.meituan.qcs.c.android.ui.share.ShareActivity",
                            "com.meituan.qcs.c.android.ui.share.ShareActivity.onClick(android.view.View)");
                    e.printStackTrace();
                }
                valLab.put("custom", custom);

                Analytics.trackClick(sourceCid, "", valLab);

                // 32 is the SMS bit, matching the mask used in initView.
                ShareBaseBean shareDataByChannel = getShareDataByChannel(32);
                ChangeDestinationPresenterImpl.share(this, ShareParams.ShareChannel.SMS, shareDataByChannel == null ? shareData : shareDataByChannel, new ShareCallback(this, adId));
                trackOnDestroy = false;
                finish();
                break;
            }
            case R.id.tv_share_cancel: {
                // Cancel leaves trackOnDestroy set, so closing without sharing still logs the page
                // disappearance.
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the entry for a channel bit, or null when no list was passed or the bit has no
     * entry; the click handlers then use shareData instead.
     */
    public final ShareBaseBean getShareDataByChannel(int channel) {
        if (shareDataList != null) {
            return shareDataList.get(channel);
        }
        return null;
    }
}
