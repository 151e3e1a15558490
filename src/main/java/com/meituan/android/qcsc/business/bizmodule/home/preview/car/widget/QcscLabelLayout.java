/*
 * Lays out a horizontal, vertically centered row of colored text labels separated by thin vertical
 * bars, keeping only as many as fit the width it is measured with. setLabels clears the row and
 * parks the list in pendingLabels; the next onMeasure passes it with the measured width to
 * layoutLabels and then clears it, so labels appear only after a measure pass. layoutLabels builds
 * each label with createLabelView, records the shown text in showLabelsBuilder and reports it to
 * the listener; getShowLabels returns the same text. Each method first checks PatchProxy for a
 * registered replacement.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.model.config.LabelItem;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QcscLabelLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FALLBACK_COLOR = "";
    public static final int MAX_LABELS = 10;
    public static final String SPACER_COLOR = "";
    /**
     * Static, so shared by all instances; recomputed as 8.5dp by every constructor and added once
     * per gap to layoutLabels' running width.
     */
    public static int labelSpacing;
    /**
     * Text of the labels shown by the last layoutLabels call; starts empty.
     */
    public StringBuilder showLabelsBuilder;
    @Nullable
    public List<LabelItem> pendingLabels;
    public OnLabelsChangedListener listener;

    /**
     * Every constructor ends in the three-argument one, which sets up the builder and layout.
     */
    public QcscLabelLayout(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16609012)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16609012);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16216309)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16216309);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.pendingLabels != null && this.pendingLabels.size() > 0) {
            layoutLabels(this.pendingLabels, View.MeasureSpec.getSize(widthMeasureSpec));
            setPendingLabels(null);
        }
    }

    /**
     * Builds one divider 0.5dp wide and 9dp tall with 4dp margins on each side, so each gap spans
     * 0.5 + 4 + 4 = 8.5dp, the same as labelSpacing.
     */
    private View getSpacer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11131772)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11131772);
        }
        View spacer = new View(getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(""));
        spacer.setBackground(drawable);
        int spacerPadding = ScreenUtils.dp2px(getContext(), 4.0f);
        int spacerWidth = ScreenUtils.dp2px(getContext(), 0.5f);
        int spacerHeight = ScreenUtils.dp2px(getContext(), 9.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(spacerWidth, spacerHeight);
        layoutParams.setMargins(spacerPadding, 0, spacerPadding, 0);
        spacer.setLayoutParams(layoutParams);
        return spacer;
    }

    public QcscLabelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1307024)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1307024);
    }

    /**
     * Keeps a running width: each label after index 0 adds labelSpacing, then the measured width
     * of its text cut to 8 chars. A label, and a spacer before it unless it is at index 0, is
     * added only while the total stays below width. Since the total only grows, once one label
     * misses, every later one does too. Example: width 200, spacing 20, text widths 80, 70, 60
     * give totals 80, 170, 250, so the first two show. Empty labels add nothing to the total.
     * Views are appended to what is already there; updateLabels clears it beforehand.
     */
    public final void layoutLabels(List<LabelItem> labels, int width) {
        Object[] objArr = {labels, new Integer(width)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5707693)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5707693);
            return;
        }
        // Reset on each call so getShowLabels reflects only this layout.
        this.showLabelsBuilder = new StringBuilder();
        if (labels != null && labels.size() > 0) {
            int count = labels.size();
            int accumulatedWidth = 0;
            for (int i = 0; i < count; i++) {
                LabelItem labelItem = labels.get(i);
                if (!TextUtils.isEmpty(labelItem.label)) {
                    View spacer = getSpacer();
                    if (i != 0) {
                        accumulatedWidth += labelSpacing;
                    }
                    TextView labelView = createLabelView(labelItem);
                    // The float text width is added and the sum cast back to int, dropping the
                    // fraction at each step.
                    accumulatedWidth = (int) (((float) accumulatedWidth) + labelView.getPaint().measureText(truncateLabel(labelItem.label)));
                    if (accumulatedWidth < width) {
                        if (i != 0) {
                            addView(spacer);
                            this.showLabelsBuilder.append(String.format("", labelItem.label));
                        } else {
                            this.showLabelsBuilder.append(labelItem.label);
                        }
                        addView(labelView);
                    }
                }
            }
            // The listener is reached only when the list was non-empty.
            OnLabelsChangedListener onLabelsChangedListener = this.listener;
            if (onLabelsChangedListener != null) {
                onLabelsChangedListener.onLabelsChanged(getShowLabels());
            }
        }
    }

    /**
     * Cuts to the first 8 chars, the same limit as createLabelView's LengthFilter, so the measured
     * width matches the displayed text; null, empty or short text is returned unchanged.
     */
    public final String truncateLabel(String label) {
        Object[] objArr = {label};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14216295)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14216295);
        } else if (TextUtils.isEmpty(label) || label.length() <= 8) {
            return label;
        } else {
            return label.substring(0, 8);
        }
    }

    /**
     * Text is 10sp and single-line, with LengthFilter capping it at 8 chars. A color string that
     * Color.parseColor rejects, null included, is logged and replaced by the fallback color, so
     * the label is still created.
     */
    public final TextView createLabelView(LabelItem labelItem) {
        Object[] objArr = {labelItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12407149)) {
            return (TextView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12407149);
        }
        TextView textView = new TextView(getContext());
        textView.setTextSize(10.0f);
        textView.setSingleLine();
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        textView.setText(labelItem.label);
        try {
            textView.setTextColor(Color.parseColor(labelItem.color));
        } catch (Exception exception) {
            ErrorLogger.Instance.logException(exception, "com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget.QcscLabelLayout", "com.meituan.android.qcsc.business.bizmodule.home.preview.car.widget.QcscLabelLayout.getShowLabel(com.meituan.android.qcsc.business.model.config.LabelItem)");
            textView.setTextColor(Color.parseColor(""));
        }
        return textView;
    }

    /**
     * Orientation 0 is HORIZONTAL and gravity 16 is CENTER_VERTICAL.
     */
    public final void initLayout(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4345843)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4345843);
            return;
        }
        setOrientation(0);
        setGravity(16);
        labelSpacing = ScreenUtils.dp2px(getContext(), 8.5f);
    }

    /**
     * showLabelsBuilder is created before initLayout so getShowLabels works before any labels are
     * laid out.
     */
    public QcscLabelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5771740)) {
            this.showLabelsBuilder = new StringBuilder();
            initLayout(context);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5771740);
    }

    /**
     * Labels are laid out in a later onMeasure, so storing the listener after updateLabels still
     * lets that layout report to it.
     */
    public void setLabels(List<LabelItem> labels, OnLabelsChangedListener changedListener) {
        Object[] objArr = {labels, changedListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13881964)) {
            updateLabels(labels);
            this.listener = changedListener;
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13881964);
    }

    /**
     * Always removes current views; a non-empty list makes the view visible (0 is VISIBLE) and
     * waits for onMeasure. A null or empty list leaves visibility and pendingLabels unchanged.
     */
    public final void updateLabels(List<LabelItem> labels) {
        Object[] objArr = {labels};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1032901)) {
            removeAllViews();
            if (labels != null && labels.size() > 0) {
                setVisibility(0);
                setPendingLabels(labels);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1032901);
    }

    public final void setPendingLabels(List<LabelItem> labels) {
        this.pendingLabels = labels;
    }

    /**
     * Shows a single label with no spacer and no width check; pendingLabels, showLabelsBuilder and
     * the listener are left untouched.
     */
    public void setOnlyLabel(String label) {
        Object[] objArr = {label};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13458603)) {
            removeAllViews();
            LabelItem labelItem = new LabelItem();
            labelItem.label = label;
            labelItem.color = "";
            addView(createLabelView(labelItem));
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13458603);
    }

    /**
     * Returns the text of the last layoutLabels call, or an empty string before any.
     */
    public String getShowLabels() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16758230)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16758230);
        }
        return this.showLabelsBuilder.toString();
    }

    /**
     * Receives the shown-label text once per layoutLabels pass over a non-empty list.
     */
    public interface OnLabelsChangedListener {
        void onLabelsChanged(String textLabels);
    }
}
