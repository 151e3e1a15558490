/*
 * React Native event that reports the container's measured height to JavaScript under the name
 * onChangeHeight. SuggestionContainerView creates it with its view id and a pixel height and hands
 * it to the UI manager's event dispatcher, which later calls dispatch. The timestamp is the uptime
 * clock at construction. Each method first asks PatchProxy whether a redirect exists for it; if
 * one does, accessDispatch handles the call and the body is skipped.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import android.os.SystemClock;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChangeHeightEvent extends Event<ChangeHeightEvent> {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String EVENT_NAME = "onChangeHeight";
	public int height;

	public ChangeHeightEvent(int viewId, int height) {
		super(viewId, SystemClock.uptimeMillis());
		Object[] objects = new Object[]{viewId, height};
		ChangeQuickRedirect changeQuickRedirect = ChangeHeightEvent.changeQuickRedirect;
		// When a PatchProxy redirect takes over construction, the height field is left to the
		// redirected code.
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 15479224);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 15479224);
			return;
		}
		// Height is kept in pixels; for example 300 px on a density-3 screen reaches JS as 100.0.
		this.height = height;
	}

	@Override
	public String getEventName() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = ChangeHeightEvent.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 8577564);
		return isSupport ? (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 8577564) : EVENT_NAME;
	}

	@Override
	public void dispatch(RCTEventEmitter rctEventEmitter) {
		Object[] objects = new Object[]{rctEventEmitter};
		ChangeQuickRedirect changeQuickRedirect = ChangeHeightEvent.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 6756189);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 6756189);
			return;
		}
		WritableMap map = Arguments.createMap();
		// Converts the pixel height to dp before sending it under the key "height".
		map.putDouble("height", PixelUtil.toDIPFromPixel(height));
		// Sent to the view's React tag under the name from getEventName, so a redirected
		// getEventName also changes the delivered name.
		rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
	}
}
