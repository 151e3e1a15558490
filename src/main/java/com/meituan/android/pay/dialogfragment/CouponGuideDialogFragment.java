/*
 * Shows a non-cancelable dialog after a payment that lays out promotion data: the final price, any
 * discount, any reward coupons, a notification hint, an ad image and one or two action buttons.
 * show() puts the Promotion into the fragment arguments, onCreate reads it back, and createDialog
 * hands it to the inner PromotionGuideDialog, which builds the view. Pressing a button either
 * confirms at once through the CouponDialogConfirmBtnCallback resolved in onAttach, or opens the
 * button's URL for a result and confirms later in onActivityResult. Each method first asks
 * PatchProxy.isSupport, and when that returns true it delegates to accessDispatch and skips its
 * own body.
 */
package com.meituan.android.pay.dialogfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.Promotion;
import com.meituan.android.pay.model.bean.PromotionDialogButtonDetail;
import com.meituan.android.pay.model.bean.PromotionReward;
import com.meituan.android.pay.model.bean.PromotionRewardDetail;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.utils.TypefaceUtils;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.utils.ViewMeasureUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Owns the promotion data and the confirm callback, and the inner dialog reads both through the
 * outer instance, so the callback must be resolved in onAttach before any button is pressed.
 */
public class CouponGuideDialogFragment extends MTPayBaseDialogFragment {

