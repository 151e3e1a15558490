/*
 * Converts a VNode's string attributes into a Litho component that a subclass builds through its
 * own Component.Builder. Callers first call create or updateProps to store the node, then call
 * build. For a created or updated node, build runs createComponent. That method gets a builder
 * from the subclass and applies layout, flexbox, padding, click and tag settings. When the node is
 * visible it also applies the background and the subclass properties. The instance carries its
 * node, lifecycle state, page context and callback between these calls. Those must be set before
 * build, because the click handlers and background loading read them then or later.
 */
package com.sankuai.litho.compat.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentHost;
import com.facebook.litho.EventDispatcher;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.LongClickEvent;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;
import com.meituan.android.dynamiclayout.controller.image.ImageController;
import com.meituan.android.dynamiclayout.exception.NodeException;
import com.meituan.android.dynamiclayout.expression.ExpressionUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.utils.PercentUtils;
import com.meituan.android.dynamiclayout.utils.ValueUtils;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.PageManager;
import com.meituan.android.dynamiclayout.vdom.Component2;
import com.meituan.android.dynamiclayout.vdom.ComponentCallback;
import com.meituan.android.dynamiclayout.vdom.service.ClickExposeService;
import com.meituan.android.dynamiclayout.vdom.service.EventListenerService;
import com.meituan.android.dynamiclayout.vdom.service.ImageLoaderService;
import com.meituan.android.dynamiclayout.vdom.service.LifecycleService;
import com.meituan.android.dynamiclayout.vdom.service.TraceService;
import com.sankuai.litho.DelegateDrawableReference;
import com.sankuai.litho.R;
import com.sankuai.litho.drawable.GlideDelegateDrawable;
import com.sankuai.litho.drawable.ImageLoadStateHelper;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The type parameter ties each subclass to one builder type, so every hook below receives the
 * exact builder that createBuilder returned.
 */
public abstract class BaseComponent<T extends Component.Builder> implements Component2 {

    /**
     * Tag passed to LogUtils when a click dispatch fails.
     */
    public static final String TAG = "BaseComponent";

    /**
     * Lifecycle markers held in state; build reads them to decide whether a new component must be
     * made, then leaves state at STATE_READY.
     */
    public static final int STATE_CREATE = 1;
    public static final int STATE_UPDATE = 2;
    public static final int STATE_DISPOSE = 3;
    public static final int STATE_READY = 4;

    /**
     * State set that selects the pressed drawable inside the StateListDrawable built by
     * setBackground.
     */
    public static final int[] PRESS_STATE = new int[]{android.R.attr.state_pressed};
    /**
     * An empty state set matches every state, so the drawable added with it acts as the fallback
     * whenever the view is not pressed.
     */
    public static final int[] NORMAL_STATE = new int[]{};

    /**
     * Maps an attribute name to a table from each accepted keyword to an Integer. The static block
     * fills it once at class load. getSupportedValue reads the tables, and align-self and position
     * results are handed to the Yoga fromInt factories.
     */
    public static final Map<String, HashMap<String, Object>> SUPPORTED_VALUE;
    /**
     * Shared by all instances so that every component gets a distinct key, counting up from 1.
     */
    public final static AtomicLong ID_GENERATOR = new AtomicLong(0);

    /**
     * Decimal string from ID_GENERATOR, passed to builder.key so Litho can tell sibling components
     * apart.
     */
    public String key;
    /**
     * One of the STATE_* constants.
     */
    public int state;

    /**
     * Last component produced by build; it stays null until the first build with a created or
     * updated node.
     */
    public Component mComponent;
    /**
     * Node whose attributes are read by build, getVisibility and the click handlers; create and
     * updateProps replace it.
     */
    public VNode node;

    /**
     * Set on every build before createComponent runs, because setBackground looks up image, event,
     * trace and lifecycle services through it.
     */
    public PageContext componentServiceProvider;

    /**
     * Read only when an event fires, not when the handler is made. Clearing it in dispose
     * therefore turns later clicks into no-ops.
     */
    @Nullable
    public ComponentCallback componentCallback;

