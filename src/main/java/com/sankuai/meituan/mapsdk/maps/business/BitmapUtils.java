/*
 * Builds Android bitmaps for map drawing: power-of-two square textures holding a vertical colored
 * band, optional side borders and an optional centered arrow image, plus simple filled circle and
 * rectangle bitmaps. The three create*Bitmap wrappers only choose the alpha and the shrink flag
 * and then delegate to createBitmap, which does all the sizing and drawing. No state is shared
 * between calls; each call allocates and returns a new ARGB_8888 bitmap.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

public class BitmapUtils {
    public static final String TAG = "a";

    /**
     * 创建一个带有opacity透明度的纹理位图
     * 返回长宽均为变量squareLength的位图，以及squareLength与lineWidth中的较大值
     */
    public static Pair<Bitmap, Float> createAlphaBitmap(int lineWidth,
                                                        int textureSpacing,
                                                        Bitmap arrowTexture,
                                                        int color,
                                                        float borderWidth,
                                                        int borderColor,
                                                        float opacity) {
        // The opacity fraction is scaled to 0..255 and rounded, e.g. 0.5 gives round(127.5) = 128;
        // values outside 0..1 land out of range and createBitmap turns them into 255.
        return createBitmap(lineWidth, textureSpacing, arrowTexture, color,
                borderWidth, borderColor, Math.round(opacity * 255.0f), false);
    }

    /**
     * 创建一个不透明的纹理位图
     * 返回长宽均为变量squareLength的位图，以及squareLength与lineWidth中的较大值
     */
    public static Pair<Bitmap, Float> createOpaqueBitmap(int lineWidth,
                                                         int textureSpacing,
                                                         Bitmap arrowTexture,
                                                         int color,
                                                         float borderWidth,
                                                         int borderColor) {
        return createBitmap(lineWidth, textureSpacing, arrowTexture, color,
                borderWidth, borderColor, 255, false);
    }

    /**
     * 创建一个不透明的纹理位图，可按需缩小squareLength
     * 返回长宽均为变量squareLength的位图，以及squareLength与lineWidth中的较大值
     */
    public static Pair<Bitmap, Float> createAdjustedBitmap(int lineWidth,
                                                           int textureSpacing,
                                                           Bitmap arrowTexture,
                                                           int color,
                                                           float borderWidth,
                                                           int borderColor,
                                                           boolean adjustSquare) {
        // The alpha is fixed at 255 here; only the shrink flag is passed through from the caller.
        return createBitmap(lineWidth, textureSpacing, arrowTexture, color,
                borderWidth, borderColor, 255, adjustSquare);
    }

    /**
     * 注: 这个方法用于生成纹理资源，会自行适配宽高
     * 注: 位图边长取2的幂
     */
    public static Pair<Bitmap, Float> createBitmap(int lineWidth, int textureSpacing, Bitmap arrowTexture,
                                                   int color, float borderWidth, int borderColor,
                                                   int alpha, boolean adjustSquare) {
        LogUtil.a(TAG + " createBitmap start ==================================");
        LogUtil.a(TAG + " createBitmap --> lineWidth: " + lineWidth + ", textureSpacing: " + textureSpacing +
                ", arrowTexture: " + (arrowTexture == null) + ", borderWidth: " + borderWidth);
        Bitmap resultBitmap = null;
        // A non-positive width yields null rather than a Pair, so callers must check the result
        // for null before reading either value.
        if (lineWidth <= 0) {
            LogUtil.a(TAG + " createBitmap lineWidth is 0 return null ");
            return null;
        }
        if (alpha < 0 || alpha > 255) {
            alpha = 255;
        }
        // lineWidth与textureSpacing上限为128
        lineWidth = Math.min(lineWidth, 128);
        // The texture edge is the larger of band width and spacing, capped at 128; a non-positive
        // textureSpacing has no effect because lineWidth is already positive here.
        int maxWidth = Math.min(Math.max(lineWidth, textureSpacing), 128);
        // Rounds up to the next power of two via log base 2: maxWidth 40 gives log2 about 5.32,
        // ceil 6, so squareLength 64; maxWidth 1 gives log 0 and a 1-pixel square.
        double sPower = Math.ceil(Math.log(maxWidth) / Math.log(2));
        int squareLength = (int) Math.pow(2, sPower);
        LogUtil.a(TAG + " createBitmap --> squareLength: " + (int) squareLength);
        // Halves the square while it is more than 2.5 times the band width: lineWidth 20 and
        // squareLength 64 give ratio 3.2, so it drops to 32 (ratio 1.6) and stops; the square
        // therefore stays above 1.25 times lineWidth and the band still fits.
        if(adjustSquare) {
            float redundantScale = (float)squareLength * 1.0f / lineWidth;
            while (redundantScale > 2.5f) {
                sPower--;
                squareLength = (int) Math.pow(2, sPower);
                redundantScale = (float)squareLength * 1.0f / lineWidth;
                LogUtil.a(TAG + " createBitmap --> squareLength is too large, adjust squareLength: " + (int) squareLength);
            }
        }
        resultBitmap = Bitmap.createBitmap((int) squareLength, (int) squareLength, Bitmap.Config.ARGB_8888);
        Canvas canvasStroke = new Canvas(resultBitmap);
        canvasStroke.drawColor(Color.TRANSPARENT);
        RectF rect = new RectF(); // 绘制色带区域
        // 注: ceil向上取最大, squareLength >= lineWidth
        rect.left = Math.max((squareLength - lineWidth) / 2f, 0);
        rect.top = 0;
        rect.right = rect.left + lineWidth;
        rect.bottom = squareLength;
        Paint paint = new Paint();
        paint.setColor(color);
        // 当color为Color.TRANSPARENT时, 不能设置透明度, 否则显示出来不透明
        if (color != Color.TRANSPARENT) {
            paint.setAlpha(alpha);
        }
        canvasStroke.drawRect(rect, paint); // 绘制色带
        LogUtil.a(TAG + " createBitmap --> rect: " + rect.toString());
        // The reset clears the band's color and alpha before the border settings are applied.
        if (borderWidth > 0 && borderColor != Color.TRANSPARENT && borderColor != 0) {
            paint.reset();
            paint.setColor(borderColor);
            paint.setAlpha(alpha);
            paint.setStrokeWidth(borderWidth);
            // Each border line is offset inward by half the stroke width so the whole stroke stays
            // inside the band: borderWidth 2 at left 6 draws at x 7 and covers 6 to 8.
            float leftLine = rect.left + borderWidth / 2;
            float topLine = rect.top;
            float bottomLine = rect.bottom;
            canvasStroke.drawLine(leftLine, topLine, leftLine, bottomLine, paint); // 绘制左描边
            LogUtil.a(TAG + " createBitmap --> leftLine: (" + leftLine + ":" + topLine + ", " + leftLine + ":" + bottomLine + ")");
            float rightLine = rect.right - borderWidth / 2;
            topLine = rect.top;
            bottomLine = rect.bottom;
            canvasStroke.drawLine(rightLine, topLine, rightLine, bottomLine, paint); // 绘制右描边
            LogUtil.a(TAG + " createBitmap --> rightLine: (" + rightLine + ":" + topLine + ", " + rightLine + ":" + bottomLine + ")");
        }
        // This reset also drops the alpha used for the band and borders, so the arrow is drawn
        // with a default paint.
        if (arrowTexture != null) {
            paint.reset();
            int originBitmapWidth = arrowTexture.getWidth();
            int originBitmapHeight = arrowTexture.getHeight();
            // 等比缩放后的图片宽/高
            float targetBitmapWidth, targetBitmapHeight;
            // 原图宽高比
            float tScaleBitmap = originBitmapWidth * 1.0f / originBitmapHeight;
            LogUtil.a(TAG + " createBitmap --> originBitmapWidth: " + originBitmapWidth + ", originBitmapHeight: " + originBitmapHeight
                    + ", tScaleBitmap: " + tScaleBitmap);
            // 压缩比率
            float compressRatio = 0.75f;
            // Portrait images are bounded by height and landscape or square ones by width, so the
            // longer side becomes 75% of the band width, reduced to the band's inner width between
            // the borders when that is smaller. If the inner width is zero or negative (borders
            // wider than half the band), the 75% size is kept. Example: lineWidth 20, borderWidth
            // 2, image 10x30 gives ratio 0.33, height min(16, 15) = 15, width 5.
            if (tScaleBitmap < 1) {
                targetBitmapHeight = lineWidth * compressRatio;
                targetBitmapHeight = Math.min(lineWidth - borderWidth * 2, targetBitmapHeight) <= 0
                        ? targetBitmapHeight :  Math.min(lineWidth - borderWidth * 2, targetBitmapHeight);
                targetBitmapWidth = targetBitmapHeight * tScaleBitmap;
            } else {
                targetBitmapWidth = lineWidth * compressRatio;
                targetBitmapWidth = Math.min(lineWidth - borderWidth * 2, targetBitmapWidth) <= 0
                        ? targetBitmapWidth : Math.min(lineWidth - borderWidth * 2, targetBitmapWidth);
                targetBitmapHeight = targetBitmapWidth / tScaleBitmap;
            }
            LogUtil.a(TAG + " createBitmap --> targetBitmapWidth: " + targetBitmapWidth + ", targetBitmapHeight: " + targetBitmapHeight);
            // Centers the scaled image in the square: with square 32 and the 5x15 example, left
            // 13.5 and top 8.5.
            float left = (squareLength - targetBitmapWidth) / 2f;
            float top = (squareLength - targetBitmapHeight) / 2f;

            Matrix matrix = new Matrix();
            // One factor serves both axes because the target size keeps the image's aspect ratio;
            // in the example 5 / 10 = 0.5.
            float scale = targetBitmapWidth / originBitmapWidth;
            LogUtil.a(TAG + " createBitmap --> left: " + left + ", top: " + top + ", scale: " + scale);
            // Scaling is posted before translating so the offset is applied in final canvas
            // pixels; in the other order the offset itself would be scaled.
            matrix.postScale(scale, scale);
            matrix.postTranslate(left, top);
            canvasStroke.drawBitmap(arrowTexture, matrix, paint);
        }
        LogUtil.a(TAG + " createBitmap end ==================================");
        // Because squareLength is never below the capped lineWidth by this point, the second value
        // equals squareLength.
        return new Pair<>(resultBitmap, Float.valueOf((float) Math.max(squareLength, lineWidth)));
    }

    /**
     * 创建指定圆形的图片, radius单位px
     */
    public static Bitmap createCircleBitmap(int color, int radius) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The bitmap is a 2*radius square and the circle is centered at (radius, radius), so it
        // touches all four edges and the corners stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(2 * radius, 2 * radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(radius, radius, radius, paint);
        return bitmap;
    }

    /**
     * 创建指定矩形的图片, width, height单位px
     */
    public static Bitmap createRectBitmap(int color, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The anti-aliased paint fills the whole bitmap with one color.
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * 创建指定矩形的图片，有边描的效果
     * 描边宽度为宽高较小值的1/20，最大为5，最小为1
     */
    public static Bitmap createBorderedRectBitmap(int color, int borderColor, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole area is first filled with the border color; the smaller inner rectangle drawn
        // next in the fill color leaves a frame stroke pixels wide.
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(color);
        // The stroke is one twentieth of the shorter side, clamped to 1..5: 60x200 gives 3,
        // 300x400 gives 15 clamped to 5, 10x10 gives 0 raised to 1.
        int stroke = Math.min(width, height) / 20;
        stroke = stroke > 5 ? 5 : stroke;
        stroke = stroke > 0 ? stroke : 1;
        canvas.drawRect(stroke, stroke, width - stroke, height - stroke, paint);
        return bitmap;
    }
}
