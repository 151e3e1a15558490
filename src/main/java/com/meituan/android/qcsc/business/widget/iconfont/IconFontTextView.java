/*
 * A text view that draws one font-based icon as a compound drawable on one side of its text, and
 * swaps that icon's glyph and color while the view is pressed or selected. init reads up to four
 * side icons, pressed and selected alternatives with their colors, a base color and a size from
 * XML attributes, then resolveIconFont picks the side in the order left, top, right, bottom. The
 * fields currentIconFont, currentColor and iconPosition hold what is drawn. Each state change
 * updates them and calls refreshDrawable, which builds the icon with buildDrawable and places it
 * with setDrawable. Touch down, up and cancel drive the pressed look, and setSelected drives the
 * selected look.
 */
package com.meituan.android.qcsc.business.widget.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.android.qcsc.business.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IconFontTextView extends AppCompatTextView {
    /**
     * Every method checks this through PatchProxy.isSupport with its own numeric id; when that
     * reports support, the call goes to PatchProxy.accessDispatch instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values match what iconPosition holds and what setDrawable maps to the left, top, right
     * and bottom slots.
     */
    public static final int POSITION_BOTTOM = 3;
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_RIGHT = 2;
    public static final int POSITION_TOP = 1;
    /**
     * currentColor and currentIconFont are what the next buildDrawable renders; the other icon and
     * color fields are the configured sources they are copied from.
     */
    public int currentColor;
    public String currentIconFont;
    public String bottomIconFont;
    public int iconColor;
    public int iconPosition;
    public int iconSize;
    public String leftIconFont;
    public String pressIconFont;
    public int pressColor;
    public String rightIconFont;
    public int selectedColor;
    public String selectedIconFont;
    public String topIconFont;

    /**
     * Passes null attributes, so readAttributes gets only default values: all icon keys null and
     * colors and size 0.
     */
    public IconFontTextView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5310401)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5310401);
    }

    /**
     * A null drawable returns without touching the view, so any icon already shown stays in place;
     * an iconPosition outside 0..3 also changes nothing.
     */
    private void setDrawable(IconDrawable iconDrawable) {
        Object[] objArr = {iconDrawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3603701)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3603701);
        } else if (iconDrawable == null) {
        } else {
            // setCompoundDrawables draws with the bounds already set on the drawable, so bounds
            // must be set first or the icon would have empty bounds.
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            int i = this.iconPosition;
            if (i == 0) {
                setCompoundDrawables(iconDrawable, null, null, null);
            } else if (i == 1) {
                setCompoundDrawables(null, iconDrawable, null, null);
            } else if (i == 2) {
                setCompoundDrawables(null, null, iconDrawable, null);
            } else if (i == 3) {
                setCompoundDrawables(null, null, null, iconDrawable);
            }
        }
    }

    /**
     * Only acts when a press color or press icon is configured; 0 and an empty key both count as
     * unset, so a press color value of exactly 0 cannot be used.
     */
    private void setPressedIconFont(boolean isPressed) {
        Object[] objArr = {new Byte(isPressed ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10460230)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10460230);
        } else if (this.pressColor != 0 || !TextUtils.isEmpty(this.pressIconFont)) {
            // On press, each configured override is applied on its own; for example, with only a
            // press color set, the glyph stays the same and only its color changes.
            if (isPressed) {
                if (!TextUtils.isEmpty(this.pressIconFont)) {
                    this.currentIconFont = this.pressIconFont;
                }
                if (this.pressColor != 0) {
                    this.currentColor = this.pressColor;
                }
            } else {
                // On release, the color returns to iconColor and the glyph is picked again by side
                // order, not restored to whatever was shown before the press.
                this.currentColor = this.iconColor;
                resolveIconFont();
            }
            refreshDrawable();
        }
    }

    /**
     * Returns null when currentIconFont is null or empty; setDrawable then leaves the current
     * drawable in place.
     */
    public final IconDrawable buildDrawable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7388705)) {
            return (IconDrawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7388705);
        } else if (TextUtils.isEmpty(this.currentIconFont)) {
            return null;
        } else {
            // The font key, color and size are the current values, so the press and selection
            // handlers must update those fields before refreshing.
            return new IconDrawable.Builder(getContext()).withFontKey(this.currentIconFont).withColor(this.currentColor).withSize(this.iconSize).build();
        }
    }

    /**
     * The order matters: resolveIconFont reads the fields filled by readAttributes, and
     * refreshDrawable reads the current icon and color it sets.
     */
    public final void init(Context context, AttributeSet attrs) {
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4493470)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4493470);
            return;
        }
        readAttributes(context, attrs);
        resolveIconFont();
        refreshDrawable();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1720860)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1720860);
            return;
        }
        // Colors are read as plain ints with 0 as the unset default; the TypedArray is recycled
        // once all values are copied out.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconFontTextView);
        this.leftIconFont = array.getString(R.styleable.IconFontTextView_qcsc_iconDrawableLeft);
        this.topIconFont = array.getString(R.styleable.IconFontTextView_qcsc_iconDrawableTop);
        this.rightIconFont = array.getString(R.styleable.IconFontTextView_qcsc_iconDrawableRight);
        this.bottomIconFont = array.getString(R.styleable.IconFontTextView_qcsc_iconDrawableBottom);
        this.selectedIconFont = array.getString(R.styleable.IconFontTextView_qcsc_iconDrawableSelected);
        this.pressIconFont = array.getString(R.styleable.IconFontTextView_qcsc_iconDrawablePress);
        this.selectedColor = array.getInt(R.styleable.IconFontTextView_qcsc_iconDrawableSelectedColor, 0);
        this.iconColor = array.getInt(R.styleable.IconFontTextView_qcsc_iconDrawableColor, 0);
        this.pressColor = array.getInt(R.styleable.IconFontTextView_qcsc_iconDrawablePressColor, 0);
        // The dimension is truncated, not rounded, to whole pixels; for example 24.7 becomes 24.
        this.iconSize = (int) array.getDimension(R.styleable.IconFontTextView_qcsc_iconDpSize, 0.0f);
        array.recycle();
        // The drawn color starts as the base color until a press or selection changes it.
        this.currentColor = this.iconColor;
    }

    public final void refreshDrawable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8693445)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8693445);
        } else {
            setDrawable(buildDrawable());
        }
    }

    /**
     * The first non-null side wins; for example, with both top and bottom keys set, the icon goes
     * on top. An empty string counts as set here, and buildDrawable then yields null. If all four
     * are null, iconPosition and currentIconFont keep their earlier values.
     */
    public final void resolveIconFont() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14584373)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14584373);
        } else if (this.leftIconFont != null) {
            this.iconPosition = 0;
            this.currentIconFont = this.leftIconFont;
        } else if (this.topIconFont != null) {
            this.iconPosition = 1;
            this.currentIconFont = this.topIconFont;
        } else if (this.rightIconFont != null) {
            this.iconPosition = 2;
            this.currentIconFont = this.rightIconFont;
        } else if (this.bottomIconFont != null) {
            this.iconPosition = 3;
            this.currentIconFont = this.bottomIconFont;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14739589)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14739589)).booleanValue();
        }
        // 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL. The event is always
        // passed on to super, so normal click handling is kept.
        switch (event.getAction()) {
            case 0:
                setPressedIconFont(true);
                break;
            case 1:
            case 3:
                setPressedIconFont(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each side setter writes the icon and side directly rather than through resolveIconFont,
     * leaves the color as it is, and passing null leaves the old drawable shown. A later release
     * or unselect picks the side again by precedence, so a non-null left icon would replace one
     * set here.
     */
    public void setBottomIconFont(String bottomIconFont2) {
        Object[] objArr = {bottomIconFont2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8224109)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8224109);
            return;
        }
        this.bottomIconFont = bottomIconFont2;
        this.iconPosition = 3;
        this.currentIconFont = bottomIconFont2;
        refreshDrawable();
    }

    /**
     * Sets both the base and the drawn color, so a press or selected color that is on screen is
     * replaced right away.
     */
    public void setIconFontColor(int iconColor2) {
        Object[] objArr = {new Integer(iconColor2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7920806)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7920806);
            return;
        }
        this.iconColor = iconColor2;
        this.currentColor = iconColor2;
        refreshDrawable();
    }

    public void setLeftIconFont(String leftIconFont2) {
        Object[] objArr = {leftIconFont2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11070967)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11070967);
            return;
        }
        this.leftIconFont = leftIconFont2;
        this.iconPosition = 0;
        this.currentIconFont = leftIconFont2;
        refreshDrawable();
    }

    public void setRightIconFont(String rightIconFont2) {
        Object[] objArr = {rightIconFont2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3881209)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3881209);
            return;
        }
        this.rightIconFont = rightIconFont2;
        this.iconPosition = 2;
        this.currentIconFont = rightIconFont2;
        refreshDrawable();
    }

    @Override
    public void setSelected(boolean selected) {
        Object[] objArr = {new Byte(selected ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15440757)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15440757);
            return;
        }
        // The view's own selected state is set before the icon is updated.
        super.setSelected(selected);
        setSelectedIconFont(selected);
    }

    /**
     * Like the press handler, this only acts when a selected color or selected icon is configured,
     * with 0 and an empty key counting as unset; deselecting picks the glyph again by side order
     * and restores iconColor.
     */
    public void setSelectedIconFont(boolean isSelected) {
        Object[] objArr = {new Byte(isSelected ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10634113)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10634113);
        } else if (this.selectedColor != 0 || !TextUtils.isEmpty(this.selectedIconFont)) {
            if (isSelected) {
                if (!TextUtils.isEmpty(this.selectedIconFont)) {
                    this.currentIconFont = this.selectedIconFont;
                }
                if (this.selectedColor != 0) {
                    this.currentColor = this.selectedColor;
                }
            } else {
                resolveIconFont();
                this.currentColor = this.iconColor;
            }
            refreshDrawable();
        }
    }

    public void setTopIconFont(String topIconFont2) {
        Object[] objArr = {topIconFont2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13919909)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13919909);
            return;
        }
        this.topIconFont = topIconFont2;
        this.iconPosition = 1;
        this.currentIconFont = topIconFont2;
        refreshDrawable();
    }

    @Override
    public boolean performClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2328661)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2328661)).booleanValue();
        }
        return super.performClick();
    }

    /**
     * Hands off to the three-argument constructor with defStyle 0 and then runs init again with
     * the same attributes.
     */
    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5396335)) {
            init(context, attrs);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5396335);
        }
    }

    /**
     * iconPosition starts at 0 (left) before init, so a view with no side icon keeps that as its
     * position.
     */
    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] objArr = {context, attrs, new Integer(defStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11577298)) {
            this.iconPosition = 0;
            init(context, attrs);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11577298);
    }
}
