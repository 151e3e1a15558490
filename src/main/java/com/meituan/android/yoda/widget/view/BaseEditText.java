/*
 * Text input that takes its theme from UiConfig, applies a default background and a cursor color,
 * reports each gain of focus to EventReporter, and stores analytics fields in a CollectionModel.
 * The constructor chain ends in initAttributes, which sets the background and resolves
 * cursorColor. onAttachedToWindow then applies that color and installs the focus listener. The
 * CollectionEvent setters write into the model and return it, so chained calls continue on the
 * model rather than on this view, and the getters read values back through the model's own
 * getters. Redirect checks through PatchProxy precede several method bodies and skip them when a
 * redirect is registered.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.meituan.android.yoda.YodaR.ColorRes2;
import com.meituan.android.yoda.YodaR.DrawableRes;
import com.meituan.android.yoda.YodaR.StyleRes;
import com.meituan.android.yoda.YodaR.StyleableRes;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.model.EventReporter;
import com.meituan.android.yoda.model.EventReporter.CollectionEvent;
import com.meituan.android.yoda.model.EventReporter.CollectionModel;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseEditText extends AppCompatEditText implements EventReporter.CollectionEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Backing store for every CollectionEvent value of this view.
     */
    public CollectionModel model = new CollectionModel();
    /**
     * -1 means no cursor color has been resolved; initCursorColor and onAttachedToWindow both test
     * for this sentinel.
     */
    public int cursorColor = -1;

    public BaseEditText(Context context) {
        this(context, null);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // The super call receives a ContextThemeWrapper, so theme attributes resolve against the
        // configured theme, while initAttributes still receives the unwrapped context.
        super(new ContextThemeWrapper(context, UiConfig.getInstance().getThemeResId()), attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr},
                this, changeQuickRedirect, false, "33ac2677a02abe4207bd7f292c7ecec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr},
                    this, changeQuickRedirect, false, "33ac2677a02abe4207bd7f292c7ecec3");
            return;
        }
        // The background is replaced only when DimenUtils reports that the layout needs a default
        // one, and applyBackground also skips it under a custom theme.
        if (DimenUtils.needsDefaultBackground(context, attrs)) {
            applyBackground();
        }
        initCursorColor(context, attrs, defStyleAttr);
    }

    private void applyBackground() {
        if (PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, "42097e6bd6ccbb322c0594be42cdf871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, "42097e6bd6ccbb322c0594be42cdf871");
            return;
        }
        if (!UiConfig.getInstance().isCustomTheme()) {
            setBackgroundResource(DrawableRes.yoda_edittext_background);
        }
    }

    private void initCursorColor(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs,
                        defStyleAttr}, this, changeQuickRedirect, false, "d1cfc6627adef41d92d3da7d3adc6a3c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr},
                    this, changeQuickRedirect, false, "d1cfc6627adef41d92d3da7d3adc6a3c");
            return;
        }
        // A configured color takes priority; the styled attribute is read only when UiConfig
        // yields -1, with the default cursor color resource as its fallback.
        cursorColor = UiConfig.getInstance().getCursorColor();
        if (cursorColor == -1) {
            StyledAttributes a = StyledAttributes.obtain(context, attrs, StyleableRes.YodaBase, defStyleAttr,
                    StyleRes.YodaBase_TextInputView);
            cursorColor = a.getColor(StyleableRes.YodaBase_yodaCursorColor, DimenUtils.getColor(ColorRes2.yoda_default_cursor_color));
            // Recycling returns the typed array to the framework pool, so it must come after the
            // last read.
            a.typedArray.recycle();
        }
    }

    /**
     * 计算Edittext焦点状态
     * 设置EditText焦点及光标颜色
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The color is applied on every attach, so a view that is detached and reattached gets it
        // again.
        if (cursorColor != -1) {
            ActivityUtils.setCursorColor(this, cursorColor);
        }
        // A view holds only one focus listener, so this replaces any listener set before
        // attachment.
        setOnFocusChangeListener((view, hasFocus) -> handleFocusChange(this, view, hasFocus));
    }

    public static void handleFocusChange(BaseEditText ctx, View view, boolean hasFocus) {
        // The boolean is passed to the dispatcher as a byte, with 1 meaning true.
        if (PatchProxy.isSupport(new Object[]{ctx, view, hasFocus ? (byte) 1 : (byte) 0},
                null, changeQuickRedirect, true, "fe49e45cbd48600266f86727fa3afd99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx, view, hasFocus ? (byte) 1 : (byte) 0},
                    null, changeQuickRedirect, true, "fe49e45cbd48600266f86727fa3afd99");
            return;
        }
        // Only a gain of focus is reported; losing focus does nothing.
        if (hasFocus) {
            EventReporter.get(ctx).reportFocus();
        }
    }

    @Override
    public final CollectionEvent setBid(String bid) {
        // Returns the model, not this view, so any further chained setters act on the model
        // directly.
        model.bid = bid;
        return model;
    }

    @Override
    public String getBid() {
        return model.getBid();
    }

    @Override
    public final CollectionEvent setConfirmType(int confirmType) {
        model.confirmType = confirmType;
        return model;
    }

    @Override
    public int getConfirmType() {
        return model.getConfirmType();
    }

    @Override
    public final CollectionEvent setRequestCode(String requestCode) {
        model.requestCode = requestCode;
        return model;
    }

    @Override
    public String getRequestCode() {
        return model.getRequestCode();
    }

    @Override
    public final CollectionEvent setPageDuration(long duration) {
        model.pageDuration = duration;
        return model;
    }

    @Override
    public long getPageDuration() {
        return model.getPageDuration();
    }

    @Override
    public final CollectionEvent setAction(String action) {
        model.action = action;
        return model;
    }

    @Override
    public String getAction() {
        return model.getAction();
    }

    @Override
    public final CollectionEvent setPageCid(String pageCid) {
        model.pageCid = pageCid;
        return model;
    }

    @Override
    public String getPageCid() {
        return model.getPageCid();
    }

    @Override
    public final CollectionEvent setPageInfoKey(String pageInfoKey) {
        model.pageInfoKey = pageInfoKey;
        return model;
    }

    @Override
    public String getPageInfoKey() {
        return model.getPageInfoKey();
    }
}
