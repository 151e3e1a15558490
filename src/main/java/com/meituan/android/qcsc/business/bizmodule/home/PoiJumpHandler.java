/*
 * Turns a deep-link Uri carrying place parameters into a PoiJumpInfo and, when that info asks to
 * be handled, routes the app to the home page for that place. doHandlerUrl parses the query,
 * reports metrics and posts dispatchJump to the main thread. dispatchJump either navigates at once
 * or, for new-style jumps with a cross name, first fetches suggested places and attaches them
 * before navigating. The parsed jumpInfo, the navigation host and the pending request live in
 * fields shared by these steps, and cancelSubscription lets the owner stop a pending request.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.im.common.ParseUtil;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateFactory;
import com.meituan.android.qcsc.business.model.location.PoiJumpInfo;
import com.meituan.android.qcsc.business.model.location.SuggestResponse;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.network.api.ILocationService;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 处理跳转Uri中透传的Poi参数
 * 解析后交给PageStateController去处理页面跳转
 */
public class PoiJumpHandler {

    /**
     * Tracks at most one suggestion request; starting a new one unsubscribes the previous one.
     */
    public Subscription subscription;
    /**
     * Bound to the main looper, so posted jumps run on the main thread whatever thread called
     * doHandlerUrl.
     */
    public Handler handler;
    public BizHost navigation;
    /**
     * Replaced on each doHandlerUrl call. The posted dispatchJump and the network callbacks read
     * this field when they run, not a copy taken at parse time.
     */
    public PoiJumpInfo jumpInfo;

