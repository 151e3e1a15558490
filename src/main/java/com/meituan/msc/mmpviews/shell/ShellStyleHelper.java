/*
 * Holds the CSS-like style state of one view (opacity, visibility, shadow, clip path, borders,
 * paddings and background layers) and applies it to that view. Most styles go through one
 * ShellBackgroundDrawable, which is created lazily and installed as the view's background or
 * beneath the background it already had. Background image, position and size setters only mark the
 * styles dirty, and applyBackground later rebuilds all image layers in one pass. Inset, clip and
 * content-size getters combine border widths kept here with paddings read from the drawable to
 * give rounded pixel rects. The canvas helpers work in pairs: applyClip or drawBeforeContent saves
 * the canvas, and restoreCanvas or drawAfterContent must restore it.
 */
package com.meituan.msc.mmpviews.shell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.modules.i18nmanager.I18nRtlSettings;
import com.meituan.msc.mmpviews.csstypes.BackgroundImageParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser;
import com.meituan.msc.mmpviews.csstypes.ValueArray;
import com.meituan.msc.mmpviews.shell.backdropfilter.BackdropBlurFilter;
import com.meituan.msc.mmpviews.shell.background.AnimatedBackgroundLayer;
import com.meituan.msc.mmpviews.shell.background.BackgroundImageDrawable;
import com.meituan.msc.mmpviews.shell.background.ShellBackgroundDrawable;
import com.meituan.msc.mmpviews.shell.background.ShellGradientBackground;
import com.meituan.msc.mmpviews.shell.clippath.ClipPathUtils;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.Vec3Table;

import java.util.List;

import org.json.JSONArray;

public class ShellStyleHelper {
    /**
     * These sentinels mean the original value has not been saved yet. The original* fields below
     * start at these same values, so setShadow can tell whether the view's own elevation and
     * shadow colors were already captured.
     */
    public static final int UNSET_INT = Integer.MIN_VALUE;
    public static final float UNSET_FLOAT = Float.MIN_VALUE;
    public String label;
    public int layoutDirection;
    public com.meituan.msc.mmpviews.csstypes.BackgroundImageParser backgroundImages;
    public com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser backgroundPositions;
    public com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser backgroundSizes;
    /**
     * The three background-image setters set this, and applyBackground clears it. While it is
     * false, applyBackground does nothing.
     */
    public boolean stylesDirty;
    public ReadableArray rawData;

    public Vec3Table paddings;
    public Vec3Table borderWidths;

    /**
     * This stays null until ensureBackgroundDrawable runs; from then on it is reused for every
     * drawable-backed style.
     */
    @Nullable
    public ShellBackgroundDrawable backgroundDrawable;
    /**
     * BlurEventListener creates this lazily, and its deferred BlurRunnable reuses it.
     */
    public BackdropBlurFilter backdropFilter;
    public float opacity = 1;
    public String visibility = "visible";
    public List<ClipPathUtils.PathSegment> clipPaths;
    public volatile int originalAmbientShadowColor = Integer.MIN_VALUE;
    public volatile int originalSpotShadowColor = Integer.MIN_VALUE;
    public volatile float originalElevation = Float.MIN_VALUE;
    public boolean clipPathEnabled = false;
    /**
     * BlurEventListener reads this through isPageRenderEnabled to decide whether blurring an
     * unsized view must wait for a later UI-thread task.
     */
    public boolean pageRenderEnabled = false;
    public boolean newBoxShadowEnabled = false;

    public ReadableMap shadowProps;

    public View view;

    /**
     * The feature flags are read from the runtime delegate only when the view's context is a
     * ReactContext. Otherwise all three stay false, so setClipPath is ignored and setShadow takes
     * the elevation path.
     */
    public ShellStyleHelper(View view) {
        this.view = view;
        if (getContext() instanceof ReactContext) {
            clipPathEnabled = ((ReactContext) getContext()).getRuntimeDelegate().enablePagePath();
            pageRenderEnabled = MSCRenderPageConfig.isPageRenderEnabled(((ReactContext) getContext()).getRuntimeDelegate().getPageId());
            newBoxShadowEnabled = ((ReactContext) getContext()).getRuntimeDelegate().enableNewBoxShadow();
        }
        // With eager creation, the view's background is replaced right away instead of on the
        // first style call that needs the drawable.
        if (MSCRenderConfig.shouldCreateBackgroundEagerly()) {
            ensureBackgroundDrawable();
        }
    }

