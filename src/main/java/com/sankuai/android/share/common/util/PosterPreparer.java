/*
 * Gathers what a share poster needs before it is drawn: a shortened QR-code link, the poster image
 * and a logo image, all written into the PosterConfig of the ShareBaseBean. preparePoster starts
 * three tasks that share one CountDownLatch of count 3, then blocks for up to four seconds waiting
 * on it. The short-link request runs on the posterExecutor pool, and the two image loads are
 * posted to the main thread. Each task counts the latch down whether it skips, succeeds or fails,
 * so the wait ends early once all three are done. The CompleteCallback is then posted to the main
 * thread even after a timeout, so callers must accept a PosterConfig that is only partly filled.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.keymodule.ShareUrlHelper;
import com.sankuai.android.share.request.ShareShortUrlBean;
import com.sankuai.android.share.keymodule.shortURL.request.ShortUrlRetrofit;
import com.sankuai.android.share.util.PrefetchTracker;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.meituan.retrofit2.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class PosterPreparer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached pool shared by the short-link request and by preparePosterAsync, whose thread is the
     * one that blocks in preparePoster's wait.
     */
    public static final ExecutorService posterExecutor = Jarvis.newCachedThreadPool("share-poster");
    /**
     * Posts work onto the main looper; used for the two image loads and for delivering the
     * completion callback.
     */
    public static final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    /**
     * Run this off the main thread, as preparePosterAsync does. The poster and logo tasks are
     * posted to the main looper and can only start once that thread is free to run them.
     */
    public static void preparePoster(Context context, ShareBaseBean shareBaseBean, CompleteCallback completeCallback) {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // body below is skipped; most methods in this file open with the same check.
        if (PatchProxy.isSupport(new Object[]{context, shareBaseBean, completeCallback}, null, changeQuickRedirect, 14341234)) {
            PatchProxy.accessDispatch(new Object[]{context, shareBaseBean, completeCallback}, null, changeQuickRedirect, 14341234);
            return;
        }
        // The count of 3 matches the three tasks below, and each must count down for await to
        // return before the timeout.
        CountDownLatch countDownLatch = new CountDownLatch(3);
        try {
            long start = System.currentTimeMillis();

            posterExecutor.execute(new ShortUrlRequestTask(context, shareBaseBean, countDownLatch));
            mainExecutor.execute(new PosterRequestTask(context, shareBaseBean, countDownLatch));
            mainExecutor.execute(new LogoRequestTask(context, shareBaseBean, countDownLatch));

            // The boolean result is ignored, so after four seconds the method goes on as if
            // everything were done. A load that finishes later still writes into PosterConfig
            // after the callback has been posted.
            countDownLatch.await(4, TimeUnit.SECONDS);
            ShareLogger.log("总执行耗时：" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
        } finally {
            // Sits in finally so the callback is posted even when await is interrupted or a
            // submission throws; the exception itself is dropped.
            mainExecutor.execute(completeCallback::complete);
        }
    }

    /**
     * Returns at once. The blocking preparePoster runs on a posterExecutor thread, and
     * completeCallback later runs on the main thread.
     */
    public static void preparePosterAsync(Context context, ShareBaseBean shareBaseBean, @NonNull CompleteCallback completeCallback) {
        if (PatchProxy.isSupport(new Object[]{context, shareBaseBean, completeCallback}, null, changeQuickRedirect, 6316744)) {
            PatchProxy.accessDispatch(new Object[]{context, shareBaseBean, completeCallback}, null, changeQuickRedirect, 6316744);
            return;
        }
        posterExecutor.execute(() -> preparePoster(context, shareBaseBean, completeCallback));
    }

    //获取二维码短链接
    public static class ShortUrlRequestTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public ShareBaseBean shareBaseBean;
        public CountDownLatch countDownLatch;

        public ShortUrlRequestTask(Context context, ShareBaseBean shareBaseBean, CountDownLatch countDownLatch) {
            if (PatchProxy.isSupport(new Object[]{context, shareBaseBean, countDownLatch}, this, changeQuickRedirect, 570577)) {
                PatchProxy.accessDispatch(new Object[]{context, shareBaseBean, countDownLatch}, this, changeQuickRedirect, 570577);
                return;
            }

            this.context = context;
            this.shareBaseBean = shareBaseBean;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9141034)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9141034);
                return;
            }
            long start = System.currentTimeMillis();
            // Skips the request when there is no config, the QR code is hidden or there is no jump
            // URL. The latch still counts down, so preparePoster does not sit waiting for the
            // timeout.
            if (shareBaseBean == null || shareBaseBean.getPosterConfig() == null || !shareBaseBean.isShowQrCode() || TextUtils.isEmpty(shareBaseBean.getPosterConfig().getQrCodeJumpUrl())) {
                countDownLatch.countDown();
                return;
            }
            try {
                PosterConfig posterConfig = shareBaseBean.getPosterConfig();
                // Called before getQrCodeJumpUrl is read below, so any change it makes to the
                // config is what gets shortened.
                ShareUrlHelper.attachLchToPoster(context, shareBaseBean, posterConfig);
                //获取二维码短链接
                Response<ShareShortUrlBean> response = ShortUrlRetrofit.getInstance(context.getApplicationContext())
                        .getShortUrl(posterConfig.getQrCodeJumpUrl())
                        .execute();
                // The request is executed synchronously on this pool thread. The short link
                // replaces the jump URL only when the body carries a non-empty shortUrl, so an
                // empty or failed reply keeps the long URL.
                if (response != null && response.body() != null) {
                    String qrCodeJumpUrl = response.body().shortUrl;
                    if (!TextUtils.isEmpty(qrCodeJumpUrl)) {
                        posterConfig.setQrCodeJumpUrl(qrCodeJumpUrl);
                    }
                }
            } catch (Throwable throwable) {
            } finally {
                // Sits in finally so any Throwable from the helper or the network call still
                // releases the latch.
                countDownLatch.countDown();
                ShareLogger.log("RequestShort 执行耗时：" + (System.currentTimeMillis() - start));
            }
        }
    }

    //请求海报
    public static class PosterRequestTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public ShareBaseBean shareBaseBean;
        public CountDownLatch countDownLatch;

        public PosterRequestTask(Context context, ShareBaseBean shareBaseBean, CountDownLatch countDownLatch) {
            if (PatchProxy.isSupport(new Object[]{context, shareBaseBean, countDownLatch}, this, changeQuickRedirect, 7399623)) {
                PatchProxy.accessDispatch(new Object[]{context, shareBaseBean, countDownLatch}, this, changeQuickRedirect, 7399623);
                return;
            }
            this.context = context;
            this.shareBaseBean = shareBaseBean;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14191289)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14191289);
                return;
            }
            long start = System.currentTimeMillis();
            // Without a poster URL there is nothing to load, so the latch is released at once.
            if (shareBaseBean == null || shareBaseBean.getPosterConfig() == null || TextUtils.isEmpty(shareBaseBean.getPosterConfig().getPosterImageUrl())) {
                countDownLatch.countDown();
                return;
            }

            final PosterConfig posterConfig = shareBaseBean.getPosterConfig();
            // The result arrives through the anonymous Target. Both outcome callbacks store it,
            // null on failure (which clears any earlier bitmap), and count the latch down;
            // onPrepareLoad does nothing.
            Picasso.F2(context).g1(posterConfig.getPosterImageUrl()).i0(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    posterConfig.setPosterBitmap(bitmap);
                    countDownLatch.countDown();
                    ShareLogger.log("RequestPoster success 执行耗时：" + (System.currentTimeMillis() - start));
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    posterConfig.setPosterBitmap(null);
                    countDownLatch.countDown();
                    ShareLogger.log("RequestPoster fail 执行耗时：" + (System.currentTimeMillis() - start));
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            });
        }
    }

    //请求logo
    public static class LogoRequestTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public ShareBaseBean shareBaseBean;
        public CountDownLatch countDownLatch;

        public LogoRequestTask(Context context, ShareBaseBean shareBaseBean, CountDownLatch countDownLatch) {
            if (PatchProxy.isSupport(new Object[]{context, shareBaseBean, countDownLatch}, this, changeQuickRedirect, 10227928)) {
                PatchProxy.accessDispatch(new Object[]{context, shareBaseBean, countDownLatch}, this, changeQuickRedirect, 10227928);
                return;
            }
            this.context = context;
            this.shareBaseBean = shareBaseBean;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4213789)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4213789);
                return;
            }


            long start = System.currentTimeMillis();
            // The logo is fetched only when the QR code is shown and a logo URL exists. Otherwise
            // the else branch releases the latch, so the count of 3 still works out.
            if (shareBaseBean != null && shareBaseBean.getPosterConfig() != null && shareBaseBean.isShowQrCode() && !TextUtils.isEmpty(shareBaseBean.getPosterConfig().getLogoImageUrl())) {
                final PosterConfig posterConfig = shareBaseBean.getPosterConfig();
                //获取logo
                Picasso.F2(context)
                        .g1(posterConfig.getLogoImageUrl())
                        .i1(new PrefetchTracker(context, DisplayUtils.dp2px(context, 10f), 0))
                        .i0(new Target() {
                            // Mirrors the poster task: success stores the logo bitmap, failure
                            // stores null, and both release the latch.
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                posterConfig.setLogoBitmap(bitmap);
                                countDownLatch.countDown();
                                ShareLogger.log("RequestLogo success 执行耗时：" + (System.currentTimeMillis() - start));
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                posterConfig.setLogoBitmap(null);
                                countDownLatch.countDown();
                                ShareLogger.log("RequestLogo fail 执行耗时：" + (System.currentTimeMillis() - start));
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {
                            }
                        });
            } else {
                countDownLatch.countDown();
            }
        }
    }

    /**
     * Called once per preparePoster run, on the main thread, after the tasks finish or the
     * four-second wait ends.
     */
    public interface CompleteCallback {
        void complete();
    }

    /**
     * An Executor that queues work on a Handler bound to the main looper instead of running it on
     * the caller's thread.
     */
    public final static class MainThreadExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Handler handler;

        public MainThreadExecutor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12054059)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12054059);
                return;
            }

            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public final void execute(Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 3787485)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 3787485);
            } else {
                // post only queues the runnable, so execute returns before the runnable runs.
                this.handler.post(runnable);
            }
        }
    }
}
