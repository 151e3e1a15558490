/*
 * Draws a row of small round dots over a container ViewGroup, one per item, and colors the dots
 * that fall in the current visible window as active. The host reports item additions and removals,
 * style changes, size changes and the current index, and each path ends in layoutIndicators or
 * refreshColors. The Indicator list runs parallel to the dot views, which sit in the container
 * starting at child index 1. Dot views are created lazily, only once the container has a non-zero
 * size.
 */
package com.meituan.msc.mmpviews.swiper;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.util.ColorParser;
import com.meituan.msc.uimanager.PixelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 单线指示器,支持展示当前index
 **/
public class PageIndicator {

    /**
     * Fallback colors used by parseColor when a color string cannot be parsed: black for active
     * dots, translucent black for normal dots.
     */
    public static final String blackColor = "#000000";
    public static final String translucentBlackColor = "rgba(0,0,0,.3)";

    //指示器半径4
    public float defaultDotSize = 4;

    //指示器间隔8
    public float defaultSpacing = 8;

    //指示器间隔为9(竖向)
    public float defaultVerticalSpacing = 9;

    //距离边缘为10
    public float defaultMargin = 10;

    /**
     * Converted once when the object is built, so changing the default DIP fields afterwards has
     * no effect on these pixel values.
     */
    public float dotSize = PixelUtil.toPixelFromDIP(defaultDotSize);
    public float horizontalSpacing = PixelUtil.toPixelFromDIP(defaultSpacing);
    public float verticalSpacing = PixelUtil.toPixelFromDIP(defaultVerticalSpacing);
    public float margin = PixelUtil.toPixelFromDIP(defaultMargin);

    /**
     * dotSize is a radius, so the square a dot is laid out in is twice that size.
     */
    public int dotDiameter = (int) (dotSize * 2);

    //元素数量
    public int itemCount;

    // 当前位置
    public int currentIndex;

    // 每屏可见item个数
    public int visibleCount;

    public int width = 0;
    public int height = 0;

    /**
     * Null until the indicator is first enabled; after that it is only cleared, never set back to
     * null.
     */
    public List<Indicator> indicators;
    public ViewGroup container;

    public boolean enabled;
    public boolean vertical = false;
    public String normalColor;
    public String activeColor;

    public PageIndicator(ViewGroup container) {
        this.container = container;
    }

    /**
     * itemCount is counted even while disabled, so enabling later builds the right number of dots.
     */
    public void addIndicator(int index) {
        itemCount++;
        if (!enabled || indicators == null) {
            return;
        }
        // Only the entry is added here; its DotView is created in layoutIndicators.
        Indicator indicator = new Indicator();
        indicators.add(index, indicator);

        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        if (containerWidth <= 0 || containerHeight <= 0) {
            // container does not been laid out.
            return;
        }

        layoutIndicators();
    }

    /**
     * Only visibleCount and the colors are stored when the enabled state is unchanged; a change in
     * enabled state rebuilds or removes the dots instead.
     */
    public void updateStyle(boolean enabled, String normalColor, String activeColor, int visibleCount) {
        /**
         * 启用状态都变化了。
         * 如果启用状态没变 那么看颜色是否一样 如果不一样:
         *      要么创建dotview
         *      要么刷新颜色
         */
        if (enabled != this.enabled) {
            this.normalColor = normalColor;
            this.activeColor = activeColor;
            this.visibleCount = visibleCount;

            if (enabled) {
                // disabled -> enabled
                this.enabled = true;
                indicators = new ArrayList<>();
                for (int i = 0; i < itemCount; i++) {
                    Indicator indicator = new Indicator();
                    indicators.add(i, indicator);
                }
                if (container.getWidth() <= 0 || container.getHeight() <= 0) {
                    // container does not been laid out.
                    return;
                }
                layoutIndicators();
            } else {
                // enabled -> disabled
                removeAllIndicators();
                // Cleared only after removeAllIndicators, which returns at once while enabled is
                // false.
                this.enabled = false;
            }
        } else if (!TextUtils.equals(normalColor, this.normalColor) || !TextUtils.equals(activeColor, this.activeColor)
                   || this.visibleCount != visibleCount) {
            // The dots already exist, so only their colors are recomputed.
            this.normalColor = normalColor;
            this.activeColor = activeColor;
            this.visibleCount = visibleCount;
            refreshColors();
        }
    }

