/*
 * A single-line text view that scrolls its text as a marquee, configured from a TextNode's size,
 * color, weight, style and gravity. A nested ViewGetter holder receives this instance through
 * setViewInViewGetter, so a caller can reach the view after creation.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;

import com.meituan.android.dynamiclayout.viewnode.TextNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MarqueeForLitho extends AppCompatTextView {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static ChangeQuickRedirect changeQuickRedirect;
    public MarqueeForLitho(Context context) {
        super(context);
    }

    @Deprecated
    public void setNode(TextNode node) {
        if (PatchProxy.isSupport(new Object[]{node}, this, changeQuickRedirect, false, "0b942591ca93457d2749414d2b310abc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{node}, this, changeQuickRedirect, false, "0b942591ca93457d2749414d2b310abc");
            return;
        }
        // A TextView marquee runs only while single-line and selected or focused, so these
        // settings are applied together.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        int count = node.getMarqueeRepeatLimit();
        // A limit of zero or less becomes -1, which TextView treats as repeating without end; a
        // limit of 3 stays 3.
        setMarqueeRepeatLimit(count <= 0 ? -1 : count);
        setSingleLine(true);
        setSelected(true);
        // A zero size or color counts as unset and leaves the current value unchanged; the size is
        // given in pixels.
        if (node.getTextSize() != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, node.getTextSize());
        }
        if (node.getTextColor() != 0) {
            setTextColor(node.getTextColor());
        }

        // The default typeface stays in place when the weight is zero or less or when the API
        // level is below 28; the style is still applied.
        Typeface typeface = Typeface.DEFAULT;
        int weight = node.getFontWeight();
        int style = node.getTextStyle();
        if (weight > 0) {
            Typeface base = node.getTypeface();
            // Weights are capped at 1000, so 1200 becomes 1000.
            int absWeight = Math.min(1000, weight);
            boolean italic = (style & Typeface.ITALIC) != 0;
            // Weighted typefaces are only available from API 28
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeface = Typeface.create(base, absWeight, italic);
            }
        }
        // The style flags are applied on top of the chosen typeface.
        setTypeface(typeface, style);
        setGravity(node.getGravity());
    }

    public void setViewInViewGetter(ViewGetter getter) {
        if (PatchProxy.isSupport(new Object[]{getter}, this, changeQuickRedirect, false, "4aeda1ac10ca9bb4bd76427a9facc0a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{getter}, this, changeQuickRedirect, false, "4aeda1ac10ca9bb4bd76427a9facc0a3");
            return;
        }
        getter.setView(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Holds the view passed by setViewInViewGetter; getView returns null until that call.
     */
    public static class ViewGetter {
        @SuppressWarnings({"WeakerAccess", "unused"})
        public static ChangeQuickRedirect changeQuickRedirect;
        public MarqueeForLitho view;

        public void setView(MarqueeForLitho view) {
            this.view = view;
        }

        public MarqueeForLitho getView() {
            return view;
        }
    }
}
