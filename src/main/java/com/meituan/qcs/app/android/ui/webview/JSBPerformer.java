/*
 * Connects a web page's JavaScript bridge calls to native app services and answers each one
 * through the IJSHandlerDelegate passed in, using successCallback, failCallback or actionCallback.
 * Login, logout and user info come from passport data through buildUserInfo. Fingerprint and city
 * info are read from app singletons. Location requests pass an asynchronous permission check
 * before a location loader starts. Sharing, image sharing and mini-program sharing (command 6 in
 * onPerform) build ShareBaseBean objects and hand them to ShareTask. The application context and
 * the loaders list are shared state: getLocation fills loaders, and stopLocating or removeLoader
 * empties it.
 */
package com.meituan.qcs.app.android.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.LoginJsHandler;
import com.dianping.titans.js.jshandler.LogoutJsHandler;
import com.dianping.titans.utils.CookieUtil;
import com.dianping.titans.utils.LocalIdUtils;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.apimodel.g;
import com.dianping.titansmodel.j;
import com.dianping.titansmodel.k;
import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.PageLocateRequest;
import com.meituan.android.qcsc.business.model.location.m;
import com.meituan.android.qcsc.business.util.u0;
import com.meituan.android.singleton.b0;
import com.meituan.android.singleton.c0;
import com.meituan.android.singleton.FingerprintSingleton;
import com.meituan.android.singleton.t;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.app.fingerprint.FingerprintHelper;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.c.android.app.user.UserEnvHelper;
import com.meituan.qcs.client.android.ui.share.KNBOnShareListener;
import com.meituan.qcs.client.android.ui.share.ShareJsCallback;
import com.meituan.qcs.client.android.ui.share.ShareTask;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.q;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.result.TitansPermissionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * The Titans bridge layer calls the overridden methods below. Each one has to answer its delegate
 * itself, because there is no return value to carry a result back.
 */
public class JSBPerformer extends AbstractJSBPerformer {
    /**
     * Lies outside every valid latitude (-90..90) and longitude (-180..180), so it cannot be
     * mistaken for a real coordinate.
     */
    public static final double INVALID_COORDINATE = -10000;

    /**
     * These action names act as Logan tags: each Logan.w call in this class passes exactly one of
     * them as a single-element tag array.
     */
    public static final String ACTION_LOCATION = "location";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_SHARE_IMAGE = "shareImage";
    public static final String ACTION_PERFORM = "perform";
    /**
     * These are the two coordinate system names accepted in getLocation's "type" parameter,
     * compared case-insensitively; any other value falls back to GCJ02.
     */
    public static final String COORD_GCJ02 = "GCJ02";
    public static final String COORD_WGS84 = "WGS84";
    /**
     * Holds the application context taken in the constructor, never an Activity, so this performer
     * does not keep a page alive.
     */
    public Context context;
    /**
     * getLocation appends every loader it starts here; stopLocating stops and removes all of them,
     * and removeLoader drops one.
     */
    public ArrayList<Loader<MtLocation>> loaders = new ArrayList<>();
    public String lastUserId = "-1";

