/*
 * A map view that watches touch input and camera callbacks to tell camera moves caused by the user
 * apart from other moves, then reports them. onInterceptTouchEvent records touch-down positions,
 * pointer counts and touch times, and sets the dragging and moving flags. onCameraChange marks a
 * move as user-driven when a drag or a quick repeat touch came before it. onCameraChangeFinish
 * passes each finished position to every CameraChangeListener and settles user moves through
 * handleCameraSettled; if the finger is still down, settling waits for the up or cancel branch of
 * onInterceptTouchEvent. onCreate registers the view as camera listener on the MapDelegate and
 * onDestroy removes it, while each PatchProxy check can hand a call to accessDispatch and skip the
 * body.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.android.qcsc.business.bizcommon.map.CustomMapStyleManager;
import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.ArrayList;
import java.util.List;

public class CameraMapView extends MapView implements MTMap.OnCameraChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int DRAG_STATE_X = 16;
    public static final int DRAG_STATE_Y = 17;

    public MapDelegate mapProxy;
    /**
     * Each call returns a new MapViewOptions with only the zoom mode set; the constructors pass it
     * to setMapViewOptions.
     */
    private MapViewOptions getMapViewOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 8739910)) {
            return (MapViewOptions) PatchProxy.accessDispatch(objArr, this, obj, 8739910);
        }
        MapViewOptions options = new MapViewOptions();
        options.setZoomMode(ZoomMode.TENCENT);

        return options;
    }

    /**
     * Set by onCameraChange once a move is traced to user input, and cleared by resetCameraState
     * or handleCameraSettled. While it is set, touch-downs are not timestamped, the touch-start
     * center is kept, and interception is left to the superclass.
     */
    public boolean animating;

    /**
     * Set when a move finishes and cleared on the next change or on settling; together with
     * animating it marks a finish that arrived while a finger was still down.
     */
    public boolean cameraIdle;

    /**
     * False from ACTION_DOWN until up or cancel; onCameraChangeFinish settles a user move
     * immediately only when this is true.
     */
    public boolean touchReleased;
    public boolean dragging;

    /**
     * Limits resetCameraState to the first onCameraChange of each move; onCameraChangeFinish
     * re-arms it.
     */
    public boolean cameraStartHandled;
    /**
     * The previous position handed to listeners; seeded in onCreate and replaced after each
     * dispatch.
     */
    public CameraPosition lastCameraPosition;

    /**
     * Set in onCameraChangeFinish before either settling path can run, because handleCameraSettled
     * reads its target without a null check.
     */
    public CameraPosition pendingCameraPosition;

    /**
     * Camera target at the touch-down of a gesture that began while not animating; it is the start
     * point for the reported move distance.
     */
    public LatLng touchStartCenter;
    public LatLng cameraTarget;
    public List<CameraChangeListener> cameraChangeListeners;
    public boolean absorbingSuggestPoi;
    /**
     * Two-slot window of touch-down times, with the older one at index 0.
     */
    public long[] touchTimestamps;
    public boolean moving;
    /**
     * Reset to -1 on ACTION_DOWN and set to the current time on each extra pointer down; -1 fails
     * the non-negative test in updateMovingState.
     */
    public long downTime;
    public float downX;
    public float downY;

    public boolean gestureStarted;
    public int activePointerCount;
    /**
     * Distance in pixels that a pointer must exceed on either axis before a move counts as a drag.
     */
    public int touchSlop;
    /**
     * Assigned only by the (Context, int) constructor, so the other constructors leave it at 0; it
     * is passed to MapDelegate and CustomMapStyleManager.
     */
    public int mapType;
    /**
     * When false, onInterceptTouchEvent returns true for every event, so no touch reaches child
     * views.
     */
    public boolean touchEnabled;
    public UserGestureListener userGestureListener;


    public CameraMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 1151685)) {
            PatchProxy.accessDispatch(objArr, this, obj, 1151685);
            return;
        }

        // Every constructor that runs its own body sets the same starting state: released touch,
        // no drag, no move and touch enabled.
        touchReleased = true;
        dragging = false;

        cameraStartHandled = false;

        lastCameraPosition = null;

        cameraChangeListeners = new ArrayList<>();
        touchTimestamps = new long[2];
        moving = false;

        gestureStarted = false;

        touchEnabled = true;
        setMapViewOptions(getMapViewOptions());

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    public CameraMapView(@NonNull Context context, int mapType) {
        super(context, mapType, Platform.NATIVE, "");


        Object[] objArr = {context, Integer.valueOf(mapType)};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 8354051)) {
            PatchProxy.accessDispatch(objArr, this, obj, 8354051);
            return;
        }

        touchReleased = true;
        dragging = false;

        cameraStartHandled = false;

        lastCameraPosition = null;

        cameraChangeListeners = new ArrayList<>();
        touchTimestamps = new long[2];
        moving = false;

        gestureStarted = false;

        touchEnabled = true;
        setMapViewOptions(getMapViewOptions());
        this.mapType = mapType;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CameraMapView(@NonNull Context context) {
        // The type code from MapStrategy is 3 when the strategy picks MAP_TYPE_10 and 1 otherwise;
        // the delegated constructor has already set all fields.
        this(context, MapStrategy.getInstance().getMapTypeCode(context));
        Object[] objArr = {context};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 4737856)) {
            PatchProxy.accessDispatch(objArr, this, obj, 4737856);
        }
    }

    public CameraMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 12291213)) {
            PatchProxy.accessDispatch(objArr, this, obj, 12291213);
            return;
        }

        touchReleased = true;
        dragging = false;

        cameraStartHandled = false;

        lastCameraPosition = null;

        cameraChangeListeners = new ArrayList<>();
        touchTimestamps = new long[2];
        moving = false;

        gestureStarted = false;

        touchEnabled = true;
        setMapViewOptions(getMapViewOptions());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }



    public MapDelegate getQcsMapProxy() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 13343323)) {
            return (MapDelegate) PatchProxy.accessDispatch(new Object[0], this, obj, 13343323);
        }
        // Created lazily on first use. It wraps super.getMap() because this class overrides getMap
        // to route through here, and calling the override would recurse.
        if (mapProxy == null) {
            mapProxy = new MapDelegate(super.getMap(), this, mapType);
        }
        return mapProxy;
    }

    @Override
    public MTMap getMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 7544020)) {
            return (MTMap) PatchProxy.accessDispatch(objArr, this, obj, 7544020);
        }
        return getQcsMapProxy().getMapInstance();
    }

    public boolean isTouchable() {
        return this.touchEnabled;
    }

    /**
     * Clears animating at the start of each camera move, so onCameraChange judges every move
     * afresh.
     */
    public final void resetCameraState(CameraPosition cameraPosition) {
        animating = false;
    }

    public void setAbsordingSuggestPoi(boolean isAbsording) {
        this.absorbingSuggestPoi = isAbsording;
    }

    public void setCameraChangeByUserListener(UserGestureListener listener) {
        this.userGestureListener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchEnabled = touchable;
    }

    public void clearUserGestureListener() {
        this.userGestureListener = null;
    }

    /**
     * Shares the instance lock with the copy in dispatchCameraChange. The list accepts duplicates,
     * so a listener added twice is called twice, and remove drops only one entry.
     */
    public synchronized void addCameraChangeListener(CameraChangeListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 12675272)) {
            PatchProxy.accessDispatch(objArr, this, obj, 12675272);
        } else if (cameraChangeListeners != null) {
            cameraChangeListeners.add(listener);
        }
    }

    public synchronized void removeCameraChangeListener(CameraChangeListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 11510988)) {
            PatchProxy.accessDispatch(objArr, this, obj, 11510988);
        } else if (cameraChangeListeners != null) {
            cameraChangeListeners.remove(listener);
        }
    }

    public synchronized void clearCameraChangeListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 12316808)) {
            PatchProxy.accessDispatch(objArr, this, obj, 12316808);
        } else if (cameraChangeListeners != null) {
            cameraChangeListeners.clear();
        }
    }

    public final void recordTouchTimestamp() {

        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 7577474)) {
            PatchProxy.accessDispatch(new Object[0], this, obj, 7577474);
        } else if (!animating) {
            // Keeps the last two touch-down times; two downs within 300 ms mark the camera as moving.
            System.arraycopy(touchTimestamps, 1, touchTimestamps, 0, touchTimestamps.length - 1);
            touchTimestamps[touchTimestamps.length - 1] = SystemClock.uptimeMillis();
            // Example: an earlier down at 1000 ms and a new one at 1200 ms leave 1000 in slot 0;
            // since 1000 >= 900, moving is set. A new down at 1400 ms instead would fail the test.
            if (touchTimestamps[0] >= SystemClock.uptimeMillis() - 300) {
                moving = true;
            }
        }
    }

    /**
     * Lets moving lapse once the older recorded down and downTime are both at least 1000 ms old; a
     * downTime of -1 always passes that second test. The result is false while a suggested POI is
     * being absorbed.
     */
    public final boolean isCameraMoving() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 7970479)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, obj, 7970479);
        }
        if (SystemClock.uptimeMillis() - touchTimestamps[0] >= 1000 && SystemClock.uptimeMillis() - downTime >= 1000) {
            moving = false;
        }
        return moving && !absorbingSuggestPoi;
    }


    /**
     * Called on release: a second pointer that went down within the last 300 ms counts as a moving
     * gesture, unless the camera is already animating.
     */
    public final void updateMovingState() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 9987450)) {
            PatchProxy.accessDispatch(new Object[0], this, obj, 9987450);
            return;
        }
        if (animating) {
            return;
        }
        if (downTime >= 0 && downTime >= SystemClock.uptimeMillis() - 300) {
            moving = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean res = false;
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ev}, this, obj, 6016378)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, obj, 6016378)).booleanValue();
        }
        // Returning true intercepts every event, so touches go to this view's own handling and not
        // to child views.
        if (!touchEnabled) {
            return true;
        }
        int pointerCount = ev.getPointerCount();
        switch (ev.getActionMasked()) {
            // ACTION_DOWN starts a fresh gesture and clears its flags; moving may be set again by
            // recordTouchTimestamp just below.
            case 0:
                touchReleased = false;
                dragging = false;
                gestureStarted = false;
                downTime = -1;
                moving = false;
                if (!animating) {
                    touchStartCenter = getMap().getCameraPosition().target;
                    if (userGestureListener != null) {
                        userGestureListener.onGestureStart();
                    }
                    recordTouchTimestamp();
                }
                downX = ev.getX();
                downY = ev.getY();
                activePointerCount = pointerCount;
                // Interception is left to the superclass only while a user move is animating;
                // otherwise false is returned so child views keep getting events.
                if (animating && super.onInterceptTouchEvent(ev)) {
                    res = true;
                }
                return res;
            // ACTION_UP, and ACTION_CANCEL below, break out to the shared release code after the
            // switch.
            case 1:
                break;
            case 2:
                // Each axis is tested on its own. Example: with touchSlop 24, a 30 px move in x
                // and 0 px in y counts as a drag.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    // onDragStart fires on each move event past the slop while exactly one pointer
                    // was down, and it also marks the gesture so onGestureEnd fires on release.
                    if (userGestureListener != null && activePointerCount == 1) {
                        userGestureListener.onDragStart();
                        gestureStarted = true;
                    }
                    dragging = true;
                    if (animating && super.onInterceptTouchEvent(ev)) {
                        res = true;
                    }
                    return res;
                }
                if (animating && super.onInterceptTouchEvent(ev)) {
                    res = true;
                }
                return res;
            case 3:
                break;
            // ACTION_OUTSIDE and unlisted actions such as ACTION_POINTER_UP leave all gesture
            // state untouched.
            case 4:
            default:
                if (animating && super.onInterceptTouchEvent(ev)) {
                    res = true;
                }
                return res;
            // Records the new pointer count and the time of this extra pointer for
            // updateMovingState.
            case 5:
                activePointerCount = pointerCount;
                downTime = SystemClock.uptimeMillis();
                if (animating && super.onInterceptTouchEvent(ev)) {
                    res = true;
                }
                return res;
        }
        if (userGestureListener != null && gestureStarted) {
            userGestureListener.onGestureEnd();
        }
        touchReleased = true;
        dragging = false;
        gestureStarted = false;
        updateMovingState();
        // A move that finished while the finger was down was not settled, because touchReleased
        // was false then, so it is settled here on release.
        if (animating && cameraIdle) {
            handleCameraSettled();
        }
        activePointerCount = 0;
        if (animating && super.onInterceptTouchEvent(ev)) {
            res = true;
        }
        return res;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, obj, 1861450)) {
            PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, obj, 1861450);
            return;
        }
        // Runs once per move, before the user-move test below, so a stale animating flag from an
        // earlier move cannot block it.
        if (!cameraStartHandled) {
            resetCameraState(cameraPosition);
            cameraStartHandled = true;
        }
        // onCameraChanged is sent at most once per move, because animating stays set until the
        // move is settled or reset.
        if ((dragging || isCameraMoving()) && !animating) {
            animating = true;
            if (userGestureListener != null) {
                userGestureListener.onCameraChanged(cameraPosition);
            }
        }
        cameraIdle = false;
    }



    public final void handleCameraSettled() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 8770692)) {
            PatchProxy.accessDispatch(new Object[0], this, obj, 8770692);
            return;
        }
        animating = false;
        // cameraTarget must be set before notifyMoveDistance, which measures from touchStartCenter
        // to it.
        cameraTarget = pendingCameraPosition.target;
        notifyMoveDistance(pendingCameraPosition);
        cameraIdle = false;
    }

    public final void notifyMoveDistance(CameraPosition cameraPosition) {
        Object[] objArr = {cameraPosition};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 11362514)) {
            PatchProxy.accessDispatch(objArr, this, obj, 11362514);
        } else if (userGestureListener != null && touchStartCenter != null && cameraTarget != null) {
            // Reports MapBoundsUtils.distanceBetween scaled by 1000; nothing is sent if there is
            // no listener or either end point is missing.
            userGestureListener.onMoveDistance(cameraPosition, MapBoundsUtils.distanceBetween(touchStartCenter, cameraTarget) * 1000.0d);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Object[] objArr = {cameraPosition};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 13939197)) {
            PatchProxy.accessDispatch(objArr, this, obj, 13939197);
            return;
        }
        // Read before the flags below change: it is true only for a user move whose finger has
        // already lifted.
        boolean userGesture = animating && touchReleased;
        cameraIdle = true;
        cameraStartHandled = false;
        moving = false;
        // Stored before dispatching and settling, so a deferred settle on touch release uses this
        // final position.
        pendingCameraPosition = cameraPosition;


        dispatchCameraChange(cameraPosition, userGesture, absorbingSuggestPoi);
        if (userGesture) {
            handleCameraSettled();
        }
        // Cleared after dispatch, so the absorb flag applies to exactly one finished move.
        absorbingSuggestPoi = false;
    }



    @Override
    public void onCreate(Bundle bundle) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, obj, 10180680)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, obj, 10180680);
            return;
        }
        super.onCreate(bundle);
        MapDelegate presenter = getQcsMapProxy();
        if (presenter != null) {
            presenter.addOnCameraChangeListener(this);
            // Seeds the previous position, so the first dispatch has something to compare against.
            lastCameraPosition = presenter.getCameraPosition();
        }
        CustomMapStyleManager.applyCustomMapStyle(getContext(), getMap(), mapType);
    }


    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 12517503)) {
            PatchProxy.accessDispatch(objArr, this, obj, 12517503);
            return;
        }
        super.onDestroy();
        MapDelegate presenter = getQcsMapProxy();
        if (presenter != null) {
            presenter.removeOnCameraChangeListener(this);
        }
    }

    public final void dispatchCameraChange(final CameraPosition cameraPosition, final boolean canTriggerMove, final boolean isAbsorbingSuggestPoi) {
        // The booleans are boxed as bytes only for the PatchProxy argument array.
        final Object[] objArr = {cameraPosition, Byte.valueOf(canTriggerMove ? (byte) 1 : (byte) 0), Byte.valueOf(isAbsorbingSuggestPoi ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9104974)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9104974);
            return;
        }
        if (this.cameraChangeListeners != null) {
            List<CameraChangeListener> copies;
            // Listeners are copied under the lock, so callbacks can add or remove listeners
            // without disturbing this loop; null entries are skipped.
            synchronized (this) {
                copies = new ArrayList<>(this.cameraChangeListeners);
            }
            for (int index = 0; index < copies.size(); index++) {
                if (copies.get(index) != null) {
                    copies.get(index).onCameraMoved(this.lastCameraPosition, cameraPosition, canTriggerMove, isAbsorbingSuggestPoi);
                }
            }
        }
        // Updated after the loop, so every listener sees the same previous position.
        lastCameraPosition = cameraPosition;
    }


    /**
     * Receives every finished camera move along with the previous position, whether the move was a
     * settled user move, and the absorb flag.
     */
    public interface CameraChangeListener {
        void onCameraMoved(CameraPosition previous, CameraPosition current, boolean canTriggerMove, boolean isAbsorbingSuggestPoi);
    }

    /**
     * Receives user-gesture events: touch start and end, drag start, the first change of a user
     * move, and the distance moved once it settles.
     */
    public interface UserGestureListener {
        void onGestureStart();

        void onGestureEnd();

        void onCameraChanged(CameraPosition cameraPosition);

        void onDragStart();

        void onMoveDistance(CameraPosition cameraPosition, double moveDistance);
    }
}
