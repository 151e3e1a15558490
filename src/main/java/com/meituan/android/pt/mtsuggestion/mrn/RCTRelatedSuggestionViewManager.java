/*
 * React Native view manager for the RCTRelatedSuggestionView component: it creates a
 * SuggestionContainerView for each JS instance, starts a suggestion load whenever the params prop
 * arrives, and exports the three direct events the container fires. FavoriteReactPackage registers
 * it. Each method consults the PatchProxy redirect first and skips its body when one exists.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import javax.annotation.Nullable;

@Deprecated
public class RCTRelatedSuggestionViewManager extends SimpleViewManager<SuggestionContainerView> {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Component name JS uses to find this manager; JS code referring to the old name stops
	 * resolving if it changes.
	 */
	public static final String NAME = "RCTRelatedSuggestionView";

	@Override
	public String getName() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = RCTRelatedSuggestionViewManager.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 15445866);
		return isSupport ? (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 15445866) : NAME;
	}

	@Override
	public SuggestionContainerView createViewInstance(ThemedReactContext reactContext) {
		Object[] objects = new Object[]{reactContext};
		ChangeQuickRedirect changeQuickRedirect = RCTRelatedSuggestionViewManager.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 4214581);
		// The themed context given here becomes the view's context, which is what lets the
		// container cast getContext() to ReactContext when it emits events.
		return isSupport ? (SuggestionContainerView) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 4214581) : new SuggestionContainerView(reactContext);
	}

	@ReactProp(name = "params")
	public void addSuggestionView(SuggestionContainerView suggestionView, ReadableMap params) {
		Object[] objects = new Object[]{suggestionView, params};
		ChangeQuickRedirect changeQuickRedirect = RCTRelatedSuggestionViewManager.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 3980708);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 3980708);
			return;
		}
		suggestionView.loadSuggestion(params);
	}

	@Nullable
	@Override
	public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = RCTRelatedSuggestionViewManager.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 8775028);
		if (isSupport) {
			return (Map<java.lang.String, java.lang.Object>) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 8775028);
		}
		// Starts from the superclass constants, or a fresh map when that returns null, so
		// inherited entries are kept.
		Map<String, Object> exportedCustomDirectEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
		if (exportedCustomDirectEventTypeConstants == null) {
			exportedCustomDirectEventTypeConstants = MapBuilder.newHashMap();
		}
		// Each event maps to a registrationName equal to its own name, so JS receives them through
		// the props onChangeHeight, onInnerCustomShow and onSuggestionMBCItemClicking; an event
		// left out here has no prop to reach.
		exportedCustomDirectEventTypeConstants.put(ChangeHeightEvent.EVENT_NAME, MapBuilder.of("registrationName", ChangeHeightEvent.EVENT_NAME));
		exportedCustomDirectEventTypeConstants.put(InnerCustomShowEvent.EVENT_NAME, MapBuilder.of("registrationName", InnerCustomShowEvent.EVENT_NAME));
		exportedCustomDirectEventTypeConstants.put(MBCItemClickingEvent.EVENT_NAME, MapBuilder.of("registrationName", MBCItemClickingEvent.EVENT_NAME));
		return exportedCustomDirectEventTypeConstants;
	}
}
