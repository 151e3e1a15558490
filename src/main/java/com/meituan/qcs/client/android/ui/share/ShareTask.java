/*
 * Bridges a share request to either a direct share into one app or the multi-channel share panel.
 * A request is given as a list of channel type codes or as a bit mask of channel flags. share()
 * stores the listener and picks the beans to use. A single convertible type code, or a mask
 * holding one flag, goes to shareToChannel, which checks that the target app is installed and
 * hands the bean to ShareChannelHelper. Any other request becomes ShareParams passed to
 * ShareManager. Failures such as a missing app or an unsupported flag reach the caller only
 * through KNBOnShareListener.onShareFailed. ShareChannelConverter translates between the type
 * codes in ShareChannelCodes, the flag values and display names.
 */
package com.meituan.qcs.client.android.ui.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.share.ShareParams;
import com.meituan.android.qcsc.share.ShareCallback;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareActivityListener;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.util.AppInstallUtils;
import com.sankuai.android.share.util.ShareChannelHelper;
import com.sankuai.titans.UriKit;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：Knb分享桥
 */
public class ShareTask implements ShareActivityListener {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Application context used only for the WeChat and QQ install checks.
     */
    public Context appContext;
    /**
     * Replaced on every share() call. It receives the -500 and -502 failures and is handed to
     * ShareChannelHelper on direct shares.
     */
    public KNBOnShareListener listener = null;

    /**
     * Bean chosen by the last direct share. It is also set when the panel is built without a
     * WeChat friend bean.
     */
    public ShareBaseBean shareBean;
    /**
     * Per-flag beans for the panel, created only when a separate WeChat friend bean is supplied.
     */
    public SparseArray<ShareBaseBean> shareBeanArray = null;

    /**
     * Context for the panel path through ShareManager; direct shares use the fromActivity argument
     * instead.
     */
    public Activity activity;

