/*
 * Reads an aspect ratio (type, width part, height part) from a view's QcscWidget styled attributes
 * and uses it to lock one side of the view's measure specs to the other. The constructor fills the
 * three public fields once. measureWithRatio reads them and, when the fixed side arrives EXACTLY,
 * calls computeRatioSize to derive the other side and rewrites that spec as EXACTLY. Without both
 * ratio parts above zero, the specs pass through unchanged and the returned flag is false.
 */
package com.meituan.android.qcsc.widget.delegate;

import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AspectRatioHelper {

    public static ChangeQuickRedirect changeQuickRedirect; //热修复补丁入口

    /**
     * WIDTH keeps the given width and derives the height, and HEIGHT does the reverse; any other
     * value makes computeRatioSize return zeros.
     */
    public static final int RATIO_TYPE_WIDTH = 1;
    public static final int RATIO_TYPE_HEIGHT = 2;

    /**
     * Defaults are the width type and 0 for both parts, which leaves the ratio off until both
     * parts are positive.
     */
    public int ratioType;
    public int ratioWidth;
    public int ratioHeight;

    public AspectRatioHelper(AttributeSet attrs, @NonNull View host, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        Object[] args = {attrs, host, defStyleAttr, defStyleRes};
        // When PatchProxy reports a redirect, the call is handed to it and the body is skipped;
        // the same guard opens both methods.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10574820)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10574820);
            return;
        }
        TypedArray typedArray = host.getContext().obtainStyledAttributes(attrs, WidgetResources.Styleable.QcscWidget, defStyleAttr, defStyleRes);
        ratioType = typedArray.getInt(WidgetResources.Styleable.QcscWidget_qcsc_ratio_type, RATIO_TYPE_WIDTH);
        ratioWidth = typedArray.getInt(WidgetResources.Styleable.QcscWidget_qcsc_ratio_width, 0);
        ratioHeight = typedArray.getInt(WidgetResources.Styleable.QcscWidget_qcsc_ratio_height, 0);
        typedArray.recycle();
    }

    /**
     * 根据宽高比计算具体的宽高
     *
     * @param width 宽度
     * @param height 高度
     * @param ratioWidth 比例宽
     * @param ratioHeight 比例高
     * @param ratioType 按照宽或者高计算
     * @return [0]宽度 [1]高度
     */
    public int[] computeRatioSize(int width, int height, int ratioWidth, int ratioHeight, int ratioType) {
        Object[] args = {width, height, ratioWidth, ratioHeight, ratioType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13591166)) {
            return (int[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13591166);
        }
        final int[] size = new int[2];
        // Unless both parts are positive, both entries stay 0, which the caller treats as no size.
        if (ratioWidth > 0 && ratioHeight > 0) {
            if (ratioType == RATIO_TYPE_WIDTH) {
                size[0] = width;
                // Multiplying by 100 before dividing keeps precision under integer truncation:
                // width 1080 at 16:9 gives 108000/16 = 6750, times 9 = 60750, /100 = 607.
                if (width >= ratioWidth) {
                    size[1] = width * 100 / ratioWidth * ratioHeight / 100;
                } else if (width > 0) {
                    size[1] = ratioHeight * 100 / (ratioWidth * 100 / width);
                }
            } else if (ratioType == RATIO_TYPE_HEIGHT) {
                size[1] = height;
                if (height >= ratioHeight) {
                    size[0] = height * 100 / ratioHeight * ratioWidth / 100;
                } else if (height > 0) {
                    size[0] = ratioWidth * 100 / (ratioHeight * 100 / height);
                }
            }
        }
        return size;
    }

    /**
     * Returns [0] a Boolean that is true when both ratio parts are set, [1] the width spec and [2]
     * the height spec to use.
     */
    public Object[] measureWithRatio(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] args = {widthMeasureSpec, heightMeasureSpec};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2174783)) {
            return (Object[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2174783);
        }
        int newWidthMeasure = widthMeasureSpec;
        int newHeightMeasure = heightMeasureSpec;

        Object[] result = new Object[3];

        if (ratioWidth > 0 && ratioHeight > 0) {
            if (RATIO_TYPE_WIDTH == ratioType) {
                int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                // AT_MOST and UNSPECIFIED widths carry no final size, so no height is derived from
                // them.
                if (widthMode == View.MeasureSpec.EXACTLY) {
                    int[] optSize = computeRatioSize(widthSize, 0, ratioWidth, ratioHeight, ratioType);
                    if (optSize[1] > 0) {
                        newHeightMeasure = View.MeasureSpec.makeMeasureSpec(optSize[1], View.MeasureSpec.EXACTLY);
                    }
                }
            } else if (RATIO_TYPE_HEIGHT == ratioType) {
                int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                if (heightMode == View.MeasureSpec.EXACTLY) {
                    int[] optSize = computeRatioSize(0, heightSize, ratioWidth, ratioHeight, ratioType);
                    if (optSize[0] > 0) {
                        newWidthMeasure = View.MeasureSpec.makeMeasureSpec(optSize[0], View.MeasureSpec.EXACTLY);
                    }
                }
            }

            // This is true even when the mode check left both specs unchanged.
            result[0] = true;
        } else {
            result[0] = false;
        }
        result[1] = newWidthMeasure;
        result[2] = newHeightMeasure;

        return result;
    }
}
