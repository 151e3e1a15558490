/*
 * Answers the mini-program request for UTM campaign fields, using values read from the host app.
 * The source is the channel, the medium is always "android", the term and content come from their
 * util classes, and the campaign is chosen by the current login type. Callers outside the inner
 * app get onFail(null) instead.
 */
package com.meituan.qcs.c.android.mmp.apis;

import com.meituan.android.base.util.UtmCampaignUtils;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.UtmContentUtils;
import com.meituan.android.qcsc.util.UtmTermUtils;
import com.meituan.android.singleton.UserCenterSingleton;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.utm.AbsUtmModule;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;

public class QcscUtmModule extends AbsUtmModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class GetUTMFromKNB extends AbsUtmModule.AbsGetUTMFromKNB {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onInvoke(String str, Empty empty, IApiCallback iCallback) {
            if (!isInnerApp()) {
                iCallback.onFail(null);
                return;
            }
            AbsUtmModule.GetUTMFromKNBResult getUTMFromKNBResult = new AbsUtmModule.GetUTMFromKNBResult();
            getUTMFromKNBResult.utm_source = ChannelUtils.getChannel(getContext());
            getUTMFromKNBResult.utm_medium = "android";
            getUTMFromKNBResult.utm_term = UtmTermUtils.getUtmTerm(getContext());
            getUTMFromKNBResult.utm_content = UtmContentUtils.getUtmContent(getContext());
            // The campaign value depends on how the user logged in, as the user center singleton
            // reports it.
            getUTMFromKNBResult.utm_campaign = UtmCampaignUtils.getCampaign(UserCenterSingleton.getInstance().getLoginType());
            returnSuccess(getUTMFromKNBResult, iCallback);
        }
    }
}
