/*
 * Shows a screenshot bitmap and lets the user draw red lines or mosaic bands over it by touch,
 * keeping each finished stroke so it can be redrawn and undone. A touch goes through startStroke,
 * moveStroke and endStroke, which build currentPath and currentStroke, and endStroke may append
 * the stroke to strokes. onDraw paints viewBitmap, then every stored stroke, then the live stroke
 * while hasMoved is set. setPenMode, setMosaicMode and undo change drawMode, which decides how
 * later strokes are built and kept. Nothing is drawn until setViewBitmap supplies a bitmap that is
 * not recycled.
 */
package com.meituan.android.screenshot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a screenshot bitmap with freehand strokes over it. Each stroke is a path paired with the
 * drawMode that was active when it started: 3 draws a red line, 2 paints with the mosaic bitmap,
 * and strokes in any other mode are not kept.
 */
public class ScreenShotView extends View {
    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Bitmap viewBitmap;
    public Bitmap mosaicBitmap;
    public Paint  mosaicPaint;

    public Paint linePaint;

    public float lastX;
    public float lastY;
    public boolean hasMoved = false;
    /**
     * Per-axis threshold in view pixels: a move counts only when x or y has changed by at least 15
     * since the last accepted point.
     */
    public final int minMoveDistance = 15;

    public Path currentPath;


    /**
     * Finished strokes, oldest first; onDraw paints them in this order so later strokes cover
     * earlier ones, and undo removes from the end.
     */
    public List<Pair<Path, Integer>> strokes = new ArrayList<>();

    /**
     * After a stored touch ends, this is the same Pair object as the last entry of strokes.
     */
    public Pair<Path, Integer> currentStroke;


    /**
     * Starts at -1, so touches draw nothing until setPenMode or setMosaicMode is called.
     */
    public int drawMode = -1;

    public ScreenShotView(Context context) {
        super(context);
        init();

    }

    public ScreenShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both paints are built once here and reused by every draw call.
     */
    private void init() {
        initMosaicPaint();
        initLinePaint();
    }

