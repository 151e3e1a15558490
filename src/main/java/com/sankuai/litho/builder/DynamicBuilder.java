/*
 * Turns one parsed layout node (a ViewTagData that must also be a LayoutController) into a Litho
 * component builder by translating its CSS-like style strings into Yoga layout calls.
 * createComponent runs createBuilder on the inherited node. For a regular view that applies
 * sizing, margins, flex and position styles, padding, click handlers and view tags. It then builds
 * a background drawable from the gradient, color, border, radius, press-color and image
 * attributes, and finally hands the builder to the subclass's applyProperties. Keyword styles are
 * resolved through the shared static SUPPORTED_VALUE table into integer codes.
 */
package com.sankuai.litho.builder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventHandler;
import com.facebook.litho.LongClickEvent;
import com.facebook.litho.widget.EmptyComponent;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;
import com.meituan.android.dynamiclayout.controller.DynamicClickListener;
import com.meituan.android.dynamiclayout.controller.DynamicLayoutController;
import com.meituan.android.dynamiclayout.utils.ValueUtils;
import com.meituan.android.dynamiclayout.utils.NumberUtils;
import com.meituan.android.dynamiclayout.viewmodel.ViewModel;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.android.dynamiclayout.viewnode.LayoutController;
import com.sankuai.litho.DelegateDrawableReference;
import com.sankuai.litho.R;
import com.sankuai.litho.UrlLongClickListener;
import com.sankuai.litho.Utils;
import com.sankuai.litho.component.EmptyView;
import com.sankuai.litho.drawable.GlideDelegateDrawable;
import com.sankuai.litho.drawable.ImageLoadStateHelper;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic over the Litho builder type a subclass creates, so createBuilder, applyProperties,
 * setBackground and setBorder all operate on that same builder; node, key and layoutController are
 * fields not declared in this class.
 */
@Deprecated
public abstract class DynamicBuilder<T extends Component.Builder> extends IBuilder {
    // base-style
    public static final String POSITION = "position";
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";
    public static final String ALIGN_CONTENT = "align-content";
    public static final String ALIGN_ITEMS = "align-items";
    public static final String ALIGN_SELF = "align-self";
    public static final String ASPECT_RATIO = "aspect-ratio";
    public static final String FLEX_BASIS = "flex-basis";
    public static final String FLEX_DIRECTION = "flex-direction";
    public static final String FLEX_GROW = "flex-grow";
    public static final String FLEX_SHRINK = "flex-shrink";
    public static final String FLEX_WRAP = "flex-wrap";
    public static final String JUSTIFY_CONTENT = "justify-content";
    public static final String MIN_WIDTH = "min-width";
    public static final String MAX_WIDTH = "max-width";
    public static final String MIN_HEIGHT = "min-height";
    public static final String MAX_HEIGHT = "max-height";
    // scroll-style
    public static final String SCROLL_CONTAINER_MARGIN = "scroll-container-margin";
    public static final String SCROLL_ITEM_MARGIN = "scroll-item-margin";
    /**
     * Unlike the base-style keys, this one is read with getAttribute rather than getStyle, and its
     * value is attached to the component as a plain view tag.
     */
    public static final String SCROLL_TYPE = "scroll-type";
    public static final String SCROLL_BASE_LINE = "scroll-baseline";

    /**
     * StateListDrawable picks the first added state set that matches, and an empty set matches
     * every state, so NORMAL_STATE must be added after PRESS_STATE or the press color would never
     * show.
     */
    public static final int[] PRESS_STATE = new int[] {android.R.attr.state_pressed};
    public static final int[] NORMAL_STATE = new int[] {};

    /**
     * Two-level lookup of style property, then keyword, then integer code; filled once by the
     * static block below and read by getSupportedValue.
     */
    public static final Map<String, HashMap<String, Object>> SUPPORTED_VALUE = new HashMap<>(6);

