package com.sankuai.conch.discount.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.paybase.config.ImageLoader;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.UriNavigator;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.BannerInfo;
import com.sankuai.conch.discount.dynamiclayout.PicassoData;
import com.sankuai.conch.discount.platforminfo.bean.PlatformInfo;
import com.sankuai.conch.discount.view.FilterBarView;

import java.util.List;

/**
 * The head of the discount list: the banner, the platform's offer, the list's title and the label
 * filter. A banner or offer that failed to load is hidden. The dynamic layout engine that would
 * draw a scripted offer is not in this build, so a scripted offer hides the offer's place.
 */
public class HeaderHelper {

    private final Activity activity;
    private final View headerView;
    private final ImageView bannerView;
    private final View platformInfoView;
    private final TextView platformTitle;
    private final TextView platformDesc;
    private final TextView titleView;
    private final FilterBarView filterBarView;

    public HeaderHelper(Activity activity) {
        this.activity = activity;
        headerView = LayoutInflater.from(activity).inflate(R.layout.conch_discount_header, null);
        bannerView = headerView.findViewById(R.id.discount_banner);
        platformInfoView = headerView.findViewById(R.id.discount_platform_info);
        platformTitle = headerView.findViewById(R.id.discount_platform_title);
        platformDesc = headerView.findViewById(R.id.discount_platform_desc);
        titleView = headerView.findViewById(R.id.discount_title);
        filterBarView = headerView.findViewById(R.id.discount_header_filter_bar);
    }

    public void attachToListView(ListView listView) {
        listView.addHeaderView(headerView);
    }

    public FilterBarView getFilterBarView() {
        return filterBarView;
    }

    /**
     * How far the head has scrolled off the top of the list; once this passes the filter bar's
     * top the bar is out of sight. A head scrolled away entirely is out of the list.
     */
    public int getFilterBarParentY() {
        return headerView.getParent() == null ? Integer.MAX_VALUE : -headerView.getTop();
    }

    public void setBanners(List<BannerInfo.Banner> banners) {
        if (CollectionUtils.isEmpty(banners) || banners.get(0) == null) {
            onBannerFailed();
            return;
        }
        final BannerInfo.Banner banner = banners.get(0);
        bannerView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(banner.getImageUrl())) {
            ImageLoader.getInstance().request().load(banner.getImageUrl()).into(bannerView);
        }
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banner.getLink())) {
                    UriNavigator.openUri(activity, banner.getLink(), false);
                }
            }
        });
    }

    public void onBannerFailed() {
        bannerView.setVisibility(View.GONE);
    }

    public void showPlatformInfo(final PlatformInfo platformInfo) {
        if (platformInfo == null) {
            onPlatformInfoFailed();
            return;
        }
        platformInfoView.setVisibility(View.VISIBLE);
        platformTitle.setText(platformInfo.getTitle());
        platformDesc.setText(platformInfo.getDesc());
        platformInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(platformInfo.getLink())) {
                    UriNavigator.openUri(activity, platformInfo.getLink(), false);
                }
            }
        });
    }

    public void showPicassoView(PicassoData picassoData) {
        onPlatformInfoFailed();
    }

    public void onPlatformInfoFailed() {
        platformInfoView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void destroy() {
        bannerView.setOnClickListener(null);
        platformInfoView.setOnClickListener(null);
    }
}