    static {
        // Registration order inside one attribute does not matter, since each keyword keeps its
        // own entry; justify-content lists center after flex-end with the values 1 and 2.
        SUPPORTED_VALUE = new HashMap<>(6);
        //flex-direction
        addSupportedValue("flex-direction", "column", 0);
        addSupportedValue("flex-direction", "column-reverse", 1);
        addSupportedValue("flex-direction", "row", 2);
        addSupportedValue("flex-direction", "row-reverse", 3);

        //flex-wrap
        addSupportedValue("flex-wrap", "nowrap", 0);
        addSupportedValue("flex-wrap", "wrap", 1);
        addSupportedValue("flex-wrap", "wrap-reverse", 2);

        //justify-content
        addSupportedValue("justify-content", "flex-start", 0);
        addSupportedValue("justify-content", "flex-end", 2);
        addSupportedValue("justify-content", "center", 1);
        addSupportedValue("justify-content", "space-between", 3);
        addSupportedValue("justify-content", "space-around", 4);

        //align-items
        addSupportedValue("align-items", "flex-start", 1);
        addSupportedValue("align-items", "flex-end", 3);
        addSupportedValue("align-items", "center", 2);
        addSupportedValue("align-items", "baseline", 5);
        addSupportedValue("align-items", "stretch", 4);

        //align-content
        addSupportedValue("align-content", "flex-start", 1);
        addSupportedValue("align-content", "flex-end", 3);
        addSupportedValue("align-content", "center", 2);
        addSupportedValue("align-content", "space-between", 6);
        addSupportedValue("align-content", "space-around", 7);
        addSupportedValue("align-content", "stretch", 4);

        //align-self
        addSupportedValue("align-self", "auto", 0);
        addSupportedValue("align-self", "flex-start", 1);
        addSupportedValue("align-self", "flex-end", 3);
        addSupportedValue("align-self", "center", 2);
        addSupportedValue("align-self", "baseline", 5);
        addSupportedValue("align-self", "stretch", 4);

        // position
        addSupportedValue("position", "relative", 0);
        addSupportedValue("position", "absolute", 1);
    }

    /**
     * Lazily creates the per-attribute table on its first keyword. A repeated keyword for the same
     * attribute overwrites the earlier value.
     */
    private static void addSupportedValue(String attrKey, String attrValue, Object nativeValue) {
        HashMap<String, Object> tempMap = SUPPORTED_VALUE.get(attrKey);
        if (tempMap == null) {
            tempMap = new HashMap<>();
            SUPPORTED_VALUE.put(attrKey, tempMap);
        }
        tempMap.put(attrValue, nativeValue);
    }

    public BaseComponent() {
        // incrementAndGet keeps keys unique even when components are created on several threads.
        this.key = String.valueOf(ID_GENERATOR.incrementAndGet());
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void create(VNode vNode) {
        // Marks that build must construct a component from vNode.
        state = STATE_CREATE;
        node = vNode;
    }

    @Override
    public void updateProps(VNode vNode) {
        // Same effect on build as create; only the state value differs.
        state = STATE_UPDATE;
        node = vNode;
    }

    @Override
    public void dispose() {
        // A later build skips construction and leaves mComponent as it was.
        state = STATE_DISPOSE;
        componentCallback = null;
    }

    /**
     * Runs whatever state holds, then always ends in STATE_READY. A second build without a new
     * create or updateProps keeps the previous component.
     */
    @Override
    public void build(Context c, PageContext serviceProvider) {
        componentServiceProvider = serviceProvider;
        // Litho builders need a ComponentContext, so a plain Android Context is wrapped.
        ComponentContext context = c instanceof ComponentContext
                ? (ComponentContext) c
                : new ComponentContext(c);
        switch (state) {
            case STATE_CREATE:
            case STATE_UPDATE:
                mComponent = createComponent(context, node, serviceProvider);
                break;
            // STATE_DISPOSE and STATE_READY both fall through without touching mComponent.
            case STATE_DISPOSE:
                break;
        }
        state = STATE_READY;
    }

    @Override
    public void setEventCallback(ComponentCallback componentCallback) {
        this.componentCallback = componentCallback;
    }

    /**
     * Throws IllegalStateException when createBuilder returns null, and also when the node
     * resolves to GONE. Callers must drop nodes with visibility displaynone before reaching here.
     */
    public Component createComponent(ComponentContext context, VNode vNode, PageContext serviceProvider) {
        T builder = createBuilder(context, vNode);
        if (builder == null) {
            throw new IllegalStateException("builder is null");
        }
        // Key is set before any property so every returned component carries this instance's key.
        builder.key(key);
        switch (getVisibility()) {
            case ComponentHost.VISIBLE:
                // Base properties come first, then the background, then subclass properties, so a
                // subclass can override anything the base steps set.
                applyBaseProperties(context, builder, vNode);
                setBackground(context, builder, vNode);
                applyProperties(context, builder, vNode, serviceProvider);
                break;
            // A hidden node keeps its size, margins, flex settings, padding, click handlers and
            // tags, so it still takes up space. It gets no background and no subclass content.
            case ComponentHost.INVISIBLE:
                applyBaseProperties(context, builder, vNode);
                break;
            default:
                throw new IllegalStateException("displaynone should be handle by vnode");
        }
        return buildComponentWithBuilder(builder);
    }

    /**
     * Hook for subclasses that need extra work between configuration and the final build call.
     */
    public Component buildComponentWithBuilder(T builder) {
        return builder.build();
    }

    /**
     * Must return a fresh builder for the given context; returning null makes createComponent
     * throw.
     */
    public abstract T createBuilder(ComponentContext context, VNode vNode);

    /**
     * Called from setBackground when any corner radius is positive or when a stroke is drawn. Both
     * conditions can hold, and then it runs twice with the same arguments. The base version does
     * nothing.
     */
    public void setBorder(ComponentContext context, T builder, int borderColor,
                          int borderWidth, int borderRadiusLT, int borderRadiusRT,
                          int borderRadiusLB, int borderRadiusRB) {}

    /**
     * Runs only for visible nodes, after the base properties and background are already on the
     * builder.
     */
    public abstract void applyProperties(ComponentContext context,
                                         T builder, VNode node, PageContext serviceProvider);

    /**
     * Returns -1 only when key or name is empty. Otherwise it ORs together the values of every
     * space-separated token found in the table for key. Unknown tokens, and unknown keys, add
     * nothing and give 0. Example: align-self "center stretch" gives 2 | 4 = 6; "foo" gives 0.
     */
    public static int getSupportedValue(String key, String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return -1;
        }
        int retValue = 0;
        HashMap<String, Object> tempMap = SUPPORTED_VALUE.get(key);
        if (tempMap != null) {
            // Splits on single spaces, so a double space yields an empty token, which simply finds
            // no entry.
            String[] lines = name.split(" ");
            for (String itemLine : lines) {
                Integer itemValue = (Integer) tempMap.get(itemLine);
                if (itemValue != null) {
                    retValue |= itemValue;
                }
            }
        }
        return retValue;
    }

