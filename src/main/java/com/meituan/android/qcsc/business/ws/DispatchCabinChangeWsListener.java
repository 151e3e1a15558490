/*
 * Turns cabin-change messages pushed over Pike into an optional lock-screen card. subscribe
 * registers a listener whose JSON payload is parsed and passed to fetchAndShow. fetchAndShow plays
 * a notification sound, fetches the order's change-car details on an IO thread, maps the first
 * push card and summary into a LockScreenChangeCabinInfo, and shows it on the main thread if it
 * will still be on screen long enough. unsubscribe removes the listener and cancels the latest
 * pending fetch. Every method first offers the call to PatchProxy and runs its own body only when
 * no redirect is supported for its id.
 */
package com.meituan.android.qcsc.business.ws;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.log.LogHelper;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.ChangeCarPushInfo;
import com.meituan.android.qcsc.business.ws.pike.MessageListener;
import com.meituan.android.qcsc.business.ws.pike.PikeManager;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Used through the shared INSTANCE, so the subscription field is shared by every caller.
 */
public class DispatchCabinChangeWsListener {
    /**
     * Tag for log entries written by logError, whereas TOPIC_CABIN_CHANGE_WS is the Pike
     * registration key; both hold the same string.
     */
    public static final String TOPIC_CABIN_CHANGE = "topic-dispatch-cabin-change";
    public static final String TOPIC_CABIN_CHANGE_WS = "topic-dispatch-cabin-change";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DispatchCabinChangeWsListener INSTANCE = new DispatchCabinChangeWsListener();
    /**
     * Holds only the most recent fetch; each fetchAndShow overwrites it, so unsubscribe can cancel
     * only the last request started.
     */
    public Subscription subscription;

    public static DispatchCabinChangeWsListener getInstance() {
        return INSTANCE;
    }

