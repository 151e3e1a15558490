/*
 * Exposes a share API that turns an MTShareParam into a ShareBaseBean and hands it to one of three
 * targets: a share library channel handler through ShareChannelHelper.dispatchShare, a
 * ShareByWeixin instance, or an in-app share activity launched by Intent. share wraps the
 * MsiContext in an ApiCallContext and calls dispatchShare, which clears hasLocalImage and branches
 * on the param's numeric type into per-type methods that validate, build beans and route by
 * channel name. Results come back three ways: through a ShareCallbackAdapter, through an inline
 * ShareResultCallback, or through a listener that registerShareListener files under this
 * instance's hashCode string. Two pieces of state are shared across calls. hasLocalImage is per
 * instance; shareImage sets it and the bean builders read it. lastListenerCode is static and
 * decides which registered listener still reports results. Link shares run in two steps: a
 * PASSWORD dispatch yields a password, and that text is then shared.
 */
package com.meituan.msi.addapter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.ShareActivityListener;
import com.sankuai.android.share.interfaces.ShareMessageCallbackAdapter;
import com.sankuai.android.share.interfaces.ShareResultCallback;
import com.sankuai.android.share.util.ActivityUtils;
import com.sankuai.android.share.util.ShareChannelHelper;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Implements IShare; a single instance can serve successive calls because dispatchShare clears
 * hasLocalImage at the start of each one.
 */
public class IMTShare implements IShare {

    /**
     * Key looked up in the call's params by onChannelSelected, and reused as the key of the inner
     * data on the broadcast event it dispatches.
     */
    public static final String TASK_ID_KEY = "taskId";
    /**
     * Set to true only by shareImage, after it swaps imageUrl for a file-provider path. Copied
     * into beans by buildShareBean, shareDefault, shareToQqDirect and shareViaWeixin, so it
     * applies only to the share in progress.
     */
    public boolean hasLocalImage;

    public static final int CHANNEL_TYPE_TIMELINE = 0;
    public static final int CHANNEL_TYPE_QZONE = 1;
    public static final int CHANNEL_TYPE_SESSION = 2;
    public static final int CHANNEL_TYPE_QQ = 3;
    /**
     * Returned by toShareFlag for empty or unknown names; shareToMultipleChannels skips it because
     * -1 has every bit set and would swamp the OR'ed mask.
     */
    public static final int NO_CHANNEL = -1;
    public static final int CHANNEL_TYPE_COPY = 5;
    public static final int CHANNEL_FLAG_QZONE = 1;
    public static final int CHANNEL_TYPE_MORE = 6;
    public static final int FLAG_TIMELINE = 2;
    public static final int CHANNEL_TYPE_EXTRA_7 = 7;
    public static final int CHANNEL_TYPE_EXTRA_3 = 3;
    public static final int CHANNEL_TYPE_EXTRA_8 = 8;
    public static final int CHANNEL_TYPE_EXTRA_4 = 4;
    /**
     * Channel names accepted in MTShareParam.channel and channels, matched case-sensitively by the
     * string switches in toShareChannel, toShareFlag and shareImage.
     */
    public static final String CHANNEL_WX_TIMELINE = "WXTimeline";
    public static final int FLAG_COPY = 5;
    public static final String CHANNEL_WX_SCENE_SESSION = "WXSceneSession";
    public static final int FLAG_MORE = 6;
    public static final String CHANNEL_QQ_NAME = "QQ";
    public static final int FLAG_WX_FRIEND = 7;
    public static final String CHANNEL_QZONE_NAME = "QQZone";
    public static final int FLAG_QQ = 8;
    public static final String CHANNEL_COPY_NAME = "Copy";
    public static final int FLAG_QZONE_EXTRA = 9;
    public static final String CHANNEL_MORE_NAME = "More";
    public static final int CHANNEL_TYPE_EXTRA_10 = 10;
    public static final String CHANNEL_WX_FRIEND_NAME = "WXFriend";
    public static final int CHANNEL_TYPE_EXTRA_11 = 11;
    public static final int CHANNEL_TYPE_EXTRA_12 = 12;
    public static final int CHANNEL_TYPE_EXTRA_13 = 13;
    public static final int CHANNEL_TYPE_EXTRA_14 = 14;

    /**
     * Codes passed to ApiError.getError or ApiError.getShareError when an error is notified.
     */
    public static final int SHARE_NOT_SUPPORTED = 10015;
    public static final int UNSUPPORTED_TEMPLATE_TYPE = 20025;
    public static final int SHARE_ERROR_10024 = 10024;
    public static final int SHARE_ERROR_10022 = 10022;
    public static final int PARAM_ERROR = 20029;
    public static final int SHARE_CHANNEL_UNAVAILABLE = 10013;
    public static final int SHARE_ERROR_10020 = 10020;
    public static final int PASSWORD_EMPTY_ERROR = 20010;
    public static final int SHARE_CANCELLED = 10017;
    public static final int PASSWORD_CHANNEL_ERROR = 20011;
    public static final int SHARE_CANCEL_ERROR = 10016;
    public static final int PASSWORD_CREATE_ERROR = 20010;
    public static final int SHARE_ERROR_10019 = 10019;
    public static final int SHARE_ERROR_10018 = 10018;
    public static final int FILE_PROVIDER_MISSING = 20012;
    /**
     * Subtractions fold to compile-time constants: PARAM_CHANNEL_MISSING and PARAM_TITLE_MISSING
     * are 20031, PARAM_URL_MISSING is 20030, FILE_NOT_FOUND is 20003, INVALID_CHANNEL is 20023,
     * INVALID_SHARE_TYPE is 20014 and APP_ID_MISSING is 20029.
     */
    public static final int PARAM_CHANNEL_MISSING = 20032 - 1;
    public static final int PARAM_URL_MISSING = 20031 - 1;
    public static final int SHARE_ERROR_10021 = 10021;
    public static final int FILE_NOT_FOUND = 20004 - 1;
    public static final int SHARE_FAILED = 20001;
    public static final int INVALID_CHANNEL = 20024 - 1;
    public static final int PARAM_TITLE_MISSING = 20032 - 1;
    public static final int INVALID_SHARE_TYPE = 20015 - 1;
    public static final int APP_ID_MISSING = 20030 - 1;