    /**
     * Absent attributes are left unset on the builder, with one exception: flex-shrink is
     * explicitly written as 0 when missing.
     */
    public void applyFlexBoxProperties(ComponentContext context, T builder, VNode node) {
        String attr = node.getAttribute("aspect-ratio");
        if (attr != null) {
            // An unparseable number falls back to the default 0 given here, as do flex-grow and
            // flex-shrink below.
            builder.aspectRatio(ValueUtils.parseFloat(attr, 0));
        }
        attr = node.getAttribute("flex-grow");
        if (attr != null) {
            builder.flexGrow(ValueUtils.parseFloat(attr, 0));
        }
        attr = node.getAttribute("flex-shrink");
        if (attr != null) {
            builder.flexShrink(ValueUtils.parseFloat(attr, 0));
        } else {
            builder.flexShrink(0);
        }
        attr = node.getAttribute("align-self");
        if (attr != null) {
            int value = getSupportedValue("align-self", attr);
            // An empty attribute gives -1, which is mapped to 0 like an unknown keyword. Example:
            // "center" gives 2 for fromInt, "wrong" gives 0.
            builder.alignSelf(YogaAlign.fromInt(value == -1 ? 0 : value));
        }
        attr = node.getAttribute("flex-basis");
        if (attr != null) {
            // A value ending in a percent sign drops its last character before parsing, so "50%"
            // passes "50" to parsePercent.
            if (attr.trim().endsWith("%")) {
                builder.flexBasisPercent(PercentUtils.parsePercent(attr.substring(0, attr.length() - 1), 0));
            } else {
                // Negative pixel values are clamped to 0 for the basis; min and max sizes below
                // are not clamped.
                builder.flexBasisPx(Math.max(ValueUtils.parsePx(context, attr, 0), 0));
            }
        }
        attr = node.getAttribute("min-width");
        if (attr != null) {
            builder.minWidthPx(ValueUtils.parsePx(context, attr, 0));
        }
        attr = node.getAttribute("max-width");
        if (attr != null) {
            builder.maxWidthPx(ValueUtils.parsePx(context, attr, 0));
        }
        attr = node.getAttribute("min-height");
        if (attr != null) {
            builder.minHeightPx(ValueUtils.parsePx(context, attr, 0));
        }
        attr = node.getAttribute("max-height");
        if (attr != null) {
            builder.maxHeightPx(ValueUtils.parsePx(context, attr, 0));
        }
        attr = node.getAttribute("position");
        if (attr != null) {
            int value = getSupportedValue("position", attr);
            // "absolute" gives 1; anything else, including an empty value, gives 0.
            builder.positionType(YogaPositionType.fromInt(value == -1 ? 0 : value));
        }
        // Each edge offset is independent, so left and right can both be set; null attributes are
        // skipped inside setPosAttr.
        setPosAttr(builder, context, YogaEdge.LEFT, node.getAttribute("left"));
        setPosAttr(builder, context, YogaEdge.RIGHT, node.getAttribute("right"));
        setPosAttr(builder, context, YogaEdge.TOP, node.getAttribute("top"));
        setPosAttr(builder, context, YogaEdge.BOTTOM, node.getAttribute("bottom"));
    }

