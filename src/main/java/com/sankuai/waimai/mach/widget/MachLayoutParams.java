/*
 * Layout params that carry one Mach node's style and event data alongside the FrameLayout size,
 * margins and gravity. The style fields (background, corner radii, shadow, elevation) and the
 * event fields both reach the views through setLayoutParams. The ActionHandler scripts, URLs and
 * report maps are read by ViewEventHandler.bindParams and by the listeners it installs. Instances
 * are made with a width and height and then filled through the setters and applyExposeData. The
 * copy constructor carries every field over by reference.
 */
package com.sankuai.waimai.mach.widget;

import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.EventSender;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.ViewEventInterceptor;
import com.sankuai.waimai.mach.expose.ExposeEvents;
import com.sankuai.waimai.mach.model.value.BorderValue;
import com.sankuai.waimai.mach.node.MachNode;
import com.sankuai.waimai.mach.parser.ActionHandler;
import com.sankuai.waimai.mach.widget.decorations.Shadow;

import java.util.Map;

/**
 * 记录所有Mach相关的信息，例如style里的背景和圆角等;
 * NOTE:important!!!!这个类会复制原FrameLayout的类的值
 */
public class MachLayoutParams extends FrameLayout.LayoutParams {

    public static final String TAG = "MachLayoutParams";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public BorderValue background;

    /**
     * Default radius, taken from the first argument of setRadius. hasCornerRadius counts it;
     * isUniformRadius does not.
     */
    public float radius;

    public float radiusTopLeft;

    public float radiusTopRight;

    public float radiusBottomRight;

    public float radiusBottomLeft;

    /**
     * 圆角radius. 顺序如下：
     * TopLeft, TopRight, BottomRight, BottomLeft，每个角分别有水平半径和垂直半径
     */
    public float[] cornerRadii;

    /**
     * URL that ViewEventHandler opens on click. applyExposeData fills it from the click action.
     */
    public String linkUrl;

    public ActionHandler clickScript;

    /**
     * ViewEventHandler uses this as the long-click URL. applyExposeData fills it from the
     * long-press action.
     */
    public String elementId;

    /**
     * ViewEventHandler uses this as the long-click script.
     */
    public ActionHandler touchDownScript;

    /**
     * Copied into ViewEventHandler.touchDownScript and run on ACTION_DOWN.
     */
    public ActionHandler touchUpScript;

    /**
     * Run on ACTION_CANCEL.
     */
    public ActionHandler touchCancelScript;

    /**
     * Run on ACTION_UP.
     */
    public ActionHandler longPressScript;

    /**
     * Run on click; a Map result from JS is sent as an "lx" report.
     */
    public ActionHandler exposeScript;

    /**
     * Run on click; a Map result from JS is sent as an "sh" report.
     */
    public ActionHandler exposeTarget;

    public ActionHandler exposeType;

    /**
     * When non-empty, it causes the click listener to be installed. It is then sent as an "lx"
     * report on each click, under the same click id as that click's other reports.
     */
    public Map<String, Object> lxMap;

    public ActionHandler exposeData;

    /**
     * When non-empty, it causes the click listener to be installed and is sent as an "sh" report
     * on each click.
     */
    public Map<String, Object> shMap;

    public Map<String, Object> lxData;

    public Map<String, Object> shData;

    public Shadow decorations;

    /**
     * Runs the JS scripts. When null, onClick skips every script but still sends the report maps
     * and handles the URL.
     */
    @Nullable
    public Mach mach;

    /**
     * If onInterceptTap or onInterceptLongPress returns true, ViewEventHandler does not open the
     * URL itself.
     */
    @Nullable
    public ViewEventInterceptor callback;

    /**
     * Passed along with every report and interception. Its host supplies the Activity used to
     * start URL intents.
     */
    public MachNode node;

    /**
     * Receives the report maps and the script results. If it is an ArenaAbTestConfig, its env is
     * bound into JS before the expose scripts run.
     */
    public EventSender machContext;