    public PoiJumpHandler() {
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * 上报poi相关统计项
     */
    public void reportPoiStats() {
        if (jumpInfo == null) {
            return;
        }

        // Reservation jumps (reserveType above zero) count a begin event. Other jumps count only
        // when a channel and a place name are present but the coordinates fail the validity check.
        if (jumpInfo.reserveType > 0) {

            //预约埋点
            QcsIndicatorReporter.reportWithPair("qcs_lbs_cross_poi_new_begin_count", "1", getChannelPair());
        } else {
            //上报跨端起点坐标解析统计
            if (!TextUtils.isEmpty(jumpInfo.channel) && !TextUtils.isEmpty(jumpInfo.poiName) && !MapBoundsUtils.isValidLatLng(new LatLng(jumpInfo.poiLat, jumpInfo.poiLng)))
                QcsIndicatorReporter.reportWithPair("qcs_lbs_cross_invalid_poi_count", "1", getChannelPair()); // 起点坐标无效
        }

    }

    /**
     * Can be called repeatedly; the field is cleared even when nothing was pending.
     */
    public void cancelSubscription() {
        if (subscription != null)
            subscription.unsubscribe();
        subscription = null;
    }

    /**
     * Returns whether a jump was scheduled; the jump itself runs later on the main thread, after
     * this method returns. Any exception while parsing is logged and yields false with nothing
     * posted.
     */
    public boolean doHandlerUrl(Uri uri, BizHost navigation) {
        this.navigation = navigation;
        try {
//            parse uri
            String channelId = uri.getQueryParameter("qcs_channel");
            jumpInfo = new PoiJumpInfo();
            jumpInfo.channel = channelId;

            jumpInfo.poiLat = ParseUtil.getDouble(uri.getQueryParameter("poiLat"));
            jumpInfo.poiLng = ParseUtil.getDouble(uri.getQueryParameter("poiLng"));
            // Text parameters go through Uri.decode on top of the decoding getQueryParameter
            // already does.
            jumpInfo.poiName = Uri.decode(uri.getQueryParameter("poiName"));
            jumpInfo.poiId = Uri.decode(uri.getQueryParameter("poiId"));
            jumpInfo.sourceStr = Uri.decode(uri.getQueryParameter("sourceStr"));
            jumpInfo.crossCityId = ParseUtil.getInt(uri.getQueryParameter("crossCityId"));
            jumpInfo.crossCityName = Uri.decode(uri.getQueryParameter("crossCityName"));
            jumpInfo.crossName = Uri.decode(uri.getQueryParameter("crossName"));
            jumpInfo.crossType = ParseUtil.getInt(uri.getQueryParameter("crossType"));
            // 有jumpInfo.crossName有意义 或者 jumpInfo.poiname有意义
            if ((!TextUtils.isEmpty(jumpInfo.crossName) && jumpInfo.crossType == 2) || (!TextUtils.isEmpty(jumpInfo.poiName) && MapBoundsUtils.isValidLatLng(new LatLng(jumpInfo.poiLat, jumpInfo.poiLng)))) {
                QcsIndicatorReporter.report("cross_poi_PreSubmit_enter", "1");
                //开始计时埋点：预览开始
                QcsIndicatorReporter.startTimer("preview_cost_from_cross");
                QcsIndicatorReporter.startTimer("qcs_core_fromCrossToPreSubmit");
                //埋点：跨端进入首页上报一次count
                QcsIndicatorReporter.report("qcs_core_crossToHome_count", "1");
            }
            jumpInfo.crossScene = ParseUtil.getInt(uri.getQueryParameter("crossScene"));
            jumpInfo.crossExtendInfo = Uri.decode(uri.getQueryParameter("crossExtendInfo"));

            jumpInfo.reserveType = ParseUtil.getInt(uri.getQueryParameter("reserveType"));
            jumpInfo.flightNum = Uri.decode(uri.getQueryParameter("flightNum"));
            jumpInfo.departureDate = ParseUtil.getLong(uri.getQueryParameter("departureDate"));

            // Runs after every field, including reserveType, has been parsed, because it branches
            // on those fields.
            reportPoiStats();

            boolean shouldHandle = shouldHandle(jumpInfo);
            if (shouldHandle) {
                //在主线程中分发跳转
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchJump();
                    }

                });
            }
            return shouldHandle;
        } catch (Exception e) {
            ErrorLogger.Instance.reportCatchException(e,"com.meituan.android.qcsc.business.bizmodule.home.PoiJumpHandler","com.meituan.android.qcsc.business.bizmodule.home.PoiJumpHandler.doHandlerUrl(android.net.Uri,com.meituan.android.qcsc.business.bizcommon.bizinterface.IPageNavigation)");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the cross-city fields plus the current user position as JSON, and observes results on
     * the main thread. Success and API error both end in navigation, so the jump still happens
     * when the request fails with an API error.
     */
    public final void requestCrossSuggest() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

        subscription = ApiManager.getInstance().getApi(ILocationService.class).getCrossSuggest(jumpInfo.crossCityId, jumpInfo.crossCityName, jumpInfo.crossName, jumpInfo.crossType, jumpInfo.crossScene, jumpInfo.crossExtendInfo, ComUserPosition.getInstance().getPositionJson().toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<SuggestResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(SuggestResponse suggestPoiGroup) {
                        handleSuggestGroup(suggestPoiGroup);
                        reportCrossSuggestEnd(suggestPoiGroup);
                    }

                    @Override
                    public void onApiError(QcsNetworkException qcsNetworkException) {
                        // The error path navigates with jumpInfo as parsed, without suggestions.
                        if (navigation != null)
                            PageStateController.navigateTo(navigation, PageStateFactory.homeForPoi(jumpInfo));
                    }
                });
    }


    public final void dispatchJump() {
        // Only new-style jumps that carry a cross name wait for suggestions; every other jump
        // navigates immediately. Navigation is skipped when no host was given.
        if (pukdIsNewPoiJump(jumpInfo) && !TextUtils.isEmpty(jumpInfo.crossName)) {
//            走三级页面跳转
            requestCrossSuggest();
        } else {
//             正常走another页面跳转
            if (navigation != null) {
                PageStateController.navigateTo(navigation, PageStateFactory.homeForPoi(jumpInfo));
            }
        }
    }

    /**
     * Both branches navigate with the same jumpInfo. The only difference is whether a non-empty
     * suggestion group is attached first, so a missing or empty response leads to a plain
     * home-for-place jump.
     */
    public final void handleSuggestGroup(SuggestResponse suggestPoiGroup) {
        if (suggestPoiGroup == null || suggestPoiGroup.suggestPois == null || suggestPoiGroup.suggestPois.isEmpty()) {
            if (navigation != null) {
                PageStateController.navigateTo(navigation, PageStateFactory.homeForPoi(jumpInfo));
            }
        } else {
//        三级页面
            jumpInfo.suggestPoiGroup = suggestPoiGroup;
            if (navigation != null) {
                PageStateController.navigateTo(navigation, PageStateFactory.homeForPoi(jumpInfo));
            }
        }
    }

    public final void reportCrossSuggestEnd(SuggestResponse suggestPoiGroup) {
        // Counts an end event only when suggestions came back. It runs after handleSuggestGroup,
        // so navigation is requested before this metric.
        if (suggestPoiGroup != null && !ListUtils.isEmpty(suggestPoiGroup.suggestPois)) { //如果存在跨端数据上报
            QcsIndicatorReporter.reportWithPair("qcs_lbs_cross_poi_new_end_count", "1", getChannelPair());
        }
    }

    public Pair<String, Object> getChannelPair() {
        // Tags metrics with the channel id; before any jump is parsed the value is the literal
        // string "null".
        return new Pair<>("channelid", jumpInfo != null ? jumpInfo.channel : "null");
    }

    public final boolean shouldHandle(PoiJumpInfo jumpInfo) {
        return jumpInfo != null && jumpInfo.isNeedHandler();
    }

    public final boolean pukdIsNewPoiJump(PoiJumpInfo jumpInfo) {
        return jumpInfo != null && jumpInfo.isNewPoiJumpUri();
    }
}