    /**
     * Chooses percent or pixel positioning per edge in the same way as flex-basis, but without
     * clamping, so negative offsets pass through.
     */
    private void setPosAttr(T builder, Context context, YogaEdge edge, String attr) {
        if (attr != null) {
            if (attr.trim().endsWith("%")) {
                builder.positionPercent(edge, PercentUtils.parsePercent(attr.substring(0, attr.length() - 1), 0));
            } else {
                builder.positionPx(edge, ValueUtils.parsePx(context, attr, 0));
            }
        }
    }

    /**
     * Runs for both visible and hidden nodes. setId and the report check both store the node under
     * the same tag id, each in a new SparseArray.
     */
    public void applyBaseProperties(ComponentContext context, T builder, VNode node) {
        AccessibilityUtils.setContentDescription(builder, node);
        // For nodes carrying any report or trace attribute, the node is attached to the view as a
        // tag. Outline clipping is also turned on.
        if (hasSeeReport(node)) {
            SparseArray keyedTags = new SparseArray();
            keyedTags.put(R.id.dynamic_layout_tag_data, node);
            builder.viewTags(keyedTags);
            builder.clipToOutline(true);
        }
        setWidthHeight(context, builder, node);
        setMargin(context, builder, node);
        applyFlexBoxProperties(context, builder, node);
        setPadding(context, builder, node);
        setClickListener(context, builder, node);
        setId(builder, node);
        // Signals the callback with code 16 only after every base property is applied, and only if
        // a callback has been set by then.
        if (componentCallback != null) {
            componentCallback.onCallback(16, null, null);
        }
    }

    @Deprecated
    private boolean isValidityCheck() {
        String expression = node.getAttribute("validity-check");
        return expression == null || ExpressionUtils.isExpression((Object) expression);
    }

    /**
     * With a passing check, visibility "displaynone" gives GONE, "hidden" gives INVISIBLE and
     * anything else gives VISIBLE. With a failed check the result is GONE or INVISIBLE, never
     * VISIBLE. Which one depends on validity-check-visibility being "displaynone".
     */
    public int getVisibility() {
        if(isValidityCheck()) {
            String s = node.getAttribute("visibility");
            if (TextUtils.equals(s, "displaynone")) {
                return ComponentHost.GONE;
            } else if (TextUtils.equals(s, "hidden")) {
                return ComponentHost.INVISIBLE;
            } else {
                return ComponentHost.VISIBLE;
            }
        } else if (TextUtils.equals(node.getAttribute("validity-check-visibility"), "displaynone")) {
            return ComponentHost.GONE;
        } else {
            return ComponentHost.INVISIBLE;
        }
    }

