/*
 * Builds a guide dialog from a PayLaterPopDetailInfoBean, sized to a share of the screen width. It
 * shows a title with either a score or a business logo, an HTML description, an optional animated
 * guide picture, agreement links and two buttons. The constructor inflates the layout and calls
 * initContent, which fills every section; button clicks are passed on to a ButtonListener. When
 * the bean asks for user consent, confirming is blocked until the agreement checkbox is ticked. An
 * unticked confirm shows a hint view that hides itself after a delay. The checked flag, toastView
 * and hideToastTask are shared by the click handlers, the hint methods and onStop.
 */
package com.meituan.android.cashier.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.cashier.CashierResource;
import com.meituan.android.cashier.model.bean.PayLaterAgreementBean;
import com.meituan.android.cashier.model.bean.PayLaterPopDetailInfoBean;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.PayImageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PayLaterGuideDialog extends BaseDialog {

    /**
     * Time in milliseconds from (re)showing the hint until hideToastTask hides it.
     */
    public static final long TOAST_DISMISS_DELAY_MS = 3000;
    /**
     * Consent state kept in code: it starts false and only toggleAgreement flips it. onEnsureClick
     * reads it only when needUserCheck is true.
     */
    public boolean checked;
    @NonNull
    public PayLaterPopDetailInfoBean detailInfo;
    @Nullable
    public ButtonListener listener;

    /**
     * Root of the inflated layout; the hint view is appended to it and placed by setY.
     */
    public ViewGroup dialogView;
    @SuppressLint("InflateParams")
    public View toastView;
    /**
     * Assigned only in initAgreement when needUserCheck is true.
     */
    public CheckBox agreementCheckBox;

    /**
     * Created together with toastView on the first showToast and cleared in onStop; while it is
     * null, no delayed hide is posted or removed.
     */
    public Runnable hideToastTask;

    @SuppressLint("InflateParams")
    public PayLaterGuideDialog(Context context, @NonNull PayLaterPopDetailInfoBean data, @Nullable ButtonListener listener) {
        super(context, CashierResource.style.mpay__TransparentDialog);
        checked = false;
        this.detailInfo = data;
        this.listener = listener;

        // Inflated without a parent; its size comes from getContentLayoutParams when it is set as
        // the content view.
        dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(CashierResource.layout.cashier__paylater_guide_dialog, null);
        ViewGroup dialogRoot = dialogView.findViewById(CashierResource.id.dialog_root);

        // Width is fixed to getDialogWidth and height wraps content.
        setContentView(dialogView, getContentLayoutParams());
        initContent(dialogRoot);
    }

    /**
     * initAgreement and initButtons both inflate into rootView with attachment, so the call order
     * sets child order. With consent required, the agreement block comes before the buttons;
     * otherwise it comes after. A non-ViewGroup root skips both blocks.
     */
    public final void initContent(View rootView) {
        // Outside taps never dismiss; closing is left to the listener.
        setCanceledOnTouchOutside(false);
        initTitle(rootView);
        initDesc(rootView);
        initGuidePicture(rootView);

        if (!(rootView instanceof ViewGroup)) {
            return;
        }

        if (needUserCheck()) {
            initAgreement((ViewGroup) rootView);
            initButtons((ViewGroup) rootView);
        } else {
            initButtons((ViewGroup) rootView);
            initAgreement((ViewGroup) rootView);
        }
    }

    public final void initGuidePicture(View rootView) {
        ImageView guidePicture = rootView.findViewById(CashierResource.id.guide_picture);
        Space placeholder = rootView.findViewById(CashierResource.id.guide_picture_placeholder);
        ViewGroup.LayoutParams layoutParams = guidePicture.getLayoutParams();
        int padding = getContext().getResources().getDimensionPixelSize(CashierResource.dimen.cashier__paylater_guide_dialog_horizontal_padding);
        // Picture height is 8/31 of the content width, which is dialog width minus padding on both
        // sides. Example: width 620 and padding 20 give 580 * 8 / 31 = 149.67, truncated to 149.
        layoutParams.height = (int) ((getDialogWidth() - padding * 2) * 8 / 31.0f);
        guidePicture.setLayoutParams(layoutParams);

        // Without a picture URL the Space placeholder keeps the vertical gap.
        if (hasGuidePicture()) {
            guidePicture.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
            PayImageUtil.loadGif(detailInfo.getGuidePicture(), guidePicture);
        } else {
            guidePicture.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        }
    }

    public final void initTitle(View rootView) {
        TextView titleText = rootView.findViewById(CashierResource.id.title);
        ImageView businessLogo = rootView.findViewById(CashierResource.id.business_logo);

        // An empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(detailInfo.getTitle())) { //标题
            titleText.setText(detailInfo.getTitle());
        }

        View scoreContainer = rootView.findViewById(CashierResource.id.score_container);
        TextView score = rootView.findViewById(CashierResource.id.score);
        TextView scoreNameText = rootView.findViewById(CashierResource.id.score_name);
        // A positive score shows the score block and hides the logo; otherwise the logo is loaded
        // from getBelieveScoreBizLogo.
        if (hasScore()) {
            scoreContainer.setVisibility(View.VISIBLE);
            score.setText(String.valueOf(detailInfo.getScore()));
            scoreNameText.setText(detailInfo.getScoreName());
            businessLogo.setVisibility(View.GONE);
        } else {
            scoreContainer.setVisibility(View.GONE);
            businessLogo.setVisibility(View.VISIBLE);
            PayImageUtil.loadGif(detailInfo.getBelieveScoreBizLogo(), businessLogo);
        }
    }


    public final void initDesc(View rootView) {
        TextView textView = rootView.findViewById(CashierResource.id.desc);

        if (!TextUtils.isEmpty(detailInfo.getDetail())) {
            // The detail string is parsed as HTML markup.
            textView.setText(Html.fromHtml(detailInfo.getDetail()));
        }
    }

    public final void initAgreement(final ViewGroup rootView) {
        // Inflating with a root attaches the views and returns rootView itself, so the lookups
        // below search the whole root.
        View view = LayoutInflater.from(getContext()).inflate(CashierResource.layout.cashier__paylater_guide_dialog_agreement_view, rootView);
        TextView agreementText = view.findViewById(CashierResource.id.agreement);
        String agreementDesc = getContext().getResources().getString(CashierResource.string.cashier__paylater_agreement_desc);

        // The consent variant swaps in a different lead-in string and makes the whole checkbox
        // container toggle consent on tap.
        if (needUserCheck()) {
            agreementDesc = getContext().getResources().getString(CashierResource.string.cashier__paylater_agreement_desc_with_check_box);
            ViewGroup agreementCheckBoxView = view.findViewById(CashierResource.id.cashier__paylater_guide_dialog_agreement_checkbox);
            agreementCheckBox = view.findViewById(CashierResource.id.cashier__paylater_guide_dialog_agreement_checkbox_view);
            agreementCheckBoxView.setVisibility(View.VISIBLE);
            agreementCheckBox.setVisibility(View.VISIBLE);
            agreementCheckBoxView.setOnClickListener(v -> toggleAgreement(v));
        }

        List<PayLaterAgreementBean> agreementList = detailInfo.getAgreementList();
        // With no agreements the method returns before setting any text, so the agreement view
        // keeps its layout text.
        if (CollectionUtils.isEmpty(agreementList)) {
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementDesc);
        // Each name is appended and then spanned over just the appended range. Example: a lead-in
        // of length 10 and name "AB" give a span from 10 to 12.
        for (final PayLaterAgreementBean agreement : agreementList) {
            spannableStringBuilder.append(agreement.getAgreementName());
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebNavigator.openUrl(getContext(), agreement.getAgreementLink());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps link colouring but removes the underline.
                    ds.setUnderlineText(false);
                }
            }, spannableStringBuilder.length() - agreement.getAgreementName().length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Agreement names get the link colour and the lead-in gets the description colour.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(CashierResource.color.cashier__bg_paylater_guide_dialog_lint_color)), agreementDesc.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(CashierResource.color.cashier__bg_paylater_guide_agreement_desc_color)), 0, agreementDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setText(spannableStringBuilder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; a transparent highlight
        // stops the tapped span from showing a pressed background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    /**
     * Flips the flag and syncs the checkbox. Ticking it also cancels any pending hide and hides
     * the hint at once; unticking leaves the hint as it is.
     */
    private void toggleAgreement(View view) {
        checked = !checked;
        agreementCheckBox.setChecked(checked);

        if (checked) {
            cancelHideToast();
            if (toastView != null) {
                toastView.setVisibility(View.GONE);
            }
        }
    }

    public final void initButtons(final ViewGroup rootView) {
        // Attached to rootView like the agreement block, so the cancel lookup through view and the
        // ensure lookup through rootView search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(CashierResource.layout.cashier__paylater_guide_dialog_button_view, rootView);
        TextView cancelButton = view.findViewById(CashierResource.id.cancel);
        cancelButton.setText(detailInfo.getLbtn());
        cancelButton.setOnClickListener(this::onCancelClick);

        TextView paintButton = rootView.findViewById(CashierResource.id.ensure);
        paintButton.setText(detailInfo.getRbtn());
        paintButton.setOnClickListener(this::onEnsureClick);

        TextView discountIcon = rootView.findViewById(CashierResource.id.discount_icon);
        // The promo bubble is capped at half the dialog width minus one padding. Example: width
        // 620 and padding 20 give 290.
        discountIcon.setMaxWidth((int) (getDialogWidth() / 2.0 - getContext().getResources().getDimensionPixelSize(CashierResource.dimen.cashier__paylater_guide_dialog_horizontal_padding)));
        if (TextUtils.isEmpty(detailInfo.getPromoBubble())) {
            discountIcon.setVisibility(View.GONE);
        } else {
            discountIcon.setVisibility(View.VISIBLE);
            discountIcon.setText(detailInfo.getPromoBubble());
        }
    }

    /**
     * Drops any pending hint hide before notifying the listener; the dialog does not dismiss
     * itself here.
     */
    private void onCancelClick(View view) {
        if (needUserCheck()) {
            cancelHideToast();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * When consent is required and not given, it shows the hint and returns without calling the
     * listener.
     */
    private void onEnsureClick(View view) {
        if (needUserCheck()) {
            if (!checked) {
                showToast();
                return;
            }
        }

        cancelHideToast();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @SuppressLint("InflateParams")
    public final void showToast() {
        if (toastView != null) {

            if (toastView.getVisibility() == View.GONE) {
                toastView.setVisibility(View.VISIBLE);
            }
            cancelHideToast();
        } else {
            int[] location = new int[2];
            agreementCheckBox.getLocationInWindow(location);
            toastView = LayoutInflater.from(getContext()).inflate(CashierResource.layout.cashier__paylater_guide_dialog_toast, null);

            int height = getContext().getResources().getDimensionPixelSize(CashierResource.dimen.cashier__paylater_guide_dialog_toast_height);
            toastView.setY(location[1] - height);
            dialogView.addView(toastView, -1);

            hideToastTask = () -> hideToast();
        }

        // Posting after removal restarts the countdown, so each blocked confirm keeps the hint
        // visible for a full delay.
        if (toastView != null && hideToastTask != null) {
            toastView.postDelayed(hideToastTask, TOAST_DISMISS_DELAY_MS);
        }
    }

    public final void cancelHideToast() {
        if (toastView != null && hideToastTask != null) {
            toastView.removeCallbacks(hideToastTask);
        }
    }

    private void hideToast() {
        if (toastView != null) {
            toastView.setVisibility(View.GONE);
        }
    }

    public final int getDialogWidth() {
        // Dialog width is 82.7% of the default display width, truncated. Example: 1080 px gives
        // 893.
        return (int) (((WindowManager) MTPayConfig.getProvider().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.827f);
    }

    public final boolean hasScore() {
        // Zero or negative scores count as having no score.
        return detailInfo.getScore() > 0;
    }

    public final boolean hasGuidePicture() {
        return !TextUtils.isEmpty(detailInfo.getGuidePicture());
    }

    public final boolean needUserCheck() {
        return detailInfo.isNeedUserCheck();
    }

    public final ViewGroup.LayoutParams getContentLayoutParams() {
        return new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removes the pending hide and clears the task; after this, showToast posts no further
        // hides.
        cancelHideToast();
        hideToastTask = null;
    }

    /**
     * The click handlers check for null, so a null listener makes the buttons do nothing beyond
     * the hint handling.
     */
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the two button clicks; the dialog's own click handlers do not dismiss it.
     */
    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

}
