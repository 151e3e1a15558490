/*
 * Manages a logo bitmap overlay and a scale bar on the map's widget layer. It swaps which one is
 * visible while the camera moves and brings the logo back after a delay once movement stops. Map
 * callbacks (status modes, camera start, change and finish, size changes) update the shared flags
 * cameraChanged, cameraAnimating, panGesture and mapLoaded. checkCameraMoved turns those flags, or
 * the screen distance between visible-bound corners, into alpha changes, and a delayed
 * ShowLogoRunnable swaps them back. Layout requests pass through setPosition, which defers while
 * the renderer has zero size and replays from onSizeChanged. Map mode codes pick a logo bitmap
 * index, which is replaced by a second index when the logo is tall relative to the map height.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.view.Gravity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.render.Renderer;
import com.sankuai.meituan.mapsdk.core.utils.DensityUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.MainThreadHelper;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

public class LogoScaleManager implements MapWidgets {
    /**
     * Delay before the logo is restored after the map first loads; CAMERA_IDLE_DELAY_MS is the
     * shorter wait used once camera movement has ended.
     */
    public static final long MAP_LOADED_DELAY_MS = 3000L;
    public static final long CAMERA_IDLE_DELAY_MS = 2000L;
    public static final float MIN_ALPHA = 0;
    public static final float MAX_ALPHA = 1;
    public static final int NO_MODE = -1;
    public static final int DEFAULT_GRAVITY = Gravity.BOTTOM | Gravity.START;
    /**
     * Margins are held in start, top, end, bottom order, the same order setLogoScalePosition
     * builds; ALT_MARGINS follows it too.
     */
    public static final int[] DEFAULT_MARGINS = {DensityUtil.dp2px(9.0F), 0,
            DensityUtil.dp2px(9.0F), DensityUtil.dp2px(9.0F)};
    public static final int MAX_WIDTH = DensityUtil.dp2px(375.0F);
    public static final int MAX_HEIGHT = DensityUtil.dp2px(250.0F);
    /**
     * Margins for the logo alone when isOpaqueLayout holds; in that case the scale bar keeps the
     * configured margins.
     */
    public static final int[] ALT_MARGINS = {DensityUtil.dp2px(8.0F), 0, 0,
            DensityUtil.dp2px(9.0F)};
    /**
     * Shared scale bar style; its dp sizes are converted to pixels once, when the class is
     * initialised.
     */
    public static final ScaleBarView.ScaleBarStyle DEFAULT_STYLE = new ScaleBarView.ScaleBarStyle(
            DensityUtil.dp2px(11.0F), true, 0xFF202020, 0xFFFFFFFF, 0xFF202020, 0xFFFFFFFF,
            DensityUtil.dp2px(11.0F), true, 0xFF202020, 0xFFFFFFFF, 0xFF202020, 0xFFFFFFFF);
    public static ChangeQuickRedirect changeQuickRedirect;

    public MapImpl map;
    public BitmapOverlay logoView;
    public ScaleBarView scaleView;
    /**
     * Visible bounds captured on status mode 6; checkCameraMoved measures corner movement against
     * them and does nothing while they are null.
     */
    public LatLngBounds lastBounds;
    /**
     * At most one delayed show task is tracked: newShowLogoRunnable cancels the previous one
     * before replacing it, and run clears the field.
     */
    public ShowLogoRunnable pendingRunnable;
    /**
     * Screen-pixel distance that a bounds corner must exceed to count as camera movement.
     */
    public double distanceThreshold;
    public LogoImageProvider logoBitmaps;
    public int scaleTextAlignment;
    /**
     * Gravity and margins saved by setPosition while the renderer has zero size; -1 and null mean
     * nothing is pending.
     */
    public int pendingPosition;
    public int[] pendingMargins;
    public boolean logoEnabled;
    public boolean scaleControlsEnabled;
    public int gravity;
    public int[] margins;
    /**
     * Last mode code accepted by onMapModeChanged, or NO_MODE before any; it selects the logo
     * bitmap index.
     */
    public int mapMode;
    /**
     * Set by checkCameraMoved and cleared at the end of each camera finish and each status mode 5,
     * so it spans a single movement.
     */
    public boolean cameraChanged;
    public boolean cameraAnimating;
    /**
     * True only while the camera change is animated and reported as a PAN gesture.
     */
    public boolean panGesture;
    public boolean mapLoaded;
    public boolean mapAnimationEnabled;
    /**
     * Ratio of logo height to map height at or above which the opaque layout is used.
     */
    public float minHeightRatio;

    public LogoScaleManager(MapImpl map) {
        // When the redirect hook reports support for this method id, the call is forwarded with
        // the same arguments and the body is skipped; most methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 1759247)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 1759247);
            return;
        }
        scaleTextAlignment = 1;
        pendingPosition = -1;
        mapMode = NO_MODE;
        cameraChanged = false;
        panGesture = false;
        cameraAnimating = false;
        mapLoaded = false;
        minHeightRatio = 0.05f;
        this.map = map;
        scaleControlsEnabled = true;
        gravity = DEFAULT_GRAVITY;
        // The clone keeps this instance from sharing the static DEFAULT_MARGINS array.
        margins = DEFAULT_MARGINS.clone();
        logoEnabled = true;
        mapAnimationEnabled = map.getMapView().getMapViewOptions().isMapAnimationEnabled();
        logoBitmaps = new LogoImageProvider(map.getMapView().getContext());
        // The configured threshold is passed through dp2px before it is used as a screen-pixel
        // distance in isMovedBeyondThreshold.
        double cameraChangeThreshold = MapConfig.getCameraChangeThreshold(map.getMapView().getMapKey());
        distanceThreshold = DensityUtil.dp2px((float) cameraChangeThreshold);
        LogUtil.info("LogoScaleManager - cameraChangeThreshold: " + cameraChangeThreshold);
    }

    @Override
    public void restore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8090963)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8090963);
            return;
        }
        // Re-applies the stored layout. setScaleControlsEnabled only changes visibility when the
        // flag differs from the stored one, so passing the stored value leaves alpha as it is.
        setPosition(gravity, margins);
        setScaleControlsEnabled(scaleControlsEnabled);
    }

    @Override
    public void onMapLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15268218)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15268218);
            return;
        }
        // From here on the delayed shows posted by the camera callbacks and the visibility swap in
        // checkCameraMoved are allowed to act.
        mapLoaded = true;
        // newShowLogoRunnable cancels any earlier task, so only this one can fire.
        MainThreadHelper.postDelayed(newShowLogoRunnable(), MAP_LOADED_DELAY_MS);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (PatchProxy.isSupport(new Object[]{width, height, oldWidth, oldHeight},
                this, changeQuickRedirect, 10109365)) {
            PatchProxy.accessDispatch(new Object[]{width, height, oldWidth, oldHeight},
                    this, changeQuickRedirect, 10109365);
            return;
        }
        // Acts only once both views exist, scale controls are on and the new size is positive;
        // otherwise any pending layout stays stored.
        if (width > 0 && height > 0 && logoView != null && scaleView != null && scaleControlsEnabled) {
            // A layout that setPosition deferred is replayed now that a size is known; with
            // nothing pending, the views are just refreshed.
            if (pendingPosition != -1 && pendingMargins != null) {
                setPosition(pendingPosition, pendingMargins);
                pendingPosition = -1;
                pendingMargins = null;
            } else {
                refreshWidgets();
            }
            // The new height decides whether the tall-logo variant is used. For example, a 60 px
            // default bitmap on a 1000 px map gives 0.06, at or above 0.05, so the opaque layout
            // applies.
            updateLogoForCurrentMode(isOpaqueLayoutForHeight(height));
        }
    }

    @Override
    public void reloadWidget() {
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7095785)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7095785);
            return;
        }
        // Cancelling first keeps a queued show task from running after the views are removed.
        cancelPendingShow();
        if (logoView != null) {
            logoView.remove();
        }
        if (scaleView != null) {
            scaleView.remove();
        }
    }

    @Override
    public void invalidate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11199500)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11199500);
            return;
        }
        // setPosition only records and re-lays out when a view reports that its layout changed.
        setPosition(gravity, margins);
    }

    @Override
    public void onMapStatusChanged(int mode, CameraPosition cameraPosition) {
        if (PatchProxy.isSupport(new Object[]{mode, cameraPosition}, this, changeQuickRedirect, 11807310)) {
            PatchProxy.accessDispatch(new Object[]{mode, cameraPosition}, this, changeQuickRedirect, 11807310);
            return;
        }
        // Every status code is offered to onMapModeChanged first, which returns at once for the
        // camera codes handled below.
        onMapModeChanged(mode);
        // Mode 6 stores the current visible bounds as the baseline for later movement checks; a
        // missing region clears the baseline, which turns the bounds comparison off.
        if (mode == 6) {
            VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
            lastBounds = visibleRegion != null ? visibleRegion.getLatLngBounds() : null;
        }
        // Mode 4 updates the scale bar zoom and tests for movement without scheduling anything.
        if (mode == 4) {
            updateScaleZoom(cameraPosition);
            checkCameraMoved();
        }
        // Mode 5 also schedules the logo's return after CAMERA_IDLE_DELAY_MS, but only for non-pan
        // movement after load; pan movement is scheduled from onCameraChangeFinish instead.
        // cameraChanged is then reset for the next movement.
        if (mode == 5) {
            updateScaleZoom(cameraPosition);
            checkCameraMoved();
            if (cameraChanged && !panGesture && mapLoaded) {
                MainThreadHelper.postDelayed(newShowLogoRunnable(), CAMERA_IDLE_DELAY_MS);
            }
            cameraChanged = false;
        }
        // Mode 7 re-aligns the stored mode, and with it the logo bitmap, with the renderer's
        // style.
        if (mode == 7) {
            syncMapModeWithRenderer();
        }
    }

    @Override
    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    @Override
    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    @Override
    public void setLogoScaleAnchor(int gravity) {
        if (PatchProxy.isSupport(new Object[]{gravity}, this, changeQuickRedirect, 14786269)) {
            PatchProxy.accessDispatch(new Object[]{gravity}, this, changeQuickRedirect, 14786269);
            return;
        }
        // The stored margins are read in start, top, end, bottom order and passed back as separate
        // sides, so only the gravity changes. The argument is a position code for
        // gravityForPosition, not Gravity flags.
        setLogoScalePosition(gravity, margins[1], margins[3], margins[0], margins[2]);
    }

    @Override
    public void setLogoScalePosition(int gravity, int top, int bottom, int start, int end) {
        if (PatchProxy.isSupport(new Object[]{gravity, top, bottom, start, end}, this, changeQuickRedirect, 15956833)) {
            PatchProxy.accessDispatch(new Object[]{gravity, top, bottom, start, end}, this, changeQuickRedirect, 15956833);
            return;
        }
        // The position code becomes Gravity flags, e.g. 2 gives BOTTOM|END, and the sides are
        // packed as start, top, end, bottom.
        setPosition(gravityForPosition(gravity), new int[]{start, top, end, bottom});
    }

    @Override
    public void hideLogo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1986391)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1986391);
            return;
        }

        // shouldSkipCall can veto the whole call, leaving logoEnabled unchanged.
        if (map.shouldSkipCall("hideLogo")) {
            return;
        }
        // Only the first call has an effect; a later call finds logoEnabled false and returns.
        if (logoEnabled) {
            logoEnabled = false;
            cancelPendingShow();
            if (logoView != null && scaleView != null) {
                setLogoVisible(false);
                // The scale stays visible only while a movement is in progress and scale controls
                // are on; otherwise both widgets end up hidden.
                setScaleVisible(cameraChanged && scaleControlsEnabled);
            }
        }
    }

    @Override
    public void onCameraChangeStart(CameraPosition cameraPosition, boolean animated, CameraMapGestureType gestureType) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition, new Byte(animated ? (byte) 1 : (byte) 0), gestureType},
                this, changeQuickRedirect, 11911289)) {
            PatchProxy.accessDispatch(new Object[]{cameraPosition, new Byte(animated ? (byte) 1 : (byte) 0), gestureType},
                    this, changeQuickRedirect, 11911289);
            return;
        }
        // The start and change callbacks only refresh panGesture and cameraAnimating;
        // checkCameraMoved reads cameraAnimating on the next status mode 4 or 5.
        panGesture = isPanGesture(animated, gestureType);
        cameraAnimating = animated;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition, boolean animated, CameraMapGestureType gestureType) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition, new Byte(animated ? (byte) 1 : (byte) 0), gestureType},
                this, changeQuickRedirect, 2393074)) {
            PatchProxy.accessDispatch(new Object[]{cameraPosition, new Byte(animated ? (byte) 1 : (byte) 0), gestureType},
                    this, changeQuickRedirect, 2393074);
            return;
        }
        panGesture = isPanGesture(animated, gestureType);
        cameraAnimating = animated;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition, boolean animated, CameraMapGestureType gestureType) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition, new Byte(animated ? (byte) 1 : (byte) 0), gestureType},
                this, changeQuickRedirect, 13426403)) {
            PatchProxy.accessDispatch(new Object[]{cameraPosition, new Byte(animated ? (byte) 1 : (byte) 0), gestureType},
                    this, changeQuickRedirect, 13426403);
            return;
        }
        panGesture = isPanGesture(animated, gestureType);
        cameraAnimating = animated;
        // Pan movement gets its delayed logo return here, because status mode 5 schedules only
        // non-pan movement.
        if (panGesture && mapLoaded) {
            MainThreadHelper.postDelayed(newShowLogoRunnable(), CAMERA_IDLE_DELAY_MS);
        }
        cameraChanged = false;
    }

    public final void checkCameraMoved() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11918556)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11918556);
            return;
        }
        // An animating camera, or a movement already flagged, counts as moved without measuring.
        boolean cameraMoved = cameraAnimating || cameraChanged;
        if (!cameraMoved) {
            VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
            // Without both current and stored bounds there is nothing to compare, so the flags are
            // left untouched.
            if (visibleRegion == null || visibleRegion.getLatLngBounds() == null || lastBounds == null) {
                return;
            }
            // Movement of either the southwest or the northeast corner farther than
            // distanceThreshold on screen is enough.
            cameraMoved = isMovedBeyondThreshold(visibleRegion.getLatLngBounds().southwest, lastBounds.southwest) ||
                    isMovedBeyondThreshold(visibleRegion.getLatLngBounds().northeast, lastBounds.northeast);
        }
        // Once set, the flag stays set until the finish callback or status mode 5 clears it.
        if (cameraMoved) {
            cameraChanged = true;
            if (mapLoaded) {
                // Any pending show is cancelled so the delayed task cannot switch the widgets back
                // mid-movement.
                cancelPendingShow();
                if (scaleControlsEnabled) {
                    // With map animation enabled the scale bar replaces the logo during movement;
                    // with it disabled the scale is hidden and the logo, if enabled, stays shown.
                    boolean showAlways = mapAnimationEnabled;
                    setScaleVisible(showAlways);
                    setLogoVisible(logoEnabled && !showAlways);
                }
            }
        }
    }

    public final void setPosition(int gravity, int[] margins) {
        if (PatchProxy.isSupport(new Object[]{gravity, margins}, this, changeQuickRedirect, 2327755)) {
            PatchProxy.accessDispatch(new Object[]{gravity, margins}, this, changeQuickRedirect, 2327755);
            return;
        }
        if (map.shouldSkipCall("setLogoScaleWidgetPosition")) {
            return;
        }

        Renderer renderer = map.getRenderer();
        // With no renderer size the request is kept and replayed by onSizeChanged; the margins are
        // cloned so the caller's later edits to its array have no effect.
        if (renderer.getMapWidth() == 0 || renderer.getMapHeight() == 0) {
            pendingPosition = gravity;
            pendingMargins = margins.clone();
            return;
        }

        // Before initialize there are no views to lay out, and the request is dropped.
        if (scaleView == null || logoView == null) {
            return;
        }

        // In the opaque layout the logo gets ALT_MARGINS while the scale keeps the requested
        // margins.
        boolean opaque = isOpaqueLayout();
        int[] logoMargins = opaque ? ALT_MARGINS : margins;
        // updateLayout returns whether the view's layout differed. Placing the logo call first in
        // the || means it runs even when the scale already reported a change; a disabled logo is
        // not asked.
        boolean modified = scaleView.updateLayout(margins, gravity);
        if (logoEnabled) {
            modified = logoView.updateLayout(logoMargins, gravity) || modified;
        }

        // Stored gravity and margins change only when some view changed, and applyLogoLayout then
        // sets the final layout on both views.
        if (modified) {
            this.gravity = gravity;
            this.margins = margins.clone();
            applyLogoLayout(opaque);
        }
    }

    public final void applyLayout(int[] margins, int gravity) {
        if (PatchProxy.isSupport(new Object[]{margins, gravity}, this, changeQuickRedirect, 16110273)) {
            PatchProxy.accessDispatch(new Object[]{margins, gravity}, this, changeQuickRedirect, 16110273);
            return;
        }
        // Both views must already exist; neither is checked for null here.
        logoView.setLayout(margins, gravity);
        scaleView.setLayout(margins, gravity);
    }

    public final boolean isOpaqueLayout() { // Whether the logo is tall relative to the map view height
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12487980)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12487980);
        }
        if (map != null && map.getMapView() != null) {
            return isOpaqueLayoutForHeight(map.getMapView().getHeight());
        }
        return false;
    }

    public final boolean isOpaqueLayoutForHeight(int mapHeight) {
        if (PatchProxy.isSupport(new Object[]{mapHeight}, this, changeQuickRedirect, 12048597)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{mapHeight}, this, changeQuickRedirect, 12048597);
        }
        // A zero or negative height, or a missing default bitmap, yields false.
        if (mapHeight <= 0) {
            return false;
        }
        Bitmap bitmap = logoBitmaps.getBitmap(1);
        if (bitmap == null) {
            return false;
        }
        // The cast to float avoids integer division, which would give 0 for any logo shorter than
        // the map. A 40 px bitmap on a 1000 px map gives 0.04, below 0.05, so false; on a 600 px
        // map it gives about 0.067, so true.
        float logoBottomPadding = (float) bitmap.getHeight() / mapHeight;
        return logoBottomPadding >= minHeightRatio;
    }

    public final void applyLogoLayout(boolean opaque) {
        if (PatchProxy.isSupport(new Object[]{new Byte(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 252469)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 252469);
            return;
        }
        if (opaque) {
            // The logo uses the alternative margins, the scale bar keeps the configured ones
            logoView.setLayout(ALT_MARGINS, gravity);
            scaleView.setLayout(margins, gravity);
        } else {
            // Otherwise both views share the configured margins.
            applyLayout(margins, gravity);
        }
    }

    public final void updateLogoForCurrentMode(boolean opaque) {
        if (PatchProxy.isSupport(new Object[]{new Byte(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15751661)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15751661);
            return;
        }

        // The stored mode picks a base bitmap index; any stored mode not listed leaves layout and
        // bitmap untouched.
        int index;
        if (mapMode == NO_MODE || mapMode == 30 || mapMode == 32) { // Default mode
            index = 1;
        } else if (mapMode == 33) {
            index = 5;
        } else if (mapMode == 31) {
            index = 3;
        } else if (mapMode == 34) {
            index = 7;
        } else if (mapMode == 35) {
            index = 13;
        } else if (mapMode == 36) {
            index = 15;
        } else if (mapMode == 37) {
            index = 17;
        } else {
            return;
        }

        // The index is replaced by its tall-layout counterpart when opaque, e.g. 5 becomes 9, and
        // the layout is applied before the bitmap is set.
        int altIndex = getBitmapIndex(index, opaque);
        applyLogoLayout(opaque);
        setLogoBitmap(altIndex);
    }

    public final void setLogoBitmap(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, 13820092)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, 13820092);
            return;
        }

        // A missing view or bitmap leaves the current bitmap in place.
        if (logoView == null) {
            return;
        }

        Bitmap bitmap = logoBitmaps.getBitmap(index);
        if (bitmap == null) {
            return;
        }

        logoView.setBitmap(bitmap);
    }

    public final void updateScaleZoom(CameraPosition cameraPosition) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, 15019104)) {
            PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, 15019104);
            return;
        }

        // The zoom update is posted to the main thread; the null check runs inside the task, when
        // it executes.
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (scaleView != null && cameraPosition != null) {
                    scaleView.setZoom(cameraPosition.zoom);
                }
            }
        });
    }

    public final void updateVisibility(boolean scaleEnabled, boolean cameraChanged, boolean mapAnimationEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(scaleEnabled ? (byte) 1 : (byte) 0),
                new Byte(cameraChanged ? (byte) 1 : (byte) 0), new Byte(mapAnimationEnabled ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, 5560541)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(scaleEnabled ? (byte) 1 : (byte) 0),
                    new Byte(cameraChanged ? (byte) 1 : (byte) 0), new Byte(mapAnimationEnabled ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, 5560541);
            return;
        }
        // Same rules as the movement swap in checkCameraMoved: scale controls off hides both
        // widgets, a movement in progress shows the scale or the logo depending on
        // mapAnimationEnabled, and at rest only the logo shows, if enabled. The parameters shadow
        // the fields of the same names, but logoEnabled is still read from the field.
        if (!scaleEnabled) {
            setScaleVisible(false);
            setLogoVisible(false);
        } else if (cameraChanged) {
            setScaleVisible(mapAnimationEnabled);
            setLogoVisible(logoEnabled && !mapAnimationEnabled);
        } else {
            setScaleVisible(false);
            setLogoVisible(logoEnabled);
        }
    }

    public final boolean isPanGesture(boolean animating, CameraMapGestureType gesture) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animating ? (byte) 1 : (byte) 0), gesture}, this, changeQuickRedirect, 13182817)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(animating ? (byte) 1 : (byte) 0), gesture}, this, changeQuickRedirect, 13182817);
        }
        // Both conditions are required: an unanimated PAN, or an animated non-pan change, is not
        // treated as a pan.
        return animating && gesture == CameraMapGestureType.PAN;
    }

    public final void cancelPendingShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11174962)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11174962);
            return;
        }
        // Setting the flag stops run from changing visibility even if the task is not removed from
        // the queue; removeCallbacks drops it from the queue, and clearing the field marks nothing
        // pending.
        if (pendingRunnable != null) {
            pendingRunnable.cancel();
            MainThreadHelper.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    public final ShowLogoRunnable newShowLogoRunnable() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3352614)) {
            return (ShowLogoRunnable) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3352614);
        }
        // Cancelling first keeps at most one show task alive; the caller still has to post the
        // returned task.
        cancelPendingShow();
        pendingRunnable = new ShowLogoRunnable();
        return pendingRunnable;
    }

    public final boolean isMovedBeyondThreshold(LatLng current, LatLng old) {
        if (PatchProxy.isSupport(new Object[]{current, old}, this, changeQuickRedirect, 1683879)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{current, old}, this, changeQuickRedirect, 1683879);
        }

        // Both points are projected to screen pixels and compared by Euclidean distance; if either
        // projection fails, the result is no movement.
        PointD i = map.getPixelProjection().toScreenLocation(current);
        PointD j = map.getPixelProjection().toScreenLocation(old);
        if (i == null || j == null) {
            return false;
        }

        // Points 18 px apart horizontally and 24 px vertically are 30 px apart, which exceeds a 27
        // px threshold but not a 30 px one, since the test is strictly greater.
        final double distance = Math.sqrt(Math.pow(j.x - i.x, 2) + Math.pow(j.y - i.y, 2));
        return distance > distanceThreshold;
    }

    public final void refreshWidgets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8037628)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8037628);
            return;
        }
        if (logoView == null || scaleView == null) {
            return;
        }
        logoView.refresh();
        scaleView.refresh();
    }

    public final void onMapModeChanged(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, 16565690)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, 16565690);
            return;
        }

        // Only modes 30 to 37 select a logo
        if (mode != 30 && mode != 31 && mode != 32 && mode != 33 && mode != 34 && mode != 35 && mode != 36
                && mode != 37) {
            return;
        }

        // The index defaults to 1. The outer test skips the selection, keeping 1, when mode is 30
        // or 32 and the stored mode is neither; for example, stored 31 followed by mode 30 gives
        // index 1 and stores 30.
        int mapIndex = 1;
        if (mapMode == 30 || mapMode == 32 || mode != 30 && mode != 32) {
            // Each branch needs the new mode to differ from the stored one, e.g. stored 30
            // followed by mode 33 gives index 5.
            if (mapMode != 33 && mode == 33) {
                mapIndex = 5;
            } else if (mapMode != 31 && mode == 31) {
                mapIndex = 3;
            } else if (mapMode != 34 && mode == 34) {
                mapIndex = 7;
            } else if (mapMode != 35 && mode == 35) {
                mapIndex = 13;
            } else if (mapMode != 36 && mode == 36) {
                mapIndex = 15;
            } else {
                // Reaching here means no branch matched, as with a repeated 33 or with 32
                // following 30; the call returns without storing the mode or touching the logo.
                if (mapMode == 37 || mode != 37) {
                    return;
                }
                mapIndex = 17;
            }
        }

        // Stored before the layout work so that updateLogoForCurrentMode later resolves the same
        // base index.
        mapMode = mode;

        // The opaque check, index replacement and layout follow the same steps as
        // updateLogoForCurrentMode.
        boolean opaque = isOpaqueLayout();
        int altMapIndex = getBitmapIndex(mapIndex, opaque);
        applyLogoLayout(opaque);
        setLogoBitmap(altMapIndex);
    }

    public final int getBitmapIndex(int mapIndex, boolean opaque) {
        if (PatchProxy.isSupport(new Object[]{mapIndex, new Byte(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7550621)) {
            return (int) PatchProxy.accessDispatch(new Object[]{mapIndex, new Byte(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7550621);
        }

        // Outside the opaque layout the base index is used as is. Inside it, each known base index
        // has a fixed counterpart, e.g. 1 gives 8 and 13 gives 14, and unknown indexes pass
        // through unchanged.
        if (!opaque) {
            return mapIndex;
        }
        switch (mapIndex) {
            case 1:
                return 8;
            case 3:
                return 12;
            case 5:
                return 9;
            case 7:
                return 11;
            case 13:
                return 14;
            case 15:
                return 16;
            case 17:
                return 18;
            default:
                return mapIndex;
        }
    }

    public final void syncMapModeWithRenderer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12781361)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12781361);
            return;
        }
        // Changes go through onMapModeChanged, so the stored mode and the logo bitmap switch
        // together.
        if (map == null || map.getRenderer() == null) {
            return;
        }
        // With the alternate style on, NO_MODE, 30 and 32 move to 36, 33 to 37 and 34 to 35; with
        // it off, NO_MODE and 36 move to 32, 37 to 33 and 35 to 34. Other stored modes, such as
        // 31, are left as they are. Tracing NO_MODE to 36: onMapModeChanged picks index 15 and
        // stores 36.
        if (map.getRenderer().isAlternateStyle()) {
            if (mapMode == NO_MODE || mapMode == 30 || mapMode == 32) {
                onMapModeChanged(36);
            } else if (mapMode == 33) {
                onMapModeChanged(37);
            } else if (mapMode == 34) {
                onMapModeChanged(35);
            }
        } else {
            if (mapMode == NO_MODE || mapMode == 36) {
                onMapModeChanged(32);
            } else if (mapMode == 37) {
                onMapModeChanged(33);
            } else if (mapMode == 35) {
                onMapModeChanged(34);
            }
        }
    }

    public final int gravityForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 15223267)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 15223267);
        }
        // Codes other than 1 and 2, including 0 and negative values, give BOTTOM|START, the same
        // as DEFAULT_GRAVITY.
        int gravity;
        switch (position) {
            case 1:
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                gravity = Gravity.BOTTOM | Gravity.END;
                break;
            default:
                gravity = Gravity.BOTTOM | Gravity.START;
        }
        return gravity;
    }

    @Override
    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3499903)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3499903);
            return;
        }

        logoView = new BitmapOverlay(map.getWidgetLayer());
        scaleView = new ScaleBarView(map.getWidgetLayer(), DEFAULT_STYLE);

        // Initial visibility follows mapAnimationEnabled: the scale shows when it is on, the logo
        // when it is off.
        setLogoVisible(!mapAnimationEnabled);
        setScaleVisible(mapAnimationEnabled);
        logoView.setAlignment(3);
        scaleView.setAlignment(3);
        scaleView.setTextAlignment(scaleTextAlignment);
        // The stored gravity and margins are applied directly, without the opaque check that
        // setPosition does.
        applyLayout(margins, gravity);
        MapViewOptions mapViewOptions = (map.getMapView() != null) ? map.getMapView().getMapViewOptions() : null;
        // The default bitmap is set only when the options exist and report the overseas map as
        // disabled.
        if (mapViewOptions != null && !mapViewOptions.isOverseasMapEnabled()) {
            setLogoBitmap(1);
        }
    }

    /**
     * Shows or hides the logo.
     */
    public final void setLogoVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1606832)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1606832);
            return;
        }

        if (logoView == null) {
            return;
        }
        // Visibility is carried by alpha alone, MAX_ALPHA or MIN_ALPHA.
        logoView.setAlpha(visible ? MAX_ALPHA : MIN_ALPHA);
    }

    public final void setScaleVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8372301)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8372301);
            return;
        }

        if (scaleView == null) {
            return;
        }
        scaleView.setAlpha(visible ? MAX_ALPHA : MIN_ALPHA);
    }

    /**
     * Set scale text alignment
     */
    @Override
    public void setScaleTextAlignment(int scaleTextAlignment) {
        if (PatchProxy.isSupport(new Object[]{scaleTextAlignment}, this, changeQuickRedirect, 10656755)) {
            PatchProxy.accessDispatch(new Object[]{scaleTextAlignment}, this, changeQuickRedirect, 10656755);
            return;
        }

        // Stored even when there is no scale view yet, so initialize applies it later.
        this.scaleTextAlignment = scaleTextAlignment;
        if (scaleView != null) {
            scaleView.setTextAlignment(scaleTextAlignment);
            refreshWidgets();
        }
    }

    @Override
    public void setMapAnimationEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7518913)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7518913);
            return;
        }
        // The new value takes effect on visibility at once, using the current movement state.
        mapAnimationEnabled = enabled;
        updateVisibility(scaleControlsEnabled, cameraChanged, mapAnimationEnabled);
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8223383)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8223383);
            return;
        }

        if (map.shouldSkipCall("setScaleControlsEnabled")) {
            return;
        }
        // Changes only when the value differs and both views exist; before initialize the request
        // is dropped and the old value kept.
        if (this.scaleControlsEnabled != enabled && scaleView != null && logoView != null) {
            scaleControlsEnabled = enabled;
            updateVisibility(scaleControlsEnabled, cameraChanged, mapAnimationEnabled);
        }
    }

    /**
     * Runnable to show logo and hide scale
     */
    public class ShowLogoRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Read by run and set through cancel, which cancelPendingShow calls.
         */
        public volatile boolean cancelled;

        public ShowLogoRunnable() {
            if (PatchProxy.isSupport(new Object[]{LogoScaleManager.this}, this, changeQuickRedirect, 15675870)) {
                PatchProxy.accessDispatch(new Object[]{LogoScaleManager.this}, this, changeQuickRedirect, 15675870);
                return;
            }
            cancelled = false;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15392379)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15392379);
                return;
            }
            // The field is cleared before anything else, so cancelPendingShow has nothing to
            // cancel once a task has started.
            pendingRunnable = null;
            if (map.shouldSkipCall("ShowLogoRunnable#run")) {
                return;
            }
            // The logo returns only when both the logo and scale controls are enabled; the scale
            // is hidden in every case that gets this far.
            if (!cancelled && logoView != null && scaleView != null) {
                setLogoVisible(logoEnabled && scaleControlsEnabled);
                setScaleVisible(false);
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