    /**
     * Builds one background drawable from up to three layers of decisions: gradient or plain fill,
     * then rounded corners and stroke, then a pressed-state wrapper. A background-image, if
     * present, is set afterwards and replaces that background on the builder.
     */
    public void setBackground(ComponentContext context, T builder, VNode node) {
        Drawable defaultDrawable = null;
        GradientDrawable defaultGradientDrawable = null;
        boolean isGradient = false;
        String backgroundGradient = node.getAttribute("background-gradient");
        if (!TextUtils.isEmpty(backgroundGradient)) {
            // Expected form is type, orientation, then at least two colors. For example "linear
            // top-bottom #fff #000" gives four tokens and a two-color array. Fewer than four
            // tokens, or a type other than "linear", ignores the gradient.
            String[] lines = backgroundGradient.split("\\s+");
            if (lines.length >= 4) {
                String gradientType = lines[0];
                String gradientOrientation = lines[1];
                if (!TextUtils.isEmpty(gradientType)
                        && !TextUtils.isEmpty(gradientOrientation)) {
                    int gType = -1;
                    if (TextUtils.equals(gradientType, "linear")) {
                        gType = GradientDrawable.LINEAR_GRADIENT;
                    }
                    if (gType != -1) {
                        isGradient = true;
                        GradientDrawable.Orientation orientation;
                        // Unrecognized orientation words land on the default label and give
                        // BOTTOM_TOP, the same as "bottom-top".
                        switch (gradientOrientation) {
                            case "top-bottom":
                                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                                break;
                            case "bottom-top":
                            default:
                                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                                break;
                            case "left-right":
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                                break;
                            case "right-left":
                                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                                break;
                            case "tl-br":
                                orientation = GradientDrawable.Orientation.TL_BR;
                                break;
                            case "br-tl":
                                orientation = GradientDrawable.Orientation.BR_TL;
                                break;
                            case "tr-bl":
                                orientation = GradientDrawable.Orientation.TR_BL;
                                break;
                            case "bl-tr":
                                orientation = GradientDrawable.Orientation.BL_TR;
                                break;
                        }
                        int[] colors = new int[lines.length - 2];
                        for (int index = 2; index < lines.length; index++) {
                            // Colors that fail to parse become 0 (fully transparent) in their
                            // gradient slot instead of aborting the gradient.
                            colors[index - 2] = ValueUtils.parseColor(lines[index], 0);
                        }
                        // Both locals point at the same object, so later radius and stroke calls
                        // also shape the gradient.
                        defaultDrawable = defaultGradientDrawable = new GradientDrawable(orientation, colors);
                        defaultGradientDrawable.setGradientType(gType);
                    }
                }
            }
        }
        //background
        String backgroundStr = node.getAttribute("background");
        int backgroundColor = ValueUtils.parseColor(backgroundStr, 0);

        //border
        String borderColorStr = node.getAttribute("border-color");
        String borderWidthStr = node.getAttribute("border-width");
        int borderColor = ValueUtils.parseColor(borderColorStr, 0);
        int borderWidth = ValueUtils.parsePx(context, borderWidthStr, 0);

        //border-radius
        String borderRadiusStr = node.getAttribute("border-radius");
        int borderRadius = ValueUtils.parsePx(context, borderRadiusStr, 0);
        // Each corner falls back to the border-radius value, so one shorthand with a per-corner
        // override rounds corners unevenly.
        int borderRadiusLT = ValueUtils.parsePx(context, node.getAttribute("border-radius-left-top"), borderRadius);
        int borderRadiusLB = ValueUtils.parsePx(context, node.getAttribute("border-radius-left-bottom"), borderRadius);
        int borderRadiusRT = ValueUtils.parsePx(context, node.getAttribute("border-radius-right-top"), borderRadius);
        int borderRadiusRB = ValueUtils.parsePx(context, node.getAttribute("border-radius-right-bottom"), borderRadius);
        // GradientDrawable expects x and y radius pairs clockwise from top-left: top-left,
        // top-right, bottom-right, bottom-left. That is why RB fills slots 4 and 5 before LB.
        float[] radii = new float[8];
        radii[0] = radii[1] = borderRadiusLT;
        radii[2] = radii[3] = borderRadiusRT;
        radii[4] = radii[5] = borderRadiusRB;
        radii[6] = radii[7] = borderRadiusLB;

        // A plain GradientDrawable is created only when nothing exists yet. If a gradient was
        // already built, the corners are applied to it.
        if (borderRadiusLT > 0 || borderRadiusLB > 0 || borderRadiusRT > 0 || borderRadiusRB > 0) {
            if (defaultDrawable == null) {
                defaultDrawable = defaultGradientDrawable = new GradientDrawable();
            }
            defaultGradientDrawable.setCornerRadii(radii);
            setBorder(context, builder, borderColor, borderWidth,
                    borderRadiusLT, borderRadiusRT, borderRadiusLB, borderRadiusRB);
        }
        // A stroke needs both a non-transparent color and a positive width; either alone draws no
        // border.
        if (borderColor != 0 && borderWidth > 0) {
            if (defaultDrawable == null) {
                defaultDrawable = defaultGradientDrawable = new GradientDrawable();
            }
            defaultGradientDrawable.setStroke(borderWidth, borderColor);
            setBorder(context, builder, borderColor, borderWidth,
                    borderRadiusLT, borderRadiusRT, borderRadiusLB, borderRadiusRB);
        }
        // Only the solid shape made for corners or a stroke gets a fill. A gradient keeps its
        // colors, and a missing background color becomes transparent so that setColor always runs.
        if (defaultDrawable != null && !isGradient) {
            if (backgroundColor != 0) {
                defaultGradientDrawable.setColor(backgroundColor);
            } else {
                defaultGradientDrawable.setColor(0);
            }
        }
        // With no corners, stroke or gradient, a nonzero background color becomes a simple
        // ColorDrawable; a zero color leaves no drawable at all.
        if (defaultDrawable == null && backgroundColor != 0) {
            defaultDrawable = new ColorDrawable(backgroundColor);
        }

        //click
        String tapColorStr = node.getAttribute("background-pressed");
        int tapColor = ValueUtils.parseColor(tapColorStr, 0);
        Drawable pressStateDrawable = null;
        if (tapColor != 0) {
            pressStateDrawable = new ColorDrawable(tapColor);
        }
        if (pressStateDrawable != null) {
            // The pressed entry must be added before NORMAL_STATE. StateListDrawable uses the
            // first matching entry, and the empty state set would otherwise match the pressed
            // state too.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(PRESS_STATE, pressStateDrawable);
            if (defaultDrawable == null) {
                // When there is only a pressed color, a transparent drawable stands in for the
                // normal state so the view is clear until touched.
                defaultDrawable = new ColorDrawable(0);
            }
            stateListDrawable.addState(NORMAL_STATE, defaultDrawable);
            builder.background(stateListDrawable);
        } else if (defaultDrawable != null) {
            builder.background(defaultDrawable);
        }

        backgroundStr = node.getAttribute("background-image");
        // The image background is built regardless of the drawables above, and it is set on the
        // builder after them.
        if (!TextUtils.isEmpty(backgroundStr)) {
            String imageStrech = node.getAttribute("background-image-strech");
            int imageDecodeWidth = 0;
            int imageDecodeHeight = 0;
            int imageStrechLeft = 0;
            int imageStrechTop = 0;
            int imageStrechRight = 0;
            int imageStrechBottom = 0;
            // Default reference density used when no scale prefix is given or the prefix is not
            // recognized.
            int imageStrechDPI = 320;
            if (!TextUtils.isEmpty(imageStrech)) {
                int offset = 0;
                String[] lines = imageStrech.split("\\s+");
                // Stretch insets take four or five tokens. With five, the first is a scale prefix
                // such as "2x" and the insets shift by one. Other counts leave every inset at 0
                // and the density at 320.
                if (lines.length >= 4 && lines.length <= 5) {
                    if (lines.length == 5) {
                        if ("1x".equals(lines[0])) {
                            imageStrechDPI = 160;
                        } else if ("2x".equals(lines[0])) {
                            imageStrechDPI = 320;
                        } else if ("3x".equals(lines[0])) {
                            imageStrechDPI = 480;
                        }
                        // The offset moves to 1 even for an unrecognized prefix, which is then
                        // ignored apart from the shift.
                        offset = 1;
                    }
                    // These -1 values serve as the parse fallbacks just below, so an inset that
                    // fails to parse becomes -1 instead of 0.
                    imageDecodeWidth = -1;
                    imageDecodeHeight = -1;
                    imageStrechLeft = ValueUtils.parsePx(lines[offset + 0], imageDecodeWidth);
                    imageStrechTop = ValueUtils.parsePx(lines[offset + 1], imageDecodeHeight);
                    imageStrechRight = ValueUtils.parsePx(lines[offset + 2], imageDecodeWidth);
                    imageStrechBottom = ValueUtils.parsePx(lines[offset + 3], imageDecodeHeight);
                }
            }
            // Scales the stretch insets from the image's design density to the screen. Example: a
            // 480 dpi screen with the "2x" prefix gives 480 / 320 = 1.5, and with "3x" gives 1.0.
            float imageCompatScale = (float) context.getResources().getDisplayMetrics().densityDpi / imageStrechDPI;

            String imageUrl = node.getAttribute("background-image");
            GlideDelegateDrawable delegateDrawable;
            GlideDelegateDrawable.Builder builderDrawable = new GlideDelegateDrawable.Builder();
            // componentServiceProvider must already be set, which build guarantees before
            // createComponent runs.
            ImageLoadStateHelper.mountImageLoadStateToDrawableBuilder(componentServiceProvider.getService(ImageController.class),
                    builderDrawable, imageUrl);

            // The corner radii, border width and border color are passed again so the image
            // drawable can apply the same shape itself.
            delegateDrawable = builderDrawable.imageStrech(imageStrechLeft, imageStrechTop, imageStrechRight, imageStrechBottom, imageCompatScale)
                    .imageCornerRadius(radii)
                    .borderWidth(borderWidth)
                    .borderColor(borderColor)
                    .imageLoader(componentServiceProvider.getService(ImageLoaderService.class))
                    .imageUrl(imageUrl)
                    .scaleType(ImageView.ScaleType.FIT_XY)
                    .eventListenerAdder(componentServiceProvider.getService(EventListenerService.class))
                    .trace(componentServiceProvider.getService(TraceService.class) != null ? componentServiceProvider.getService(TraceService.class).getTraceLog() : null)
                    .lifecycleCallbackAdder(componentServiceProvider.getService(LifecycleService.class))
                    .build();
            delegateDrawable.fakeMount();
            builder.background(DelegateDrawableReference.create().drawable(delegateDrawable));
        }
    }

