/*
 * Drives one named layout property of a node from a ValueAnimator. create builds the animator with
 * the given PropertyValuesHolder and hooks up an update listener. On every frame the listener
 * parses the animated value into a float and passes it to applyValue. applyValue maps the property
 * name, in camelCase or hyphenated form and with or without a WithPercent suffix, to a setter on
 * the node, then requests layout on the view.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.facebook.yoga.YogaEdge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.utils.NumberUtils;
import com.sankuai.waimai.machpro.util.YogaStyleMapper;

public class PropertyAnimator extends ValueAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Decides which setter applyValue calls; a name missing from its table changes nothing except
     * the layout request.
     */
    public String propertyName;

    public com.facebook.yoga.g node;
    public View view;

    public PropertyAnimator(com.facebook.yoga.g node, String property) {
        Object[] objArr = {node, property};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14623973)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14623973);
            return;
        }
        this.propertyName = property;
        this.node = node;
        // The view is captured once here, and every applyValue calls requestLayout on that same
        // object.
        this.view = (View) node.o();
    }

    public static PropertyAnimator create(com.facebook.yoga.g node, String property, PropertyValuesHolder values) {
        Object[] objArr = {node, property, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 561800)) {
            return (PropertyAnimator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 561800);
        }
        PropertyAnimator obj = new PropertyAnimator(node, property);
        // Only create wires up updates; an instance built with the constructor alone has no
        // listener and changes nothing while it runs.
        obj.setValues(values);
        obj.bindUpdateListener();
        return obj;
    }

    public void applyValue(float value) {
        Object[] objArr = {Float.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16000782)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16000782);
            return;
        }
        // The name is first turned into an index and the index then picks the setter, so several
        // spellings share one branch; an unknown name leaves index at -1, matches no case and only
        // triggers requestLayout.
        int index = -1;
        switch (this.propertyName) {
            case "marginLeftWithPercent":
                index = 0;
                break;
            case "topWithPercent":
                index = 1;
                break;
            case "widthWithPercent":
                index = 2;
                break;
            case "bottom":
                index = 3;
                break;
            case "height":
                index = 4;
                break;
            case "marginTop":
                index = 5;
                break;
            case "margin-right":
                index = 6;
                break;
            case "margin-leftWithPercent":
                index = 7;
                break;
            case "bottomWithPercent":
                index = 8;
                break;
            case "marginBottom":
                index = 9;
                break;
            case "leftWithPercent":
                index = 10;
                break;
            case "marginBottomWithPercent":
                index = 11;
                break;
            case "rightWithPercent":
                index = 12;
                break;
            case "marginTopWithPercent":
                index = 13;
                break;
            case "top":
                index = 14;
                break;
            case "left":
                index = 15;
                break;
            case "marginRightWithPercent":
                index = 16;
                break;
            case "right":
                index = 17;
                break;
            case "width":
                index = 18;
                break;
            case "margin-topWithPercent":
                index = 19;
                break;
            case "margin-bottomWithPercent":
                index = 20;
                break;
            case "margin-left":
                index = 21;
                break;
            case "marginRight":
                index = 22;
                break;
            case "heightWithPercent":
                index = 23;
                break;
            case "margin-rightWithPercent":
                index = 24;
                break;
            case "margin-top":
                index = 25;
                break;
            case "marginLeft":
                index = 26;
                break;
            case "margin-bottom":
                index = 27;
                break;
        }
        switch (index) {
            // All fourteen WithPercent names land here, and the suffix is stripped before the
            // call, so "margin-leftWithPercent" with value 30 reaches applyPercentageOfParent as
            // "margin-left" with 30.
            case 0:
            case 1:
            case 2:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 16:
            case 19:
            case 20:
            case 23:
            case 24:
                YogaStyleMapper.applyPercentageOfParent(this.node, value, this.propertyName.replace("WithPercent", ""));
                break;
            // Plain names pass the raw value straight to the node. The camelCase and hyphenated
            // margin names share a branch, so "marginTop" and "margin-top" both reach N0 with
            // YogaEdge.TOP.
            case 3:
                this.node.c1(YogaEdge.BOTTOM, value);
                break;
            case 4:
                this.node.I0(value);
                break;
            case 5:
            case 25:
                this.node.N0(YogaEdge.TOP, value);
                break;
            case 6:
            case 22:
                this.node.N0(YogaEdge.RIGHT, value);
                break;
            case 9:
            case 27:
                this.node.N0(YogaEdge.BOTTOM, value);
                break;
            case 14:
                this.node.c1(YogaEdge.TOP, value);
                break;
            case 15:
                this.node.c1(YogaEdge.LEFT, value);
                break;
            case 17:
                this.node.c1(YogaEdge.RIGHT, value);
                break;
            case 18:
                this.node.g1(value);
                break;
            case 21:
            case 26:
                this.node.N0(YogaEdge.LEFT, value);
                break;
        }
        // Runs on every frame whichever branch was taken, so each update triggers a fresh layout
        // pass.
        this.view.requestLayout();
    }

    public void bindUpdateListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6958088)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6958088);
        } else {
            // addUpdateListener adds a listener rather than replacing one, so calling
            // bindUpdateListener twice would apply each frame twice.
            addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PropertyAnimator propertyAnimator = PropertyAnimator.this;
                    // The animated value is turned into text before parsing, so its boxed type is
                    // never cast directly to Float.
                    propertyAnimator.applyValue(NumberUtils.parseFloat(String.valueOf(animation.getAnimatedValue())));
                }
            });
        }
    }
}
