/*
 * Drives departure-point adsorption on the home map. Suggested pickup points are drawn through a
 * PainterGroup, and the camera is moved onto one chosen automatically, by drag, by tap or from a
 * station card. An AdsorbListener is told the result. Camera callbacks keep the manager's copy of
 * the map state current: the visible corners, the zoom and the centre. searchAdsorbPoi,
 * checkCachedSuggestPoi and the selection callbacks use that state to pick a point, and
 * moveToSuggestPoi records the selection, starts a posted camera animation and reports analytics.
 * While a start point is pending, SuggestHelper is switched on and given the nearest point; if the
 * visible region is still unknown it first waits on regionSubject.
 */
package com.meituan.android.qcsc.business.bizmodule.home.manager;

import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.JsonFactory;
import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.CarHailingHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.groups.PainterGroup;
import com.meituan.android.qcsc.business.model.location.LocationContext;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.order.data.location.OrderLocationHolder;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.business.util.CollectionUtil;
import com.meituan.android.qcsc.business.util.LocationUtil;
import com.meituan.android.qcsc.business.util.RouteUtil;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

public final class DepartureAdsorbManager implements PainterGroup.PoiSelectListener, PainterGroup.MapListener,
        MTMap.OnCameraChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @IntDef({STRATEGY_AUTO, STRATEGY_DRAG, STRATEGY_CLICK, STRATEGY_STATION})
    public @interface AdsorbStrategy {
    }

    /**
     * Search limit given to findNearest in checkCachedSuggestPoi; searchAdsorbPoi passes the
     * literal 100 instead.
     */
    public static final int MAX_POI_COUNT = 100;
    // 自动吸附
    public static final int STRATEGY_AUTO = 1;
    // 拖动吸附
    public static final int STRATEGY_DRAG = 2;
    // 点击选择
    public static final int STRATEGY_CLICK = 3;
    // 车站建议点
    public static final int STRATEGY_STATION = 4;

    public PainterGroup painterGroup;

    // 当前的地图
    public MapWrapper mapView;
    // 当前的缩放级别
    public float zoom = 16.0f;
    // 当前的地图区域
    public LatLng visibleFarLeft, visibleNearRight;
    // 当前的中心点
    public LatLng cameraTarget;
    // 为true时地图移动不更新当前中心点
    public boolean cameraLocked = false;
    // 缩放级别是否已变化
    public boolean zoomChanged = false;
    // 地图手指按下时的点
    public LatLng mapDownLatLng;
    // 当前选中的吸附点
    public SuggestPoi selectedPoi;
    // 当前选中的吸附点Id
    public String selectedPoiId = "";
    public HomePickerViewManager pickerManager;
    public Fragment fragment;

    /**
     * Set by updateAdsorbState. While true, checkCachedSuggestPoi and onCameraChangeFinish feed
     * points to SuggestHelper, and searchAdsorbPoi falls back to the nearest point when nothing
     * lies under the centre.
     */
    public boolean adsorbPending = false;
    /**
     * Read only by updateAdsorbState, so turning it off takes effect at the next search: that
     * search clears adsorbPending and deactivates the helper.
     */
    public boolean adsorbEnabled = true;

    /**
     * Exists only if the fragment had a context and a ViewGroup root view at construction. Every
     * use checks for null, so without it free-point adsorption is skipped.
     */
    public SuggestHelper suggestHelper;

    // 用来监听吸附结果
    public final void setListener(AdsorbListener listener) {
        this.listener = listener;
    }

    /**
     * Optional. onAdsorbed arrives through mainHandler, while onAdsorbCleared and onAdsorbFailed
     * are called synchronously.
     */
    public AdsorbListener listener;

    public final void setAdsorbEnabled(boolean enabled) {
        adsorbEnabled = enabled;
    }

    /**
     * onCameraChangeFinish emits 0 and completes this once both visible corners are known.
     * Emissions after completion have no effect. A subscriber added after completion would see
     * only the completion, which is why scheduleAdsorb subscribes only before then.
     */
    public BehaviorSubject<Integer> regionSubject = BehaviorSubject.create();
    /**
     * Size of the last list shown by searchAdsorbPoi; the report indexes are derived from it and a
     * point's score. Example: 5 points and score 2 give index 4 in reportSuggestPoi (poiCount + 1
     * - score) and 3 in onSuggestPoisShown (poiCount - score).
     */
    public int poiCount = 0;
    /**
     * Gates only tap selection in onPoiSelected; onStationPoiSelected does not check it.
     */
    public boolean adsorbAllowed = true;

    /**
     * Destination of the camera animation in flight. doAnimateCamera sets it and
     * AdsorbAnimateCallback clears it after snapping.
     */
    public LatLng animateTarget = null;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the manager.
     */
    public Handler mainHandler = new Handler();

    /**
     * One callback shared by every animation; it reads animateTarget, so the most recently set
     * target is the one it snaps to.
     */
    public MTMap.CancelableCallback animateCallback = new AdsorbAnimateCallback(this);

    // 供动画回调访问
    public static AdsorbListener getListener(DepartureAdsorbManager manager) {
        return manager.listener;
    }

    /**
     * The target argument is ignored. This only nulls animateTarget and always returns null.
     */
    public static LatLng clearAnimateTarget(DepartureAdsorbManager manager, LatLng target) {
        manager.animateTarget = null;
        return null;
    }

    public static LatLng getAnimateTarget(DepartureAdsorbManager manager) {
        return manager.animateTarget;
    }

    public static MapWrapper getMapView(DepartureAdsorbManager manager) {
        return manager.mapView;
    }

    /**
     * Registers the manager as the map's camera listener and as the painter group's POI and map
     * listener; release removes the camera registration. painterGroup is used without a null
     * check, so it must be non-null.
     */
    public DepartureAdsorbManager(
            @NonNull HomePickerViewManager pickerManager,
            PainterGroup painterGroup, MapWrapper mapView, Fragment fragment) {
        this.pickerManager = pickerManager;
        this.painterGroup = painterGroup;
        this.mapView = mapView;
        this.fragment = fragment;
        if (this.mapView != null) {
            this.mapView.setOnCameraChangeListener(this);
        }
        this.painterGroup.poiSelectListener = this;
        this.painterGroup.mapListener = this;
        if (fragment != null && fragment.getContext() != null && fragment.getView() instanceof ViewGroup) {
            suggestHelper = new SuggestHelper(fragment.getContext(), (ViewGroup)fragment.getView(), mapView);
        }
    }

    public final void onDestroy() {
    }

    /**
     * While locked, camera callbacks leave cameraTarget alone; setCameraTarget still writes it.
     */
    public final void setCameraLocked(boolean cameraLocked) {
        this.cameraLocked = cameraLocked;
    }

    // 地图手指按下时记录地图中心点
    public final void setMapDownLatLng(LatLng target) {
        this.mapDownLatLng = target;
    }

    // 判断地图中心点是否已离开手指按下时的位置
    public boolean hasMovedFromMapDown(LatLng mapStopLatLng) {
        return !LocationUtil.isSameLatLng(mapDownLatLng, mapStopLatLng);
    }

    /**
     * 根据起点信息更新是否等待吸附
     *
     * @param startInfo     当前打车选中点
     */
    private void updateAdsorbState(LocationContext startInfo) {
        if (adsorbEnabled && suggestHelper != null && !suggestHelper.isLoaded()
                && startInfo != null && startInfo.startInfo != null
                && startInfo.startInfo.kind == 1
                && startInfo.startInfo.status == 1) {
            adsorbPending = true;
            setHelperActive(true);
        } else {
            adsorbPending = false;
            setHelperActive(false);
        }
    }

    /**
     * control whether adsorb region can active
     *
     * @param active active
     */
    public void setHelperActive(boolean active) {
        if (suggestHelper != null) {
            suggestHelper.enabled = active;
        }
    }

    /**
     * 显示吸附点
     *
     * @param poisContext poisContext
     * @param resetZoom   是否移动地图到吸附点
     * @param dstZoom     目标缩放级别
     * @return SuggestPoi
     */
    public final SuggestPoi searchAdsorbPoi(LocationContext poisContext, boolean resetZoom, float dstZoom) {
        updateAdsorbState(poisContext);

        // Cleared before the lookup; only a moveToSuggestPoi call below sets it again.
        selectedPoiId = "";

        // Route-specific points take precedence; the context's own list is used only when
        // RouteUtil yields null.
        List<SuggestPoi> pois = RouteUtil.getSuggestPois(poisContext);
        if (poisContext != null && pois == null) {
            pois = poisContext.suggestPois;
        }

        // 展示吸附点
        if (poisContext != null && pois != null) {
            poiCount = pois.size();

            // The statistics map is replaced only when the extra info holds at least one key, so
            // an empty one keeps the previous values.
            if(poisContext.getExtraInfo() != null && poisContext.getExtraInfo().values != null
                    && poisContext.getExtraInfo().values.keySet().size() > 0) {
                painterGroup.statistics = poisContext.getExtraInfo().values;
            }

            // Fills the corners when no camera finish has done so yet, so a first search can
            // adsorb before the map has ever stopped moving.
            if ((visibleFarLeft == null || visibleNearRight == null) && mapView != null) {
                Projection projection = mapView.getProjection();
                if (projection != null) {
                    visibleFarLeft = projection.getVisibleRegion().getFarLeft();
                    visibleNearRight = projection.getVisibleRegion().getNearRight();
                }
            }
            painterGroup.showPois(pois, poisContext.requestId, zoom);
        } else {
            // A null context or list clears the painted points.
            painterGroup.showPois(null, null, zoom);
        }

        // 需要时查找地图中心点处的吸附点并移动地图到该点
        SuggestPoi poiAfterMove = null;
        if (poisContext != null && pois != null && resetZoom && mapView != null) {
            // A dstZoom of 0 or less keeps the current zoom and uses findPoi, while a positive one
            // uses findPoiZoomed. Both search at the camera centre, passing true when the
            // context's source is 1.
            if (dstZoom <= 0) {
                poiAfterMove = painterGroup.findPoi(
                        poisContext.source == 1,
                        mapView.getCameraPosition().target, zoom);
            } else {
                poiAfterMove = painterGroup
                        .findPoiZoomed(poisContext.source == 1,
                                mapView.getCameraPosition().target, zoom);
            }
            if (poiAfterMove != null) {
                // Copies the context's start info onto the point before it is reported.
                poiAfterMove.statisticsStartLocationInfo = poisContext.startLocationInfo;
                moveToSuggestPoi(poiAfterMove, dstZoom, STRATEGY_AUTO);
            }
        }

        // Fallback when no point was found under the centre but a start is pending: the nearest
        // point (null centre, limit 100) goes to SuggestHelper, possibly deferred until the region
        // is known.
        if (poiAfterMove == null && adsorbPending) {
            SuggestPoi nearest = painterGroup.findNearest(null, 100);
            if (nearest != null) {
                LatLng suggestLatLng = new LatLng(nearest.latitude, nearest.longitude);
                scheduleAdsorb(suggestLatLng);
            }
        }
        return poiAfterMove;
    }

    /**
     * 展示给定的建议点，缩放级别固定为16
     *
     * @param dstZoom         dstZoom
     * @param suggestPois     suggestPois
     * @param suggestPoishash suggestPois hash code
     */
    public final void showSuggestPois(List<SuggestPoi> suggestPois, String suggestPoishash, float dstZoom) {
        if (suggestPois != null) {
            painterGroup.showPois(suggestPois, suggestPoishash, 16.0f);
        } else {
            painterGroup.showPois(null, null, 16.0f);
        }
    }

    // 移动地图到吸附点并记录选中状态
    public void moveToSuggestPoi(SuggestPoi suggestPoi, float dstZoom, @AdsorbStrategy int strategy) {
        if (suggestPoi == null) {
            return;
        }
        final SuggestPoi poi = suggestPoi;
        if (listener != null) {
            listener.onAdsorbCleared();
        }
        LBSReporter.reportAdsorb(suggestPoi);

        // The custom event is sent only once some camera target is known.
        if (cameraTarget != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("", strategy);
            JSONObject result = suggestPoiToJson(suggestPoi);
            map.put("", result != null ? result.toString() : null);
            EventReporter.reportCustom("", "", map);
        }
        LatLng dstLatLng = new LatLng(suggestPoi.latitude, suggestPoi.longitude);
        setCameraTarget(dstLatLng);
        // 动画移动地图到吸附点
        animateCameraToPoint(dstLatLng, dstZoom, animateCallback);
        // Selection state is written right away, before the posted animation has started.
        this.selectedPoi = poi;
        selectedPoiId = poi.poiId;
        painterGroup.setSelected(poi);
        painterGroup.setSelectedId(poi.poiId);

        // 通知吸附结果
        notifyAdsorbed(poi, strategy, painterGroup.requestId);
        // reportSuggestPoi
        if (mapView != null) {
            // The camera position read here is taken before the posted animation moves the camera.
            reportSuggestPoi(poi, strategy, mapView.getCameraPosition());
        }
    }

    /**
     * The listener is looked up when the runnable runs, so a listener replaced or cleared in
     * between is respected.
     */
    private void notifyAdsorbed(final SuggestPoi poi, @AdsorbStrategy final int strategy, final String hash) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (DepartureAdsorbManager.getListener(DepartureAdsorbManager.this) != null) {
                    DepartureAdsorbManager.getListener(DepartureAdsorbManager.this).onAdsorbed(poi, strategy, hash);
                }
            }
        });
    }

    public final String getSelectedPoiId() {
        return this.selectedPoiId;
    }

    // 设置当前中心点，忽略null
    public final void setCameraTarget(LatLng cameraTarget) {
        if (cameraTarget != null) {
            this.cameraTarget = cameraTarget;
        }
    }

    //remove 建议点埋点
    public final void reportRemoveSuggestPoi(CameraPosition newProposedPosition, @AdsorbStrategy int adsorbStrategy) {
        if (newProposedPosition == null) {
            return;
        }
        boolean isRemoved = false;
        if (adsorbStrategy == STRATEGY_CLICK) {
            isRemoved = painterGroup
                    .isInside((new LatLng(newProposedPosition.target.latitude, newProposedPosition.target.longitude)));
        } else if (adsorbStrategy == STRATEGY_DRAG) {
            if (mapDownLatLng != null
                    && hasMovedFromMapDown(newProposedPosition.target)
                    && painterGroup.isInside(mapDownLatLng)) {
                isRemoved = true;
                painterGroup.clearCurrent();
            }
        }

        if (isRemoved && selectedPoi != null) {
            AddIndexSuggestPoi indexSuggestPoi = new AddIndexSuggestPoi();
            indexSuggestPoi.suggestPoi = selectedPoi;
            // Example: 10 shown points and score 3 give index 8.
            indexSuggestPoi.index = poiCount + 1 - selectedPoi.score;

            Map<String, Object> map = new HashMap<>();
            map.put("", "remove_commend");
            map.put("", indexedPoiToJson(indexSuggestPoi));
            // "-999" stands for a point without tags; otherwise only the first tag's text is sent.
            map.put("label", CollectionUtil.isEmpty(selectedPoi.poiTags) ? "-999" : selectedPoi.poiTags.get(0).text);
            EventReporter.report(fragment, "", map);
        }
    }

    // 吸附建议点埋点
    private void reportSuggestPoi(SuggestPoi suggestPoi, @AdsorbStrategy int adsorbStrategy, CameraPosition newProposedPosition) {
        Map<String, Object> map = new HashMap<>();
        switch (adsorbStrategy) {
            case STRATEGY_AUTO:
                map.put("", "auto_commend");
                break;
            case STRATEGY_DRAG:
                map.put("", "drag_commend");
                break;
            case STRATEGY_CLICK:
                reportRemoveSuggestPoi(newProposedPosition, adsorbStrategy);
                map.put("", "click_commend");
                break;
            case STRATEGY_STATION:
                map.put("", "station_card");
                break;
            default:
                break;
        }
        AddIndexSuggestPoi indexSuggestPoi = new AddIndexSuggestPoi();
        indexSuggestPoi.suggestPoi = suggestPoi;
        indexSuggestPoi.index = poiCount + 1 - suggestPoi.score;
        map.put("", indexedPoiToJson(indexSuggestPoi));
        map.put("label", CollectionUtil.isEmpty(suggestPoi.poiTags) ? "-999" : suggestPoi.poiTags.get(0).text);
        EventReporter.report(fragment, "", map);
    }

    @Override
    public final void onPoiSelected(SuggestPoi selectedPoi) {
        if (!adsorbAllowed) {
            return;
        }
        if (selectedPoi != null && mapView != null) {
            if (this.selectedPoi == null ||
                    !LocationUtil.isSameLatLng(mapView.getCameraPosition().target,
                            new LatLng(this.selectedPoi.latitude, this.selectedPoi.longitude))
                    || selectedPoi.latitude != this.selectedPoi.latitude
                    || selectedPoi.longitude != this.selectedPoi.longitude) {
                clearSelection();
                moveToSuggestPoi(selectedPoi, -1, STRATEGY_CLICK);
                clearAdsorb();
            }
        }
    }

    // 选择车站建议点
    public final void onStationPoiSelected(SuggestPoi selectedPoi, float zoom) {

        if (selectedPoi != null && mapView != null) {
            if (this.selectedPoi == null ||
                    !LocationUtil.isSameLatLng(mapView.getCameraPosition().target, new LatLng(this.selectedPoi.latitude, this.selectedPoi.longitude))
                    || selectedPoi.latitude != this.selectedPoi.latitude
                    || selectedPoi.longitude != this.selectedPoi.longitude) {
                clearSelection();
                moveToSuggestPoi(selectedPoi, 16.0f, STRATEGY_STATION);
                painterGroup.setZoom(this.zoom);
                clearAdsorb();
            }
        }
    }

    public final void clearSelection() {
        if (painterGroup != null) {
            painterGroup.clearSelected();
        }
    }

    /**
     * 设置是否响应吸附点点击
     *
     * @param adsorbAllowed 是否响应吸附点点击
     */
    public final void setAdsorbAllowed(boolean adsorbAllowed) {
        this.adsorbAllowed = adsorbAllowed;
    }

    // 监听吸附点变更
    public interface AdsorbListener {
        void onAdsorbed(SuggestPoi suggestPoi, @AdsorbStrategy int adsorbStrategy, String hash);

        /**
         * Receives the centre that matched no cached point in tryAdsorbCached.
         */
        void onAdsorbFailed(LatLng deltaLatLng);

        /**
         * Called at the start of every moveToSuggestPoi, before the new point is applied.
         */
        void onAdsorbCleared();
    }

    /**
     * Returns true when the centre moved since finger-down, whether or not a cached point matched.
     * While pending, the nearest point within MAX_POI_COUNT of the new centre is also given to the
     * helper, even after a match.
     */
    public final boolean checkCachedSuggestPoi(LatLng newTarget) {
        if (adsorbPending) {
            setHelperActive(true);
        }

        boolean checked = tryAdsorbCached(newTarget);

        // 等待吸附时，使用当前中心点附近的建议点立即吸附
        if (adsorbPending) {
            SuggestPoi nearest = painterGroup.findNearest(newTarget, MAX_POI_COUNT);
            if (nearest != null) {
                LatLng suggestLatLng = new LatLng(nearest.latitude, nearest.longitude);
                adsorbToLatLng(suggestLatLng, false);
            }
        }
        return checked;
    }

    // 地图区域未知时，等区域就绪后再吸附
    private void scheduleAdsorb(LatLng suggestLatLng) {
        if (visibleFarLeft == null) {
            if (!regionSubject.hasCompleted() && !regionSubject.hasThrowable()) {
                regionSubject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> adsorbToLatLng(suggestLatLng, false), throwable -> handleError(throwable));
            }
            return;
        }

        adsorbToLatLng(suggestLatLng, false);
    }

    /**
     * 负责将候选的点吸附到指定的点
     *
     * @param adsorbLatLng    拟合到的点
     */
    public void adsorbToLatLng(LatLng adsorbLatLng, boolean reset) {
        if (suggestHelper != null && mapView != null && visibleFarLeft != null && visibleNearRight != null) {
            suggestHelper.adsorb(adsorbLatLng, visibleFarLeft, visibleNearRight, (ViewGroup) mapView.view, reset);
        }
    }

    /**
     * Used after each manual selection, so the helper stops adsorbing on its own.
     */
    public final void clearAdsorb() {
        setHelperActive(false);
        if (suggestHelper != null) {
            suggestHelper.reset();
        }
    }

    /**
     * painterGroup and pickerManager are used without null checks here. After mapView is dropped,
     * every camera path here that checks mapView stops working.
     */
    public final void release() {
        painterGroup.destroy();
        pickerManager.resetMap();
        if (mapView != null) {
            mapView.setOnCameraChangeListener((MTMap.OnCameraChangeListener) null);
            mapView = null;
        }
        if (suggestHelper != null) {
            suggestHelper.destroy();
        }
    }

    // 地图移动中记录当前中心点
    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // Clearing zoomChanged on each move means the next finish reports a zoom update only for
        // an actual zoom difference, unless no move event came in between.
        Logger.debug("DepartureAdsorb onCameraChange");
        zoomChanged = false;
        if (!cameraLocked) {
            cameraTarget = cameraPosition.target;
        }
    }

    // 地图停止移动时更新地图区域、缩放级别与中心点，等待吸附时立即吸附
    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        Logger.debug("DepartureAdsorb onCameraChangeFinish");
        if (mapView != null) {
            Projection projection = mapView.getProjection();
            if (projection != null) {
                visibleFarLeft = projection.getVisibleRegion().getFarLeft();
                visibleNearRight = projection.getVisibleRegion().getNearRight();
            }

            // Once both corners are known, adsorbs deferred in scheduleAdsorb are released.
            if (visibleFarLeft != null && visibleNearRight != null) {
                regionSubject.onNext(0);
                regionSubject.onCompleted();
            }
        }

        if (cameraPosition != null) {
            // 判断缩放级别是否需要变化
            if (shouldUpdateZoom(cameraPosition.zoom)) {
                painterGroup.setZoom(zoom);
            }
            if (!cameraLocked) {
                cameraTarget = cameraPosition.target;
            }
        }

        //立即吸附
        if (adsorbPending) {
            // Uses the stored centre with reset true; while the camera is locked, that is the last
            // target set, not this finish position.
            adsorbToLatLng(cameraTarget, true);
        }
    }

    // 判断zoom级别有无改变 如果有改变修改当前的zoom级别
    public final boolean shouldUpdateZoom(float newZoom) {
        if (zoom != newZoom || zoomChanged) {
            zoom = newZoom;
            zoomChanged = true;
            return true;
        }
        return false;
    }

    @Override
    public final void onSuggestPoisShown(List<SuggestPoi> suggestPois, String hashCode) {
        if (!TextUtils.isEmpty(hashCode)) {
            for (int i = 0; i < suggestPois.size(); i++) {
                SuggestPoi poi = suggestPois.get(i);
                if (poi != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("index", poiCount - poi.score);
                    map.put("keywords", poi.name);
                    map.put("label", CollectionUtil.isEmpty(poi.poiTags) ? "-999" : poi.poiTags.get(0).text);
                    map.put("mark", 1);
                    map.put("", poi.poiId);
                    map.put("poi_location", "-999");
                    map.put("", poi.name);
                    map.put("poi_query_id", poi.poiId);
                    map.put("poi_source", poi.source);
                    map.put("poi_source_str", poi.sourceStr);
                    map.put("request_id", hashCode);
                    map.put("result_num", poiCount);
                    map.put("search_result_sequence", (poiCount - poi.score));
                    map.put("sub_index", poiCount - poi.score);
                    map.put("type", "-999");
                    EventReporter.reportExposure(fragment, "", map);
                }
            }
        }
    }

    /**
     * Pairs a point with its report index. indexedPoiToJson writes the fields by hand rather than
     * through these Gson names.
     */
    static final class AddIndexSuggestPoi implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("suggestPoi")
        public SuggestPoi suggestPoi;

        @SerializedName("index")
        public float index;

        public AddIndexSuggestPoi() {
        }
    }

    /**
     * Serialises with Gson, then removes the point's lat and lng and the start coordinates inside
     * statisticsLocationInfo. Returns null for a null point, for empty Gson output, or when
     * parsing fails; a parse failure is also logged.
     */
    public static JSONObject suggestPoiToJson(SuggestPoi suggestPoi) {
        if (suggestPoi == null) {
            return null;
        }
        JSONObject result = null;
        String data = JsonFactory.getGson().toJson(suggestPoi);
        if (!TextUtils.isEmpty(data)) {
            try {
                result = new JSONObject(data);
                result.remove("lat");
                result.remove("lng");
                if(result.has("statisticsLocationInfo")) {
                    JSONObject statisticsLoction = result.optJSONObject("statisticsLocationInfo");
                    if(statisticsLoction != null) {
                        statisticsLoction.remove("startLat");
                        statisticsLoction.remove("startLng");
                    }
                }
            } catch (JSONException e) {
                com.meituan.qcs.c.android.app.log.ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.bizmodule.home.manager.DepartureAdsorbManager","com.meituan.android.qcsc.business.bizmodule.home.manager.DepartureAdsorbManager.suggestPoiToJSON(com.meituan.android.qcsc.business.model.location.SuggestPoi)");
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * When suggestPoiToJson returns null, org.json's put drops the suggestPoi key. The argument
     * itself must be non-null.
     */
    public static String indexedPoiToJson(AddIndexSuggestPoi addIndexSuggestPoi) {
        JSONObject root = new JSONObject();
        try {
            root.put("index", addIndexSuggestPoi.index);
            root.put("suggestPoi", suggestPoiToJson(addIndexSuggestPoi.suggestPoi));
            return root.toString();
        } catch (JSONException e) {
            com.meituan.qcs.c.android.app.log.ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.bizmodule.home.manager.DepartureAdsorbManager","com.meituan.android.qcsc.business.bizmodule.home.manager.DepartureAdsorbManager.indexSuggestPoiToJSON(com.meituan.android.qcsc.business.bizmodule.home.manager.DepartureAdsorbManager$AddIndexSuggestPoi)");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A dstZoom of 3 or more, such as 16, animates with that zoom and bumps
     * CarHailingHelper.animateCount. Smaller values, such as the -1 used for taps, keep the
     * current zoom and pass -1 on. animateTarget is set first so the callback can snap to it.
     */
    public static void doAnimateCamera(DepartureAdsorbManager manager, LatLng dstLatLng, float dstZoom, MTMap.CancelableCallback animateCallback) {
        if (manager.mapView != null) {
            manager.animateTarget = dstLatLng;
            CameraUpdate update;
            if (dstZoom >= 3f) {
                update = CameraUpdateFactory.newLatLngZoom(dstLatLng, dstZoom);
                CarHailingHelper.animateCount++;
            } else {
                update = CameraUpdateFactory.newLatLng(dstLatLng);
                dstZoom = -1f;
            }

            Logger.debug("DepartureAdsorb animateCameraToPointNotZoom real");
            manager.mapView.animateCameraWithCallback(update, animateCallback, dstLatLng, dstZoom);
        }
    }

    /**
     * The animation is posted to the map view rather than started here; mapView is checked again
     * when the post runs.
     */
    private void animateCameraToPoint(final LatLng dstLatLng, final float dstZoom, final MTMap.CancelableCallback animateCallback) {
        Logger.debug("DepartureAdsorb animateCameraToPointNotZoom");
        if (mapView == null) {
            return;
        }
        View container = mapView.view;
        if (container == null) {
            return;
        }
        container.post(() -> doAnimateCamera(this, dstLatLng, dstZoom, animateCallback));
    }

    public static void handleError(Throwable e) {
    }

    /**
     * Returns false, doing nothing, when the centre has not moved since finger-down. Otherwise it
     * returns true: a point found at the current zoom becomes a drag adsorption carrying the
     * current location's statistics, and with no match the listener gets onAdsorbFailed.
     */
    private boolean tryAdsorbCached(LatLng newTarget) {
        Logger.info("home_map DepartureAdsorb checkSuggestPoiForCache " + newTarget + " mMapDownLatLng:" + mapDownLatLng);

        if (!hasMovedFromMapDown(newTarget)) {
            return false;
        }

        SuggestPoi matchPoi = painterGroup.findPoi(false, newTarget, zoom);
        Logger.info("home_map DepartureAdsorb checkSuggestPoiForCache " + (matchPoi != null));
        if (matchPoi != null) {
            if (OrderLocationHolder.currentLocation != null) {
                matchPoi.statisticsStartLocationInfo = OrderLocationHolder.currentLocation.statisticsInfo;
            }
            moveToSuggestPoi(matchPoi, -1, STRATEGY_DRAG);
        } else if (listener != null) {
            listener.onAdsorbFailed(newTarget);
        }
        return true;
    }
}
