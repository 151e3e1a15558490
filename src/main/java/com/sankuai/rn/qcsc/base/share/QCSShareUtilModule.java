/*
 * Lets the JavaScript side open the native share panel and learn which channel was picked and how
 * the share ended. share parses a JSON request into MRNShareParam and builds a default
 * ShareBaseBean plus per-channel beans keyed by native channel values. It then ORs the requested
 * MRN channel IDs into one native mask and opens the panel on the main thread. The panel's result
 * is turned back into an MRN channel ID and status code for the callback. mrn2NativeChannel and
 * native2mrnChannel translate between MRN IDs and power-of-two native values, while tripShareSheet
 * hands trip data decoded from four JSON strings to CallForOtherHelper.
 */
package com.sankuai.rn.qcsc.base.share;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.share.ShareCallback;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.share.ShareParams;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareChannel;
import com.sankuai.android.share.interfaces.ShareResult;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Bridge module that converts MRN share requests into native share params and reports results
 * back as MRN channel IDs and status codes.
 */
public class QCSShareUtilModule extends QcscReactContextBaseJavaModule {


    // 新浪微博的渠道ID
    public static final int MRN_CHANNEL_SINAWEIBO = 0;
    // QQ空间的渠道ID
    public static final int MRN_CHANNEL_QZONE = 1;
    // 腾讯微博的渠道ID
    public static final int MRN_CHANNEL_QQWEIBO = 2;
    // 开心网的渠道ID
    public static final int MRN_CHANNEL_KAIXIN = 4;
    // 人人网的渠道ID
    public static final int MRN_CHANNEL_RENREN = 3;
    // 短信的渠道ID
    public static final int MRN_CHANNEL_SMS = 5;
    // 邮件的渠道ID
    public static final int MRN_CHANNEL_EMAIL = 6;
    // 微信朋友圈的渠道ID
    public static final int MRN_CHANNEL_WEIXIN = 7;
    // 微信好友的渠道ID
    public static final int MRN_CHANNEL_WEIXINFRIENDS = 8;
    // QQ
    public static final int MRN_CHANNEL_QQCLIENT = 9;
    // 更多
    public static final int MRN_CHANNEL_MORE = 11;
    // 复制
    public static final int MRN_CHANNEL_COPY = 10;
    // 口令
    public static final int MRN_CHANNEL_PASSWORD = 12;
    // OAuth分享集合掩码
    public static final int MRN_CHANNEL_OAUTHMASK= 13;
    // 全部渠道
    public static final int MRN_CHANNEL_ALL = -1;
    // 无效渠道
    public static final int MRN_CHANNEL_INVALID = -2;
    // 回调 分享结束状态
    public static final int MRN_SHARE_STATUS_SUCCESS = 0;
    /**
     * Status codes sent as the callback's second argument; FAIL also covers any status other than
     * CANCEL or COMPLETE.
     */
    public static final int MRN_SHARE_STATUS_FAIL = 1;
    public static final int MRN_SHARE_STATUS_CANCEL = 2;



