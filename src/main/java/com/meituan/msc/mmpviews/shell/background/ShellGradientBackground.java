/*
 * Paints a linear gradient as a background image: on each draw it builds a LinearGradient shader
 * sized to the drawable bounds and fills the given rectangle with it. draw hands off to the
 * inherited drawWithScale, and drawDrawable and drawTiledBitmap both fill their rect with the
 * paint from createPaint. computeScale shrinks the shorter axis when the gradient is given by
 * points, which matches how createPaint lays those points out on the longer side. Runtime config
 * flags decide the endpoint geometry, how stop positions are converted and the tile mode. A
 * drawing failure is caught and reported with the view's shadow node details.
 */
package com.meituan.msc.mmpviews.shell.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.csstypes.BackgroundImageParser.GradientImage;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser.BackgroundRepeat;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser.BackgroundSize;
import com.meituan.msc.uimanager.ShadowNode;

public class ShellGradientBackground extends BackgroundImageDrawable {
    private Context context;
    /**
     * Used only when reporting errors, to look up the shadow node whose style produced this
     * gradient.
     */
    private int viewId;
    private GradientImage gradientSpec;

    /**
     * @param gradientSpec 渐变图描述
     */
    public ShellGradientBackground(Context context, GradientImage gradientSpec, @NonNull BackgroundRepeat repeat,
                                   @NonNull BackgroundSize size, int viewId) {
        super(repeat, size);
        this.gradientSpec = gradientSpec;
        autoSize = false;
        this.context = context;
        this.viewId = viewId;
    }

    @Override
    public float[] computeScale() {
        // Point-based gradients describe a square. Example: bounds 200x100 give scale[1] times
        // 0.5, so the square keeps its full width and its height is squashed. Equal sides take the
        // else branch and multiply by 1, leaving the scale unchanged.
        float[] scale = super.computeScale();
        if (gradientSpec.useDirection()) {
            // 按方向描述的渐变，直接通过传入的坐标点和方向来确定渐变的效果
            return scale;
        }
        Rect bounds = getBounds();
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        if (width > height) {
            // 统一按照宽度来绘制渐变效果
            // 比如宽大高小，渐变矩形的描述是方形，这样最后的渐变效果是宽度和描述的一致，而高度被压缩了
            scale[1] *= ((float) height / width);
        } else {
            // 同理，按照高度来绘制
            scale[0] *= ((float) width / height);
        }
        return scale;
    }

    @Override
    public void drawDrawable(@NonNull Canvas canvas, RectF rect) {
        // Throwable is caught so a bad gradient spec draws nothing instead of crashing the draw
        // pass. One example is LinearGradient rejecting colour and position arrays of different
        // lengths.
        try {
            canvas.drawRect(rect, createPaint(rect));
        } catch (Throwable t) {
            reportException(t);
        }
    }

    @Override
    public void drawTiledBitmap(@NonNull Canvas canvas, RectF rect) {
        try {
            canvas.drawRect(rect, createPaint(rect));
        } catch (Throwable t) {
            reportException(t);
        }
    }

