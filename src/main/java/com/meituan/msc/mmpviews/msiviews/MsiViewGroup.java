/*
 * Hosts one native child view (msiView) inside a shell view group and connects it to the rendering
 * runtime: it measures and lays out the child, reports height changes, forwards broadcast events
 * and taps, and relays host destruction to the child. Whether the group sizes the child itself
 * depends on isNativeLayout, a per-page config looked up from the context. Otherwise the
 * parent-given size is used and layout is scheduled through onViewLayout, which posts a
 * LayoutRunnable. In auto-height mode the child is measured with an unspecified height, and
 * onLayout reports the resulting height through sendHeightChanged to the UI implementation's
 * updateContainerSize. Until setMsiView assigns the child, the measure, layout and requestLayout
 * paths skip all child work. The static helpers at the end give other code static access to
 * instance state and methods, including the private getMaxHeight.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.EditText;

import com.meituan.android.markdown.api.MarkdownView;
import com.meituan.android.msc.csslib.CSSCascadeResult;
import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.exception.MSCRuntimeException;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.LifecycleEventListener;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.label.LabelTapEvent;
import com.meituan.msc.mmpviews.label.TapTarget;
import com.meituan.msc.mmpviews.list.BaseListView;
import com.meituan.msc.mmpviews.shell.ShellEditor;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.ContainerLifecycleManager;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.utils.ViewUtils;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.MsiEventDispatcher;
import com.meituan.msi.view.ViewLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 用于在原生组件中嵌入一个原生的子View
 */
