/*
 * Turns a VNode's image attributes into a GlideDelegateDrawable and hands it to a ForwardingImage
 * builder. applyProperties takes services from the PageContext for placeholder drawables, image
 * loading, load state, events, lifecycle and tracing. It reads node attributes for loop count,
 * placeholders, scale type, blur, size and tint. Wherever a service is absent, the matching
 * setting is skipped or passed as null. setBorder expands four corner radii into the eight-value
 * radii array and adds a stroked border only when both width and color are nonzero.
 */
package com.sankuai.litho.compat.component;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.litho.Border;
import com.facebook.litho.ComponentContext;
import com.facebook.yoga.YogaEdge;
import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.controller.image.ImageLoadState;
import com.meituan.android.dynamiclayout.trace.model.TraceLog;
import com.meituan.android.dynamiclayout.utils.AttributeUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.service.DrawableProvider;
import com.meituan.android.dynamiclayout.vdom.service.EventListenerProvider;
import com.meituan.android.dynamiclayout.vdom.service.ImageLoader;
import com.meituan.android.dynamiclayout.vdom.service.LifecycleProvider;
import com.meituan.android.dynamiclayout.vdom.service.TraceProvider;
import com.sankuai.litho.component.ForwardingImage;
import com.sankuai.litho.drawable.GlideDelegateDrawable;
import com.sankuai.litho.drawable.ImageLoadStateHelper;
import com.sankuai.litho.utils.AccessibilityUtils;

@Keep
public class ImageComponent extends BaseComponent<ForwardingImage.Builder> {
    public static final String TAG = "ImageComponent";

    /**
     * Bounds for clamping blur-percent, applied only when the attribute is present.
     */
    public static final int MIN_BLUR_PERCENT = 1;
    public static final int MAX_BLUR_PERCENT = 100;

    public ImageComponent() {
    }

    @Override
    public ForwardingImage.Builder createBuilder(ComponentContext c, VNode node) {
        ForwardingImage.Builder builder = ForwardingImage.create(c);
        AccessibilityUtils.setAccessibilityRole(builder, "android.widget.ImageView");
        return builder;
    }

