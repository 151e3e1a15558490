package com.meituan.android.qcsc.business.operation.unit.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.operation.model.SceneGuideResponse;

/**
 * One guide banner: its text and its button. The button carries the banner's button type as its
 * tag, which the group's click listener reads.
 */
public class BannerCardView extends LinearLayout {
    private final TextView contentView;
    private final TextView buttonView;
    private SceneGuideResponse.GuideBanner banner;

    public BannerCardView(Context context, int index, String cid) {
        super(context);
        setOrientation(HORIZONTAL);
        contentView = new TextView(context);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonView = new TextView(context);
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(SceneGuideResponse.GuideBanner banner) {
        this.banner = banner;
        refresh();
    }

    public void setShareClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    /** Shows the banner again as it stands. */
    public void refresh() {
        if (banner == null) {
            return;
        }
        contentView.setText(banner.content);
        buttonView.setText(banner.buttonText);
        buttonView.setTag(banner.buttonType);
        buttonView.setVisibility(TextUtils.isEmpty(banner.buttonText) ? GONE : VISIBLE);
    }
}
