/*
 * Draws a vertical strip of index titles over the right edge of a RecyclerView and scrolls the
 * list when the strip is pressed or dragged. The provider supplies the items, each a title plus
 * the adapter position to scroll to. updateBounds must run before draw, indexAt, contains or touch
 * handling, because all of them read indexBounds. Touches map a y coordinate to a slot through
 * indexAt, store it in selectedIndex and scroll to that item, and draw then paints the background,
 * every non-empty title and a filled circle behind the selected one.
 */
package com.meituan.android.qcsc.business.widget.indexrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.ScreenUtils;

import java.util.List;

public class IndexBar {

    public IndexProvider provider;
    public List<IndexItem> items;
    public RecyclerView recyclerView = null;
    public boolean dragging = false;
    public IndexStyle style;
    public Paint bgPaint = new Paint();
    public RectF indexBounds;
    public Paint textPaint = new Paint();

    public IndexBar(RecyclerView recyclerView, IndexStyle style) {
        this.recyclerView = recyclerView;
        this.style = style;
        //设置选中项圆点的半径和颜色
        if (recyclerView != null) {
            Context context = recyclerView.getContext();
            // The highlight circle is 6dp in radius; without a RecyclerView, highlightRadius and
            // highlightColor stay 0, so the circle has no size and a transparent colour.
            highlightRadius = ScreenUtils.dp2px(context, 6.0f);
            highlightColor = ResourcesCompat.getColor(context.getResources(), AppResources.ColorRes2.qcsc_text_100, null);
        }
        // The paint takes highlightColor as it stands after the block above, so later changes to
        // highlightColor do not reach highlightPaint.
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public int selectedIndex = -1;
    public int highlightRadius;
    public int highlightColor;
    public Paint highlightPaint = new Paint();
    public RectF highlightRect = new RectF();
    public Rect textBounds = new Rect();

    public void draw(Canvas canvas) {
        if (items == null || items.size() <= 0) {//没数据
            //绘图中断
            return;
        }
        if (style == null) {//没配置
            return;
        }
        //画背景
        bgPaint.setColor(style.backgroundColor);
        // backgroundAlpha is a 0 to 1 fraction scaled to the 0 to 255 paint range, e.g. 0.5 gives
        // 127.
        bgPaint.setAlpha((int) (style.backgroundAlpha * 255));
        bgPaint.setAntiAlias(true);
        canvas.drawRoundRect(indexBounds, style.cornerRadius, style.cornerRadius, bgPaint);
        if (items == null || items.size() <= 0) {//没数据
            return;
        }
        //2.画文本
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(style.textSize);
        // Every item gets an equal slot, and the text is centred vertically in it; e.g. bounds
        // 260px tall with 10 items give 26px slots, and a 20px text height leaves 3px padding
        // above and below.
        float slotHeight = indexBounds.height() / items.size();
        float textHeight = textPaint.descent() - textPaint.ascent();
        float padding = (slotHeight - textHeight) / 2;
        for (int i = 0; i < items.size(); i++) {
            String text = items.get(i).title;
            if (TextUtils.isEmpty(text)) {
                continue;
            }

            float textWidth = textPaint.measureText(text);
            // Centres the title horizontally within style.width, the same width updateBounds gives
            // the strip.
            float tx = (style.width - textWidth) / 2;
            float x = indexBounds.left + tx;
            // y is the text baseline: slot top plus padding, minus the negative ascent, so the top
            // of the text sits exactly at the padding.
            float y = indexBounds.top + i * slotHeight + padding - textPaint.ascent();
            if (i == selectedIndex) {
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // The circle's box is 2*radius square starting at the baseline; the offset centres
                // it under the middle of the text and lifts it by textSize, e.g. textSize 30 and
                // radius 18 put its top at y-30 and its centre at y-12.
                highlightRect.set(x, y, x + highlightRadius * 2, y + highlightRadius * 2);
                highlightRect.offset(textBounds.width() / 2 - highlightRadius, -style.textSize);
                if (recyclerView != null) {
                    Context context = recyclerView.getContext();
                    if (context != null) {
                        // The first item is nudged 1.5dp right and 1dp down, and the others 0.5dp
                        // right.
                        if (i == 0) {
                            highlightRect.offset(ScreenUtils.dp2px(context, 1.5f), ScreenUtils.dp2px(context, 1.0f));
                        } else {
                            highlightRect.offset(ScreenUtils.dp2px(context, 0.5f), 0);
                        }
                    }
                }
                canvas.drawOval(highlightRect, highlightPaint);
                // The colour is set after the circle is drawn, so the selected title is painted in
                // selectedTextColor on top of the circle.
                textPaint.setColor(style.selectedTextColor);
            } else {
                textPaint.setColor(style.textColor);
            }
            canvas.drawText(text, x, y, textPaint);
        }

    }

    /**
     * Clamps y to the strip: above it gives 0 and at or below its bottom gives the last index;
     * e.g. top 100, height 260 and 10 items map y=153 to 53/26, which is 2. An empty list gives 0.
     */
    public final int indexAt(float y) {
        if (items == null || items.size() == 0) {
            return 0;
        }
        if (y < indexBounds.top) {
            return 0;
        }
        if (y >= indexBounds.top + indexBounds.height()) {
            return items.size() - 1;
        }
        return (int) ((y - indexBounds.top) / (indexBounds.height() / items.size()));
    }

    /**
     * Reloads the items and moves the selection to the first one; without a provider, both stay as
     * they are.
     */
    public void refresh() {
        if (provider != null) {
            items = provider.getItems();
            selectedIndex = 0;
        }

    }

    /**
     * Returns true only for a DOWN, or a MOVE while dragging, that lands inside the strip, which
     * consumes the event. UP ends dragging and returns false, and moves outside the strip leave
     * the selection unchanged.
     */
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (contains(e.getX(), e.getY())) {
                    dragging = true;
                    selectedIndex = indexAt(e.getY());
                    if (items != null && selectedIndex < items.size()) {
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        // With a LinearLayoutManager, the item is pinned to the top of the list;
                        // other managers only scroll until it is visible.
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(items.get(selectedIndex).position, 0);
                        } else {
                            recyclerView.scrollToPosition(items.get(selectedIndex).position);
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    dragging = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (contains(e.getX(), e.getY())) {
                        selectedIndex = indexAt(e.getY());
                        if (items != null && selectedIndex < items.size()) {
                            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                            if (lm instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) lm).scrollToPositionWithOffset(items.get(selectedIndex).position, 0);
                            } else {
                                recyclerView.scrollToPosition(items.get(selectedIndex).position);
                            }
                        }
                        return true;
                    }
                }
        }
        return false;
    }

    /**
     * Loads the items, but unlike refresh it leaves selectedIndex unchanged.
     */
    public void setProvider(IndexProvider indexProvider) {
        this.provider = indexProvider;
        if (provider != null) {
            items = provider.getItems();
        }
    }

    public boolean contains(float x, float y) {
        return indexBounds.contains(x, y);
    }

    /**
     * The strip is style.width wide, rightMargin in from the right edge, and runs from topMargin
     * to the height minus bottomMargin; e.g. width 1080, rightMargin 10 and style width 40 give
     * left 1030 and right 1070.
     */
    public void updateBounds(int capetWidth, int capetHeight, int left, int top) {
        indexBounds = new RectF(capetWidth - style.rightMargin - style.width, style.topMargin, capetWidth - style.rightMargin, capetHeight - style.bottomMargin);
    }

    /**
     * Maps an adapter position to an index slot through the provider, so the highlight can follow
     * list scrolling.
     */
    public void setSelectedPosition(int index) {
        // Keeps the current selection when no provider is set, as refresh does.
        if (provider != null) {
            selectedIndex = provider.getIndexForPosition(index);
        }
    }

    /**
     * One index entry: the title shown in the strip and the adapter position scrolled to when it
     * is chosen.
     */
    public static class IndexItem {
        public String title;

        public IndexItem(String title, int position) {
            this.title = title;
            this.position = position;
        }

        public int position;
    }

    /**
     * Layout and colour settings, in the canvas pixels that draw and updateBounds use directly.
     */
    public static class IndexStyle {
        public float rightMargin;
        public float topMargin;
        public float bottomMargin;
        public float width;
        public float cornerRadius;
        public float backgroundAlpha;
        public int backgroundColor;
        public int textSize;
        public int textColor;
        public int selectedTextColor;
    }

    /**
     * Supplies the index items and maps an adapter position back to an item index for
     * setSelectedPosition.
     */
    public interface IndexProvider {
        List<IndexItem> getItems();

        int getIndexForPosition(int pos);
    }
}
