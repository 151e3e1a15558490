package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Sends the card's callback parameters to JavaScript when a suggestion has loaded or failed to
 * load.
 */
public class InnerCustomShowEvent extends Event<InnerCustomShowEvent> {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String EVENT_NAME = "onInnerCustomShow";
	/**
	 * Null when no card view was produced.
	 */
	public Map<String, Object> params;

	public InnerCustomShowEvent(int viewId, Map<String, Object> params) {
		super(viewId);
		Object[] objects = new Object[]{viewId, params};
		ChangeQuickRedirect changeQuickRedirect = InnerCustomShowEvent.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 10211793);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10211793);
			return;
		}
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
		// The map is converted to a native map at dispatch time, so its contents are read then.
		WritableNativeMap nativeMap = Arguments.makeNativeMap(params);
		rctEventEmitter.receiveEvent(getViewTag(), getEventName(), nativeMap);
	}
}
