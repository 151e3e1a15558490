/*
 * Holds a parsed shadow spec made of x and y offsets, an optional blur radius and an optional
 * colour, and compares two specs by value.
 */
package com.sankuai.waimai.mach.widget.decorations;

import com.sankuai.waimai.mach.utils.NumberUtils;

public class Shadow {

    public static final int SIDE_TOP = 0;
    public static final int SIDE_RIGHT = 1;
    public static final int SIDE_BOTTOM = 2;
    public static final int SIDE_LEFT = 3;

    public int color = 0xff000000;
    
    public int blurRadius = 0;

    public int offsetX;

    public int offsetY;

    /**
     * Needs at least two entries; blur is read only when a third entry exists and colour only when
     * a fourth does, otherwise the defaults remain.
     */
    public Shadow(String[] shadowInfo) {
        // Casting the parsed float truncates toward zero, so 2.7 becomes 2 and -1.5 becomes -1.
        offsetX = (int)NumberUtils.parseFloat(shadowInfo[0]);
        offsetY = (int)NumberUtils.parseFloat(shadowInfo[1]);
        if (shadowInfo.length > 2) {
            blurRadius = (int)NumberUtils.parseFloat(shadowInfo[2]);
            if (shadowInfo.length > 3) {
                color = NumberUtils.parseColor(shadowInfo[3]);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof Shadow) {
            Shadow other = (Shadow) obj;
            // Two shadows are equal only when offsets, blur and colour all match.
            return (this.blurRadius == other.blurRadius
                && this.color == other.color
                && this.offsetX == other.offsetX
                && this.offsetY == other.offsetY);
        }
        return false;
    }

}
