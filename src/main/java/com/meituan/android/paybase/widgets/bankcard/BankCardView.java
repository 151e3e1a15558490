/*
 * Builds a bank card's layout in code as a vertical stack. The stack holds a header row (a 36dp
 * icon, the name and a tag), then a type line, a tail line, and a 60dp watermark. The tag and the
 * watermark start hidden and appear only once given non-empty values. Each setter fills one view,
 * and the two image setters load through ImageLoaderUtils only for a non-empty URL.
 */
package com.meituan.android.paybase.widgets.bankcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;

/**
 * A bank card as the card pages draw it: the bank's icon and name with the card's tag, its type,
 * its last digits ("**** 1234") and the bank's watermark.
 */
public class BankCardView extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView tagView;
    private final TextView typeView;
    private final TextView tailView;
    private final ImageView watermarkView;

    public BankCardView(Context context) {
        this(context, null);
    }

    public BankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout head = new LinearLayout(context);
        head.setOrientation(HORIZONTAL);
        iconView = new ImageView(context);
        // Sizes are given in dp and converted to pixels, so the icon keeps its physical size on
        // any screen density.
        head.addView(iconView, new LayoutParams(DensityUtils.dpToPx(getContext(), 36), DensityUtils.dpToPx(getContext(), 36)));
        nameView = text(context, 16);
        head.addView(nameView);
        tagView = text(context, 11);
        tagView.setVisibility(View.GONE);
        head.addView(tagView);
        addView(head);
        typeView = text(context, 12);
        addView(typeView);
        tailView = text(context, 20);
        addView(tailView);
        watermarkView = new ImageView(context);
        watermarkView.setVisibility(View.GONE);
        addView(watermarkView, new LayoutParams(DensityUtils.dpToPx(getContext(), 60), DensityUtils.dpToPx(getContext(), 60)));
    }

    /**
     * Every text line is white and sized in sp (setTextSize's default unit), with 8dp of left
     * padding.
     */
    private TextView text(Context context, int size) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(size);
        view.setPadding(DensityUtils.dpToPx(getContext(), 8), 0, 0, 0);
        return view;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * The card's tag beside the bank's name (such as a co-branded card's); none for an empty one.
     */
    public void a(String tag) {
        tagView.setText(tag);
        tagView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
    }

    public void setType(String type) {
        typeView.setText(type);
    }

    public void setCardTail(String tailNo) {
        // "1234" becomes "**** 1234"; a null or empty tail clears the line instead of showing a
        // bare mask.
        tailView.setText(TextUtils.isEmpty(tailNo) ? "" : "**** " + tailNo);
    }

    public void setIcon(String url) {
        // An empty URL leaves the icon that was loaded before.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.loadImage(url, iconView);
        }
    }

    public void setWaterMark(String url) {
        // Visibility is set first so that an empty URL hides a watermark left from an earlier
        // card.
        watermarkView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.loadImage(url, watermarkView);
        }
    }
}
