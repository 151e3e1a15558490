/*
 * Extends the support Toolbar so the navigation button and title get configurable left and right
 * padding, and can optionally merge the navigation icon into the title so that tapping the title
 * acts as navigation. initAttributes reads the padding and mode once at construction. After the
 * first measure pass, onMeasure applies the padding and measures again. The measureDone flag stops
 * this from repeating until setNavigationIcon, setTitle or addView clears it. The base class's
 * private views are reached through reflected fields cached in static members shared by all
 * instances. Each method first asks PatchProxy and, when it reports support, dispatches there and
 * returns without running its own body.
 */
package com.sankuai.android.spawn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.StyleIds;

import java.lang.reflect.Field;

/**
 * hacked toolbar
 */
public class MtToolbar extends Toolbar {
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by setNavigationOnClickListener and handed to the title view when it takes over
     * navigation clicks; stays null until a listener is set.
     */
    public View.OnClickListener navClickListener;
    /**
     * Pixel sizes read from attributes, with -1 when the attribute is absent; onMeasure adjusts
     * padding only when both are zero or more.
     */
    public int navPaddingLeft;
    public int navPaddingRight;
    /**
     * When true, the navigation button is hidden and its drawable and clicks move to the title.
     */
    public boolean navUseTitle;
    //measureDone: padding已按导航配置调整; titleConfigured: 标题已接管导航点击
    public boolean measureDone, titleConfigured;

    /**
     * Lazily resolved once and shared by every instance; if a lookup fails the field stays null
     * and the next call tries again.
     */
    public static Field navButtonField;
    public static Field titleViewField;
    public static Field tempMarginsField;