    /**
     * Empty or missing sizes are left unset. Percent values drop their trailing character before
     * parsing, and negative pixel sizes are clamped to 0.
     */
    public void setWidthHeight(ComponentContext context, Component.Builder builder, VNode node) {
        String width = node.getAttribute("width");
        String height = node.getAttribute("height");
        if (!TextUtils.isEmpty(width)) {
            if (width.trim().endsWith("%")) {
                builder.widthPercent(PercentUtils.parsePercent(width.substring(0, width.length() - 1), 0));
            } else {
                builder.widthPx(Math.max(ValueUtils.parsePx(context, width, 0), 0));
            }
        }
        if (!TextUtils.isEmpty(height)) {
            if (height.trim().endsWith("%")) {
                builder.heightPercent(PercentUtils.parsePercent(height.substring(0, height.length() - 1), 0));
            } else {
                builder.heightPx(Math.max(ValueUtils.parsePx(context, height, 0), 0));
            }
        }
    }

    /**
     * Every edge is always written, with missing or unparseable margins becoming 0, so no margin
     * from elsewhere survives on the builder.
     */
    public void setMargin(ComponentContext context, Component.Builder builder, VNode node) {
        int marginLeft = ValueUtils.parsePx(context, node.getAttribute("margin-left"), 0);
        int marginRight = ValueUtils.parsePx(context, node.getAttribute("margin-right"), 0);
        int marginTop = ValueUtils.parsePx(context, node.getAttribute("margin-top"), 0);
        int marginBottom = ValueUtils.parsePx(context, node.getAttribute("margin-bottom"), 0);
        builder.marginPx(YogaEdge.LEFT, marginLeft);
        builder.marginPx(YogaEdge.RIGHT, marginRight);
        builder.marginPx(YogaEdge.TOP, marginTop);
        builder.marginPx(YogaEdge.BOTTOM, marginBottom);
    }