    @Override
    public void applyProperties(ComponentContext c, ForwardingImage.Builder builder, VNode node, PageContext pageContext) {
        GlideDelegateDrawable.Builder drawableBuilder = new GlideDelegateDrawable.Builder();

        // A missing, zero or negative loop-count becomes -1, while a positive count such as 3 is
        // passed through unchanged.
        int loopCount = AttributeUtils.get(node.getAttribute("loop-count"), 0);
        drawableBuilder.loopCount(loopCount <= 0 ? -1 : loopCount);

        // Placeholder and error drawables are looked up only when a DrawableProvider exists; empty
        // attribute names and lookups that return null are skipped, leaving those drawables unset.
        DrawableProvider drawableProvider = pageContext.getService(DrawableProvider.class);
        if (null != drawableProvider) {
            String defaultSrc = node.getAttribute("default-src");
            if (!TextUtils.isEmpty(defaultSrc)) {
                Drawable defaultDrawable = drawableProvider.getDrawable(defaultSrc);
                if (defaultDrawable != null) {
                    drawableBuilder.defaultDrawable(defaultDrawable);
                }
            }
            String defaultErrorSrc = node.getAttribute("default-error-src");
            if (!TextUtils.isEmpty(defaultErrorSrc)) {
                Drawable errorDrawable = drawableProvider.getDrawable(defaultErrorSrc);
                if (errorDrawable != null) {
                    drawableBuilder.defaultErrorDrawable(errorDrawable);
                }
            }
        }

        String url = null;
        // Without an ImageLoader service, url stays null, no load state is mounted and no image
        // URL is set.
        if (null != pageContext.getService(ImageLoader.class)) {
            url = node.getAttribute("src");
            ImageLoadState imageLoadState = (ImageLoadState) pageContext.getService(ImageLoadState.class);
            ImageLoadStateHelper.mountImageLoadStateToDrawableBuilder(
                    imageLoadState,
                    drawableBuilder,
                    url);
            drawableBuilder.imageUrl(url);
        }

        // Set even when no ImageLoader service exists, in which case the drawable builder receives
        // null.
        drawableBuilder.imageLoader((ImageLoader) pageContext.getService(ImageLoader.class));

        String scaleType = node.getAttribute("scale-type");
        if (!TextUtils.isEmpty(scaleType)) {
            ImageView.ScaleType type = null;
            // fit-xy-aspect maps to the same FIT_XY as fit-xy; any unlisted string leaves type
            // null, so no scale type is set.
            switch (scaleType) {
                case "fit-xy":
                case "fit-xy-aspect":
                    type = ImageView.ScaleType.FIT_XY;
                    break;
                case "fit-start":
                    type = ImageView.ScaleType.FIT_START;
                    break;
                case "fit-center":
                    type = ImageView.ScaleType.FIT_CENTER;
                    break;
                case "fit-end":
                    type = ImageView.ScaleType.FIT_END;
                    break;
                case "center":
                    type = ImageView.ScaleType.CENTER;
                    break;
                case "center-crop":
                    type = ImageView.ScaleType.CENTER_CROP;
                    break;
                case "center-inside":
                    type = ImageView.ScaleType.CENTER_INSIDE;
                    break;
            }
            if (null != type) {
                drawableBuilder.scaleType(type);
            }
        }

        String blurPercent = node.getAttribute("blur-percent");
        if (!TextUtils.isEmpty(blurPercent)) {
            // Clamped into 1 to 100, so "0" or text that does not parse becomes 1, "150" becomes
            // 100 and 40 stays 40.
            int value = AttributeUtils.get(blurPercent, 0);
            if (value < MIN_BLUR_PERCENT) {
                value = MIN_BLUR_PERCENT;
            } else if (value > MAX_BLUR_PERCENT) {
                value = MAX_BLUR_PERCENT;
            }
            drawableBuilder.blurPercent(value);
        }

        String width = node.getAttribute("width");
        String height = node.getAttribute("height");
        // Width and height are converted to pixels through the context, and a missing attribute
        // gives 0.
        int widthPx = AttributeUtils.get(c, width, 0);
        int heightPx = AttributeUtils.get(c, height, 0);
        drawableBuilder.width(widthPx);
        drawableBuilder.height(heightPx);

        drawableBuilder.eventListenerAdder(pageContext.getService(EventListenerProvider.class));
        drawableBuilder.lifecycleCallbackAdder(pageContext.getService(LifecycleProvider.class));
        TraceLog trace = null;
        // Trace stays null when no TraceProvider is registered.
        if(null != pageContext.getService(TraceProvider.class)) {
            trace = pageContext.getService(TraceProvider.class).getTrace();
        }
        drawableBuilder.trace(trace);

        // A missing tint-color yields 0, which is passed to the builder unchanged.
        int tintColor = AttributeUtils.getColor(node.getAttribute("tint-color"), 0);
        drawableBuilder.tintColor(tintColor);

        GlideDelegateDrawable drawable = drawableBuilder.build();

        // Logs the resolved url and the raw width and height strings in debug builds only.
        if (DebugConfig.isDebug()) {
            LogUtils.log(TAG, "applyProperties url=%s,width=%s,height=%s", url, width, height);
        }

        builder.drawable(drawable);
    }

    @Override
    public void setBorder(ComponentContext c, ForwardingImage.Builder builder, final int borderColor,
                             int borderWidth, int radiusTL, int radiusTR,
                             int radiusBL, int radiusBR) {
        // Each corner fills two slots with the same value, in the order top-left, top-right,
        // bottom-right, bottom-left; for example, a top-left radius of 8 sets radii[0] and
        // radii[1] to 8.
        float[] radii = new float[8];
        radii[0] = radiusTL;
        radii[1] = radii[0];

        radii[2] = radiusTR;
        radii[3] = radii[2];

        radii[4] = radiusBR;
        radii[5] = radii[4];

        radii[6] = radiusBL;
        radii[7] = radii[6];
        builder.borderRadii(radii);

        // The border corner radius comes from the top-left radius alone minus half the width,
        // using integer division, minus 1. A radius of 10 with width 4 gives 7, and with width 3
        // gives 8.
        if (borderWidth > 0 && borderColor != 0) {
            builder.border(Border.create(c).widthPx(YogaEdge.ALL, borderWidth).
                    color(YogaEdge.ALL, borderColor).
                    radiusPx(radiusTL - borderWidth / 2 - 1).
                    build());
        }
    }
}
