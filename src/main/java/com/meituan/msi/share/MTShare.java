/*
 * Implements the IMTShare entry point by dispatching each share request on MTShareParam.type to a
 * private routine that builds a ShareBaseBean from the parameters. Each routine then either hands
 * the bean to a ShareByWeixin instance or starts a share activity with it. Direct ShareByWeixin
 * calls report through an inline ShareListener. Activity-based routes instead register a listener
 * with ShareActivity.listenerManager, keyed by this object's hash code. The static callbackHash
 * marks the most recently registered callback so that listeners of earlier requests stop
 * reporting. The instance field usesLocalImage is written by shareByChannel before it calls
 * shareToPlatform or shareLink, which copy it into their beans, so those two public methods depend
 * on that order.
 */
package com.meituan.msi.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;

import com.meituan.msi.MsiContext;
import com.meituan.msi.addapter.share.IMTShare;
import com.meituan.msi.addapter.share.MTShareParam;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareEventListener;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.SharePlatform;
import com.sankuai.android.share.interfaces.ShareTextListener;
import com.sankuai.android.share.util.ShareIntentFactory;
import com.sankuai.android.share.util.ShareUtils;

import java.io.File;

/**
 * 接入点
 */
public class MTShare extends IMTShare {

    /**
     * Identity hash of the callback most recently passed to registerCallback. Because it is
     * static, it is shared by every MTShare instance, and a newer registration from any instance
     * makes the older listeners ignore their results.
     */
    public static int callbackHash;
    /**
     * Passed to each PatchProxy.isSupport guard below. When a guard reports support, the method's
     * work is delegated to PatchProxy.accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reset to false and then possibly set to true only in shareByChannel. True means
     * param.imageUrl has been replaced by a path obtained from the FileProvider.
     */
    public boolean usesLocalImage = false;//主要针对图片配图所使用的url，到底是网络图片还是本地图片

    /**
     * Registered listeners call this when a result arrives, not at registration, so it reflects
     * whichever registerCallback call ran last.
     */
    public static int getCallbackHash() {
        return callbackHash;
    }

