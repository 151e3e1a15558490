/*
 * Builds a one-line row of left text, right text and an arrow image from a layout, and fills it
 * from XML attributes. Each constructor goes through initView unless a patch handles it. initView
 * inflates the layout, styles the row via initLayout and looks up the three children. It then
 * applies the leftText, rightText and rightTextVisible attributes through the public setters. The
 * setters write directly to the child views, so they depend on initView having found them.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Horizontal row with left text, optional right text and an arrow. Its content is built whenever
 * a context is present.
 */
public class RightArrowTextView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView rightTextView;
    public ImageView rightArrowImage;
    public TextView leftTextView;

    /**
     * Values read from XML at construction. The setters change only the views and never update
     * these fields.
     */
    public String leftText;
    public String rightText;
    public boolean rightTextVisible;

    public RightArrowTextView(Context context) {
        super(context);
        // When a patch handles a constructor, it returns before initView and leaves the child
        // fields null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "817b24f7da459873bcdf706bcc6a51de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "817b24f7da459873bcdf706bcc6a51de");
            return;
        }
        // With a null attrs, initView still builds the children and applies default attribute values.
        initView(context, null);
    }

    public RightArrowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c70b44cd2c063ef4364e50a811e17be3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c70b44cd2c063ef4364e50a811e17be3");
            return;
        }
        initView(context, attrs);
    }

    public RightArrowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "2cbd6bcf90d1897ee6ddb1582f85e5c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "2cbd6bcf90d1897ee6ddb1582f85e5c9");
            return;
        }
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6b94ec1608f99117a0ebe4a487bfb99e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6b94ec1608f99117a0ebe4a487bfb99e");
            return;
        }
        if (context == null) {
            return;
        }
        // Attaching to this view makes inflate return this view itself, so the lookups below
        // search the row's own children.
        View itemView = LayoutInflater.from(context).inflate(R.layout.qcsc_text_with_arrow_view, this, true);
        // Sets the background, full-width and content-height params, horizontal padding and
        // orientation on the row itself.
        initLayout();
        leftTextView = (TextView) itemView.findViewById(R.id.left_text_tv);
        rightTextView = (TextView) itemView.findViewById(R.id.right_text_tv);
        rightArrowImage = (ImageView) itemView.findViewById(R.id.right_arrow_iv);

        // Missing attributes give null strings and false for visibility, so by default the right
        // text is hidden.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RightArrowTextView);
        if (typedArray != null) {
            leftText = typedArray.getString(R.styleable.RightArrowTextView_leftText);
            rightText = typedArray.getString(R.styleable.RightArrowTextView_rightText);
            rightTextVisible = typedArray.getBoolean(R.styleable.RightArrowTextView_rightTextVisible, false);

            // Recycled before the setters run, because the values are already copied into the
            // fields.
            typedArray.recycle();
        }

        // A null text shows as empty, since TextView treats null as an empty string.
        setLeftText(leftText);
        setRightText(rightText);
        // Only the right text's visibility is set here; the arrow keeps whatever the layout
        // declares.
        setRightVisible(rightTextVisible);
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9039239c54f40fce7ba5dea311ee1893", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9039239c54f40fce7ba5dea311ee1893");
            return;
        }
        setBackgroundColor(getResources().getColor(R.color.qcsc_white));
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getDimension returns pixels as a float, and the cast drops the fraction, so 31.5 becomes
        // 31.
        setPadding((int) getResources().getDimension(R.dimen.qcsc_dp_18),
                0,
                (int) getResources().getDimension(R.dimen.qcsc_dp_18),
                0);
        setOrientation(HORIZONTAL);
    }

    public void setLeftText(String mLeftText) {
        if (PatchProxy.isSupport(new Object[]{mLeftText}, this, changeQuickRedirect, false, "cd0f28be6c650752a862cfa787b08909", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mLeftText}, this, changeQuickRedirect, false, "cd0f28be6c650752a862cfa787b08909");
            return;
        }
        leftTextView.setText(mLeftText);
    }

    public void setRightText(String mRightText) {
        if (PatchProxy.isSupport(new Object[]{mRightText}, this, changeQuickRedirect, false, "e7a7e26c8fb8dafd15df1c90688bada0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mRightText}, this, changeQuickRedirect, false, "e7a7e26c8fb8dafd15df1c90688bada0");
            return;
        }
        rightTextView.setText(mRightText);
    }

    public void setRightVisible(boolean rightVisible) {
        // The boolean is passed to PatchProxy as a byte: 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{(byte) (rightVisible ? 1 : 0)}, this, changeQuickRedirect, false, "65beeceeba18f37f6d3d5d391f07a4ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (rightVisible ? 1 : 0)}, this, changeQuickRedirect, false, "65beeceeba18f37f6d3d5d391f07a4ce");
            return;
        }
        // GONE rather than INVISIBLE, so the hidden text frees its space in the row.
        rightTextView.setVisibility(rightVisible ? VISIBLE : GONE);
    }

    public void setRightArrowVisible(boolean arrowVisible) {
        if (PatchProxy.isSupport(new Object[]{(byte) (arrowVisible ? 1 : 0)}, this, changeQuickRedirect, false, "80e709220f5a8743be1b58a7eb180bc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (arrowVisible ? 1 : 0)}, this, changeQuickRedirect, false, "80e709220f5a8743be1b58a7eb180bc2");
            return;
        }
        // Independent of setRightVisible, so either the text or the arrow can be hidden alone.
        rightArrowImage.setVisibility(arrowVisible ? VISIBLE : GONE);
    }

}