    static {
        // In this class the codes are only turned into Yoga values for align-self and position,
        // via YogaAlign.fromInt and YogaPositionType.fromInt.
        addSupportedValue(FLEX_DIRECTION, "column", 0);
        addSupportedValue(FLEX_DIRECTION, "column-reverse", 1);
        addSupportedValue(FLEX_DIRECTION, "row", 2);
        addSupportedValue(FLEX_DIRECTION, "row-reverse", 3);

        addSupportedValue(FLEX_WRAP, "nowrap", 0);
        addSupportedValue(FLEX_WRAP, "wrap", 1);
        addSupportedValue(FLEX_WRAP, "wrap-reverse", 2);

        addSupportedValue(JUSTIFY_CONTENT, "flex-start", 0);
        addSupportedValue(JUSTIFY_CONTENT, "flex-end", 2);
        addSupportedValue(JUSTIFY_CONTENT, "center", 1);
        addSupportedValue(JUSTIFY_CONTENT, "space-between", 3);
        addSupportedValue(JUSTIFY_CONTENT, "space-around", 4);

        // The align keywords use one numbering across align-items, align-content and align-self,
        // e.g. center is 2 and stretch is 4 in all three; space-between and space-around exist
        // only for align-content.
        addSupportedValue(ALIGN_ITEMS, "flex-start", 1);
        addSupportedValue(ALIGN_ITEMS, "flex-end", 3);
        addSupportedValue(ALIGN_ITEMS, "center", 2);
        addSupportedValue(ALIGN_ITEMS, "baseline", 5);
        addSupportedValue(ALIGN_ITEMS, "stretch", 4);

        addSupportedValue(ALIGN_CONTENT, "flex-start", 1);
        addSupportedValue(ALIGN_CONTENT, "flex-end", 3);
        addSupportedValue(ALIGN_CONTENT, "center", 2);
        addSupportedValue(ALIGN_CONTENT, "space-between", 6);
        addSupportedValue(ALIGN_CONTENT, "space-around", 7);
        addSupportedValue(ALIGN_CONTENT, "stretch", 4);

        addSupportedValue(ALIGN_SELF, "auto", 0);
        addSupportedValue(ALIGN_SELF, "flex-start", 1);
        addSupportedValue(ALIGN_SELF, "flex-end", 3);
        addSupportedValue(ALIGN_SELF, "center", 2);
        addSupportedValue(ALIGN_SELF, "baseline", 5);
        addSupportedValue(ALIGN_SELF, "stretch", 4);

        addSupportedValue(POSITION, "relative", 0);
        addSupportedValue(POSITION, "absolute", 1);
    }

    /**
     * Creates the inner map on first use of a property; adding the same keyword twice keeps only
     * the later code.
     */
    private static void addSupportedValue(String property, String propertyValue, Object value) {
        HashMap<String, Object> supportValue = SUPPORTED_VALUE.get(property);
        if (supportValue == null) {
            supportValue = new HashMap<>();
            SUPPORTED_VALUE.put(property, supportValue);
        }
        supportValue.put(propertyValue, value);
    }

    /**
     * A null node, a null builder from the subclass, or any view type other than 0 or 4 yields an
     * EmptyComponent, so callers always get a non-null builder.
     */
    public Component.Builder createBuilder(ComponentContext context, ViewTagData node) {
        if (node == null) {
            return EmptyComponent.create(context);
        }
        int viewType = node.getViewType();
        // 0: regular view
        if (viewType == 0) {
            // Order matters: base layout properties first, then the background, then subclass
            // properties, so applyProperties runs with everything else already set on the builder.
            T innerBuilder = createBuilder(context);
            if (innerBuilder != null) {
                applyBaseProperties(context, innerBuilder, node);
                // The cast requires the node to be a LayoutController; any other ViewTagData
                // throws ClassCastException here.
                setBackground(context, innerBuilder, (LayoutController) node);
                applyProperties(context, innerBuilder);
                return innerBuilder;
            }
            return EmptyComponent.create(context);
        } else if (viewType == 4) {
            // 4: blank placeholder view
            EmptyView.Builder blankBuilder = EmptyView.create(context);
            // The placeholder gets sizing, margins, flex styles, padding, click handling and tags,
            // but no background and no subclass properties.
            applyBaseProperties(context, blankBuilder, node);
            return blankBuilder;
        } else {
            return EmptyComponent.create(context);
        }
    }