    /**
     * Returns silently without a ReactContext or runtime delegate. The message is empty when no
     * shadow node is found, and the original throwable is kept as the cause.
     */
    private void reportException(final Throwable e) {
        if (!(context instanceof ReactContext)) {
            return;
        }
        final ReactContext reactContext = (ReactContext) context;
        if (reactContext.getRuntimeDelegate() == null) {
            return;
        }
        // The shadow node is resolved and the exception reported on the native modules queue
        // thread, not on the thread that was drawing.
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                ShadowNode nativeNode = reactContext.getUIImplementation().resolveShadowNode(viewId);
                final StringBuilder stringBuilder = new StringBuilder();
                if (nativeNode != null) {
                    stringBuilder.append("style:").append(nativeNode.getText()).append("; ")
                            .append("class:").append(nativeNode.getTypeName()).append("; ")
                            .append("id:").append(nativeNode.getClassPrefix());
                }
                reactContext.getRuntimeDelegate().handleException(new Exception(stringBuilder.toString(), e));
            }
        });
    }

    private Paint createPaint(RectF rect) {
        Rect bounds = getBounds();
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        float startX;
        float startY;
        float endX;
        float endY;
        if (gradientSpec.useDirection()) {
            // Slope of the start-to-end direction. The endpoints below lie on the line with this
            // slope through the box centre, each the foot of the perpendicular from one corner.
            float k = (gradientSpec.getStartPoint().y - gradientSpec.getEndPoint().y) / (gradientSpec.getStartPoint().x - gradientSpec.getEndPoint()
                    .x);
            float kWidth = width;
            float kHeight = height;
            if (MSCRenderRealtimeConfig.enableGradientDirectionAdapt()) {
                if (gradientSpec.getEndPoint().x > gradientSpec.getStartPoint().x) {
                    if (gradientSpec.getEndPoint().y > gradientSpec.getStartPoint().y) {
                        // Start is the projection of the top-left corner and end that of the
                        // bottom-right. Example: 100x100 with k=1 gives start (0,0) and end
                        // (100,100).
                        startX = (kWidth * k * k - kHeight * k) / (k * k + 1) / 2;
                        startY = -startX / k;
                        endX = (kWidth * 2 + kWidth * k * k + kHeight * k) / (k * k + 1) / 2;
                        endY = kHeight + kWidth / k - endX / k;
                    } else {
                        // For a direction going right and up, start comes from the bottom-left
                        // corner and end from the top-right.
                        startX = (kWidth * k * k + kHeight * k) / (k * k + 1) / 2;
                        startY = kHeight - startX / k;
                        endX = (kWidth * 2 + kWidth * k * k - kHeight * k) / (k * k + 1) / 2;
                        endY = (kWidth - endX) / k;
                    }
                } else if (gradientSpec.getEndPoint().y > gradientSpec.getStartPoint().y) {
                    // Mirror of the right-and-up case: start projects the top-right corner and end
                    // the bottom-left.
                    startX = (kWidth * 2 + kWidth * k * k - kHeight * k) / (k * k + 1) / 2;
                    startY = (kWidth - startX) / k;
                    endX = (kWidth * k * k + kHeight * k) / (k * k + 1) / 2;
                    endY = kHeight - endX / k;
                } else {
                    // For a direction going left and up, start projects the bottom-right corner
                    // and end the top-left.
                    startX = (kWidth * 2 + kWidth * k * k + kHeight * k) / (k * k + 1) / 2;
                    startY = kHeight + kWidth / k - startX / k;
                    endX = (kWidth * k * k - kHeight * k) / (k * k + 1) / 2;
                    endY = -endX / k;
                }
            } else {
                // Without direction adapting, only the sign of k picks the corners, whatever order
                // the points are in. With k=1 on 100x100, start is (100,100) and end is (0,0).
                if (k < 0) {
                    startX = (kWidth * k * k + kHeight * k) / (k * k + 1) / 2;
                    startY = kHeight - startX / k;
                    endX = (kWidth * 2 + kWidth * k * k - kHeight * k) / (k * k + 1) / 2;
                    endY = (kWidth - endX) / k;
                } else {
                    startX = (kWidth * 2 + kWidth * k * k + kHeight * k) / (k * k + 1) / 2;
                    startY = kHeight + kWidth / k - startX / k;
                    endX = (kWidth * k * k - kHeight * k) / (k * k + 1) / 2;
                    endY = -endX / k;
                }
            }
        } else {
            // Fractional points are scaled by the longer side. Example: 200x100 with end (1,1)
            // gives (200,200); computeScale reduces the y axis by the same 0.5 ratio.
            int length = Math.max(height, width);
            startX = length * gradientSpec.getStartPoint().x;
            startY = length * gradientSpec.getStartPoint().y;
            endX = length * gradientSpec.getEndPoint().x;
            endY = length * gradientSpec.getEndPoint().y;
        }
        LinearGradient gradient;
        if (MSCRenderConfig.enableGradientPositionConvert()) {
            // 色标坐标需要按照绘制尺寸转化
            boolean allowBlendInterval = MSCRenderRealtimeConfig.enableGradientBlendInterval();
            // When the runtime delegate reports blink enabled, stops are never spread apart.
            if (allowBlendInterval && context instanceof ReactContext
                    && ((ReactContext) context).getRuntimeDelegate() != null
                    && ((ReactContext) context).getRuntimeDelegate().enableBlink()) {
                // 启用 blink 时不使用过渡区间
                allowBlendInterval = false;
            }
            // The spread is non-zero only below API 26: 0.001 below API 23 and 0.0005 on API 23 to
            // 25. Otherwise it stays 0, which disables the widening below.
            float blendInterval = 0f;
            if (allowBlendInterval && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    blendInterval = 0.001f;
                } else {
                    blendInterval = 0.0005f;
                }
            }
            float[] gradientPointers = new float[gradientSpec.getPositions().length];
            int[] flags = gradientSpec.getPositionUnits();
            for (int j = 0; j < gradientPointers.length; j++) {
                final float originPointer = gradientSpec.getPositions()[j];
                // A stop keeps its raw value when it is zero, has no unit flag, or its flag is
                // non-zero. Flag 0 marks an absolute length, which is divided by the start-to-end
                // distance in pixels. Example: 200 wide with points (0,0)-(1,0) gives length 200,
                // so 50 becomes 0.25. A zero length leaves the value unchanged.
                if (originPointer == 0 || j >= flags.length || flags[j] != 0) {
                    gradientPointers[j] = originPointer;
                } else {
                    // 绝对值坐标按渐变长度转换为比例
                    float length = (float) Math.sqrt(
                            Math.pow(width * (gradientSpec.getStartPoint().x - gradientSpec.getEndPoint().x), 2) +
                                    Math.pow(height * (gradientSpec.getStartPoint().y - gradientSpec.getEndPoint().y), 2)
                    );
                    if (length > 0) {
                        gradientPointers[j] = originPointer / length;
                    } else {
                        gradientPointers[j] = originPointer;
                    }
                }

                // Two stops at the same position with different colours give a hard edge. They are
                // pulled apart and clamped to [0,1]. Example: two stops at 0.5 below API 23 become
                // 0.499 and 0.501.
                if (allowBlendInterval && blendInterval > 0 && j > 0 && Math.abs(
                        gradientPointers[j] - gradientPointers[j - 1]
                ) < 0.0001f && gradientSpec.getColors()[j] != gradientSpec.getColors()[j - 1]) {
                    // 相邻色标位置重合且颜色不同时，拉开过渡区间
                    gradientPointers[j - 1] = Math.max(0.f, gradientPointers[j - 1] - blendInterval);
                    gradientPointers[j] = Math.min(1.f, gradientPointers[j] + blendInterval);
                }

            }
            // Tile mode depends on the final endpoints, so it is chosen only after they are
            // computed.
            Shader.TileMode tileMode = getTileMode(rect, startX, startY, endX, endY);
            gradient = new LinearGradient(startX, startY, endX, endY, gradientSpec.getColors(), gradientPointers,
                    tileMode);
        } else {
            Shader.TileMode tileMode = getTileMode(rect, startX, startY, endX, endY);
            // With position conversion off, the spec's positions are passed through unchanged.
            gradient = new LinearGradient(startX, startY, endX, endY, gradientSpec.getColors(), gradientSpec.getPositions(), tileMode);
        }
        // A new Paint and shader are built on every draw, because the endpoints depend on the
        // current bounds.
        Paint paint = new Paint();
        paint.setShader(gradient);
        return paint;
    }

    private Shader.TileMode getTileMode(RectF rect, float startX, float startY, float endX, float endY) {
        Shader.TileMode tileMode;
        // CLAMP is used only for a vertical gradient (x ends within 0.1 of each other) whose ends
        // match the rect top and bottom within 0.1. Example: rect 0 to 100 with start (50,0) and
        // end (50,100) clamps. Every other case repeats.
        if (MSCRenderRealtimeConfig.enableGradientClampTileMode()) {
            // 规则：
            // 1. 实验功能
            // 2. 限制绘制高度为100%
            if ((Math.abs(endX - startX) < 0.1) &&
                    (Math.abs(rect.top - startY) < 0.1) &&
                    (Math.abs(rect.bottom - endY) < 0.1)) {
                tileMode = Shader.TileMode.CLAMP;
            } else {
                tileMode = Shader.TileMode.REPEAT;
            }
        } else {
            tileMode = Shader.TileMode.REPEAT;
        }
        return tileMode;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Scaling and positioning are left to the inherited drawWithScale.
        drawWithScale(canvas);
    }
}
