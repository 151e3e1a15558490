/*
 * Handles a click on a dynamic-layout view. It finds the LayoutController tagged on the view and
 * tells its eventHandleCallback that handling started. It then tries the node's clickUrl through
 * handleClick, then handleUri, then a VdomClickHandler, dispatches a ClickEvent2 built from
 * action, and sends the click reports. The response field is built by notifyEventHandleStarted and
 * reused by notifyEventHandleFinished, so the start call must come first on each click. Each
 * guarded method first asks PatchProxy whether a redirect applies and, if so, dispatches there and
 * skips its own body.
 */
package com.meituan.android.dynamiclayout.controller;

import android.text.TextUtils;
import android.view.View;

import com.meituan.android.dynamiclayout.callback.ClickResponse;
import com.meituan.android.dynamiclayout.callback.EventHandleStatus;
import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.android.dynamiclayout.controller.reporter.ReportContext;
import com.meituan.android.dynamiclayout.controller.variable.Variable;
import com.meituan.android.dynamiclayout.controller.variable.VariableGroup;
import com.meituan.android.dynamiclayout.utils.LayoutUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.vdom.service.VdomClickHandler;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.dynamiclayout.R;

import org.json.JSONObject;

@Deprecated
public class DynamicClickListener implements View.OnClickListener {

	/**
	 * Passed to PatchProxy at the start of each guarded method to decide whether that method's
	 * body is replaced by a dispatched call.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public ViewNode node;

	public String action;

	public String clickUrl;

	/**
	 * Rebuilt on every click by notifyEventHandleStarted, given a status by
	 * notifyEventHandleFinished and handed to VdomClickHandler, so it carries the current click's
	 * state between these calls.
	 */
	public ClickResponse response;