    /**
     * Chooses a share route from param.type and, for some types, param.channel. Each route reports
     * its outcome through callback, usually after the share UI has returned.
     */
    @Override
    public final void share(final ApiContext apiContext, final MTShareParam param, final ApiCallback callback) {
        // Most methods in this class open with this same guard, each with its own method key; if
        // PatchProxy takes the call, nothing below runs.
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "4ebcc414af0c070f78aea7792fc30008", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "4ebcc414af0c070f78aea7792fc30008");
            return;
        }

        if (param.type == 0) { // 直接分享 文本
            // TextUtils.equals is null-safe, so a null channel falls through to the dialog route
            // instead of throwing.
            if (TextUtils.equals(param.channel, "WXSceneSession")) {
                shareToWeixinFriend(apiContext, param, callback);
            } else {
                shareByDialog(apiContext, param, callback);
            }
        } else if (param.type == 1) { // 分享小程序
            // A mini-program share with a null or empty path is rejected with code 500 before any
            // image decoding or page capture takes place.
            if (TextUtils.isEmpty(param.path)) {
                callback.onFail(500, "not support");
            } else {
                shareImage(apiContext, param, callback);
            }
        } else if (param.type == 2) {//分享图片
            shareByChannel(apiContext, param, callback);
        } else if (param.type == 3) {//分享口令
            sharePassword(apiContext, param, callback);
        } else if (param.type == 5) { // 通过 activity 分享跳转到自定义的 page
            shareViaActivity(apiContext, param, callback);
        }
    }

    /**
     * Sends title, content, url and imageUrl as one bean directly through the WEIXIN_FRIEDN
     * channel, without showing a picker.
     */
    private void shareToWeixinFriend(final ApiContext apiContext, final MTShareParam param, final ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "21e114776f8b7ba67dc25edb70fe0302", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "21e114776f8b7ba67dc25edb70fe0302");
            return;
        }
        ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, param.content, param.url, param.imageUrl);
        shareBaseBean.cid = param.cid;
        ShareByWeixin shareByWeixin = new ShareByWeixin(MsiContext.getContext(), SharePlatform.Channel.WEIXIN_FRIEDN);
        shareByWeixin.share(shareBaseBean, new ShareListener() {
            @Override
            public void onShareResult(SharePlatform.Channel channel, ShareListener.ShareStatus shareStatus) {
                // FAILED and CANCEL both become onFail with code 500 but with different messages,
                // so a caller can tell a cancel from a failure only by the message text.
                switch (shareStatus) {
                    case FAILED:
                        callback.onFail(500, "failed");
                        break;
                    case CANCEL:
                        callback.onFail(500, "cancel");
                        break;
                    case COMPLETE:
                        callback.onSuccess(null);
                        break;
                }
            }
        });
    }

    /**
     * Launches the common share dialog activity inside the host package. The result reaches
     * callback through the listener registered under shareCode.
     */
    private void shareByDialog(ApiContext apiContext, final MTShareParam param, ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "e4b858165745a6a65b1e4518e843a2b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "e4b858165745a6a65b1e4518e843a2b8");
            return;
        }
        Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        Bundle data = new Bundle();
        SparseArray<ShareBaseBean> sparseArray = new SparseArray<>();
        ShareBaseBean weixinShareBean = new ShareBaseBean(param.title, param.content, param.url);

        weixinShareBean.cid = param.cid;
        weixinShareBean.imageUrl = param.imageUrl;
        // One bean instance is stored under each of these keys, so every entry carries the same
        // title, content, url, cid and imageUrl.
        sparseArray.put(512, weixinShareBean);
        sparseArray.put(2, weixinShareBean);
        sparseArray.put(256, weixinShareBean);
        sparseArray.put(128, weixinShareBean);
        sparseArray.put(1024, weixinShareBean);
        // The SparseArray is wrapped in a Bundle, and that Bundle goes onto the intent under the
        // same extra_share_data key, so the receiver must read a bundle extra and then the array
        // inside it.
        data.putSparseParcelableArray("extra_share_data", sparseArray);
        intent.putExtra("extra_share_data", data);
        // Setting the package limits resolution of the implicit action to the app's own
        // activities.
        intent.setPackage(MsiContext.getContext().getPackageName());
        // The key is this instance's hashCode, so repeated shares from the same MTShare use the
        // same key string. callbackHash is what tells the latest callback apart from earlier ones.
        String shareCode = String.valueOf(hashCode());
        intent.putExtra("listenercode", shareCode);
        // The listener is registered before the activity starts, so it is in place before the
        // dialog can report any result.
        registerCallback(shareCode, callback);
        apiContext.startActivityForResult(intent, 97);
    }

    // register share result callback
    private void registerCallback(String shareCode, final ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{shareCode, callback}, this, changeQuickRedirect, false, "5562346d1494d5ba233b96a3742a7d93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shareCode, callback}, this, changeQuickRedirect, false, "5562346d1494d5ba233b96a3742a7d93");
            return;
        }
        // Recording the identity hash here makes this callback the current one. For example, if
        // share A registers a callback whose hash is 11 and share B then registers one whose hash
        // is 22, a result that reaches A's listener sees 22 != 11 and is dropped without calling
        // A's callback.
        callbackHash = System.identityHashCode(callback);
        ShareActivity.listenerManager.register(shareCode, new ShareEventListener() {
            // Item clicks are ignored; only the final share result is forwarded.
            @Override
            public void onItemClick(int itemId) {
            }

            @Override
            public void onShareResult(SharePlatform.Channel channel, ShareListener.ShareStatus shareStatus) {
                // 用户快速进行msi.share操作时，只处理最后一次操作的回调
                if (getCallbackHash() != System.identityHashCode(callback)) return;
                switch (shareStatus) {
                    case FAILED:
                        callback.onFail(500, "failed");
                        break;
                    case CANCEL:
                        callback.onFail(500, "cancel");
                        break;
                    case COMPLETE:
                        callback.onSuccess(null);
                        break;
                }
            }
        });
    }

    /**
     * 分享小程序
     */
    private void shareImage(final ApiContext apiContext, final MTShareParam param, final ApiCallback callback) {
        // Shares a mini program, choosing the image in one of three ways: a decoded local file, a
        // capture of the current page, or the network imageUrl passed along as is.
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "cdd9c95243ace685194476b800444dfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "cdd9c95243ace685194476b800444dfa");
            return;
        }
        // A non-network image must be resolved through the FileProvider. An empty imageUrl needs
        // no provider, since the page capture below is used instead.
        if (!TextUtils.isEmpty(param.imageUrl) && !URLUtil.isNetworkUrl(param.imageUrl) && apiContext.getFileProvider() == null) {
            callback.onFail(500, "failed to get FileProvider");
            return;
        }
        // For a local reference, the FileProvider maps imageUrl to a path. The file there is
        // decoded into param.localImage, which later becomes the bitmap that ShareByWeixin sends.
        if (!TextUtils.isEmpty(param.imageUrl) && !URLUtil.isNetworkUrl(param.imageUrl)) {
            String path = apiContext.getFileProvider().getLocalPath(param.imageUrl);
            File file = null;
            if (!TextUtils.isEmpty(path)) {
                File localFile = new File(path);
                if (localFile.exists()) {
                    file = localFile;
                }
            }
            // A null or empty mapped path and a path whose file does not exist both end here with
            // onFail and no share.
            if (file == null) {
                callback.onFail(500, "file is null");
                return;
            }
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, so localImage
            // may be null here; the share continues regardless.
            param.localImage = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else if (TextUtils.isEmpty(param.imageUrl) || !param.imageUrl.startsWith("http")) {
            //将当前整个页面转成图片
            Activity activity = apiContext.getActivity();
            // Reached mainly when imageUrl is empty, because a non-network value took the branch
            // above. Also reached by a network URL that does not begin with a lowercase http,
            // since startsWith is case-sensitive. A null activity or a failed capture leaves
            // localImage null.
            param.localImage = captureActivity(activity);
        }
        ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, param.content);
        shareBaseBean.cid = param.cid;
        shareBaseBean.miniProgramId = param.appId;
        shareBaseBean.miniProgramPath = param.path;
        shareBaseBean.imageUrl = param.imageUrl;
        // An empty url is replaced by a fixed default and written back into param itself, so this
        // call changes the caller's parameter object.
        if (TextUtils.isEmpty(param.url)) {
            param.url = "http://i.share.example/";
        }
        shareBaseBean.url = param.url;
        shareBaseBean.miniProgramType = param.shareMiniProgramType;
        shareBaseBean.withShareTicket = param.withShareTicket;
        ShareByWeixin shareByWeixin = new ShareByWeixin(MsiContext.getContext(), SharePlatform.Channel.WEIXIN_FRIEDN);
        // The bitmap is passed by reference and recycled in the listener after the result is
        // reported, so param.localImage must not be drawn once the share has finished.
        shareByWeixin.shareBitmap = param.localImage;
        shareByWeixin.share(shareBaseBean, new ShareListener() {
            @Override
            public void onShareResult(SharePlatform.Channel channel, ShareListener.ShareStatus shareStatus) {
                switch (shareStatus) {
                    case FAILED:
                        callback.onFail(500, "failed");
                        break;
                    case CANCEL:
                        callback.onFail(500, "cancel");
                        break;
                    case COMPLETE:
                        callback.onSuccess(null);
                        break;
                }
                // Frees the decoded or captured bitmap after the callback has run. The null check
                // skips this when decoding or capture produced nothing.
                if (param.localImage != null) {
                    param.localImage.recycle();
                }
            }
        });
    }

    /**
     * 截取屏幕
     */
    public final Bitmap captureActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "28e246419cded157d6f689972547a995", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "28e246419cded157d6f689972547a995");
        }
        // A null activity yields null, which shareImage stores as localImage without failing the
        // share.
        if (activity == null) {
            return null;
        }
        return captureView(activity.getWindow().getDecorView());
    }

    /**
     * Copies the view's drawing cache into an independent bitmap. It returns null for a null view,
     * when no cache could be built, or on OutOfMemoryError.
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = null;
        try {
            bitmap = view.getDrawingCache();
            if (bitmap != null) {
                // A separate copy is needed because the cached bitmap is released by
                // destroyDrawingCache in the finally block.
                bitmap = Bitmap.createBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        } finally {
            // Running in finally restores the view's cache state even when copying throws
            // OutOfMemoryError.
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Validates imageUrl and converts a local reference into a FileProvider path, flagging
     * usesLocalImage. With no channel, it then opens the general share activity; with a channel,
     * it shares to the one platform named.
     */
    private void shareByChannel(final ApiContext apiContext, final MTShareParam param, ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "45c532310658e571118701a62323946f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "45c532310658e571118701a62323946f");
            return;
        }
        if (TextUtils.isEmpty(param.imageUrl)) {
            callback.onFail(500, "url should not be null!");
            return;
        }
        // Only a non-network imageUrl needs the FileProvider, so a missing provider is fatal only
        // in that case.
        if (!URLUtil.isNetworkUrl(param.imageUrl) && apiContext.getFileProvider() == null) {
            callback.onFail(500, "failed to get FileProvider!");
            return;
        }
        usesLocalImage = false;
        if (URLUtil.isNetworkUrl(param.imageUrl)) {
            if (param.imageUrl.startsWith(File.separator)) {
                String path = apiContext.getFileProvider().getLocalPath(param.imageUrl);
                // usesLocalImage is set here and later read by shareToPlatform and shareLink;
                // it is reset to false at the start of each image share.
                usesLocalImage = true;
                param.imageUrl = path;
            }
        } else {// 本地图片，转换为本地路径
            String path = apiContext.getFileProvider().getLocalPath(param.imageUrl);
            usesLocalImage = true;
            // From here on, param.imageUrl holds the local path rather than the original
            // reference, and shareToPlatform and shareLink read that path.
            param.imageUrl = path;
        }

        if (TextUtils.isEmpty(param.channel)) {
            //如果没填写sharePlatform下有多个选择，则采用该形式
            shareLink(apiContext, param, callback);
        } else {
            // The empty check above also keeps this String switch from throwing on a null channel.
            // Matching is exact and case-sensitive.
            switch (param.channel) {
                case "QQ":
                    shareToPlatform(apiContext, param, callback, SharePlatform.Channel.QQ);
                    break;
                case "QQZone":
                    shareToPlatform(apiContext, param, callback, SharePlatform.Channel.QZONE);
                    break;
                case "WXTimeline":
                    shareToPlatform(apiContext, param, callback, SharePlatform.Channel.WEIXIN_CIRCLE);
                    break;
                case "WXSceneSession":
                    shareToPlatform(apiContext, param, callback, SharePlatform.Channel.WEIXIN_FRIEDN);
                    break;
            }
        }
    }

    /**
     * Validates the input, asks ShareUtils to build a password text for the PASSWORD channel, then
     * sends that text as content through WEIXIN_FRIEDN. Both WXSceneSession and WXFriend are
     * accepted as channel names, but the share target is WEIXIN_FRIEDN in either case.
     */
    private void sharePassword(final ApiContext apiContext, final MTShareParam param, final ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "a993d2fad7303dad808fad116bb9efbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "a993d2fad7303dad808fad116bb9efbe");
            return;
        }
        // Checks run in the order title, url, channel, so the first missing field determines the
        // failure message.
        if (TextUtils.isEmpty(param.title)) {
            callback.onFail(500, "param title must not be null!");
            return;
        }
        if (TextUtils.isEmpty(param.url)) {
            callback.onFail(500, "param url must not be null!");
            return;
        }
        if (TextUtils.isEmpty(param.channel)) {
            callback.onFail(500, "param channel must not be null!");
            return;
        }
        if (!TextUtils.equals(param.channel, "WXSceneSession") && !TextUtils.equals(param.channel, "WXFriend")) {
            callback.onFail(500, "PasswordShare only supported WXFriend channel!");
            return;
        }

        // Content is left blank here; the text produced by createShareText becomes the content of
        // the second bean below.
        ShareBaseBean bean = new ShareBaseBean(param.title, "", param.url, param.imageUrl);
        bean.btnText = param.btnText;
        ShareUtils.createShareText(MsiContext.getContext(), SharePlatform.Channel.PASSWORD, bean, new ShareTextListener() {
            @Override
            public void onShareTextResult(SharePlatform.Channel channel, ShareListener.ShareStatus status, String shareText) {
                // Any status other than COMPLETE from text creation fails the request before any
                // share is attempted.
                if (status != ShareListener.ShareStatus.COMPLETE) {
                    callback.onFail(500, "create password failed!");
                    return;
                }
                if (TextUtils.isEmpty(shareText)) {
                    callback.onFail(500, "password is empty!");
                    return;
                }
                // The second bean carries only the title and the generated text, with url and
                // imageUrl blanked.
                ShareBaseBean weixinShareBean = new ShareBaseBean(param.title, shareText, "", "");
                ShareByWeixin shareByWeixin = new ShareByWeixin(MsiContext.getContext(), SharePlatform.Channel.WEIXIN_FRIEDN);
                shareByWeixin.share(weixinShareBean, new ShareListener() {
                    @Override
                    public void onShareResult(SharePlatform.Channel channel, ShareListener.ShareStatus shareStatus) {
                        switch (shareStatus) {
                            case FAILED:
                                callback.onFail(500, "failed");
                                break;
                            case CANCEL:
                                callback.onFail(500, "cancel");
                                break;
                            case COMPLETE:
                                callback.onSuccess(null);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the share activity through a deep-link intent. Content, title and url are copied over
     * only when non-empty, and the result is routed through registerCallback as in shareByDialog.
     */
    private void shareViaActivity(ApiContext apiContext, final MTShareParam param, final ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "baa25e40954a42aca70e1bc67cb7763b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "baa25e40954a42aca70e1bc67cb7763b");
            return;
        }
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
        if (!TextUtils.isEmpty(param.content)) {
            shareBaseBean.content = param.content;
        }
        if (!TextUtils.isEmpty(param.title)) {
            shareBaseBean.title = param.title;
        }
        if (!TextUtils.isEmpty(param.url)) {
            shareBaseBean.url = param.url;
        }
        Intent intent = ShareIntentFactory.createIntent(Uri.parse("imeituan://www.meituan.com/shareActivity"));
        intent.putExtra("extra_share_data", shareBaseBean);
        // As in shareByDialog, the intent is restricted to the host package, and the listener key
        // is this instance's hashCode.
        intent.setPackage(MsiContext.getContext().getPackageName());
        String shareCode = String.valueOf(hashCode());
        intent.putExtra("listenercode", shareCode);
        registerCallback(shareCode, callback);
        apiContext.startActivityForResult(intent, -1);
    }

    /**
     * qq,qzone,wx
     */
    public final void shareToPlatform(final ApiContext apiContext, final MTShareParam param, final ApiCallback callback, final SharePlatform.Channel platform) {
        // Shares only the image: title and content stay blank. It reads usesLocalImage, which only
        // shareByChannel sets, so a direct caller gets whatever value the previous image share
        // left.
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback, platform}, this, changeQuickRedirect, false, "8bc875f52ef37a05857d478b5e8be44c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback, platform}, this, changeQuickRedirect, false, "8bc875f52ef37a05857d478b5e8be44c");
            return;
        }
        ShareBaseBean wifiShareBean = new ShareBaseBean("", "");
        wifiShareBean.isLocalImage = usesLocalImage;//主要针对图片配图所使用的url，到底是网络图片还是本地图片
        wifiShareBean.imageUrl = param.imageUrl;
        ShareByWeixin shareByWeixin = new ShareByWeixin(MsiContext.getContext(), platform);
        shareByWeixin.share(wifiShareBean, new ShareListener() {
            @Override
            public void onShareResult(SharePlatform.Channel channel, ShareListener.ShareStatus shareStatus) {
                switch (shareStatus) {
                    case FAILED:
                        callback.onFail(500, "failed");
                        break;
                    case CANCEL:
                        callback.onFail(500, "cancel");
                        break;
                    case COMPLETE:
                        callback.onSuccess(null);
                        break;
                }
                // shareByChannel never sets localImage, so a bitmap is recycled here only if param
                // already carried one.
                if (param.localImage != null) {
                    param.localImage.recycle();
                }
            }
        });
    }

    /**
     * Opens the share activity as an image share, carrying the possibly rewritten imageUrl and the
     * local-image flag from shareByChannel. Title, content and url are added only when non-empty.
     */
    public final void shareLink(final ApiContext apiContext, final MTShareParam param, final ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "cc4b547a57414fe67764cfdc549e8e46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, false, "cc4b547a57414fe67764cfdc549e8e46");
            return;
        }
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
        shareBaseBean.isLocalImage = usesLocalImage;//主要针对图片配图所使用的url，到底是网络图片还是本地图片
        shareBaseBean.imageUrl = param.imageUrl;
        shareBaseBean.isImageShare = true;
        if (!TextUtils.isEmpty(param.content)) {
            shareBaseBean.content = param.content;
        }
        if (!TextUtils.isEmpty(param.title)) {
            shareBaseBean.title = param.title;
        }
        if (!TextUtils.isEmpty(param.url)) {
            shareBaseBean.url = param.url;
        }
        Intent intent = ShareIntentFactory.createIntent(Uri.parse("imeituan://www.meituan.com/shareActivity"));
        intent.putExtra("extra_share_data", shareBaseBean);
        String shareCode = String.valueOf(hashCode());
        intent.putExtra("listenercode", shareCode);
        registerCallback(shareCode, callback);
        // Here the package is set after registration, unlike in shareViaActivity. The order of
        // these two calls does not matter, because the intent is started only on the next line.
        intent.setPackage(MsiContext.getContext().getPackageName());
        apiContext.startActivityForResult(intent, -1);
    }
}
