/*
 * Shows the share panel fragment and sits between it and the caller. share() records per-panel
 * state (ad id, page name, caller origin, callback) and builds and shows the panel, which then
 * reports back through this controller's listener methods. f, onShareResult and onShareDismissed
 * forward each event to the stored callback, and f and onShareDismissed also send tracking events
 * for native callers using the recorded ad id and page name. close() and onActivityResult act only
 * on a fragment that share() has shown. Every method first asks PatchProxy and skips its own body
 * when PatchProxy handles the call.
 */
package com.meituan.qcs.client.android.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.share.ShareCallback;
import com.meituan.android.qcsc.share.ShareChannelUtils;
import com.meituan.android.qcsc.share.ShareHandler;
import com.meituan.android.qcsc.share.ShareParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：分享弹框统一控制类
 */
public class ShareDialogController implements ShareHandler, ShareCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String FRAGMENT_TAG = "Share_QCS_DIALOG";
    public static final String EXTRA_IS_FROM_MRN = "extra_key_is_from_mrn";
    /**
     * Holds only the most recent panel; share() dismisses it before replacing it, and close()
     * clears it.
     */
    public ShareFragment shareFragment;
    public int adId;//跟随弹框传入的id
    public String pageName;//跟随弹框传入的页面名称
    /**
     * Updated only when the extras contain the flag, so a call without it keeps the previous
     * call's value. When true, f and onShareDismissed skip tracking.
     */
    public boolean isFromMrn;//是否mrn调起，默认native
    /**
     * Receives every panel event forwarded below; it is replaced on each accepted share() call.
     */
    public ShareCallback shareCallback;

    @Override
    public void share(Context context, ShareParams shareParams, ShareCallback shareCallback) {
        Object[] objArr = {context, shareParams, shareCallback};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15842389)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15842389);
            return;
        }
        // The context is cast to Activity here and to FragmentActivity below, so callers must pass
        // one. Nothing happens when the activity is not alive or the params are null.
        if (IntentUtils.isActivityAlive((Activity) context)
                && shareParams != null) {


            adId = shareParams.shareType;
            Map<String, Object> map = shareParams.extras;
            Object cid = map != null ? map.get("cid") : null;
            // A cid that is missing or not a String leaves pageName null for tracking.
            pageName = cid instanceof String ? (String) cid : null;
            if (map != null) {
                Object isMrn = map.get(EXTRA_IS_FROM_MRN);
                if (isMrn != null) {
                    isFromMrn = (boolean) isMrn;
                }
            }
            this.shareCallback = shareCallback;
            Bundle bundle = new Bundle();
            if (shareParams.shareBean != null) {
                bundle.putParcelable("extra_share_data", shareParams.shareBean);
            }
            // Both branches use the same key, so when shareBean and shareBeans are both set, this
            // later put replaces the single bean with the array.
            if (shareParams.shareBeans != null) {
                bundle.putSparseParcelableArray("extra_share_data", shareParams.shareBeans);
            }
            FragmentActivity activiy = (FragmentActivity) context;
            FragmentManager fragmentManager = activiy.getSupportFragmentManager();
            // Dismissing an earlier panel that is still attached keeps only one panel shown under
            // FRAGMENT_TAG.
            if (shareFragment != null && shareFragment.isAdded()) {
                shareFragment.dismiss();
            }
            shareFragment = new ShareFragment();
            shareFragment.setArguments(bundle);
            // Registers this controller so the fragment's share events come back here before
            // reaching the stored callback.
            shareFragment.setShareListener(this);
            // The dismissed callback and its view tracking fire when the panel goes away.
            shareFragment.setDismissCallback((dialog, allowStateLoss) -> onShareDismissed());
            shareFragment.show(fragmentManager, FRAGMENT_TAG);
        }
    }

    @Override
    public void close() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13519738)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13519738);
            return;
        }
        if (shareFragment != null) {
            shareFragment.dismiss();
        }
        // Cleared even when already null, so onActivityResult stops forwarding after close.
        shareFragment = null;
    }

    @Override
    public void f(int shareStatus) {
        Object[] objArr = {Integer.valueOf(shareStatus)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11045330)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11045330);
            return;
        }
        // The caller is told first; tracking then runs whether or not a callback is set.
        if (shareCallback != null) {
            shareCallback.f(shareStatus);
        }
        Map<String, Object> params = new HashMap<>();
        com.sankuai.android.share.interfaces.ShareChannel.Type shareChannel = null;
        // Maps the panel's channel bit flags to SDK channels for tracking; any unlisted flag stays
        // null. For example 128 is WeChat friend and 2048 is copy.
        switch (shareStatus) {
            case 2:
                shareChannel = com.sankuai.android.share.interfaces.ShareChannel.Type.QZONE;
                break;
            case 128:
                shareChannel = com.sankuai.android.share.interfaces.ShareChannel.Type.WEIXIN_FRIEDN;
                break;
            case 256:
                shareChannel = com.sankuai.android.share.interfaces.ShareChannel.Type.WEIXIN_CIRCLE;
                break;
            case 512:
                shareChannel = com.sankuai.android.share.interfaces.ShareChannel.Type.QQ;
                break;
            case 1024:
                shareChannel = com.sankuai.android.share.interfaces.ShareChannel.Type.MORE_SHARE;
                break;
            case 2048:
                shareChannel = com.sankuai.android.share.interfaces.ShareChannel.Type.COPY;
                break;
        }
        // Native-only click tracking. title and title_name come from the mapped channel, which is
        // null for unlisted flags, along with the ad id from share(), reported under the page
        // taken from cid.
        if (!isFromMrn) {
            params.put("title", ShareChannelUtils.getChannelCode(shareChannel));
            params.put("title_name", ShareChannelUtils.getChannelName(shareChannel));
            params.put("ad_id", adId);
            LxReporter.trackClickWithPageId(pageName, "b_Z6rip", params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1765240)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1765240);
        } else if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onShareResult(com.sankuai.android.share.interfaces.ShareChannel.Type shareChannel,
            com.sankuai.android.share.interfaces.ShareResult.Status shareResult) {
        Object[] objArr = {shareChannel, shareResult};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11648080)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11648080);
        } else if (shareCallback != null) {
            shareCallback.onShareResult(shareChannel, shareResult);
        }
    }

    @Override
    public void onShareDismissed() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5822707)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5822707);
            return;
        }
        // The callback hears first; then native callers also get a view event carrying the ad id
        // recorded in share().
        if (shareCallback != null) {
            shareCallback.onShareDismissed();
        }
        if (!isFromMrn) {
            Map<String, Object> params = new HashMap<>();
            params.put("ad_id", adId);
            LxReporter.trackView(this, "b_qibq4nz5", params);
        }
    }
}
