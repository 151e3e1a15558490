/*
 * Draws a seek bar with square markers at chosen progress positions over whatever PanelSeekBar
 * paints, then paints the thumb again so it stays above the markers. Callers fill the marker list
 * through clearKeyPoints and addKeyPoint, and every onDraw reads the whole list, scaling each
 * position by the current getMax() and view size. Neither method asks for a redraw, so changes
 * show on the next draw. The one- and two-argument constructors chain to the three-argument one,
 * which creates the paint and list, sets the item type and enables seeking.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class KeyPointSeekBar extends PanelSeekBar {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Paint keyPointPaint;
    /**
     * Progress values that were within 0 to getMax() when added; duplicates are kept and drawn on
     * the same spot.
     */
    public ArrayList<Integer> keyPoints;

    public KeyPointSeekBar(@NonNull Context context) {
        // Because this chains to the three-argument constructor, the paint and list already exist
        // once it returns.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2df4ec37b0608035d69df7e5361d9ac6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2df4ec37b0608035d69df7e5361d9ac6");
            return;
        }
    }

    public KeyPointSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The attrs argument is passed on, so XML attributes given here reach the view.
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c724d24d02dfb5ef7c49611eb8b9bc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c724d24d02dfb5ef7c49611eb8b9bc2");
            return;
        }
    }

    public KeyPointSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // The defStyleAttr argument is not passed on; the superclass always receives 0.
        super(context, attrs, 0);
        Object[] objArr = {context, attrs, Integer.valueOf(0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d64d676be59bd4f146e0a7d97ac55136", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d64d676be59bd4f146e0a7d97ac55136");
            return;
        }
        keyPointPaint = new Paint();
        keyPoints = new ArrayList<>();
        // This matches getType, which always returns 301 whatever state.itemType holds.
        state.itemType = 301;
        seekable = true;
        keyPointPaint.setColor(getContext().getResources().getColor(com.dianping.imagemanager.videoview.R.color.videoplayer_seekbar_keypoint));
        keyPointPaint.setAntiAlias(true);
    }

    public final void clearKeyPoints() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "decd81ad37fcd1422de3a8a7128a5cc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "decd81ad37fcd1422de3a8a7128a5cc2");
        } else {
            // Removes every marker; the view is not invalidated here.
            keyPoints.clear();
        }
    }

    public final void addKeyPoint(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ffa5510132c51e3d69cffe56eb6ae95e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ffa5510132c51e3d69cffe56eb6ae95e");
        } else if (position >= 0 && position <= getMax()) {
            keyPoints.add(position);
        }
    }

    @Override
    public int getType() {
        return 301;
    }

    private void drawKeyPoints(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4563876f8efbd2fbdab5119470add472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4563876f8efbd2fbdab5119470add472");
            return;
        }
        int count = canvas.save();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        // Each marker is a square whose side is the view's minimum height, centred vertically in
        // the padded area: with height 40, top padding 0 and size 10, it spans 15 to 25.
        int size = getMinimumHeight();
        Rect bounds = new Rect();
        for (Integer position : keyPoints) {
            // The position is scaled onto the padded track width. For example, position 50 with
            // max 100, width 400 and left padding 10 gives x = 210. With a max of 0 the marker is
            // placed at the left padding.
            int x = getMax() == 0 ? getPaddingLeft() : position * width / getMax() + getPaddingLeft();
            // With an odd size, size / 2 rounds down, so the marker is one pixel narrower than
            // size: size 9 spans x - 4 to x + 4.
            bounds.left = x - (size / 2);
            bounds.right = x + (size / 2);
            bounds.top = (height - size) / 2 + getPaddingTop();
            bounds.bottom = (height + size) / 2 + getPaddingTop();
            canvas.drawRect(bounds, keyPointPaint);
        }
        canvas.restoreToCount(count);
    }

    private void drawThumb(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e6d059a7bd17d100c4d0334b97658f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e6d059a7bd17d100c4d0334b97658f3");
            return;
        }
        // Drawn after the markers so the thumb sits above them; when getThumb() returns null, only
        // the markers are added.
        Drawable thumb = getThumb();
        if (thumb != null) {
            int count = canvas.save();
            // The thumb's bounds are relative to the padded track, so the canvas is shifted by
            // left padding minus the thumb offset and by top padding before drawing, then
            // restored.
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9075af75603d19aa6a1b388f9a130fd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9075af75603d19aa6a1b388f9a130fd9");
            return;
        }
        // The superclass draws first, so the markers and thumb are layered on top of whatever it
        // paints.
        super.onDraw(canvas);
        drawKeyPoints(canvas);//加载在超类的Draw方法的绘制之上
        drawThumb(canvas);//加载在超类的Draw方法的绘制之上
    }


}
