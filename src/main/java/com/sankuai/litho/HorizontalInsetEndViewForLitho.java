/*
 * A horizontal end view that hosts a Litho component and opens a URL once a module has scrolled
 * far enough. While attached to a window, it registers a listener with its LayoutController for
 * module events. Each event's "scroll_off" is compared with the configured inset offset. Past that
 * threshold it starts an in-app ACTION_VIEW intent for insetUrl, or reports a trace failure if
 * nothing resolves it, and then dispatches a PAGE event. The controller is held only weakly, so
 * every use checks that it is still alive.
 */
package com.sankuai.litho;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.android.dynamiclayout.controller.event.LayoutEventListener;
import com.meituan.android.dynamiclayout.trace.TraceReporter;
import com.meituan.android.dynamiclayout.utils.DimensionUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalInsetEndViewForLitho extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String insetAction = "";
    public String insetUrl = "";
    public Context context;
    public LithoView mLithoView;
    /**
     * A value of -1 keeps jumping disabled, because judgeJumpStates requires a positive offset;
     * setInsetOffset replaces it with a parsed dimension.
     */
    public int insetOffset = -1;
    public WeakReference<LayoutController> layoutControllerWr;

    // Listens for the module's scroll events to decide whether to jump
    public LayoutEventListener insetEndViewScrollListener = new LayoutEventListener("end_view_inset_action", EventType2.MODULE, null) {
        @Override
        public void handleEvent(ClickEvent2 event, LayoutController controller) {
            super.handleEvent(event, controller);
            // The event's data carries the scroll position, so all threshold logic is delegated to
            // judgeJumpStates.
            judgeJumpStates(event.getData());
        }
    };

    public HorizontalInsetEndViewForLitho(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setLayoutController must have been called before the view is attached, since
        // layoutControllerWr starts null; only the referent may be gone.
        LayoutController layoutController = layoutControllerWr.get();
        if (layoutController != null) {
            layoutController.registerListener(insetEndViewScrollListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LayoutController layoutController = layoutControllerWr.get();
        if (layoutController != null) {
            // Unregistering on detach pairs with the registration in onAttachedToWindow, so a
            // detached view stops reacting to scroll events.
            layoutController.unregisterListener(insetEndViewScrollListener);
        }
    }


    private void judgeJumpStates(JSONObject json) {
        Object[] os = {json};
        ChangeQuickRedirect changeQuickRedirect = HorizontalInsetEndViewForLitho.changeQuickRedirect;
        // When PatchProxy reports support for this call, it is handed to accessDispatch and the
        // body below is skipped; the other setters and helpers follow the same pattern.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1b8a5fe5dce18d8ffdcce12d689b2302", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1b8a5fe5dce18d8ffdcce12d689b2302");
            return;
        }
        if (json == null) {
            return;
        }
        try {
            // A missing or non-integer "scroll_off" throws JSONException, which is only logged, so
            // no jump or event happens.
            int scrollOff = json.getInt("scroll_off");
            // The sign of the scroll is ignored. For example, with insetOffset 120, a scroll_off
            // of -130 gives 130 ≥ 120 and triggers, while 119 does not.
            if (insetOffset > 0 && Math.abs(scrollOff) >= insetOffset) {
                if (!TextUtils.isEmpty(insetUrl)) {
                    Uri uri = Uri.parse(insetUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Restricting the intent to this app's package means only its own activities
                    // can handle the URL.
                    intent.setPackage(context.getPackageName());
                    if(intent.resolveActivity(context.getPackageManager())!=null){
                        context.startActivity(intent);
                    }else{
                        reportClickFail(insetUrl);
                    }
                }
                // The PAGE event is sent whenever the threshold is crossed, even with an empty URL
                // or a failed resolve, and it can fire again on every later scroll event past the
                // offset.
                sendEvent(EventType2.PAGE, json);
            }
        } catch (JSONException e) {
            LogUtils.log("judgeJumpStates", e);
        }
    }

    private void reportClickFail(String url) {
        Object[] os = {url};
        ChangeQuickRedirect changeQuickRedirect = HorizontalInsetEndViewForLitho.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9d880b1a86136e2860886c6579284065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9d880b1a86136e2860886c6579284065");
            return;
        }
        LayoutController layoutController = layoutControllerWr.get();
        if (layoutController == null) {
            return;
        }
        TraceReporter.TraceLog traceLog = layoutController.getTraceLog();
        if (traceLog == null) {
            return;
        }
        // prepareTrace is called before getTraceInfo is read for the log entry, and the metric is
        // recorded with value 0 for the failed jump.
        layoutController.prepareTrace();
        traceLog.logEvent("url_jump", layoutController.getTraceInfo(), "url_jump_fail", url);
        traceLog.reportMetric("MTFlexboxUrlJump", 0f, null, url);
    }

    public void sendEvent(EventType2 eventType, JSONObject json) {
        Object[] os = {eventType, json};
        ChangeQuickRedirect changeQuickRedirect = HorizontalInsetEndViewForLitho.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "23927999750e0e64681b6338b14b161f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "23927999750e0e64681b6338b14b161f");
            return;
        }
        // The event reuses insetAction as its action name, so listeners on the controller match it
        // by that string.
        ClickEvent2 event = new ClickEvent2(insetAction, eventType, context);
        LayoutController layoutController = layoutControllerWr.get();
        event.setData(json);
        if (layoutController != null) {
            layoutController.dispatchEvent(event);
        }
    }


    private void init(Context context) {
        this.context = context;
        mLithoView = new LithoView(context);
        addView(mLithoView);
    }

    public void setLayoutController(LayoutController controller) {
        Object[] os = {controller};
        ChangeQuickRedirect changeQuickRedirect = HorizontalInsetEndViewForLitho.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e10eb4fff883792651be8cdcdb7ad714", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e10eb4fff883792651be8cdcdb7ad714");
            return;
        }
        this.layoutControllerWr = new WeakReference<>(controller);
    }

    public void setInsetAction(String insetAction) {
        this.insetAction = insetAction;
    }

    public void setInsetUrl(String insetUrl) {
        this.insetUrl = insetUrl;
    }

    public void setInsetOffset(String off) {
        Object[] os = {off};
        ChangeQuickRedirect changeQuickRedirect = HorizontalInsetEndViewForLitho.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0f267c5c147d3356b8c52209b2e5c311", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0f267c5c147d3356b8c52209b2e5c311");
            return;
        }
        // The parser's default of 0 leaves jumping disabled, because judgeJumpStates only acts
        // when the offset is above zero.
        this.insetOffset = DimensionUtils.parseDimension(getContext(), off, 0);
    }


    public int getOffset() {
        return insetOffset;
    }

    public void mount(Component component) {
        // Each call builds a fresh ComponentTree with incremental mount turned off, replacing
        // whatever component was shown before.
        mLithoView.setComponentTree(ComponentTree.create(mLithoView.getComponentContext(), component).incrementalMount(false).build());
    }

    public void unMount() {
        // Unbinding the LithoView pairs with mount, releasing the mounted content while the tree
        // stays set until the next mount.
        mLithoView.unbind();
    }
}