    /**
     * getApplicationContext is used so that a caller passing an Activity does not tie that
     * Activity's lifetime to this performer.
     */
    public JSBPerformer(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true for any command id, so every common bridge API is routed to this performer.
     */
    @Override
    public boolean isCommonSupported(int cmdId) {
        return true;
    }

    /**
     * Only command id 6 is reported as supported; onPerform handles it as a mini-program share and
     * only logs any other id.
     */
    @Override
    public boolean isPerformerApiSupported(int cmdId) {
        switch (cmdId) {
            case 6:
                return true;
        }
        return false;
    }

    /**
     * Returns the current user at once when one is logged in. When buildUserInfo reports no user
     * (field a is "-1"), it starts the login flow and answers from its subscriber. The delegate's
     * context is cast to Activity, so it must be one.
     */
    @Override
    public void login(IJSHandlerDelegate<j> jsHandlerDelegate) {
        // This cast requires the delegate to be a LoginJsHandler; the cast is used only to log the
        // request's source and args.
        LoginJsHandler loginJsHandler = (LoginJsHandler) jsHandlerDelegate;
        Logan.w("Passport, UserCenter.login source:" + loginJsHandler.jsBean().source + ": args:" + loginJsHandler.jsBean().args, 35, new String[]{ACTION_LOGIN});
        UserInfo userInfo = buildUserInfo();
        if (userInfo == null || "-1".equals(userInfo.a)) {
            // The pending login may finish after the page is gone, so the subscriber holds only a
            // weak reference and drops the result if the handler has been collected.
            final WeakReference<IJSHandlerDelegate<j>> delegateRef = new WeakReference<>
                    (jsHandlerDelegate);
            com.meituan.android.qcsc.business.statistics.c.b(jsHandlerDelegate.getContext(), 3);
            com.meituan.android.qcsc.basesdk.user.a.e((Activity) jsHandlerDelegate.getContext()).subscribe(new Subscriber<User>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Login failed or was cancelled; the page receives a fail result with a fixed
                    // message, but only if its handler still exists.
                    IJSHandlerDelegate<j> delegate = delegateRef.get();
                    if (delegate != null) {
                        j resultError = new j();
                        resultError.errorMsg = "user is null or not login.";
                        delegate.failCallback(resultError);
                        com.meituan.android.qcsc.business.statistics.c.a(delegate.getContext());
                    }
                }

                @Override
                public void onNext(User user) {
                    IJSHandlerDelegate<j> delegate = delegateRef.get();
                    if (delegate != null) {
                        // buildUserInfo is called again after login so the result reflects the
                        // user who just signed in; the "token" cookie is then set from field d of
                        // a fresh build.
                        delegate.successCallback(buildUserInfo());
                        CookieUtil.setCookie(new HttpCookie("token", buildUserInfo().d));
                        com.meituan.android.qcsc.business.statistics.c.c(delegate.getContext());
                    }
                }
            });
        } else {
            // Already logged in: the "token" cookie is set from field d, which buildUserInfo fills
            // from user.token, and the same object is returned to the page.
            CookieUtil.setCookie(new HttpCookie("token", userInfo.d));
            jsHandlerDelegate.successCallback(userInfo);
        }
    }

    @Override
    public void logout(IJSHandlerDelegate<j> jsCallback) {
        LogoutJsHandler logoutJsHandler = (LogoutJsHandler) jsCallback;
        Logan.w("Passport, UserCenter.logout source:" + logoutJsHandler.jsBean().source + ": args:" + logoutJsHandler.jsBean().args, 35, new String[]{ACTION_LOGOUT});
        Context context = jsCallback.getContext();
        if (context != null) {
            LogoutInfo.DefaultData defaultData = new LogoutInfo.DefaultData("JSBridge check");
            UserEnvHelper.logoutWithInfo(context, new LogoutInfo("com.meituan.android.qcsc.util", defaultData, null));
            jsCallback.successCallback(null);
        } else {
            jsCallback.failCallback(null);
        }
    }

    /**
     * Builds the user payload from the UserCenter returned by c0.a(), falling back to the basesdk
     * user source when that is null or has no user. For a logged-in user, field a is the id as a
     * string (for example id 42 gives "42") and d, g and j come from token, mobile and username.
     * Otherwise a is "-1" and errorMsg is set. Callers test a against "-1".
     */
    public UserInfo buildUserInfo() {
        UserCenter userCenter = c0.a();
        final UserInfo userInfo = new UserInfo();
        // The second source is consulted only when the first gives no user, so a user found in
        // c0.a() takes precedence.
        if (userCenter == null || userCenter.getUser() == null) {
            userCenter = com.meituan.android.qcsc.basesdk.user.a.d(context);
        }
        if (userCenter != null && userCenter.getUser() != null) {
            User user = userCenter.getUser();
            userInfo.a = String.valueOf(user.id);
            userInfo.d = user.token;
            // The chained assignment gives m and b the same value from u0.b; b may be replaced
            // below, while m keeps this value.
            userInfo.m = userInfo.b = u0.b(context);
            userInfo.g = user.mobile;
            userInfo.j = user.username;

        } else {
            userInfo.a = "-1";
            userInfo.errorMsg = "user not login.";
            userInfo.m = userInfo.b = u0.b(context);
        }
        // When b0.b() returns a provider, its getUUID result overwrites b in both the logged-in
        // and logged-out cases.
        com.meituan.android.base.common.util.net.a uuidProvider = b0.b();
        if (uuidProvider != null) {
            String newUUid = uuidProvider.getUUID();
            userInfo.b = newUUid;
        }
        return userInfo;
    }

    /**
     * When the fingerprint singleton is missing, a manager is taken from FingerprintHelper and the
     * fingerprint is computed synchronously on the calling thread. Otherwise the computation runs
     * on the KNB thread pool through sendFingerprint. If the pool refuses the task
     * (executeOnThreadPool returns false), the page gets a "thread error" failure.
     */
    @Override
    public void getFingerprint(com.dianping.titansmodel.apimodel.c fingerprintParam, IJSHandlerDelegate<com.dianping.titansmodel.e> jsHandlerDelegate) {
        FingerprintManager fingerprintManager = FingerprintSingleton.getFingerprintManager();
        if (fingerprintManager == null) {
            final com.dianping.titansmodel.e result = new com.dianping.titansmodel.e();
            FingerprintManager f = FingerprintHelper.getInstance().getFingerprintManager(context);
            result.a = f.fingerprint();
            jsHandlerDelegate.successCallback(result);
            return;
        }
        final WeakReference<IJSHandlerDelegate<com.dianping.titansmodel.e>> delegateRef = new WeakReference<>(jsHandlerDelegate);
        // The lambda captures fingerprintManager, which is effectively final, together with the
        // weak reference, so the queued task does not hold the handler strongly.
        if (!KNBRuntime.getRuntime().executeOnThreadPool(() -> sendFingerprint(fingerprintManager, delegateRef))) {
            com.dianping.titansmodel.e error = new com.dianping.titansmodel.e();
            error.errorMsg = "thread error";
            jsHandlerDelegate.failCallback(error);
        }
    }

    /**
     * Runs on a pool thread. The fingerprint is computed before the weak reference is checked, so
     * if the page went away meanwhile, the result is computed and then discarded with no callback.
     */
    public static void sendFingerprint(
            FingerprintManager fingerprintManager,
            WeakReference<IJSHandlerDelegate<com.dianping.titansmodel.e>> delegateRef) {
        final com.dianping.titansmodel.e fingerprintResult = new com.dianping.titansmodel.e();
        fingerprintResult.a = fingerprintManager.fingerprint();
        IJSHandlerDelegate<com.dianping.titansmodel.e> delegate = delegateRef.get();
        if (delegate == null) {
            return;
        }
        delegate.successCallback(fingerprintResult);
    }

    /**
     * Fills the result from two m values taken from the location singleton: the one from h() sets
     * d and c from its a and b, and the one from c() sets b and a from its a and b. It answers
     * success unconditionally.
     */
    @Override
    public void getCityInfo(IJSHandlerDelegate<com.dianping.titansmodel.d> jsHandlerDelegate) {
        final com.dianping.titansmodel.d cityInfo = new com.dianping.titansmodel.d();
        m submitCityInfo = com.meituan.android.qcsc.business.bizmodule.lbs.location.a.e().h();
        m locationCityInfo = com.meituan.android.qcsc.business.bizmodule.lbs.location.a.e().c();
        cityInfo.d = submitCityInfo.a;
        cityInfo.c = submitCityInfo.b;
        cityInfo.b = locationCityInfo.a;
        cityInfo.a = locationCityInfo.b;
        jsHandlerDelegate.successCallback(cityInfo);
    }

    @Override
    public void getLocation(JSONObject jsonObject, IJSHandlerDelegate<JsBridgeResult> jsCallback) {
        Logan.w("getLocation exec", 35, new String[]{ACTION_LOCATION});
        if (context == null) {
            Logan.w("fail callback exec,code = -500,mContext is null", 35, new String[]{ACTION_LOCATION});
            JsBridgeResult jsBridgeResult = new JsBridgeResult();
            jsBridgeResult.errorCode = -500;
            jsBridgeResult.errorMsg = "no context";
            jsCallback.failCallback(jsBridgeResult);
            return;
        }
        if (jsonObject == null) {
            JsBridgeResult jsBridgeResult = new JsBridgeResult();
            jsBridgeResult.errorCode = -500;
            jsBridgeResult.errorMsg = "no param";
            jsCallback.failCallback(jsBridgeResult);
            return;
        }
        // 默认使用单次定位
        String mode = jsonObject.optString("mode", null);
        final LocationLoaderFactory.LoadStrategy strategy;
        final boolean needStop;
        final String permissionId;
        // "instant" and "accurate" need the continuous-location permission and leave needStop
        // false. Every other mode, null included, uses the normal strategy with the one-shot
        // permission and needStop true. needStop is handed to the listener.
        if ("instant".equals(mode)) {
            strategy = LocationLoaderFactory.LoadStrategy.instant;
            permissionId = "Locate.continuous";
            needStop = false;
        } else if ("accurate".equals(mode)) {
            strategy = LocationLoaderFactory.LoadStrategy.accurate;
            permissionId = "Locate.continuous";
            needStop = false;
        } else {
            // 单次定位
            strategy = LocationLoaderFactory.LoadStrategy.normal;
            permissionId = "Locate.once";
            needStop = true;
        }
        // The delegate must be a BaseJsHandler; its scene token is reused for the permission
        // check, the loader's business_id and the PageLocateRequest.
        final String sceneToken = ((BaseJsHandler) jsCallback).getSceneToken();
        // Everything after this call runs inside onResult, possibly later, so the final locals
        // above are what the callback captures.
        TitansPermissionUtil.checkSelfPermission(jsCallback.getJsHost().getActivity(), permissionId, sceneToken, new IRequestPermissionCallback() {
            @Override
            public void onResult(boolean isGranted, int code) {
                if (!isGranted) {
                    Logan.w("fail callback exec,code = " + code + ",permission denied", 35, new String[]{ACTION_LOCATION});
                    JsBridgeResult jsBridgeResult = new JsBridgeResult();
                    jsBridgeResult.errorCode = code;
                    jsBridgeResult.errorMsg = "no permission for location，permissionId=" + permissionId + "，sceneToken=" + sceneToken;
                    jsCallback.failCallback(jsBridgeResult);
                    return;
                }
                try {
                    // The timeout defaults to 15000 ms and is stored as a string; for example,
                    // {"timeout":5000} sets locationTimeout to "5000".
                    long timeout = jsonObject.optLong("timeout", 15 * 1000);
                    String type = jsonObject.optString("type", COORD_GCJ02);
                    // 默认使用国测局坐标
                    if (!COORD_GCJ02.equalsIgnoreCase(type) && !COORD_WGS84.equalsIgnoreCase(type)) {
                        // An unknown type such as "bd09" becomes GCJ02. A valid type keeps its
                        // original case (for example "wgs84"), and the listener receives it that
                        // way.
                        type = COORD_GCJ02;
                    }
                    // "raw" defaults to false and reaches the listener as originFlag.
                    boolean originFlag = jsonObject.optBoolean("raw", false);
                    LoadConfigImpl locateConfig = new LoadConfigImpl();
                    locateConfig.set("locationTimeout", String.valueOf(timeout));
                    locateConfig.set("business_id", sceneToken);
                    PageLocateRequest locateRequest = PageLocateRequest.forActivity(jsCallback.getJsHost().getActivity(), sceneToken, t.b());
                    // forActivity can give null, and in that case no loader is created and the
                    // page gets -500 "no loader".
                    if (locateRequest == null) {
                        Logan.w("fail callback exec,code = -500,locationLoaderFactory is null", 35, new String[]{ACTION_LOCATION});
                        JsBridgeResult jsBridgeResult = new JsBridgeResult();
                        jsBridgeResult.errorCode = -500;
                        jsBridgeResult.errorMsg = "no loader";
                        jsCallback.failCallback(jsBridgeResult);
                        return;
                    }
                    // The loader gets the host Activity's application context, so it does not hold
                    // the Activity itself.
                    Loader<MtLocation> loader = locateRequest.createLoader(jsCallback.getJsHost().getActivity().getApplicationContext(), strategy, locateConfig);
                    // The loader is added before it registers, so its listener id equals its
                    // 1-based position at that moment: the first loader gets id 1.
                    loaders.add(loader);
                    // The listener receives the delegate only weakly, along with the normalized
                    // type, this performer, the raw flag and needStop.
                    loader.registerListener(loaders.size(),
                            new LocationOnLoadCompleteListener(new WeakReference<>(jsCallback), type, JSBPerformer.this, originFlag, needStop));
                    Logan.w("startLoading for location sdk", 35, new String[]{ACTION_LOCATION});
                    loader.startLoading();
                } catch (Throwable e) {
                    ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.webview.JSBPerformer$2",
                            "com.meituan.qcs.c.android.ui.webview.JSBPerformer$2.onResult(boolean,int)");
                    Logan.w("fail callback exec code=-501,exception occur： " + Log.getStackTraceString(e), 35, new String[]{ACTION_LOCATION});
                    JsBridgeResult jsBridgeResult = new JsBridgeResult();
                    jsBridgeResult.errorCode = -501;
                    jsBridgeResult.errorMsg = Log.getStackTraceString(e);
                    jsCallback.failCallback(jsBridgeResult);
                }
            }
        });

    }

    @Override
    public void share(final g shareParam, final IJSHandlerDelegate<k> jsHandlerDelegate) {
        Logan.w("share exec", 35, new String[]{ACTION_SHARE});
        if (shareParam == null || context == null) {
            Logan.w("param null or mContext null", 35, new String[]{ACTION_SHARE});
            return;
        }

        int shareType = shareParam.a;
        int[] shareChannel = shareParam.p;
        File f = null;
        String imageUrl = shareParam.b;

        // A non-empty field i marks the request as a mini-program share.
        boolean isMiniProgramShare = !TextUtils.isEmpty(shareParam.i);
        ShareBaseBean shareBaseBean = null;
        ShareBaseBean shareBaseBeanMiniProgram;
        // An image that is neither an http nor an https URL is treated as a local id and resolved
        // with the scene token. If it cannot be resolved, the original string is kept.
        if (!TextUtils.isEmpty(imageUrl) && !URLUtil.isHttpsUrl(imageUrl) && !URLUtil.isHttpUrl(imageUrl)) {
            f = LocalIdUtils.getFile(imageUrl, ((BaseJsHandler) jsHandlerDelegate).getSceneToken());
            if (f != null) {
                imageUrl = f.getAbsolutePath();
            }
        }
        // 仅分享到微信好友时，小程序分享才替代普通分享
        boolean b;
        int wxFlag = 128;
        // With a channel array, b is true only for exactly one channel that converts to flag 128.
        // Without one, b compares shareType itself to 128. For example, two channels make b false
        // even if one of them is 128.
        b = shareChannel != null ? (shareChannel.length == 1 && wxFlag == ShareTask.ShareChannelConverter.toShareChannel(shareChannel[0])) : (wxFlag == shareType);
        // When b holds and a mini-program share is requested, shareBaseBean stays null, so only
        // the mini-program bean is shared. The mini-program bean uses field k as its image instead
        // of the resolved imageUrl.
        if (b) {
            if (isMiniProgramShare) {
                shareBaseBeanMiniProgram = new ShareBaseBean(shareParam.f, shareParam.e, shareParam.c, shareParam.k, shareParam.n);
                shareBaseBeanMiniProgram.H0(shareParam.i);
                shareBaseBeanMiniProgram.J0(shareParam.j);
                shareBaseBeanMiniProgram.K0(shareParam.l);
            } else {
                shareBaseBeanMiniProgram = null;
                shareBaseBean = new ShareBaseBean(shareParam.f, shareParam.e, shareParam.c, imageUrl, shareParam.n);
                shareBaseBean.o1(shareParam.g);
            }
        } else {
            // When b is false, the regular bean is always built, and a mini-program bean is built
            // alongside it only if field i was set.
            if (isMiniProgramShare) {
                shareBaseBeanMiniProgram = new ShareBaseBean(shareParam.f, shareParam.e, shareParam.c, shareParam.k, shareParam.n);
                shareBaseBeanMiniProgram.H0(shareParam.i);
                shareBaseBeanMiniProgram.J0(shareParam.j);
                shareBaseBeanMiniProgram.K0(shareParam.l);
            } else {
                shareBaseBeanMiniProgram = null;
            }
            shareBaseBean = new ShareBaseBean(shareParam.f, shareParam.e, shareParam.c, imageUrl, shareParam.n);
            shareBaseBean.o1(shareParam.g);
        }


        // Sharing needs a host Activity; without one the page gets -500 "no host".
        final JsHost jsHost = jsHandlerDelegate.getJsHost();
        if (jsHost != null && jsHost.getActivity() != null) {
            // reportShareError runs in two cases: a single explicit channel that converts to
            // something other than -1, or no channel array with a shareType that
            // ShareTask.isSingleFlag accepts. Multi-channel requests skip it.
            if (shareChannel != null && shareChannel.length == 1 && ShareTask.ShareChannelConverter
                    .toShareChannel(shareChannel[0]) != -1) {
                ShareTask.reportShareError(jsHandlerDelegate.getJsHost().getUrl(), ACTION_SHARE,
                        ShareTask.ShareChannelConverter.toChannelName(shareType), shareType);
            } else if (shareChannel == null
                    && ShareTask.isSingleFlag(shareType)) {
                ShareTask.reportShareError(jsHandlerDelegate.getJsHost().getUrl(), ACTION_SHARE,
                        ShareTask.ShareChannelConverter.toChannelName(shareType), shareType);
            }
            // Only w reports a result. z and f do nothing, so the page's reply through this
            // callback depends on w being called.
            com.meituan.android.qcsc.share.b kCallback = new com.meituan.android.qcsc.share.b() {

                @Override
                public void z() {
                    // just ignore
                }

                @Override
                public void w(com.sankuai.android.share.interfaces.ShareChannel.Type shareChannel, com.sankuai.android.share.interfaces.ShareResult.Status shareResult) {

                    k result = new k();
                    result.a = shareParam.a;
                    if (com.sankuai.android.share.interfaces.ShareResult.Status.COMPLETE == shareResult) {
                        jsHandlerDelegate.successCallback(result);
                    } else {
                        jsHandlerDelegate.failCallback(result);
                    }
                }

                @Override
                public void f(int resultCode) {

                }
            };
            Logan.w("ShareTask exec,shareType: " + shareType + " channelV2s: " + Arrays
                    .toString(shareChannel), 35, new String[]{ACTION_SHARE});
            // ShareTask receives both bean variants, one of which may be null according to the
            // branches above.
            ShareTask shareTask = new ShareTask(jsHost.getActivity());
            shareTask.share(
                    shareType,
                    shareChannel,
                    shareBaseBean,
                    shareBaseBeanMiniProgram,
                    jsHost.getActivity(),
                    new ShareJsCallback(new WeakReference<>(jsHandlerDelegate)),
                    kCallback);
        } else {
            Logan.w("jshost is null or activity is null，fail callback exec,code = -500", 35, new String[]{ACTION_SHARE});
            k errorResult = new k();
            errorResult.errorCode = -500;
            errorResult.errorMsg = "no host";
            jsHandlerDelegate.failCallback(errorResult);
        }
    }

    @Override
    public void shareImage(JSONObject params, final IJSHandlerDelegate<k> jsHandlerDelegate) {
        Logan.w("shareImage exec", 35, new String[]{ACTION_SHARE_IMAGE});
        int shareType = 128;
        int channel = params.optInt("channel", 0);
        if (channel == 1) {
            shareType = 256;
        } else if (channel != 0) {
            Logan.w("fail callback exec,code=-401,channel is " + channel + ", only support 0(wxfriends)/1(wxtimeline)", 35, new String[]{ACTION_SHARE_IMAGE});
            k errorResult = new k();
            errorResult.errorCode = -401;
            errorResult.errorMsg = "pamameter error";
            jsHandlerDelegate.failCallback(errorResult);
            return;
        }

        String imagePath = params.optString("image", "");
        File imageFile = null;
        if (TextUtils.isEmpty(imagePath)) {
            Logan.w("fail callback exec,code=-400,image is null", 35, new String[]{ACTION_SHARE_IMAGE});
            k errorResult = new k();
            errorResult.errorCode = -400;
            errorResult.errorMsg = "require parameters";
            jsHandlerDelegate.failCallback(errorResult);
            return;
        }

        if (!URLUtil.isHttpsUrl(imagePath) && !URLUtil.isHttpUrl(imagePath)) {
            imageFile = LocalIdUtils.getFile(imagePath, ((BaseJsHandler) jsHandlerDelegate).getSceneToken());
            if (imageFile == null) {
                Logan.w("fail callback exec,code=-401,dont find image file", 35, new String[]{ACTION_SHARE_IMAGE});
                k errorResult = new k();
                errorResult.errorCode = -401;
                errorResult.errorMsg = "pamameter error";
                jsHandlerDelegate.failCallback(errorResult);
                return;
            }
            imagePath = imageFile.getAbsolutePath();
        }

        // Title, description and link are empty, so the share carries only the image.
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "", "", imagePath);
        // The flag is true only when the image came from a resolved local id; a remote URL leaves
        // it false.
        shareBaseBean.E0(imageFile != null);

        final JsHost jsHost = jsHandlerDelegate.getJsHost();
        if (jsHost != null && jsHost.getActivity() != null) {
            // The label follows the channel ("WeixinFriend" for 0, "WeixinCircle" for 1), and the
            // last argument is the channel number, not the share flag.
            ShareTask.reportShareError(
                    jsHandlerDelegate.getJsHost().getUrl(),
                    ACTION_SHARE_IMAGE,
                    channel == 0 ? "WeixinFriend" : "WeixinCircle",
                    channel);
            Logan.w("ShareTask exec,shareType: " + shareType, 35, new String[]{ACTION_SHARE_IMAGE});
            // shareType is reassigned above, so it is not effectively final; this copy lets the
            // anonymous callback capture it. For example, channel 1 gives result.a = 256.
            final int finalShareType = shareType;
            com.meituan.android.qcsc.share.b kCallback = new com.meituan.android.qcsc.share.b() {
                @Override
                public void z() {
                }

                @Override
                public void w(com.sankuai.android.share.interfaces.ShareChannel.Type shareChannel, com.sankuai.android.share.interfaces.ShareResult.Status shareResult) {
                    k result = new k();
                    result.a = finalShareType;
                    if (com.sankuai.android.share.interfaces.ShareResult.Status.COMPLETE == shareResult) {
                        jsHandlerDelegate.successCallback(result);
                    } else {
                        jsHandlerDelegate.failCallback(result);
                    }
                }

                @Override
                public void f(int resultCode) {
                }
            };
            ShareTask shareTask = new ShareTask(jsHost.getActivity());
            // There is no channel array and no mini-program bean; the share is driven by shareType
            // alone.
            shareTask.share(
                    shareType,
                    null,
                    shareBaseBean,
                    null,
                    jsHost.getActivity(),
                    new ShareJsCallback(new WeakReference<>(jsHandlerDelegate)),
                    kCallback);
        } else {
            Logan.w("jshost is null or activity is null，fail callback exec,code = -500", 35, new String[]{ACTION_SHARE_IMAGE});
            k errorResult = new k();
            errorResult.errorCode = -500;
            errorResult.errorMsg = "no host";
            jsHandlerDelegate.failCallback(errorResult);
        }
    }

    @Override
    public void pay(com.dianping.titansmodel.apimodel.e payParam, final IJSHandlerDelegate<com.dianping.titansmodel.g> jsHandlerDelegate) {
        BaseJsHandler payJsHandler = (BaseJsHandler) jsHandlerDelegate;
        payJsHandler.jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }


    @Override
    public void onPerform(int cmdId, JSONObject params, IJSHandlerDelegate<JsBridgeResult> jsCallback) {
        Logan.w("onPerform exec,performerId: " + cmdId, 35, new String[]{ACTION_PERFORM});
        switch (cmdId) {
            case 6:
                // optString with a "" fallback makes an absent key and an empty value fail in the
                // same way. The required fields are checked in the order id, path, title, image,
                // url, and the first one missing produces -400 with its name.
                String id = params.optString("miniProgramId", "");
                if ("".equals(id)) {
                    Logan.w("fail callback exec,code=-400,id is null", 35, new String[]{ACTION_SHARE});
                    JsBridgeResult jsBridgeResult = new JsBridgeResult();
                    jsBridgeResult.errorCode = -400;
                    jsBridgeResult.errorMsg = "missing id";
                    jsCallback.failCallback(jsBridgeResult);
                    return;
                }
                String path = params.optString("path", "");
                if ("".equals(path)) {
                    Logan.w("fail callback exec,code=-400,path is null", 35, new String[]{ACTION_SHARE});
                    JsBridgeResult jsBridgeResult = new JsBridgeResult();
                    jsBridgeResult.errorCode = -400;
                    jsBridgeResult.errorMsg = "missing path";
                    jsCallback.failCallback(jsBridgeResult);
                    return;
                }
                String title = params.optString("title", "");
                if ("".equals(title)) {
                    Logan.w("fail callback exec,code=-400,title is null", 35, new String[]{ACTION_SHARE});
                    JsBridgeResult jsBridgeResult = new JsBridgeResult();
                    jsBridgeResult.errorCode = -400;
                    jsBridgeResult.errorMsg = "missing title";
                    jsCallback.failCallback(jsBridgeResult);
                    return;
                }
                String imageUrl = params.optString("image", "");
                File f;
                // The local id is resolved before the empty check, so an unresolvable but
                // non-empty id keeps its original string and still passes the check.
                if (!TextUtils.isEmpty(imageUrl) && !URLUtil.isHttpsUrl(imageUrl) && !URLUtil.isHttpUrl(imageUrl)) {
                    f = LocalIdUtils.getFile(imageUrl, ((BaseJsHandler) jsCallback).getSceneToken());
                    if (f != null) {
                        imageUrl = f.getAbsolutePath();
                    }
                }
                if ("".equals(imageUrl)) {
                    Logan.w("fail callback exec,code=-400,imageUrl is null", 35, new String[]{ACTION_SHARE});
                    JsBridgeResult jsBridgeResult = new JsBridgeResult();
                    jsBridgeResult.errorCode = -400;
                    jsBridgeResult.errorMsg = "missing imageUrl";
                    jsCallback.failCallback(jsBridgeResult);
                    return;
                }
                String url = params.optString("url", "");
                if ("".equals(url)) {
                    Logan.w("fail callback exec,code=-400,url is null", 35, new String[]{ACTION_SHARE});
                    JsBridgeResult jsBridgeResult = new JsBridgeResult();
                    jsBridgeResult.errorCode = -400;
                    jsBridgeResult.errorMsg = "missing url";
                    jsCallback.failCallback(jsBridgeResult);
                    return;
                }
                // "type" is optional (default 0) and is stored on the bean through K0, while the
                // share itself always runs with flag 128. "content" is optional too.
                int shareType = params.optInt("type", 0);
                String content = params.optString("content", "");
                ShareBaseBean shareBaseBean = new ShareBaseBean(title, content, url, imageUrl);
                shareBaseBean.H0(id);
                shareBaseBean.J0(path);
                shareBaseBean.K0(shareType);
                final JsHost jsHost = jsCallback.getJsHost();
                if (jsHost != null && jsHost.getActivity() != null) {
                    final WeakReference<IJSHandlerDelegate<JsBridgeResult>> delegateRef = new WeakReference<>(jsCallback);
                    // The report uses channel -1 and the label "MiniProgram".
                    ShareTask.reportShareError(jsCallback.getJsHost().getUrl(), "shareMiniProgram", "MiniProgram", -1);
                    Logan.w("ShareTask exec: 128", 35, new String[]{ACTION_SHARE});
                    // Every method of this listener reads the weak reference and returns silently
                    // once the page is gone. onShareStatus sends an action callback with channel
                    // -1 and a sharedTo value from q.o; onShareComplete sends an empty success;
                    // onShareFailed passes on the given code and message.
                    KNBOnShareListener kCallback = new KNBOnShareListener() {
                        @Override
                        public void onShareStatus(int showShareClickStatus) {
                            JsBridgeResult result = new JsBridgeResult();
                            result.putProperty("channel", -1);
                            result.putProperty("sharedTo", q.o(showShareClickStatus));
                            Logan.w("action callback exec", 35, new String[]{ACTION_SHARE});
                            IJSHandlerDelegate<JsBridgeResult> jsbCallback = delegateRef.get();
                            if (jsbCallback == null) {
                                return;
                            }
                            jsbCallback.actionCallback(result);
                        }

                        @Override
                        public void onShareComplete(int shareType, int shareResult) {
                            Logan.w("success callback exec", 35, new String[]{ACTION_SHARE});
                            IJSHandlerDelegate<JsBridgeResult> jsbCallback = delegateRef.get();
                            if (jsbCallback == null) {
                                return;
                            }
                            jsbCallback.successCallback(new JsBridgeResult());
                        }

                        @Override
                        public void onShareFailed(int errorCode, String errorMsg) {
                            Logan.w("fail callback exec", 35, new String[]{ACTION_SHARE});
                            JsBridgeResult jsBridgeResult = new JsBridgeResult();
                            jsBridgeResult.errorCode = errorCode;
                            jsBridgeResult.errorMsg = errorMsg;
                            IJSHandlerDelegate<JsBridgeResult> jsbCallback = delegateRef.get();
                            if (jsbCallback == null) {
                                return;
                            }
                            jsbCallback.failCallback(jsBridgeResult);
                        }
                    };
                    ShareTask shareTask = new ShareTask(jsHost.getActivity());
                    // Unlike share and shareImage, this call passes the KNBOnShareListener in the
                    // callback position and null as the last argument.
                    shareTask.share(128, null, shareBaseBean, null, jsHost.getActivity(),
                            kCallback,
                            null);
                } else {
                    Logan.w("fail callback exec,code=-500,host is null or activity is null", 35, new String[]{ACTION_SHARE});
                    JsBridgeResult jsBridgeResult = new JsBridgeResult();
                    jsBridgeResult.errorCode = -500;
                    jsBridgeResult.errorMsg = "no host";
                    jsCallback.failCallback(jsBridgeResult);
                }
                break;
            default:
                Logan.w("performerId: " + cmdId + " not support", 35, new String[]{ACTION_PERFORM});
        }
    }

    @Override
    public void uploadPhoto(com.dianping.titansmodel.apimodel.h uploadParam, final IJSHandlerDelegate<com.dianping.titansmodel.l> jsHandlerDelegate) {

    }

    @Override
    public void bind(com.dianping.titansmodel.apimodel.a bindParam, final IJSHandlerDelegate<com.dianping.titansmodel.b> jsHandlerDelegate) {
        BaseJsHandler bindServiceJsHandler = (BaseJsHandler) jsHandlerDelegate;
        bindServiceJsHandler.jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    @Override
    public void onActivityResult(String key, int requestCode, int resultCode, Intent intent, IJSHandlerDelegate<? extends j> jsHandlerDelegate) {
    }

    @Override
    public void stopLocating() {
        Logan.w("stopLocating for location sdk", 35, new String[]{ACTION_LOCATION});
        for (int i = loaders.size() - 1; i >= 0; i--) {
            loaders.get(i).stopLoading();
            loaders.remove(i);
        }
    }

    /**
     * The argument's static type is Loader, so this calls ArrayList.remove(Object), not
     * remove(int). It removes the first equal entry, and a loader that is not in the list leaves
     * the list unchanged.
     */
    public void removeLoader(Loader<MtLocation> loader) {
        loaders.remove(loader);
    }

    @Override
    public void getUserInfo(IJSHandlerDelegate<com.dianping.titansmodel.m> jsHandlerDelegate) {
        jsHandlerDelegate.successCallback(buildUserInfo());
    }
}