    /**
     * Boxed so that null means unset. ViewEventHandler applies it only when it is non-null and
     * NumberUtils.supportsElevation() allows it.
     */
    public Float elevation;

    public boolean hasDecorationsFlag;

    /**
     * super copies the base layout fields, and each Mach field is then assigned from the source.
     * Arrays, maps, handlers and the Shadow are therefore shared with the source, not duplicated.
     * A field added to this class has to be added here too, or copies will lose it.
     */
    public MachLayoutParams(MachLayoutParams source) {
        super(source);
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, 10365842)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, 10365842);
            return;
        }
        this.cornerRadii = source.cornerRadii;
        this.background = source.background;
        this.radiusTopLeft = source.radiusTopLeft;
        this.radiusTopRight = source.radiusTopRight;
        this.radiusBottomRight = source.radiusBottomRight;
        this.radiusBottomLeft = source.radiusBottomLeft;
        this.linkUrl = source.linkUrl;
        this.clickScript = source.clickScript;
        this.elementId = source.elementId;
        this.touchDownScript = source.touchDownScript;
        this.touchUpScript = source.touchUpScript;
        this.touchCancelScript = source.touchCancelScript;
        this.longPressScript = source.longPressScript;
        this.exposeScript = source.exposeScript;
        this.exposeTarget = source.exposeTarget;
        this.exposeData = source.exposeData;
        this.exposeType = source.exposeType;
        this.lxData = source.lxData;
        this.shData = source.shData;
        this.lxMap = source.lxMap;
        this.shMap = source.shMap;
        this.mach = source.mach;
        this.radius = source.radius;
        this.machContext = source.machContext;
        this.decorations = source.decorations;
        this.elevation = source.elevation;
        this.hasDecorationsFlag = source.hasDecorationsFlag;
        this.callback = source.callback;
        this.node = source.node;

    }

    /**
     * Builds the array only while it is null and keeps it afterwards, so a later setRadius call
     * does not change an array already built. Each corner gets equal horizontal and vertical
     * radii: radiusTopLeft 8 with the rest 0 gives [8, 8, 0, 0, 0, 0, 0, 0].
     */
    public float[] getCornerRadii() {
        if (cornerRadii == null) {
            float[] radii = new float[8];
            radii[0] = radii[1] = this.radiusTopLeft;
            radii[2] = radii[3] = this.radiusTopRight;
            radii[4] = radii[5] = this.radiusBottomRight;
            radii[6] = radii[7] = this.radiusBottomLeft;
            cornerRadii = radii;
        }
        return cornerRadii;
    }

    public MachLayoutParams(int width, int height) {
        super(width, height);
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 10888376)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 10888376);
            return;
        }
    }

    /**
     * 设置View的圆角
     *
     * @param borderWidth     默认圆角，对应的角不大于0时使用
     * @param radiusTopLeft   左上角圆角
     * @param radiusTopRight  右上角圆角
     * @param radiusBottomRight 右下角圆角
     * @param radiusBottomLeft  左下角圆角
     */
    public void setRadius(float borderWidth, float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
        if (PatchProxy.isSupport(new Object[]{new Float(borderWidth), new Float(radiusTopLeft), new Float(radiusTopRight), new Float(radiusBottomRight), new Float(radiusBottomLeft)}, this, changeQuickRedirect, 12354885)) {
            PatchProxy.accessDispatch(new Object[]{new Float(borderWidth), new Float(radiusTopLeft), new Float(radiusTopRight), new Float(radiusBottomRight), new Float(radiusBottomLeft)}, this, changeQuickRedirect, 12354885);
            return;
        }
        // A corner that is zero or negative falls back to the default. For example, setRadius(4,
        // 10, 0, -2, 6) stores radius 4 and corners 10, 4, 4, 6.
        this.radius = borderWidth;
        this.radiusTopLeft = radiusTopLeft > 0 ? radiusTopLeft : borderWidth;
        this.radiusTopRight = radiusTopRight > 0 ? radiusTopRight : borderWidth;
        this.radiusBottomRight = radiusBottomRight > 0 ? radiusBottomRight : borderWidth;
        this.radiusBottomLeft = radiusBottomLeft > 0 ? radiusBottomLeft : borderWidth;
    }

    public void applyExposeData(ExposeEvents exposeEvent) {
        if (PatchProxy.isSupport(new Object[] {exposeEvent}, this, changeQuickRedirect, 11647698)) {
            PatchProxy.accessDispatch(new Object[] {exposeEvent}, this, changeQuickRedirect, 11647698);
            return;
        }
        // Every listed field is overwritten, with null wherever the event has none. The
        // touch-start handler lands in touchUpScript and the touch-end handler in longPressScript.
        // Those are the fields ViewEventHandler reads for ACTION_DOWN and ACTION_UP.
        linkUrl = exposeEvent.getClickAction();
        clickScript = exposeEvent.getClickHandler();
        elementId = exposeEvent.getLongPressAction();
        touchDownScript = exposeEvent.getLongPressHandler();
        touchUpScript = exposeEvent.getTouchStartHandler();
        touchCancelScript = exposeEvent.getTouchCancelHandler();
        longPressScript = exposeEvent.getTouchEndHandler();
        exposeScript = exposeEvent.getDefaultHandler();
        exposeTarget = exposeEvent.getClickShReportHandler();
        lxData = exposeEvent.getViewLxReportParams();
        exposeData = exposeEvent.getViewLxReportHandler();
        shData = exposeEvent.getViewShReportParams();
        exposeType = exposeEvent.getViewShReportHandler();
        lxMap = exposeEvent.getClickLxReportParams();
        shMap = exposeEvent.getClickShReportParams();
    }

    /**
     * 获取View的背景样式
     */
    @Nullable
    public BorderValue getBackground() {
        return background;
    }

    public Shadow getDecorations() {
        return decorations;
    }

    @Nullable
    public ViewEventInterceptor getCallback() {
        return callback;
    }

    @Nullable
    public Mach getMach() {
        return mach;
    }
    public MachNode getNode() {
        return node;
    }


    public EventSender getMachContext() {
        return machContext;
    }

    public boolean hasCornerRadius() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14121739)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14121739);
        }
        // True when the default radius or any corner is above zero. All zeros or negatives give
        // false.
        return radius > 0
                || radiusTopLeft > 0
                || radiusTopRight > 0
                || radiusBottomRight > 0
                || radiusBottomLeft > 0;
    }

    /**
     * Compares the four corners with exact float equality; the default radius is not checked.
     */
    public boolean isUniformRadius() {
        return radiusTopLeft == radiusTopRight
                && radiusTopLeft == radiusBottomRight
                && radiusTopLeft == radiusBottomLeft;
    }

    public void setBackground(@Nullable BorderValue background) {
        this.background = background;
    }

    public void setDecorations(String[] decoArray) {
        if (PatchProxy.isSupport(new Object[]{decoArray}, this, changeQuickRedirect, 11284885)) {
            PatchProxy.accessDispatch(new Object[]{decoArray}, this, changeQuickRedirect, 11284885);
            return;
        }
        // A null array leaves the current Shadow in place.
        if (decoArray != null) {
            decorations = new Shadow(decoArray);
        }
    }

    public void setCallback(@Nullable ViewEventInterceptor callback) {
        this.callback = callback;
    }

    public void setElevation(Float elevation) {
        this.elevation = elevation;
    }

    public void setMach(@Nullable Mach mach) {
        this.mach = mach;
    }

    public void setNode(MachNode node) {
        this.node = node;
    }


    public void setMachContext(EventSender machContext) {
        this.machContext = machContext;
    }

}
