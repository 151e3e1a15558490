/*
 * Turns an ImageViewNode into a Litho ForwardingImage whose drawable is a GlideDelegateDrawable.
 * createBuilder gives the component an image accessibility role, and setBorder applies corner
 * radii plus an optional border. applyProperties gathers loop count, placeholder and error
 * drawables, URL, loader, scale type, blur, callbacks, tint and size into a
 * GlideDelegateDrawable.Builder and builds it. The URL and the two drawables are kept in fields
 * that clear resets before release returns the instance to BuilderPools.
 */
package com.sankuai.litho.builder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.litho.Border;
import com.facebook.litho.ComponentContext;
import com.facebook.yoga.YogaEdge;
import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.controller.DrawableProvider;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.utils.ValueUtils;
import com.meituan.android.dynamiclayout.viewnode.BlurViewNode;
import com.meituan.android.dynamiclayout.viewnode.ImageViewNode;
import com.sankuai.litho.component.ForwardingImage;
import com.sankuai.litho.drawable.GlideDelegateDrawable;
import com.sankuai.litho.drawable.ImageLoadStateHelper;
import com.sankuai.litho.utils.AccessibilityUtils;

@Deprecated
public class GlideImageBuilder extends DynamicBuilder<ForwardingImage.Builder> {

    public static final String TAG = "GlideImageBuilder";

    public String imgUrl;
    public Drawable defaultDrawable;
    public Drawable defaultErrorDrawable;

    @Override
    public ForwardingImage.Builder createBuilder(final ComponentContext context) {
        ForwardingImage.Builder forwardingImageBuilder = ForwardingImage.create(context);
        AccessibilityUtils.setAccessibilityRole(forwardingImageBuilder, "android.widget.ImageView");
        return forwardingImageBuilder;
    }

    @Override
    public void setBorder(ForwardingImage.Builder builder, ComponentContext context, int borderColor, int borderWidthPx, int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight) {
        // Eight values hold an x,y radius pair per corner, in the order top-left, top-right,
        // bottom-right, bottom-left.
        float[] borderRadii = new float[8];
        borderRadii[0] = borderRadii[1] = radiusTopLeft;
        borderRadii[2] = borderRadii[3] = radiusTopRight;
        borderRadii[4] = borderRadii[5] = radiusBottomRight;
        borderRadii[6] = borderRadii[7] = radiusBottomLeft;

        builder.borderRadii(borderRadii);

        // A border is drawn only with a positive width and a non-transparent color. Its radius
        // comes from the top-left corner alone; for example radius 10 with width 4 gives 10 - 2 -
        // 1 = 7.
        if (borderWidthPx > 0 && borderColor != Color.TRANSPARENT) {
            Border border = Border.create(context)
                    .widthPx(YogaEdge.ALL, borderWidthPx)
                    .color(YogaEdge.ALL, borderColor)
                    //圆角减去半个边框宽度，再减 1px
                    .radiusPx(radiusTopLeft - borderWidthPx / 2 - 1)
                    .build();
            builder.border(border);
        }
    }