    public Context getContext() {
        return view.getContext();
    }

    @Nullable
    public ShellBackgroundDrawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public final void setViewBackground(Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Each call whose map has a blur key registers one more BlurEventListener with the event
     * dispatcher. Nothing is drawn now; the blur happens when image-load events arrive. A null
     * map, a map without blur, or a non-React context adds nothing.
     */
    public void setBackdropBlur(ReadableMap backdrop) {
        if (backdrop != null && backdrop.hasKey("blur")) {
            float blur = (float) backdrop.getDouble("blur");
            if (getContext() instanceof ReactContext) {
                ((ReactContext) getContext()).getUIManagerModule().getEventDispatcher().addListener(new BlurEventListener(this, blur));
            }
        }
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
        applyAlpha();
    }

    /**
     * If visibility is not "visible", the stored opacity is used only while both rotations lie in
     * [-90, 90); otherwise alpha becomes 0. For example, rotationX 45 with rotationY 0 keeps the
     * opacity, while rotationX 120 hides the view.
     */
    public void applyAlpha() {
        if (visibility.equals("visible")) {
            view.setAlpha(opacity);
            return;
        }
        float rotateX = view.getRotationX();
        float rotateY = view.getRotationY();
        boolean visible = rotateX >= -90f && rotateX < 90f && rotateY >= -90 && rotateY < 90;
        if (visible) {
            view.setAlpha(opacity);
        } else {
            view.setAlpha(0f);
        }
    }

    public void setCornerRadius(float radius) {
        ensureBackgroundDrawable().setRadius(radius);
    }

    public void setCornerRadii(Vec3Table table) {
        ensureBackgroundDrawable().setRadii(table);
    }

    public void setBorderStyle(@Nullable String borderStyle) {
        ensureBackgroundDrawable().setBorderStyle(borderStyle);
    }

    /**
     * With new box shadows, the map is handed to the drawable. Otherwise only a y value written as
     * a "px" string makes a shadow: "4px" becomes 4 dp, converted to pixels, as the elevation. On
     * Android P and later, a numeric color also sets both outline shadow colors. Any other y
     * restores the values that were saved before the first change.
     */
    public void setShadow(ReadableMap shadow) {
        if (newBoxShadowEnabled) {
            shadowProps = shadow;
            ensureBackgroundDrawable().setBoxShadow(shadowProps);
        } else {
            Dynamic dynamic = shadow.hasKey("y") ? shadow.getDynamic("y") : null;
            if (dynamic != null && dynamic.getType() == ReadableType.String && dynamic.asString().endsWith("px")) {
                String dynamicStr = dynamic.asString();
                // This strips the two-character unit. A non-numeric prefix makes parseFloat throw
                // NumberFormatException.
                float y = Float.parseFloat(dynamicStr.substring(0, dynamicStr.length() - 2));
                float elevation = PixelUtil.toPixelFromDIP(y);
                final int sdkInt = Build.VERSION.SDK_INT;
                // The original is saved only once, so a later restore returns the view's own value
                // and not an earlier shadow's.
                if (originalElevation == UNSET_FLOAT) {
                    originalElevation = view.getElevation();
                }
                view.setElevation(elevation);
                if (sdkInt >= Build.VERSION_CODES.P) {
                    Dynamic dc = shadow.getDynamic("color");
                    if (dc != null && dc.getType() == ReadableType.Number) {
                        int shadowColor = dc.asInt();
                        if (originalAmbientShadowColor == UNSET_INT) {
                            originalAmbientShadowColor = view.getOutlineAmbientShadowColor();
                        }
                        if (originalSpotShadowColor == UNSET_INT) {
                            originalSpotShadowColor = view.getOutlineSpotShadowColor();
                        }
                        view.setOutlineAmbientShadowColor(shadowColor);
                        view.setOutlineSpotShadowColor(shadowColor);
                    }
                }
            } else {
                final int sdkInt = Build.VERSION.SDK_INT;
                if (originalElevation != UNSET_FLOAT) {
                    view.setElevation(originalElevation);
                }
                if (sdkInt >= Build.VERSION_CODES.P) {
                    if (originalAmbientShadowColor != UNSET_INT) {
                        view.setOutlineAmbientShadowColor(originalAmbientShadowColor);
                    }
                    if (originalSpotShadowColor != UNSET_INT) {
                        view.setOutlineSpotShadowColor(originalSpotShadowColor);
                    }
                }
            }
        }
    }

    /**
     * When clip paths are disabled, the call is dropped and no drawable is created. Otherwise the
     * parsed segments are kept here for the canvas helpers and also passed to the drawable.
     */
    public void setClipPath(ReadableMap clipData) {
        if (!clipPathEnabled) {
            return;
        }
        clipPaths = com.meituan.msc.mmpviews.shell.clippath.ClipPathUtils.parsePathSegments(clipData);
        ensureBackgroundDrawable().setClipPaths(clipPaths);
        view.invalidate();
    }

    /**
     * These read the helper's own paddings table, set by setPaddingAt or setPaddings, not the
     * drawable's paddings, and give 0 when it is unset. Indices 0 to 3 stand for left, top, right
     * and bottom.
     */
    public int getPaddingLeft() {
        return Math.round(paddings != null ? paddings.get(0) : 0f);
    }

    public int getPaddingTop() {
        return Math.round(paddings != null ? paddings.get(1) : 0f);
    }

    public int getPaddingRight() {
        return Math.round(paddings != null ? paddings.get(2) : 0f);
    }

    public int getPaddingBottom() {
        return Math.round(paddings != null ? paddings.get(3) : 0f);
    }

    /**
     * A radius of zero does not force the drawable into existence. It is passed on only when a
     * drawable already exists.
     */
    public void setBackgroundRadius(int radius) {
        if (radius != 0 || backgroundDrawable != null)
            ensureBackgroundDrawable().setBackgroundRadius(radius);
    }

    public void setBackgroundImages(com.meituan.msc.mmpviews.csstypes.BackgroundImageParser images) {
        stylesDirty = true;
        backgroundImages = images;
    }

    public void setBackgroundPositions(com.meituan.msc.mmpviews.csstypes
            .BackgroundRepeatParser backgroundPositions) {
        stylesDirty = true;
        this.backgroundPositions = backgroundPositions;
    }

    public void setBackgroundSizes(com.meituan.msc.mmpviews.csstypes
            .BackgroundSizeParser backgroundSizes) {
        stylesDirty = true;
        this.backgroundSizes = backgroundSizes;
    }

    /**
     * The drawable is created only once. Any background the view already had is kept in a
     * LayerDrawable with the shell drawable as its first layer, so the old background is drawn
     * over it. Layout direction is resolved from the RTL settings only at creation.
     */
    public final ShellBackgroundDrawable ensureBackgroundDrawable() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new ShellBackgroundDrawable(getContext());
            Drawable oldBackground = view.getBackground();
            // The view's background is cleared before the old drawable is set again, on its own or
            // wrapped with the new one.
            setViewBackground(null);
            if (oldBackground == null) {
                setViewBackground(backgroundDrawable);
            } else {
                setViewBackground(new LayerDrawable(new Drawable[]{backgroundDrawable, oldBackground}));
            }

            boolean isRTL = I18nRtlSettings.getInstance().shouldUseRTLLayout(getContext());
            layoutDirection = isRTL ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
            backgroundDrawable.setResolvedLayoutDirection(layoutDirection);
        }
        return backgroundDrawable;
    }

    public void updateLayoutDirection(int layoutDirection) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setResolvedLayoutDirection(this.layoutDirection);
        }
    }

    /**
     * URL images become animated layers that are prepared and started right away. Gradients also
     * receive the view id. Any other image type returns null, which leaves a null entry in
     * applyBackground's array.
     */
    public final BackgroundImageDrawable createBackgroundLayer(
            BackgroundImageParser.BackgroundImageItem image,
            com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser.BackgroundRepeat repeat,
            com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser.BackgroundSize size) {

        if (image instanceof BackgroundImageParser.UrlImage) {
            AnimatedBackgroundLayer layer = new AnimatedBackgroundLayer(
                    getContext(),
                    ((BackgroundImageParser.UrlImage) image).getUrl(),
                    repeat,
                    size
            );
            layer.prepare();
            layer.start();
            return layer;
        }
        if (image instanceof BackgroundImageParser.GradientImage) {
            return new ShellGradientBackground(
                    getContext(),
                    ((BackgroundImageParser.GradientImage) image),
                    repeat,
                    size, getViewIdValue()
            );
        }

        return null;
    }

    /**
     * Layers are rebuilt only when a background setter ran since the last call. Missing positions
     * or sizes fall back to the parsers' DEFAULT arrays. Entries are matched by index, so with
     * three images, entries 0, 1 and 2 are read from each array. With no images, the drawable's
     * image layers are cleared, and the drawable is created if it does not exist yet.
     */
    public void applyBackground() {
        if (!stylesDirty) {
            return;
        }
        stylesDirty = false;
        if (backgroundImages != null) {
            ValueArray repeats = backgroundPositions;
            if (repeats == null) {
                repeats = BackgroundRepeatParser.DEFAULT;
            }
            ValueArray sizes = backgroundSizes;
            if (sizes == null) {
                sizes = BackgroundSizeParser.DEFAULT;
            }
            BackgroundImageDrawable[] drawables = new BackgroundImageDrawable[backgroundImages.size()];
            for (int i = 0; i < backgroundImages.size(); i++) {
                drawables[i] = createBackgroundLayer(
                        backgroundImages.get(i),
                        (com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser.BackgroundRepeat) repeats.get(i),
                        (com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser.BackgroundSize) sizes.get(i));
            }
            ensureBackgroundDrawable().setBackgroundImages(drawables);
        } else {
            ensureBackgroundDrawable().setBackgroundImages((BackgroundImageDrawable[]) null);
        }
    }

    /**
     * This sets the width the drawable paints, but not the borderWidths table that the inset and
     * clip math reads.
     */
    public void setBorderEdge(float width, int edgeIdx) {
        ensureBackgroundDrawable().setBorderWidth(width, edgeIdx);
    }

    /**
     * The table is created on first use. Only the inset and clip getters here read it; the
     * drawable is left unchanged.
     */
    public void setBorderWidthAt(int edge, float width) {
        if (borderWidths == null) {
            borderWidths = new Vec3Table();
        }
        borderWidths.set(edge, width);
    }

    public void setPaddingAt(int edge, float width) {
        if (paddings == null) {
            paddings = new Vec3Table();
        }
        paddings.set(edge, width);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        applyAlpha();
    }

    public void setRawData(ReadableArray rawData) {
        this.rawData = rawData;
    }

    /**
     * The array is cast to MSCReadableArray, so any other ReadableArray implementation throws
     * ClassCastException.
     */
    public JSONArray getRawData() {
        return rawData == null ? null : ((MSCReadableArray) rawData).getRealData();
    }

    /**
     * 返回当前控件绑定的View
     *
     * @return view
     */
    public View getViewId() {
        return view;
    }

    /**
     * 返回当前控件绑定的viewId
     *
     * @return viewId
     */
    public int getViewIdValue() {
        return view.getId();
    }

    public float[] getCornerRadii() {
        final float[] radii = ensureBackgroundDrawable().getCornerRadii();
        if (radii == null) {
            return null;
        } else {
            return radii;
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setCornerSize(int location, float radiusX, float radiusY) {
        ensureBackgroundDrawable().setCornerSize(location, radiusX, radiusY);
    }

    public int getBorderColor() {
        return ensureBackgroundDrawable().getBorderColor();
    }

    public void setBorderColorOf(@Nullable String side, int color) {
        ensureBackgroundDrawable().setBorderColor(side, color);
    }

    public void setBorderWidths(Vec3Table borderWidths) {
        this.borderWidths = borderWidths;
    }

    public void setBorderRadiusAt(int location, float radius) {
        ensureBackgroundDrawable().setBorderRadius(location, radius);
    }

    public void setPaddings(Vec3Table paddings) {
        this.paddings = paddings;
    }

    /**
     * These static accessors let BlurEventListener and BlurRunnable reach the helper's filter,
     * flag and background. getBackgroundHelper creates the drawable if it is missing.
     */
    public static BackdropBlurFilter getBackdropFilter(ShellStyleHelper helper) {
        return helper.backdropFilter;
    }

    public static BackdropBlurFilter setBackdropFilter(ShellStyleHelper helper, BackdropBlurFilter filter) {
        helper.backdropFilter = filter;
        return filter;
    }

    public static boolean isPageRenderEnabled(ShellStyleHelper helper) {
        return helper.pageRenderEnabled;
    }

    public static ShellBackgroundDrawable getBackgroundHelper(ShellStyleHelper helper) {
        return helper.ensureBackgroundDrawable();
    }

    /**
     * The inset for one edge is the drawable's padding plus the helper's border width, rounded
     * once. Padding 3.4 and border 1.3 give 5, while rounding each value first would give 4.
     * Calling this creates the drawable if needed.
     */
    public int getEdgeInset(int idx) {
        Vec3Table edges = ensureBackgroundDrawable().getPaddings();
        float border = borderWidths != null ? borderWidths.get(idx) : 0f;
        float padding = edges != null ? edges.get(idx) : 0;
        return Math.round(padding + border);
    }

    /**
     * The view's drawing rect already includes its scroll offset. It is shrunk on each side by
     * border plus padding.
     */
    public void computeBorderedRect(Rect rect, View view) {
        view.getDrawingRect(rect);
        rect.left += getLeftInset();
        rect.top += getTopInset();
        rect.right -= getRightInset();
        rect.bottom -= getBottomInset();
    }

    /**
     * The rect a scroll view's content is cut to: its drawing rect (so it follows the scroll) inside
     * the borders; the padding is scrolled over (a guess by the callers: the shell clips to it and
     * its content views are scrolled or translated within).
     */
    public void computeClipRect(Rect rect, View view) {
        // Only border widths are taken off here, so the padding stays inside the clip.
        view.getDrawingRect(rect);
        rect.left += getBorderWidth(0);
        rect.top += getBorderWidth(1);
        rect.right -= getBorderWidth(2);
        rect.bottom -= getBorderWidth(3);
    }

    /**
     * The box the view's own drawing is cut to, inside its borders (see computeClipRect), in the
     * view's coordinates: its left and top edges, width and height (0 for an unmeasured view).
     */
    public int getClipLeft() {
        return getBorderWidth(0);
    }

    public int getClipTop() {
        return getBorderWidth(1);
    }

    /**
     * Clamped at 0: a width of 10 with left and right borders of 6 gives 0 rather than -2.
     */
    public int getClipWidth() {
        return Math.max(0, view.getWidth() - getBorderWidth(0) - getBorderWidth(2));
    }

    public int getClipHeight() {
        return Math.max(0, view.getHeight() - getBorderWidth(1) - getBorderWidth(3));
    }

    public void computePaddedRect(Rect rect, View view) {
        view.getDrawingRect(rect);
        rect.left += getPaddingLeftPx();
        rect.top += getPaddingTopPx();
        rect.right -= getPaddingRightPx();
        rect.bottom -= getPaddingBottomPx();
    }

    public int getBorderWidth(int idx) {
        return Math.round(borderWidths != null ? borderWidths.get(idx) : 0);
    }

    /**
     * Unlike getClipWidth, this is not clamped: insets larger than a positive width give a
     * negative result.
     */
    public int getContentWidth() {
        int width = view.getWidth();
        if (width <= 0) {
            return 0;
        } else {
            return width - getLeftInset() - getRightInset();
        }
    }

    public int getContentHeight() {
        int height = view.getHeight();
        if (height <= 0) {
            return 0;
        } else {
            return height - getTopInset() - getBottomInset();
        }
    }

    /**
     * These read the widths the drawable paints, set through setBorderEdge, not the borderWidths
     * table used by the insets.
     */
    public int getBorderTopWidth() {
        return ensureBackgroundDrawable().getBorderWidth(1);
    }

    public int getBorderRightWidth() {
        return ensureBackgroundDrawable().getBorderWidth(2);
    }

    public int getBorderBottomWidth() {
        return ensureBackgroundDrawable().getBorderWidth(3);
    }

    public int getBorderLeftWidth() {
        return ensureBackgroundDrawable().getBorderWidth(0);
    }

    public int getTopInset() {
        return getEdgeInset(1);
    }

    public int getRightInset() {
        return getEdgeInset(2);
    }

    public int getBottomInset() {
        return getEdgeInset(3);
    }

    public int getLeftInset() {
        return getEdgeInset(0);
    }

    public float getTopLeftRadius() {
        return ensureBackgroundDrawable().getBorderRadius(0, ShellBackgroundDrawable.Corner.TOP_LEFT);
    }

    public float getTopRightRadius() {
        return ensureBackgroundDrawable().getBorderRadius(0, ShellBackgroundDrawable.Corner.TOP_RIGHT);
    }

    public float getBottomLeftRadius() {
        return ensureBackgroundDrawable().getBorderRadius(0, ShellBackgroundDrawable.Corner.BOTTOM_LEFT);
    }

    public float getBottomRightRadius() {
        return ensureBackgroundDrawable().getBorderRadius(0, ShellBackgroundDrawable.Corner.BOTTOM_RIGHT);
    }

    /**
     * The steps run in this order: save, clip to the clip path, move the origin to the content
     * box's top-left, clip to the content size, then scale. The scale makes a drawing of full view
     * size fit the content box. For example, width 100 with left and right insets of 10 gives
     * scaleX 80/100 = 0.8. restoreCanvas must follow.
     */
    public void applyClip(Canvas canvas) {
        canvas.save();
        com.meituan.msc.mmpviews.shell.clippath.ClipPathUtils.clipCanvas(getContext(), canvas, clipPaths);
        canvas.translate(getLeftInset(), getTopInset());
        Rect drawingRect = new Rect();
        view.getDrawingRect(drawingRect);
        // After the translate, the rect keeps its scroll-based left and top, and its right and
        // bottom are pulled in by both insets on that axis.
        int dw = drawingRect.right - (getRightInset() + getLeftInset());
        int dh = drawingRect.bottom - (getBottomInset() + getTopInset());
        drawingRect.right = dw;
        drawingRect.bottom = dh;
        canvas.clipRect(drawingRect);
        // A zero-size view keeps a scale of 1, so no division by zero happens.
        float scaleX = view.getWidth() > 0 ? (float) getContentWidth() / view.getWidth() : 1;
        float scaleY = view.getHeight() > 0 ? (float) getContentHeight() / view.getHeight() : 1;
        canvas.scale(scaleX, scaleY);
    }

    public void restoreCanvas(Canvas canvas) {
        canvas.restore();
    }

    /**
     * Paired with drawAfterContent around a view's own drawing: the canvas is saved and cut to the
     * element's clip-path (none: left whole), without applyClip's move into the content box.
     */
    public void drawBeforeContent(Canvas canvas) {
        // The canvas is saved before the clip so that drawAfterContent's restore removes the clip
        // again.
        canvas.save();
        com.meituan.msc.mmpviews.shell.clippath.ClipPathUtils.clipCanvas(getContext(), canvas, clipPaths);
    }

    public void drawAfterContent(Canvas canvas) {
        canvas.restore();
    }

    /**
     * This reads paddings from the drawable and creates it if needed. The getPadding*Px getters
     * and computePaddedRect use this source, while getPaddingLeft and the others and
     * fillPaddingRect use the helper's own table.
     */
    public float getPaddingValue(int edge) {
        Vec3Table paddings = ensureBackgroundDrawable().getPaddings();
        return paddings != null ? paddings.get(edge) : 0f;
    }

    public int getPaddingLeftPx() {
        return Math.round(getPaddingValue(0));
    }

    public int getPaddingTopPx() {
        return Math.round(getPaddingValue(1));
    }

    public int getPaddingRightPx() {
        return Math.round(getPaddingValue(2));
    }

    public int getPaddingBottomPx() {
        return Math.round(getPaddingValue(3));
    }

    /**
     * With a shell drawable present, the new background is layered above it. A null argument
     * leaves the view without any background, even when a shell drawable exists.
     */
    public void setBackgroundDrawable(@Nullable Drawable background) {
        setViewBackground(null);
        if (this.backgroundDrawable != null && background != null) {
            LayerDrawable drawable = new LayerDrawable(new Drawable[]{backgroundDrawable, background});
            setViewBackground(drawable);
        } else if (background != null) {
            setViewBackground(background);
        }
    }

    public void getPaddedDrawingRect(Rect rect) {
        computePaddedRect(rect, view);
    }

    /**
     * The four paddings are written as rounded edge amounts, not coordinates: left holds the left
     * padding and right holds the right padding. All four are zero when no paddings are set.
     */
    public void fillPaddingRect(Rect rectf) {
        Vec3Table padding = paddings;
        if (padding == null) {
            rectf.left = 0;
            rectf.right = 0;
            rectf.top = 0;
            rectf.bottom = 0;
        } else {
            rectf.left = Math.round(padding.get(0));
            rectf.right = Math.round(paddings.get(2));
            rectf.top = Math.round(paddings.get(1));
            rectf.bottom = Math.round(paddings.get(3));
        }
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }
}