    public MtToolbar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7353894)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7353894);
            return;
        }

        // Passing null attributes means only defaults apply, so both paddings stay -1 and
        // onMeasure leaves padding alone.
        initAttributes(context, null, 0);
    }

    public MtToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 11488465)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect,
                    11488465);
            return;
        }

        initAttributes(context, attrs, 0);
    }

    public MtToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect,
                11700364)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this,
                    changeQuickRedirect, 11700364);
            return;
        }

        initAttributes(context, attrs, defStyleAttr);
    }

    private ImageButton getNavButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5556825)) {
            return (ImageButton) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 5556825);
        }

        // Reads the base Toolbar's private navigation button, returning null when the field cannot
        // be found or read; callers check for null.
        if (null == navButtonField) {
            try {
                navButtonField = Toolbar.class.getDeclaredField("mNavButtonView");
                navButtonField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (null != navButtonField) {
            try {
                return (ImageButton) navButtonField.get(MtToolbar.this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private TextView getTitleView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11826157)) {
            return (TextView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    11826157);
        }

        // Same reflective lookup as getNavButton, for the base Toolbar's private title view; the
        // result is null until the base class has created that view.
        if (null == titleViewField) {
            try {
                titleViewField = Toolbar.class.getDeclaredField("mTitleTextView");
                titleViewField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (null != titleViewField) {
            try {
                return (TextView) titleViewField.get(MtToolbar.this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void resetTempMargins() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3198275)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3198275);
            return;
        }

        // Writes into the base Toolbar's own margin array in place, so the base class sees the
        // zeroed first two entries on its next use.
        if (null == tempMarginsField) {
            try {
                tempMarginsField = Toolbar.class.getDeclaredField("mTempMargins");
                tempMarginsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if (null != tempMarginsField) {
            try {
                final int[] tempMargins = (int[]) tempMarginsField.get(MtToolbar.this);
                tempMargins[0] = 0;
                tempMargins[1] = 0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 4909035)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 4909035);
            return;
        }

        super.setNavigationOnClickListener(listener);
        // The listener is kept so that configureTitleView can give title clicks the same handler;
        // a title configured earlier is given the new listener too.
        navClickListener = listener;
        if (titleConfigured) {
            TextView titleView = getTitleView();
            if (titleView != null) {
                titleView.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        if (PatchProxy.isSupport(new Object[]{icon}, this, changeQuickRedirect, 15600264)) {
            PatchProxy.accessDispatch(new Object[]{icon}, this, changeQuickRedirect, 15600264);
            return;
        }

        super.setNavigationIcon(icon);
        // A new icon can change whether the button shows and which drawable the title should
        // carry, so the next onMeasure must apply the layout again.
        clearMeasureDone();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 10966723)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 10966723);
            return;
        }

        super.setTitle(title);
        // The title text can change the title's measured width, which decides the padding case, so
        // the next measure recomputes it.
        clearMeasureDone();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{child, index, params}, this, changeQuickRedirect,
                8335054)) {
            PatchProxy.accessDispatch(new Object[]{child, index, params}, this, changeQuickRedirect,
                    8335054);
            return;
        }

        super.addView(child, index, params);

        // configureTitleView does nothing once it has succeeded or while the title view is still
        // null, so calling it on every add lets it act once that view exists.
        if (navUseTitle) {
            configureTitleView();
        }

        clearMeasureDone();
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect,
                11161443)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this,
                    changeQuickRedirect, 11161443);
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleIds.MtToolbarStyles.MtToolbar,
                defStyleAttr,
                0
        );

        // getDimensionPixelSize converts and rounds to pixels; for example, 8dp at density 2 gives
        // 16.
        navPaddingLeft = a.getDimensionPixelSize(StyleIds.MtToolbarStyles.MtToolbar_navPaddingLeft,
                -1);
        navPaddingRight = a.getDimensionPixelSize(StyleIds.MtToolbarStyles.MtToolbar_navPaddingRight,
                -1);
        navUseTitle = a.getBoolean(StyleIds.MtToolbarStyles.MtToolbar_navUseTitle, false);

        // The TypedArray must be recycled only after all reads, since it is not usable afterwards.
        a.recycle();
    }

    public final void configureTitleView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11114669)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11114669);
            return;
        }

        // Runs at most once successfully; titleConfigured is set only when the title view was
        // found, so earlier calls that found nothing are retried.
        if (titleConfigured) return;

        TextView titleView = getTitleView();

        if (titleView != null) {
            ViewGroup.LayoutParams lp = titleView.getLayoutParams();
            // Full height makes the title's clickable area span the toolbar's height, and the
            // centered gravity keeps the text in the middle.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(lp);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            // navClickListener may still be null here; setNavigationOnClickListener updates the
            // title later because titleConfigured is then true.
            titleView.setOnClickListener(navClickListener);

            titleConfigured = true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                changeQuickRedirect, 1271330)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                    changeQuickRedirect, 1271330);
            return;
        }

        // This first pass supplies the measured widths used below to decide which views are
        // showing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if ((!measureDone) && (navPaddingLeft >= 0) && (navPaddingRight >= 0)) {
            final TextView titleView = getTitleView();
            final ImageButton navButton = getNavButton();

            // A measured width above zero counts as showing; for example, with no navigation icon
            // the button is null or zero width and only the title case applies.
            boolean hasTitle = titleView != null && titleView.getMeasuredWidth() > 0;
            boolean hasNav = navButton != null && navButton.getMeasuredWidth() > 0;

            // With both showing, navPaddingLeft 16 and navPaddingRight 8, the normal mode puts 16
            // left of the button and 8 right of the title. In title mode the title carries the
            // icon with 16 left and 8 right. setPadding replaces all four sides, so top and bottom
            // become zero.
            if (hasTitle && hasNav) {
                //both showing
                if (navUseTitle) {
                    //hide navButton, attach it's image to title's left side, and all title's clicks redirect to navClickListener
                    navButton.setVisibility(View.GONE);
                    titleView.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(navButton.getDrawable(), null, null, null);
                } else {
                    navButton.setPadding(navPaddingLeft, 0, 0, 0);
                    titleView.setPadding(0, 0, navPaddingRight, 0);
                }
            } else if (hasTitle) {
                titleView.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
            } else if (hasNav) {
                navButton.setPadding(navPaddingLeft, 0, navPaddingRight, 0);
            }

            // Set before the second pass so that later measures, including ones caused by these
            // padding changes, skip this block until something clears the flag.
            measureDone = true;

            // Padding and visibility changes make the first pass's child sizes stale, so the
            // toolbar is measured again.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only resets the flag; the padding is applied again on whatever measure pass comes next.
     */
    public final void clearMeasureDone() {
        measureDone = false;
    }
}
