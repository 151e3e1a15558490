/*
 * Shows one of three states over a content area: a spinning loading image, a failure hint with an
 * optional reload button, or an empty hint. It can also hide itself. onFinishInflate builds the
 * children from a layout, stores them in the public fields and leaves the whole view GONE. Each
 * show method then makes the view VISIBLE and sets its children's visibility for that state.
 * showLoading starts the rotation, and the other state changes and hideLoading clear it. Each
 * non-constructor method first offers the call to a Robust patch through PatchProxy and skips its
 * own body when a patch handles it.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.c.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView extends RelativeLayout {

    /**
     * Shared patch hook passed to every PatchProxy call in this class; nothing shown here assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Children looked up in onFinishInflate. They stay null until that runs, which Android does
     * only when the view is inflated from XML.
     */
    public ImageView loadingImage;
    public TextView failedHint;
    public TextView emptyHint;
    public Button reloadButton;

    public LoadingView(Context context) {
        super(context);
        // This patch check does not return, but no further body follows in these constructors; the
        // children are built later, in onFinishInflate.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9d5f93415b54a9ab65fe6745f9c7a1d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9d5f93415b54a9ab65fe6745f9c7a1d0");
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "94d250d71d4abc32c079cebe4e5cfd54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "94d250d71d4abc32c079cebe4e5cfd54");
        }
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "9e0dc19dcce24dbe0ade2ffd6f4305b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "9e0dc19dcce24dbe0ade2ffd6f4305b2");
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0aeeb4ef664392badd388e05757de36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0aeeb4ef664392badd388e05757de36");
            return;
        }
        super.onFinishInflate();
        // Because attachToRoot is true, the layout's views become children of this view, added
        // after any children declared in XML.
        LayoutInflater.from(getContext()).inflate(com.meituan.android.qcsc.business.R.layout.qcsc_loading_view, this, true);
        loadingImage = (ImageView) findViewById(com.meituan.android.qcsc.business.R.id.iv_loading);
        failedHint = (TextView) findViewById(com.meituan.android.qcsc.business.R.id.tv_failed_hint);
        emptyHint = (TextView) findViewById(com.meituan.android.qcsc.business.R.id.tv_empty_hint);
        reloadButton = (Button) findViewById(com.meituan.android.qcsc.business.R.id.btn_reload);
        // Starts hidden, so nothing shows until a show method is called.
        setVisibility(GONE);
    }

    /**
     * 设置加载图标的底部边距
     */
    public void setLoadingIv(int marginBottom) {
        if (PatchProxy.isSupport(new Object[]{marginBottom}, this, changeQuickRedirect, false, "0dd608f69f2e567fd9c5bfec44ec6945", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{marginBottom}, this, changeQuickRedirect, false, "0dd608f69f2e567fd9c5bfec44ec6945");
            return;
        }
        // Guards calls made before onFinishInflate has found the image.
        if (null != loadingImage) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) loadingImage.getLayoutParams();
            // Edits the existing params object in place; no new params are assigned to the image.
            layoutParams.bottomMargin = marginBottom;
        }
    }

    public final void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e627df7f3fbea045b39adb9fc2a319c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e627df7f3fbea045b39adb9fc2a319c");
            return;
        }
        setVisibility(VISIBLE);
        // Each child's visibility is set here, so a failure or empty hint from an earlier state
        // does not stay on screen behind the spinner.
        failedHint.setVisibility(GONE);
        emptyHint.setVisibility(GONE);
        loadingImage.setVisibility(VISIBLE);
        reloadButton.setVisibility(GONE);
        // The rotation is loaded again on each call and replaces any animation already running on
        // the image.
        Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), com.meituan.android.qcsc.business.R.anim.qcsc_rotate_infinite);
        loadingImage.startAnimation(loadingAnimation);
    }

    public final void showFailed(String text, OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{text, clickListener}, this, changeQuickRedirect, false, "1438fad40a8e5b26faa6f94c8eefaa14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, clickListener}, this, changeQuickRedirect, false, "1438fad40a8e5b26faa6f94c8eefaa14");
            return;
        }
        // Reuses the failure layout and then adds the reload button, so the same listener ends up
        // on both the hint text and the button.
        showFailedText(text, clickListener);
        reloadButton.setVisibility(VISIBLE);
        reloadButton.setOnClickListener(clickListener);
    }

    public final void showFailedText(String text, OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{text, clickListener}, this, changeQuickRedirect, false, "3c4025c1992f11dc001df40d6395cfbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, clickListener}, this, changeQuickRedirect, false, "3c4025c1992f11dc001df40d6395cfbf");
            return;
        }
        setVisibility(VISIBLE);
        // Clearing first stops the rotation started by showLoading before the image is hidden.
        loadingImage.clearAnimation();
        loadingImage.setVisibility(GONE);
        emptyHint.setVisibility(GONE);
        // reloadButton is not touched here and keeps whatever visibility an earlier call gave it.
        failedHint.setVisibility(VISIBLE);
        // Null or empty text keeps whatever the hint showed before, such as the layout's default
        // text.
        if (!TextUtils.isEmpty(text)) {
            failedHint.setText(text);
        }
        failedHint.setOnClickListener(clickListener);
    }

    public final void showFailedCentered(String text, OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{text, clickListener}, this, changeQuickRedirect, false, "9f15dda177a52fd89b5080a08f8d13d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, clickListener}, this, changeQuickRedirect, false, "9f15dda177a52fd89b5080a08f8d13d3");
            return;
        }
        setVisibility(VISIBLE);
        loadingImage.clearAnimation();
        loadingImage.setVisibility(GONE);
        emptyHint.setVisibility(GONE);
        failedHint.setVisibility(VISIBLE);
        // Unlike showFailedText, this hides the reload button explicitly.
        reloadButton.setVisibility(GONE);
        // Drops the hint's ABOVE anchoring and then centres it. removeRule exists only from API
        // 17, so older versions take the addRule branch. These rules stay on the hint's params, so
        // later showFailedText calls also show the hint centred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((LayoutParams) failedHint.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
        } else {
            ((LayoutParams) failedHint.getLayoutParams()).addRule(RelativeLayout.ABOVE, -1);
        }
        ((LayoutParams) failedHint.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        if (!TextUtils.isEmpty(text)) {
            failedHint.setText(text);
        }
        failedHint.setOnClickListener(clickListener);
    }

    public void setEmptyCenter(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "2bc7174000bedb7661157e92442833f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "2bc7174000bedb7661157e92442833f1");
            return;
        }
        setVisibility(VISIBLE);
        loadingImage.clearAnimation();
        loadingImage.setVisibility(GONE);
        failedHint.setVisibility(GONE);
        emptyHint.setVisibility(VISIBLE);
        // Same re-anchoring as in showFailedCentered, but on the empty hint; the centring stays in
        // place for later setEmpty calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((LayoutParams) emptyHint.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
        } else {
            ((LayoutParams) emptyHint.getLayoutParams()).addRule(RelativeLayout.ABOVE, -1);
        }
        ((LayoutParams) emptyHint.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);


        if (!TextUtils.isEmpty(text)) {
            emptyHint.setText(text);
        }
    }


    /**
     * Leaves reloadButton's visibility unchanged, as showFailedText does.
     */
    public void setEmpty(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "f5e45bdd14af421c8afab151b3cc2e7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "f5e45bdd14af421c8afab151b3cc2e7c");
            return;
        }
        setVisibility(VISIBLE);
        loadingImage.clearAnimation();
        loadingImage.setVisibility(GONE);
        failedHint.setVisibility(GONE);
        emptyHint.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            emptyHint.setText(text);
        }
    }

    public final void showEmptyWithIcon(int icon, String message) {
        if (PatchProxy.isSupport(new Object[]{icon, message}, this, changeQuickRedirect, false, "0c6adf4ce5470b75d10c4fb0f1afda88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon, message}, this, changeQuickRedirect, false, "0c6adf4ce5470b75d10c4fb0f1afda88");
            return;
        }
        // 使用传入的 icon 参数作为图标
        Drawable drawable = getResources().getDrawable(icon);
        // The icon sits above the text and stays on the hint for later setEmpty calls. The text
        // and the visibility switch are left to setEmpty.
        emptyHint.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        setEmpty(message);
    }

    public final void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4308ec97914985cd6917f4f6c542fbb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4308ec97914985cd6917f4f6c542fbb2");
            return;
        }
        // Only the container is hidden; the children keep their visibility until the next show
        // call resets it.
        loadingImage.clearAnimation();
        setVisibility(GONE);
    }
}
