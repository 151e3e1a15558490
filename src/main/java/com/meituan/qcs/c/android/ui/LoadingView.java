/*
 * A RelativeLayout that switches between four states over one inflated layout: a spinning loading
 * icon, a failure or no-network hint, an empty hint, and hidden. The child views are looked up in
 * onFinishInflate, so every show method needs that to have run first. Each show method makes the
 * whole view visible and hides the other states' views. Hint text is set only when a non-empty
 * string is given; otherwise the previous text stays. Images are loaded with Picasso using the
 * context field saved by the constructors.
 */
package com.meituan.qcs.c.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class LoadingView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Saved by the constructors when PatchProxy does not take the call, and used as the Picasso
     * context.
     */
    public Context context;
    /**
     * This field and the view fields below stay null until onFinishInflate assigns them.
     */
    public TextView emptyHintTv;
    public LinearLayout failedHintLayout;
    public ImageView failedHintIv;
    public ImageView emptyHintIv;
    public TextView failedHintTv;
    public LinearLayout emptyHintLayout;
    public Button reloadBtn;
    public ImageView loadingIv;

    /**
     * All three constructors only record the context; child lookups happen later in
     * onFinishInflate.
     */
    public LoadingView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7916177)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7916177);
        } else {
            this.context = context;
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 15348427)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 15348427);
        } else {
            this.context = context;
        }
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 4384253)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 4384253);
        } else {
            this.context = context;
        }
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3600964)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3600964);
            return;
        }
        // Turns on the whole view and shows only the spinner; the failure and empty layouts and
        // the reload button are hidden.
        setVisibility(View.VISIBLE);
        failedHintLayout.setVisibility(View.GONE);
        emptyHintLayout.setVisibility(View.GONE);
        loadingIv.setVisibility(View.VISIBLE);
        reloadBtn.setVisibility(View.GONE);

        // Each call loads a fresh rotation animation. startAnimation replaces any running one, and
        // hideLoading or any failure or empty method clears it.
        loadingIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.qcsc_rotate_infinite));
    }

    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7553521)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7553521);
            return;
        }
        // Clearing first stops the rotation. The children keep their visibility, and the next show
        // method resets them.
        loadingIv.clearAnimation();
        setVisibility(View.GONE);
    }

    public void showFailedWithReload(String failedHintStr, View.OnClickListener reloadClickListener) {
        if (PatchProxy.isSupport(new Object[] {failedHintStr, reloadClickListener}, this, changeQuickRedirect, 10997811)) {
            PatchProxy.accessDispatch(new Object[] {failedHintStr, reloadClickListener}, this, changeQuickRedirect, 10997811);
            return;
        }
        // showNoNetwork leaves reloadBtn untouched, so the button is shown and wired here
        // afterwards; the same listener is also set on the hint image and text.
        showNoNetwork(failedHintStr, reloadClickListener);

        reloadBtn.setVisibility(View.VISIBLE);
        reloadBtn.setOnClickListener(reloadClickListener);
    }

    public void showFailed(String failedHintStr, View.OnClickListener reloadClickListener) {
        if (PatchProxy.isSupport(new Object[] {failedHintStr, reloadClickListener}, this, changeQuickRedirect, 1884527)) {
            PatchProxy.accessDispatch(new Object[] {failedHintStr, reloadClickListener}, this, changeQuickRedirect, 1884527);
            return;
        }
        setVisibility(View.VISIBLE);
        loadingIv.clearAnimation();
        loadingIv.setVisibility(View.GONE);
        emptyHintLayout.setVisibility(View.GONE);
        failedHintLayout.setVisibility(View.VISIBLE);
        // Hides the reload button, and the next two lines drop the ABOVE rule from the hint text
        // and centre it in the parent. The rule change stays on the LayoutParams, so later
        // showNoNetwork or showFailedWithReload calls also show the text centred.
        reloadBtn.setVisibility(View.GONE);

        ((RelativeLayout.LayoutParams) failedHintTv.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
        ((RelativeLayout.LayoutParams) failedHintTv.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        // A null or empty string keeps whatever text the view already had.
        if (!TextUtils.isEmpty(failedHintStr)) {
            failedHintTv.setText(failedHintStr);
        }

        // The failure state always shows the no-network drawable, whatever the hint says.
        Picasso.with(context).load(R.drawable.qcsc_img_loading_no_network).into(failedHintIv);

        // Tapping the image or the text calls reloadClickListener; with a null listener the taps
        // do nothing.
        failedHintIv.setOnClickListener(reloadClickListener);
        failedHintTv.setOnClickListener(reloadClickListener);
    }

    public void showNoNetwork(String failedHintStr, View.OnClickListener reloadClickListener) {
        if (PatchProxy.isSupport(new Object[]{failedHintStr, reloadClickListener}, this, changeQuickRedirect, 8497024)) {
            PatchProxy.accessDispatch(new Object[]{failedHintStr, reloadClickListener}, this, changeQuickRedirect, 8497024);
            return;
        }
        setVisibility(View.VISIBLE);
        loadingIv.clearAnimation();
        loadingIv.setVisibility(View.GONE);
        emptyHintLayout.setVisibility(View.GONE);
        // Unlike showFailed, this changes neither the reload button's visibility nor the hint
        // text's layout rules.
        failedHintLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(failedHintStr)) {
            failedHintTv.setText(failedHintStr);
        }

        Picasso.with(context).load(R.drawable.qcsc_img_loading_no_network).into(failedHintIv);

        failedHintIv.setOnClickListener(reloadClickListener);
        failedHintTv.setOnClickListener(reloadClickListener);
    }

    public void setEmpty(String emptyHitStr) {
        if (PatchProxy.isSupport(new Object[]{emptyHitStr}, this, changeQuickRedirect, 8138534)) {
            PatchProxy.accessDispatch(new Object[]{emptyHitStr}, this, changeQuickRedirect, 8138534);
            return;
        }
        // Passing null as the image makes showEmpty fall back to its default empty image.
        showEmpty(null, emptyHitStr);
    }

    public void showEmpty(String emptyImageStr, String emptyHitStr) {
        if (PatchProxy.isSupport(new Object[]{emptyImageStr, emptyHitStr}, this, changeQuickRedirect, 427923)) {
            PatchProxy.accessDispatch(new Object[]{emptyImageStr, emptyHitStr}, this, changeQuickRedirect, 427923);
            return;
        }
        setVisibility(View.VISIBLE);
        loadingIv.clearAnimation();
        loadingIv.setVisibility(View.GONE);
        failedHintLayout.setVisibility(View.GONE);
        // Only the empty state is shown; the reload button's visibility is not touched here.
        emptyHintLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(emptyHitStr)) {
            emptyHintTv.setText(emptyHitStr);
        }
        // A null or empty image string falls back to the default name, and the resulting string
        // goes to Picasso's load(String) as is.
        if (TextUtils.isEmpty(emptyImageStr)) {
            emptyImageStr = "qcsc_img_loading_no_data.png";
        }

        Picasso.with(context).load(emptyImageStr).into(emptyHintIv);
    }

    public void setEmptyCenter(String emptyHitStr) {
        if (PatchProxy.isSupport(new Object[]{emptyHitStr}, this, changeQuickRedirect, 7511257)) {
            PatchProxy.accessDispatch(new Object[]{emptyHitStr}, this, changeQuickRedirect, 7511257);
            return;
        }
        setVisibility(View.VISIBLE);
        loadingIv.clearAnimation();
        loadingIv.setVisibility(View.GONE);
        failedHintLayout.setVisibility(View.GONE);
        // Like showEmpty, but it moves the empty hint text to the centre of the parent and always
        // loads the default image. The rule change persists for later showEmpty calls.
        emptyHintLayout.setVisibility(View.VISIBLE);

        ((RelativeLayout.LayoutParams) emptyHintTv.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
        ((RelativeLayout.LayoutParams) emptyHintTv.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        if (!TextUtils.isEmpty(emptyHitStr)) {
            emptyHintTv.setText(emptyHitStr);
        }

        Picasso.with(context).load("qcsc_img_loading_no_data.png").into(emptyHintIv);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11113756)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11113756);
            return;
        }
        super.onFinishInflate();
        // Inflates the layout into this view with attachToRoot true, then resolves the child
        // fields from it.
        LayoutInflater.from(getContext()).inflate(R.layout.qcsc_loading_view, this, true);

        loadingIv = (ImageView) findViewById(R.id.iv_loading);
        failedHintLayout = (LinearLayout) findViewById(R.id.ll_failed_hint);
        failedHintTv = (TextView) findViewById(R.id.tv_failed_hint);
        failedHintIv = (ImageView) findViewById(R.id.iv_failed_hint);
        emptyHintLayout = (LinearLayout) findViewById(R.id.ll_empty_hint);
        emptyHintTv = (TextView) findViewById(R.id.tv_empty_hint);
        emptyHintIv = (ImageView) findViewById(R.id.iv_empty_hint);
        reloadBtn = (Button) findViewById(R.id.btn_reload);

        // Starts hidden; callers reveal it through one of the show methods.
        setVisibility(View.GONE);
    }

    public void setLoadingIv(int bottomMargin) {
        if (PatchProxy.isSupport(new Object[]{bottomMargin}, this, changeQuickRedirect, 16366517)) {
            PatchProxy.accessDispatch(new Object[]{bottomMargin}, this, changeQuickRedirect, 16366517);
            return;
        }
        // Guarded because loadingIv is null before onFinishInflate. The bottom margin is written
        // into the existing LayoutParams in place and applies when the parent next lays out.
        if (loadingIv != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingIv.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
        }
    }
}
