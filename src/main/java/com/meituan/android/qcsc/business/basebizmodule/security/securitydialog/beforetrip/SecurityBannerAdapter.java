/*
 * Pages a list of SecurityBanner images in a ViewPager, building one SecurityBannerItemView per
 * page up front in the constructor. With two or more banners, the page list is wrapped by an extra
 * copy of the last banner at the front and of the first at the end; a single banner gets no
 * wrapping. The pager's callbacks then add, look up and remove those prebuilt views by position.
 * Each page view also serves as its own key object.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SecurityBannerAdapter extends PagerAdapter {
    public List<SecurityBanner> banners;
    public List<SecurityBannerItemView> items;
    /**
     * Pages the pager sees, counting the copies at both ends; it is zero when the list is null or
     * empty, since the constructor then returns early and items stays null.
     */
    public int count;
    /**
     * Real banners only; BannerIndicator uses it for its dot count.
     */
    public int bannerCount;

    public SecurityBannerAdapter(FragmentActivity activity,
            String pageName,
            List<SecurityBanner> banners) {
        if (!PatchProxy.isSupport(new Object[]{activity, pageName, banners}, this, changeQuickRedirect, 14477004)) {
            this.banners = banners;
            if (this.banners == null || this.banners.isEmpty()) {
                return;
            }
            items = new ArrayList<>();
            int bannerCount = this.banners.size();
            // 有多张图片，将最后一张和第一张复制到两端，实现无限轮播
            if (this.banners.size() > 1) {
                // E.g. banners A, B, C give count 5 and items C, A, B, C, A; the copies are
                // separate views because one view can have only one parent.
                this.count = bannerCount + 2;
                SecurityBanner last = banners.get(bannerCount - 1);
                items.add(SecurityBannerItemView.create(activity, pageName, last));
                for (int i = 0; i < bannerCount; i++) {
                    SecurityBannerItemView itemView = SecurityBannerItemView.create(
                            activity, pageName, this.banners.get(i));
                    items.add(itemView);
                }
                SecurityBanner first = banners.get(0);
                items.add(SecurityBannerItemView.create(activity, pageName, first));
            } else {
                this.count = bannerCount;
                items.add(SecurityBannerItemView.create(activity, pageName, banners.get(0)));
            }
            this.bannerCount = bannerCount;
        } else {
            PatchProxy.accessDispatch(new Object[]{activity, pageName, banners}, this, changeQuickRedirect, 14477004);
        }
    }

    public int getBannerCount() {
        return this.bannerCount;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (!PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, 588676)) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        } else {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{view, object}, this, changeQuickRedirect, 588676)).booleanValue();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (!PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, 9219658)) {
            // Adds the view only when it has no parent, so a page instantiated again while still
            // attached is not added twice.
            View item = getItemView(position);
            ViewGroup parent = (ViewGroup)item.getParent();
            if (parent == null) {
                container.addView(item);
            }
            return item;
        } else {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, 9219658);
        }
    }

    public final View getItemView(int position) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 7891764)) {
            return this.items.get(position);
        } else {
            return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 7891764);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, 5686006)) {
            // Removes by position from the prebuilt list; the view stays in items and can be added
            // back later.
            container.removeView(getItemView(position));
        } else {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, 5686006);
        }
    }


    public static ChangeQuickRedirect changeQuickRedirect;
}
