/*
 * Undoes a single CSS style property on an MPComponent by setting its view, background drawable or
 * layout node back to a default. resetStyleProperty chooses the action from the property name.
 * Every border name, even a single side's color, goes through resetBorderAndBackground, which
 * clears all borders at once and then requests a new layout and a redraw. Names without a case are
 * ignored.
 */
package com.sankuai.waimai.machpro.util;

import android.text.TextUtils;
import android.view.View;

import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.sankuai.waimai.machpro.animator.AnimatorUtil;
import com.sankuai.waimai.machpro.component.MPComponent;

import java.util.Arrays;

public class StyleResetHelper {

    public static void resetBorderAndBackground(MPComponent<? extends View> component) {
        component.getBackgroundDrawable().resetBorder();
        // YogaEdge.ALL with 0 is passed to the node. Requesting layout and then invalidating makes
        // the change both laid out and redrawn.
        component.getYogaNode().v0(YogaEdge.ALL, 0);
        component.requestLayout();
        component.getView().invalidate();
    }

    public static void resetStyleProperty(MPComponent<? extends View> component, String property) {

        // Returns without effect for a null component or an empty name; a switch on a null string
        // would otherwise throw.
        if (component == null || TextUtils.isEmpty(property)) {
            return;
        }
        // String switches match with equals, so a name must be exact and lowercase;
        // "Border-Radius" falls to default.
        switch (property) {
            //box-shadow
            case CssPropertyNames.BOX_SHADOW:
                component.resetBoxShadow();
                component.getView().invalidate();
                break;

            //transform
            case CssPropertyNames.TRANSFORM:
                AnimatorUtil.resetTransform(component.getView());
                break;
            //transform-origin
            case CssPropertyNames.TRANSFORM_ORIGIN:
                MachProUtil.resetTransformOrigin(component.getView());
                break;


            //border
            case CssPropertyNames.BORDER_RADIUS:  //普通圆角
                // The radii array holds two values per corner. All eight are zeroed here together
                // with the drawable's uniform radius.
                Arrays.fill(component.getBorderRadii(), 0);
                component.getBackgroundDrawable().setBorderRadius(0);
                break;
            case CssPropertyNames.BORDER_TOP_LEFT_RADIUS:  //左上角
                // Indices 0 and 1 hold the top-left pair. The cases below use 2-3 for top-right,
                // 4-5 for bottom-right and 6-7 for bottom-left.
                component.getBorderRadii()[0] = component.getBorderRadii()[1] = 0;
                component.getBackgroundDrawable().setTopLeftRadius(0);
                break;

            case CssPropertyNames.BORDER_TOP_RIGHT_RADIUS: //右上角
                component.getBorderRadii()[2] = component.getBorderRadii()[3] = 0;
                component.getBackgroundDrawable().setTopRightRadius(0);
                break;

            case CssPropertyNames.BORDER_BOTTOM_RIGHT_RADIUS: //右下角
                component.getBorderRadii()[4] = component.getBorderRadii()[5] = 0;
                component.getBackgroundDrawable().setBottomRightRadius(0);
                break;
            case CssPropertyNames.BORDER_BOTTOM_LEFT_RADIUS: //左下角
                component.getBorderRadii()[6] = component.getBorderRadii()[7] = 0;
                component.getBackgroundDrawable().setBottomLeftRadius(0);
                break;
            case CssPropertyNames.BORDER:
            case CssPropertyNames.BORDER_WIDTH:
            case CssPropertyNames.BORDER_STYLE:
            case CssPropertyNames.BORDER_COLOR:
            case CssPropertyNames.BORDER_LEFT:
            case CssPropertyNames.BORDER_LEFT_WIDTH:
            case CssPropertyNames.BORDER_LEFT_COLOR:
            case CssPropertyNames.BORDER_LEFT_STYLE:
            case CssPropertyNames.BORDER_TOP:
            case CssPropertyNames.BORDER_TOP_WIDTH:
            case CssPropertyNames.BORDER_TOP_COLOR:
            case CssPropertyNames.BORDER_TOP_STYLE:
            case CssPropertyNames.BORDER_RIGHT:
            case CssPropertyNames.BORDER_RIGHT_WIDTH:
            case CssPropertyNames.BORDER_RIGHT_COLOR:
            case CssPropertyNames.BORDER_RIGHT_STYLE:
            case CssPropertyNames.BORDER_BOTTOM:
            case CssPropertyNames.BORDER_BOTTOM_WIDTH:
            case CssPropertyNames.BORDER_BOTTOM_COLOR:
            case CssPropertyNames.BORDER_BOTTOM_STYLE:
                resetBorderAndBackground(component);
                break;

            //background
            case CssPropertyNames.BACKGROUND_COLOR:
            case CssPropertyNames.BACKGROUND_IMAGE:
            case CssPropertyNames.BACKGROUND:
                // Any of these three names clears both the image and the color, so resetting
                // background-color also removes a background image. Color 0 is fully transparent.
                component.getBackgroundDrawable().setBackgroundImage(null);
                component.getBackgroundDrawable().setBackgroundColor(0);
                break;
            //opacity
            case CssPropertyNames.OPACITY:
                // Alpha 1 is fully opaque, the CSS default for opacity.
                component.getView().setAlpha(1);
                break;

            case CssPropertyNames.VISIBILITY:  //可见性
                component.getView().setVisibility(View.VISIBLE);
                break;
            case CssPropertyNames.DISPLAY:
                component.getView().setVisibility(View.VISIBLE);
                // Unlike the visibility case, this one also passes YogaDisplay.FLEX to the node
                // and requests layout.
                component.getYogaNode().y0(YogaDisplay.FLEX);
                component.requestLayout();
                break;
            // Names such as "filter" or "perspective" reach here and change nothing.
            default:
                break;
        }
    }
}