    /**
     * Unlike setMargin, only edges whose attribute is non-empty are written, so absent padding
     * keeps the builder's own value. paddingPx is only a scratch value reused for each edge.
     */
    public void setPadding(ComponentContext context, Component.Builder builder, VNode node) {
        String paddingLeft = node.getAttribute("padding-left");
        String paddingRight = node.getAttribute("padding-right");
        String paddingTop = node.getAttribute("padding-top");
        String paddingBottom = node.getAttribute("padding-bottom");
        int paddingPx = 0;
        if (!TextUtils.isEmpty(paddingLeft)) {
            paddingPx = ValueUtils.parsePx(context, paddingLeft, 0);
            builder.paddingPx(YogaEdge.LEFT, paddingPx);
        }
        if (!TextUtils.isEmpty(paddingRight)) {
            paddingPx = ValueUtils.parsePx(context, paddingRight, 0);
            builder.paddingPx(YogaEdge.RIGHT, paddingPx);
        }
        if (!TextUtils.isEmpty(paddingTop)) {
            paddingPx = ValueUtils.parsePx(context, paddingTop, 0);
            builder.paddingPx(YogaEdge.TOP, paddingPx);
        }
        if (!TextUtils.isEmpty(paddingBottom)) {
            paddingPx = ValueUtils.parsePx(context, paddingBottom, 0);
            builder.paddingPx(YogaEdge.BOTTOM, paddingPx);
        }
    }

    /**
     * Returns null until a build has produced a component; after dispose it still returns the last
     * one.
     */
    @Override
    public Object getRealRenderNode() {
        return mComponent;
    }