    @Override
    public Component createComponent(ComponentContext context) {
        // Uses the inherited node field, so the node must be assigned before this is called.
        return build(createBuilder(context, node));
    }

    public Component build(Component.Builder innerBuilder) {
        // Only positive keys are applied; a key of 0 or below leaves the builder's own default
        // key.
        if (key > 0) {
            innerBuilder.key(String.valueOf(key));
        }
        return innerBuilder.build();
    }

    public void applyBaseProperties(
            final ComponentContext context,
            final Component.Builder builder,
            final ViewTagData node) {
        // Same LayoutController precondition as createBuilder; the cast view supplies margins,
        // padding, click URLs and view id.
        LayoutController ddViewTagData = (LayoutController) node;

        AccessibilityUtils.setContentDescription(builder, ddViewTagData);

        ViewModel viewModel = node.viewModel;
        Map<String, String> styleMap = node.getStyles();
        // A missing style map becomes empty, so the loop below does nothing and only size, margin,
        // padding and click settings apply.
        if (styleMap == null) {
            styleMap = new HashMap<>();
        }

        // Reported views carry the node itself under the dynamic_layout_tag_data tag id so it can
        // be read back from the mounted view.
        if (Utils.hasSeeReport(viewModel)) {
            SparseArray<Object> mapTag = new SparseArray<>();
            mapTag.put(R.id.dynamic_layout_tag_data, node);
            builder.viewTags(mapTag);
            builder.clipToOutline(true);
        }

        // Applied before the loop so that an explicit flex-shrink style overrides this default of
        // 0.
        builder.flexShrink(0f);
        setWidthHeight(context, builder, node);
        setMargin(context, builder, ddViewTagData);

        // Keys not handled in this chain, such as width, height and the margins, are ignored here
        // because the helper calls above already read them; each branch re-reads its value through
        // node.getStyle.
        for (Map.Entry<String, String> entry : styleMap.entrySet()) {
            String styleKey = entry.getKey();
            if (ASPECT_RATIO.equals(styleKey)) {
                builder.aspectRatio(
                        ValueUtils.getFloat(
                                node.getStyle(ASPECT_RATIO), 0F));
            } else if (FLEX_GROW.equals(styleKey)) {
                builder.flexGrow(
                        ValueUtils.getFloat(
                                node.getStyle(FLEX_GROW), 0F));
            } else if (FLEX_SHRINK.equals(styleKey)) {
                builder.flexShrink(
                        ValueUtils.getFloat(
                                node.getStyle(FLEX_SHRINK), 0F));
            } else if (ALIGN_SELF.equals(styleKey)) {
                // getSupportedValue returns -1 only for an empty value; that case falls back to
                // code 0, which YogaAlign maps to AUTO.
                int yogaConstant = getSupportedValue(styleKey, node.getStyle(ALIGN_SELF));
                if (yogaConstant == -1) {
                    yogaConstant = 0;
                }
                builder.alignSelf(YogaAlign.fromInt(yogaConstant));
            } else if (FLEX_BASIS.equals(styleKey)) {
                String flexBasis = node.getStyle(FLEX_BASIS);
                if (!TextUtils.isEmpty(flexBasis)) {
                    // The percent check trims but the substring does not; "25%" strips the last
                    // character and passes 25 to flexBasisPercent.
                    if (flexBasis.trim().endsWith("%")) {
                        builder.flexBasisPercent(
                                NumberUtils.parseFloat(
                                        flexBasis.substring(0, flexBasis.length() - 1), 0F));
                    } else {
                        // A pixel basis that resolves below 0 is clamped to 0; min and max sizes
                        // below are passed through unclamped.
                        builder.flexBasisPx(Math.max(ValueUtils.getPx(context, flexBasis, 0), 0));
                    }
                }
            } else if (MIN_WIDTH.equals(styleKey)) {
                String minWidth = node.getStyle(MIN_WIDTH);
                if (!TextUtils.isEmpty(minWidth)) {
                    builder.minWidthPx(ValueUtils.getPx(context, minWidth, 0));
                }
            } else if (MAX_WIDTH.equals(styleKey)) {
                String maxWidth = node.getStyle(MAX_WIDTH);
                if (!TextUtils.isEmpty(maxWidth)) {
                    builder.maxWidthPx(ValueUtils.getPx(context, maxWidth, 0));
                }
            } else if (MIN_HEIGHT.equals(styleKey)) {
                String minHeight = node.getStyle(MIN_HEIGHT);
                if (!TextUtils.isEmpty(minHeight)) {
                    builder.minHeightPx(ValueUtils.getPx(context, minHeight, 0));
                }
            } else if (MAX_HEIGHT.equals(styleKey)) {
                String maxHeight = node.getStyle(MAX_HEIGHT);
                if (!TextUtils.isEmpty(maxHeight)) {
                    builder.maxHeightPx(ValueUtils.getPx(context, maxHeight, 0));
                }
            } else if (POSITION.equals(styleKey)) {
                // As with align-self, an empty value becomes code 0, which YogaPositionType maps
                // to RELATIVE.
                int yogaConstant = getSupportedValue(styleKey, node.getStyle(POSITION));
                if (yogaConstant == -1) {
                    yogaConstant = 0;
                }
                builder.positionType(YogaPositionType.fromInt(yogaConstant));
            } else if (LEFT.equals(styleKey)) {
                // Edge offsets go through setPosAttr, which accepts negative pixel values because
                // it does no clamping.
                setPosAttr(builder, context, YogaEdge.LEFT, node.getStyle(LEFT));
            } else if (RIGHT.equals(styleKey)) {
                setPosAttr(builder, context, YogaEdge.RIGHT, node.getStyle(RIGHT));
            } else if (TOP.equals(styleKey)) {
                setPosAttr(builder, context, YogaEdge.TOP, node.getStyle(TOP));
            } else if (BOTTOM.equals(styleKey)) {
                setPosAttr(builder, context, YogaEdge.BOTTOM, node.getStyle(BOTTOM));
            }
        }

        // Padding, click handling and id tagging run after the style loop and do not depend on its
        // results.
        setPadding(context, builder, ddViewTagData);
        setClickListener(context, builder, ddViewTagData);
        setId(builder, ddViewTagData);

        String scrollType = ddViewTagData.getAttribute(SCROLL_TYPE);
        if (!TextUtils.isEmpty(scrollType)) {
            builder.viewTag(scrollType);
        }
    }

