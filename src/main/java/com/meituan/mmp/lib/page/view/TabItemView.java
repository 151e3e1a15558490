/*
 * Builds one tab-bar item as a RelativeLayout holding two icons in the same spot (a small and a
 * big one, only one visible at a time), a title, and an optional red dot or text badge anchored to
 * whichever icon is current. setInfo and updateInfo store a PageTabInfo and call refresh. refresh
 * switches the icon, the title visibility and the dot and badge anchors only when g no longer
 * matches currentIcon. setSelected then applies the title text, its colour and the icon image for
 * the selected or unselected state. Many methods first ask PatchProxy whether a replacement is
 * registered in changeQuickRedirect and, if so, dispatch to it instead of running their body.
 */
package com.meituan.mmp.lib.page.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.mmp.lib.config.TabBarConfig;
import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.model.PageTabInfo;
import com.meituan.mmp.lib.utils.DimensionUtils;
import com.meituan.mmp.lib.utils.ImageUtils;
import com.meituan.msc.mmpviews.shell.background.ColorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.ImageRequest;

public class TabItemView extends RelativeLayout {
    /**
     * Icon edge lengths in dp; initViews converts them with dp2px before building the square icon
     * views.
     */
    public final int smallIconSize = 28;
    public final int bigIconSize = 41;
    public PageTabInfo info;
    public ImageView bigIcon;
    public ImageView smallIcon;
    /**
     * Points at bigIcon or smallIcon, whichever updateIcon last made visible; the title, red dot
     * and badge anchor to its id, and shouldDisplay compares against it to decide whether refresh
     * has work to do.
     */
    public ImageView currentIcon;
    public TextView titleView;
    public TabBarConfig config;
    /**
     * Created lazily by showRedDot, so it stays null until first shown; the hide and reposition
     * methods check for null.
     */
    public View redDot;

    /**
     * Created lazily by showBadge and null until then, with the same null checks as redDot.
     */
    public TextView badgeView;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * initViews runs before config is stored; this works only because initViews does not read
     * config, which setSelected later uses for image loading.
     */
    public TabItemView(Context context, TabBarConfig config) {
        super(context);
        initViews(context);
        this.config = config;
    }

    /**
     * Each icon is a square of sizeInPX pixels, 3dp below the top and horizontally centred, so
     * both icons sit in the same spot and visibility decides which one shows. The generated id is
     * what the title, dot and badge reference in their RelativeLayout rules.
     */
    private ImageView createIcon(int sizeInPX) {
        if (PatchProxy.isSupport(new Object[]{sizeInPX}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ImageView) PatchProxy.accessDispatch(new Object[]{sizeInPX}, this, changeQuickRedirect, false, "");
        } else {
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(sizeInPX, sizeInPX);
            layoutParams.topMargin = DimensionUtils.dp2px(3.0F);
            ImageView imageView = new ImageView(getContext());
            layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
            imageView.setId(View.generateViewId());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(imageView, layoutParams);
            return imageView;
        }
    }

    private void initViews(Context context) {
        bigIcon = createIcon(DimensionUtils.dp2px(bigIconSize));
        smallIcon = createIcon(DimensionUtils.dp2px(smallIconSize));
        // Passing null selects the small icon, so currentIcon is set before the title's BELOW rule
        // reads its id; swapping these steps would dereference a null currentIcon.
        updateIcon(null);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView = new TextView(context);
        titleLayoutParams.addRule(CENTER_HORIZONTAL, TRUE);
        // The rule is set only once, so the title stays below the small icon's id even after
        // currentIcon later switches to the big icon.
        titleLayoutParams.addRule(RelativeLayout.BELOW, currentIcon.getId());
        // Size 12 is in sp, the default unit of setTextSize; setTop later overrides it in pixels
        // from dimension resources.
        titleView.setTextSize(12);
        addView(titleView, titleLayoutParams);
    }