    /**
     * Static field handed to every PatchProxy.isSupport check. Each method first asks PatchProxy
     * whether a dispatch exists for its numeric id; if one does, it returns whatever
     * accessDispatch yields and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs the same PatchProxy guard; otherwise hasLocalImage starts out false.
     */
    public IMTShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2292243)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2292243);
            return;
        }
        hasLocalImage = false;
    }

    /**
     * Identity hash of the callback given to the most recent registerShareListener call. Because
     * the field is static it is shared by all instances, and each listener compares against it to
     * drop events meant for an older callback.
     */
    public static int lastListenerCode;

    /**
     * Copies a view's drawing cache into a new Bitmap. Returns null for a null view, for an empty
     * cache, or when the copy runs out of memory.
     */
    public static Bitmap captureViewBitmap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 10985430)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 10985430);
        }
        Bitmap bitmap = null;
        if (null == view) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        try {
            Bitmap decorCache = view.getDrawingCache();
            if (decorCache != null) {
                // A copy is needed because the cache bitmap is destroyed in the finally block;
                // returning it directly would hand back a recycled bitmap.
                bitmap = Bitmap.createBitmap(decorCache);
            }
        } catch (OutOfMemoryError e) {
            //ignore
        } finally {
            // Runs even when the copy throws, so the view's drawing-cache state is restored and
            // its cache memory released on every path.
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * 分享到指定的渠道
     */
    public final void shareToChannelName(ApiCallContext apiCallContext,
                                    MTShareParam mtShareParam, ApiCallback callback, String channel) {

        // Routes one named channel. WXSceneSession goes to shareByWeixinFriend, a name
        // toShareChannel does not know goes to shareGeneric, QQ and QZone go through
        // shareWithBean, and any other channel is dispatched directly.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback, channel}, this, changeQuickRedirect, 12997745)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback, channel}, this, changeQuickRedirect, 12997745);
            return;
        }

        // Checked before toShareChannel so that WXSceneSession goes to ShareByWeixin with a bean
        // that carries imageUrl in its constructor. It does not take the ShareChannelHelper route
        // that WXFriend gets.
        if (TextUtils.equals(channel, CHANNEL_WX_SCENE_SESSION)) {
            shareByWeixinFriend(apiCallContext, mtShareParam, callback);
            return;
        }

        ShareHandler.ShareChannel shareChannel = toShareChannel(channel);
        if (shareChannel == null) {
            shareGeneric(apiCallContext, mtShareParam, callback);
            return;
        }

        // innerImageUrl is false on this path, unlike shareWithChannel, which builds its bean with
        // true.
        ShareBaseBean shareBean = buildShareBean(mtShareParam, false);

        // QQ and QZone need the Tencent support check in shareWithBean, which also sends an empty
        // result right after dispatching; other channels skip both.
        if (isQqChannel(shareChannel)) {
            shareWithBean(apiCallContext, mtShareParam, shareBean, callback, shareChannel);
        } else {
            ShareChannelHelper.dispatchShare(MsiEnvironment.getContext(), shareChannel, shareBean, new ShareCallbackAdapter(callback, mtShareParam, apiCallContext));
        }
    }


    /**
     * Builds a bean from title, content, url and imageUrl, plus cid and extraParameters, and
     * shares it on WEIXIN_FRIEDN with the environment context; the outcome reaches the callback
     * through ShareCallbackAdapter.
     */
    public final void shareByWeixinFriend(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 15254387)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 15254387);
            return;
        }
        ShareBaseBean shareMiniProgramBean = new ShareBaseBean(mtShareParam.title, mtShareParam.content, mtShareParam.url, mtShareParam.imageUrl);
        shareMiniProgramBean.setCid(mtShareParam.cid);

        if (mtShareParam.extraParameters != null) {
            // extraParameters is passed on as its toString text; when it is null the bean's value
            // is left unset. Every bean builder in this class repeats the same pattern.
            shareMiniProgramBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }

        new ShareByWeixin(MsiEnvironment.getContext(), ShareHandler.ShareChannel.WEIXIN_FRIEDN).share(shareMiniProgramBean, new ShareCallbackAdapter
                (callback, mtShareParam, apiCallContext));
    }


    @Override
    @MsiApiDefaultImpl
    public void share(@NonNull MTShareParam param, @NonNull final MsiContext context) {

        // The context must be an MsiContextImpl, or the cast below throws ClassCastException. The
        // ApiCallback built here adapts every route's result back onto that context.
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 10453427)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 10453427);
            return;
        }

        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        dispatchShare(apiCallContext, param, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Only an MTShareResponse, which is the password result, is forwarded as the
                // payload. Any other object, including the null that the share listeners pass,
                // becomes onSuccess(null).
                if (obj instanceof MTShareResponse) {
                    context.onSuccess(obj);
                } else {
                    context.onSuccess(null);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                context.onError(code, msg);
            }
        });
    }

    public final void shareImage(ApiCallContext apiCallContext,
                            MTShareParam mtShareParam, ApiCallback callback) {
        // Handles type 2. It checks that imageUrl is present and a file provider exists, resolves
        // local paths, then routes by channel. Channel routing here differs from shareGeneric in
        // which Weixin and QQ helpers it uses.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 8578811)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 8578811);
            return;
        }

        // An empty imageUrl fails at once with PARAM_URL_MISSING (20030); nothing below can run
        // without an image.
        if (TextUtils.isEmpty(mtShareParam.imageUrl)) {
            apiCallContext.notifyError(500, "url should not be null!", ApiError.getError(PARAM_URL_MISSING));
            return;
        }

        // Only non-network URLs need the provider; http and https images are passed through
        // unchanged.
        if (URLUtil.isNetworkUrl(mtShareParam.imageUrl) == false && apiCallContext.getFileProvider() == null) {
            apiCallContext.notifyError(500, "failed to get FileProvider!", ApiError.getError(FILE_PROVIDER_MISSING));
            return;
        }

        // Any non-network URL, or one starting with the file separator, is swapped for the
        // provider's resolved path, and hasLocalImage is set for this share so that the beans
        // built for it mark the image as local.
        if (!URLUtil.isNetworkUrl(mtShareParam.imageUrl) || mtShareParam.imageUrl.startsWith(File.separator)) {
            String localPath = apiCallContext.getFileProvider().getFilePath(mtShareParam.imageUrl);
            hasLocalImage = true;
            mtShareParam.imageUrl = localPath;
        }

        List<String> channels = mtShareParam.channels;
        String channelStr = "";
        // Two or more channels all go to the share activity. For example, ["QQ", "Copy"] gives
        // flags 512 | 2048 = 2560. The bean is built only after the local-path step, so it sees
        // the updated imageUrl and hasLocalImage.
        if (channels != null && channels.size() > 1) {
            shareToMultipleChannels(apiCallContext, buildShareBean(mtShareParam, true), channels, callback);
        } else {

            // A single-element list takes precedence over the channel field; a null or empty list
            // falls back to mtShareParam.channel.
            if (channels != null && !channels.isEmpty()) {
                channelStr = channels.get(0);
            } else {
                channelStr = mtShareParam.channel;
            }

            // With no channel at all, the share activity is opened through shareDefault, which
            // carries the image.
            if (TextUtils.isEmpty(channelStr)) {
                shareDefault(apiCallContext, mtShareParam, callback);
                return;
            }

            // A switch on a null String would throw, which the isEmpty return above rules out.
            // Names other than these four are converted by toShareChannel, for example Copy to
            // COPY and WXFriend to WEIXIN_FRIEDN.
            switch (channelStr) {
                case CHANNEL_WX_TIMELINE:
                    shareViaWeixin(apiCallContext, mtShareParam, callback, ShareHandler.ShareChannel.WEIXIN_CIRCLE);
                    break;
                case CHANNEL_QQ_NAME:
                    shareToQq(apiCallContext, mtShareParam, callback, ShareHandler.ShareChannel.QQ);
                    break;
                case CHANNEL_QZONE_NAME:
                    shareToQq(apiCallContext, mtShareParam, callback, ShareHandler.ShareChannel.QZONE);
                    break;
                case CHANNEL_WX_SCENE_SESSION:
                    shareViaWeixin(apiCallContext, mtShareParam, callback, ShareHandler.ShareChannel.WEIXIN_FRIEDN);
                    break;
                default:
                    shareWithChannel(apiCallContext, mtShareParam, callback, toShareChannel(channelStr));
                    break;
            }
        }

    }

    public final void shareLocalImage(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Handles type 1. checkShareParams must run first because it fills localImage and may fill
        // appId, both of which the mini-program bean and setImageBitmap read.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 5724873)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 5724873);
            return;
        }
        if (!checkShareParams(apiCallContext, mtShareParam, callback)) {
            return;
        }

        // Can rewrite mtShareParam.url and decrement shareTemplate; see buildMiniProgramShareBean.
        ShareBaseBean miniProgramShareBean = buildMiniProgramShareBean(mtShareParam);
        ShareByWeixin shareByWeixin = new ShareByWeixin(getShareContext(apiCallContext),
                ShareHandler.ShareChannel.WEIXIN_FRIEDN);
        // localImage can be null here, because prepareImage returns true even when the screen
        // capture yields null.
        shareByWeixin.setImageBitmap(mtShareParam.localImage);
        shareByWeixin.share(miniProgramShareBean, new ShareCallbackAdapter(callback, mtShareParam, apiCallContext));
    }

    public final void shareWithChannel(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback,
                                  ShareHandler.ShareChannel shareChannel) {
        // Dispatches a bean with innerImageUrl set to true through ShareChannelHelper, with no
        // Tencent support check and no immediate result.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback, shareChannel}, this, changeQuickRedirect, 3430377)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback, shareChannel}, this, changeQuickRedirect, 3430377);
            return;
        }
        ShareBaseBean shareBaseBean = buildShareBean(mtShareParam, true);
        ShareChannelHelper.dispatchShare(MsiEnvironment.getContext(), shareChannel, shareBaseBean, new ShareCallbackAdapter(callback, mtShareParam, apiCallContext));
    }

    public final void shareLink(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Handles type 3. Title and url are required. With a channels list it goes straight to
        // createPassword; otherwise a channel is required, and shareWithPassword limits it to
        // Weixin friend names.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 11917610)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 11917610);
            return;
        }
        if (TextUtils.isEmpty(mtShareParam.title)) {
            apiCallContext.notifyError(500,
                    "param title must not be null!", ApiError.getError(PARAM_TITLE_MISSING));
            return;
        }

        if (TextUtils.isEmpty(mtShareParam.url)) {
            apiCallContext.notifyError(500,
                    "param url must not be null!", ApiError.getError(PARAM_URL_MISSING));
            return;
        }

        List<String> channels = mtShareParam.channels;
        // A non-empty list skips the WXFriend-only rule; the list is used after the password
        // exists, by shareToChannelList.
        if (channels != null && !channels.isEmpty()) {
            createPassword(apiCallContext, mtShareParam, callback, channels);
        } else {
            if (TextUtils.isEmpty(mtShareParam.channel)) {
                apiCallContext.notifyError(500,
                        "param channel must not be null!", ApiError.getError(PARAM_TITLE_MISSING));
                return;
            }
            shareWithPassword(apiCallContext, mtShareParam, callback);
        }
    }

    public final void shareWithPassword(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Accepts only WXSceneSession or WXFriend. It passes null channels, so once the password
        // is created, shareToChannelList takes its Weixin-friend branch and the response carries
        // the password.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 7690047)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 7690047);
            return;
        }
        if (!TextUtils.equals(mtShareParam.channel, CHANNEL_WX_SCENE_SESSION) &&
                !TextUtils.equals(mtShareParam.channel, CHANNEL_WX_FRIEND_NAME)) {
            apiCallContext.notifyError(500,
                    "PasswordShare only supported WXFriend channel!", ApiError.getError(PASSWORD_CHANNEL_ERROR));
            return;
        }
        createPassword(apiCallContext, mtShareParam, callback, null);
    }

    public final void sharePoster(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Handles type 7. posterConfig must be non-null, because its fields are read directly.
        // Unlike types 1 and 6, it does not run checkShareParams, so appId is not filled in from
        // app info.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 4987801)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 4987801);
            return;
        }

        SharePosterConfig posterConfig = mtShareParam.posterConfig;
        // Built before the poster fields are set, so its default url and decremented shareTemplate
        // apply to the poster share too.
        ShareBaseBean shareBaseBean = buildMiniProgramShareBean(mtShareParam);
        shareBaseBean.setWxTimelineTitle(mtShareParam.wxTimeLineTitle);
        shareBaseBean.setShowPoster(true);
        shareBaseBean.setShowQrCode(posterConfig.showQrCode);
        // 设置海报
        PosterConfig poster = new PosterConfig();
        poster.setPosterTitle(posterConfig.posterTitle);
        poster.setPosterMainTitle(posterConfig.mainTitle);
        poster.setPosterImageString(posterConfig.imageUrl);
        poster.setLogoImageUrl(posterConfig.logoImageUrl);
        poster.setQrCodeDesc(posterConfig.qrCodeDesc);
        poster.setQrCodeJumpUrl(posterConfig.qrCodeJumpUrl);
        poster.setHidePosterMainTitle(posterConfig.isHideMainTitie);
        poster.setCustomPoster(posterConfig.customPoster);
        poster.setDirectPoster(posterConfig.directPoster);
        shareBaseBean.setPosterConfig(poster);
        // Opens the share activity with requestCode -1; the outcome arrives through the listener
        // that shareWithIntent registers.
        shareWithIntent(apiCallContext, callback, shareBaseBean);
    }

    public final void shareToQq(ApiCallContext apiCallContext, MTShareParam mtShareParam,
                           ApiCallback callback, ShareHandler.ShareChannel shareChannel) {
        // When GrayscaleManager reports this key as on, it shares through the channel handler
        // after a Tencent support check. Otherwise it uses shareViaWeixin, which builds
        // ShareByWeixin with the QQ or QZONE channel.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback, shareChannel}, this, changeQuickRedirect, 14663751)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback, shareChannel}, this, changeQuickRedirect, 14663751);
            return;
        }
        if (GrayscaleManager.isGrayscale("1217400_83060344_share_to_qq")) {
            shareToQqDirect(apiCallContext, mtShareParam, callback, shareChannel);
        } else {
            shareViaWeixin(apiCallContext, mtShareParam, callback, shareChannel);
        }
    }

    public void shareToQqDirect(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback,
                                   ShareHandler.ShareChannel shareChannel) {
        // Sends an image-only bean with empty title and content after checking that QQ or QZone
        // can receive shares.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback, shareChannel}, this, changeQuickRedirect, 4549366)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback, shareChannel}, this, changeQuickRedirect, 4549366);
            return;
        }
        // On failure checkChannelAvailable has already notified SHARE_NOT_SUPPORTED, so a plain
        // return is enough.
        if (!checkChannelAvailable(apiCallContext, shareChannel)) {
            return;
        }

        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");

        shareBaseBean.setLocalImage(hasLocalImage);
        shareBaseBean.setInnerImageUrl(true);
        shareBaseBean.setImageUrl(mtShareParam.imageUrl);

        if (mtShareParam.extraParameters != null) {
            shareBaseBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }

        ShareChannelHelper.dispatchShare(apiCallContext.getContext(), shareChannel, shareBaseBean, new ShareCallbackAdapter(callback, mtShareParam, apiCallContext));
        // sendResult runs as soon as dispatchShare returns, without waiting for the
        // ShareCallbackAdapter outcome.
        apiCallContext.sendResult("");
    }

    public void shareWithBean(ApiCallContext apiCallContext, MTShareParam mtShareParam,
                                 ShareBaseBean shareBaseBean, ApiCallback callback, ShareHandler.ShareChannel shareChannel) {
        // Dispatches an already built bean after the Tencent support check, then sends an empty
        // result right away, as shareToQqDirect does.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, shareBaseBean, callback, shareChannel}, this, changeQuickRedirect, 14543655)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, shareBaseBean, callback, shareChannel}, this, changeQuickRedirect, 14543655);
            return;
        }
        if (!checkChannelAvailable(apiCallContext, shareChannel)) {
            return;
        }
        ShareChannelHelper.dispatchShare(apiCallContext.getContext(), shareChannel, shareBaseBean, new ShareCallbackAdapter(callback, mtShareParam, apiCallContext));
        apiCallContext.sendResult("");
    }

    public final void shareToChannels(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Handles type 5. More than one channel opens the share activity with a bean whose
        // innerImageUrl is false; exactly one goes to shareToSingleChannel; null or empty goes to
        // shareFallback.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 9410525)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 9410525);
            return;
        }

        ShareBaseBean shareBaseBean;
        List<String> channels = mtShareParam.channels;
        if (channels != null && channels.size() > 1) {
            shareBaseBean = buildShareBean(mtShareParam, false);
            shareToMultipleChannels(apiCallContext, shareBaseBean, channels, callback);
        } else if (channels != null && channels.size() == 1) {
            shareToSingleChannel(apiCallContext, mtShareParam, callback, channels.get(0));
        } else {
            shareFallback(apiCallContext, mtShareParam, callback);
        }
    }

    public final void shareToSingleChannel(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback, String channelName) {
        // A name toShareChannel cannot map falls back to the share activity rather than failing.
        // QQ and QZone get the support check; other channels are dispatched directly with the
        // environment context.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback, channelName}, this, changeQuickRedirect, 5808489)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback, channelName}, this, changeQuickRedirect, 5808489);
            return;
        }

        ShareHandler.ShareChannel shareChannel = toShareChannel(channelName);
        if (shareChannel == null) {
            shareFallback(apiCallContext, mtShareParam, callback);
            return;
        }
        ShareBaseBean shareBaseBean = buildShareBean(mtShareParam, false);

        if (isQqChannel(shareChannel)) {
            shareWithBean(apiCallContext, mtShareParam, shareBaseBean, callback, shareChannel);
        } else {
            ShareChannelHelper.dispatchShare(MsiEnvironment.getContext(), shareChannel, shareBaseBean, new ShareCallbackAdapter(callback, mtShareParam, apiCallContext));
        }
    }

    public final void shareFallback(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {

        // Opens the share activity with a text-only bean. Its title and content start as empty
        // strings and only non-empty param values replace them; url and extraParameters are set
        // only when present.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 13272244)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 13272244);
            return;
        }

        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");

        if (!TextUtils.isEmpty(mtShareParam.content)) {
            shareBaseBean.setContent(mtShareParam.content);
        }
        if (!TextUtils.isEmpty(mtShareParam.title)) {
            shareBaseBean.setTitle(mtShareParam.title);
        }

        if (!TextUtils.isEmpty(mtShareParam.url)) {
            shareBaseBean.setUrl(mtShareParam.url);
        }

        if (mtShareParam.extraParameters != null) {
            shareBaseBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }

        Intent intent = buildShareIntent(shareBaseBean);
        // Registered before launch so that the activity finds the listener under the same hashCode
        // string that buildShareIntent writes as listenercode.
        registerShareListener(String.valueOf(hashCode()), callback, apiCallContext);
        apiCallContext.launchActivity(intent, -1);
    }

    public final void shareToMultipleChannels(ApiCallContext apiCallContext, ShareBaseBean shareBaseBean, List<String> channels, ApiCallback callback) {
        // ORs the flag of each known channel name into one mask. For example, ["WXTimeline",
        // "WXSceneSession", "Foo"] gives 256 | 128 = 384, and Foo is skipped. If no name is known
        // the mask stays 0.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, shareBaseBean, channels, callback}, this, changeQuickRedirect, 15523867)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, shareBaseBean, channels, callback}, this, changeQuickRedirect, 15523867);
            return;
        }
        int flag = 0;
        for (String channel : channels) {
            int f = toShareFlag(channel);
            if (f != NO_CHANNEL) {
                flag |= f;
            }
        }
        shareBaseBean.setChannelFlags(flag);
        Intent intent = buildShareIntent(shareBaseBean);
        registerShareListener(String.valueOf(hashCode()), callback, apiCallContext);
        // Launched with requestCode 97, as the dialog routes are, while the single-bean intent
        // routes use -1.
        apiCallContext.launchActivity(intent, 97);
    }

    public void shareDefault(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Like shareFallback, but the bean also carries the image, the hasLocalImage mark and
        // innerImageUrl true; used by shareImage when no channel is given.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 1123797)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 1123797);
            return;
        }
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");

        shareBaseBean.setLocalImage(hasLocalImage);
        shareBaseBean.setImageUrl(mtShareParam.imageUrl);
        shareBaseBean.setInnerImageUrl(true);

        if (!TextUtils.isEmpty(mtShareParam.content)) {
            shareBaseBean.setContent(mtShareParam.content);
        }
        if (!TextUtils.isEmpty(mtShareParam.title)) {
            shareBaseBean.setTitle(mtShareParam.title);
        }

        if (!TextUtils.isEmpty(mtShareParam.url)) {
            shareBaseBean.setUrl(mtShareParam.url);
        }

        if (mtShareParam.extraParameters != null) {
            shareBaseBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }

        shareWithIntent(apiCallContext, callback, shareBaseBean);
    }

    public final void shareWithIntent(ApiCallContext apiCallContext, final ApiCallback callback, ShareBaseBean shareBaseBean) {
        // buildShareIntent and the registration both key on this instance's hashCode, so the
        // activity's listenercode extra and the listener registry match.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, callback, shareBaseBean}, this, changeQuickRedirect, 6210652)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, callback, shareBaseBean}, this, changeQuickRedirect, 6210652);
            return;
        }
        Intent intent = buildShareIntent(shareBaseBean);
        registerShareListener(String.valueOf(hashCode()), callback, apiCallContext);
        apiCallContext.launchActivity(intent, -1);
    }

    public final ShareBaseBean buildShareBean(MTShareParam mtShareParam, boolean isInnerImageUrl) {

        // The boolean reaches PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{mtShareParam, new Byte(isInnerImageUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6706392)) {
            return (ShareBaseBean) PatchProxy.accessDispatch(new Object[]{mtShareParam, new Byte(isInnerImageUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6706392);
        }

        ShareBaseBean share = new ShareBaseBean(mtShareParam.title, mtShareParam.content, mtShareParam.url);
        share.setCid(mtShareParam.cid);
        share.setImageUrl(mtShareParam.imageUrl);
        share.setWxTimelineTitle(mtShareParam.wxTimeLineTitle);
        share.setLocalImage(hasLocalImage);
        share.setInnerImageUrl(isInnerImageUrl);
        share.setBtnText(mtShareParam.btnText);
        if (mtShareParam.extraParameters != null) {
            share.setExtraParameters(mtShareParam.extraParameters.toString());
        }
        return share;
    }

    @VisibleForTesting
    public boolean checkShareParams(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {

        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 11705016)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 11705016);
        }

        // The provider is needed only for a non-empty, non-network imageUrl; an empty one is
        // handled by the screen capture in prepareImage.
        if (!TextUtils.isEmpty(mtShareParam.imageUrl) && URLUtil.isNetworkUrl(mtShareParam.imageUrl) == false && apiCallContext.getFileProvider() == null) {
            apiCallContext.notifyError(500, "failed to get FileProvider", ApiError.getError(FILE_PROVIDER_MISSING));
            return false;
        }

        // prepareImage returns false only when a local path does not resolve to an existing file.
        if (!prepareImage(apiCallContext, mtShareParam)) {
            apiCallContext.notifyError(500, "file is null", ApiError.getError(FILE_NOT_FOUND));
            return false;
        }

        // A missing appId is taken from the app info; only when that is empty too does the call
        // fail, with status 400 rather than 500.
        if (TextUtils.isEmpty(mtShareParam.appId)) {
            mtShareParam.appId = apiCallContext.getAppInfo()
                                               .appId;
        }
        if (TextUtils.isEmpty(mtShareParam.appId)) {
            apiCallContext.notifyError(400, "no appId", ApiError.getError(APP_ID_MISSING));
            return false;
        }

        // Checks the raw value before buildMiniProgramShareBean decrements it. For example, 4 is
        // rejected here, while 3 passes and later becomes 2.
        if (mtShareParam.shareTemplate == 4) {
            apiCallContext.notifyError(500, "不支持的小程序模版类型", ApiError.getError(UNSUPPORTED_TEMPLATE_TYPE));
            return false;
        }
        return true;
    }

    public final boolean checkChannelAvailable(ApiCallContext apiCallContext, ShareHandler.ShareChannel shareChannel) {
        // Only QQ and QZONE are tested against Tencent's support checks; every other channel
        // returns true without a check.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, shareChannel}, this, changeQuickRedirect, 12652093)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{apiCallContext, shareChannel}, this, changeQuickRedirect, 12652093);
        }

        if (ShareHandler.ShareChannel.QQ.equals(shareChannel) && !Tencent.isSupportShareToQQ(apiCallContext.getContext())) {
            apiCallContext.notifyError(500, "failed", ApiError.getShareError(SHARE_NOT_SUPPORTED));
            return false;
        }
        if (ShareHandler.ShareChannel.QZONE.equals(shareChannel) && !Tencent.isSupportPushToQZone(apiCallContext.getContext())) {
            apiCallContext.notifyError(500, "failed", ApiError.getShareError(SHARE_NOT_SUPPORTED));
            return false;
        }
        return true;
    }

    public final Intent buildShareIntent(ShareBaseBean shareBaseBean) {

        if (PatchProxy.isSupport(new Object[]{shareBaseBean}, this, changeQuickRedirect, 11306142)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{shareBaseBean}, this, changeQuickRedirect, 11306142);
        }

        Intent intent = ActivityUtils.createIntent(Uri.parse("app://www.app.example/shareActivity"));
        intent.putExtra("extra_share_data", shareBaseBean);
        intent.putExtra("listenercode", String.valueOf(hashCode()));
        intent.setPackage(MsiEnvironment.getContext()
                                        .getPackageName());
        return intent;
    }

    public final void createPassword(final ApiCallContext apiCallContext, final MTShareParam mtShareParam, final ApiCallback callback,
                                final List<String> channels) {
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback, channels}, this, changeQuickRedirect, 15208507)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback, channels}, this, changeQuickRedirect, 15208507);
            return;
        }

        ShareBaseBean shareBaseBean = new ShareBaseBean(mtShareParam.title, "", mtShareParam.url, mtShareParam.imageUrl);
        shareBaseBean.setBtnText(mtShareParam.btnText);
        if (mtShareParam.extraParameters != null) {
            shareBaseBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }

        ShareChannelHelper.dispatchShare(MsiEnvironment.getContext(), ShareHandler.ShareChannel.PASSWORD, shareBaseBean, new ShareMessageCallbackAdapter() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, final ShareCallback.ShareResult result, final String password) {
                // Any result other than COMPLETE, including a cancel, is reported as
                // PASSWORD_CREATE_ERROR.
                if (result == ShareCallback.ShareResult.COMPLETE) {
                    if (TextUtils.isEmpty(password)) {
                        apiCallContext.notifyError(500, "password is empty!",
                                ApiError.getError(PASSWORD_EMPTY_ERROR));
                    } else {
                        MTShareResponse response = new MTShareResponse();
                        response.password = password;
                        // justGeneratePassword returns the password straight to the callback, so
                        // share hands the MTShareResponse to the MsiContext.
                        if (mtShareParam.justGeneratePassword) {
                            callback.onSuccess(response);
                        } else {
                            // The second bean carries the password as its content, with empty url
                            // and image.
                            ShareBaseBean shareBaseBean = new ShareBaseBean(
                                    mtShareParam.title, password, "", "");
                            if (mtShareParam.extraParameters != null) {
                                shareBaseBean.setExtraParameters(mtShareParam.extraParameters.toString());
                            }
                            shareToChannelList(apiCallContext, mtShareParam, callback, channels,
                                    shareBaseBean, response);
                        }
                    }
                } else {
                    apiCallContext.notifyError(500,
                            "create password failed!", ApiError.getError(PASSWORD_CREATE_ERROR));
                }
            }

        });
    }

    public final ShareBaseBean buildMiniProgramShareBean(MTShareParam mtShareParam) {
        // Builds a mini-program bean from the param. Its side effects are permanent: an empty
        // mtShareParam.url is replaced with a default, and buildMiniProgramBaseBean decrements
        // shareTemplate, so a second call on the same param decrements it again.
        if (PatchProxy.isSupport(new Object[]{mtShareParam}, this, changeQuickRedirect, 11242378)) {
            return (ShareBaseBean) PatchProxy.accessDispatch(new Object[]{mtShareParam}, this, changeQuickRedirect, 11242378);
        }
        ShareBaseBean shareMiniProgramBean = new ShareBaseBean(mtShareParam.title, mtShareParam.content);
        shareMiniProgramBean.setCid(mtShareParam.cid);
        shareMiniProgramBean.setAppId(mtShareParam.appId);
        shareMiniProgramBean.setPath(mtShareParam.path);
        shareMiniProgramBean.setImageUrl(mtShareParam.imageUrl);
        // 小程序需要提供默认URL
        if (TextUtils.isEmpty(mtShareParam.url)) {
            // The default is written back into mtShareParam, so later readers of url, in this call
            // or after it, see it too.
            mtShareParam.url = "http://i.app.example/";
        }
        shareMiniProgramBean.setUrl(mtShareParam.url);
        shareMiniProgramBean.setMiniProgramType(mtShareParam.shareMiniProgramType);
        shareMiniProgramBean.setWithShareTicket(mtShareParam.withShareTicket);
        MiniProgramBaseBean miniProgramBaseBean = buildMiniProgramBaseBean(mtShareParam);
        // Template, base bean and shareSource are set only when a base bean was built. The
        // template stored is the decremented value, for example 2 becomes 1.
        if (miniProgramBaseBean != null) {
            shareMiniProgramBean.setShareTemplate(mtShareParam.shareTemplate);
            shareMiniProgramBean.setMiniProgramBaseBean(miniProgramBaseBean);
            shareMiniProgramBean.setShareSource(mtShareParam.shareSource);
        }
        if (mtShareParam.extraParameters != null) {
            shareMiniProgramBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }
        return shareMiniProgramBean;
    }

    public final MiniProgramBaseBean buildMiniProgramBaseBean(MTShareParam mtShareParam) {

        if (PatchProxy.isSupport(new Object[]{mtShareParam}, this, changeQuickRedirect, 6559519)) {
            return (MiniProgramBaseBean) PatchProxy.accessDispatch(new Object[]{mtShareParam}, this, changeQuickRedirect, 6559519);
        }

        MiniProgramBaseBean miniProgramBaseBean = null;

        if (mtShareParam.shareTemplate > 0 && mtShareParam.shareTemplateConfig != null) {
            mtShareParam.shareTemplate -= 1;
            miniProgramBaseBean = new MiniProgramBaseBean();
            miniProgramBaseBean.imageUrl = mtShareParam.imageUrl;
            miniProgramBaseBean.addressName = mtShareParam.shareTemplateConfig.address;
            miniProgramBaseBean.landMarkName = mtShareParam.shareTemplateConfig.landmarkName;
            if (mtShareParam.shareTemplate == 0) {
                miniProgramBaseBean.poiPhone = mtShareParam.shareTemplateConfig.poiPhone;
                miniProgramBaseBean.poiCategory = mtShareParam.shareTemplateConfig.poiCategory;
                miniProgramBaseBean.poiStar = mtShareParam.shareTemplateConfig.poiStar;
                miniProgramBaseBean.poiPerPrice = mtShareParam.shareTemplateConfig.poiPerPrice;
            } else if (mtShareParam.shareTemplate == 1) {
                miniProgramBaseBean.dealPoiName = mtShareParam.shareTemplateConfig.dealPoiName;
                miniProgramBaseBean.dealGroupName = mtShareParam.shareTemplateConfig.dealGroupName;
                miniProgramBaseBean.dealGroupPrice = mtShareParam.shareTemplateConfig.dealGroupPrice;
                miniProgramBaseBean.dealMarketPrice = mtShareParam.shareTemplateConfig.dealMarketPrice;
            } else if (mtShareParam.shareTemplate == 2) {
                miniProgramBaseBean.hotelScore = mtShareParam.shareTemplateConfig.hotelScore;
                miniProgramBaseBean.hotelArea = mtShareParam.shareTemplateConfig.hotelArea;
                miniProgramBaseBean.hotelDescription = mtShareParam.shareTemplateConfig.hotelScoreDesc;
                miniProgramBaseBean.hotelLevel = mtShareParam.shareTemplateConfig.hotelLevel;
            } else if (mtShareParam.shareTemplate == 3) {
                // The bean's movieName takes the config's movieCinemaName, and its filmName takes
                // the config's movieName.
                miniProgramBaseBean.movieName = mtShareParam.shareTemplateConfig.movieCinemaName;
                miniProgramBaseBean.filmName = mtShareParam.shareTemplateConfig.movieName;
                miniProgramBaseBean.filmType = mtShareParam.shareTemplateConfig.movieFilmType;
                miniProgramBaseBean.movieDuration = mtShareParam.shareTemplateConfig.movieDuration;
                miniProgramBaseBean.moviePlayer = mtShareParam.shareTemplateConfig.moviePlayer;
                miniProgramBaseBean.movieLanguageType =
                        mtShareParam.shareTemplateConfig.movieLanguageType;
                miniProgramBaseBean.moviePlayTime = mtShareParam.shareTemplateConfig.movieShowDate;
                miniProgramBaseBean.movieScoreOrHeat = mtShareParam.shareTemplateConfig.movieScoreOrHeat;
            }
        }
        return miniProgramBaseBean;
    }

    public final int toShareFlag(String channelName) {
        // Maps a channel name to a single bit for the share activity's mask. WXFriend is not in
        // this switch, so it returns -1 here even though toShareChannel accepts it.
        if (PatchProxy.isSupport(new Object[]{channelName}, this, changeQuickRedirect, 6355165)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{channelName}, this, changeQuickRedirect, 6355165);
        }

        if (TextUtils.isEmpty(channelName)) {
            return NO_CHANNEL;
        }
        switch (channelName) {
            case CHANNEL_WX_TIMELINE:
                return 256;
            case CHANNEL_WX_SCENE_SESSION:
                return 128;
            case CHANNEL_QZONE_NAME:
                return 2;
            case CHANNEL_QQ_NAME:
                return 512;
            case CHANNEL_COPY_NAME:
                return 2048;
            case CHANNEL_MORE_NAME:
                return 1024;
        }
        return NO_CHANNEL;
    }

    public final Context getShareContext(ApiCallContext apiCallContext) {

        if (PatchProxy.isSupport(new Object[]{apiCallContext}, this, changeQuickRedirect, 9473555)) {
            return (Context) PatchProxy.accessDispatch(new Object[]{apiCallContext}, this, changeQuickRedirect, 9473555);
        }

        if (GrayscaleManager.isGrayscale("1221200_84598288_shareTemplate") && null != apiCallContext.getContext()) {
            return apiCallContext.getContext();
        }
        return MsiEnvironment.getContext();
    }

    public final ShareHandler.ShareChannel toShareChannel(String channelName) {
        // WXSceneSession and WXFriend both map to WEIXIN_FRIEDN. Empty or unknown names give null,
        // which callers handle differently: shareToChannelName calls shareGeneric,
        // shareToSingleChannel calls shareFallback, and shareToNamedChannel reports an error.
        if (PatchProxy.isSupport(new Object[]{channelName}, this, changeQuickRedirect, 7150349)) {
            return (ShareHandler.ShareChannel) PatchProxy.accessDispatch(new Object[]{channelName}, this, changeQuickRedirect, 7150349);
        }

        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        switch (channelName) {
            case CHANNEL_WX_TIMELINE:
                return ShareHandler.ShareChannel.WEIXIN_CIRCLE;
            case CHANNEL_WX_SCENE_SESSION:
            case CHANNEL_WX_FRIEND_NAME:
                return ShareHandler.ShareChannel.WEIXIN_FRIEDN;
            case CHANNEL_QZONE_NAME:
                return ShareHandler.ShareChannel.QZONE;
            case CHANNEL_QQ_NAME:
                return ShareHandler.ShareChannel.QQ;
            case CHANNEL_COPY_NAME:
                return ShareHandler.ShareChannel.COPY;
            case CHANNEL_MORE_NAME:
                return ShareHandler.ShareChannel.MORE_SHARE;
        }
        return null;
    }

    public final void shareToWeixinFriendWithCallback(final ApiCallContext apiCallContext, final ApiCallback callback, ShareBaseBean shareBaseBean, final MTShareResponse response) {
        // Shares the password text to the Weixin friend channel. On COMPLETE it passes the
        // MTShareResponse to the callback, so the caller receives the password.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, callback, shareBaseBean, response}, this, changeQuickRedirect, 6184623)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, callback, shareBaseBean, response}, this, changeQuickRedirect, 6184623);
            return;
        }

        new ShareByWeixin(MsiEnvironment.getContext(), ShareHandler.ShareChannel.WEIXIN_FRIEDN).share(shareBaseBean,
                new ShareResultCallback() {
                    @Override
                    public void onShareResult(ShareHandler.ShareChannel shareChannel, ShareCallback.ShareResult shareResult, ShareConstants.ShareErrorCode shareErrorCode) {
                        switch (shareResult) {
                            case FAILED:
                                // FAILED is converted by ShareCallbackAdapter.toShareErrorCode,
                                // which takes into account the library's error code.
                                apiCallContext.notifyError(500, "failed",
                                        ShareCallbackAdapter.toShareErrorCode(ShareCallback.ShareResult.FAILED, shareErrorCode));
                                break;
                            case COMPLETE:
                                callback.onSuccess(response);
                                break;
                            // Cancel is reported with the CANCEL result type, so callers get a
                            // cancel code for it.
                            case CANCEL:
                                apiCallContext.notifyError(500, "cancel",
                                        ShareCallbackAdapter.toShareErrorCode(ShareCallback.ShareResult.CANCEL, shareErrorCode));
                                break;
                        }
                    }
                });
    }

    public final void shareToChannelList(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback, List<String> channels,
                                    ShareBaseBean shareBaseBean, MTShareResponse response) {
        if (PatchProxy.isSupport(new Object[]{apiCallContext,mtShareParam, callback, channels, shareBaseBean, response}, this, changeQuickRedirect, 4449908)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext,mtShareParam, callback, channels, shareBaseBean, response}, this, changeQuickRedirect, 4449908);
            return;
        }
        if (channels != null && channels.size() > 1) {
            shareToMultipleChannels(apiCallContext, shareBaseBean, channels, callback);
        } else if (channels != null && channels.size() == 1) {
            shareToNamedChannel(apiCallContext,mtShareParam, callback, channels.get(0), shareBaseBean);
        } else {
            shareToWeixinFriendWithCallback(apiCallContext, callback, shareBaseBean, response);
        }
    }


    public final void shareToNamedChannel(final ApiCallContext apiCallContext,MTShareParam mtShareParam, ApiCallback callback, String channelName, ShareBaseBean shareBaseBean) {
        // Unlike the other single-channel routes, an unknown name ends in an error here instead of
        // a fallback share.
        if (PatchProxy.isSupport(new Object[]{apiCallContext,mtShareParam, callback, channelName, shareBaseBean}, this, changeQuickRedirect, 4578715)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext,mtShareParam, callback, channelName, shareBaseBean}, this, changeQuickRedirect, 4578715);
            return;
        }

        ShareHandler.ShareChannel shareChannel = toShareChannel(channelName);
        if (shareChannel == null) {
            apiCallContext.notifyError(500,
                    "Unsupported share channel!", ApiError.getError(PARAM_TITLE_MISSING));
            return;
        }

        if (isQqChannel(shareChannel)) {
            shareWithBean(apiCallContext,mtShareParam, shareBaseBean, callback, shareChannel);
        } else {
            ShareChannelHelper.dispatchShare(MsiEnvironment.getContext(), shareChannel, shareBaseBean, new ShareCallbackAdapter(callback,mtShareParam, apiCallContext));
        }
    }

    public void dispatchShare(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Selects the route by type: 0 generic, 1 local image, 2 image, 3 link, 5 channels, 6
        // common dialog, 7 poster, 8 copy. Any other value matches no branch, and the method
        // returns without notifying the callback or an error.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 5742946)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 5742946);
            return;
        }
        // Each share starts without a local image, so an earlier one does not mark this share's.
        hasLocalImage = false;
        if (mtShareParam.type == 0) {
            shareGeneric(apiCallContext, mtShareParam, callback);
        } else if (mtShareParam.type == 1) {
            // Type 1 requires a path before any image work starts.
            if (TextUtils.isEmpty(mtShareParam.path)) {
                apiCallContext.notifyError(500,
                        "not support", ApiError.getError(APP_ID_MISSING));
                return;
            }
            shareLocalImage(apiCallContext, mtShareParam, callback);
        } else if (mtShareParam.type == 2) {
            shareImage(apiCallContext, mtShareParam, callback);
        } else if (mtShareParam.type == 3) {
            shareLink(apiCallContext, mtShareParam, callback);
        } else if (mtShareParam.type == 5) {
            shareToChannels(apiCallContext, mtShareParam, callback);
        } else if (mtShareParam.type == 6) {
            shareCommonDialog(apiCallContext, mtShareParam, callback);
        } else if (mtShareParam.type == 7) {
            sharePoster(apiCallContext, mtShareParam, callback);
        } else if (mtShareParam.type == 8) {
            shareCopy(apiCallContext, mtShareParam, callback);
        }
    }

    public final boolean prepareImage(ApiCallContext apiCallContext, MTShareParam mtShareParam) {
        // Fills mtShareParam.localImage. An http or https imageUrl needs no bitmap and returns
        // true. An empty imageUrl captures the current window and returns true even if the capture
        // is null. A local path returns true only if it resolves to an existing file, which is
        // then decoded.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam}, this, changeQuickRedirect, 10637983)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam}, this, changeQuickRedirect, 10637983);
        }

        if (TextUtils.isEmpty(mtShareParam.imageUrl) || URLUtil.isNetworkUrl(mtShareParam.imageUrl)) {
            // URLUtil.isNetworkUrl accepts only http and https URLs, so in practice only an empty
            // imageUrl reaches the capture below.
            if (!TextUtils.isEmpty(mtShareParam.imageUrl) && mtShareParam.imageUrl.startsWith("http")) {
                return true;
            }
            mtShareParam.localImage = captureActivityBitmap(apiCallContext.getContext());
            return true;
        } else {
            final String filePath = apiCallContext.getFileProvider()
                                                  .getFilePath(mtShareParam.imageUrl);
            final File imageFile;
            // An empty resolved path and a file that does not exist both lead to the false return
            // below.
            if (TextUtils.isEmpty(filePath)) {
                imageFile = null;
            } else {
                File f = new File(filePath);
                imageFile = f.exists() ? f : null;
            }

            if (imageFile != null) {
                // decodeFile returns null for data it cannot decode, and the method still returns
                // true in that case.
                mtShareParam.localImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                return true;
            }
        }

        return false;
    }

    public final void registerShareListener(final String listenerCode,
                                       final ApiCallback callback, final ApiCallContext context) {
        if (PatchProxy.isSupport(new Object[]{listenerCode, callback, context}, this, changeQuickRedirect, 992389)) {
            PatchProxy.accessDispatch(new Object[]{listenerCode, callback, context}, this, changeQuickRedirect, 992389);
            return;
        }

        lastListenerCode = System.identityHashCode(callback);
        ShareActivity.listenerRegistry.register(listenerCode, new ShareActivityListener() {
            @Override
            public void onShareStateChange(ShareHandler.ShareChannel channel, ShareCallback.ShareResult shareResult) {
                // Drops events once a newer callback has been registered anywhere. For example,
                // after registering callback A and then callback B, A's listener returns here and
                // only B's reports.
                if (getListenerCode() != System.identityHashCode(callback)) {
                    return;
                }
                // FAILED maps to SHARE_FAILED through getError, while CANCEL maps to
                // SHARE_CANCELLED through getShareError. COMPLETE reports a null payload.
                switch (shareResult) {
                    case FAILED:
                        context.notifyError(500, "failed",
                                ApiError.getError(SHARE_FAILED));
                        break;
                    case COMPLETE:
                        callback.onSuccess(null);
                        break;
                    case CANCEL:
                        context.notifyError(500, "cancel", ApiError.getShareError(SHARE_CANCELLED));
                        break;
                }
            }

            @Override
            public void onChannelSelected(int channelType) {
                JsonObject params = context.getParams();
                if (params == null) {
                    return;
                }

                JsonElement taskIdElem = params.get(TASK_ID_KEY);
                if (taskIdElem == null) {
                    return;
                }
                // A primitive is read as text, so a numeric taskId 42 becomes "42"; an object or
                // array is logged and dropped.
                String taskId = taskIdElem.isJsonPrimitive() ? taskIdElem.getAsString() : null;
                if (taskId == null) {
                    MsiLogger.log("Share InnerArg error: " + taskIdElem);
                    return;
                }
                // 未知渠道仍以 -1 上报
                int c = -1;
                // Maps single-bit channel types to report codes. For example, 4 gives 3, 1024
                // gives 12 and 2048 gives 11. A value with more than one bit set, such as 3, falls
                // to default.
                switch (channelType) {
                    case 1:
                        c = 1;
                        break;
                    case 2:
                        c = 2;
                        break;
                    case 4:
                        c = 3;
                        break;
                    case 8:
                        c = 4;
                        break;
                    case 16:
                        c = 5;
                        break;
                    case 32:
                        c = 6;
                        break;
                    case 64:
                        c = 7;
                        break;
                    case 128:
                        c = 8;
                        break;
                    case 256:
                        c = 9;
                        break;
                    case 512:
                        c = 10;
                        break;
                    case 1024:
                        c = 12;
                        break;
                    case 2048:
                        c = 11;
                        break;
                    case 4096:
                        c = 13;
                        break;
                    case 8192:
                        c = 14;
                        break;
                    default:
                        MsiLogger.log("Share Channel error: " + taskId + ", " + channelType);
                        break;
                }
                Dispatcher2 dispatcher = context.getDispatcher();
                // The payload map holds the mapped code, and the taskId goes in as inner data
                // under TASK_ID_KEY.
                BroadcastEvent event = new BroadcastEvent("MTShare.onClickChannel", Collections.singletonMap("channel", c));
                event.setInnerData(Collections.singletonMap(TASK_ID_KEY, taskId));
                dispatcher.dispatch(event);
            }
        });
    }

    public final void shareGeneric(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Handles type 0. Two or more channels open the share activity with innerImageUrl false,
        // exactly one goes to shareToChannelName, and none uses the channel field.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 14147455)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 14147455);
            return;
        }

        ShareBaseBean shareBean;

        List<String> channels = mtShareParam.channels;
        String channel;
        if (channels != null && channels.size() > 1) {
            shareBean = buildShareBean(mtShareParam, false);
            shareToMultipleChannels(apiCallContext, shareBean, channels, callback);
        } else if (channels != null && channels.size() == 1) {
            shareToChannelName(apiCallContext,mtShareParam, callback, channels.get(0));
        } else {
            channel = mtShareParam.channel;
            // Without a list, only a WXSceneSession channel field is honoured; any other value,
            // such as QQ, opens the dialog.
            if (TextUtils.equals(channel, CHANNEL_WX_SCENE_SESSION)) {
                shareByWeixinFriend(apiCallContext, mtShareParam, callback);

            } else {
                shareWithDialogIntent(apiCallContext, mtShareParam, callback);
            }
        }
    }

    public final void shareCommonDialog(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Handles type 6. It validates and prepares the param with checkShareParams, then opens
        // the common share dialog with the mini-program bean and registers the result listener
        // first.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 768477)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 768477);
            return;
        }

        if (!checkShareParams(apiCallContext, mtShareParam, callback)) {
            return;
        }

        ShareBaseBean miniProgramShareBean = buildMiniProgramShareBean(mtShareParam);
        //拉起指定的弹窗
        Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        intent.putExtra("extra_share_data", miniProgramShareBean);
        intent.setPackage(MsiEnvironment.getContext()
                                        .getPackageName());
        // The same hashCode string is used for the extra and the registration key, so the dialog
        // can find its listener.
        intent.putExtra("listenercode", String.valueOf(hashCode()));
        registerShareListener(String.valueOf(hashCode()), callback
                , apiCallContext);
        apiCallContext.launchActivity(intent, 97);
    }

    /**
     * 拉起sdk的分享弹窗
     */
    public final void shareWithDialogIntent(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Opens the common dialog with a SparseArray that maps channel flags to beans. The same
        // bean is filed under each key.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 7559527)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 7559527);
            return;
        }

        //拉起指定的弹窗
        Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        Bundle data = new Bundle();
        //分享bean
        SparseArray<ShareBaseBean> shareBeanArray = new SparseArray<ShareBaseBean>();
        final ShareBaseBean shareBaseBean = new ShareBaseBean(mtShareParam.title, mtShareParam.content, mtShareParam.url);
        shareBaseBean.setWxTimelineTitle(mtShareParam.wxTimeLineTitle);
        shareBaseBean.setCid(mtShareParam.cid);
        shareBaseBean.setImageUrl(mtShareParam.imageUrl);
        if (mtShareParam.extraParameters != null) {
            shareBaseBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }
        // The keys are toShareFlag's values for QQ, QQZone, WXTimeline, WXSceneSession and More;
        // Copy's 2048 is absent, so Copy has no bean in the array.
        shareBeanArray.put(512, shareBaseBean);
        shareBeanArray.put(2, shareBaseBean);
        shareBeanArray.put(256, shareBaseBean);
        shareBeanArray.put(128, shareBaseBean);
        shareBeanArray.put(1024, shareBaseBean);
        // The array goes into a Bundle, and that Bundle is nested in the intent under the same
        // extra_share_data key that the other routes use for a single bean.
        data.putSparseParcelableArray("extra_share_data", shareBeanArray);
        intent.putExtra("extra_share_data", data);
        intent.setPackage(MsiEnvironment.getContext()
                                        .getPackageName());
        intent.putExtra("listenercode", String.valueOf(hashCode()));
        registerShareListener(String.valueOf(hashCode()), callback, apiCallContext);
        apiCallContext.launchActivity(intent, 97);
    }

    public static int getListenerCode() {
        // Read by every registered listener to decide whether its callback is still the latest.
        return lastListenerCode;
    }

    public Bitmap captureActivityBitmap(Activity activity) {
        // Captures the activity's whole window through its decor view; a null activity gives null.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 6713393)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 6713393);
        }

        if (null == activity) {
            return null;
        }
        View decor = activity.getWindow()
                             .getDecorView();
        return captureViewBitmap(decor);
    }

    public final boolean isQqChannel(ShareHandler.ShareChannel shareChannel) {
        // The channel must be non-null, since equals is called on it; every caller checks for null
        // first.
        if (PatchProxy.isSupport(new Object[]{shareChannel}, this, changeQuickRedirect, 16121331)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareChannel}, this, changeQuickRedirect, 16121331);
        }
        return shareChannel.equals(ShareHandler.ShareChannel.QQ) || shareChannel.equals(ShareHandler.ShareChannel.QZONE);
    }

    public final void shareCopy(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback) {
        // Handles type 8. It dispatches title, content and url to the COPY channel; no image or
        // channel list is read.
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 5106070)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback}, this, changeQuickRedirect, 5106070);
            return;
        }
        ShareBaseBean shareBaseBean = new ShareBaseBean(mtShareParam.title, mtShareParam.content, mtShareParam.url);
        if (mtShareParam.extraParameters != null) {
            shareBaseBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }
        ShareChannelHelper.dispatchShare(MsiEnvironment.getContext(), ShareHandler.ShareChannel.COPY, shareBaseBean, new ShareCallbackAdapter(callback, mtShareParam, apiCallContext));
    }

    public void shareViaWeixin(ApiCallContext apiCallContext, MTShareParam mtShareParam, ApiCallback callback,
                                  ShareHandler.ShareChannel shareChannel) {
        if (PatchProxy.isSupport(new Object[]{apiCallContext, mtShareParam, callback, shareChannel}, this, changeQuickRedirect, 3800102)) {
            PatchProxy.accessDispatch(new Object[]{apiCallContext, mtShareParam, callback, shareChannel}, this, changeQuickRedirect, 3800102);
            return;
        }

        final ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
        shareBaseBean.setLocalImage(hasLocalImage);
        shareBaseBean.setImageUrl(mtShareParam.imageUrl);
        if (mtShareParam.extraParameters != null) {
            shareBaseBean.setExtraParameters(mtShareParam.extraParameters.toString());
        }
        new ShareByWeixin(MsiEnvironment.getContext(), shareChannel).share(shareBaseBean, new ShareCallbackAdapter(callback, mtShareParam, apiCallContext));
    }
}
