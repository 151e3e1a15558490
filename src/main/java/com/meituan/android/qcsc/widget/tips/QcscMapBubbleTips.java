/*
 * Builds a horizontal, vertically centred row inflated from a layout resource that holds a circle
 * view for tip strings and a text view. setTips decides from its strings whether the circle is
 * shown. setExpanded toggles the circle's visibility and switches the text's left margin between
 * two pixel values set in the constructor. The child references are assigned in initShadow, and
 * all four setters use them, so initShadow must have run first.
 */
package com.meituan.android.qcsc.widget.tips;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.layout.QcscLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscMapBubbleTips extends QcscLinearLayout {
    /**
     * Read by each PatchProxy.isSupport guard in this class; a supported call goes to
     * accessDispatch and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private TextView textView;

    /**
     * Visible only while expanded; receives the strings passed to setTips.
     */
    private QcscMapBubbleTipsCircleView circleView;

    /**
     * Left margin of the text while the circle is shown; it holds 4 dp until the constructor
     * replaces it with a pixel value.
     */
    private float expandedMarginLeft = 4;

    /**
     * Left margin of the text while the circle is gone; it holds 12 dp until the constructor
     * replaces it.
     */
    private float collapsedMarginLeft = 12;


    /**
     * Delegates with null attributes, so the margins fall back to their dp defaults.
     */
    public QcscMapBubbleTips(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "4148e4923660c7bc8ffe08327af3fd4b",
                4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "4148e4923660c7bc8ffe08327af3fd4b",
                    new Class[]{Context.class}, void.class);
        }
    }

    /**
     * Passes WidgetResources.StyleRes.QcscWidget_MapBubbleTips as the defStyleAttr argument to the
     * three-argument constructor.
     */
    public QcscMapBubbleTips(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, WidgetResources.StyleRes.QcscWidget_MapBubbleTips);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "ae2821e7af77f25cccfd18588732ca4a",
                4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "ae2821e7af77f25cccfd18588732ca4a",
                    new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public QcscMapBubbleTips(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false,
                "4be2530d07b477450122c63b7489f174", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false,
                    "4be2530d07b477450122c63b7489f174", new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
            return;
        }
        // When the margin attribute is absent, each default is its field value passed through
        // dpToPx, so both fields hold pixel values afterwards; recycle must follow the last read
        // of the TypedArray.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetResources.StyleableRes
            .QcscMapBubbleTips);
        expandedMarginLeft = typedArray.getFloat(WidgetResources.StyleableRes
            .QcscMapBubbleTips_qcsc_bubble_tips_text_margin_left, DisplayUtils.dpToPx(context, expandedMarginLeft));
        collapsedMarginLeft = typedArray.getFloat(WidgetResources.StyleableRes
            .QcscMapBubbleTips_qcsc_bubble_tips_text_margin_left, DisplayUtils.dpToPx(context, collapsedMarginLeft));
        typedArray.recycle();
    }


    @Override
    public final void initShadow(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, patchRedirect, false,
                "9e3cbbad93115b84e8ca25dd196c741b", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, patchRedirect, false,
                    "9e3cbbad93115b84e8ca25dd196c741b",
                    new Class[]{Context.class, AttributeSet.class, int.class, int.class}, void.class);
            return;
        }
        // The parent's version runs first. inflate with this as the root attaches the layout's
        // children directly to this row. The circle lookup is cast, so the layout must give that
        // id a QcscMapBubbleTipsCircleView or a ClassCastException is thrown.
        super.initShadow(context, attrs, defStyleAttr, defStyleRes);
        View view = inflate(context, WidgetResources.LayoutRes.qcsc_layout_map_bubble_tips, this);
        textView = (TextView) view.findViewById(WidgetResources.IdRes.qcsc_map_bubble_tips_text);
        circleView = (QcscMapBubbleTipsCircleView) view.findViewById(WidgetResources.IdRes.qcsc_map_bubble_tips_circle);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    /**
     * GONE rather than INVISIBLE, so the collapsed circle takes no space and the text moves left,
     * with collapsedMarginLeft keeping a gap. The int cast truncates the margin, so 10.5 px
     * becomes 10.
     */
    public final void setExpanded(boolean expanded) {
        if (PatchProxy.isSupport(new Object[]{(byte) (expanded ? 1 : 0)}, this, patchRedirect, false, "facb8ba825b6c7db7c00f841902d5424",
                4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (expanded ? 1 : 0)}, this, patchRedirect, false, "facb8ba825b6c7db7c00f841902d5424", new Class[]{boolean.class}, void.class);
            return;
        }
        circleView.setVisibility(expanded ? VISIBLE : GONE);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Only margin-capable layout params are changed; with any other params the margin stays as
        // it is, though the circle's visibility still changes.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            if (expanded) {
                margin.leftMargin = (int) expandedMarginLeft;
            } else {
                margin.leftMargin = (int) collapsedMarginLeft;
            }
            // Setting the params again requests a new layout, which applies the changed margin.
            textView.setLayoutParams(margin);
        }
    }

    /**
     * Null or an empty array collapses the row. Otherwise the loop looks for the first string that
     * is neither null nor empty. setTips(null, "") collapses, while setTips("", "A") expands and
     * passes both strings, the empty one included, to circleView.setTexts. The main text view is
     * not touched.
     */
    public final void setTips(String... texts) {
        if (PatchProxy.isSupport(new Object[]{texts}, this, patchRedirect, false, "2652e2a462ec37710b137b50572619d4", 4611686018427387904L, new Class[]{String[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{texts}, this, patchRedirect, false, "2652e2a462ec37710b137b50572619d4", new Class[]{String[].class}, void.class);
            return;
        }
        boolean empty = true;
        if (texts != null && texts.length != 0) {
            for (String text : texts) {
                if (!TextUtils.isEmpty(text)) {
                    empty = false;
                    break;
                }
            }
            if (empty) {
                setExpanded(false);
                return;
            }
            setExpanded(true);
            // A second guard, checked against circleView and its own patchRedirect, can take over
            // the setTexts call; after such a dispatch the method returns.
            if (PatchProxy.isSupport(new Object[]{texts}, circleView, QcscMapBubbleTipsCircleView.patchRedirect, false,
                    "e1d68950e1fb709b8d3b5f6aa18bdafe", 4611686018427387904L, new Class[]{String[].class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{texts}, circleView, QcscMapBubbleTipsCircleView.patchRedirect, false,
                        "e1d68950e1fb709b8d3b5f6aa18bdafe", new Class[]{String[].class}, void.class);
                return;
            }
            circleView.setTexts(true, texts);
        } else {
            setExpanded(false);
        }
    }

    /**
     * Changes only the main text, whatever the expansion state.
     */
    public final void setText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "791ef0202e5d055328a0c814cd007798", 4611686018427387904L, new Class[]{CharSequence.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "791ef0202e5d055328a0c814cd007798", new Class[]{CharSequence.class}, void.class);
            return;
        }
        textView.setText(text);
    }

    /**
     * TextView.setTextSize(float) reads size in scaled pixels, so 14 means 14 sp; color is a
     * packed ARGB int, not a resource id.
     */
    public final void setTextStyle(int size, int color) {
        if (PatchProxy.isSupport(new Object[]{size, color}, this, patchRedirect, false, "827d7321c91917425d49cb7a88d356ea", 4611686018427387904L, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{size, color}, this, patchRedirect, false, "827d7321c91917425d49cb7a88d356ea", new Class[]{int.class, int.class}, void.class);
            return;
        }
        textView.setTextSize(size);
        textView.setTextColor(color);
    }
}
