/*
 * Shares the ShareBaseBean carried in the launching intent to Weibo through the Weibo SDK, then
 * finishes with a numeric result code. onCreate reads the bean and the caller's hash code, and
 * onResume calls startShare. startShare sends a local image path, a bitmap that Picasso loads
 * through imageTarget, or no image at all. shareImageMessage and shareBitmap each set up the SDK
 * with the "sina" OAuth config, register the app, and send a WeiboMultiMessage. The SDK's reply
 * comes back through onNewIntent or onActivityResult into doResultIntent, which calls the
 * WbShareCallback methods; each of those calls finishWithResult with 0 for success, 1 for failure
 * or 2 for cancel.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.meituan.oauth.OauthConfig;
import com.sankuai.meituan.oauth.OauthManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Implements WbShareCallback itself, so the handler's doResultIntent calls report the share
 * outcome straight back to this activity.
 */
public class WeiboShareActivity extends FragmentActivity implements WbShareCallback {
    /**
     * onSaveInstanceState always stores true under this key, and onCreate reads it back into
     * destroyed, so a recreated activity knows it was already sharing.
     */
    public static final String DESTROY_FLAG_KEY = "destory_flag";

    //图片大小限制
    public static final int IMAGE_SIZE_LIMIT = 2 * 1024 * 1024;

    /**
     * Every method first passes this to PatchProxy.isSupport; when that returns true,
     * accessDispatch runs in place of the body and the method returns right after it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created at the end of onCreate, and only when the activity goes on past the missing-data
     * check; the share methods and both result paths depend on it.
     */
    public WbShareHandler shareHandler;

    /**
     * Becomes true after a restore from saved state, or when onActivityResult gets no extras;
     * onResume starts a share only while it is false.
     */
    public boolean destroyed;

    /**
     * Parcelable read from the "extra_share_data" extra; it can stay null only when destroyed is
     * already true, because otherwise onCreate finishes at once.
     */
    public ShareBaseBean shareData;

    /**
     * Read from the "hashCode" extra with a default of 0, and passed to ShareNotifier so the
     * caller is identified in each notification.
     */
    public int callerHashCode;

    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the callback alive
     * until the image load completes.
     */
    public Target imageTarget;