    /**
     * Shared by every PatchProxy check in this class, and handed to each of them as an argument.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Restored from the "promotion" argument in onCreate, so it is null until then and stays null
     * if show() was given null.
     */
    private Promotion promotion;
    /**
     * Set only in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private CouponDialogConfirmBtnCallback callback;

    /**
     * Runs the PatchProxy check even here; when no dispatch happens the constructor does nothing
     * more, and all state comes from the arguments Bundle.
     */
    public CouponGuideDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "063fe29873e7a50046849b6d69246f45", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "063fe29873e7a50046849b6d69246f45", new Class[0], Void.TYPE);
        }
    }

    /**
     * Builds the fragment and shows it on the activity's support FragmentManager, under the tag
     * that getDialogTag returns.
     */
    public static void show(@NonNull FragmentActivity activity, Promotion promotion) {
        CouponGuideDialogFragment fragment;
        if (PatchProxy.isSupport(new Object[]{activity, promotion}, null, changeQuickRedirect, true, "0748d550fd7c3441094b1f2d8608e940", 4611686018427387904L, new Class[]{FragmentActivity.class, Promotion.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, promotion}, null, changeQuickRedirect, true, "0748d550fd7c3441094b1f2d8608e940", new Class[]{FragmentActivity.class, Promotion.class}, Void.TYPE);
            return;
        }
        // When this check is supported the fragment instance itself comes from accessDispatch
        // instead of the construction below.
        if (PatchProxy.isSupport(new Object[]{promotion}, null, changeQuickRedirect, true, "121b15677024322c2dd5af7dd267d155", 4611686018427387904L, new Class[]{Promotion.class}, CouponGuideDialogFragment.class)) {
            fragment = (CouponGuideDialogFragment) PatchProxy.accessDispatch(new Object[]{promotion}, null, changeQuickRedirect, true, "121b15677024322c2dd5af7dd267d155", new Class[]{Promotion.class}, CouponGuideDialogFragment.class);
        } else {
            // The Promotion travels as a Serializable in the arguments, so the fragment can be
            // recreated with it by the framework after a configuration change.
            fragment = new CouponGuideDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("promotion", promotion);
            fragment.setArguments(bundle);
        }
        fragment.showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Reads the promotion back from the arguments; createDialog and getPageProperties rely on this
     * having run first.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "3f58fe0ef13d1770846ec1db092c934b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "3f58fe0ef13d1770846ec1db092c934b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.promotion = (Promotion) getArguments().getSerializable("promotion");
        }
    }

    /**
     * Decides whether the guide should show at all: an ad must be present and flagged, and the
     * reward and discount data must together say there is nothing else to show.
     */
    public static boolean shouldShowGuide(Promotion promotion) {
        if (PatchProxy.isSupport(new Object[]{promotion}, null, changeQuickRedirect, true, "c67851ee0b7b14348654d29cc126a2a6", 4611686018427387904L, new Class[]{Promotion.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{promotion}, null, changeQuickRedirect, true, "c67851ee0b7b14348654d29cc126a2a6", new Class[]{Promotion.class}, Boolean.TYPE)).booleanValue();
        }
        // True only when the ad is present and either both reward and discount are null, or both
        // exist and neither reports content. For example, a reward object with no reward plus a
        // null discount gives false, because a null discount satisfies the inner OR while the
        // outer AND already holds.
        return promotion != null && promotion.getAd() != null && promotion.getAd().isHaveAd() && !((promotion.getReward() != null || promotion.getDiscount() != null) && (promotion.getReward() == null || promotion.getReward().isHaveReward() || promotion.getDiscount() == null || promotion.getDiscount().isHaveDiscount()));
    }

    /**
     * Static yet takes the fragment, so it can read that instance's promotion; the PatchProxy
     * check also uses the fragment as its receiver.
     */
    public static void trackClick(CouponGuideDialogFragment couponGuideDialogFragment, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, couponGuideDialogFragment, changeQuickRedirect, false, "3dcdeee14622a255a7a3aa248cd04ccc", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, couponGuideDialogFragment, changeQuickRedirect, false, "3dcdeee14622a255a7a3aa248cd04ccc", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike getPageProperties, which falls back to an empty string, this sends a null cam_ids
        // when there is no promotion or no cam type list.
        String json = (couponGuideDialogFragment.promotion == null || couponGuideDialogFragment.promotion.getCamTypeList() == null) ? null : new Gson().toJson(couponGuideDialogFragment.promotion.getCamTypeList().getCamIds());
        // Logs a click event with the given bid and description, and -1 passes no explicit index
        // to Analytics.
        Analytics.logEvent(str, str2, new Analytics.EventBuilder().add("cam_ids", json).build(), Analytics.EventType.CLICK, -1);
    }

    /**
     * Finds who gets the confirm event, and a target fragment wins over the hosting activity when
     * both implement the interface.
     */
    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "4e5d273c4461791389b6e967d242e020", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "4e5d273c4461791389b6e967d242e020", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        if (getTargetFragment() instanceof CouponDialogConfirmBtnCallback) {
            this.callback = (CouponDialogConfirmBtnCallback) getTargetFragment();
        } else if (activity instanceof CouponDialogConfirmBtnCallback) {
            this.callback = (CouponDialogConfirmBtnCallback) activity;
        } else {
            // Fails fast on attach, so a host that forgets the interface crashes at once rather
            // than on the first button press.
            throw new IllegalStateException("must implements CouponDialogConfirmBtnCallback");
        }
    }

    /**
     * Clears the callback before the superclass detaches, so onActivityResult's null check drops
     * any later result.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "694e5c93546bdc11019bba9bc8dd42bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "694e5c93546bdc11019bba9bc8dd42bd", new Class[0], Void.TYPE);
            return;
        }
        this.callback = null;
        super.onDetach();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "de5b7a5a615d3a8e6eb75e3360977c5d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "de5b7a5a615d3a8e6eb75e3360977c5d", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        // 66 matches the request code passed to WebNavigator in handleButtonClick. Returning from
        // that page counts as confirming, whatever the result code, and dismisses the dialog.
        if (i == 66 && this.callback != null) {
            dismissDialog();
            this.callback.onConfirmClicked();
        }
    }

    /**
     * Fixed tag used when the dialog is shown, so only one guide dialog is tracked under this name
     * at a time.
     */
    @Override
    public final String getDialogTag() {
        return "CouponGuideDialog";
    }

    /**
     * Builds the concrete dialog from the promotion that onCreate restored.
     */
    @Override
    public final BaseDialog createDialog(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "e963cc1dcc8cc4ff942ba5d302e6bf70", 4611686018427387904L, new Class[]{Bundle.class}, BaseDialog.class)) {
            return (BaseDialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "e963cc1dcc8cc4ff942ba5d302e6bf70", new Class[]{Bundle.class}, BaseDialog.class);
        }
        // Turns off back-press and outside-touch dismissal, so the dialog closes only through its
        // buttons or onActivityResult.
        setCancelable(false);
        return new PromotionGuideDialog(getActivity(), this.promotion);
    }

    /**
     * Adds two paging properties: IS_LIMIT, true when any button carries a non-empty URL, and the
     * cam id list serialized as JSON.
     */
    @Override
    public final HashMap<String, Object> getPageProperties() {
        boolean z;
        String str = "";
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0df5c5d848942c3816027a0d7894648b", 4611686018427387904L, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0df5c5d848942c3816027a0d7894648b", new Class[0], HashMap.class);
        }
        HashMap map = super.getPageProperties();
        // No promotion, no button list, the flag off, or an empty list all mean no button can
        // carry a URL, so IS_LIMIT is false.
        if (this.promotion == null || this.promotion.getButtonList() == null || !this.promotion.getButtonList().isHaveButton() || CollectionUtils.isEmpty(this.promotion.getButtonList().getButtonList())) {
            z = false;
        } else {
            // Stops at the first non-null button with a non-empty URL; null entries are skipped,
            // not treated as failures.
            Iterator it = this.promotion.getButtonList().getButtonList().iterator();
            while (true) {
                if (!it.hasNext()) {
                    z = false;
                    break;
                }
                PromotionDialogButtonDetail promotionDialogButtonDetail = (PromotionDialogButtonDetail) it.next();
                if (promotionDialogButtonDetail != null && !TextUtils.isEmpty(promotionDialogButtonDetail.getUrl())) {
                    z = true;
                    break;
                }
            }
        }
        // Stays an empty string when there is no cam type list, so the key is always present in
        // the map.
        if (this.promotion != null && this.promotion.getCamTypeList() != null) {
            str = new Gson().toJson(this.promotion.getCamTypeList().getCamIds());
        }
        map.put("IS_LIMIT", Boolean.valueOf(z));
        map.put("cam_ids", str);
        return map;
    }

    /**
     * Implemented by the target fragment or the host activity, and called once the user confirms,
     * after the dialog is dismissed.
     */
    public interface CouponDialogConfirmBtnCallback {
        void onConfirmClicked();
    }

    /**
     * Inner, not static, so it reaches the outer fragment for strings, the activity, the callback
     * and dismissal.
     */
    final class PromotionGuideDialog extends BaseDialog implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Same object as the outer fragment's promotion, passed in by createDialog; initView
         * assumes it is non-null.
         */
        private Promotion promotion;

        public PromotionGuideDialog(Context context, Promotion promotion) {
            super(context, R.style.mpay__transparent_dialog);
            if (PatchProxy.isSupport(new Object[]{CouponGuideDialogFragment.this, context, promotion}, this, changeQuickRedirect, false, "2775afdd0a36abea73af4640676c730b", 4611686018427387904L, new Class[]{CouponGuideDialogFragment.class, Context.class, Promotion.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CouponGuideDialogFragment.this, context, promotion}, this, changeQuickRedirect, false, "2775afdd0a36abea73af4640676c730b", new Class[]{CouponGuideDialogFragment.class, Context.class, Promotion.class}, Void.TYPE);
                return;
            }
            this.promotion = promotion;
        }

        /**
         * The view is built only once the dialog is created, not in the constructor, so getContext
         * and the outer activity are ready by then.
         */
        @Override
        public final void onCreate(Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "5381bccf01a219e418545aff638652fe", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "5381bccf01a219e418545aff638652fe", new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            super.onCreate(bundle);
            initView();
        }

        /**
         * Inflates and fills the layout, installs a one-shot listener to cap its height, and then
         * sets it as the content view at 83.3% of the screen width.
         */
        private void initView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51581c906f986e93d49520c5f765aaae", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51581c906f986e93d49520c5f765aaae", new Class[0], Void.TYPE);
                return;
            }
            Promotion promotionData = this.promotion;
            final View contentView;
            // A supported dispatch returns the whole content view, and the code below that fills
            // each section is then skipped.
            if (PatchProxy.isSupport(new Object[]{promotionData}, this, changeQuickRedirect, false, "b619d17442be0cf62de4fee8371fb5f5", 4611686018427387904L, new Class[]{Promotion.class}, View.class)) {
                contentView = (View) PatchProxy.accessDispatch(new Object[]{promotionData}, this, changeQuickRedirect, false, "b619d17442be0cf62de4fee8371fb5f5", new Class[]{Promotion.class}, View.class);
            } else {
                // Inflated with a null parent, so the width and height come from setContentView at
                // the end of this method instead.
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.mpay__dialog_success_promotion_guide, null);
                // With the indispensable info the title and final price come from the server;
                // without it only a default title is set and the price field keeps its layout
                // default.
                if (promotionData.getIndispensableInfo() != null) {
                    ((TextView) contentView.findViewById(R.id.title)).setText(promotionData.getIndispensableInfo().getPageTitle());
                    TextView textView = (TextView) contentView.findViewById(R.id.final_price);
                    textView.setText(promotionData.getIndispensableInfo().getFinalMoney());
                    textView.setTypeface(TypefaceUtils.getTypeface(getContext()));
                } else {
                    ((TextView) contentView.findViewById(R.id.title)).setText(CouponGuideDialogFragment.this.getString(R.string.mpay__dialog_coupon_guide_pay_success));
                }
                // Each discount part shows only when its own text is non-empty, so an empty tips
                // string with a value still makes the discount row visible.
                if (promotionData.getDiscount() != null && promotionData.getDiscount().isHaveDiscount()) {
                    if (!TextUtils.isEmpty(promotionData.getDiscount().getOutMoney())) {
                        TextView textView2 = (TextView) contentView.findViewById(R.id.original_price);
                        textView2.setVisibility(0);
                        // 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the original price is drawn struck
                        // through next to the final price.
                        textView2.getPaint().setFlags(16);
                        textView2.setText(promotionData.getDiscount().getOutMoney());
                    }
                    // The tips and value branches both reveal the same discount row, so it is
                    // visible if either one has text.
                    if (!TextUtils.isEmpty(promotionData.getDiscount().getTips())) {
                        contentView.findViewById(R.id.discount).setVisibility(0);
                        ((TextView) contentView.findViewById(R.id.discount_name)).setText(promotionData.getDiscount().getTips());
                    }
                    if (!TextUtils.isEmpty(promotionData.getDiscount().getValue())) {
                        contentView.findViewById(R.id.discount).setVisibility(0);
                        ((TextView) contentView.findViewById(R.id.discount_amount)).setText(promotionData.getDiscount().getValue());
                    }
                }
                // The scroll view holding the coupons is shown only for a flagged reward, and its
                // height may later be reduced by the layout listener.
                if (promotionData.getReward() != null && promotionData.getReward().isHaveReward()) {
                    contentView.findViewById(R.id.middle_scrollview).setVisibility(0);
                    addRewardItems((LinearLayout) contentView.findViewById(R.id.coupon_list), promotionData.getReward());
                }
                // The check hint row appears when either the tag or the tip text is non-empty, the
                // same pattern as the discount row.
                if (promotionData.getNotifyMessage() != null) {
                    if (!TextUtils.isEmpty(promotionData.getNotifyMessage().getTag())) {
                        contentView.findViewById(R.id.check_coupon).setVisibility(0);
                        ((TextView) contentView.findViewById(R.id.check_path)).setText(promotionData.getNotifyMessage().getTag());
                    }
                    if (!TextUtils.isEmpty(promotionData.getNotifyMessage().getTip())) {
                        contentView.findViewById(R.id.check_coupon).setVisibility(0);
                        ((TextView) contentView.findViewById(R.id.check_tip)).setText(promotionData.getNotifyMessage().getTip());
                    }
                }
                // An ad with an empty image URL hides the image (8 is View.GONE) instead of
                // showing an empty placeholder.
                if (promotionData.getAd() != null && promotionData.getAd().isHaveAd()) {
                    ImageView imageView = (ImageView) contentView.findViewById(R.id.ad_picture);
                    if (TextUtils.isEmpty(promotionData.getAd().getImgUrl())) {
                        imageView.setVisibility(8);
                    } else {
                        imageView.setVisibility(0);
                        ImageUtils.loadImage(promotionData.getAd().getImgUrl(), imageView);
                    }
                }
                // btn_i_know is the single-button slot; the two-button branch hides it and uses
                // the choice container instead.
                TextView textView3 = (TextView) contentView.findViewById(R.id.btn_i_know);
                // With no button list or the flag off, the button shows the default label and has
                // no tag, so a press confirms at once.
                if (promotionData.getButtonList() == null || !promotionData.getButtonList().isHaveButton()) {
                    textView3.setText(CouponGuideDialogFragment.this.getString(R.string.mpay__dialog_coupon_guide_i_know));
                    textView3.setOnClickListener(this);
                } else {
                    List<PromotionDialogButtonDetail> buttonList = promotionData.getButtonList().getButtonList();
                    if (!CollectionUtils.isEmpty(buttonList)) {
                        // One button: its name and URL go onto btn_i_know, while a null entry
                        // falls back to the default label with no tag.
                        if (buttonList.size() == 1) {
                            if (buttonList.get(0) != null) {
                                textView3.setText(buttonList.get(0).getName());
                                textView3.setTag(buttonList.get(0).getUrl());
                            } else {
                                textView3.setText(CouponGuideDialogFragment.this.getString(R.string.mpay__dialog_coupon_guide_i_know));
                            }
                            textView3.setOnClickListener(this);
                        } else {
                            // Two or more buttons: only the first two are used, the first for
                            // cancel and the second for going to the next page, and any further
                            // ones are ignored.
                            contentView.findViewById(R.id.choice_container).setVisibility(0);
                            textView3.setVisibility(8);
                            TextView textView4 = (TextView) contentView.findViewById(R.id.btn_cancel);
                            textView4.setOnClickListener(this);
                            TextView textView5 = (TextView) contentView.findViewById(R.id.btn_go_to_next_page);
                            textView5.setOnClickListener(this);
                            // A null entry leaves that button with its layout text and no tag, so
                            // pressing it confirms directly.
                            if (buttonList.get(0) != null) {
                                textView4.setText(buttonList.get(0).getName());
                                textView4.setTag(buttonList.get(0).getUrl());
                            }
                            if (buttonList.get(1) != null) {
                                textView5.setText(buttonList.get(1).getName());
                                textView5.setTag(buttonList.get(1).getUrl());
                            }
                        }
                    } else {
                        // The flag is on but the list is empty, so this falls back to the same
                        // default button as the no-list case.
                        textView3.setText(CouponGuideDialogFragment.this.getString(R.string.mpay__dialog_coupon_guide_i_know));
                        textView3.setOnClickListener(this);
                    }
                }
            }
            // Captured as final so the anonymous layout listener can read the promotion after
            // initView returns.
            final Promotion layoutPromotion = this.promotion;
            if (PatchProxy.isSupport(new Object[]{contentView, layoutPromotion}, this, changeQuickRedirect, false, "55cf6be1478e46e1ed9ebd05de365981", 4611686018427387904L, new Class[]{View.class, Promotion.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{contentView, layoutPromotion}, this, changeQuickRedirect, false, "55cf6be1478e46e1ed9ebd05de365981", new Class[]{View.class, Promotion.class}, Void.TYPE);
            } else {
                // The cap is 75% of the screen height, for example 1500 px on a 2000 px screen;
                // the metrics stay zero when the activity is null.
                final int maxHeight = (int) (((float) getScreenMetrics().heightPixels) * 0.75f);
                // After the first layout, caps the dialog at 75% of the screen height by shrinking the reward list
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onGlobalLayout() {
                        int[] contentSize;
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1335f47f83efa1c7d74d68d9b81fb9d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1335f47f83efa1c7d74d68d9b81fb9d4", new Class[0], Void.TYPE);
                            return;
                        }
                        // Removes itself first, so the height fix runs only after the first global
                        // layout and does not loop on its own requestLayout.
                        if (Build.VERSION.SDK_INT < 16) {
                            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.middle_scrollview);
                        // The top container is treated as a fixed part; the scroll area gets
                        // whatever room is left between it and the bottom container.
                        int height = contentView.findViewById(R.id.top_container).getHeight();
                        // The ad is enlarged only when the guide rules apply, which mostly means
                        // no reward list is competing for height.
                        if (!(layoutPromotion == null || layoutPromotion.getAd() == null || !layoutPromotion.getAd().isHaveAd() || !CouponGuideDialogFragment.shouldShowGuide(layoutPromotion))) {
                            ImageView imageView = (ImageView) contentView.findViewById(R.id.ad_picture);
                            // 240 dp in pixels, for example 720 px at density 3, and it is applied
                            // only if it fits under the cap minus the top height, such as 1500 -
                            // 400 = 1100.
                            int adHeight = (int) (PromotionGuideDialog.this.getScreenMetrics().density * 240.0f);
                            if (!(imageView.getLayoutParams() == null || adHeight <= 0 || adHeight >= maxHeight - height)) {
                                imageView.getLayoutParams().height = adHeight;
                            }
                        }
                        // Index 1 of the measure result is taken as the height, here of the button
                        // area that must stay fully visible.
                        int bottomHeight = ViewMeasureUtils.measure(contentView.findViewById(R.id.bottom_container))[1];
                        // Nothing is resized when the first layout already fits within the cap,
                        // and only requestLayout runs.
                        if (contentView.getHeight() > maxHeight) {
                            // With no reward items the scroll area is collapsed to zero height,
                            // since there is nothing in it to scroll.
                            if (layoutPromotion == null || layoutPromotion.getReward() == null || CollectionUtils.isEmpty((Collection) layoutPromotion.getReward().getRewards())) {
                                scrollView.getLayoutParams().height = 0;
                            } else {
                                contentSize = ViewMeasureUtils.measure(contentView);
                                // Room for the list is the capped content height minus the bottom
                                // and top heights, floored at zero. Content 1800, cap 1500, bottom
                                // 300 and top 400 give max(1500 - 300, 400) - 400 = 800.
                                int max = Math.max(Math.min(contentSize[1], maxHeight) - bottomHeight, height) - height;
                                ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                                if (max < 0) {
                                    max = 0;
                                }
                                layoutParams.height = max;
                            }
                            // The whole content is then sized to the measured scroll height plus
                            // both fixed parts, never above the cap.
                            contentView.getLayoutParams().height = Math.min(ViewMeasureUtils.measure(scrollView)[1] + bottomHeight + height, maxHeight);
                        }
                        // Applies the new layout params; this runs on every pass, including when
                        // nothing was resized.
                        contentView.requestLayout();
                    }
                });
            }
            // Width is 0.833 of the display width, for example (int)(1080 * 0.833) = 899 px, and
            // the height is -2, which is WRAP_CONTENT.
            setContentView(contentView, new ViewGroup.LayoutParams((int) (((double) CouponGuideDialogFragment.this.getActivity().getWindowManager().getDefaultDisplay().getWidth()) * 0.833d), -2));
        }

        /**
         * Each of the three buttons runs the same handler first and is then logged under its own
         * analytics bid.
         */
        @Override
        public final void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "87f1b833b707a3d45ace864af8b21c5a", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "87f1b833b707a3d45ace864af8b21c5a", new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (view.getId() == R.id.btn_i_know) {
                handleButtonClick(view);
                CouponGuideDialogFragment.trackClick(CouponGuideDialogFragment.this, "b_euc02iis", CouponGuideDialogFragment.this.getString(R.string.mpay__dialog_coupon_guide_click_i_know));
            } else if (view.getId() == R.id.btn_cancel) {
                handleButtonClick(view);
                CouponGuideDialogFragment.trackClick(CouponGuideDialogFragment.this, "b_b62ps7pl", CouponGuideDialogFragment.this.getString(R.string.mpay__dialog_coupon_guide_click_cancel));
            } else if (view.getId() == R.id.btn_go_to_next_page) {
                handleButtonClick(view);
                CouponGuideDialogFragment.trackClick(CouponGuideDialogFragment.this, "b_dtiz9foy", CouponGuideDialogFragment.this.getString(R.string.mpay__dialog_coupon_guide_click_go_to_next_page));
            }
        }

        /**
         * Routes a press by the view's tag and decides whether the dialog closes now or waits for
         * a result from the opened page.
         */
        private void handleButtonClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dbf7654ce30f28a0a7f4ba217d21c321", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dbf7654ce30f28a0a7f4ba217d21c321", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // A String tag that is not empty means a page will open, so the dialog is kept; any
            // other tag, or none, closes it first.
            if (CouponGuideDialogFragment.this.getDialog() != null && !(view.getTag() instanceof String && !TextUtils.isEmpty((String) view.getTag()))) {
                // The dialog is dismissed before the callback runs. It is skipped when no dialog
                // is showing, and when a URL opens, so the fragment stays to get its result.
                CouponGuideDialogFragment.this.dismissDialog();
            }
            // A button carries its target URL as a String tag. A non-empty tag opens that URL from
            // this fragment with request code 66, and the callback then fires from
            // onActivityResult. No tag, or an empty one, confirms right away.
            if (view.getTag() instanceof String) {
                String str = (String) view.getTag();
                if (!TextUtils.isEmpty(str)) {
                    WebNavigator.openUrlForResult(CouponGuideDialogFragment.this, str, 66);
                } else {
                    CouponGuideDialogFragment.this.callback.onConfirmClicked();
                }
            } else {
                CouponGuideDialogFragment.this.callback.onConfirmClicked();
            }
        }

        /**
         * Returns zeroed metrics when the fragment has no activity, which then makes the height
         * cap and the ad height zero.
         */
        private DisplayMetrics getScreenMetrics() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "457475bc750c0d9075665c5e49e5cbb2", 4611686018427387904L, new Class[0], DisplayMetrics.class)) {
                return (DisplayMetrics) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "457475bc750c0d9075665c5e49e5cbb2", new Class[0], DisplayMetrics.class);
            }
            // A fresh DisplayMetrics is filled from the default display, and it is a copy, so
            // changing it does not affect the screen.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (CouponGuideDialogFragment.this.getActivity() != null) {
                CouponGuideDialogFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
            return displayMetrics;
        }

        /**
         * Inflates one row per reward into the list, and a null or empty reward list adds nothing.
         */
        private void addRewardItems(LinearLayout linearLayout, PromotionReward promotionReward) {
            View inflate;
            if (PatchProxy.isSupport(new Object[]{linearLayout, promotionReward}, this, changeQuickRedirect, false, "e9731c7a78ad53a16424c97aaca65a0f", 4611686018427387904L, new Class[]{LinearLayout.class, PromotionReward.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{linearLayout, promotionReward}, this, changeQuickRedirect, false, "e9731c7a78ad53a16424c97aaca65a0f", new Class[]{LinearLayout.class, PromotionReward.class}, Void.TYPE);
                return;
            }
            List<PromotionRewardDetail> rewards = promotionReward.getRewards();
            if (!CollectionUtils.isEmpty(rewards)) {
                for (int i = 0; i < rewards.size(); i++) {
                    inflate = LayoutInflater.from(getContext()).inflate(R.layout.mpay__dialog_success_guide_coupon_item, linearLayout, false);
                    // Only the first row shows the reward tag, so the whole list reads as one
                    // labelled group.
                    if (i == 0) {
                        ((TextView) inflate.findViewById(R.id.reward_tag)).setText(promotionReward.getRewardTag());
                    }
                    // A null reward entry still adds a row, left with its layout default text.
                    if (rewards.get(i) != null) {
                        ((TextView) inflate.findViewById(R.id.reward_name)).setText(rewards.get(i).getTips());
                        ((TextView) inflate.findViewById(R.id.reward_amount)).setText(rewards.get(i).getValue());
                    }
                    // Each row was inflated with attachToRoot false so it takes the list's layout
                    // params, and it is added here once, in list order.
                    linearLayout.addView(inflate);
                }
            }
        }
    }
}