    public ShareTask(Activity activity) {
        Object[] objArr = {activity};
        // A registered patch replaces the constructor body, leaving both fields unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8433412)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect, 8433412);
            return;
        }
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    //判断是否只包含一个渠道标志位
    public static boolean isSingleFlag(int flags) {
        Object[] objArr = {Integer.valueOf(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 14901668)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, redirect, 14901668)).booleanValue();
        } else if (flags < 1 || Integer.toBinaryString(flags).lastIndexOf("1") != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 上报单次分享渠道拉起异常
     */
    public static void reportShareError(String url, String error, String channel, int channelInt) {
        Object[] objArr = {url, error, channel, Integer.valueOf(channelInt)};
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, 12890704)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, 12890704);
            return;
        }
        // Any exception from parsing the url or building the parameters is passed to ErrorLogger
        // instead of being thrown to the caller.
        try {
            Uri uri = Uri.parse(url);
            Map<String, Object> params = new HashMap<>();
            params.put("page", UriKit.basicURLString(uri));
            params.put("code", "3199");
            params.put("channel", channel);
            params.put("channelInt", String.valueOf(channelInt));
            params.put("method", error);
            // The parameter map goes to the log as its toString text, with the fixed code "3199".
            QcscLogUtil.logWithExtra("ShareTask", "bridge_error", "shareError", params.toString());
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.ui.share.ShareTask", "com.meituan.qcs.c.android.ui.share.ShareTask.reportSingleShareException(java.lang.String,java.lang.String,java.lang.String,int)");
        }
    }

    /**
     * Routes the request. One channel type code that converts to a flag leads to a direct share.
     * Otherwise a non-null channels array, or a mask that is not a single flag, opens the panel,
     * and a single flag alone leads to a direct share.
     */
    public void share(int channelFlags, int[] channels, ShareBaseBean defaultBean, ShareBaseBean weixinFriendBean, Activity fromActivity, KNBOnShareListener knbOnShareListener, ShareCallback shareCallback) {
        Object[] objArr = {Integer.valueOf(channelFlags), channels, defaultBean, weixinFriendBean, fromActivity, knbOnShareListener, shareCallback};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2642905)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect, 2642905);
            return;
        }
        this.listener = knbOnShareListener;
        // For example channels {10} converts to flag 128, and the WeChat friend bean is used when
        // given. An unconvertible code returns -1 and falls through to the check below, where a
        // non-null array always opens the panel.
        if (channels != null && channels.length == 1) {
            int channel = ShareChannelConverter.toShareChannel(channels[0]);
            if (channel != -1) {
                this.shareBean = defaultBean;
                if (channel == 128 && weixinFriendBean != null) {
                    this.shareBean = weixinFriendBean;
                }
                shareToChannel(fromActivity, channel, this.shareBean);
                return;
            }
        }
        // With channels null, a mask of 384 opens the panel while 512 goes straight to QQ below.
        if (channels != null || !isSingleFlag(channelFlags)) {
            ShareParams.Builder builder = new ShareParams.Builder();
            builder.setShareBean(defaultBean);
            // A mask of 1024 alone reaches this line only when channels is non-null, because with
            // channels null it counts as a single flag. It is then sent as source type -1; every
            // other mask is passed unchanged.
            if (1024 == channelFlags) {
                builder.setSourceType(-1);
            } else {
                builder.setSourceType(channelFlags);
            }
            // The panel beans are keyed by flag: QQ 512, QZone 2, WeChat friend 128 and WeChat
            // circle 256. Only key 128 gets the friend bean.
            if (weixinFriendBean != null) {
                SparseArray<ShareBaseBean> sparseArray = new SparseArray<>();
                this.shareBeanArray = sparseArray;
                sparseArray.put(512, defaultBean);
                this.shareBeanArray.put(2, defaultBean);
                this.shareBeanArray.put(128, weixinFriendBean);
                this.shareBeanArray.put(256, defaultBean);
                builder.setShareBeans(this.shareBeanArray);
            } else {
                this.shareBean = defaultBean;
            }
            // Without a ShareCallback no panel is shown and the listener is not told anything.
            if (shareCallback != null) {
                ShareManager.getInstance().share(activity, builder.build(), shareCallback);
            }
        } else {
            // A single-flag mask with no channels array; flag 128 prefers the WeChat friend bean
            // just as the type-code path does.
            this.shareBean = defaultBean;
            if (channelFlags == 128 && weixinFriendBean != null) {
                this.shareBean = weixinFriendBean;
            }
            shareToChannel(fromActivity, channelFlags, this.shareBean);
        }
    }

    /**
     * Maps a flag to an SDK channel. WeChat friend and circle require WeChat, and QQ and QZone
     * require QQ; a missing app ends in -502. SMS (32), email (64) and password (4096) are
     * dispatched without any check. Every other flag, including copy 2048 and 1024, ends in -500,
     * or silently when no listener is set.
     */
    public final void shareToChannel(Activity fromActivity, int channel, ShareBaseBean bean) {
        Object[] objArr = {fromActivity, Integer.valueOf(channel), bean};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7719596)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect, 7719596);
            return;
        }
        ShareHandler.ShareChannel shareChannel = null;
        if (channel == 256) {
            if (!AppInstallUtils.isWeChatInstalled(this.appContext)) {
                reportChannelMissing();
                return;
            }
            shareChannel = ShareHandler.ShareChannel.WEIXIN_CIRCLE;
        } else if (channel == 128) {
            if (!AppInstallUtils.isWeChatInstalled(this.appContext)) {
                reportChannelMissing();
                return;
            }
            shareChannel = ShareHandler.ShareChannel.WEIXIN_FRIEDN;
        } else if (channel == 512) {
            if (!AppInstallUtils.isQQInstalled(this.appContext)) {
                reportChannelMissing();
                return;
            }
            shareChannel = ShareHandler.ShareChannel.QQ;
        } else if (channel == 2) {
            if (!AppInstallUtils.isQQInstalled(this.appContext)) {
                reportChannelMissing();
                return;
            }
            shareChannel = ShareHandler.ShareChannel.QZONE;
        } else if (channel == 32) {
            shareChannel = ShareHandler.ShareChannel.SMS;
        } else if (channel == 64) {
            shareChannel = ShareHandler.ShareChannel.EMAIL;
        } else if (channel == 4096) {
            shareChannel = ShareHandler.ShareChannel.PASSWORD;
        } else {
            KNBOnShareListener knbOnShareListener = this.listener;
            if (knbOnShareListener != null) {
                //未知的
                knbOnShareListener.onShareFailed(-500, "native do not support");
                return;
            }
            return;
        }
        // Hands the bean and the stored listener to ShareChannelHelper for the chosen channel.
        ShareChannelHelper.dispatchShare(fromActivity, shareChannel, bean, this.listener);
    }

    /**
     * Sends -502 to the listener when one is set; without a listener the missing app goes
     * unreported.
     */
    public final void reportChannelMissing() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5140181)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect, 5140181);
            return;
        }
        KNBOnShareListener knbOnShareListener = this.listener;
        if (knbOnShareListener != null) {
            knbOnShareListener.onShareFailed(-502, "can not find share channel,you should install channel app first");
        }
    }

    @Override // com.sankuai.android.share.interfaces.ShareCallback
    public void onShareResult(ShareHandler.ShareChannel shareChannel, com.sankuai.android.share.interfaces.ShareCallback.ShareResult shareResult) {
    }

    @Override // com.sankuai.android.share.interfaces.ShareCallback
    public void onShareStatus(int status) {
    }

    /**
     * Converts the ShareChannelCodes type codes into the flag values that shareToChannel and the
     * panel use. For example 21 (QZone) becomes 2, and 30 (Sina Weibo) has no flag, so it returns
     * -1.
     */
    public static class ShareChannelConverter implements ShareChannelCodes {
        public static ChangeQuickRedirect changeQuickRedirect;


        public static int toShareChannel(int type) {
            Object[] objArr = {Integer.valueOf(type)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, redirect, 291536)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, redirect, 291536)).intValue();
            } else if (type != 1) {
                // Type 1 (copy) is handled before this switch and becomes 2048. The nested
                // switches cover 2, 3 and 4, then 10, 11, 20 and 21; any other code returns -1.
                switch (type) {
                    case 2:
                        return 32;
                    case 3:
                        return 64;
                    case 4:
                        return 4096;
                    default:
                        switch (type) {
                            case 10:
                                return 128;
                            case 11:
                                return 256;
                            case 20:
                                return 512;
                            case 21:
                                return 2;
                            default:
                                return -1;
                        }
                }
            } else {
                return 2048;
            }
        }

        /**
         * Names a flag value; for example 256 gives "WeixinCircle". Flags with no name, such as
         * 1024, give "unknown".
         */
        public static String toChannelName(int channel) {
            Object[] objArr = {Integer.valueOf(channel)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, redirect, 14479119)) {
                return (String) PatchProxy.accessDispatch(objArr, (Object) null, redirect, 14479119);
            } else if (channel == 2) {
                return "QZone";
            } else {
                if (channel == 32) {
                    return "SMS";
                }
                if (channel == 64) {
                    return "Email";
                }
                if (channel != 128) {
                    if (channel != 256) {
                        if (channel == 512) {
                            return "QQ";
                        }
                        if (channel == 2048) {
                            return "Copy";
                        }
                        if (channel != 4096) {
                            return "unknown";
                        }
                        return "Password";
                    }
                    return "WeixinCircle";
                }
                return "WeixinFriend";
            }
        }
    }

    /**
     * 分享渠道编码定义
     */
    public interface ShareChannelCodes {
        int CODE_10000 = 10000;
        int CODE_10010 = 10010;
        int CODE_10020 = 10020;
        int CODE_10030 = 10030;
        int CODE_10040 = 10040;
        int CODE_10050 = 10050;
        int CODE_10060 = 10060;
        /**
         * The TYPE_ values are the codes that toShareChannel accepts and that KNBOnShareListener
         * reports as channelCode. For example TYPE_WEIXIN_CIRCLE, 11, converts to flag 256.
         */
        int TYPE_COPY = 1;
        int TYPE_EMAIL = 3;
        int TYPE_PASSWORD = 4;
        int TYPE_QQ = 20;
        int TYPE_QZONE = 21;
        int TYPE_SINA_WEIBO = 30;
        int TYPE_SMS = 2;
        int TYPE_WEIXIN_CIRCLE = 11;
        int TYPE_WEIXIN_FRIEND = 10;
    }
}
