/*
 * Supplies the built-in look for the check screens: most drawables, texts and switches are null,
 * empty or false, and colours come from the library's colour resources. Most colour getters cache
 * their value in a field that starts at -1, the same value as UiConfig.UNSET, and on the first
 * call load the resource through ActivityUtils.getColor and store it, so later calls reuse it.
 * Methods with their own logic first ask PatchProxy whether a redirect is installed in
 * changeQuickRedirect and, if so, return its result instead. isDefaultStyle returns true, so
 * UiConfig's isCustomTheme returns false for this class.
 */
package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DefaultUiConfig implements UiConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each colour field below holds -1 until its getter has loaded the resource, then the resolved
     * colour value.
     */
    public int activeButtonColor;
    public int banButtonColor;
    /**
     * Holds a resource id, R.color.yoda_colorPrimary, not a resolved colour; getPrimaryColor
     * resolves that same id itself instead of reading this field.
     */
    public int defaultPrimaryColor;
    public int extraColor;
    public int frameColor;
    public String hint;
    public String label;
    public int normalButtonColor;
    public int primaryColor;
    public int statusArrowColor;
    public int statusTitleColor;
    public int textColor;

    /**
     * True tells the screens to keep the theme's own colours, and UiConfig.isCustomTheme negates
     * it to false here.
     */
    @Override
    public boolean isDefaultStyle() {
        return true;
    }

    /**
     * Of the drawable getters in this class only getStatusBackground returns a drawable; this one
     * and all the others return null.
     */
    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getBackIcon() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getBackground() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getBottomBackground() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getEmptyDrawable() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public String getFooterText() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getLeftIcon() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.BaseUiConfig
    public JSONObject getExtraJson() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getLoadingDrawable() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getOverlayDrawable() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getProgressDrawable() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getRightIcon() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getTitleBackground() {
        return null;
    }

    /**
     * isCloseable, isHeaderVisible and isLoadingEnabled are all off in the default look, while
     * isStatusBarVisible further down is on.
     */
    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public boolean isCloseable() {
        return false;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public boolean isHeaderVisible() {
        return false;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * If a redirect handles construction, the assignments below are skipped and every colour field
     * stays at 0, not -1, so the colour getters return 0 without loading any resource.
     */
    public DefaultUiConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3945909)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3945909);
            return;
        }
        // -1 is the marker each caching colour getter tests before loading its resource, so every
        // colour starts unloaded.
        this.primaryColor = -1;
        // Unlike the fields around it, this one stores a resource id rather than a colour value.
        this.defaultPrimaryColor = R.color.yoda_colorPrimary;
        this.statusArrowColor = -1;
        this.statusTitleColor = -1;
        this.frameColor = -1;
        this.extraColor = -1;
        this.textColor = -1;
        this.activeButtonColor = -1;
        this.normalButtonColor = -1;
        this.banButtonColor = -1;
    }

    @Override // com.meituan.android.yoda.config.ui.BaseUiConfig
    public int getLayoutType() {
        return 1;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public Drawable getStatusBackground() {
        // A new ColorDrawable is made on every call, so callers never share one drawable instance.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4698768)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4698768);
        }
        // The colour is read from resources on each call; unlike the colour getters, nothing is
        // cached.
        return new ColorDrawable(ActivityUtils.getColor(R.color.yoda_default_status_background_color));
    }

    /**
     * Title is null while the hint, placeholder and description texts below are empty strings, so
     * callers see two different kinds of empty.
     */
    @Override // com.meituan.android.yoda.config.ui.BaseUiConfig
    public String getTitle() {
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public boolean isStatusBarVisible() {
        return true;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public boolean isShadowEnabled() {
        return false;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getShadowColor() {
        // Returns -1, the same value as UiConfig.UNSET; isShadowEnabled is false, so the shadow is
        // off in any case.
        return -1;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public String getHintText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8095748)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8095748);
        }
        // An empty string, not null, so a caller can show or measure the hint without a null
        // check.
        return "";
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getPrimaryColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11568847)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11568847)).intValue();
        }
        // First call: primaryColor is -1, so R.color.yoda_colorPrimary is loaded and stored. A
        // second call finds the stored value and returns it without reading resources.
        if (this.primaryColor == -1) {
            this.primaryColor = ActivityUtils.getColor(R.color.yoda_colorPrimary);
        }
        return this.primaryColor;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getTextColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1154674)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1154674)).intValue();
        }
        // Same lazy load as getPrimaryColor, from the default text colour resource.
        if (this.textColor == -1) {
            this.textColor = ActivityUtils.getColor(R.color.yoda_default_text_color);
        }
        return this.textColor;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getCursorColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3824032)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3824032)).intValue();
        }
        // No field backs this colour, so the cursor colour resource is read again on every call.
        return ActivityUtils.getColor(R.color.yoda_default_cursor_color);
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getStatusArrowColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7631658)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7631658)).intValue();
        }
        // Loads the status arrow colour once and keeps it, in the same pattern as getPrimaryColor.
        if (this.statusArrowColor == -1) {
            this.statusArrowColor = ActivityUtils.getColor(R.color.yoda_default_status_arrow_color);
        }
        return this.statusArrowColor;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getStatusTitleColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4626313)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4626313)).intValue();
        }
        // Loads the status title colour once and keeps it; a value set directly in the field is
        // returned unless it is -1.
        if (this.statusTitleColor == -1) {
            this.statusTitleColor = ActivityUtils.getColor(R.color.yoda_default_status_title_color);
        }
        return this.statusTitleColor;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getFrameColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5329747)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5329747)).intValue();
        }
        // Loads the frame colour resource on first use, then returns the stored value.
        if (this.frameColor == -1) {
            this.frameColor = ActivityUtils.getColor(R.color.yoda_default_frame_color);
        }
        return this.frameColor;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getActiveButtonColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1905007)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1905007)).intValue();
        }
        // The three button states (active, normal, ban) each cache their own colour from a
        // separate resource, so changing one leaves the others as they are.
        if (this.activeButtonColor == -1) {
            this.activeButtonColor = ActivityUtils.getColor(R.color.yoda_default_btn_background_active_color);
        }
        return this.activeButtonColor;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getNormalButtonColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11550880)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11550880)).intValue();
        }
        if (this.normalButtonColor == -1) {
            this.normalButtonColor = ActivityUtils.getColor(R.color.yoda_default_btn_background_normal_color);
        }
        return this.normalButtonColor;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public int getBanButtonColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15989006)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15989006)).intValue();
        }
        if (this.banButtonColor == -1) {
            this.banButtonColor = ActivityUtils.getColor(R.color.yoda_default_btn_background_ban_color);
        }
        return this.banButtonColor;
    }

    @Override // com.meituan.android.yoda.config.ui.BaseUiConfig
    public int getAnimationType() {
        return 0;
    }

    @Override // com.meituan.android.yoda.config.ui.BaseUiConfig
    public int getThemeResId() {
        // Always the base theme style, whatever the colour fields hold.
        return R.style.YodaThemeBase;
    }

    @Override // com.meituan.android.yoda.config.ui.BaseUiConfig
    public ViewParams getViewParams() {
        // No custom view is supplied, so there are no ViewParams to apply.
        return null;
    }

    @Override // com.meituan.android.yoda.config.ui.UiConfig
    public String getPlaceholderText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6376220)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6376220);
        }
        // Empty rather than null, like getHintText.
        return "";
    }

    @Override // com.meituan.android.yoda.config.ui.BaseUiConfig
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6092517)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6092517);
        }
        // Empty rather than null, which differs from getTitle's null.
        return "";
    }
}
