/*
 * A FrameLayout overlay for the preview screen that shows either a loading placeholder or one of
 * three message states: load failure with retry, no car type, or city not open. Each constructor
 * inflates the same layout into the view and then calls initViews, which caches the child views
 * and wires the retry button; every other method relies on those fields without null checks. Each
 * show method makes the whole view visible, sets loadingLayout and failureLayout against each
 * other, and fills the icon and texts, while hide removes the whole overlay. The retry button's
 * text and tag carry state between calls: showNoCarType changes them and showFailure restores
 * them.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class TipsViewNew extends FrameLayout {
    /**
     * Static hook read by every PatchProxy check in this class; when isSupport reports true for a
     * method, that method hands its arguments to accessDispatch and returns without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag put on retryButton by showNoCarType and cleared by showFailure, so code handling a retry
     * click can compare the clicked view's tag with this value to tell which state the click came
     * from.
     */
    public static final String NO_CAR_TYPE_TAG = "enterprise_no_car_type";
    public LinearLayout loadingLayout;
    public LinearLayout loadingCardLayout;
    public LinearLayout failureLayout;

    public Button retryButton;
    public ImageView iconView;
    public TextView titleView;
    public TextView errorView;
    public TextView tipsView;
    public View.OnClickListener retryListener;
    /**
     * Holds the button label taken from the layout, so showFailure can put it back after
     * showNoCarType has replaced it.
     */
    private CharSequence retryText;

    public TipsViewNew(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5aaaf83b358b7eaf099da0071cbd089d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5aaaf83b358b7eaf099da0071cbd089d");
            return;
        }
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, which initViews then needs in order to find them by id.
        inflate(context, ResourceIds.layout.qcsc_layout_preview_loading_new, this);
        initViews();
    }

    public TipsViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3e06b4b62d622c39ded660a425f00c3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3e06b4b62d622c39ded660a425f00c3e");
            return;
        }
        inflate(context, ResourceIds.layout.qcsc_layout_preview_loading_new, this);
        initViews();
    }

    public TipsViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "4751bace3ea68ca0eeff0bb9123471de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "4751bace3ea68ca0eeff0bb9123471de");
            return;
        }
        inflate(context, ResourceIds.layout.qcsc_layout_preview_loading_new, this);
        initViews();
    }

    public TipsViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "603a4026f0345c80b8de629158fab990", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "603a4026f0345c80b8de629158fab990");
            return;
        }
        inflate(context, ResourceIds.layout.qcsc_layout_preview_loading_new, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3e459357fcf99a33b8084f8cfc3caf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3e459357fcf99a33b8084f8cfc3caf1");
            return;
        }
        loadingLayout = findViewById(ResourceIds.id.ll_loading);
        failureLayout = findViewById(ResourceIds.id.ll_failure);
        loadingCardLayout = findViewById(ResourceIds.id.ll_loading_card);

        retryButton = findViewById(ResourceIds.id.btn_retry);
        // Read immediately after lookup and before any show call has run, so it is the label
        // defined in the layout.
        retryText = retryButton.getText();
        titleView = findViewById(ResourceIds.id.tv_title);
        iconView = findViewById(ResourceIds.id.iv_icon);
        errorView = findViewById(ResourceIds.id.tv_error);
        tipsView = findViewById(ResourceIds.id.tv_tips);
        // The lambda reads retryListener only when a click happens, so a listener set later
        // through setOnRetryListener is still used.
        retryButton.setOnClickListener(view -> dispatchRetryClick(this, view));
    }

    // Forwards a click on the retry button to the registered listener, if any.
    public static void dispatchRetryClick(TipsViewNew tipsView, View view) {
        if (PatchProxy.isSupport(new Object[]{tipsView, view}, null, changeQuickRedirect, true, "cce6b8de55cf9ab05987500fc1c43384", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tipsView, view}, null, changeQuickRedirect, true, "cce6b8de55cf9ab05987500fc1c43384");
            return;
        }
        // With no listener set, a click does nothing.
        if (tipsView.retryListener != null) {
            tipsView.retryListener.onClick(view);
        }
    }

    /**
     * Rebuilds the placeholder rows from scratch. For example, count 3 clears any old rows and
     * inflates three card items, and a count of zero or less leaves the card area empty.
     */
    public void setCardItemCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "0fe9e4d4d6ea47a4193b9efebf3192df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "0fe9e4d4d6ea47a4193b9efebf3192df");
            return;
        }
        loadingCardLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getContext())
                    .inflate(ResourceIds.layout.qcsc_layout_preview_loading_card_item_new, loadingCardLayout, false);
            loadingCardLayout.addView(view);
        }
    }

    /**
     * Only stored here; the click path reads it on every click, so it can be swapped or set to
     * null at any time.
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    /**
     * Generic failure state with a retry button. Loading content becomes INVISIBLE rather than
     * GONE, so it keeps its layout space while hidden.
     */
    public final void showFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "962caef6e4895992ced69e9322feb7cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "962caef6e4895992ced69e9322feb7cb");
            return;
        }
        setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
        failureLayout.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        errorView.setVisibility(VISIBLE);
        tipsView.setVisibility(VISIBLE);
        retryButton.setVisibility(VISIBLE);
        iconView.setImageResource(ResourceIds.drawable.qcsc_img_preview_loading_no_network);
        errorView.setText(ResourceIds.string.qcsc_loading_page_failed);
        tipsView.setText(ResourceIds.string.qcsc_loading_page_failed_tips);
        // Restoring the label and clearing the tag removes any leftover no-car-type state from an
        // earlier showNoCarType call.
        retryButton.setText(retryText);
        retryButton.setTag(null);
        loadingLayout.setVisibility(INVISIBLE);
    }

    public final void showNoCarType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "179d4de9af20b4c0beedc2982f1d90f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "179d4de9af20b4c0beedc2982f1d90f5");
            return;
        }
        setVisibility(VISIBLE);
        failureLayout.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        errorView.setVisibility(VISIBLE);
        // INVISIBLE keeps the tips line's space while it is hidden, unlike the GONE used for it in
        // showCityNotOpen.
        tipsView.setVisibility(INVISIBLE);
        retryButton.setVisibility(VISIBLE);
        iconView.setImageResource(ResourceIds.drawable.qcsc_ic_preview_alarm);
        errorView.setText(ResourceIds.string.qcsc_loading_enterprise_page_null_cartypes_tips);
        // The button text is replaced here, and showFailure sets the original label back.
        retryButton.setText(ResourceIds.string.qcsc_loading_enterprise_page_error_code_rightbtn);
        // This tag is set here and cleared again by showFailure.
        retryButton.setTag(NO_CAR_TYPE_TAG);
        loadingLayout.setVisibility(INVISIBLE);
    }

    /**
     * Shows caller-supplied text with no tips and no retry button. The button's text and tag are
     * not reset here, so they keep whatever the last showFailure or showNoCarType call set until
     * one of those runs again.
     */
    public final void showCityNotOpen(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "142a094ce84567a2ebf4390c2381a722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "142a094ce84567a2ebf4390c2381a722");
            return;
        }
        // The title view is hidden here, as in showFailure.
        setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
        failureLayout.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        errorView.setVisibility(VISIBLE);
        tipsView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        Picasso.t(getContext())
                .e("qcsc_bg_city_no_open.png")
                .a(iconView);
        errorView.setText(text);
        loadingLayout.setVisibility(INVISIBLE);
    }

    /**
     * Only the two container layouts are switched here. The icon, texts and button inside keep the
     * state the last message method gave them.
     */
    public final void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee3dcf9453b2899c1789cac4286c1d27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee3dcf9453b2899c1789cac4286c1d27");
            return;
        }
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        failureLayout.setVisibility(GONE);
    }

    /**
     * True whenever the whole overlay is VISIBLE, whichever state it shows, and false after hide.
     */
    public final boolean isContentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6875f17f59763d1f7235353892be44e5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6875f17f59763d1f7235353892be44e5");
        }
        return getVisibility() == VISIBLE;
    }

    public final boolean isLoadingVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "991de2a1cd9f312248bd9a86469b088f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "991de2a1cd9f312248bd9a86469b088f");
        }
        // Both checks are needed. After showLoading, loadingLayout is VISIBLE and failureLayout is
        // GONE, so this returns true. After any message method, loadingLayout is INVISIBLE, so it
        // returns false.
        return loadingLayout.getVisibility() == VISIBLE && failureLayout.getVisibility() != VISIBLE;
    }

    /**
     * Hides only the outer view and leaves the child layouts as they are. Every show method starts
     * with setVisibility(VISIBLE), so any of them brings the overlay back in its own state.
     */
    public final void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc3216332a0973709a1d4959c5918261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc3216332a0973709a1d4959c5918261");
        } else {
            setVisibility(GONE);
        }
    }

}