    /**
     * Makes the component clickable when any of the three click attributes has content. It does
     * the same when click-url or click-action is present but empty. A long-click handler and a
     * click handler are then attached, and the node is announced to accessibility services as a
     * focusable button.
     */
    private void setClickListener(ComponentContext context, T builder, VNode node) {
        String clickUrl = node.getAttribute("click-url");
        String clickAction = node.getAttribute("click-action");
        String clickToModify = node.getAttribute("click-to-modify");
        boolean notNullClickUrl = !TextUtils.isEmpty(clickUrl)
                || !TextUtils.isEmpty(clickAction)
                || !TextUtils.isEmpty(clickToModify)
                // an explicitly empty url or action still makes the node clickable
                || (clickUrl != null && clickUrl.equals("")) ||
                (clickAction != null && clickAction.equals(""));
        if (notNullClickUrl) {
            builder.accessibilityRole("android.widget.Button");
            builder.focusable(true);
            builder.importantForAccessibility(1);
            // Held weakly so the click handler does not keep the node alive; it is only read for
            // error logging.
            final WeakReference<VNode> vNodeWeakReference = new WeakReference<>(node);
            // Every dispatch reads componentCallback as it is at click time and always returns
            // true, even when it only logs an error.
            EventHandler clickHandler = new EventHandler<>(new HasEventDispatcher() {
                @Override
                public EventDispatcher getEventDispatcher() {
                    return new EventDispatcher() {
                        @Override
                        public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
                            try {
                                if (componentCallback == null) {
                                    // A component without a callback swallows the click and does
                                    // nothing.
                                    return true;
                                }
                                Bundle data = new Bundle();
                                data.putString("callback_type", "callback_type_click");
                                data.putString("callback_click_url", clickUrl);
                                data.putString("callback_click_action", clickAction);
                                data.putString("callback_click_to_modify", clickToModify);
                                // Code 1 carries the three click attributes, read when the handler
                                // was built, together with the clicked view. A click that arrives
                                // without a view is turned into an exception that the catch below
                                // logs.
                                if (eventState instanceof ClickEvent && ((ClickEvent) eventState).view != null) {
                                    componentCallback.onCallback(1, data, ((ClickEvent) eventState).view);
                                } else if (eventState instanceof LongClickEvent && ((LongClickEvent) eventState).view != null) {
                                    componentCallback.onCallback(1, data, ((LongClickEvent) eventState).view);
                                } else {
                                    throw new IllegalStateException("eventState is wrong");
                                }
                            } catch (Exception e) {
                                LogUtils.logException(TAG, new NodeException("Failed to dispatch event", e, vNodeWeakReference.get()));
                            }
                            return true;
                        }
                    };
                }
            }, null, hashCode(), null);
            // Captures node directly, not through the weak reference. It resolves the page context
            // from the node's root id at the moment of the long press.
            builder.longClickHandler(new EventHandler<>(new HasEventDispatcher() {
                @Override
                public EventDispatcher getEventDispatcher() {
                    return new EventDispatcher() {
                        @Override
                        public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
                            if (eventState instanceof LongClickEvent && ((LongClickEvent) eventState).view != null) {
                                PageContext pageContext = PageManager.getInstance().getPageContext(node.getRootNodeId());
                                if (pageContext != null) {
                                    // Returns the service's result as the long-click result;
                                    // click-to-modify is not forwarded on this path.
                                    return pageContext.getService(ClickExposeService.class).handleClick(
                                            node, clickUrl, clickAction, ((LongClickEvent) eventState).view);
                                }
                            }
                            // Any event without a view, or a node whose page context is no longer
                            // registered, reports the long click as not handled.
                            return false;
                        }
                    };
                }
            }, null, hashCode(), null));
            builder.clickHandler(clickHandler);
        }
    }

    /**
     * Any id attribute, even an empty one, tags the view with its node. The id text itself is not
     * stored.
     */
    private void setId(T builder, VNode node) {
        String id = node.getAttribute("id");
        if (id != null) {
            SparseArray keyedTags = new SparseArray();
            keyedTags.put(R.id.dynamic_layout_tag_data, node);
            builder.viewTags(keyedTags);
        }
    }

    /**
     * True when the node has any one of the listed report or trace attributes; only presence is
     * checked, not the values.
     */
    public static boolean hasSeeReport(VNode node) {
        return node.containsAttribute("see-mge4-report")
                || node.containsAttribute("load-mge4-report")
                || node.containsAttribute("see-ad-report")
                || node.containsAttribute("see-mge2-report")
                || node.containsAttribute("see-mge-report")
                || node.containsAttribute("load-mge2-report")
                || node.containsAttribute("load-mge-report")
                || node.containsAttribute("load-ad-report")
                || node.containsAttribute("see-tag-report")
                || node.containsAttribute("load-tag-report")
                || node.containsAttribute("load-custom-trace")
                || node.containsAttribute("see-custom-trace")
                || node.containsAttribute("see-exposure-report")
                || node.containsAttribute("see-screen-exposure-report");
    }
}
