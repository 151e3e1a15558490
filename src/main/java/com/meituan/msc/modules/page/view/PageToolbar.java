/*
 * Builds a page's navigation bar from an inflated layout with a back button and a title, plus a
 * share button and a loading spinner that are created on demand. It also answers the bar's show,
 * hide, color and title calls. The constructor runs initView, which binds the views and stores the
 * page flags before applyBackButtonState, updateTitleTypeface and updateTitleClick run, because
 * all three read those fields. The share button is attached on first show. Its visibility,
 * shareButtonShown and the cached menuRect are kept in step, and getMenuRect rebuilds the rect
 * from measurements whenever that cache is null. The last icon color is kept in shareButtonColor,
 * so a share button shown later gets the same style.
 */
package com.meituan.msc.modules.page.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.common.utils.DeviceInfoUtils;
import com.meituan.msc.common.utils.DisplayUtils;
import com.meituan.msc.common.utils.ImageUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.R;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageToolbar extends CustomNavigationBar implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until showShareButton first runs. It then holds the view returned by attachMenuView, so
     * the menu is attached at most once.
     */
    public View attachedMenuView;
    public ImageView backButton;
    public LinearLayout titleContainer;
    public TextView titleView;
    /**
     * Created lazily by showNavigationBarLoading and null until then, which is why the hide call
     * checks it.
     */
    public ProgressBar loadingBar;

    /**
     * 更多按钮
     */
    public TextView shareButton;
    /**
     * The same LayoutParams object that titleContainer holds, so addRule calls on it change the
     * container's layout once the params are reapplied.
     */
    public RelativeLayout.LayoutParams titleLayoutParams;

    /**
     *  是否禁用返回键
     */
    public boolean hideBackButtonFlag;

    /**
     * Set from the constructor. It decides whether the environment setting can hide the back
     * button and whether a hidden button gives the title a left inset.
     */
    public boolean isFirstPage;

    /**
     * Set by showShareButton and hideShareButton. getMenuRect uses it to decide whether the share
     * button's right margin counts in the rect.
     */
    public boolean shareButtonShown;

    /**
     * Null until an icon color is set or, when the preload config allows, derived from the page's
     * navigation bar text color on first show.
     */
    public Integer shareButtonColor;

    public AppEngine pageContext;

    public String pageId;

    /**
     * All view fields are bound in initView, which runs only when PatchProxy does not take the
     * call.
     */
    public PageToolbar(Context context, boolean isFirstPage, AppEngine pageContext, boolean hideBackButtonFlag, String pageId) {
        super(context);
        Object[] objArr = {context, Byte.valueOf(isFirstPage ? (byte) 1 : (byte) 0), pageContext, Byte.valueOf(hideBackButtonFlag ? (byte) 1 : (byte) 0), pageId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11719504)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 11719504);
        } else {
            initView(context, isFirstPage, pageContext, hideBackButtonFlag, pageId);
        }
    }

    /**
     * Wraps and mutates the drawable so the tint applies to this instance only, not to other
     * drawables sharing its state. A null drawable is logged and returned as null, and the caller
     * then sets a null image.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tintList) {
        Object[] objArr = {drawable, tintList};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 6391966)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, null, redirect, 6391966);
        }
        if (drawable == null) {
            ReporterLogger.logError("drawable can't be nil!");
            return null;
        }
        Drawable mutateDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(mutateDrawable, tintList);
        return mutateDrawable;
    }

    /**
     * Acts only when the share button exists, is VISIBLE (0) and a color is given. -1 is opaque
     * white as an ARGB int: exactly that value selects the dark background and any other value
     * selects the white one. The text takes the color itself.
     */
    private void setShareButtonStyle(Integer num) {
        Object[] objArr = {num};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13540775)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13540775);
            return;
        }
        TextView textView = this.shareButton;
        if (textView != null && textView.getVisibility() == 0 && num != null) {
            if (num.intValue() != -1) {
                this.shareButton.setBackground(getResources().getDrawable(R.drawable.mmp_toolbar_share_white));
            } else {
                this.shareButton.setBackground(getResources().getDrawable(R.drawable.mmp_toolbar_share_dark));
            }
            this.shareButton.setTextColor(num.intValue());
        }
    }


    /**
     * There are three outcomes: the flag hides the button; otherwise the first page hides it when
     * the environment asks; otherwise the button gets this toolbar as its click listener. The
     * environment branch returns before the title params are reapplied.
     */
    public final void applyBackButtonState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 12360361)) {
            if (this.hideBackButtonFlag) {
                hideBackButton();
            } else {
                if (this.isFirstPage && MSCEnvHelper.needHideFirstPageNavigationBarBackImage()) {
                    hideBackButton();
                    return;
                }
                this.backButton.setOnClickListener(this);
            }
            // Reapplies the params that hideBackButton mutated, so the container is laid out again
            // with the new rule.
            this.titleContainer.setLayoutParams(this.titleLayoutParams);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, redirect, 12360361);
    }

    /**
     * Sets the button GONE (8) so it takes no space, and insets the title by 15dp on the first
     * page only. It then adds rule 9 (ALIGN_PARENT_LEFT) to the title params, which the caller
     * must apply for the rule to take effect.
     */
    public final void hideBackButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10940680)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10940680);
            return;
        }
        this.backButton.setVisibility(8);
        if (this.isFirstPage) {
            this.titleView.setPadding(DisplayUtils.dp2px(15), 0, 0, 0);
        }
        this.titleLayoutParams.addRule(9);
    }

    /**
     * Clears the flag even before the button exists, so getMenuRect then ignores the share margin.
     */
    public final void hideShareButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7745895)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7745895);
            return;
        }
        this.shareButtonShown = false;
        TextView textView = this.shareButton;
        if (textView != null) {
            textView.setVisibility(8);
            // Clears the cached rect so getMenuRect measures again without the share button.
            this.menuRect = null;
        }
    }

    /**
     * Order matters: the views and flags must be set before applyBackButtonState, which reads
     * backButton, titleContainer, titleLayoutParams and both flags.
     */
    public final void initView(Context context, boolean isFirstPage, AppEngine pageContext, boolean hideBackButtonFlag, String pageId) {
        Object[] objArr = {context, Byte.valueOf(isFirstPage ? (byte) 1 : (byte) 0), pageContext, Byte.valueOf(hideBackButtonFlag ? (byte) 1 : (byte) 0), pageId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7263079)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7263079);
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.msc_open_platform_toolbar, this);
        ImageView imageView = (ImageView) findViewById(R.id.img_back);
        this.backButton = imageView;
        imageView.setContentDescription(getContext().getString(R.string.msc_back));
        this.titleContainer = (LinearLayout) findViewById(R.id.msc_title_container);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        this.titleView = titleTextView;
        this.titleLayoutParams = (RelativeLayout.LayoutParams) this.titleContainer.getLayoutParams();
        this.pageContext = pageContext;
        this.isFirstPage = isFirstPage;
        this.hideBackButtonFlag = hideBackButtonFlag;
        this.pageId = pageId;
        applyBackButtonState();
        updateTitleTypeface();
        updateTitleClick(hideBackButtonFlag);
    }

    /**
     * The first call attaches the menu view and looks up R.id.mmp_share in the toolbar tree, so
     * that id must come from the attached menu. Styling and the cache reset run only when the
     * button changes from not visible to visible, so repeat calls do little.
     */
    public final void showShareButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7414032)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7414032);
            return;
        }
        this.shareButtonShown = true;
        if (this.attachedMenuView == null) {
            this.attachedMenuView = attachMenuView();
            TextView textView = (TextView) findViewById(R.id.mmp_share);
            this.shareButton = textView;
            textView.setOnClickListener(this);
        }
        TextView button = this.shareButton;
        if (button != null && button.getVisibility() != 0) {
            this.shareButton.setVisibility(0);
            if (MSCHornPreloadConfig.enableInitShareButtonColor() && this.shareButtonColor == null) {
                // Needs pageContext and its app config. Because a color, once set, is kept, this
                // runs at most once.
                this.shareButtonColor = ColorUtils.parseColor(this.pageContext.getAppConfig().getNavigationBarTextColor(this.pageId));
            }
            setShareButtonStyle(this.shareButtonColor);
            this.menuRect = null;
        }
    }

    /**
     * Returns the cached rect if present. Otherwise it measures menuView with an unspecified size
     * (spec 0) and builds screen coordinates. For example, with screen width 1080, menu right
     * margin 20, share margin 10, measured width 200 and the share button shown: right =
     * 1080-20-10 = 1050, width = 200-10 = 190, and left = 860. Vertically the menu is centred in
     * the fixed bar height below the status bar: a bar of 132 and a height of 60 give top = 36
     * plus the status bar height.
     */
    @Override // com.meituan.msc.modules.page.view.CustomNavigationBar
    public Rect getMenuRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2531596)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, redirect, 2531596);
        }
        Rect rect = this.menuRect;
        if (rect == null) {
            rect = new Rect();
            this.menuView.measure(0, 0);
            int widthOffset = 0;
            int shareRightMargin = 0;
            TextView textView = this.shareButton;
            if (textView != null) {
                shareRightMargin = ((LinearLayout.LayoutParams) textView.getLayoutParams()).rightMargin;
            }
            int measuredWidth = this.menuView.getMeasuredWidth();
            if (this.shareButtonShown) {
                widthOffset = shareRightMargin;
            }
            int menuWidth = measuredWidth - widthOffset;
            int measuredHeight = this.menuView.getMeasuredHeight();
            rect.right = (DisplayUtils.getScreenWidth(getContext()) - ((RelativeLayout.LayoutParams) this.menuView.getLayoutParams()).rightMargin) - (this.shareButtonShown ? shareRightMargin : 0);
            rect.left = rect.right - menuWidth;
            // A zero measured height falls back to a 30dp-tall box starting half of 15dp below the
            // status bar.
            if (measuredHeight == 0) {
                int halfPadding = DisplayUtils.dp2px(15) / 2;
                rect.top = halfPadding + DisplayUtils.getStatusBarHeight();
                rect.bottom = rect.top + DisplayUtils.dp2px(30);
            } else {
                int fixedHeight = (CustomNavigationBar.getFixedHeight() - measuredHeight) / 2;
                rect.top = fixedHeight + DisplayUtils.getStatusBarHeight();
                rect.bottom = rect.top + measuredHeight;
            }
            this.menuRect = rect;
        }
        return rect;
    }

    public final void updateTitleTypeface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14432096)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14432096);
        } else if (DeviceInfoUtils.useNormalTitleTypeface()) {
            this.titleView.setTypeface(Typeface.defaultFromStyle(0));
        } else {
            this.titleView.setTypeface(Typeface.defaultFromStyle(1));
        }
    }

    @Override
    public void hideNavigationBarLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9221791)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9221791);
            return;
        }
        // Does nothing before the spinner has first been created.
        ProgressBar progressBar = this.loadingBar;
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9273514)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9273514);
            return;
        }
        // Only the back and share views get this listener; other ids are ignored.
        int id = view.getId();
        if (id == R.id.img_back) {
            onUserClickBackIcon();
        } else if (id == R.id.mmp_share) {
            onUserClickShareIcon();
        }
    }

    /**
     * The color is kept even when no share button exists yet, so a later showShareButton styles it
     * and skips the config-derived color. The back icon is tinted only while it is VISIBLE, and is
     * then refreshed through ImageUtils.
     */
    @Override
    @SuppressLint({"ParseColorDetector"})
    public void setNavigationBarIconColor(int color) {
        Object[] objArr = {Integer.valueOf(color)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4910179)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 4910179);
            return;
        }
        this.shareButtonColor = Integer.valueOf(color);
        ImageView imageView = this.backButton;
        if (imageView != null && imageView.getVisibility() == 0) {
            ImageView icon = this.backButton;
            icon.setImageDrawable(tintDrawable(icon.getDrawable(), ColorStateList.valueOf(color)));
            ImageUtils.refreshImageView(this.backButton);
        }
        setShareButtonStyle(Integer.valueOf(color));
    }

    @Override
    public void setNavigationBarTextColor(int color) {
        Object[] objArr = {Integer.valueOf(color)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2264743)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2264743);
            return;
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    @Override
    public void setNavigationBarTitle(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10131412)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10131412);
            return;
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    @Override
    public void showNavigationBarLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8744091)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8744091);
            return;
        }
        // The spinner is created once and added to the title container; later calls only make it
        // visible again.
        if (this.loadingBar == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            this.loadingBar = progressBar;
            progressBar.setIndeterminateDrawable(getContext().getDrawable(R.drawable.msc_anim_navigation_loading));
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.msc_navigation_bar_loading_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
            layoutParams.gravity = 16;
            // A start margin of minus its own size cancels the spinner's width in the layout, so
            // adding it does not push the other children. Gravity 16 is CENTER_VERTICAL.
            layoutParams.setMarginStart(-dimensionPixelSize);
            this.titleContainer.addView(this.loadingBar, layoutParams);
        }
        ProgressBar bar = this.loadingBar;
        if (bar != null) {
            bar.setVisibility(0);
        }
    }

    /**
     * Title-bar click handling is set up only when the flag does not force the back button hidden.
     */
    public final void updateTitleClick(boolean hideBackButtonFlag) {
        Object[] objArr = {Byte.valueOf(hideBackButtonFlag ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16101978)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16101978);
        } else if (!hideBackButtonFlag) {
            ensureNeedClickTitleBar();
        }
    }

    /**
     * Only hides the back button. Unlike hideBackButton, it leaves the title padding and layout
     * rules unchanged.
     */
    @Override
    public void disableNavigationBack() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7943815)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7943815);
        } else {
            this.backButton.setVisibility(8);
        }
    }

    /**
     * Passing false does nothing; the bar stays as it is.
     */
    @Override
    public void hideNavigationBarMoreMenu(boolean hide) {
        Object[] objArr = {Byte.valueOf(hide ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1270041)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 1270041);
        } else if (hide) {
            hideShareButton();
        }
    }

    /**
     * Reads the share view's actual visibility rather than shareButtonShown, so it returns false
     * before the button is first attached.
     */
    @Override
    public boolean isMenuButtonShown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9125801)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 9125801)).booleanValue();
        }
        TextView textView = this.shareButton;
        return textView != null && textView.getVisibility() == 0;
    }

    /**
     * Passing false does nothing; hiding goes through hideNavigationBarMoreMenu.
     */
    @Override
    public void showNavigationBarMoreMenu(boolean show) {
        Object[] objArr = {Byte.valueOf(show ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11614484)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 11614484);
        } else if (show) {
            showShareButton();
        }
    }
}
