/*
 * Defines the events a map view sends to JavaScript. The abstract base records the view tag, an
 * uptime timestamp and the event name, and each subclass decides what payload its dispatch hands
 * to RCTEventEmitter.receiveEvent. The ready and loaded events carry no data and fall back to the
 * base dispatch, which sends an empty map. The camera event builds a nested map from its own
 * fields, and the two press events pass on a map the caller has already built. Every constructor
 * and dispatch method first asks PatchProxy whether a patch takes the call, and if so lets
 * accessDispatch run in place of the body.
 */
package com.meituan.android.mrn.component.map.view.map;

import android.os.SystemClock;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface MapEvents {

    /**
     * Sent as onMapReady with the empty payload of the base dispatch, since this class does not
     * override dispatch.
     */
    class MapReadyEvent extends MapEvent<MapReadyEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String EVENT_NAME = "onMapReady";

        public MapReadyEvent(int viewId) {
            super(viewId, EVENT_NAME);
            Object[] objArr = {new Integer(viewId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Nothing follows this check, so the event keeps whatever name the MapEvent
            // constructor stored, whether or not a patch runs.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2423481)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2423481);
            }
        }
    }

    /**
     * Same pattern as the ready event under the name on_map_loaded: no fields, and an empty map as
     * payload.
     */
    class MapLoadedEvent extends MapEvent<MapLoadedEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String EVENT_NAME = "on_map_loaded";

        public MapLoadedEvent(int viewId) {
            super(viewId, EVENT_NAME);
            Object[] objArr = {new Integer(viewId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14142043)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14142043);
            }
        }
    }

    /**
     * Holds the camera state at the moment of the change and turns it into a nested map only when
     * dispatched.
     */
    class CameraChangeEvent extends MapEvent<CameraChangeEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String EVENT_NAME = "onChange";
        public LatLng center;
        public boolean continuous;
        public float zoom;

        public CameraChangeEvent(int viewId, LatLng center, float zoom, boolean continuous) {
            super(viewId, EVENT_NAME);
            // The primitive arguments are boxed for the patch check, with the boolean packed as a
            // Byte of 1 or 0.
            Object[] objArr = {new Integer(viewId), center, new Float(zoom), new Byte(continuous ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8871256)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8871256);
                // Returning here skips the assignments below, so when a patch takes the
                // constructor, center stays null and zoom 0 unless the patch sets them.
                return;
            }
            this.center = center;
            this.continuous = continuous;
            this.zoom = zoom;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            Object[] objArr = {rctEventEmitter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8020458)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8020458);
                return;
            }
            // Builds {camera: {center: {latitude, longitude}, zoom}, continuous}. For example,
            // center 39.9, 116.4 at zoom 15 with continuous true gives {camera: {center:
            // {latitude: 39.9, longitude: 116.4}, zoom: 15.0}, continuous: true}.
            WritableMap wrapperEvent = new WritableNativeMap();
            WritableMap camera = new WritableNativeMap();

            WritableMap centerMap = new WritableNativeMap();
            centerMap.putDouble("latitude", center.latitude);
            centerMap.putDouble("longitude", center.longitude);

            camera.putMap("center", centerMap);
            // The float zoom is widened to a double, because WritableMap has no float setter.
            camera.putDouble("zoom", zoom);

            wrapperEvent.putMap("camera", camera);
            wrapperEvent.putBoolean("continuous", continuous);

            // The view tag inherited from Event routes the payload to the JavaScript handler of
            // this particular map view.
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), wrapperEvent);
        }
    }

    /**
     * Sends the caller's map unchanged as the onPress payload, so the caller decides which keys
     * JavaScript sees.
     */
    class PressEvent extends MapEvent<PressEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String EVENT_NAME = "onPress";
        public WritableMap data;

        public PressEvent(int viewId, WritableMap data) {
            super(viewId, EVENT_NAME);
            Object[] objArr = {new Integer(viewId), data};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9426565)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9426565);
                return;
            }
            this.data = data;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            Object[] objArr = {rctEventEmitter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11173682)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11173682);
            } else {
                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
            }
        }
    }

    /**
     * Works like PressEvent, but under onMarkerPress, and it forwards the caller's map as is.
     */
    class MarkerPressEvent extends MapEvent<MarkerPressEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String EVENT_NAME = "onMarkerPress";
        public WritableMap data;

        public MarkerPressEvent(int viewId, WritableMap data) {
            super(viewId, EVENT_NAME);
            Object[] objArr = {new Integer(viewId), data};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15321523)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15321523);
                return;
            }
            this.data = data;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            Object[] objArr = {rctEventEmitter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14385646)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14385646);
            } else {
                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
            }
        }
    }

    /**
     * T is the concrete subclass, as Event<T> requires. The ready and loaded events rely on this
     * class's dispatch.
     */
    abstract class MapEvent<T extends MapEvent> extends Event<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String eventName;

        public MapEvent(int viewId, String eventName) {
            // The timestamp is taken from SystemClock.uptimeMillis, which counts milliseconds
            // since boot and excludes deep sleep, not wall-clock time.
            super(viewId, SystemClock.uptimeMillis());
            Object[] objArr = {new Integer(viewId), eventName};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14031663)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14031663);
            } else {
                // The name is stored only on the unpatched path. If a patch takes the constructor,
                // getEventName returns null unless the patch sets the field.
                this.eventName = eventName;
            }
        }

        @Override
        public String getEventName() {
            return this.eventName;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            Object[] objArr = {rctEventEmitter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8340997)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8340997);
            } else {
                // A fresh empty map is created on every dispatch, so no payload object is shared
                // between events.
                rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
            }
        }
    }
}
