package com.meituan.msc.mmpviews.shell.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.clippath.ClipPathUtils;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.Vec3Table;

import java.util.List;

/**
 * A shell view's background: its box shadow, then, clipped to its rounded box (and its clip path),
 * the backdrop layers and the background images, then its border. Corners by location are
 * {@link Corner}'s order; edges 0 left, 1 top, 2 right, 3 bottom, as the helper's tables.
 * Guesses: {@code setBackgroundRadius} rounds all corners as {@code setRadius}; the shadow map's keys
 * are "x", "y", "blur" and "color" (lengths as numbers or "Npx"); a border style is drawn solid
 * except "dashed"/"dotted", and a side's colour by the side's name ("left", ...) or all with none;
 * getBorderRadius's first argument is the value for an unset corner.
 */
public class ShellBackgroundDrawable extends Drawable {

    public enum Corner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT
    }

    private static final String[] SIDES = {"left", "top", "right", "bottom"};

    private final Context context;
    // x and y radius per corner, in Corner order: Path.addRoundRect's layout.
    private final float[] cornerRadii = new float[8];
    private boolean radiiSet;
    private final Vec3Table borderWidths = new Vec3Table();
    private final int[] borderColors = {Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};
    private final Vec3Table paddings = new Vec3Table();
    private String borderStyle;
    private ReadableMap boxShadow;
    private List<ClipPathUtils.PathSegment> clipPaths;
    private BackgroundImageDrawable[] backgroundImages;
    private Drawable[] backdropLayers;
    private int layoutDirection;
    private int alpha = 255;
    private ColorFilter colorFilter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ShellBackgroundDrawable(Context context) {
        this.context = context;
    }

    public void setRadius(float radius) {
        for (int i = 0; i < 8; i++) {
            cornerRadii[i] = radius;
        }
        radiiSet = true;
        invalidateSelf();
    }

    /**
     * One radius a corner, indexed in Corner order.
     */
    public void setRadii(Vec3Table table) {
        for (int i = 0; i < 4; i++) {
            cornerRadii[i * 2] = cornerRadii[i * 2 + 1] = table.get(i);
        }
        radiiSet = true;
        invalidateSelf();
    }

    public void setBackgroundRadius(int radius) {
        setRadius(radius);
    }

    public void setCornerSize(int location, float radiusX, float radiusY) {
        cornerRadii[location * 2] = radiusX;
        cornerRadii[location * 2 + 1] = radiusY;
        radiiSet = true;
        invalidateSelf();
    }

    public void setBorderRadius(int location, float radius) {
        setCornerSize(location, radius, radius);
    }

    public float getBorderRadius(float unset, Corner corner) {
        return radiiSet ? cornerRadii[corner.ordinal() * 2] : unset;
    }

    @Nullable
    public float[] getCornerRadii() {
        return radiiSet ? cornerRadii : null;
    }

    public void setBorderStyle(@Nullable String borderStyle) {
        this.borderStyle = borderStyle;
        invalidateSelf();
    }

    public void setBorderWidth(float width, int edge) {
        borderWidths.set(edge, width);
        invalidateSelf();
    }

    /**
     * Rounded to whole pixels.
     */
    public int getBorderWidth(int edge) {
        return Math.round(borderWidths.get(edge));
    }

    public void setBorderColor(@Nullable String side, int color) {
        for (int i = 0; i < 4; i++) {
            if (side == null || side.equals(SIDES[i])) {
                borderColors[i] = color;
            }
        }
        invalidateSelf();
    }

    /**
     * The top border's colour.
     */
    public int getBorderColor() {
        return borderColors[1];
    }

    public Vec3Table getPaddings() {
        return paddings;
    }

    public void setBoxShadow(@Nullable ReadableMap boxShadow) {
        this.boxShadow = boxShadow;
        invalidateSelf();
    }

    public void setClipPaths(@Nullable List<ClipPathUtils.PathSegment> clipPaths) {
        this.clipPaths = clipPaths;
        invalidateSelf();
    }

    public void setResolvedLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public void setBackgroundImages(@Nullable BackgroundImageDrawable[] images) {
        backgroundImages = images;
        if (images != null) {
            for (BackgroundImageDrawable image : images) {
                if (image != null) {
                    image.setCallback(getCallback());
                }
            }
        }
        invalidateSelf();
    }

    public void setBackdropLayers(@Nullable Drawable[] layers) {
        backdropLayers = layers;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        RectF box = new RectF(bounds);
        path.reset();
        path.addRoundRect(box, cornerRadii, Path.Direction.CW);
        drawShadow(canvas);
        canvas.save();
        canvas.clipPath(path);
        if (clipPaths != null) {
            ClipPathUtils.clipCanvas(context, canvas, clipPaths);
        }
        drawLayers(canvas, backdropLayers, bounds);
        drawLayers(canvas, backgroundImages, bounds);
        canvas.restore();
        drawBorders(canvas, box);
    }

    private void drawLayers(Canvas canvas, Drawable[] layers, Rect bounds) {
        if (layers == null) {
            return;
        }
        for (Drawable layer : layers) {
            if (layer != null) {
                layer.setBounds(bounds);
                layer.draw(canvas);
            }
        }
    }

    private void drawShadow(Canvas canvas) {
        if (boxShadow == null || !boxShadow.hasKey("color")) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColorFilter(colorFilter);
        paint.setStyle(Paint.Style.FILL);
        int color = boxShadow.getInt("color");
        paint.setColor(color);
        float blur = length("blur");
        paint.setShadowLayer(Math.max(blur, 0.1f), length("x"), length("y"), color);
        canvas.save();
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private float length(String key) {
        if (!boxShadow.hasKey(key)) {
            return 0f;
        }
        Dynamic value = boxShadow.getDynamic(key);
        if (value.getType() == ReadableType.String) {
            String text = value.asString();
            return PixelUtil.toPixelFromDIP(Float.parseFloat(text.endsWith("px") ? text.substring(0, text.length() - 2) : text));
        }
        return value.getType() == ReadableType.Number ? (float) value.asDouble() : 0f;
    }

    private void drawBorders(Canvas canvas, RectF box) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColorFilter(colorFilter);
        paint.setStyle(Paint.Style.STROKE);
        if ("dashed".equals(borderStyle) || "dotted".equals(borderStyle)) {
            float w = Math.max(borderWidths.get(1), 1f);
            float dash = "dashed".equals(borderStyle) ? w * 3 : w;
            paint.setPathEffect(new android.graphics.DashPathEffect(new float[]{dash, dash}, 0));
        }
        float left = borderWidths.get(0), top = borderWidths.get(1), right = borderWidths.get(2), bottom = borderWidths.get(3);
        boolean uniform = left == top && top == right && right == bottom
                && borderColors[0] == borderColors[1] && borderColors[1] == borderColors[2] && borderColors[2] == borderColors[3];
        if (uniform) {
            if (top <= 0) {
                return;
            }
            // The stroke lies inside the box: the path is inset by half the width.
            RectF inner = new RectF(box.left + top / 2, box.top + top / 2, box.right - top / 2, box.bottom - top / 2);
            float[] radii = new float[8];
            for (int i = 0; i < 8; i++) {
                radii[i] = Math.max(cornerRadii[i] - top / 2, 0);
            }
            Path border = new Path();
            border.addRoundRect(inner, radii, Path.Direction.CW);
            paint.setStrokeWidth(top);
            paint.setColor(applyAlpha(borderColors[1]));
            canvas.drawPath(border, paint);
            return;
        }
        drawSide(canvas, left, borderColors[0], box.left + left / 2, box.top, box.left + left / 2, box.bottom);
        drawSide(canvas, top, borderColors[1], box.left, box.top + top / 2, box.right, box.top + top / 2);
        drawSide(canvas, right, borderColors[2], box.right - right / 2, box.top, box.right - right / 2, box.bottom);
        drawSide(canvas, bottom, borderColors[3], box.left, box.bottom - bottom / 2, box.right, box.bottom - bottom / 2);
    }

    private void drawSide(Canvas canvas, float width, int color, float x0, float y0, float x1, float y1) {
        if (width <= 0) {
            return;
        }
        paint.setStrokeWidth(width);
        paint.setColor(applyAlpha(color));
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    private int applyAlpha(int color) {
        return Color.argb(Color.alpha(color) * alpha / 255, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