public class MsiViewGroup extends ShellViewGroup implements ViewLayoutListener, ShellEditor,
    LifecycleEventListener, MsiEventDispatcher, TapTarget, TextWatcher {
    /**
     * Patch redirect hook checked at the start of each method. When it is set and PatchProxy
     * reports support for the call, the call is handed to PatchProxy and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log tag used by the error reports in dispatch.
     */
    public static final String TAG = "MSCMSIViewGroup";

    /**
     * When true, the child is measured with an UNSPECIFIED height and the group adopts the child's
     * measured height instead of the parent-given one. It is changed through setAutoHeight.
     */
    public boolean autoHeight = false;

    /**
     * Child height last recorded by onLayout, or the group height recorded by requestLayout under
     * native layout. It starts at -1, so the first auto-height layout always counts as a change.
     */
    public int lastMeasuredHeight = -1;

    /**
     * The single embedded child; null until setMsiView runs.
     */
    public View msiView;

    /**
     * Read from the runtime delegate in the constructor. It turns on the parent-list touch
     * handling in onInterceptTouchEvent for MSCMap groups.
     */
    public boolean enableMsiMapScrollFix = false;

    /**
     * Per-page config flag read in the constructor; here it is only exposed through
     * getSkipInvalidate.
     */
    public boolean skipInvalidate = false;

    /**
     * Component name given at construction. It is compared with "MSCInput" to enable taps and with
     * "MSCMap" for touch handling.
     */
    public String componentName;
    /**
     * EditText line count last seen by updateLineCount; -1 until the first reading taken with a
     * text layout.
     */
    public int lineCount = -1;
    /**
     * Raised by updateLineCount whenever the line count changes.
     */
    public boolean needsHeightRecheck = false;

    public MsiViewGroup(Context context, String componentName) {
        super(context);
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{context, componentName}, this,
            changeQuickRedirect, 11906015)) {
            PatchProxy.accessDispatch(new Object[]{context, componentName}, this,
                changeQuickRedirect, 11906015);
            return;
        }
        this.componentName = componentName;
        // Only a ReactContext supplies the runtime delegate and lifecycle registration. With any
        // other context both flags stay false and nothing is registered.
        if (context instanceof ReactContext) {
            ReactContext reactContext = (ReactContext) context;
            IRuntimeDelegate delegate = reactContext.getRuntimeDelegate();
            if (delegate != null) {
                enableMsiMapScrollFix = delegate.enableMsiMapScrollFix();
                skipInvalidate = MSCRenderPageConfig.isSkipInvalidateEnabled(delegate.getPageId(),
                    delegate.getAppId(), delegate.getPagePath());
            }
            // Registration happens before the native-layout check, so onHostDestroy reaches the
            // child in both layout modes.
            reactContext.addLifecycleEventListener(this);
            // The insets hook below is installed only for native layout. A missing activity,
            // window or decor view each stops setup quietly.
            if (!isNativeLayout()) {
                return;
            }
            Activity activity = reactContext.getCurrentActivity();
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decor = window.getDecorView();
            if (decor == null) {
                return;
            }
            // Sets the decor view's insets listener, which replaces any listener set earlier. On
            // every insets change the group re-measures and re-lays out at its current bounds,
            // then lets the decor view apply the insets through its own onApplyWindowInsets.
            decor.setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    MsiViewGroup.this.remeasureAndLayout();
                    return v.onApplyWindowInsets(insets);
                }
            });
        }
    }

    /**
     * Resolves this view's shadow node on the calling thread, then parses its native style on the
     * native modules queue thread and blocks until that finishes. The style JSON is keyed by
     * property index written as a decimal string. Only values ending in "px" are kept: the suffix
     * is stripped and the rest is parsed as a double, so "120px" becomes maxHeight 120.0. Missing
     * values, or values in other units, are left out, so the result may be an empty object.
     */
    private JSONObject getMaxHeight() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 575340)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this,
                changeQuickRedirect, 575340);
        }
        ReactContext reactContext = (ReactContext) getContext();
        ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(this.getId());
        Future future = reactContext.callOnNativeModulesQueueThread(
            new Callable<JSONObject>() {
                @Override
                public JSONObject call() throws Exception {
                    String styleStr = CSSParserNative.getStyleJson(shadowNode.getNativeStyle());
                    JSONObject styles = new JSONObject(styleStr);
                    JSONObject resultStyles = new JSONObject();
                    String strMaxHeight = styles.optString("" + CSSCascadeResult.Property.MaxHeight.getIndex());
                    String strMinHeight = styles.optString("" + CSSCascadeResult.Property.MinHeight.getIndex());
                    if (!TextUtils.isEmpty(strMaxHeight) && strMaxHeight.endsWith("px")) {
                        resultStyles.put("maxHeight", Double.parseDouble(
                            strMaxHeight.substring(0, strMaxHeight.length() - "px".length())));
                    }
                    if (!TextUtils.isEmpty(strMinHeight) && strMinHeight.endsWith("px")) {
                        resultStyles.put("minHeight", Double.parseDouble(
                            strMinHeight.substring(0, strMinHeight.length() - "px".length())));
                    }
                    return resultStyles;
                }
            });

        // A failure inside the task, such as a non-numeric value before "px", arrives as an
        // ExecutionException. That case, and an interrupted wait, both make the method return
        // null.
        try {
            JSONObject results = (JSONObject) future.get();
            return results;
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    public void dispatchInner(String event, String uiData) {

    }

    /**
     * Only a child that implements ViewLifecycle gets the show notification; other children are
     * ignored.
     */
    public void notifyViewShow() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11530671)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11530671);
            return;
        }
        if (this.msiView instanceof ViewLifecycle) {
            ((ViewLifecycle) this.msiView).onShow();
        }
    }

    /**
     * Scrolls an EditText child so the line holding the selection start ends exactly
     * keyboardHeight pixels below the top of the visible text. The line's bottom comes from the
     * text layout, and its visible offset is that bottom minus the current scrollY. Example: line
     * bottom 900, scrollY 100 and keyboardHeight 600 give an offset of 800, which exceeds 600. The
     * view then scrolls to 300 and the method returns true. When the offset is already within
     * keyboardHeight, the child is not an EditText, or no layout exists yet, it returns false.
     */
    public final boolean scrollCursorIntoView(int keyboardHeight) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{keyboardHeight}, this, changeQuickRedirect,
            183951)) {
            return (boolean) PatchProxy
                .accessDispatch(new Object[]{keyboardHeight}, this, changeQuickRedirect, 183951);
        }
        if (!(msiView instanceof EditText)) {
            return false;
        }
        EditText editText = (EditText) this.msiView;
        int cursor = editText.getSelectionStart();
        Layout layout = editText.getLayout();
        if (layout == null) {
            return false;
        }
        int top = layout.getLineBottom(layout.getLineForOffset(cursor));
        int scrollTop = top - editText.getScrollY();
        if (scrollTop > keyboardHeight) {
            editText.scrollTo(0, top - keyboardHeight);
            return true;
        }
        return false;
    }

    /**
     * Stores the EditText's line count and raises needsHeightRecheck whenever the count differs
     * from the stored one. Because lineCount starts at -1, the first reading always counts as a
     * change. Nothing happens before the text has a layout, since the line count is only
     * meaningful once the layout exists.
     */
    public final void updateLineCount() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5202220)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5202220);
            return;
        }
        if (!(msiView instanceof EditText)) {
            return;
        }

        EditText editText = (EditText) this.msiView;

        if (editText.getLayout() == null) {
            return;
        }

        int curLineCount = editText.getLineCount();

        if (this.lineCount != curLineCount) {
            this.lineCount = curLineCount;
            needsHeightRecheck = true;
        }
    }

    /**
     * Packages the current width and the given height, both converted from pixels to dp, into a
     * ContainerLifecycleManager for this view's id. It then asks the UI implementation to update
     * the container size. The manager refers back to this group only weakly.
     */
    public final void sendHeightChanged(int height) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, 5333784)) {
            PatchProxy
                .accessDispatch(new Object[]{height}, this, changeQuickRedirect, 5333784);
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putDouble("width", PixelUtil.pxToDp(getWidth()));
        params.putDouble("height", PixelUtil.pxToDp(height));

        ContainerLifecycleManager manager = new ContainerLifecycleManager(getId(), params);

        manager.viewRef = new WeakReference<>(this);
        // The parameters are built before this check, so outside a ReactContext the work is simply
        // dropped and nothing is sent.
        if (!(getContext() instanceof ReactContext)) {
            return;
        }
        ((ReactContext) getContext()).getUIManagerModule().getImplementation()
            .updateContainerSize(manager);
    }

    /**
     * Turns MSI broadcast events addressed to this view into MSIViewEvents on the UI manager's
     * event dispatcher. The target comes from the "viewId" and "pageId" entries of the message's
     * uiData. A message without uiData or without a viewId is logged and dropped. A message whose
     * viewId names a different view id is ignored.
     */
    @Override
    public void dispatch(EventType type, String targetId, String path, BroadcastEvent message) {
        if (changeQuickRedirect != null && PatchProxy
            .isSupport(new Object[]{type, targetId, path, message}, this, changeQuickRedirect,
                11628613)) {
            PatchProxy.accessDispatch(new Object[]{type, targetId, path, message}, this,
                changeQuickRedirect, 11628613);
            return;
        }
        Map<String, String> uiData = message.getUiData();
        if (uiData == null || uiData.isEmpty() || !uiData.containsKey("viewId")) {
            ReporterLogger.logError(TAG, null, "[dispatch] uiData null,name:", targetId, ",msg:", path,
                ",uiData:", uiData);
            return;
        }
        int viewTag = -1;
        int pageId = -1;
        // If viewId fails to parse, viewTag stays -1 and the throw below fires. If only pageId
        // fails, for example because it is absent, the parsed viewTag is kept and dispatch
        // continues with pageId -1.
        try {
            viewTag = Integer.parseInt(uiData.get("viewId"));
            pageId = Integer.parseInt(uiData.get("pageId"));
        } catch (Throwable e) {
            ReporterLogger.logError(TAG, e, "[dispatch]");
        }
        if (viewTag == -1) {
            throw new MSCRuntimeException("[MSIViewManager@dispatchEvent] view tag null!");
        }

        if (viewTag != getId()) {
            return;
        }
        // The payload is normalized to a JSONObject. An existing JSONObject is used directly and
        // null becomes an empty object. Anything else is serialized through ConversionUtil,
        // keeping null values only when the realtime config enables that. Any conversion failure
        // is logged and falls back to an empty object.
        JSONObject dataJson = null;
        Object data = message.getData();
        try {
            if (data instanceof JSONObject) {
                dataJson = (JSONObject) data;
            } else if (data == null) {
                dataJson = new JSONObject();
            } else {
                if (MSCRenderRealtimeConfig.enableJsonNullValue()) {
                    dataJson = new JSONObject(ConversionUtil.toJsonStringWithNullValue(data));
                } else {
                    dataJson = new JSONObject(ConversionUtil.toJsonString(data));
                }
            }
        } catch (Throwable e) {
            ReporterLogger.logError(TAG, e, "[dispatch]");
        }

        if (dataJson == null) {
            dataJson = new JSONObject();
        }

        MSCWritableMap params = new MSCWritableMap(dataJson);
        ReactContext reactContext = (ReactContext) getContext();
        if (reactContext != null) {
            reactContext.getUIManagerModule().getEventDispatcher()
                .dispatchEvent(new MSIViewEvent(targetId, viewTag, params, this));

        } else {
            ReporterLogger.logError("[MSIViewManager@dispatch]", null,
                    "dispatch msi view event ,but ReactContext null",
                    pageId, targetId, viewTag, params);
        }
    }

    /**
     * Only MSCInput groups handle taps. They ask the API portal to update the component with
     * {"focus": true}, keyed by component name and by this view's id and the page id as strings.
     * The method returns true once the update is issued. It returns false when taps are disabled
     * or when no ReactContext, runtime delegate or portal is available, so the caller sees the tap
     * as unhandled.
     */
    @Override
    public boolean onTap(LabelTapEvent tapEvent) {
        if (changeQuickRedirect != null && PatchProxy
            .isSupport(new Object[]{tapEvent}, this, changeQuickRedirect, 13583067)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{tapEvent}, this,
                changeQuickRedirect, 13583067)).booleanValue();
        }
        if (!isTapEnabled()) {
            return false;
        }
        if (!(getContext() instanceof ReactContext)) {
            return false;
        }
        ReactContext reactContext = (ReactContext) getContext();
        if (reactContext.getRuntimeDelegate() == null) {
            return false;
        }
        ApiPortal server = reactContext.getRuntimeDelegate().getApiPortal();
        if (server == null) {
            return false;
        }

        int currentViewID = getId();
        int pageId = MSIStyleHelper.getPageId(reactContext);
        JSONObject inputData = new JSONObject();
        // If put fails, the error is only logged and the update still goes out with whatever the
        // object holds.
        try {
            inputData.put("focus", true);
        } catch (Exception e) {
            ReporterLogger.log("[MSCMSIViewGroup]",
                String.format("fail to create input json, err[%s]", e));
        }
        server.updateComponent(MSIViewManager.getComponentName(this, currentViewID), String.valueOf(currentViewID), String.valueOf(pageId), inputData);

        return true;
    }

    @Override
    public boolean isTapEnabled() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9295728)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                9295728)).booleanValue();
        }
        // Taps are limited to groups created for the MSCInput component name.
        return TextUtils.equals("MSCInput", componentName);
    }

    /**
     * When the delegate reports corner radii, the canvas is clipped to a rounded rectangle built
     * from the delegate's clip bounds before anything is drawn. This keeps the delegate's before-
     * and after-content drawing and the group's own drawing inside the rounded corners. The clip
     * must come before drawBeforeContent for that to hold.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 14068213)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect,
                14068213);
            return;
        }
        float[] radius = this.getDelegate().getCornerRadii();
        if (radius != null) {
            Path clipPath = new Path();
            // Path.addRoundRect reads eight radius values from the array, an x and y pair for each
            // corner, so the delegate's array must hold at least eight entries.
            clipPath.addRoundRect(
                new RectF((float) this.getDelegate().getClipLeft(),
                    (float) this.getDelegate().getClipTop(),
                    (float) this.getDelegate().getClipLeft() + this.getDelegate().getClipWidth(),
                    (float) this.getDelegate().getClipTop() + this.getDelegate().getClipHeight()),
                radius, Path.Direction.CW);
            // INTERSECT keeps any clip already on the canvas and narrows it further.
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }

        //每次重绘都会调用这里啦
        this.getDelegate().drawBeforeContent(canvas);
        super.onDraw(canvas);
        this.getDelegate().drawAfterContent(canvas);
    }

    @Override
    public void onHostDestroy() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6155563)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6155563);
            return;
        }
        // This undoes the listener registration made in the constructor before the child's
        // lifecycle is ended.
        Context context = getContext();
        if (context instanceof ReactContext) {
            ((ReactContext) context).removeLifecycleEventListener(this);
        }
        // On host destroy the child receives onHide and onDestroy; the listener is also unregistered.
        if (this.msiView instanceof ViewLifecycle) {
            ((ViewLifecycle) this.msiView).onHide();
            ((ViewLifecycle) this.msiView).onDestroy();
        }
    }

    /**
     * Pause and resume are not forwarded to the child; only destruction is.
     */
    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostResume() {
    }

    /**
     * This never changes the interception decision itself. For MSCMap groups with the map scroll
     * fix enabled, it asks the nearest enclosing BaseListView to stop intercepting from
     * ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so drags inside the map are not taken over by
     * list scrolling. Other actions, such as moves, leave the request as it is.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 5780893)) {
            return (boolean) PatchProxy
                .accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 5780893);
        }
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (!enableMsiMapScrollFix || !TextUtils.equals(componentName, "MSCMap")) {
            return intercept;
        }
        // Without a BaseListView ancestor, the default decision from super is returned unchanged.
        BaseListView listView = (BaseListView) ViewUtils.findAncestor(this, BaseListView.class);
        if (listView == null) {

            return intercept;
        }
        int act = ev.getActionMasked();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                listView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return intercept;
    }

    /**
     * Under native layout, places the child at the group's top-left using the group's width and
     * the child's own measured height. In auto-height mode, a child height that differs from
     * either the group's laid-out height or the last recorded height is recorded and reported
     * through sendHeightChanged. When min/max height handling is disabled, it is recorded but not
     * sent. Example: a group laid out 200 tall with a child measured at 260 and a last height of
     * 200 records 260 and sends 260.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changeQuickRedirect != null && PatchProxy
            .isSupport(new Object[]{changed ? (byte) 1 : (byte) 0, left, top, right, bottom},
                this, changeQuickRedirect, 6483060)) {
            PatchProxy
                .accessDispatch(new Object[]{changed ? (byte) 1 : (byte) 0, left, top, right,
                    bottom}, this, changeQuickRedirect, 6483060);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        if (!isNativeLayout()) {
            return;
        }

        if (msiView == null) {
            return;
        }

        int childHeight = msiView.getMeasuredHeight();
        // The child's coordinates are relative to this group, so the group's width is right minus
        // left and the child starts at 0, 0.
        layoutChild(0, 0, right - left, childHeight);

        if (autoHeight
            && (childHeight != bottom - top || childHeight != lastMeasuredHeight)) {
            // send height changed
            lastMeasuredHeight = childHeight;
            if (isMinMaxHeightDisabled()) {
                return;
            }
            sendHeightChanged(childHeight);
        }
    }

    /**
     * Both callers in this class run only after msiView is set: onLayout checks for null first,
     * and setMsiView adds the layout-change listener after assigning the child.
     */
    public void layoutChild(int left, int top, int right, int bottom) {
        if (changeQuickRedirect != null && PatchProxy
            .isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect,
                1919466)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this,
                changeQuickRedirect, 1919466);
            return;
        }
        msiView.layout(left, top, right, bottom);
    }

    /**
     * Uses one of two paths. The child-driven path runs under native layout, except for an
     * auto-height EditText or MarkdownView while min/max handling is enabled. On that path the
     * child gets the parent width, as EXACTLY or AT_MOST depending on the realtime config. In
     * auto-height mode its height is UNSPECIFIED and the group takes the child's measured height;
     * otherwise both use the exact parent height. Example: width 1080 with a child wanting 300 in
     * auto-height mode measures the group at 1080 x 300. Otherwise the group takes the
     * parent-given size and the child is measured exactly to it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (changeQuickRedirect != null && PatchProxy
            .isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                changeQuickRedirect,
                5441079)) {
            PatchProxy
                .accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                    changeQuickRedirect, 5441079);
            return;
        }
        // super.onMeasure records a size first, so when msiView is null on the child-driven path,
        // that result is the one that stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ((!hasAutoHeightInput() || isMinMaxHeightDisabled()) && isNativeLayout()) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            if (msiView != null) {
                int widthMode =
                    MSCRenderRealtimeConfig.enableExactWidthMeasure() ? MeasureSpec.EXACTLY
                        : MeasureSpec.AT_MOST;
                int childWidthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(width, widthMode);
                // With UNSPECIFIED height the child reports its natural content height, which
                // becomes the group's height below.
                int childHeightMeasureSpec =
                    autoHeight ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                measureChild(childWidthMeasureSpec, childHeightMeasureSpec);

                msiView.getMeasuredWidth();
                int childHeight = msiView.getMeasuredHeight();
                childHeight = autoHeight ? childHeight : height;
                /*
                 * 自动高度时设置成子控件计算获得的高度，而非父容器的高度。
                 */
                setMeasuredDimension(width, childHeight);
            }
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
            if (msiView != null) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                measureChild(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

            }
        }
    }

    /**
     * Measures only msiView; both calls in onMeasure sit inside a null check.
     */
    public void measureChild(int widthMeasureSpec, int heightMeasureSpec) {
        if (changeQuickRedirect != null && PatchProxy
            .isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                changeQuickRedirect,
                11013301)) {
            PatchProxy
                .accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                    changeQuickRedirect, 11013301);
            return;
        }
        msiView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Looks up the page id from the context and asks the page config whether native layout is
     * enabled for it. The result is not cached, so each construction, measure, layout,
     * requestLayout and setMsiView reads it again.
     */
    public final boolean isNativeLayout() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2824998)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                2824998)).booleanValue();
        }
        int pageId = MSIStyleHelper.getPageId(getContext());
        return MSCRenderPageConfig.isNativeLayoutEnabled(pageId);
    }

    @Override
    public void requestLayout() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3930549)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3930549);
            return;
        }
        // After the normal request, the child's layout is also scheduled through onViewLayout,
        // which posts a LayoutRunnable.
        super.requestLayout();

        // When the feature flag named by MsiViewConfig.getConfigKey is on, an EditText child
        // outside auto-height mode skips that extra scheduling.
        boolean sdkBellow23 = getContext() instanceof ReactContext && MSCRenderPageConfig.
            isFeatureEnabled((ReactContext) getContext(), MsiViewConfig.getConfigKey());
        if (sdkBellow23 && msiView instanceof EditText && !autoHeight) {
            return;
        }

        // Without native layout, the current size is used even when it is zero. With native
        // layout, the current height is first recorded in lastMeasuredHeight, and a layout is
        // posted only when both width and height are positive. Before the first layout, at 0 x 0,
        // nothing is posted.
        if (!isNativeLayout()) {
            if (msiView == null) {
                return;
            }
            onViewLayout(msiView, getWidth(), getHeight());
        } else {
            lastMeasuredHeight = getHeight();
            if (msiView != null && getWidth() > 0 && lastMeasuredHeight > 0) {
                onViewLayout(msiView, getWidth(), lastMeasuredHeight);
            }
            return;
        }
    }

    /**
     * Only a change of value has any effect. The watcher is attached only when auto height is
     * being turned on, because attachTextWatcher checks autoHeight itself; layout is then
     * requested.
     */
    public void setAutoHeight(boolean autoHeight) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{autoHeight ? (byte) 1 : (byte) 0},
            this, changeQuickRedirect,
            2356096)) {
            PatchProxy.accessDispatch(new Object[]{autoHeight ? (byte) 1 : (byte) 0},
                this, changeQuickRedirect, 2356096);
            return;
        }
        if (this.autoHeight != autoHeight) {
            this.autoHeight = autoHeight;
            attachTextWatcher();
            requestLayout();
        }
    }

    public void setMsiView(View view) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7629899)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7629899);
            return;
        }
        // The child is added to this group; it receives onDestroy from ViewLifecycle on host destroy.
        msiView = view;
        addView(msiView);

        // Under native layout, onLayout places the child, so only the text watcher is needed.
        // Otherwise a layout-change listener resizes the child to fill the group whenever the
        // group's bounds change.
        if (isNativeLayout()) {
            attachTextWatcher();
        } else {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    layoutChild(0, 0, v.getWidth(), v.getHeight());
                }
            });
        }
    }

    /**
     * Registers this group as a TextWatcher on an EditText child, but only when autoHeight is on
     * and min/max handling is not disabled. afterTextChanged then feeds updateLineCount. Each call
     * that passes the checks adds the watcher again, because TextView keeps every watcher added to
     * it.
     */
    public final void attachTextWatcher() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4874431)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4874431);
            return;
        }
        if (!autoHeight || isMinMaxHeightDisabled()) {
            return;
        }
        if (msiView instanceof EditText) {
            EditText editText = (EditText) msiView;
            editText.addTextChangedListener(this);
        }
    }

    /**
     * Read from the runtime delegate on every call. When true, onLayout records the height without
     * sending it and no text watcher is attached. Under native layout, onMeasure also uses its
     * child-driven path even for auto-height inputs.
     */
    public final boolean isMinMaxHeightDisabled() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10633742)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                10633742)).booleanValue();
        }
        // Outside a ReactContext, or without a runtime delegate, this is always false.
        return (getContext() instanceof ReactContext)
            && ((ReactContext) getContext()).getRuntimeDelegate() != null
            && ((ReactContext) getContext()).getRuntimeDelegate()
            .disableAutoHeightMinMaxHeightList();
    }

    /**
     * True only in auto-height mode with an EditText or MarkdownView child. Such children are
     * sized by the parent-given spec in onMeasure unless min/max handling is disabled.
     */
    public boolean hasAutoHeightInput() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 608483)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                608483)).booleanValue();
        }
        return autoHeight && ((msiView instanceof EditText)
            || msiView instanceof MarkdownView);
    }

    public View getMsiView() {
        return this.msiView;
    }

    /**
     * Posts the LayoutRunnable to the child's queue, so the child's layout runs later on the UI
     * thread instead of inside the current requestLayout call. If the child is not yet attached,
     * View.post holds the runnable until it is.
     */
    @Override
    public void onViewLayout(View v, int width, int height) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{v, width, height}, this, changeQuickRedirect,
            13626758)) {
            PatchProxy.accessDispatch(new Object[]{v, width, height}, this, changeQuickRedirect,
                13626758);
            return;
        }
        v.post(new LayoutRunnable(this, height, v, width));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /**
     * Only this callback acts; the other two TextWatcher callbacks are empty. It runs after each
     * edit to refresh the line count.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, 7268479)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect,
                7268479);
            return;
        }
        updateLineCount();
    }

    /**
     * Forces a synchronous measure and layout at the group's current bounds, exact in both
     * dimensions, followed by a redraw. It does nothing outside native layout. The insets listener
     * set up in the constructor calls it on each insets change.
     */
    public void remeasureAndLayout() {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4008407)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4008407);
            return;
        }
        if (!isNativeLayout()) {
            return;
        }
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    /**
     * These static helpers only delegate to the group's instance fields and methods, so callers
     * can reach them through a static entry point.
     */
    public static boolean checkNativeLayout(MsiViewGroup group) {
        return group.isNativeLayout();
    }

    public static boolean getAutoHeight(MsiViewGroup group) {
        return group.autoHeight;
    }

    public static boolean checkMinMaxHeightDisabled(MsiViewGroup group) {
        return group.isMinMaxHeightDisabled();
    }

    public static boolean getSkipInvalidate(MsiViewGroup group) {
        return group.skipInvalidate;
    }

    /**
     * This blocks until the style parsing on the native modules queue thread finishes, and it can
     * return null.
     */
    public static JSONObject getMaxHeightOf(MsiViewGroup group) {
        return group.getMaxHeight();
    }

    /**
     * Returns true only if the EditText child was actually scrolled.
     */
    public static boolean scrollEditText(MsiViewGroup group, int keyboardHeight) {
        return group.scrollCursorIntoView(keyboardHeight);
    }

    public static View getChildView(MsiViewGroup group) {
        return group.msiView;
    }

    /**
     * Reports the given height with the group's current width; nothing is sent outside a
     * ReactContext.
     */
    public static void sendHeightChangedOf(MsiViewGroup group, int height) {
        group.sendHeightChanged(height);
    }
}
