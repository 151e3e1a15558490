/*
 * Turns a StandardDeskBean into a BrandView.BrandInfo for display. It builds the name from the
 * bean's name and optional suffix, copies the icon flag, chooses the background from the theme
 * map, and picks the enabled or disabled icon URL by status.
 */
package com.meituan.android.pay.desk.payment.render;

import android.text.TextUtils;

import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskBean;
import com.meituan.android.pay.desk.payment.view.BrandView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class StandardDeskRender {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BrandView.BrandInfo toDeskItem(StandardDeskBean standardDeskBean) {
        Object[] objArr = {standardDeskBean};
        ChangeQuickRedirect changeQuickRedirect = StandardDeskRender.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13606406)) {
            return (BrandView.BrandInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13606406);
        }
        BrandView.BrandInfo brandInfo = new BrandView.BrandInfo();
        String name = standardDeskBean.getName();
        // The suffix is joined with no separator, so name "Pay" and suffix "(1)" give "Pay(1)".
        if (!TextUtils.isEmpty(standardDeskBean.getNameSuffix())) {
            name = name + standardDeskBean.getNameSuffix();
        }
        brandInfo.setName(name);
        brandInfo.setShowIcon(standardDeskBean.isShowIcon());
        HashMap<String, Object> mtPayThemeBean = standardDeskBean.getMtPayThemeBean();
        // Unless the theme map has non-null values for both keys, the default background is used
        // and no right image URL is set.
        if (mtPayThemeBean == null || mtPayThemeBean.get("right_img_url") == null || mtPayThemeBean.get("bg_color") == null) {
            brandInfo.setDefaultBackground(true);
        } else {
            brandInfo.setRightImgUrl(String.valueOf(mtPayThemeBean.get("right_img_url")));
            // Only whether bg_color is empty once turned into a string is recorded, not the colour
            // itself: "" gives the default background and "#FFF" does not.
            brandInfo.setDefaultBackground(TextUtils.isEmpty(String.valueOf(mtPayThemeBean.get("bg_color"))));
        }
        int status = standardDeskBean.getStatus();
        // Only statuses 0 and 2 get the enabled icon; every other value, 1 among them, gets the
        // disabled one. getIcon() must be non-null.
        if (status == 0 || status == 2) {
            brandInfo.setIconUrl(standardDeskBean.getIcon().getEnable());
        } else {
            brandInfo.setIconUrl(standardDeskBean.getIcon().getDisable());
        }
        return brandInfo;
    }
}
