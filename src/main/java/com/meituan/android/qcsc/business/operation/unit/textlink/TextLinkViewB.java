/*
 * Builds a vertical card that shows one of three contents chosen by setMode: a container for an
 * attached view, a first order row with title, time tip and right text, or a second order row with
 * title and right text. Construction inflates the layout into this view and binds the three
 * holders, which callers then reach through the getters to fill text or attach a view. Both rows
 * can format their title with buildTypefaceTitle, which applies a typeface to the order number
 * inside the service name. Several methods first consult PatchProxy and, when it reports support,
 * dispatch the call there and skip their own body.
 */
package com.meituan.android.qcsc.business.operation.unit.textlink;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.dynamiclayout.api.ContainerPositionListener;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.widget.typeface.CustomTypefaceSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextLinkViewB extends android.widget.LinearLayout {

    /**
     * Used by the PatchProxy checks in setMode and the static buildTypefaceTitle; each nested
     * holder class keeps its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values for setMode: MODE_ONE shows the container, while MODE_TWO and MODE_THREE match the
     * default mode fields of the first and second rows.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * Assigned once by bindViews during construction; the getters return these same objects.
     */
    public ContainerHolder container;
    public FirstOrderRow firstRow;
    public SecondOrderRow secondRow;

    public TextLinkViewB(Context context) {
        super(context);
        initView(context);
    }

    public TextLinkViewB(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextLinkViewB(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the layout is inflated and the holders bound before any
     * setter or setMode call can reach them.
     */
    private void initView(Context context) {
        // With attachToRoot true, inflate adds the layout's views under this LinearLayout and
        // returns this, so bindViews searches this view's own subtree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.qcsc_view_text_link_platform_new_layout_modeb, this, true);
        // Starts with the same background that setMode uses for every mode other than MODE_ONE.
        setBackground(getResources().getDrawable(R.drawable.qcsc_bg_modeb_unfinish_order));
        bindViews(rootView);
        // Default size for when no parent supplies layout params: full width, with height wrapping
        // the content.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    private void bindViews(View rootView) {
        container = new ContainerHolder();
        container.container = (ViewGroup) rootView.findViewById(R.id.fl_dy_container);
        firstRow = new FirstOrderRow();
        firstRow.rootView = rootView.findViewById(R.id.rl_text_link_order_one);
        firstRow.titleView = (TextView) rootView.findViewById(R.id.tv_home_link_title_one);
        firstRow.timeTipView = (TextView) rootView.findViewById(R.id.tv_home_link_time_tip_one);
        firstRow.rightTextView = (TextView) rootView.findViewById(R.id.right_text_tv_one);
        secondRow = new SecondOrderRow();
        secondRow.rootView = rootView.findViewById(R.id.rl_text_link_order_two);
        secondRow.titleView = (TextView) rootView.findViewById(R.id.tv_home_link_title_two);
        secondRow.rightTextView = (TextView) rootView.findViewById(R.id.right_text_tv_two);
    }

    /**
     * Each row shows itself only when newMode equals its own mode field, then the background and
     * container follow: setMode(1) hides both rows and shows the container on the rounded
     * background, setMode(2) shows only the first row, setMode(3) only the second, and any other
     * value hides all three.
     */
    public final void setMode(int newMode) {
        // When PatchProxy reports support for this call, it handles the call and the body below is
        // skipped; the same guard recurs in the other methods that begin this way.
        if (PatchProxy.isSupport(new Object[]{newMode}, this, changeQuickRedirect, false, "e76da4f17cc8e8b2a21933dcdf4d591a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newMode}, this, changeQuickRedirect, false, "e76da4f17cc8e8b2a21933dcdf4d591a");
            return;
        }
        firstRow.applyMode(newMode);
        secondRow.applyMode(newMode);
        if (newMode == MODE_ONE) {
            setBackground(getResources().getDrawable(R.drawable.qcsc_bg_common_radius_6));
            container.container.setVisibility(View.VISIBLE);
        } else {
            setBackground(getResources().getDrawable(R.drawable.qcsc_bg_modeb_unfinish_order));
            container.container.setVisibility(View.GONE);
        }
    }

    public final ContainerHolder getContainer() {
        return this.container;
    }

    public final FirstOrderRow getFirstRow() {
        return this.firstRow;
    }

    public final SecondOrderRow getSecondRow() {
        return this.secondRow;
    }

    public static final class FirstOrderRow {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Reassigning this changes which setMode value reveals the row.
         */
        public int mode = TextLinkViewB.MODE_TWO;

        public View rootView;
        public TextView titleView;
        public TextView timeTipView;
        public TextView rightTextView;

        public final void setVisible(boolean visible) {
            // The boolean is boxed as a Byte, 1 or 0, for the PatchProxy argument array.
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a77c022b64f7c1d6013db1733816ebc6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a77c022b64f7c1d6013db1733816ebc6");
            } else {
                rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        public final void applyMode(int newMode) {
            setVisible(mode == newMode);
        }

        /**
         * Only the first occurrence of orderNum's digits in currentServiceName gets the typeface;
         * see buildTypefaceTitle.
         */
        public final void setTitleSpan(Typeface typeFace, String currentServiceName, int orderNum) {
            if (PatchProxy.isSupport(new Object[]{typeFace, currentServiceName, Integer.valueOf(orderNum)}, this, changeQuickRedirect, false, "7c64e677f4d020061ce168ae19859c4d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{typeFace, currentServiceName, Integer.valueOf(orderNum)}, this, changeQuickRedirect, false, "7c64e677f4d020061ce168ae19859c4d");
                return;
            }
            titleView.setText(buildTypefaceTitle(typeFace, currentServiceName, orderNum));
        }

        public final void setRightText(String rightText) {
            rightTextView.setText(rightText);
        }

        public final void setTimeTipText(String tip) {
            if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, "611e424f13d2b7194ccebd8da539a74d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, "611e424f13d2b7194ccebd8da539a74d");
                return;
            }
            timeTipView.setText(tip);
        }
    }

    public static final class SecondOrderRow {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Because this defaults to MODE_THREE and the first row to MODE_TWO, the two rows never
         * show together unless a mode field is changed.
         */
        public int mode = TextLinkViewB.MODE_THREE;

        public View rootView;
        public TextView titleView;
        public TextView rightTextView;

        public final void setVisible(boolean visible) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public final void applyMode(int newMode) {
            setVisible(mode == newMode);
        }

        public final void setTitleSpan(Typeface typeFace, String currentServiceName, int orderNum) {
            titleView.setText(buildTypefaceTitle(typeFace, currentServiceName, orderNum));
        }

        /**
         * Sets the title without any typeface span.
         */
        public final void setTitleText(String currentServiceName) {
            titleView.setText(currentServiceName);
        }

        public final void setRightText(String rightText) {
            rightTextView.setText(rightText);
        }
    }

    public static final class ContainerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ViewGroup container;
        /**
         * Kept so that the next attachView can unregister it before adding its replacement;
         * without it, each call would leave one more listener reporting positions.
         */
        private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

        /**
         * Replaces any previous child and replaces the previous scroll listener on the tree
         * observer with a new one.
         */
        public final void attachView(final View view, final ContainerPositionListener scrollListener) {
            if (PatchProxy.isSupport(new Object[]{view, scrollListener}, this, changeQuickRedirect, false, "3f96cee3c55db48b5f9d6224c792486f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view, scrollListener}, this, changeQuickRedirect, false, "3f96cee3c55db48b5f9d6224c792486f");
                return;
            }
            // The container keeps one attached child: it is emptied before the new view goes in.
            container.removeAllViews();
            container.addView(view);
            // Null on the first call, when there is nothing to unregister.
            if (scrollChangedListener != null) {
                container.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            }
            // Reports the container's on-screen bounds whenever it scrolls
            container.getViewTreeObserver().addOnScrollChangedListener(
                    scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onScrollChanged() {
                            // A null scrollListener still registers this callback, which then does
                            // nothing on each scroll.
                            if (scrollListener != null) {
                                Rect rect = new Rect();
                                // Receives the screen coordinates of the container's top-left
                                // corner; for example, location {0, 300} with width 1080 and
                                // height 200 gives left 0, right 1080, top 300 and bottom 500.
                                int[] location = {0, 0};
                                container.getLocationOnScreen(location);
                                rect.left = location[0];
                                rect.top = location[1];
                                rect.right = rect.left + container.getWidth();
                                rect.bottom = rect.top + container.getHeight();
                                // Arguments go in the order left, right, top, bottom, not in
                                // Rect's order of left, top, right, bottom.
                                scrollListener.onPositionChanged(rect.left, rect.right, rect.top, rect.bottom);
                            }
                        }
                    });
        }
    }

    /**
     * Wraps the whole name and sets one span over the first match of orderNum's decimal text: the
     * name "Order 2 in progress" with orderNum 2 finds index 6 and spans characters 6 to 7.
     */
    public static SpannableString buildTypefaceTitle(Typeface typeFace, String currentServiceName, int orderNum) {
        if (PatchProxy.isSupport(new Object[]{typeFace, currentServiceName, Integer.valueOf(orderNum)}, null, changeQuickRedirect, true, "0410b396a8bec18550c6efb474fe4215", 4611686018427387904L)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{typeFace, currentServiceName, Integer.valueOf(orderNum)}, null, changeQuickRedirect, true, "0410b396a8bec18550c6efb474fe4215");
        }
        SpannableString spannable = new SpannableString(currentServiceName);
        String numString = String.valueOf(orderNum);
        // indexOf takes the first match even inside a longer number: orderNum 1 in "Car 12"
        // matches the 1 of 12.
        int startIndex = currentServiceName.indexOf(numString);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the number outside
        // the span.
        spannable.setSpan(new CustomTypefaceSpan("", typeFace), startIndex, startIndex + numString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
