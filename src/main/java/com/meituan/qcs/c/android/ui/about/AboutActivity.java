/*
 * Shows the app version on an about screen and keeps a developer entrance hidden until either a
 * test-flight setting is already on or the toolbar title is tapped quickly enough in the
 * test_flight channel. Title taps go through onRightClick to countDevEntryClick, which tracks tap
 * timing in lastClickTime and clickCount. Once the entrance is visible, tapping it opens the dev
 * page by URI.
 */
package com.meituan.qcs.c.android.ui.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.base.ToolbarConfig;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.ui.widget.RightArrowTextView;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public RightArrowTextView devEntrance;
    /**
     * Time of the previous counted title tap, read from SntpClock, used to measure the gap to the
     * next tap.
     */
    public long lastClickTime;
    public int clickCount;// 点击数

    @Override
    public void onPrepareToolbar(ToolbarConfig config) {
        config.setNavigationEnabled(true)
                .setCenterTitleRes(R.string.qcsc_about_title)
                .setTitleClickListener(this::onRightClick);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps on the law row fall through with no action; only the dev entrance navigates.
        if (id != R.id.about_law) {
            if (id == R.id.dev_entrance) {
                IntentUtils.openWebUrl(this, "meituanqcsc://qcs.meituan.com/cab/dev");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcsc_acticity_about_us);
        RightArrowTextView versionTextView = (RightArrowTextView) findViewById(R.id.about_version);
        versionTextView.setRightText("V" + AppUtils.getVersionName(this));
        versionTextView.setRightArrowVisible(false);
        findViewById(R.id.about_law).setOnClickListener(this);
        devEntrance = (RightArrowTextView) findViewById(R.id.dev_entrance);
        devEntrance.setOnClickListener(this);
        // The entrance keeps its layout visibility unless the test-flight flag is already set.
        if (TestEnvUtils.isTestFlightOpen(getApplicationContext())) {
            devEntrance.setVisibility(View.VISIBLE);
        }
    }

    private void onRightClick(View view) {
        String channel = ChannelUtils.getChannel(this);
        // Taps are counted only when the channel is exactly test_flight; in any other channel they
        // are ignored.
        if (TextUtils.equals("test_flight", channel)) {
            countDevEntryClick();
        }
    }

    public final void countDevEntryClick() {
        // A tap 300 ms or more after the previous one resets the count to 0, so the count reaches
        // 5 only after six taps, each within 300 ms of the one before: taps one to six give 0, 1,
        // 2, 3, 4, 5.
        long currentClickTime = SntpClock.currentTimeMillis();
        if (currentClickTime - lastClickTime >= 300L) {
            // 当前两次连续点击的间隔大于300毫秒，当前点击次数清零
            clickCount = 0;
        } else {
            clickCount++;
        }
        lastClickTime = currentClickTime;
        // 隐藏状态下，点击5次后变成显示状态
        if (!devEntrance.isShown()
                && clickCount < 5) {
            // While hidden, the fourth and fifth quick taps (counts 3 and 4) toast 2 and then 1
            // taps remaining; earlier taps stay silent.
            if (clickCount >= 3) {
                ToastUtils.showText(this,
                        String.format(getString(R.string.qcsc_develop_click_times),
                                5 - clickCount));
            }
            return;
        }
        // Reached when the entrance is already shown or the count has hit 5, so every such tap
        // repeats the toast and re-applies the test-flight defaults.
        ToastUtils.showStringRes(this, R.string.qcsc_develop_already_in_dev_mode);
        devEntrance.setVisibility(View.VISIBLE);
        TestEnvUtils.enableTestFlightDefaults(getApplicationContext());
    }
}
