/*
 * Carries a map of callback parameters from the suggestion card to JavaScript as the
 * onInnerCustomShow event. The map is stored as given and converted only at dispatch time, by
 * makeNativeMap, into the bridge's native map, recursing through makeNativeArray for lists.
 * SuggestionContainerView fires it from its load callback, passing null when no card came back,
 * which reaches JS as an empty object.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import android.os.SystemClock;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class InnerCustomShowEvent extends Event<InnerCustomShowEvent> {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String EVENT_NAME = "onInnerCustomShow";
	public Map<String, Object> params;

	public InnerCustomShowEvent(int viewId, Map<String, Object> params) {
		super(viewId, SystemClock.uptimeMillis());
		Object[] objects = new Object[]{viewId, params};
		ChangeQuickRedirect changeQuickRedirect = InnerCustomShowEvent.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 10211793);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10211793);
			return;
		}
		// Only the reference is kept, so changes made to the map before dispatch runs are what JS
		// receives.
		this.params = params;
	}

	@Override
	public String getEventName() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = InnerCustomShowEvent.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 6706465);
		return isSupport ? (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 6706465) : EVENT_NAME;
	}

	@Override
	public void dispatch(RCTEventEmitter rctEventEmitter) {
		Object[] objects = new Object[]{rctEventEmitter};
		ChangeQuickRedirect changeQuickRedirect = InnerCustomShowEvent.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 5982178);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 5982178);
			return;
		}
		WritableNativeMap nativeMap = makeNativeMap(params);
		rctEventEmitter.receiveEvent(getViewTag(), getEventName(), nativeMap);
	}

	/**
	 * The bridge's native map of the parameters: strings, numbers, booleans, nested maps and lists
	 * keep their kind; a null map gives an empty one.
	 */
	public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
		WritableNativeMap nativeMap = new WritableNativeMap();
		if (map == null) {
			return nativeMap;
		}
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			// Keys are read as String; a nested map whose keys are not strings throws
			// ClassCastException at this assignment.
			String key = entry.getKey();
			if (value == null) {
				nativeMap.putNull(key);
			} else if (value instanceof Boolean) {
				nativeMap.putBoolean(key, (Boolean) value);
			} else if (value instanceof Number) {
				// Every number becomes a double, so Integer 5 arrives as 5.0 and longs beyond 2^53
				// lose precision.
				nativeMap.putDouble(key, ((Number) value).doubleValue());
			} else if (value instanceof Map) {
				// Nested maps recurse one level per call, so a map that contains itself recurses
				// until the stack overflows.
				nativeMap.putMap(key, makeNativeMap((Map<String, Object>) value));
			} else if (value instanceof List) {
				nativeMap.putArray(key, makeNativeArray((List<?>) value));
			} else {
				// Any other type, such as a String or an enum, is sent as its toString text.
				nativeMap.putString(key, value.toString());
			}
		}
		return nativeMap;
	}

	/**
	 * Applies the same kind rules as makeNativeMap to list elements in order; the list must be
	 * non-null, which both callers ensure through their instanceof checks.
	 */
	private static WritableNativeArray makeNativeArray(List<?> list) {
		WritableNativeArray array = new WritableNativeArray();
		for (Object value : list) {
			if (value == null) {
				array.pushNull();
			} else if (value instanceof Boolean) {
				array.pushBoolean((Boolean) value);
			} else if (value instanceof Number) {
				array.pushDouble(((Number) value).doubleValue());
			} else if (value instanceof Map) {
				array.pushMap(makeNativeMap((Map<String, Object>) value));
			} else if (value instanceof List) {
				array.pushArray(makeNativeArray((List<?>) value));
			} else {
				array.pushString(value.toString());
			}
		}
		return array;
	}
}
