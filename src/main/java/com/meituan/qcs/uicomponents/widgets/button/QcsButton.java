/*
 * Button that reads a size type from XML and uses it to pick both a default text size and a preset
 * dp footprint. The constructor reads qcs_button_size_type and then sets the text size. If XML
 * gives no text size, it uses 15dp for type 3 and 17dp for any other type. onMeasure replaces each
 * AT_MOST or UNSPECIFIED dimension with that type's preset, converted by display density, while
 * EXACTLY keeps the parent's size.
 */
package com.meituan.qcs.uicomponents.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.utils.DisplayUtils;

public class QcsButton extends AppCompatButton {
    /**
     * Preset footprints in dp, one width and height pair per size type; types 0 to 2 share a 45dp
     * height and type 3 is the shortest.
     */
    private int size0Width = 339;
    private int size0Height = 45;
    private int size1Width = 240;
    private int size1Height = 45;
    private int size2Width = 160;
    private int size2Height = 45;
    private int size3Width = 160;
    private int size3Height = 36;

    /**
     * Size type codes matching the attribute values; onMeasure switches on the literal numbers 0
     * to 3 rather than on these fields.
     */
    private int sizeType0 = 0;
    private int sizeType1 = 1;
    private int sizeType2 = 2;
    private int sizeType3 = 3;

    private int sizeType = sizeType0;

    public QcsButton(Context context) {
        this(context, null);
    }

    public QcsButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QcsButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QcsButton, defStyleAttr, 0);
        // A missing attribute gives type 0, the widest preset.
        sizeType = a.getInt(R.styleable.QcsButton_qcs_button_size_type, sizeType0);
        setAdaptiveTextSize(context, attrs, sizeType);
        new CallerVerifier(context, attrs, this, defStyleAttr, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int measuredWidth;
        int widthSpecSize = MeasureSpec.getSize(widthSpec);
        int widthSpecMode = MeasureSpec.getMode(widthSpec);
        int measuredHeight;
        int heightSpecSize = MeasureSpec.getSize(heightSpec);
        int heightSpecMode = MeasureSpec.getMode(heightSpec);

        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {  // 约束模式(at most) 或未指定模式
            switch (sizeType) {
                case 0:
                    measuredWidth = toPixels(size0Width);
                    break;
                case 1:
                    measuredWidth = toPixels(size1Width);
                    break;
                case 2:
                    measuredWidth = toPixels(size2Width);
                    break;
                case 3:
                    measuredWidth = toPixels(size3Width);
                    break;
                default:
                    // An unrecognised type falls back to the spec size, which may be 0 in
                    // UNSPECIFIED mode.
                    measuredWidth = widthSpecSize;
                    break;
            }
        } else {
            // In EXACTLY mode the parent's size wins whatever the type.
            measuredWidth = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {  // 约束模式(at most) 或未指定模式
            switch (sizeType) {
                case 0:
                    measuredHeight = toPixels(size0Height);
                    break;
                case 1:
                    measuredHeight = toPixels(size1Height);
                    break;
                case 2:
                    measuredHeight = toPixels(size2Height);
                    break;
                case 3:
                    measuredHeight = toPixels(size3Height);
                    break;
                default:
                    measuredHeight = heightSpecSize;
                    break;
            }
        } else {
            measuredHeight = heightSpecSize;
        }

        // Under AT_MOST the preset is clipped to the space on offer. For example, type 0 at
        // density 3 wants 1017px, but a 900px limit yields 900; UNSPECIFIED keeps the full preset.
        setMeasuredDimension(
                widthSpecMode == MeasureSpec.AT_MOST ? Math.min(measuredWidth, widthSpecSize) : measuredWidth,
                heightSpecMode == MeasureSpec.AT_MOST ? Math.min(measuredHeight, heightSpecSize) : measuredHeight
        );
    }

    /**
     * 设置按钮默认字体大小。
     */
    private void setAdaptiveTextSize(Context context, @Nullable AttributeSet attrs, int sizeType) {
        // Reads only android:textSize from the same attrs; getDimensionPixelSize returns the
        // supplied default when the attribute is absent.
        TypedArray textSizeAttribute = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
        // 如果XML未设置字体大小，由代码设置默认字体大小
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeAttribute.getDimensionPixelSize(0
                , sizeType == 3 ? DisplayUtils.dp2px(context, 15.0F) : DisplayUtils.dp2px(context, 17.0F)
                ));
        textSizeAttribute.recycle();
    }

    private int toPixels(int dpDimen) {
        // The cast truncates toward zero: 45dp at density 2.625 gives 118.125, so 118px.
        return (int) (dpDimen * getContext().getResources().getDisplayMetrics().density);
    }
}