    /**
     * Empty values leave the edge untouched; "10%" becomes positionPercent(edge, 10), and anything
     * else becomes a pixel value with 0 as the getPx fallback.
     */
    private void setPosAttr(Component.Builder builder, Context context, YogaEdge edge, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.trim().endsWith("%")) {
                builder.positionPercent(
                        edge, NumberUtils.parseFloat(value.substring(0, value.length() - 1), 0F));
            } else {
                builder.positionPx(edge, ValueUtils.getPx(context, value, 0));
            }
        }
    }

    /**
     * Empty width or height leaves that dimension unset for Yoga to compute; pixel values are
     * clamped at 0, while percent values pass through. The method always returns true.
     */
    public boolean setWidthHeight(
            final ComponentContext context,
            final Component.Builder builder,
            final ViewTagData node) {
        String width = node.getStyle("width");
        String height = node.getStyle("height");
        if (!TextUtils.isEmpty(width)) {
            if (width.trim().endsWith("%")) {
                builder.widthPercent(
                        NumberUtils.parseFloat(width.substring(0, width.length() - 1), 0F));
            } else {
                builder.widthPx(Math.max(ValueUtils.getPx(context, width, 0), 0));
            }
        }
        if (!TextUtils.isEmpty(height)) {
            if (height.trim().endsWith("%")) {
                builder.heightPercent(
                        NumberUtils.parseFloat(height.substring(0, height.length() - 1), 0F));
            } else {
                builder.heightPx(Math.max(ValueUtils.getPx(context, height, 0), 0));
            }
        }
        return true;
    }

    /**
     * All four margins are always set, with 0 as the getPx fallback for missing styles. The result
     * is whether the sum of the four pixel values is non-zero.
     */
    public boolean setMargin(
            final ComponentContext context,
            final Component.Builder builder,
            final LayoutController node) {
        int left = ValueUtils.getPx(context, node.getStyle("margin-left"), 0);
        int right = ValueUtils.getPx(context, node.getStyle("margin-right"), 0);
        int top = ValueUtils.getPx(context, node.getStyle("margin-top"), 0);
        int bottom = ValueUtils.getPx(context, node.getStyle("margin-bottom"), 0);
        builder.marginPx(YogaEdge.LEFT, left);
        builder.marginPx(YogaEdge.RIGHT, right);
        builder.marginPx(YogaEdge.TOP, top);
        builder.marginPx(YogaEdge.BOTTOM, bottom);
        return (left + right + top + bottom) != 0;
    }

    private void setClickListener(final ComponentContext context, final Component.Builder builder,
                                  final LayoutController node) {

        String urlClick = node.getClickUrl();
        String longClickUrl = node.getLongClickUrl();
        String backupLongClickUrl = node.getBackupLongClickUrl();

        // A click or long-click URL only needs to be non-null, while the backup long-click URL
        // must also be non-empty to enable handlers.
        if (urlClick != null || longClickUrl != null || !TextUtils.isEmpty(backupLongClickUrl)) {
            // Both event handlers are created with this builder's hashCode and the same node, so
            // they are paired with one another.
            int hashCode = hashCode();
            SparseArray<Object> mapTag = new SparseArray<>();
            // Tags with the inherited node field rather than the node parameter, the same tag id
            // used for reported views and in setId.
            mapTag.put(R.id.dynamic_layout_tag_data, this.node);
            builder.viewTags(mapTag);
            UrlLongClickListener longClickListener
                    = new UrlLongClickListener(urlClick, longClickUrl, node);
            DynamicClickListener clickListener = new DynamicClickListener(urlClick, longClickUrl, node);
            // The cast through the raw EventHandler type lets the helper's returned handler be
            // passed where EventHandler<LongClickEvent> is required.
            builder.longClickHandler((EventHandler<LongClickEvent>) (EventHandler)
                    Utils.getLongClickEventHandler(longClickListener, hashCode, node));
            builder.clickHandler(Utils.getClickEventHandler(clickListener, hashCode, node));
            builder.accessibilityRole("android.widget.Button");
            builder.focusable(true);
            // Marks the clickable view as a focusable button that accessibility services must
            // expose; 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES.
            builder.importantForAccessibility(1);
        }
    }

    /**
     * Only the presence of a view id matters here; the id value itself is not applied, it just
     * causes the node to be attached as a view tag.
     */
    private void setId(final Component.Builder builder, final LayoutController node) {
        if (node.getViewId() != null) {
            SparseArray<Object> mapTag = new SparseArray<>();
            mapTag.put(R.id.dynamic_layout_tag_data, this.node);
            builder.viewTags(mapTag);
        }
    }

    /**
     * Unlike setMargin, an edge with an empty padding string is skipped entirely rather than set
     * to 0.
     */
    public void setPadding(final ComponentContext context, final Component.Builder builder,
                           final LayoutController node) {
        if (!TextUtils.isEmpty(node.getPaddingLeft())) {
            int leftPadding = ValueUtils.getPx(context, node.getPaddingLeft(), 0);
            builder.paddingPx(YogaEdge.LEFT, leftPadding);
        }

        if (!TextUtils.isEmpty(node.getPaddingRight())) {
            int rightPadding = ValueUtils.getPx(context, node.getPaddingRight(), 0);
            builder.paddingPx(YogaEdge.RIGHT, rightPadding);
        }

        if (!TextUtils.isEmpty(node.getPaddingTop())) {
            int topPadding = ValueUtils.getPx(context, node.getPaddingTop(), 0);
            builder.paddingPx(YogaEdge.TOP, topPadding);
        }

        if (!TextUtils.isEmpty(node.getPaddingBottom())) {
            int bottomPadding = ValueUtils.getPx(context, node.getPaddingBottom(), 0);
            builder.paddingPx(YogaEdge.BOTTOM, bottomPadding);
        }
    }

    /**
     * Builds at most one background from several sources; a GradientDrawable is shared by the
     * gradient, the corner radius and the stroke steps so they combine on a single drawable.
     */
    public void setBackground(final ComponentContext context, T builder,
                              LayoutController node) {
        // only regular views get a background
        if (node.getViewType() != 0) {
            // Views of any other type, including the type 4 placeholder, get no background even
            // when this is called directly.
            return;
        }

        GradientDrawable gradientDrawable = null;
        Drawable bgDrawable = null;
        boolean isGradient = false;
        String gradientString = node.getBackgroundGradient();
        if (!TextUtils.isEmpty(gradientString)) {
            // Expected form is "linear <direction> <color> <color> ...", split on runs of
            // whitespace; fewer than four tokens means fewer than two colors, and no gradient is
            // made.
            String gradientArgs[] = gradientString.split("\\s+");
            if (gradientArgs.length >= 4) {
                String gradientTypeString = gradientArgs[0];
                String gradientDirectionString = gradientArgs[1];
                if (!TextUtils.isEmpty(gradientTypeString)
                        && !TextUtils.isEmpty(gradientDirectionString)) {
                    int gradientType = -1;
                    // Only "linear" is recognised; any other type leaves gradientType at -1 and
                    // skips the gradient entirely.
                    if (TextUtils.equals(gradientTypeString, "linear")) {
                        gradientType = GradientDrawable.LINEAR_GRADIENT;
                    }

                    if (gradientType != -1) {
                        isGradient = true;
                        GradientDrawable.Orientation direction;
                        switch (gradientDirectionString) {
                            case "left-right":
                                direction = GradientDrawable.Orientation.LEFT_RIGHT;
                                break;
                            case "right-left":
                                direction = GradientDrawable.Orientation.RIGHT_LEFT;
                                break;
                            case "top-bottom":
                                direction = GradientDrawable.Orientation.TOP_BOTTOM;
                                break;
                            case "bottom-top":
                                direction = GradientDrawable.Orientation.BOTTOM_TOP;
                                break;
                            case "tl-br":
                                direction = GradientDrawable.Orientation.TL_BR;
                                break;
                            case "br-tl":
                                direction = GradientDrawable.Orientation.BR_TL;
                                break;
                            case "tr-bl":
                                direction = GradientDrawable.Orientation.TR_BL;
                                break;
                            case "bl-tr":
                                direction = GradientDrawable.Orientation.BL_TR;
                                break;
                            default:
                                // An unrecognised direction token falls back to bottom-to-top.
                                direction = GradientDrawable.Orientation.BOTTOM_TOP;
                                break;
                        }

                        // Every token after the first two becomes a color, e.g. "linear left-right
                        // #FF0000 #0000FF" gives a two-element array; unparseable colors fall back
                        // to 0.
                        int[] colors = new int[gradientArgs.length - 2];
                        for (int i = 2; i < gradientArgs.length; i++) {
                            colors[i - 2] = ValueUtils.getColor(gradientArgs[i], 0);
                        }

                        gradientDrawable = new GradientDrawable(direction, colors);
                        bgDrawable = gradientDrawable;
                        gradientDrawable.setGradientType(gradientType);
                    }
                }
            }
        }

        String backgroundColorString = node.getBackgroundColor();
        int bgColor =
                ValueUtils.getColor(
                        backgroundColorString, 0);

        String borderString = node.getBorderColor();
        String borderWidthString = node.getBorderWidth();
        int borderColor = ValueUtils.getColor(borderString, 0);
        int borderWidth = ValueUtils.getPx(context, borderWidthString, 0);
        String radiusString = node.getBorderRadius();
        int radius = ValueUtils.getPx(context, radiusString, 0);
        // border-radius is the fallback for each corner, so a per-corner style overrides only that
        // corner.
        int radiusLT =
                ValueUtils.getPx(context, node.getBorderTopLeftRadius(), radius);
        int radiusLB =
                ValueUtils.getPx(context, node.getBorderBottomLeftRadius(), radius);
        int radiusRT =
                ValueUtils.getPx(context, node.getBorderTopRightRadius(), radius);
        int radiusRB =
                ValueUtils.getPx(context, node.getBorderBottomRightRadius(), radius);
        // GradientDrawable reads x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left; with an 8px radius and bottom-left set to 0 this is {8,8,8,8,8,8,0,0}. The
        // same array is reused for the image background.
        float cornerRadii[] =
                new float[] {
                        radiusLT, radiusLT, radiusRT, radiusRT, radiusRB, radiusRB, radiusLB, radiusLB
                };
        // Any rounded corner forces a GradientDrawable, reusing the gradient one if it exists,
        // since ColorDrawable cannot round corners.
        if (radiusLT > 0 || radiusLB > 0 || radiusRT > 0 || radiusRB > 0) {
            if (bgDrawable == null) {
                gradientDrawable = new GradientDrawable();
                bgDrawable = gradientDrawable;
            }
            gradientDrawable.setCornerRadii(cornerRadii);

            // The subclass hook receives the same border values; it runs here and again in the
            // stroke branch when both radius and stroke apply.
            setBorder(builder, context, borderColor, borderWidth, radiusLT, radiusRT, radiusLB,
                    radiusRB);
        }

        // A stroke needs both a non-zero color and a positive width; either missing draws no
        // border.
        if (borderColor != 0 && borderWidth > 0) {
            if (bgDrawable == null) {
                gradientDrawable = new GradientDrawable();
                bgDrawable = gradientDrawable;
            }
            gradientDrawable.setStroke(borderWidth, borderColor);

            setBorder(builder, context, borderColor, borderWidth, radiusLT, radiusRT, radiusLB,
                    radiusRB);
        }

        // Up to this point a non-null bgDrawable is always the gradientDrawable, so setColor is
        // safe. A real gradient keeps its own colors, while a radius- or stroke-only drawable is
        // filled with the background color or transparent.
        if (bgDrawable != null && !isGradient) {
            if (bgColor != 0) {
                gradientDrawable.setColor(bgColor);
            } else {
                gradientDrawable.setColor(Color.TRANSPARENT);
            }
        }

        // With no gradient, radius or stroke, a plain non-zero background color becomes a
        // ColorDrawable; a color of 0 leaves no background at all.
        if (bgDrawable == null && bgColor != 0) {
            bgDrawable = new ColorDrawable(bgColor);
        }

        String pressColorString = node.getPressColor();
        int pressColor =
                ValueUtils.getColor(
                        pressColorString, 0);
        Drawable pressDrawable = null;
        if (pressColor != 0) {
            pressDrawable = new ColorDrawable(pressColor);
        }

        // The press color wraps the normal background in a state list; a transparent fallback
        // stands in when there is no normal background, so pressing still shows the color.
        if (pressDrawable != null) {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(PRESS_STATE, pressDrawable);
            if (bgDrawable == null) {
                bgDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            drawable.addState(NORMAL_STATE, bgDrawable);
            builder.background(drawable);
        } else {
            if (bgDrawable != null) {
                builder.background(bgDrawable);
            }
        }

        // The background image is set through another builder.background call after the color
        // background, and carries the same corner radii, border width and border color.
        if (!TextUtils.isEmpty(node.getBackgroundImage())) {
            int stretchLeft = 0, stretchTop = 0, stretchRight = 0, stretchBottom = 0;
            // 320 dpi is the default reference density; a five-token stretch spec with a "1x",
            // "2x" or "3x" prefix selects 160, 320 or 480, and any other prefix keeps 320.
            int dpiDisplay = 320;
            String stretchArea = node.getBackgroundImageStretch();
            if (!TextUtils.isEmpty(stretchArea)) {
                String stretchAreaArray[] = stretchArea.split("\\s+");
                // Accepts "L T R B" or "<scale> L T R B"; other token counts keep all stretch
                // insets at 0, and unparseable numbers become -1.
                if (stretchAreaArray.length >= 4 && stretchAreaArray.length <= 5) {
                    int weightIndex = 0;
                    if (stretchAreaArray.length == 5) {
                        weightIndex = 1;
                        if ("1x".equals(stretchAreaArray[0])) {
                            dpiDisplay = 160;
                        } else if ("2x".equals(stretchAreaArray[0])) {
                            dpiDisplay = 320;
                        } else if ("3x".equals(stretchAreaArray[0])) {
                            dpiDisplay = 480;
                        }
                    }
                    stretchLeft = ValueUtils.getInt(stretchAreaArray[weightIndex], -1);
                    stretchTop = ValueUtils.getInt(stretchAreaArray[weightIndex + 1], -1);
                    stretchRight = ValueUtils.getInt(stretchAreaArray[weightIndex + 2], -1);
                    stretchBottom = ValueUtils.getInt(stretchAreaArray[weightIndex + 3], -1);
                }
            }

            // Scales the stretch insets from the image's reference density to the device, e.g. a
            // 480 dpi screen with a "2x" spec gives 480 / 320 = 1.5.
            float screenRatio =
                    context.getResources().getDisplayMetrics().densityDpi / (float) dpiDisplay;
            // The trace argument below checks this controller for null and passes null when there
            // is none.
            DynamicLayoutController layoutController = this.layoutController.getLayoutController();
            String imgUrl = node.getBackgroundImage();

            GlideDelegateDrawable.Builder glideBuilder = new GlideDelegateDrawable.Builder();
            ImageLoadStateHelper.mountImageLoadStateToDrawableBuilder(
                    this.layoutController.getLayoutController().getImageLoadState(),
                    glideBuilder, imgUrl);
            // The image is stretched to fill the view bounds (FIT_XY) within the computed stretch
            // insets.
            GlideDelegateDrawable.Builder drawableBuilder = glideBuilder
                    .imageStrech(stretchLeft
                            , stretchTop
                            , stretchRight
                            , stretchBottom
                            , screenRatio)
                    .imageCornerRadius(cornerRadii)
                    .borderWidth(borderWidth)
                    .borderColor(borderColor)
                    .imageLoader(this.layoutController.getImageLoader())
                    .imageUrl(imgUrl)
                    .scaleType(ImageView.ScaleType.FIT_XY)
                    .eventListenerAdder(layoutController)
                    .trace(
                            layoutController != null
                                    ? layoutController.getTrace()
                                    : null)
                    .lifecycleCallbackAdder(layoutController);
            GlideDelegateDrawable glideDelegateDrawable = drawableBuilder.build();
            glideDelegateDrawable.fakeMount();
            builder.background(DelegateDrawableReference.create().drawable(glideDelegateDrawable));
        }
    }

    /**
     * Returns -1 only when the key or value is empty. Otherwise it returns the bitwise OR of the
     * codes for every known space-separated keyword, or 0 when none match or the property has no
     * table. For example, align-self "flex-start center" gives 1 | 2 = 3.
     */
    public int getSupportedValue(
            String styleKey,
            String value) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(styleKey)) {
            // style-value可包含多个值, 比如direction可同时设定为: reverse nowarp row
            int yogaConstant = 0;
            HashMap<String, Object> values = SUPPORTED_VALUE.get(styleKey);
            if (values != null) {
                // Splits on single spaces, so doubled spaces produce empty tokens, which match
                // nothing and add nothing.
                for (String supportKey : value.split(" ")) {
                    Integer integer = (Integer) values.get(supportKey);
                    if (integer != null) {
                        yogaConstant |= integer;
                    }
                }
            }
            return yogaConstant;
        } else {
            return -1;
        }
    }

    /**
     * Returns the concrete Litho builder for this view kind; returning null makes createBuilder
     * fall back to an EmptyComponent.
     */
    public abstract T createBuilder(ComponentContext context);

    /**
     * Runs after base properties and background are applied, with the same builder returned by
     * createBuilder(context).
     */
    public abstract void applyProperties(ComponentContext context, T builder);

    /**
     * Does nothing by default; setBackground calls it when any corner radius is positive and again
     * when a stroke is drawn, with radii already resolved to pixels.
     */
    public void setBorder(
            T innerBuilder,
            ComponentContext context,
            int borderColor,
            int borderWidth,
            int radiusLT,
            int radiusRT,
            int radiusLB,
            int radiusRB) {}
}