    /**
     * Two time gates apply: the push's timeoutTimestamp here, and the fetched card's pushEndTime
     * in onNext. Example: leastDisplaySeconds 5 and now 1,000,000 ms give a threshold of
     * 1,005,000, so a timeout of 1,004,000 plays no sound and fetches nothing.
     */
    public final void fetchAndShow(Context context, DispatchCabinChangedWxPushInfo dispatchCabinChangedWxPushInfo) {
        Object[] objArr = new Object[]{context, dispatchCabinChangedWxPushInfo};
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangeWsListener.changeQuickRedirect;
        // When PatchProxy supports this method id, accessDispatch replaces the whole body below;
        // the same pattern opens every method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1511220)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1511220);
        } else if (dispatchCabinChangedWxPushInfo.enablePromptEnhanced && dispatchCabinChangedWxPushInfo.timeoutTimestamp > System.currentTimeMillis() + (((long) dispatchCabinChangedWxPushInfo.leastDisplaySeconds) * 1000)) {
            // Only prompt when enabled and the push stays valid for at least the minimum display time
            playSound(context);
            // The sound plays before the request, so it is heard even if the fetch later fails or
            // yields no card. The map runs on the main thread because it follows observeOn.
            this.subscription = ApiManager.getInstance().getApi(IOrderService.class).getChangeCarPushInfo(dispatchCabinChangedWxPushInfo.orderId, 0, 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Func1<ChangeCarPushInfo, LockScreenChangeCabinInfo>() {
                @Override
                public LockScreenChangeCabinInfo call(ChangeCarPushInfo changeCarPushInfo) {
                    // A null result flows on to onNext rather than failing the stream, and onNext
                    // drops it; this guard is also what lets toLockScreenInfo read index 0 without
                    // a bounds check.
                    if (changeCarPushInfo == null || changeCarPushInfo.pushCards == null || changeCarPushInfo.pushCards.size() <= 0 || changeCarPushInfo.summaryInfos == null || changeCarPushInfo.summaryInfos.size() <= 0) {
                        return null;
                    }
                    return DispatchCabinChangeWsListener.this.toLockScreenInfo(changeCarPushInfo, dispatchCabinChangedWxPushInfo);
                }
            }).subscribe(new Observer<LockScreenChangeCabinInfo>() {
                @Override
                public void onCompleted() {
                }

                // Request failures are logged under the cabin-change topic; a failed fetch shows
                // nothing.
                @Override
                public void onError(Throwable th) {
                    DispatchCabinChangeWsListener.this.logError(th);
                }

                @Override
                public void onNext(LockScreenChangeCabinInfo lockScreenChangeCabinInfo) {
                    // The same rule as the push-level check, now applied to the server card: it
                    // shows only if pushEndTime is more than leastDisplayTime seconds after the
                    // current time.
                    if (lockScreenChangeCabinInfo != null && lockScreenChangeCabinInfo.pushEndTime > System.currentTimeMillis() + (((long) lockScreenChangeCabinInfo.leastDisplayTime) * 1000)) {
                        LockScreenManager.getInstance().showChangeCabinInfo(context, lockScreenChangeCabinInfo);
                    }
                }
            });
        }
    }

    /**
     * Requires both pushCards and summaryInfos to be non-empty; it takes only the first element of
     * each. The order id comes from the push message, while sub-order and titles come from the
     * summary and the rest from the card.
     */
    public final LockScreenChangeCabinInfo toLockScreenInfo(ChangeCarPushInfo changeCarPushInfo, DispatchCabinChangedWxPushInfo dispatchCabinChangedWxPushInfo) {
        Object[] objArr = new Object[]{changeCarPushInfo, dispatchCabinChangedWxPushInfo};
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangeWsListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4602739)) {
            return (LockScreenChangeCabinInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4602739);
        }
        LockScreenChangeCabinInfo lockScreenChangeCabinInfo = new LockScreenChangeCabinInfo();
        ChangeCarPushInfo.PushCardDTO pushCardDTO = changeCarPushInfo.pushCards.get(0);
        ChangeCarPushInfo.SummaryInfoDTO summaryInfoDTO = changeCarPushInfo.summaryInfos.get(0);
        lockScreenChangeCabinInfo.setOrderId(dispatchCabinChangedWxPushInfo.orderId);
        lockScreenChangeCabinInfo.setSubOrderId(summaryInfoDTO.subOrderId);
        lockScreenChangeCabinInfo.setMainTitle(summaryInfoDTO.mainTitle);
        lockScreenChangeCabinInfo.setSubTitle(summaryInfoDTO.subTitle);
        lockScreenChangeCabinInfo.setButton(summaryInfoDTO.button);
        lockScreenChangeCabinInfo.setShowPrice(summaryInfoDTO.showPrice);
        lockScreenChangeCabinInfo.setPartnerCarTypeId(pushCardDTO.partnerCarTypeId);
        lockScreenChangeCabinInfo.setEstimatePriceTips(pushCardDTO.estimatePriceTips);
        lockScreenChangeCabinInfo.setEstimatePrice(pushCardDTO.estimatePrice);
        lockScreenChangeCabinInfo.setPickupDistanceTips(pushCardDTO.pickupDistanceTips);
        lockScreenChangeCabinInfo.setPickupDistance(pushCardDTO.pickupDistance);
        lockScreenChangeCabinInfo.setPickupTimeTips(pushCardDTO.pickupTimeTips);
        lockScreenChangeCabinInfo.setPickupTime(pushCardDTO.pickupTime);
        lockScreenChangeCabinInfo.pushEndTime = pushCardDTO.pushEndTime;
        lockScreenChangeCabinInfo.setLeastDisplayTime(pushCardDTO.leastDisplayTime);
        lockScreenChangeCabinInfo.setPartnerCarTypeName(pushCardDTO.partnerCarTypeName);
        lockScreenChangeCabinInfo.setPartnerIcon(pushCardDTO.partnerIcon);
        lockScreenChangeCabinInfo.setPartnerCarTypeIcon(pushCardDTO.partnerCarTypeIcon);
        return lockScreenChangeCabinInfo;
    }

    /**
     * Playback is asynchronous: prepareAsync returns at once and the listeners set below drive
     * start and release.
     */
    public final void playSound(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangeWsListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11115705)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11115705);
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        // A method reference works as the listener because both callbacks take only the player.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        // onPlayError returns false, so Android then calls the completion listener, which releases
        // the player after an error as well.
        mediaPlayer.setOnErrorListener((player, what, extra) -> onPlayError(player, what, extra));
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // Any failure from here through prepareAsync is caught below, so a missing or
            // unreadable sound resource never stops the fetch that follows in fetchAndShow.
            assetFileDescriptor = context.getResources().openRawResourceFd(AppResources.raw.dispatch_cabin_change);
            if (assetFileDescriptor == null) {
                throw new IllegalStateException("asset file is null");
            }
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.ws.DispatchCabinChangeWsListener", "com.meituan.android.qcsc.business.ws.DispatchCabinChangeWsListener.playSound(android.content.Context)");
            // Released here because prepareAsync was never reached, so neither listener will fire
            // to free it.
            mediaPlayer.release();
            logError(e);
        } finally {
            // The finally block closes the descriptor on both the success and the failure path; an
            // IOException from close is logged, not thrown.
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.ws.DispatchCabinChangeWsListener", "com.meituan.android.qcsc.business.ws.DispatchCabinChangeWsListener.playSound(android.content.Context)");
                    logError(e);
                }
            }
        }
    }

    /**
     * Static so the lambda in playSound can call it with the listener's three arguments; a
     * redirect may replace the returned flag.
     */
    public static boolean onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
        Object[] objArr = new Object[]{mediaPlayer, new Integer(what), new Integer(extra)};
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangeWsListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1645904)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1645904)).booleanValue();
        }
        return false;
    }

    public final void logError(Throwable th) {
        Object[] objArr = new Object[]{th};
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangeWsListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4741887)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4741887);
        } else {
            // The throwable is converted to JSON and filed under the cabin-change log topic.
            QcscLogger.getInstance().log(TOPIC_CABIN_CHANGE, LogHelper.throwableToJson(th));
        }
    }

    /**
     * Each call registers a new listener that holds the given context for as long as it stays
     * registered, until unsubscribe removes the topic.
     */
    public void subscribe(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangeWsListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14105959)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14105959);
        } else {
            PikeManager.register(TOPIC_CABIN_CHANGE_WS, new MessageListener() {
                @Override
                public void onMessage(String str) {
                    // Every message is parsed with the shared Gson into
                    // DispatchCabinChangedWxPushInfo before fetchAndShow applies its checks.
                    fetchAndShow(context, GsonHelper.getGson().fromJson(str, DispatchCabinChangedWxPushInfo.class));
                }
            });
        }
    }

    public void unsubscribe() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangeWsListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12203242)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12203242);
            return;
        }
        // Unregistering first stops new messages from starting further fetches; the request
        // already in flight is then cancelled through the stored subscription.
        PikeManager.unregister(TOPIC_CABIN_CHANGE_WS);
        // The field is null until the first fetchAndShow passes its time check, hence the guard.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }
}
