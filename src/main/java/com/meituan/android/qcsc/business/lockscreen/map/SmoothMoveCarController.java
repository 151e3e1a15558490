/*
 * Drives a car marker smoothly along successive trip routes on a lock-screen map. Route updates
 * arrive through onRouteUpdated, which densifies the new points and queues a pair of route
 * painters plus a batch of nodes. The inherited worker loop calls doAction, which waits in
 * getDrivingPoints for a batch, spreads the duration over its points, then moves the marker point
 * by point, blocking in moveCar while each move animates. Drawing, marker moves and polyline
 * erasing run as Runnables posted to a main-looper Handler. Camera gesture callbacks pause
 * distance checks until a 10-second idle timer fires.
 */
package com.meituan.android.qcsc.business.lockscreen.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.CameraMapView;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.network.common.BaseCircleRequestController;
import com.meituan.android.qcsc.business.order.model.trip.LocationPoint;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmoothMoveCarController extends BaseCircleRequestController implements CameraMapView.UserGestureListener {
    /**
     * Read by SwitchPlineTask on the main thread: after destroy it skips drawing but still
     * releases the replaced painters.
     */
    public Boolean destroyed = Boolean.FALSE;

    public MapDelegate mapDelegate;

    /**
     * Filled together with routeAnimatePlineQueue by enqueueRoutePline and polled together by
     * switchRoutePline, so entries at the same position belong to the same route update.
     */
    public LinkedBlockingQueue<RoutePainter> routeLinkedBlockingQueue;

    public LinkedBlockingQueue<ProgressRoutePainter> routeAnimatePlineQueue;

    public RoutePainter currentRouteController;

    public ProgressRoutePainter currentRouteAnimatePline;

    public CameraMapView mapView;

    /**
     * Per-point move time in milliseconds, computed in getDrivingPoints from duration and the
     * batch size.
     */
    public int moveDuration = 0;

    /**
     * Total milliseconds one node batch is spread over; starts at maxMoveDuration and can be
     * replaced through setMaxWaitingTime.
     */
    public int duration = maxMoveDuration;

    /**
     * True when the next point should switch painters and jump with zero duration; set after a new
     * batch is drained and by resetCarCamera when the point is off the current polyline.
     */
    public boolean isImmediateExecute = true;

    public SwitchPlineTask switchPlineTask;

    public MovePointTask delayMoveCarTask;

    public MovePointTask immediateMoveCarTask;

    public CarMoveCallback carMoveCallback;

    public LockScreenMarkerPainter controller;

    private static final int maxMoveDuration = 30000;

    public boolean isRouteUpdate = false;

    public boolean destroyCompleted = false;

    /**
     * Last point of each received new route; notifyPointPassed reports and removes it once the car
     * reaches it.
     */
    public List<LocationPoint> passedNodeList;

    /**
     * Node batches handed from onRouteUpdated to the worker; guarded by this object's monitor for
     * the wait/notify hand-off.
     */
    public LinkedBlockingQueue<LinkedList<LocationPoint>> newRouteNodeList;

    public LinkedList<LocationPoint> drivingNodeList;

    /**
     * Anchor for the on-screen distance check; it only advances when that distance passes the
     * threshold, so gaps accumulate across several points.
     */
    public LocationPoint lastLocation;

    public Handler handler;

    public AtomicBoolean isCameraMoving = new AtomicBoolean(false);

    public int pointGap;

    public Subscription subscription;

    public int screenWidth;

    public CameraFollowTask cameraFollowTask;

    public SmoothMoveCarController(@NonNull final MapDelegate mapDelegate, CameraMapView mapView) {
        this.mapDelegate = mapDelegate;
        this.mapView = mapView;
        init();
    }

    public final void init() {
        routeLinkedBlockingQueue = new LinkedBlockingQueue<>();
        routeAnimatePlineQueue = new LinkedBlockingQueue<>();
        newRouteNodeList = new LinkedBlockingQueue<>();
        drivingNodeList = new LinkedList<>();
        passedNodeList = new ArrayList<>();
        if (this.mapDelegate != null) {
            // When mapDelegate is null screenWidth stays 0, and updateLastLocation then never
            // reports a route change.
            screenWidth = ScreenChangeNotifier.getInstance().getWidthPx();
        }
        // Every marker, polyline and camera task is posted here so map objects are touched on the
        // main thread while doAction runs on the worker.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts the marker move and blocks the worker thread for the given duration.
     */
    public final void moveCar(int duration, LocationPoint nextPoint) {
        // The move is posted first, so the main thread animates while this thread waits out the
        // same duration and the next point starts as the animation ends.
        postMoveCarTask(duration, nextPoint);
        //模拟线程BLOCK
        if (duration > 0) {
            // Uses the inherited lock and condition with a timed await; a zero-duration move does
            // not wait, so immediate jumps let the loop continue at once.
            try {
                lock.lockInterruptibly();
                try {
                    condition.await(duration, TimeUnit.MILLISECONDS);
                } finally {
                    lock.unlock();
                }
            } catch (InterruptedException ex) {
                ErrorLogger.Instance.logException(ex,
                        "com.meituan.android.qcsc.business.lockscreen.map.SmoothMoveCarController",
                        "com.meituan.android.qcsc.business.lockscreen.map.SmoothMoveCarController.moveCar(int,com.meituan.android.qcsc.business.order.model.trip.LocationPoint)");
                ex.printStackTrace();
            }
        }
    }

    public final void postMoveCarTask(int duration, LocationPoint nextPoint) {
        // Immediate and delayed moves keep separate slots; posting one cancels only the pending
        // task of the same kind, so a jump does not cancel a running delayed move.
        if (duration == 0) {
            if (immediateMoveCarTask != null) {
                handler.removeCallbacks(immediateMoveCarTask);
            }
            immediateMoveCarTask = new MovePointTask(duration, nextPoint);
            handler.post(immediateMoveCarTask);
        } else {
            if (delayMoveCarTask != null) {
                handler.removeCallbacks(delayMoveCarTask);
            }
            delayMoveCarTask = new MovePointTask(duration, nextPoint);
            handler.post(delayMoveCarTask);
        }
    }

    /**
     * 从行驶路线进行行驶点查找
     */
    public final synchronized void getDrivingPoints() {
        int duration;
        // Points of the current batch are still pending, so the running per-point duration is
        // kept.
        if (drivingNodeList.size() > 0) {
            return;
        }
        // Blocks the worker on this object's monitor until enqueueRouteNodes calls notifyAll; both
        // methods are synchronized so the wait and notify share one lock.
        if (newRouteNodeList.size() <= 0) {
            try {
                wait();
            } catch (InterruptedException ex) {
                ErrorLogger.Instance.logException(ex,
                        "com.meituan.android.qcsc.business.lockscreen.map.SmoothMoveCarController",
                        "com.meituan.android.qcsc.business.lockscreen.map.SmoothMoveCarController.getDrivingPoints()");
                ex.printStackTrace();
            }
        }

        // Every queued batch is appended, so several updates that arrived while the car was moving
        // merge into one run.
        while (newRouteNodeList.size() > 0) {
            drivingNodeList.addAll(newRouteNodeList.poll());
        }

        if (drivingNodeList.size() <= 0) {
            return;
        }

        // The divisor is the number of gaps between points, floored at 1: with 30000 ms and 31
        // points each move takes 1000 ms, and a single point gets all 30000 ms.
        if (drivingNodeList.size() <= 1) {
            duration = 1;
        } else {
            duration = drivingNodeList.size() - 1;
        }
        moveDuration = this.duration / duration;
        // The first point of a fresh batch switches painters and jumps instead of animating.
        isImmediateExecute = true;
    }

    public static void logError(Throwable throwable) {
    }

    public final void destroySubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public final void updateSubscription() {
        destroySubscription();
        // Restarts a 10-second timer; each further camera move cancels and restarts it, so
        // onCameraIdle fires only 10 seconds after the last move.
        subscription = Observable.timer(10L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onCameraIdle(s),
                        SmoothMoveCarController::logTimerError);
    }

    public static void logTimerError(Throwable throwable) {
    }

    /**
     * Ends the paused state set by onCameraChanged and asks the callback to refresh for the route.
     */
    private void onCameraIdle(Long aLong) {
        if (carMoveCallback != null) {
            carMoveCallback.onRouteChanged();
            carMoveCallback.setCameraMoving(false);
        }
        isCameraMoving.set(false);
    }

    @Override
    public long getIntervalMillis() {
        // Pacing of this worker comes from the waits in getDrivingPoints and moveCar, not from
        // this interval.
        return 0L;
    }

    public final void clearQueue() {
        newRouteNodeList.clear();
        drivingNodeList.clear();
        routeAnimatePlineQueue.clear();
        routeLinkedBlockingQueue.clear();
    }

    public final void removeAllTasks() {
        if (cameraFollowTask != null) {
            handler.removeCallbacks(cameraFollowTask);
        }
        handler.removeCallbacks(switchPlineTask);
        if (delayMoveCarTask != null) {
            handler.removeCallbacks(delayMoveCarTask);
        }
        if (immediateMoveCarTask != null) {
            handler.removeCallbacks(immediateMoveCarTask);
        }
    }

    public final TripRoute mergeRouteStartPoint(TripRoute newRoute, TripRoute oldRoute) {

        // A route made here for a null newRoute is returned, so the caller must use the result.
        if (null != oldRoute && null != oldRoute.locations && oldRoute.locations.size() > 0) {
            if (newRoute == null) {
                newRoute = new TripRoute();
                newRoute.line = 1;
            }
            if (null == newRoute.locations || newRoute.locations.size() <= 0) {
                newRoute.locations = new ArrayList<>();
                newRoute.locations.add(oldRoute.locations.get(0));
            }
        }
        return newRoute;
    }

    /**
     * Densifies pointList in place from index onward so that consecutive points are at most
     * pointGap apart after the distance is scaled.
     */
    public final void interpolation(List<LocationPoint> pointList, int pointGap, int index) {
        if (index >= pointList.size() - 1) {
            return;
        }
        LocationPoint begin = pointList.get(index);
        LocationPoint end = pointList.get(index + 1);
        double dist = MapBoundsUtils.haversineDistance(begin.latitude, begin.longitude,
                end.latitude, end.longitude);
        // The distance is multiplied by 1000 before it is compared with pointGap.
        dist = dist * 1000;
        if (dist > pointGap) {
            double bearing = begin.direction;
            // Example: a scaled distance of 150 with gap 60 gives 2 inserted points at 1/3 and 2/3
            // of the segment, 50 apart.
            int pointCount = (int) (dist / pointGap);
            double spaceLat = (end.latitude - begin.latitude) / (pointCount + 1);
            double spaceLon = (end.longitude - begin.longitude) / (pointCount + 1);
            // Inserted points keep the start heading unless the two ends differ, in which case the
            // segment's own bearing is used.
            if (end.direction != begin.direction) {
                bearing = MapBoundsUtils.bearingBetween(begin.latitude, begin.longitude, end.latitude, end.longitude);
            }
            for (int k = 0; k < pointCount; k++) {
                LocationPoint newPoint = new LocationPoint();
                newPoint.direction = bearing;
                newPoint.latitude = begin.latitude + (k + 1) * spaceLat;
                newPoint.longitude = begin.longitude + (k + 1) * spaceLon;
                pointList.add(k + index + 1, newPoint);
            }
            // Resumes at the old end point, now shifted by pointCount positions, so the new points
            // are not rechecked.
            interpolation(pointList, pointGap, index + pointCount + 1);
        } else {
            interpolation(pointList, pointGap, index + 1);
        }
    }

    /**
     * Lists with fewer than two points have no segment and are returned unchanged.
     */
    public final List<LocationPoint> interpolation(List<LocationPoint> pointList, int pointGap) {
        if (null != pointList && pointList.size() > 1) {
            interpolation(pointList, pointGap, 0);
        }
        return pointList;
    }

    public final void switchRoutePline() {
        // Both queues are polled before the null check, so a switch happens only when a full
        // painter pair is available.
        RoutePainter lastRoutePainter = routeLinkedBlockingQueue.poll();
        ProgressRoutePainter lastRoutePline = routeAnimatePlineQueue.poll();

        if (null == lastRoutePainter || null == lastRoutePline) {
            return;
        }

        RoutePainter tempRoute = currentRouteController;
        ProgressRoutePainter tempPline = currentRouteAnimatePline;
        currentRouteController = lastRoutePainter;
        currentRouteAnimatePline = lastRoutePline;
        // The previous painters are handed to the main thread, which draws the new pair and then
        // releases the old one.
        scheduleSwitchPline(tempRoute, tempPline);

        // A pending route-update flag is reported once and cleared at the first switch after it
        // was set.
        if (isRouteUpdate) {
            isRouteUpdate = false;
            if (carMoveCallback != null) {
                carMoveCallback.onRouteChanged();
            }
        }
    }

    public final void scheduleSwitchPline(RoutePainter routeController, ProgressRoutePainter routeAnimatePline) {
        if (switchPlineTask != null) {
            handler.removeCallbacks(switchPlineTask);
        }
        // A pending erase for the old polyline is dropped so it cannot run against the newly drawn
        // one.
        handler.removeCallbacks(cameraFollowTask);
        switchPlineTask = new SwitchPlineTask(routeController, routeAnimatePline);
        handler.post(switchPlineTask);
    }

    public final void resetCarCamera(LocationPoint nextPoint) {
        if (currentRouteAnimatePline == null || null == nextPoint) {
            return;
        }
        LatLng nextLatLng = new LatLng(nextPoint.latitude, nextPoint.longitude);
        // passPoint decides whether the point lies on the current polyline; if not, the next point
        // jumps instead of animating.
        boolean onRoute = currentRouteAnimatePline.passPoint(nextLatLng);
        if (cameraFollowTask != null) {
            handler.removeCallbacks(cameraFollowTask);
        }
        // The erase target carries the passed count read now, before the main thread runs the
        // task.
        cameraFollowTask = new CameraFollowTask(nextLatLng, currentRouteAnimatePline.getPassedCount());
        handler.post(cameraFollowTask);
        isImmediateExecute = !onRoute;
    }

    @Override
    public void onGestureStart() {
    }

    @Override
    public void onMoveDistance(CameraPosition cameraPosition, double distance) {
        // Every camera move restarts the idle timer.
        updateSubscription();
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onGestureEnd() {
    }

    public void setController(LockScreenMarkerPainter controller) {
        this.controller = controller;
        if (this.controller != null) {
            this.controller.draw();
        }
    }

    @Override
    public void onCameraChanged(final CameraPosition cameraPosition) {
        destroySubscription();
        // Cancelling the timer and clearing the anchor means distance checks stay off during the
        // gesture and restart from a new anchor afterwards.
        isCameraMoving.set(true);
        clearLastLocation();
        if (carMoveCallback != null) {
            carMoveCallback.setCameraMoving(true);
        }
    }

    public final double getCarRouteGap() {
        if (mapDelegate != null) {
            float currentZoom = mapDelegate.getZoomLevel();
            // Thresholds grow with zoom: at 1080 px width and zoom 16.5 the car must move 0.2 ×
            // 1080 = 216 px on screen before onRouteChanged fires.
            if (currentZoom < 16) {
                return 0.1;
            } else if (currentZoom < 17) {
                return 0.2;
            } else if (currentZoom < 18) {
                return 0.3;
            } else {
                return 0.4;
            }
        } else {
            return 0.0;
        }
    }

    //region ~ 运行线程
    public void onAttached() {
        if (this.mapDelegate != null) {
            // Caps zoom at 18 while attached; clearLockScreenView raises it to 19 again.
            mapDelegate.setMaxZoomLevel(18);
        }
        if (this.mapView != null) {
            this.mapView.setCameraChangeByUserListener(this);
        }
        // A destroyed controller is never restarted.
        if (!destroyCompleted) {
            start();
        }
    }

    public void destroy() {
        // Repeated calls are ignored after the first completes.
        if (destroyCompleted) {
            return;
        }
        // Set before stop so that main-thread switch tasks see it and skip drawing.
        destroyed = Boolean.TRUE;
        stop();
        if (currentRouteAnimatePline != null) {
            currentRouteAnimatePline.release();
        }
        if (currentRouteController != null) {
            currentRouteController.release();
        }
        destroyCompleted = true;
    }

    public void release() {
        // Destroy stops the loop first; the timer, gesture listener, zoom cap and posted tasks are
        // then cleaned up.
        destroy();
        destroySubscription();
        clearLockScreenView();
        removeAllTasks();
    }

    public final void loadPointGap() {
        // A configured spacing of 0 falls back to 60.
        pointGap = RemoteConfig.getInstance().getSetting().pointSpacing == 0
                ? 60 : RemoteConfig.getInstance().getSetting().pointSpacing;
    }
    //endregion

    @Override
    public void start() {
        super.start();
        // The gap is reloaded on every start, so a changed remote setting applies after a restart.
        loadPointGap();
    }

    @Override
    public void stop() {
        super.stop();
        // Queues are emptied so a restart does not replay stale batches or painters.
        clearQueue();
    }

    @Override
    public void doAction() {
        // May block until a batch arrives; returns with nothing when woken without nodes.
        getDrivingPoints();
        if (drivingNodeList.size() <= 0) {
            return;
        }
        LocationPoint nextPoint = drivingNodeList.remove();
        // A jump to the first point of a batch is paired with the painter switch so the marker and
        // polylines change together.
        if (isImmediateExecute) {
            switchRoutePline();
            moveCar(0, nextPoint);
        } else {
            moveCar(moveDuration, nextPoint);
        }
        // Erasing runs after the move is posted and, for delayed moves, after the wait has
        // elapsed.
        resetCarCamera(nextPoint);
        notifyPosition(nextPoint);
    }

    /**
     * Handles the new car position on the main thread.
     */
    public final void notifyPosition(LocationPoint location) {
        // Position handling runs on the main thread, where lastLocation and passedNodeList are
        // also read by the gesture-related callbacks.
        Observable.just(location).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(SmoothMoveCarController.this::onCarPositionChanged, SmoothMoveCarController::logError);
    }

    private void onCarPositionChanged(LocationPoint location) {
        updateLastLocation(location);
        notifyPointPassed(location);
    }

    public final void updateLastLocation(LocationPoint newLocation) {
        // No checks while the user moves the camera; the anchor was cleared in onCameraChanged.
        if (isCameraMoving.get()) {
            return;
        }

        // The first point after a reset only becomes the anchor.
        if (lastLocation == null || newLocation == null || mapDelegate == null) {
            if (lastLocation == null) {
                lastLocation = newLocation;
            }
            return;
        }
        Projection projection = mapDelegate.getProjection();
        if (projection == null) {
            return;
        }

        // Distance is measured in screen pixels, so the same ground distance triggers sooner when
        // zoomed in.
        Point pt1 = projection.toScreenLocation(new LatLng(lastLocation.latitude, lastLocation.longitude));
        Point pt2 = projection.toScreenLocation(new LatLng(newLocation.latitude, newLocation.longitude));
        double carGap = Math.sqrt((pt2.x - pt1.x) * (pt2.x - pt1.x) + (pt2.y - pt1.y) * (pt2.y - pt1.y));
        double routeGap = getCarRouteGap();

        // The anchor only advances when a callback is present to receive the change.
        if (screenWidth > 0 && carGap > screenWidth * routeGap) {
            if (carMoveCallback != null) {
                carMoveCallback.onRouteChanged();
                lastLocation = newLocation;
            }
        }
    }

    public void clearLastLocation() {
        lastLocation = null;
    }

    public RoutePainter getCurrentRouteController() {
        return currentRouteController;
    }

    public ProgressRoutePainter getCurrentRouteAnimatePline() {
        return currentRouteAnimatePline;
    }

    public boolean isDestroyCompleted() {
        return destroyCompleted;
    }

    public interface CarMoveCallback {

        void onRouteChanged();

        void setCameraMoving(boolean cameraMoving);

        void onPointRemoved(LocationPoint locationPoint);
    }

    /**
     * 一次路径完整的动画
     */
    public final void processRoute(TripRoute oldRoute, TripRoute newRoute) {
        // The new route's point list is densified in place before being used by both the painter
        // and the node queue.
        interpolation(newRoute.locations, pointGap);
        enqueueRoutePline(oldRoute, newRoute);
        enqueueRouteNodes(newRoute);
    }

    /**
     * Queues painters for both routes; the worker switches to them later.
     */
    public final void enqueueRoutePline(TripRoute oldRoute, TripRoute newRoute) {
        // The old route backs the static route painter and the new one backs the progress painter.
        RoutePainter newRouteController = new RoutePainter(mapDelegate, oldRoute);
        routeLinkedBlockingQueue.offer(newRouteController);
        ProgressRoutePainter newCarAnimate = new ProgressRoutePainter(mapDelegate, newRoute);
        routeAnimatePlineQueue.offer(newCarAnimate);
    }

    public final synchronized void enqueueRouteNodes(TripRoute newRoute) {
        LinkedList<LocationPoint> nodes = new LinkedList<>();
        nodes.addAll(newRoute.locations);
        newRouteNodeList.add(nodes);
        // Wakes a worker blocked in getDrivingPoints.
        notifyAll();
    }

    public void onRouteUpdated(TripRoute oldRoute, TripRoute newRoute) {
        if (destroyCompleted) {
            return;
        }

        // Without old route points nothing is queued, even when the new route has points.
        if (null == oldRoute || null == oldRoute.locations || oldRoute.locations.size() <= 0) {
            return;
        }

        // The last new-route point is remembered before merging, so an empty new route adds no
        // passed point.
        LocationPoint lastPassedPoint = (newRoute == null || newRoute.locations == null
                || newRoute.locations.size() <= 0) ? null : newRoute.locations.get(newRoute.locations.size() - 1);

        if (lastPassedPoint != null) {
            passedNodeList.add(lastPassedPoint);
        }

        // This fills an empty or missing new route with the first point of the old one so that
        // interpolation and the node queue have a point to work with.
        newRoute = mergeRouteStartPoint(newRoute, oldRoute);
        processRoute(oldRoute, newRoute);
    }

    public void clearLockScreenView() {
        if (mapView != null) {
            mapView.clearUserGestureListener();
        }
        // Skipped after destroy, which already stopped the loop and cleared the queues.
        if (!destroyCompleted) {
            stop();
        }
        if (mapDelegate != null) {
            mapDelegate.setMaxZoomLevel(19f);
        }
    }

    public void setCallback(CarMoveCallback carMoveCallback) {
        this.carMoveCallback = carMoveCallback;
    }

    public void setMaxWaitingTime(int maxWaitingTime) {
        duration = maxWaitingTime;
    }

    public void setRouteUpdate(boolean routeUpdate) {
        isRouteUpdate = routeUpdate;
    }

    public class CameraFollowTask implements Runnable {

        public LatLng position;
        public int index;

        public CameraFollowTask(LatLng position, int i) {
            this.position = position;
            this.index = i;
        }

        @Override
        public void run() {
            if (position != null) {
                // Erases the current polyline up to the car's point and passed-segment count.
                currentRouteAnimatePline.erasePolylineTo(position, index);
            }
        }
    }

    public class SwitchPlineTask implements Runnable {

        public RoutePainter routeController;

        public ProgressRoutePainter routeAnimatePline;

        public SwitchPlineTask(RoutePainter routeController, ProgressRoutePainter routeAnimatePline) {
            this.routeController = routeController;
            this.routeAnimatePline = routeAnimatePline;
        }

        @Override
        public void run() {
            // Draws the painters current when this task runs, not the ones at posting time.
            if (!SmoothMoveCarController.this.destroyed) {
                currentRouteController.draw();
                currentRouteAnimatePline.draw();
            }
            if (routeController != null) {
                routeController.release();
            }
            if (routeAnimatePline != null) {
                routeAnimatePline.release();
            }
        }
    }

    public class MovePointTask implements Runnable {

        public int duration;

        public LocationPoint nextPoint;

        public MovePointTask(int duration, LocationPoint nextPoint) {
            this.duration = duration;
            this.nextPoint = nextPoint;
        }

        @Override
        public void run() {
            // Without a marker painter, moves are dropped while the worker still waits out their
            // duration.
            if (controller != null) {
                controller.setData(nextPoint);
                controller.moveMarker(duration);
            }
        }
    }

    public final void notifyPointPassed(LocationPoint locationPoint) {
        // Matching uses LocationPoint equality; each matched point is removed, so it is reported
        // only once.
        boolean passed = this.passedNodeList != null && passedNodeList.size() > 0
                && locationPoint != null && passedNodeList.contains(locationPoint);
        if (passed) {
            passedNodeList.remove(locationPoint);
        }
        if (passed && carMoveCallback != null) {
            carMoveCallback.onPointRemoved(locationPoint);
        }
    }
}