    @Override
    public void applyProperties(final ComponentContext context, final ForwardingImage.Builder builder) {
        // Nodes that are not ImageViewNodes leave the builder untouched.
        if (node == null || !(node instanceof ImageViewNode)) {
            return;
        }
        GlideDelegateDrawable.Builder glideBuilder = new GlideDelegateDrawable.Builder();
        ImageViewNode imageViewNode = (ImageViewNode) this.node;
        // The inner controller is used below without a null check, so it must be present when this
        // runs.
        LayoutController layoutController = this.layoutController.getLayoutController();
        int loopCount = imageViewNode.getLoopCount();
        //不大于 0 时无限循环
        if (loopCount <= 0) {
            // Any count of zero or below, for example 0 or -5, becomes -1.
            loopCount = -1;
        }
        glideBuilder.loopCount(loopCount);
        // Placeholder and error drawables come only from the controller's DrawableProvider; an
        // empty URL or a null result leaves the Glide builder's default in place.
        if(layoutController.getDrawableProvider() != null) {
            DrawableProvider drawableProvider = layoutController.getDrawableProvider();
            String defaultUrl = imageViewNode.getDefaultImageUrl();
            if (!TextUtils.isEmpty(defaultUrl)) {
                defaultDrawable = drawableProvider.getDrawable(defaultUrl);
                if (defaultDrawable != null) {
                    glideBuilder.defaultDrawable(defaultDrawable);
                }
            }
            String errUrl = imageViewNode.getErrorImageUrl();
            if (!TextUtils.isEmpty(errUrl)) {
                defaultErrorDrawable = drawableProvider.getDrawable(errUrl);
                if (defaultErrorDrawable != null) {
                    glideBuilder.defaultErrorDrawable(defaultErrorDrawable);
                }
            }
        }

        // Without an image config no URL is passed, and imgUrl keeps its prior value, which is
        // null after clear.
        if (layoutController.getImageConfig() != null) {
            imgUrl = imageViewNode.getImageUrl();
            ImageLoadStateHelper.mountImageLoadStateToDrawableBuilder(layoutController.getImageLoadStateHolder(), glideBuilder, imgUrl);
            glideBuilder.imageUrl(imgUrl);
        }
        glideBuilder.imageLoader(this.layoutController.getImageLoader());

        String scaleTypeName = imageViewNode.getScaleType();
        if (!TextUtils.isEmpty(scaleTypeName)) {
            ImageView.ScaleType scaleType = null;
            // "fit-xy-aspect" and "fit-xy" both map to FIT_XY; an unknown name leaves scaleType
            // null, so no scale type is set.
            switch (scaleTypeName) {
                case "fit-xy-aspect":
                case "fit-xy":
                    scaleType = ImageView.ScaleType.FIT_XY;
                    break;
                case "fit-start":
                    scaleType = ImageView.ScaleType.FIT_START;
                    break;
                case "fit-center":
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                    break;
                case "fit-end":
                    scaleType = ImageView.ScaleType.FIT_END;
                    break;
                case "center":
                    scaleType = ImageView.ScaleType.CENTER;
                    break;
                case "center-crop":
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
                case "center-inside":
                    scaleType = ImageView.ScaleType.CENTER_INSIDE;
                    break;

            }
            if (scaleType != null) {
                glideBuilder.scaleType(scaleType);
            }
        }

        // Blur is applied only when the node is a BlurViewNode.
        if (this.node instanceof BlurViewNode) {
            BlurViewNode test = (BlurViewNode) this.node;
            //传入百分比滤镜数据
            glideBuilder.blurPercent(test.getBlurPercent());
        }
        glideBuilder.lifecycleCallbackAdder(layoutController);
        glideBuilder.eventListenerAdder(layoutController);
        glideBuilder.trace(layoutController != null ? layoutController.getTraceReporter() : null);
        glideBuilder.tintColor(imageViewNode.getTintColor());

        String width = this.node.getStyle("width");
        String height = this.node.getStyle("height");
        // A width or height style that is missing or unparseable yields 0.
        int widthValue = ValueUtils.parseDimension(context, width, 0);
        int heightValue = ValueUtils.parseDimension(context, height, 0);
        glideBuilder.width(widthValue);
        glideBuilder.height(heightValue);
        if (DebugConfig.isDebug()) {
            LogUtils.log(TAG, "applyProperties imgUrl=%s,width=%s,height=%s,scaleType=%s",
                    new Object[]{imgUrl, width, height, scaleTypeName});
        }

        // The drawable is built only after every setting above has been applied to the Glide
        // builder.
        builder.drawable(glideBuilder.build());
    }

    @Override
    public void clear() {
        // Resetting these fields stops a pooled instance from carrying the previous node's URL or
        // drawables into its next use.
        imgUrl = null;
        defaultDrawable = null;
        defaultErrorDrawable = null;
        super.clear();
    }

    @Override
    public void release() {
        // After this call the instance belongs to the pool and must not be used again.
        BuilderPools.releaseGlideImageBuilder(this);
    }
}