	/**
	 * @param url uri opened on click
	 * @param act action of the dispatched click event
	 */
	public DynamicClickListener(String url, String act, ViewNode node) {
		Object[] os = {url, act, node};
		ChangeQuickRedirect changeQuickRedirect = DynamicClickListener.changeQuickRedirect;
		// When the call is redirected, the three fields are not assigned here and are left to the
		// dispatched code.
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4364eac5789fce500206d452af865f56",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4364eac5789fce500206d452af865f56");
			return;
		}
		this.clickUrl = url;
		this.action = act;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		// Without a controller the click sends no callbacks at all, not even a start notification.
		LayoutController layoutController = getLayoutController(v);
		if (layoutController == null) {
			return;
		}
		notifyEventHandleStarted(layoutController);
		// The start notification goes out before this check, so a click on a null node still gets
		// a start and a finish, the finish marked CLICK_UNHANDLED.
		if (node == null) {
			notifyEventHandleFinished(layoutController, EventHandleStatus.CLICK_UNHANDLED);
			return;
		}
		final ReportContext reportContext = layoutController.getReportContext();
		final VariableGroup<Variable> variableGroup = LayoutUtils.buildVariableGroup(node.reportVariables, node.data, layoutController);
		ClickEvent2 event = null;
		if (!TextUtils.isEmpty(action)) {
			// An event is built only for a non-empty action, with its type taken from the node's
			// event type.
			event = new ClickEvent2(action, EventType2.fromValue(node.getEventType()), v.getContext());
			// Malformed eventData, such as a non-JSON string, is only logged; the event is still
			// dispatched below, just without data.
			try {
				event.setData(new JSONObject(node.getEventData()));
			} catch (Exception e) {
				LogUtils.log("DynamicClickListener 失败", e);
			}
		}
		if (!TextUtils.isEmpty(clickUrl)) {
			// The handlers are tried in order, and the first that returns true ends the click with
			// OK and a report.
			if (layoutController.handleClick(v, node.attributes, action, event, clickUrl)) {
				notifyEventHandleFinished(layoutController, EventHandleStatus.OK);
				clickReport(reportContext, variableGroup, layoutController);
				return;
			}
			// Routes clickUrl, whether or not action is set; for example an empty action with
			// clickUrl set routes clickUrl.
			if (layoutController.handleUri(v, node.attributes, clickUrl)) {
				notifyEventHandleFinished(layoutController, EventHandleStatus.OK);
				clickReport(reportContext, variableGroup, layoutController);
				return;
			}
			// Neither handler accepted the URL, so VdomClickHandler gets the same response object,
			// and control still falls through to event dispatch and reporting below.
			new VdomClickHandler(layoutController, response).handle(v);
		}
		// With an empty action no event exists, so no finish notification is sent from here. For
		// example, a clickUrl that neither handler accepts, with no action, ends after
		// VdomClickHandler and the report.
		if (event != null) {
			layoutController.dispatchEvent(event);
			notifyEventHandleFinished(layoutController, EventHandleStatus.OK);
		}
		// Reached whether or not an event was dispatched, so every click that gets past the
		// null-node check is reported once.
		clickReport(reportContext, variableGroup, layoutController);
	}

	private void notifyEventHandleStarted(LayoutController layoutController) {
		Object[] os = {layoutController};
		ChangeQuickRedirect changeQuickRedirect = DynamicClickListener.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "23669f0005b9cede4dcc52020ea41ee0",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "23669f0005b9cede4dcc52020ea41ee0");
			return;
		}
		// A new response per click keeps fields such as eventData from carrying over from an
		// earlier click.
		response = new ClickResponse(clickUrl, action);
		if (node != null) {
			response.eventData = node.getEventData();
			response.eventType = node.getEventType();
		}
		response.templateName = layoutController.getTemplateName();
		response.templateUrl = layoutController.getTemplateUrl();
		layoutController.eventHandleCallback.onEventHandleStarted(response);
	}

	private void notifyEventHandleFinished(LayoutController layoutController, EventHandleStatus status) {
		Object[] os = {layoutController, status};
		ChangeQuickRedirect changeQuickRedirect = DynamicClickListener.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7f4c8655067f6dd5576ec28902984c66",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7f4c8655067f6dd5576ec28902984c66");
			return;
		}
		// If no start notification has built a response on this instance, there is nothing to
		// finish, so no callback is sent.
		if (response == null) {
			return;
		}
		response.setStatus(status);
		layoutController.eventHandleCallback.onEventHandleFinished(response);
	}

	private void clickReport(final ReportContext reportContext, final VariableGroup<Variable> variableGroup, final LayoutController layoutController) {
		Object[] os = {reportContext, variableGroup, layoutController};
		ChangeQuickRedirect changeQuickRedirect = DynamicClickListener.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7e5c8dec491e72d8bc2049f98c2aece4",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7e5c8dec491e72d8bc2049f98c2aece4");
			return;
		}
		// Both are needed to report; node is non-null here because onClick returns early when it
		// is null.
		if (reportContext == null || variableGroup == null) {
			return;
		}
		// Seven click-report slots are sent in turn, numbered 1 through 7, each from the matching
		// attribute getter.
		LayoutUtils.report(1, 1, node.attributes.getClickReport1(), reportContext, variableGroup, layoutController);
		LayoutUtils.report(1, 2, node.attributes.getClickReport2(), reportContext, variableGroup, layoutController);
		LayoutUtils.report(1, 3, node.attributes.getClickReport3(), reportContext, variableGroup, layoutController);
		LayoutUtils.report(1, 4, node.attributes.getClickReport4(), reportContext, variableGroup, layoutController);
		LayoutUtils.report(1, 5, node.attributes.getClickReport5(), reportContext, variableGroup, layoutController);
		LayoutUtils.report(1, 6, node.attributes.getClickReport6(), reportContext, variableGroup, layoutController);
		LayoutUtils.report(1, 7, node.attributes.getClickReport7(), reportContext, variableGroup, layoutController);
	}

	public LayoutController getLayoutController(View v) {
		Object[] os = {v};
		ChangeQuickRedirect changeQuickRedirect = DynamicClickListener.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f15493f4c5d40a2df96893336ecf6868",
				4611686018427387904L)) {
			return (LayoutController) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
					"f15493f4c5d40a2df96893336ecf6868");
		}
		LayoutController layoutController = null;
		// The controller is read from the view's tag under dynamic_layout_tag_data; a missing tag,
		// or one of another type, gives null.
		final Object tagObj = v.getTag(R.id.dynamic_layout_tag_data);
		if (tagObj instanceof ViewTagData) {
			layoutController = ((ViewTagData) tagObj).layoutController;
		}
		return layoutController;
	}

}