    public QCSShareUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void share(String params, final Callback callback) {
        QcscTracer.trace(getName() + ".share");
        // With no current activity the method returns at once and the callback is never invoked,
        // so the JavaScript side gets no reply.
        if (getCurrentActivity() == null) {
            return;
        }

        MRNShareParam shareParam = BaseSdkGson.get().fromJson(params, MRNShareParam.class);

        // When parsing yields null, no panel is shown and the callback is not invoked either.
        if (shareParam != null) {
            final ShareParams.Builder shareBuilder = new ShareParams.Builder();

            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("extra_key_is_from_mrn", true);
            shareBuilder.setExtras(extraInfo);
            // The share panel reads the page cid from the extras.
            extraInfo.put("cid", shareParam.cid);

            // The default bean comes from defaultPayload; with no default payload nothing is set
            // on the builder here.
            ShareBaseBean defaultBean = getShareBaseBean(shareParam.cid, shareParam.defaultPayload);

            if (defaultBean != null) {
                shareBuilder.setShareBean(defaultBean);
            }

            // Per-channel beans are keyed by native value, not by MRN ID; a null or empty
            // customPayloads list leaves them unset.
            SparseArray<ShareBaseBean> map = getShareBaseBeans(shareParam.cid, shareParam.customPayloads);

            if (map != null && map.size() > 0) {
                shareBuilder.setShareBeans(map);
            }

            // Requesting MRN channels [7, 8] gives 256 | 128 = 384; a null or empty array gives
            // -1.
            shareBuilder.setShareType(getNativeChannels(shareParam.channel));

            final ShareParams shareConfig = shareBuilder.build();
            // The panel is opened from the main thread, and getCurrentActivity() is read again
            // when the runnable runs rather than when share was called.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ShareManager.getInstance().share(getCurrentActivity(), shareConfig, new ShareCallback() {
                        @Override
                        public void onShareResult(ShareChannel.Type shareType, ShareResult.Status status) {

                            // The callback receives (channel, statusCode); for example a completed
                            // WEIXIN_FRIEDN share gives (8, 0).
                            int channel = nativeType2mrnChannel(shareType);
                            int statusCode = MRN_SHARE_STATUS_FAIL;

                            switch (status) {
                                case CANCEL:
                                    statusCode = MRN_SHARE_STATUS_CANCEL;
                                    break;
                                case COMPLETE:
                                    statusCode = MRN_SHARE_STATUS_SUCCESS;
                                    break;
                                case FAILED:
                                default:
                                    statusCode = MRN_SHARE_STATUS_FAIL;
                                    break;
                            }
                            callback.invoke(channel, statusCode);
                        }

                        @Override
                        public void f(int channel) {

                        }

                        @Override
                        public void onShareDismissed() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Copies title, content, url and image from the payload and tags the bean with the page cid; a
     * null payload gives null, which getShareBaseBeans still stores under its channel key.
     */
    private ShareBaseBean getShareBaseBean(String cid, MRNShareBean data) {
        if (data != null) {
            ShareBaseBean bean = new ShareBaseBean(data.title, data.content);
            bean.setCid(cid);
            bean.setUrl(data.url);
            bean.setImageUrl(data.image);
            return bean;
        }

        return null;
    }

    private SparseArray<ShareBaseBean> getShareBaseBeans(String cid, List<MRNShareBeanEntry> data) {
        if (data != null) {
            SparseArray<ShareBaseBean> resultArray = new SparseArray<>();

            for (MRNShareBeanEntry entry : data) {
                ShareBaseBean shareBean = getShareBaseBean(cid, entry.payload);
                // SparseArray.put replaces an existing key, so a repeated channel keeps the last
                // entry's bean, and every channel that maps to -1 lands on the same key -1.
                resultArray.put(mrn2NativeChannel(entry.channel), shareBean);
            }

            return resultArray;
        }

        return null;
    }


    // 原生渠道位值转换为MRN渠道ID
    private int native2mrnChannel(int channel) {
        // Inverse of mrn2NativeChannel for the single values; 12 is 4 | 8, the values used for
        // QQWEIBO and RENREN. Unknown values give -1, the same number as MRN_CHANNEL_ALL.
        switch (channel) {
            case 2:
                return MRN_CHANNEL_QZONE;
            case 4:
                return MRN_CHANNEL_QQWEIBO;
            case 16:
                return MRN_CHANNEL_KAIXIN;
            case 8:
                return MRN_CHANNEL_RENREN;
            case 32:
                return MRN_CHANNEL_SMS;
            case 64:
                return MRN_CHANNEL_EMAIL;
            case 256:
                return MRN_CHANNEL_WEIXIN;
            case 128:
                return MRN_CHANNEL_WEIXINFRIENDS;
            case 512:
                return MRN_CHANNEL_QQCLIENT;
            case 1024:
                return MRN_CHANNEL_MORE;
            case 2048:
                return MRN_CHANNEL_COPY;
            case 4096:
                return MRN_CHANNEL_PASSWORD;
            case 12:
                return MRN_CHANNEL_OAUTHMASK;
            default:
                return -1;
        }
    }

    // MRN渠道ID转换为原生渠道位值，-1 表示全部渠道
    private int mrn2NativeChannel(int channel) {
        // MRN_CHANNEL_SINAWEIBO (0) has no case here, so it falls to default and yields -1 just
        // like ALL and unknown IDs.
        switch (channel) {
            case MRN_CHANNEL_QZONE:
                return 2;
            case MRN_CHANNEL_QQWEIBO:
                return 4;
            case MRN_CHANNEL_KAIXIN:
                return 16;
            case MRN_CHANNEL_RENREN:
                return 8;
            case MRN_CHANNEL_SMS:
                return 32;
            case MRN_CHANNEL_EMAIL:
                return 64;
            case MRN_CHANNEL_WEIXIN:
                return 256;
            case MRN_CHANNEL_WEIXINFRIENDS:
                return 128;
            case MRN_CHANNEL_QQCLIENT:
                return 512;
            case MRN_CHANNEL_MORE:
                return 1024;
            case MRN_CHANNEL_COPY:
                return 2048;
            case MRN_CHANNEL_PASSWORD:
                return 4096;
            case MRN_CHANNEL_OAUTHMASK:
                return 12;
            case MRN_CHANNEL_ALL:
            default:
                return -1;
        }
    }

    private int getNativeChannels(int[] channels) {
        if (channels != null && channels.length > 0) {
            // Starting from the first element rather than 0 keeps a lone ID's value intact;
            // because -1 has every bit set, one ALL or unmapped ID makes the whole mask -1, e.g.
            // [7, -1] gives -1.
            int params = mrn2NativeChannel(channels[0]);
            for (int i = 1; i < channels.length; i++) {
                params |= mrn2NativeChannel(channels[i]);
            }
            return params;
        }

        return -1;
    }


    /**
     * Maps the panel's channel enum to MRN IDs; no case yields MRN_CHANNEL_KAIXIN, and any
     * unlisted type gives MRN_CHANNEL_INVALID (-2), distinct from the -1 that native2mrnChannel
     * returns.
     */
    private int nativeType2mrnChannel(ShareChannel.Type type) {
        // The share panel names no channel (null) for one beyond the listener's channels.
        if (type == null) {
            return MRN_CHANNEL_INVALID;
        }
        switch (type) {
            case SINA_WEIBO:
                return MRN_CHANNEL_SINAWEIBO;
            case QZONE:
                return MRN_CHANNEL_QZONE;
            case TENCENT_WEIBO:
                return MRN_CHANNEL_QQWEIBO;
            case RENREN:
                return MRN_CHANNEL_RENREN;
            case SMS:
                return MRN_CHANNEL_SMS;
            case EMAIL:
                return MRN_CHANNEL_EMAIL;
            case WEIXIN_CIRCLE:
                return MRN_CHANNEL_WEIXIN;
            case WEIXIN_FRIEDN:
                return MRN_CHANNEL_WEIXINFRIENDS;
            case QQ:
                return MRN_CHANNEL_QQCLIENT;
            case MORE_SHARE:
                return MRN_CHANNEL_MORE;
            case COPY:
                return MRN_CHANNEL_COPY;
            case PASSWORD:
                return MRN_CHANNEL_PASSWORD;
            default:
                return MRN_CHANNEL_INVALID;
        }
    }

    @ReactMethod
    public void tripShareSheet(String driverInfo, String partner, String shareinfo, String baseInfo, final Callback callback) {
        QcscTracer.trace(getName() + ".tripShareSheet");

        // The current activity is cast to FragmentActivity, so a page of any other activity type
        // throws ClassCastException here.
        com.meituan.android.qcsc.business.basebizmodule.callforother.CallForOtherHelper callForOther = new com.meituan.android.qcsc.business.basebizmodule.callforother.CallForOtherHelper((FragmentActivity) getCurrentActivity());
        // A plain Gson instance, not BaseSdkGson, decodes the four strings: driverInfo, partner
        // and baseInfo fill the TripInfo, and shareinfo becomes the ShareInfo argument.
        Gson gson = new Gson();
        com.meituan.android.qcsc.business.order.model.trip.TripInfo tripInfo = new com.meituan.android.qcsc.business.order.model.trip.TripInfo();

        tripInfo.driverInfo = gson.fromJson(driverInfo, OrderDriverInfo.class);
        tripInfo.partner = gson.fromJson(partner, OrderPartner.class);
        tripInfo.baseInfo= gson.fromJson(baseInfo, OrderBaseInfo.class);
        callForOther.share(tripInfo, gson.fromJson(shareinfo, com.meituan.android.qcsc.business.model.share.ShareInfo.class));
        // The callback is invoked with no arguments right after handing off to CallForOtherHelper,
        // so it carries no share result.
        callback.invoke();
    }

    @Nonnull
    @Override
    public String getName() {
        // Name under which the JavaScript side finds this module, and the prefix of the trace keys
        // such as QCSShareUtil.share.
        return "QCSShareUtil";
    }
}