    public WeiboShareActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa0e9c32b91d96ff5c2c33b5a135d9e1", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa0e9c32b91d96ff5c2c33b5a135d9e1");
            return;
        }
        destroyed = false;
        // Both branches skip sharing once the activity is finishing. On success the loaded bitmap
        // is shared; on failure the bundled default image is shared instead.
        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A null bitmap is ignored here, so the share does not go out from this callback.
                if (!isFinishing() && bitmap != null) {
                    shareBitmap(bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if (!isFinishing()) {
                    // decodeResource may return null; shareBitmap then sends a message without an
                    // image, and createWebpageObject tries the same resource again.
                    Bitmap bitmap = BitmapFactory.decodeResource(WeiboShareActivity.this.getResources(), ShareResource.ShareDrawableRes.share_default_image);
                    shareBitmap(bitmap);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8169f92c36a05dd7373fa0bcb8bc43aa", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8169f92c36a05dd7373fa0bcb8bc43aa");
            return;
        }
        super.onCreate(savedInstanceState);
        shareData = getIntent().getParcelableExtra("extra_share_data");
        callerHashCode = getIntent().getIntExtra("hashCode", 0);
        // Restores the flag before the data check, so a recreated activity with no data is not
        // reported as a missing-data error.
        if (savedInstanceState != null) {
            destroyed = savedInstanceState.getBoolean(DESTROY_FLAG_KEY);
        }
        // Only a fresh launch without data reports the error and finishes; returning here leaves
        // shareHandler null.
        if (!destroyed && shareData == null) {
            ShareNotifier.notifyResult(callerHashCode, getString(ShareResource.ShareStringRes.share_data_none));
            finish();
            return;
        }

        shareHandler = new WbShareHandler(this);
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9faf76e860c3b767ad1c16780ebb639", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9faf76e860c3b767ad1c16780ebb639");
            return;
        }
        super.onResume();
        // Runs on every resume while destroyed is false, so a restored activity, or one whose
        // result came back empty, does not share again.
        if (!destroyed) {
            startShare();
        }
    }

    public final String getShareContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2963bdaa3e0c2f47687a17e47126ec4", RobustBitConfig.DEFAULT_VALUE)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2963bdaa3e0c2f47687a17e47126ec4");
        }
        // A null bean gives an empty string rather than null.
        return shareData != null ? shareData.getContent() : "";
    }

    public final String getImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5db80c8d0a7deec3a7a768889cf34d95", RobustBitConfig.DEFAULT_VALUE)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5db80c8d0a7deec3a7a768889cf34d95");
        }
        String imageUrl = "";
        if (shareData != null) {
            imageUrl = shareData.getImageUrl();
        }
        // Falls back to a fixed default image address when the bean is null or its URL is empty.
        return TextUtils.isEmpty(imageUrl) ? "http://images.example/share/default.png" : imageUrl;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "1c2220fa310fd0258797d9cbcf082f23", RobustBitConfig.DEFAULT_VALUE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "1c2220fa310fd0258797d9cbcf082f23");
        }
        // The toolbar home button is treated like back, so it reports cancel (2).
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void startShare() {
        //判断传递图片是否存在
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac932c5efd56e06fa400602fd6abe3a2", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac932c5efd56e06fa400602fd6abe3a2");
            return;
        }
        // Three cases. A local image on SDK 28 (P) or lower goes out as a file path. Any other
        // non-empty URL is loaded by Picasso. An empty URL shares text or a webpage with no
        // picture. Example: localImage is true with a URL; on SDK 28 this branch is taken, while
        // on SDK 29 Picasso loads the URL instead.
        if (!TextUtils.isEmpty(shareData.getImageUrl()) && shareData.localImage && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            shareImageMessage();
        } else if (!TextUtils.isEmpty(shareData.getImageUrl())) {
            // The URL was just checked to be non-empty, so getImageUrl returns it here rather than
            // the default; the result reaches shareBitmap through imageTarget.
            Picasso.with(this)
                    .load(getImageUrl())
                    .into(imageTarget);
        } else {
            shareBitmap(null);
        }
    }

    public final void shareImageMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67457f7dc396afba82abd2db16e7002a", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67457f7dc396afba82abd2db16e7002a");
            return;
        }
        // The SDK must be installed with the app key, redirect URL and scope from the "sina" OAuth
        // config before registerApp and shareMessage run.
        OauthConfig oauthConfig = OauthManager.getInstance(this).getConfig("sina");
        WbSdk.install(getApplicationContext(), new AuthInfo(getApplicationContext(), oauthConfig.appKey,
                oauthConfig.redirectUrl, oauthConfig.scope));

        shareHandler.registerApp();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = createTextObject();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = new ImageObject();
        // The bean's image URL is used as a local file path; the text object carries the content,
        // the title and the link.
        weiboMessage.imageObject.imagePath = shareData.getImageUrl();
        shareHandler.shareMessage(weiboMessage, true);
    }


    public final void shareBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "066a0b0fea9bff57ea08a7330d3f70ab", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "066a0b0fea9bff57ea08a7330d3f70ab");
            return;
        }

        OauthConfig oauthConfig = OauthManager.getInstance(this).getConfig("sina");
        WbSdk.install(getApplicationContext(), new AuthInfo(getApplicationContext(), oauthConfig.appKey,
                oauthConfig.redirectUrl, oauthConfig.scope));

        shareHandler.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // With a link, the message carries a webpage card whose thumbnail is the bitmap; without
        // one, it carries plain text instead.
        if (!TextUtils.isEmpty(shareData.getUrl())) {
            weiboMessage.mediaObject = createWebpageObject(bitmap);
        } else {
            weiboMessage.textObject = createTextObject();
        }
        // The bitmap is also attached as a full image, but only if checkArgs accepts it; otherwise
        // the message goes out without an ImageObject.
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            if (imageObject.checkArgs()) {
                weiboMessage.imageObject = imageObject;
            }
        }
        shareHandler.shareMessage(weiboMessage, true);
    }

    private TextObject createTextObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c337dad1127423c18d6cef5ec3138687", RobustBitConfig.DEFAULT_VALUE)) {
            return (TextObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c337dad1127423c18d6cef5ec3138687");
        }
        // getShareData refreshes content first, so the text matches what the webpage builder
        // reads.
        ShareBaseBean data = getShareData();
        TextObject textObject = new TextObject();
        textObject.text = data.getContent();
        textObject.title = data.getTitle();
        // actionUrl is left unset when the bean has no link.
        if (!TextUtils.isEmpty(data.getUrl())) {
            textObject.actionUrl = data.getUrl();
        }
        return textObject;
    }

    private WebpageObject createWebpageObject(Bitmap thumb) {
        if (PatchProxy.isSupport(new Object[]{thumb}, this, changeQuickRedirect, false, "0e2e9bc2c17624ceff06745a5230886e", RobustBitConfig.DEFAULT_VALUE)) {
            return (WebpageObject) PatchProxy.accessDispatch(new Object[]{thumb}, this, changeQuickRedirect, false, "0e2e9bc2c17624ceff06745a5230886e");
        }
        ShareBaseBean data = getShareData();
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID is made for each message, so two shares of the same link get different
        // identifiers.
        mediaObject.identify = Utility.generateGUID();
        // The bean's content is used as the card title, and the description is always empty.
        mediaObject.title = data.getContent();
        mediaObject.description = "";
        mediaObject.actionUrl = data.getUrl();
        // A missing thumbnail falls back to the bundled default image.
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(getResources(), ShareResource.ShareDrawableRes.share_default_image);
        }

        // decodeResource can return null, in which case the card is sent without a thumbnail.
        if (thumb != null) {
            Bitmap bmp = scaleThumbnail(thumb);
            mediaObject.setThumbImage(bmp);
        }
        return mediaObject;
    }

    public final ShareBaseBean getShareData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ff795be675fccad1a15730471f012b8", RobustBitConfig.DEFAULT_VALUE)) {
            return (ShareBaseBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ff795be675fccad1a15730471f012b8");
        }
        // Returns null when the bean is null, and createTextObject and createWebpageObject read
        // from it without checking.
        if (shareData != null) {
            // This copies the content back into content on each call, so both builders read
            // the same text.
            shareData.content = getShareContent();
        }
        return shareData;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "d87efaeef0bff22447d20756dc200809", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "d87efaeef0bff22447d20756dc200809");
            return;
        }
        super.onNewIntent(intent);
        // Forwards the intent the Weibo client returns when it relaunches this activity to the
        // handler, which then calls one of the callbacks.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e5af6c6bfb7969d28743726da50e046", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e5af6c6bfb7969d28743726da50e046");
            return;
        }
        // Back reports cancel (2) instead of simply closing, so the caller always gets a result
        // code.
        finishWithResult(2);
    }

    /**
     * The activity result is always RESULT_OK; the real outcome is the int in "extra_call_back": 0
     * success, 1 fail, 2 cancel.
     */
    public final void finishWithResult(int resultCode) {
        if (PatchProxy.isSupport(new Object[]{resultCode}, this, changeQuickRedirect, false, "943d3abdb9730daa6e5a0c8ccbbc2eff", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{resultCode}, this, changeQuickRedirect, false, "943d3abdb9730daa6e5a0c8ccbbc2eff");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_call_back", resultCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "92a8a0d937a73de1073776b26c5c0e64", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "92a8a0d937a73de1073776b26c5c0e64");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with no extras counts as a cancel and also sets destroyed, so the next onResume
        // does not start the share again.
        if (data == null || data.getExtras() == null) {
            destroyed = true;
            onWbShareCancel();
        }
        // Still runs after the cancel branch above, and receives data even when it is null.
        shareHandler.doResultIntent(data, this);

    }

    @Override
    public void onWbShareSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf98eaf03527fc923c0a14b0b266f972", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf98eaf03527fc923c0a14b0b266f972");
            return;
        }
        // Sends a fixed success message to the caller before finishing with code 0.
        ShareNotifier.notifyResult(callerHashCode, "微博分享成功");
        finishWithResult(0);
    }

    @Override
    public void onWbShareCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fe21ae9d8e7a17baa5782f5fff4de94", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fe21ae9d8e7a17baa5782f5fff4de94");
            return;
        }
        // Cancel finishes with code 2, the same code that onBackPressed uses.
        finishWithResult(2);
    }

    @Override
    public void onWbShareFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b84a6e853323d89b49af6aa6d4b3437c", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b84a6e853323d89b49af6aa6d4b3437c");
            return;
        }
        // Failure finishes with code 1 and sends no notification.
        finishWithResult(1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "7a6fc229ef4d802272a357d284f349b1", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "7a6fc229ef4d802272a357d284f349b1");
            return;
        }
        // Always writes true, so any recreation from saved state blocks a repeat share in
        // onResume.
        outState.putBoolean(DESTROY_FLAG_KEY, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Scales by the smaller of the two ratios, so the longer side becomes 150 and the aspect ratio
     * is kept. Example: 600x300 gives ratios 0.25 and 0.5, so 0.25 yields 150x75. Smaller images
     * are enlarged: 100x50 uses 1.5 and also yields 150x75. The int casts truncate fractions.
     */
    public final Bitmap scaleThumbnail(Bitmap thumb) {
        if (PatchProxy.isSupport(new Object[]{thumb}, this, changeQuickRedirect, false, "47f056e971bf88fa0ca508eab80a52d7", RobustBitConfig.DEFAULT_VALUE)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{thumb}, this, changeQuickRedirect, false, "47f056e971bf88fa0ca508eab80a52d7");
        }
        final int THUMB_SIZE = 150;
        float widthScale = THUMB_SIZE * 1.0f / thumb.getWidth();
        float heightScale = THUMB_SIZE * 1.0f / thumb.getHeight();
        float scale = Math.min(widthScale, heightScale);
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, (int) (thumb.getWidth() * scale), (int) (thumb.getHeight() * scale), false);
        return bmp;
    }
}
