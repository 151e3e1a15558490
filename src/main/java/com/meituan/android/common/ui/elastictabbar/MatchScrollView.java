/*
 * A HorizontalScrollView that picks how its child's width is measured. With matchHorizontal set,
 * the child gets the scroll view's width minus padding and margins, as match_parent would.
 * Otherwise the width is unconstrained, so the child can grow past the viewport and scroll. Height
 * follows the child's own layout height.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MatchScrollView extends HorizontalScrollView {

    public boolean matchHorizontal = false;

    public MatchScrollView(Context context) {
        super(context);
    }

    public MatchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMatchHorizontal(boolean matchHorizontal) {
        this.matchHorizontal = matchHorizontal;
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec;
        if (matchHorizontal) {
            // -1 is MATCH_PARENT, so an exactly measured parent yields an EXACTLY spec of the
            // remaining width.
            childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() +
                            lp.leftMargin + lp.rightMargin + widthUsed, -1);
        } else {
            // With UNSPECIFIED mode, the size part (just the margins) is only a hint, and the
            // child chooses its own width.
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED);
        }

        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin
                        + lp.bottomMargin + heightUsed, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
