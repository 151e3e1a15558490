/*
 * Describes traffic on one stretch of a route, given by startIndex and endIndex into the route's
 * point list, and maps its level to a line color and a border color, each a packed color int.
 * Levels 0 to 3 have their own colors, while -1 and every other value fall back to the DEFAULT
 * colors.
 */
package com.meituan.android.qcsc.business.order.model.trip;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class RoadCondition {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 路况颜色
     */
    public static final int DEFAULT_LINE_COLOR_B = -12085249;
    /**
     * Colors pair by level, so LEVELn_LINE_COLOR_B goes with LEVELn_BORDER_COLOR and the DEFAULT
     * pair covers every other level.
     */
    public static final int LEVEL0_LINE_COLOR_B = -16730778;
    public static final int LEVEL1_LINE_COLOR_B = -16599;
    public static final int LEVEL2_LINE_COLOR_B = -704719;
    public static final int LEVEL3_LINE_COLOR_B = -6742456;

    public static final int DEFAULT_BORDER_COLOR = -15440692;
    public static final int LEVEL0_BORDER_COLOR = -16744376;
    public static final int LEVEL1_BORDER_COLOR = -4682752;
    public static final int LEVEL2_BORDER_COLOR = -4714492;
    public static final int LEVEL3_BORDER_COLOR = -9431499;

    // 点在轨迹list里的起始点位置
    @SerializedName("startIndex")
    public int startIndex;

    // 点在轨迹list里的结束点位置
    @SerializedName("endIndex")
    public int endIndex;

    // 拥堵状态级别
    @SerializedName("level")
    public int level;

    /**
     * For example, level 2 gives LEVEL2_LINE_COLOR_B, and level 7 falls through to
     * DEFAULT_LINE_COLOR_B.
     */
    public int getLineColor() {
        switch (level) {
            case 0:
                return LEVEL0_LINE_COLOR_B;
            case 1:
                return LEVEL1_LINE_COLOR_B;
            case 2:
                return LEVEL2_LINE_COLOR_B;
            case 3:
                return LEVEL3_LINE_COLOR_B;
            // Listing -1 with default names an expected value but gives it the same color as any
            // unmatched level.
            case -1:
            default:
                return DEFAULT_LINE_COLOR_B;
        }
    }

    /**
     * Must stay in step with getLineColor, so that a new level gets both a line color and a border
     * color.
     */
    public int getBorderColor() {
        switch (level) {
            case 0:
                return LEVEL0_BORDER_COLOR;
            case 1:
                return LEVEL1_BORDER_COLOR;
            case 2:
                return LEVEL2_BORDER_COLOR;
            case 3:
                return LEVEL3_BORDER_COLOR;
            case -1:
            default:
                return DEFAULT_BORDER_COLOR;
        }
    }
}