    public void setInfo(PageTabInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "");
        } else {
            this.info = info;
            refresh(info);
        }
    }

    /**
     * Returns false when nothing would change: g true while the big icon is already current, or g
     * false while the small icon is. For example, right after initViews (small icon) a first info
     * with g false makes refresh return early. pageTabInfo must be non-null.
     */
    private boolean shouldDisplay(PageTabInfo pageTabInfo) {
        if (PatchProxy.isSupport(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "");
        } else {
            if (pageTabInfo.g && currentIcon == bigIcon) {
                return false;
            } else if (!pageTabInfo.g && currentIcon == smallIcon) {
                return false;
            }
            return true;
        }
    }

    private void updateIcon(PageTabInfo pageTabInfo) {
        if (PatchProxy.isSupport(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "");
        } else {
            // A null info takes the else branch, giving the small-icon state used at construction.
            if (pageTabInfo != null && pageTabInfo.g) {
                smallIcon.setVisibility(GONE);
                bigIcon.setVisibility(VISIBLE);
                currentIcon = bigIcon;
            } else {
                smallIcon.setVisibility(VISIBLE);
                bigIcon.setVisibility(GONE);
                currentIcon = smallIcon;
            }
        }
    }

    private void updateTitleVisibility(PageTabInfo pageTabInfo) {
        if (PatchProxy.isSupport(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "");
        } else {
            // When g is set the title is removed from layout (GONE); setSelected uses INVISIBLE
            // for the same case, which keeps the title's space.
            if (pageTabInfo.g) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
            }
        }
    }

    private void updateRedDotPosition(PageTabInfo pageTabInfo) {
        if (PatchProxy.isSupport(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "");
        } else {
            if (redDot != null) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) redDot.getLayoutParams();
                // addRule with ALIGN_LEFT replaces the earlier anchor, moving the dot onto the new
                // current icon; the 30dp offset matches showRedDot.
                layoutParams.addRule(ALIGN_LEFT, currentIcon.getId());
                layoutParams.leftMargin = DimensionUtils.dp2px(30.0F);
            }
        }
    }

    private void updateBadgePosition(PageTabInfo pageTabInfo) {
        if (PatchProxy.isSupport(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "");
        } else {
            if (badgeView != null) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) badgeView.getLayoutParams();
                // Same re-anchoring as the red dot, with the 20dp offset used by showBadge.
                layoutParams.addRule(ALIGN_LEFT, currentIcon.getId());
                layoutParams.leftMargin = DimensionUtils.dp2px(20.0F);
            }
        }
    }

    private void refresh(PageTabInfo pageTabInfo) {
        if (PatchProxy.isSupport(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageTabInfo}, this, changeQuickRedirect, false, "");
        } else {
            if (!shouldDisplay(pageTabInfo)) {
                // the current icon already matches the info
                return;
            }

            // updateIcon must run first so the position updates read the new currentIcon id.
            // refresh changes only visibility and anchors; title text, colours and images are
            // applied by setSelected.
            updateIcon(pageTabInfo);
            updateTitleVisibility(pageTabInfo);
            updateRedDotPosition(pageTabInfo);
            updateBadgePosition(pageTabInfo);
        }
    }

    public PageTabInfo getInfo() {
        return info;
    }

    /**
     * Empty or null strings leave the stored field unchanged, while hidden always overwrites g.
     * info must already be set through setInfo, or the field writes throw a NullPointerException.
     */
    public void updateInfo(String title, String icon, String selectedIcon, boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{title, icon, selectedIcon, new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, icon, selectedIcon, new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
        } else {
            if (!TextUtils.isEmpty(title)) {
                info.e = title;
            }

            if (!TextUtils.isEmpty(icon)) {
                info.c = icon;
            }

            if (!TextUtils.isEmpty(selectedIcon)) {
                info.d = selectedIcon;
            }

            info.g = hidden;

            refresh(info);
        }
    }

    public String getPagePath() {
        // Returns an empty string instead of null before setInfo has been called.
        return info != null ? info.f : "";
    }

    /**
     * isTop true hides the current icon and uses the larger text-size resource; false shows it
     * with the smaller one. Either way the title is forced visible and sized in pixels, since
     * getDimensionPixelSize has already converted the resource.
     */
    public void setTop(boolean isTop) {
        int size;
        if (isTop) {
            size = getResources().getDimensionPixelSize(R.dimen.tab_bar_text_size_l);
            currentIcon.setVisibility(GONE);
        } else {
            size = getResources().getDimensionPixelSize(R.dimen.tab_bar_text_size_s);
            currentIcon.setVisibility(VISIBLE);
        }
        if (titleView.getVisibility() != VISIBLE) {
            titleView.setVisibility(VISIBLE);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void showRedDot() {
        // Dot and badge are mutually exclusive: showing one hides the other.
        hideBadge();
        if (redDot == null) {
            // An 8dp square aligned to the current icon's left edge and shifted 30dp right.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtils.dp2px(8.0F), DimensionUtils.dp2px(8.0F));
            layoutParams.addRule(ALIGN_LEFT, currentIcon.getId());
            layoutParams.leftMargin = DimensionUtils.dp2px(30.0F);

            redDot = new View(getContext());
            redDot.setBackground(getResources().getDrawable(R.drawable.mmp_red_dot));
            addView(redDot, layoutParams);
        }
        redDot.setVisibility(View.VISIBLE);
    }

    public void hideRedDot() {
        if (redDot == null) {
            return;
        }
        // The view is kept and only hidden, so a later showRedDot reuses it.
        if (redDot.getVisibility() == View.VISIBLE) {
            redDot.setVisibility(View.GONE);
        }
    }

    @Keep
    public static class BadgeStyle {
        public int borderSize = 0;
        public String borderColor = "";
        public String backgroundColor = "";
        public int fontSize = 10;
        public String fontWeight = "";
        public String color = "";
        public int height = 12;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public void showBadge(String text, BadgeStyle badgeStyle) {
        if (PatchProxy.isSupport(new Object[]{text, badgeStyle}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, badgeStyle}, this, changeQuickRedirect, false, "");
        } else {
            hideRedDot();
            // The badge view is created once and reused; its layout params and background are
            // rebuilt on every call.
            if (badgeView == null) {
                badgeView = new TextView(getContext());
                badgeView.setMaxLines(1);
                badgeView.setSingleLine(true);
                addView(badgeView);
            }

            int height = badgeStyle.height;
            // WRAP_CONTENT keeps the natural height with top-start gravity. Otherwise a height too
            // small for the text is raised: with the defaults (height 12, fontSize 10) and a dp2px
            // returning 20 for 10, 12 < 25, so height becomes dp2px(15), that is 30, and gravity
            // is left as it was. Only a height that passes the check gets centred gravity.
            if (height != LayoutParams.WRAP_CONTENT) {
                if (badgeStyle.height < DimensionUtils.dp2px(badgeStyle.fontSize) + 5) {
                    height = DimensionUtils.dp2px(badgeStyle.fontSize + 5);
                } else {
                    badgeView.setGravity(Gravity.CENTER);
                }
            } else {
                badgeView.setGravity(Gravity.TOP | Gravity.START);
            }

            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            layoutParams.addRule(ALIGN_LEFT, currentIcon.getId());
            layoutParams.leftMargin = DimensionUtils.dp2px(20.0F);
            badgeView.setLayoutParams(layoutParams);
            // The font size is applied in dp rather than sp, so it does not follow the system font
            // scale.
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, badgeStyle.fontSize);
            badgeView.setTextColor(ColorUtil.parseColor(badgeStyle.color));

            // Pill-shaped background: 10dp corner radius, 5dp horizontal padding and no vertical
            // padding; borderSize goes to setStroke without dp conversion.
            PaddingGradientDrawable badgeBg = new PaddingGradientDrawable();
            badgeBg.setCornerRadius(DimensionUtils.dp2px(10.0F));
            badgeBg.setColor(ColorUtil.parseColor(badgeStyle.backgroundColor));
            int padding = DimensionUtils.dp2px(5.0F);
            badgeBg.setPadding(padding, 0, padding, 0);
            badgeBg.setStroke(badgeStyle.borderSize, ColorUtil.parseColor(badgeStyle.borderColor));
            badgeView.setBackground(badgeBg);

            if ("".equals(badgeStyle.fontWeight)) {
                badgeView.getPaint().setFakeBoldText(false);
            } else if ("".equals(badgeStyle.fontWeight)) {
                badgeView.getPaint().setFakeBoldText(true);
            }

            badgeView.setVisibility(View.VISIBLE);
            if (text.length() >= 4) {
                badgeView.setText("");
            } else {
                badgeView.setText(text);
            }
        }
    }

    public void hideBadge() {
        if (badgeView == null) {
            return;
        }
        if (badgeView.getVisibility() == View.VISIBLE) {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelected(boolean activated) {
        // super runs first, so the view's selected state changes even when info is null and
        // nothing else is updated.
        super.setSelected(activated);
        if (info == null) {
            return;
        }
        refresh(info);
        String textColor;
        String iconUrl;
        // The selected state reads colour b and icon d; the unselected state reads a and c.
        if (activated) {
            textColor = info.b;
            textColor = TextUtils.isEmpty(textColor) ? "" : textColor;
            iconUrl = info.d;   // selected icon
        } else {
            textColor = info.a;
            textColor = TextUtils.isEmpty(textColor) ? "" : textColor;
            iconUrl = info.c;
        }
        if (info.g) {
            titleView.setVisibility(INVISIBLE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(info.e);
            titleView.setTextColor(ColorUtil.parseColor(textColor));
        }
        // An empty icon URL switches to the text-only top layout, which hides currentIcon, so the
        // image load below is skipped.
        if (TextUtils.isEmpty(iconUrl)) {
            setTop(true);
        }
        if (currentIcon.getVisibility() == VISIBLE) {
            // loadImage may return null, in which case the icon keeps whatever image it already
            // had.
            ImageRequest creator = ImageUtils.loadImage(getContext(), iconUrl, config);
            if (creator != null) {
                // fit, centre inside (a guess at c().h()); the loader already scales to the view
                creator.t().a(currentIcon);
            }
        }
    }
}
