/*
 * Supplies the share content for a trip share started from a banner, on top of
 * BaseShareTripPresenter, with a BannerActivityHolder as its view. Both performShare and the
 * listener from createClickListener end in the inherited share(). Title and description are built
 * from string resources of the holder's activity, so the holder needs an activity before sharing.
 * Without one, both builders return an empty string.
 */
package com.meituan.android.qcsc.business.operation.unit.banner;

import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.ui.travel.tripshare.BaseShareTripPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TripShareBanner extends BaseShareTripPresenter<BannerActivityHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void performShare() {
        // When a redirect is registered in changeQuickRedirect, PatchProxy handles the call and
        // the local body is skipped; the same guard opens the other method bodies in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4056382)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4056382);
            return;
        }
        share();
    }

    public View.OnClickListener createClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3688394)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3688394);
        }
        // Each call returns a new listener bound to this banner, so several views can share one
        // presenter.
        return new BannerClickListener();
    }

    @Override
    public String buildShareTitle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 1563238)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 1563238);
        }
        // A null activity yields an empty title instead of a NullPointerException; with this
        // holder that is the case until setActivity has been called.
        if (view.getActivity() == null) {
            return "";
        }
        // The trip text passed in is substituted into the qcsc_menu_trip_share_title format
        // resource.
        return view.getActivity().getString(AppResources.StringRes2.qcsc_menu_trip_share_title, str);
    }

    @Override
    public String buildShareDescription(String str, String str2, String str3, String str4) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, 14925865)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, 14925865);
        }
        // Like the title, the description is empty when no activity is available.
        if (view.getActivity() == null) {
            return "";
        }
        // The fragments are joined with no separator, in the fixed order str2, str3, str4, and the
        // first argument is not used. For example, str2="A1", an empty str3 and str4="X" give the
        // lpn fragment followed by the type fragment; if all three are empty the result is "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str2)) {
            sb.append(view.getActivity().getString(AppResources.StringRes2.qcsc_menu_trip_share_content_lpn, str2));
        }
        if (!TextUtils.isEmpty(str3)) {
            sb.append(view.getActivity().getString(AppResources.StringRes2.qcsc_menu_trip_share_content_color, str3));
        }
        if (!TextUtils.isEmpty(str4)) {
            sb.append(view.getActivity().getString(AppResources.StringRes2.qcsc_menu_trip_share_content_type, str4));
        }
        return sb.toString();
    }

    @Override
    public String getShareImageAssetName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5655822)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5655822);
        }
        // Fixed asset file name handed to the base presenter for the share image.
        return "qcsc_trip_share.png";
    }

    @Override
    public void f(int i) {
    }

    @Override
    public void onShareDismissed() {
    }

    /**
     * Inner listener that starts the same share() as performShare, through the enclosing banner
     * instance it holds.
     */
    public class BannerClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        public BannerClickListener() {
            if (PatchProxy.isSupport(new Object[]{TripShareBanner.this}, this, changeQuickRedirect, 7057588)) {
                PatchProxy.accessDispatch(new Object[]{TripShareBanner.this}, this, changeQuickRedirect, 7057588);
            }
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13381556)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13381556);
                return;
            }

            share();
        }
    }

}