    /**
     * 通过当前位置来更改，由于目前只实现swiper角标 现在定下位置、指示器永远只于布局上面位移、而不会超出 所以只做颜色更换
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        if (!enabled) {
            return;
        }

        refreshColors();
    }

    /**
     * The active window is visibleCount items starting at currentIndex and wrapping past the end.
     * For example, with itemCount 5, visibleCount 2 and currentIndex 4, to becomes 2-(5-4)=1, so
     * dots 0 and 4 are active. With currentIndex 1, dots 1 and 2 are active.
     */
    public final int getDotColor(int index) {
        if (itemCount <= visibleCount) {
            return parseColor(activeColor, true);
        }
        int from = currentIndex;
        int to = currentIndex + visibleCount;

        // 最后一页位置偏移量
        if (to >= itemCount) {
            // Number of items the window wraps onto the start of the list.
            to = visibleCount - (itemCount - currentIndex);
        }

        // from < to means there is no wrap, so the window is one contiguous run.
        if (from < to) {
            // 正常顺移
            return index >= from && index < from + visibleCount ?
                    parseColor(activeColor, true) : parseColor(normalColor, false);
        } else {
            // 末尾点头移，1、首页 2、尾页
            return index >= to && (index < from || index >= itemCount) ?
                    parseColor(normalColor, false) : parseColor(activeColor, true);
        }
    }

    /**
     * A parse failure of any kind falls back to the matching default color, so a bad style string
     * never throws.
     */
    public final int parseColor(String color, boolean defaultBlack) {
        try {
            return ColorParser.parseColor(color);
        } catch (Throwable e) {
            return defaultBlack ? ColorParser.parseColor(blackColor) : ColorParser.parseColor(translucentBlackColor);
        }
    }

    /**
     * Skips entries whose dot has not been created yet. Those get their color when
     * layoutIndicators creates them.
     */
    public final void refreshColors() {
        if (!enabled) {
            return;
        }
        if (indicators == null || indicators.size() <= 0) {
            return;
        }

        for (int i = 0; i < indicators.size(); ++i) {
            DotView dot = indicators.get(i).dot;
            if (dot != null) {
                dot.setColor(getDotColor(i));
                dot.invalidate();
            }
        }
    }

    /**
     * Also re-lays out the dots, because the centering depends on the container size.
     */
    public void onSizeChanged() {
        if (!enabled) {
            return;
        }

        width = container.getWidth();
        height = container.getHeight();
        layoutIndicators();
    }

    /**
     * Needs enabled to still be true, so callers that disable the indicator must call this first.
     */
    public final void removeAllIndicators() {
        if (!enabled) {
            return;
        }

        if (indicators != null) {
            for (Indicator indicator : indicators) {
                container.removeView(indicator.dot);
            }

            indicators.clear();
        }
    }

    public void reset() {
        itemCount = 0;
        removeAllIndicators();
    }

    /**
     * The view index is offset by one because dot views start at container child 1.
     */
    public void removeIndicator(int index) {
        itemCount--;
        if (!enabled || indicators == null) {
            // disabled
            // swiper may null
            return;
        }

        if (index >= 0 && index < indicators.size()) {
            indicators.remove(index);
            container.removeViewAt(index + 1);
        }

        layoutIndicators();
    }

    /**
     * Computes the start offset so the whole run is centered on one axis and sits margin pixels
     * from the bottom or right edge on the other. For example, with a 16px diameter, 16px spacing,
     * 3 items and width 400, the run is 48+32=80 wide, so leftStart is 160.
     */
    public final void layoutIndicators() {
        if (indicators == null || container == null) {
            return;
        }

        width = container.getWidth();
        height = container.getHeight();

        if (width <= 0 || height <= 0) {
            // container has not been laid out
            return;
        }

        int topStart;
        int leftStart;
        if (vertical) {
            topStart = (int) ((height - (int) (itemCount * dotDiameter + (itemCount - 1) * verticalSpacing)) / 2);
            leftStart = (int) (width - margin - dotDiameter);
        } else {
            // Uses itemCount rather than indicators.size() to size the run.
            leftStart = (int) ((width - (int) (itemCount * dotDiameter + (itemCount - 1) * horizontalSpacing)) / 2);
            topStart = (int) (height - margin - dotDiameter);
        }

        for (int i = 0; i < indicators.size(); ++i) {
            DotView dot = indicators.get(i).dot;
            if (dot == null) {
                dot = new DotView(container.getContext());
                indicators.get(i).dot = dot;
                dot.setLayoutParams(new ViewGroup.LayoutParams(dotDiameter, dotDiameter));
                // Inserted at i+1 so that the child order matches the indicator order after the
                // container's first child.
                container.addView(dot, i + 1);
            }


            // Each dot advances by one diameter plus the spacing along the axis.
            int dotPosition = (int) (vertical ? topStart + i * (dotDiameter + verticalSpacing)
                    : leftStart + i * (dotDiameter + horizontalSpacing));

            dot.setColor(getDotColor(i));
            dot.invalidate();
            if (vertical) {
                dot.layout(leftStart, dotPosition, leftStart + dotDiameter, dotPosition + dotDiameter);
            } else {
                dot.layout(dotPosition, topStart, dotPosition + dotDiameter, topStart + dotDiameter);
            }
        }
    }

    /**
     * 设置为竖直方向
     *
     * @param vertical 是否竖直方向
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public static class Indicator {
        public DotView dot;
    }
}