    private void initLinePaint() {
        // If PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the body
        // below does not run; the other methods use the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c45daa84182095849f6e67b445916ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c45daa84182095849f6e67b445916ae");
            return;
        }
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.RED);
    }

    private void initMosaicPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47314b0de93985b44b29ca038accdcd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47314b0de93985b44b29ca038accdcd6");
            return;
        }
        mosaicPaint = new Paint();
        mosaicPaint.setColor(Color.WHITE);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setAntiAlias(true);
        mosaicPaint.setDither(true);
        // The 20-pixel width, much wider than the 5-pixel red line, lets a broad band of the
        // mosaic shader show through.
        mosaicPaint.setStrokeWidth(20);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the MOVE and UP events of a gesture coming to this
        // view after DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event);
                break;

            case MotionEvent.ACTION_MOVE:
                moveStroke(event);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                endStroke();
                break;
            default:
                break;
        }
        return true;
    }

    private void startStroke(final MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "dd42f5ff3bfe5a166d0b677c95d68e1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "dd42f5ff3bfe5a166d0b677c95d68e1d");
            return;
        }
        lastX = event.getX();
        lastY = event.getY();
        currentPath = new Path();
        // The mode is captured when the stroke starts, and endStroke and onDraw use this captured
        // value rather than the current drawMode.
        currentStroke = new Pair<>(currentPath, drawMode);
        currentPath.moveTo(lastX, lastY);
    }

    private void moveStroke(final MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "8743565a98f329fbd63ea1c60fb27c3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "8743565a98f329fbd63ea1c60fb27c3c");
            return;
        }
        float x = event.getX();
        float y = event.getY();

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // Example: last point (100,100), new point (110,120): dx=10 and dy=20, and 20 >= 15, so
        // the point is accepted.
        if (dx >= minMoveDistance || dy >= minMoveDistance) {
            //这里终点设为两点的中心点的目的在于使绘制的曲线更平滑
            if (!hasMoved) {
                // 第一次移动,记录状态
                hasMoved = true;
            }
            if (drawMode == 3) {
                // The last raw point becomes the control point and the midpoint becomes the end
                // point; in the example above, the control point is (100,100) and the end point is
                // (105,110).
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

            } else if (drawMode == 2){
                // Mosaic strokes use straight segments to the raw point instead of smoothing.
                currentPath.lineTo(x,y);
            }

            // The last point is updated only for accepted moves, so small jitters add up until one
            // axis reaches the threshold.
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f3bd2fb068a7882e852428174e3a5ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f3bd2fb068a7882e852428174e3a5ce");
            return;
        }
        // 记录完整的涂鸦路径
        if (hasMoved && (currentStroke.second == 3 || currentStroke.second == 2)) {
            // A tap without a qualifying move is never stored. Strokes in modes 1 and -1 are
            // not stored either, so undo() only removes visible entries.
            strokes.add(currentStroke);
        }
        // Clearing the flag stops onDraw from also drawing currentStroke as a live stroke, so a
        // stored stroke is not painted twice.
        hasMoved = false;

    }


    @Override
    public void onDraw(Canvas canvas) {
        // Without a usable bitmap the whole view stays blank, including any stored strokes.
        if (viewBitmap == null || viewBitmap.isRecycled()) {
            return;
        }

        canvas.drawBitmap(viewBitmap, 0, 0, null);

        // 绘制之前保存的所有涂鸦路径
        for (int index = 0; index < strokes.size(); index++) {
            Pair<Path, Integer> itemPath = strokes.get(index);
            if (itemPath == null) {
                continue;
            }
            // Only modes 3 and 2 reach strokes, so other values are simply skipped.
            if (itemPath.second == 3) {
                drawLinePath(itemPath.first, canvas);
            } else if (itemPath.second == 2) {
                drawMosaicPath(itemPath.first, canvas);
            }
        }

        // The stroke in progress is painted last, on top of the stored strokes, during each
        // invalidate from ACTION_MOVE.
        if (hasMoved && currentStroke != null) {
            if (currentStroke.second == 3) {
                drawLinePath(currentStroke.first, canvas);
            } else if (currentStroke.second == 2) {
                drawMosaicPath(currentStroke.first, canvas);
            }

        }

    }

    private void drawMosaicPath(Path mPath, final Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{mPath, canvas}, this, changeQuickRedirect, false, "248c21f8fb0456f6bfb89a77238d671e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mPath, canvas}, this, changeQuickRedirect, false, "248c21f8fb0456f6bfb89a77238d671e");
            return;
        }
        if (mosaicBitmap != null) {
            // REPEAT tiles the mosaic bitmap across the canvas, and the path only reveals it where
            // it runs. A new shader is made on each call, and without a mosaic bitmap mosaic
            // strokes draw nothing.
            mosaicPaint.setShader(new BitmapShader(mosaicBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawPath(mPath, mosaicPaint);
        }
    }

    private void drawLinePath(Path lPath, final Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{lPath, canvas}, this, changeQuickRedirect, false, "da57b5558f4c1d050109875da23e575f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lPath, canvas}, this, changeQuickRedirect, false, "da57b5558f4c1d050109875da23e575f");
            return;
        }
        canvas.drawPath(lPath, linePaint);
    }

    /**
     * 撤销最近的涂鸦路径
     */
    public final void undo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d29e89d5d57dcfa79a9c5df17cd3363c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d29e89d5d57dcfa79a9c5df17cd3363c");
            return;
        }
        // Undo also sets the mode to 1, so new touches draw and store nothing until a drawing mode
        // is chosen again.
        this.drawMode = 1;
        // On an empty list, undo changes only the mode.
        if (strokes.size() > 0) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * 设置模式为画笔模式
     */
    public final void setPenMode() {
        this.drawMode = 3;
    }


    /**
     * 设置模式为马赛克模式
     */
    public final void setMosaicMode() {
        this.drawMode = 2;
    }


    public void setViewBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "aea0f25efc5dcb2b99a02074638cf169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "aea0f25efc5dcb2b99a02074638cf169");
            return;
        }
        this.viewBitmap = bitmap;
        // Invalidating repaints the new bitmap at once, with the existing strokes over it.
        invalidate();
    }


    public void setMosaicBitmap(Bitmap bitmap) {
        // No invalidate here, so a new mosaic bitmap appears only at the next redraw.
        this.mosaicBitmap = bitmap;
    }


}
