/*
 * Builds the share channel items offered to the user, checks whether the needed client app is
 * installed, tests on a worker thread whether WeChat's redirect endpoint sends a shared web link
 * elsewhere, and routes share requests to the service dispatcher. Channel items are ShareItem
 * objects keyed by integer share types such as 128, 256, 512 and 2, and the same integers drive
 * checkClientInstalled and getChannelName, so a new channel has to agree across all three. Both
 * list builders label items through getChannelText. Requests from an Activity pass through
 * shareWithPasswordCallback, which prepares ShareLauncher and wraps the callback before
 * dispatchShare hands off.
 */
package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meituan.metrics.traffic.hurl.UrlConnectionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.ShareChannelConstants;
import com.sankuai.android.share.ShareLauncher;
import com.sankuai.android.share.ShareResource.ShareDrawableRes;
import com.sankuai.android.share.ShareResource.ShareStringRes;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.shareChannel.password.PasswordShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareServiceDispatcher;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc: 分享渠道项构建与判定工具
 */
public class ShareChannelHelper {

    public static final float scaleRatio = 0.96f;
    public static boolean isReady;
    /**
     * Shared by every public method below: when PatchProxy.isSupport reports a patch for the
     * method's id, the arguments go to accessDispatch and the method body is skipped, with the
     * dispatched result returned where there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // region ====== 渠道项 ======

    public static void addVoteChannel(List<ShareItem> channelItems, ShareBaseBean shareBaseBean, String businessName, String helpUrl) {
        if (PatchProxy.isSupport(new Object[]{channelItems, shareBaseBean, businessName, helpUrl}, null, changeQuickRedirect, 4729683)) {
            PatchProxy.accessDispatch(new Object[]{channelItems, shareBaseBean, businessName, helpUrl}, null, changeQuickRedirect, 4729683);
            return;
        }
        // Every item built in this class uses the same default drawable, so items differ only by
        // share type, name and channel text.
        final int type = ShareDrawableRes.share_ic_base_share_default;
        // The title comes from ShareBgNameUtils for type 262144, the type getChannelName maps to
        // "Vote", so the bean can influence the label. Unlike the other items, this one carries
        // businessName and helpUrl and gets no channel text.
        String name = ShareBgNameUtils.getChannelTitle(shareBaseBean, 262144);
        channelItems.add(new ShareItem(262144, type, name, businessName, helpUrl));
    }

    /**
     * Runs the WeChat link check on its own thread, started at once, and returns without waiting
     * for it. checkWechatBanned makes a blocking HTTP request, so this is the path that keeps that
     * request off the caller's thread.
     */
    public static void startWechatCheckThread(final Context context, final WXMediaMessage.IMediaObject iMediaObject, final ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{context, iMediaObject, shareBaseBean}, null, changeQuickRedirect, 15594182)) {
            PatchProxy.accessDispatch(new Object[]{context, iMediaObject, shareBaseBean}, null, changeQuickRedirect, 15594182);
            return;
        }
        Thread checkWechatThread = Jarvis.newThread("share-check-wechat-thread", new Runnable() {
            @Override
            public void run() {
                checkWechatWebpage(iMediaObject, context, shareBaseBean);
            }
        });
        checkWechatThread.start();
    }

    public static String getChannelText(int index, boolean isDarkMode) {
        if (PatchProxy.isSupport(new Object[]{index, new Byte(isDarkMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10318300)) {
            return (String) PatchProxy.accessDispatch(new Object[]{index, new Byte(isDarkMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10318300);
        }
        // Guards both ends of SHARE_ICON_NAMES: index -1, or any index at or past its length,
        // yields an empty label instead of an exception.
        if (index < 0 || index >= ShareChannelConstants.SHARE_ICON_NAMES.length) {
            return "";
        }
        // Each row holds two labels: column 1 is used in dark mode and column 0 otherwise.
        return isDarkMode ? ShareChannelConstants.SHARE_ICON_NAMES[index][1] : ShareChannelConstants.SHARE_ICON_NAMES[index][0];
    }

    public static void applyBubbleConfig(ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{shareBaseBean}, null, changeQuickRedirect, 6206550)) {
            PatchProxy.accessDispatch(new Object[]{shareBaseBean}, null, changeQuickRedirect, 6206550);
            return;
        }
        if (shareBaseBean == null) {
            return;
        }
        // match is true only when the configured biz id list is non-null, non-empty and contains
        // this bean's biz id. An empty or missing list always gives false.
        List<String> blockBizIds = ShareEnvUtils.getCustomConfigBizIds();
        boolean match = blockBizIds != null && !blockBizIds.isEmpty() && blockBizIds.contains(shareBaseBean.getBizId());
        // CustomConfigMatcher is given the bean's custom config key, its biz id and the match
        // flag, and its matchedConfig is the only result read here.
        CustomConfigMatcher matcher = new CustomConfigMatcher(shareBaseBean.getCustomConfigKey(), shareBaseBean.getBizId(), match);
        PTCustomConfig ptCustomConfig = matcher.matchedConfig;
        // A bubble is written only when a config exists and passes both isValid and isBubbleValid.
        // Its channel becomes the key, so a bubble already stored for that channel is replaced.
        if (ptCustomConfig != null && ptCustomConfig.isValid() && ptCustomConfig.isBubbleValid()) {
            HashMap<String, String> bubbles = shareBaseBean.getBubbleMap();
            if (bubbles != null) {
                bubbles.put(ptCustomConfig.channel, ptCustomConfig.bubble);
            } else {
                // With no bubble map on the bean, a new one is created and set on it, so later
                // reads of getBubbleMap see this entry.
                bubbles = new HashMap<String, String>();
                bubbles.put(ptCustomConfig.channel, ptCustomConfig.bubble);
                shareBaseBean.setBubbleMap(bubbles);
            }
        }
        // 保存匹配结果
        shareBaseBean.setCustomConfigMatcher(matcher);
    }

    /**
     * 默认分享列表
     *
     * @param context     上下文参数
     * @param channelItems  当前渠道列表
     * @param isShowPoster 是否添加分享海报
     * @param isWhiteList  为 true 时只添加微信相关渠道
     */
    public static void addDefaultChannels(Context context,
                                          List<ShareItem> channelItems,
                                          boolean isShowPoster,
                                          boolean isWhiteList,
                                          ShareBaseBean shareBaseBean,
                                          String businessName,
                                          String helpUrl) {
        if (PatchProxy.isSupport(new Object[]{context, channelItems, new Byte(isShowPoster ? (byte) 1 : (byte) 0), new Byte(isWhiteList ? (byte) 1 : (byte) 0), shareBaseBean, businessName, helpUrl}, null, changeQuickRedirect, 6902760)) {
            PatchProxy.accessDispatch(new Object[]{context, channelItems, new Byte(isShowPoster ? (byte) 1 : (byte) 0), new Byte(isWhiteList ? (byte) 1 : (byte) 0), shareBaseBean, businessName, helpUrl}, null, changeQuickRedirect, 6902760);
            return;
        }
        // With a null context nothing is added, because every channel name below is read from
        // string resources through the context.
        if (context == null) {
            return;
        }
        boolean isDarkMode = ShareEnvUtils.isDarkMode();

        //微信
        final int type = ShareDrawableRes.share_ic_base_share_default;
        String name = context.getString(ShareStringRes.share_channel_weixin_friend);
        // Items are appended in a fixed order: WeChat friend, mini program and timeline first. The
        // index passed to getChannelText picks that channel's row in SHARE_ICON_NAMES, and it does
        // not follow the order of the items.
        channelItems.add(new ShareItem(128, type, name).setChannelText(getChannelText(0, isDarkMode)));
        //微信小程序
        name = context.getString(ShareStringRes.share_channel_weixin_mini_program);
        channelItems.add(new ShareItem(131072, type, name).setChannelText(getChannelText(2, isDarkMode)));

        channelItems.add(new ShareItem(256,
                type,
                context.getString(ShareStringRes.share_channel_weixin_circle)).setChannelText(getChannelText(1, isDarkMode)));
        // In whitelist mode only the three WeChat items above are added. Otherwise the rest follow
        // in this order: QQ, Qzone, the 32768 item, vote, copy link, copy password, poster (only
        // when isShowPoster), feedback, report and more.
        if (!isWhiteList) {
            // QQ 分享
            channelItems.add(new ShareItem(512,
                    type, context.getString(ShareStringRes.share_channel_qq)).setChannelText(getChannelText(3, isDarkMode)));
            // QQ 空间分享
            channelItems.add(new ShareItem(2,
                    type, context.getString(ShareStringRes.share_channel_qzone)).setChannelText(getChannelText(4, isDarkMode)));
            // 小米汽车
            channelItems.add(new ShareItem(32768,
                    type, context.getString(ShareStringRes.share_channel_micar)).setChannelText(getChannelText(9, isDarkMode)));
            // 票选
            addVoteChannel(channelItems, shareBaseBean, businessName, helpUrl);
            // 复制链接
            channelItems.add(new ShareItem(2048,
                    type,
                    context.getString(ShareStringRes.share_channel_copy_url)).setChannelText(getChannelText(7, isDarkMode)));
            // 复制口令
            channelItems.add(new ShareItem(4096,
                    type,
                    context.getString(ShareStringRes.share_channel_copy_password)).setChannelText(getChannelText(11, isDarkMode)));
            // 生成海报
            if (isShowPoster) {
                channelItems.add(new ShareItem(8192, type, context.getString(ShareStringRes.share_channel_generate_poster)).setChannelText(getChannelText(5, isDarkMode)));
            }
            // 吐槽
            channelItems.add(new ShareItem(16384,
                    type,
                    context.getString(ShareStringRes.share_channel_feedback)).setChannelText(getChannelText(8, isDarkMode)));

            // Report (65536) is added without any flag here, while buildChannelList adds it only
            // when isShowReport is true.
            channelItems.add(new ShareItem(65536,
                    type,
                    context.getString(ShareStringRes.share_channel_report)).setChannelText(getChannelText(12, isDarkMode)));
            // 更多分享
            channelItems.add(new ShareItem(1024,
                    type, context.getString(ShareStringRes.share_channel_more)).setChannelText(getChannelText(10, isDarkMode)));
        }
    }

    @NonNull
    public static List<ShareItem> buildChannelList(Context context, String shareWays, boolean isShowReport) {
        if (PatchProxy.isSupport(new Object[]{context, shareWays, new Byte(isShowReport ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 737314)) {
            return (List<ShareItem>) PatchProxy.accessDispatch(new Object[]{context, shareWays, new Byte(isShowReport ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 737314);
        }
        // The result is a CopyOnWriteArrayList, so it can be iterated while other code adds to or
        // removes from it. With a null context the empty list is returned.
        List<ShareItem> channelItems = new CopyOnWriteArrayList<>();
        if (context == null) {
            return channelItems;
        }
        // shareWays is expected to be a JSON array of channel key strings. If parsing returns
        // null, channelKeys stays empty and the method returns an empty list.
        JsonArray params = ShareEnvUtils.parseJsonArray(shareWays);
        List<String> channelKeys = new ArrayList<>();
        if (params != null) {
            for (JsonElement element : params) {
                channelKeys.add(element.getAsString());
            }
        }
        boolean isDarkMode = ShareEnvUtils.isDarkMode();

        //微信
        if (channelKeys.contains("wx")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            String name = context.getString(ShareStringRes.share_channel_weixin_friend);
            channelItems.add(new ShareItem(128, type, name).setChannelText(getChannelText(0, isDarkMode)));
        }
        //微信小程序
        if (channelKeys.contains("wxminiprogram")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            String name = context.getString(ShareStringRes.share_channel_weixin_mini_program);
            channelItems.add(new ShareItem(131072, type, name).setChannelText(getChannelText(2, isDarkMode)));
        }
        //朋友圈
        if (channelKeys.contains("pyq")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(256,
                    type,
                    context.getString(ShareStringRes.share_channel_weixin_circle)).setChannelText(getChannelText(1, isDarkMode)));
        }
        // QQ 分享
        if (channelKeys.contains("qq")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(512,
                    type, context.getString(ShareStringRes.share_channel_qq)).setChannelText(getChannelText(3, isDarkMode)));
        }
        // QQ 空间分享
        if (channelKeys.contains("qqzone")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(2,
                    type, context.getString(ShareStringRes.share_channel_qzone)).setChannelText(getChannelText(4, isDarkMode)));
        }
        // 小米汽车
        if (channelKeys.contains("xiaomicar")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(32768,
                    type, context.getString(ShareStringRes.share_channel_micar)).setChannelText(getChannelText(9, isDarkMode)));
        }
        // 复制链接
        if (channelKeys.contains("copy")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(2048,
                    type,
                    context.getString(ShareStringRes.share_channel_copy_url)).setChannelText(getChannelText(7, isDarkMode)));
        }
        // 复制口令
        if (channelKeys.contains("password")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(4096,
                    type,
                    context.getString(ShareStringRes.share_channel_copy_password)).setChannelText(getChannelText(11, isDarkMode)));
        }
        // 吐槽
        if (channelKeys.contains("feedback")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(16384,
                    type,
                    context.getString(ShareStringRes.share_channel_feedback)).setChannelText(getChannelText(8, isDarkMode)));
        }
        // 更多分享
        if (channelKeys.contains("more")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(1024,
                    type, context.getString(ShareStringRes.share_channel_more)).setChannelText(getChannelText(10, isDarkMode)));
        }
        // 投诉
        if (isShowReport && channelKeys.contains("report")) {
            final int type = ShareDrawableRes.share_ic_base_share_default;
            channelItems.add(new ShareItem(65536,
                    type,
                    context.getString(ShareStringRes.share_channel_report)).setChannelText(getChannelText(12, isDarkMode)));
        }

        return channelItems;
    }

    // endregion ====== 渠道项 ======

    // region ====== 客户端与有效性 ======

    public static boolean checkClientInstalled(Activity activity, ShareItem item, int channal) {
        if (PatchProxy.isSupport(new Object[]{activity, item, channal}, null, changeQuickRedirect, 15187684)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, item, channal}, null, changeQuickRedirect, 15187684);
        }
        // A missing activity or item returns true, the same result as a missing client, without
        // showing a toast.
        if (activity == null || item == null) {
            return true;
        }

        //微信友 朋友圈检测是否安装微信
        if ((channal == 128 ||
                channal == 256) && !AppInstallUtils.isWeChatInstalled(activity)) {
            ShareDialog.showToast(activity, "未安装微信客户端");
            return true;
        }

        //QQ 空间检测是否安装QQ
        if ((channal == 512 ||
                channal == 2) && !AppInstallUtils.isQQInstalled(activity)) {
            ShareDialog.showToast(activity, "未安装QQ客户端");
            return true;
        }

        return false;
    }

    // endregion ====== 客户端与有效性 ======

    // region ====== 微信链接校验 ======

    /**
     * 分享网页到微信时，检查链接是否被微信拦截
     */
    public static void checkWechatWebpage(WXMediaMessage.IMediaObject iMediaObject, Context context, ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{iMediaObject, context, shareBaseBean}, null, changeQuickRedirect, 1613952)) {
            PatchProxy.accessDispatch(new Object[]{iMediaObject, context, shareBaseBean}, null, changeQuickRedirect, 1613952);
            return;
        }
        // Only web page objects are checked, and only while the environment switch is on. This
        // runs synchronously, so calling it directly puts the network request on the caller's
        // thread.
        if (!(iMediaObject instanceof WXWebpageObject)) return;
        if (!ShareEnvUtils.isWechatCheckEnabled()) return;

        checkWechatBanned(context, shareBaseBean);
    }

    /**
     * 请求微信跳转接口，链接被重定向到其他地址时上报
     */
    public static void checkWechatBanned(Context context, ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{context, shareBaseBean}, null, changeQuickRedirect, 16748547)) {
            PatchProxy.accessDispatch(new Object[]{context, shareBaseBean}, null, changeQuickRedirect, 16748547);
            return;
        }
        // A null bean or an empty URL ends the check before any connection is opened.
        String oriUrl = shareBaseBean != null ? shareBaseBean.getUrl() : "";
        if (TextUtils.isEmpty(oriUrl)) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            // The original link is URI-encoded into the query so that its own ? and & characters
            // stay inside the url parameter.
            String checkUrl = "https://mp.weixinbridge.com/mp/wapredirect?url=" + Uri.encode(oriUrl);
            URL url = new URL(checkUrl);
            conn = (HttpURLConnection) UrlConnectionHelper.wrapConnection(url.openConnection());
            // Redirects are not followed so that the 302 status and its Location header can be
            // read directly. Following them would hide the target.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("GET");
            conn.connect();
            int code = conn.getResponseCode();
            // Only a 302 is examined. Any other status, including 200 or 301, ends the check with
            // no report.
            if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField("location");
                //location为空，或者重定向地址与url不同时才上报
                if (!TextUtils.equals(location, oriUrl)) {
                    Map<String, Object> extras = new HashMap<>();
                    String realAddress = "";
                    Uri uri = Uri.parse(oriUrl);
                    if (uri != null) {
                        realAddress = uri.getHost() + uri.getPath();
                    }
                    extras.put("url", oriUrl);
                    extras.put("address", realAddress);
                    // 上报业务BID
                    extras.put("bu_name", ActivityUtils.getBuName(context, shareBaseBean));
                    extras.put("cid", ActivityUtils.getCid(shareBaseBean));
                    SkyeyeManager.reportEvent("biz_share", "share_wechat_org_perception", "share_wechat_org_perception_banned", "分享链接被微信封禁", extras);
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // endregion ====== 微信链接校验 ======

    // region ====== 路由分发 ======

    public static void shareBitmapToChannel(Activity activity, ShareHandler.ShareChannel channel, Bitmap mBitmap, ShareCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, channel, mBitmap, callback}, null, changeQuickRedirect, 13195783)) {
            PatchProxy.accessDispatch(new Object[]{activity, channel, mBitmap, callback}, null, changeQuickRedirect, 13195783);
            return;
        }
        // The four WeChat and QQ channels get a bean built only for the image, with both
        // constructor strings empty, which is sent through the password-callback path. Sina Weibo
        // is reported as failed. Any other channel does nothing, and the callback is never called.
        if (channel == ShareHandler.ShareChannel.WEIXIN_FRIEDN
                || channel == ShareHandler.ShareChannel.WEIXIN_CIRCLE
                || channel == ShareHandler.ShareChannel.QQ
                || channel == ShareHandler.ShareChannel.QZONE) {
            ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
            shareBaseBean.setShareImage(DisplayUtils.toShareImage(activity, mBitmap));
            shareBaseBean.setImageShare(true);
            shareWithPasswordCallback(activity, channel, shareBaseBean, callback);
        } else if (channel == ShareHandler.ShareChannel.SINA_WEIBO) {
            ShareResultHandler.handleFailed(channel, callback, null);
        }
    }

    /**
     * 带回调
     */
    public static void shareWithPasswordCallback(Activity activity, ShareHandler.ShareChannel channel, ShareBaseBean shareBaseBean, ShareCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, channel, shareBaseBean, callback}, null, changeQuickRedirect, 4254243)) {
            PatchProxy.accessDispatch(new Object[]{activity, channel, shareBaseBean, callback}, null, changeQuickRedirect, 4254243);
            return;
        }
        // ShareLauncher.prepare runs before dispatch. The dispatcher then gets a
        // PasswordShareChannel built around the caller's callback, never the original callback
        // itself.
        ShareLauncher.prepare();
        callback = new PasswordShareChannel(activity, callback);
        dispatchShare(activity, channel, shareBaseBean, callback);
    }

    @Deprecated
    public static void shareInContext(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBaseBean, ShareCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, channel, shareBaseBean, callback}, null, changeQuickRedirect, 5207243)) {
            PatchProxy.accessDispatch(new Object[]{context, channel, shareBaseBean, callback}, null, changeQuickRedirect, 5207243);
            return;
        }
        // Only an Activity gets the prepare step and the PasswordShareChannel wrapper. Any other
        // context goes straight to dispatchShare with the caller's callback unchanged.
        if (context instanceof Activity) {
            shareWithPasswordCallback((Activity) context, channel, shareBaseBean, callback);
        } else {
            dispatchShare(context, channel, shareBaseBean, callback);
        }
    }

    public static ShareHandler dispatchShare(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBaseBean, ShareCallback shareCallback) {
        if (PatchProxy.isSupport(new Object[]{context, channel, shareBaseBean, shareCallback}, null, changeQuickRedirect, 445182)) {
            return (ShareHandler) PatchProxy.accessDispatch(new Object[]{context, channel, shareBaseBean, shareCallback}, null, changeQuickRedirect, 445182);
        }
        // shareChannel is never assigned, so this method returns null on every path, and callers
        // get no handler back.
        ShareHandler shareChannel = null;
        // Sina Weibo never reaches the dispatcher: its failure is reported at once through
        // ShareResultHandler. Every other channel, null included, is passed to
        // ShareServiceDispatcher.
        if (channel == ShareHandler.ShareChannel.SINA_WEIBO) {
            ShareResultHandler.handleFailed(channel, shareCallback, null);
        } else {
            ShareServiceDispatcher.dispatch(context, channel, shareBaseBean, shareCallback);
        }
        return shareChannel;
    }

    // endregion ====== 路由分发 ======

    // region ====== 渠道编码/名称 ======

    public static String getChannelKey(@Nullable ShareBaseBean shareBaseBean, int shareType) {
        if (PatchProxy.isSupport(new Object[]{shareBaseBean, shareType}, null, changeQuickRedirect, 6687346)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shareBaseBean, shareType}, null, changeQuickRedirect, 6687346);
        }
        // The vote type 262144 takes its key from the bean when a bean is given. With a null bean,
        // or for any other type, the key comes from getChannelName, so a null bean with 262144
        // gives "Vote".
        if (shareBaseBean != null && shareType == 262144) {
            return shareBaseBean.getVoteChannelKey();
        }

        return getChannelName(shareType);
    }

    public static String getChannelName(int shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, null, changeQuickRedirect, 935461)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shareType}, null, changeQuickRedirect, 935461);
        }
        // Types with no case return the empty string, for example 131072 (mini program), 32768,
        // 16384 and 65536, which the list builders above do create.
        String channelName = "";
        switch (shareType) {
            case 256:
                channelName = "WeixinTimeline";
                break;
            case 128:
                channelName = "WeixinFriends";
                break;
            case 512:
                channelName = "QQ";
                break;
            case 2:
                channelName = "Qzone";
                break;
            case 4096:
                channelName = "Password";
                break;
            case 2048:
                channelName = "Copy";
                break;
            case 32:
                channelName = "sms";
                break;
            case 8192:
                channelName = "Poster";
                break;
            case 1024:
                channelName = "More";
                break;
            case 262144:
                channelName = "Vote";
                break;
            default:
                break;
        }
        return channelName;
    }

    // endregion ====== 渠道编码/名称 ======
}
