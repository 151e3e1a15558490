/*
 * Shows a full-screen dialog with one rounded remote image; tapping the image sends a logged-out
 * user to login or opens a link, and a close button just dismisses it. Values arrive through
 * newInstance's setters, are written to the saved-state Bundle in onSaveInstanceState and read
 * back in onCreate, so the three Bundle keys must match in both places. onCreateView builds the
 * image view and reports one exposure event. Each click handler also reports a click event with
 * the same ad id and frame values. onDismiss passes the dismissal on to an optional listener that
 * is set from outside.
 */
package com.meituan.android.qcsc.business.operation.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.transformation.QcscRoundedCornersTransformation;
import com.meituan.android.qcsc.business.widget.dialog.QcscDialogFragment;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.passport.UserCenter;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * Image dialog that leads the user to log in or to open a link. Its fields are set only through
 * newInstance, and onSaveInstanceState keeps them across recreation.
 */
public class LoginGuideDialogFragment extends QcscDialogFragment {
    public String imageUrl;
    public int adId;
    public String linkUrl;
    public DialogInterface.OnDismissListener dismissListener;

    public static LoginGuideDialogFragment newInstance(String imageUrl, int adId, String linkUrl) {
        LoginGuideDialogFragment fragment = new LoginGuideDialogFragment();
        fragment.setImageUrl(imageUrl);
        fragment.setAdId(adId);
        fragment.setLinkUrl(linkUrl);
        return fragment;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is null on first creation, so values from newInstance stay as they are. After
        // recreation the Bundle's values replace them, and a missing ad id comes back as 0.
        if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString("login_guide_image_url");
            adId = savedInstanceState.getInt("login_guide_ad_id");
            linkUrl = savedInstanceState.getString("login_guide_link_url");
        }
        // DialogFragment applies the style when it builds its dialog, so the style has to be set
        // here in onCreate, before that happens.
        setStyle(STYLE_NORMAL, AppResources.StyleRes2.QcscTheme_Slow_NoTitle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("login_guide_image_url", imageUrl);
        outState.putInt("login_guide_ad_id", adId);
        outState.putString("login_guide_link_url", linkUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This relies on the dialog and its window already existing when the view is created; the
        // window animation and the 72% dim are set on that window.
        getDialog().getWindow().setWindowAnimations(AppResources.StyleRes2.QcscDialogSlowAnim);
        getDialog().getWindow().setDimAmount(0.72f);
        // Outside taps do not close the dialog, so taps on the image or the close button decide
        // the outcome.
        getDialog().setCanceledOnTouchOutside(false);
        View contentView = inflater.inflate(AppResources.LayoutRes2.qcsc_dialog_homepage_operation, container, false);
        contentView.findViewById(AppResources.IdRes2.operation_btn_close).setOnClickListener(this::onCloseClicked);
        ViewGroup dialogContainer = contentView.findViewById(AppResources.IdRes2.fl_dy_container);
        dialogContainer.setOnClickListener(this::onContentClicked);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image's fixed 314 by 392 dp size is turned into pixels for the current screen, which
        // keeps the same 314:392 ratio on every screen.
        int width = ScreenUtils.dp2px(imageView.getContext(), 314f);
        int height = ScreenUtils.dp2px(imageView.getContext(), 392f);
        dialogContainer.addView(imageView, new FrameLayout.LayoutParams(width, height));
        // The 10 dp corner radius is turned into pixels the same way and passed to the rounding
        // transformation with a second argument of 0.
        int corners = ScreenUtils.dp2px(imageView.getContext(), 10f);
        Picasso.with(getContext())
                .load(imageUrl)
                .transform(new QcscRoundedCornersTransformation(corners, 0))
                .s()
                .B0(AppResources.DrawableRes2.qcsc_operation_bg)
                .F(AppResources.DrawableRes2.qcsc_operation_bg)
                .into(imageView);

        // Runs on every onCreateView, so a recreated dialog reports its exposure again.
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        params.put("frame", 0);
        LxReporter.trackViewWithCid(null, "b_oh60h3qa", params, "c_xu4f2f0");
        return contentView;
    }

    private void onCloseClicked(View view) {
        // Dismisses only while the host activity is alive, but the click is reported either way.
        if (IntentUtils.isActivityAlive(getActivity())) {
            dismissAllowingStateLoss();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        params.put("frame", 0);
        LxReporter.trackClickWithPageId("c_xu4f2f0", "b_gxc1kjxh", params);
    }

    private void onContentClicked(View view) {
        // Dismisses first in every case. A null or empty link opens login only when the activity
        // is alive and the user is logged out, so a logged-in user with no link only sees the
        // dialog close.
        dismissAllowingStateLoss();
        if (TextUtils.isEmpty(linkUrl)) {
            if (IntentUtils.isActivityAlive(getActivity())
                    && !UserCenter.getInstance(getActivity()).isLogin()) {
                UserCenter.getInstance(getActivity()).startLoginActivity(getActivity());
            }
        } else {
            IntentUtils.openWebUrl(getActivity(), linkUrl);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        params.put("frame", 0);
        LxReporter.trackClickWithPageId("c_xu4f2f0", "b_pe9hvilh", params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is not saved in the Bundle, so after recreation it is null until
        // setOnDismissListener is called again.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
