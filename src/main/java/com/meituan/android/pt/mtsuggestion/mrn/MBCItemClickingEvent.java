/*
 * Signals onSuggestionMBCItemClicking to JavaScript with an empty payload; only the view tag and
 * event name matter. SuggestionContainerView.emitMBCItemClicking creates it and hands it to the UI
 * manager's event dispatcher, which later calls dispatch. Each method first asks PatchProxy for a
 * redirect before running its body.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import android.os.SystemClock;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MBCItemClickingEvent extends Event<MBCItemClickingEvent> {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String EVENT_NAME = "onSuggestionMBCItemClicking";

	public MBCItemClickingEvent(int viewId) {
		super(viewId, SystemClock.uptimeMillis());
		Object[] objects = new Object[]{new Integer(viewId)};
		ChangeQuickRedirect changeQuickRedirect = MBCItemClickingEvent.changeQuickRedirect;
		// The view id and timestamp are already recorded by the superclass call, so the
		// constructor has nothing further to set.
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 12507224);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 12507224);
		}
	}

	@Override
	public String getEventName() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = MBCItemClickingEvent.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 1276200);
		return isSupport ? (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 1276200) : EVENT_NAME;
	}

	@Override
	public void dispatch(RCTEventEmitter rctEventEmitter) {
		Object[] objects = new Object[]{rctEventEmitter};
		ChangeQuickRedirect changeQuickRedirect = MBCItemClickingEvent.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 11496496);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 11496496);
			return;
		}
		// An empty map is still sent, so JS handlers get an event with no fields added here.
		WritableMap map = Arguments.createMap();
		rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
	}
}
