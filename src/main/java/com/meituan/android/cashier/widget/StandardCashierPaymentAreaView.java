/*
 * Builds and refreshes the payment-method area of a cashier page as a vertical stack of card
 * containers. showPayments clears the view and walks the payment list in order. It puts each
 * payment into a fold layout, its own MT container or a third-party card, reusing the previous
 * container when it is of the same kind, and when the container changes it hides the bottom
 * divider of the card just finished. renderPayments later walks the built tree to push new
 * promotion data into refreshable children. Clicks travel from item views and payment blocks
 * through static dispatch helpers to listeners set by the host, while foldEnabled, saved with the
 * view state, decides whether folded payments get a fold layout.
 */
package com.meituan.android.cashier.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.utils.PaymentStaticsUtils;
import com.meituan.android.cashier.base.view.revision.CashierPaymentItemView;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.retrofit.CashierParamUtils;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.data.PaymentData;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;
import com.meituan.android.pay.desk.pack.MTPaymentBlock;
import com.meituan.android.pay.desk.pack.MTPaymentInnerClickListener;
import com.meituan.android.pay.desk.payment.DiscountRefreshView;
import com.meituan.android.pay.desk.payment.PaymentRefreshView;
import com.meituan.android.pay.desk.payment.discount.DiscountUtils;
import com.meituan.android.pay.desk.payment.view.MTPaymentContainerView;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.ActivityInfoUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.paycommon.lib.widgets.FoldLayout;
import com.meituan.android.paycommon.lib.widgets.PayClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.List;

public class StandardCashierPaymentAreaView extends LinearLayout {

    /**
     * Hot-patch hook: most methods first ask PatchProxy.isSupport whether a replacement is
     * registered here. If one is, they hand the call and its arguments to
     * PatchProxy.accessDispatch and return that result instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag values stamped on the containers this view creates. showPayments and the divider helpers
     * read them back with TextUtils.equals to tell a third-party card, an MT container and a fold
     * layout apart, so a container carrying none of these tags is never reused.
     */
    public static final String THIRD_PAY_TAG = "standardcashier_tag_area_third_pay";
    public static final String MT_TAG = "standardcashier_tag_area_mt";
    public static final String FOLDED_TAG = "standardcashier_tag_area_folded";
    /**
     * Bundle keys written by onSaveInstanceState and read by onRestoreInstanceState, one for the
     * superclass state and one for foldEnabled.
     */
    public static final String STATE_KEY = "StandardCashierPaymentAreaView_state";
    public static final String FOLD_STATE_KEY = "StandardCashierPaymentAreaView_fold_state";

    /**
     * Host callbacks are read at event time through the static dispatch helpers, so they may be
     * set before or after showPayments; a null listener makes the matching click do nothing.
     */
    public OnThirdPaymentClickListener thirdPaymentListener;
    public MTPaymentBlock.OnPaymentClickListener mtPaymentClickListener;
    public MTPaymentInnerClickListener mtPaymentInnerListener;
    /**
     * When true, payments marked folded are gathered behind a 'more' row. It turns false once that
     * row is clicked and is kept across state saving; from then on showPayments renders folded
     * payments like any other payment.
     */
    public boolean foldEnabled = true;

    public StandardCashierPaymentAreaView(final Context context) {
        super(context);
        setVerticalOrientation();
    }

    public StandardCashierPaymentAreaView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setVerticalOrientation();
    }

    public StandardCashierPaymentAreaView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalOrientation();
    }

    /**
     * Shared by all three constructors so the cards stack from top to bottom.
     */
    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void renderGroup(PaymentData paymentWithPromotionBean, ViewGroup viewGroup, Cashier cashier) {
        // The patch check is negated here: the body runs when no patch applies, and the dispatch
        // at the end runs otherwise.
        if (!PatchProxy.isSupport(new Object[]{paymentWithPromotionBean, viewGroup, cashier}, this, changeQuickRedirect, false, "efb7a55c27701dbb1aeb85610044d9e0", 4611686018427387904L)) {
            // Recursively walks viewGroup. Payment-refresh children get the new payment data, and
            // discount-refresh children get the discount that DiscountUtils computes from the
            // cashier's total fee, its discount params and that data. Any other LinearLayout is
            // searched in turn. Because of the instanceof order, a view matching an earlier check
            // is not descended into. With null payment data nothing is refreshed, but the walk
            // still runs.
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if ((childAt instanceof PaymentRefreshView) && paymentWithPromotionBean != null) {
                    ((PaymentRefreshView) childAt).refresh(paymentWithPromotionBean);
                } else if ((childAt instanceof DiscountRefreshView) && paymentWithPromotionBean != null) {
                    ((DiscountRefreshView) childAt).refreshDiscount(DiscountUtils.getDeductSwitchDiscount(cashier.getTotalFee(), CashierParamUtils.getDiscountParams(cashier), paymentWithPromotionBean));
                } else if (childAt instanceof LinearLayout) {
                    renderGroup(paymentWithPromotionBean, (LinearLayout) childAt, cashier);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{paymentWithPromotionBean, viewGroup, cashier}, this, changeQuickRedirect, false, "efb7a55c27701dbb1aeb85610044d9e0");
    }

    /**
     * Refreshes every card with new promotion data. Each direct child is cast to ViewGroup, so
     * this expects only the containers that showPayments adds.
     */
    public final void renderPayments(final PaymentData paymentWithPromotionBean, final Cashier resultBean) {
        if (PatchProxy.isSupport(new Object[]{paymentWithPromotionBean, resultBean}, this, changeQuickRedirect, false, "76a0ba1dabec57c6a87c1f4e0ef6ca20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paymentWithPromotionBean, resultBean}, this, changeQuickRedirect, false, "76a0ba1dabec57c6a87c1f4e0ef6ca20");
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup linearLayout = (ViewGroup) getChildAt(i);
            renderGroup(paymentWithPromotionBean, linearLayout, resultBean);
        }
    }

    /**
     * Rebuilds the area from list in order. viewGroup holds the container that took the previous
     * payment, and each helper either appends to it or creates and returns a new one. For example,
     * third-party A, third-party B, folded C and MT D give one card holding A, B and a nested fold
     * layout for C, then a separate MT container for D. C's divider is hidden, but B's stays
     * because the fold row follows it. An empty or null list leaves the area cleared.
     */
    public final void showPayments(final List<CashierPayment> list, final MTCashierRevisionFragment mTCashierRevisionFragment) {
        if (PatchProxy.isSupport(new Object[]{list, mTCashierRevisionFragment}, this, changeQuickRedirect, false, "f028564ba7762e60ae46c451f1a0bed7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, mTCashierRevisionFragment}, this, changeQuickRedirect, false, "f028564ba7762e60ae46c451f1a0bed7");
            return;
        }
        // Clearing first keeps repeated calls from stacking duplicate cards.
        removeAllViews();
        if (CollectionUtils.isEmpty((Collection) list)) {
            return;
        }
        ViewGroup viewGroup = null;
        for (CashierPayment cashierPayment : list) {
            ViewGroup addFoldedPayment;
            // With folding disabled, the isFolded flag is ignored and the payment falls through to
            // the MT or third-party branch.
            if (cashierPayment.isFolded() && this.foldEnabled) {
                addFoldedPayment = addFoldedPayment(mTCashierRevisionFragment, viewGroup, cashierPayment);
            } else if (PayTypeUtils.isMTPayType(cashierPayment.getPayType())) {
                addFoldedPayment = addMtPayment(cashierPayment, mTCashierRevisionFragment, viewGroup);
            } else {
                addFoldedPayment = addPaymentToGroup(viewGroup, cashierPayment);
            }
            // Logs a show event for every payment, folded ones included, before any divider work.
            CashierStaticsUtils.logShowEvent(mTCashierRevisionFragment.getCid(), "b_3p4zs2ds", getContext().getString(R.string.mpay__mge_act_show_pay_type), PaymentStaticsUtils.getPayTypeInfo(cashierPayment), -1, ActivityInfoUtils.getUniqueId(mTCashierRevisionFragment.getActivity()));
            // The previous container is finished only when this payment went into a new container
            // and a previous one exists. Finishing means its last row loses its bottom divider, so
            // the card does not end with a line.
            if (!(viewGroup == addFoldedPayment || viewGroup == null)) {
                if (TextUtils.equals((CharSequence) viewGroup.getTag(), FOLDED_TAG)) {
                    hideExtendedDivider(viewGroup);
                }
                if (TextUtils.equals((CharSequence) viewGroup.getTag(), THIRD_PAY_TAG)) {
                    // This is skipped when the new container is a fold layout. createFoldedView
                    // nests that fold layout inside this third-party card, so the card's last
                    // child is the fold row rather than an item view whose divider could be
                    // hidden.
                    if (!TextUtils.equals((CharSequence) addFoldedPayment.getTag(), FOLDED_TAG)) {
                        hideLastDivider(viewGroup);
                    }
                }
            }
            viewGroup = addFoldedPayment;
        }
        // Finishes the last container the same way, since no later payment triggers the check
        // above; an MT container is left as it is.
        if (viewGroup != null) {
            if (TextUtils.equals((CharSequence) viewGroup.getTag(), FOLDED_TAG)) {
                hideExtendedDivider(viewGroup);
                return;
            }
            if (TextUtils.equals((CharSequence) viewGroup.getTag(), THIRD_PAY_TAG)) {
                hideLastDivider(viewGroup);
            }
        }
    }

    /**
     * Gives each MT-type payment a new MTPaymentContainerView, even when the previous payment was
     * also MT, and fills it with the view of an MTPaymentBlock built for that payment. The
     * container carries MT_TAG, so neither addPaymentToGroup nor addFoldedPayment ever appends to
     * it.
     */
    private MTPaymentContainerView addMtPayment(final CashierPayment cashierPayment, final MTCashierRevisionFragment mTCashierRevisionFragment, final ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{cashierPayment, mTCashierRevisionFragment, viewGroup}, this, changeQuickRedirect, false, "4d4192a8db29765c33a8b8d987fce3e5", 4611686018427387904L)) {
            return (MTPaymentContainerView) PatchProxy.accessDispatch(new Object[]{cashierPayment, mTCashierRevisionFragment, viewGroup}, this, changeQuickRedirect, false, "4d4192a8db29765c33a8b8d987fce3e5");
        }
        final MTPaymentContainerView createMtLayout = createMtLayout(viewGroup);
        createMtLayout.setPayment(cashierPayment);
        MTPaymentBlock paymentBlock = new MTPaymentBlock(cashierPayment);
        createMtLayout.addView(paymentBlock.createView((Fragment) mTCashierRevisionFragment));
        // Block clicks go through dispatchMtPaymentClick to whatever mtPaymentClickListener is set
        // at that moment.
        paymentBlock.paymentClickListener = paymentData -> dispatchMtPaymentClick(this, paymentData);
        // Forwards each inner callback unchanged to the listener set by setMTPaymentInnerClick. It
        // reads that listener afresh on each event and does nothing while it is null.
        paymentBlock.innerClickListener = new MTPaymentInnerClickListener() {
            @Override
            public final void onCheckedChanged(final View view, final CompoundButton compoundButton, final boolean checked) {
                if (PatchProxy.isSupport(new Object[]{view, compoundButton, checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "f815903c794e648b668804a0d5e17258", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, compoundButton, checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "f815903c794e648b668804a0d5e17258");
                } else if (getMtPaymentInnerListener(StandardCashierPaymentAreaView.this) != null) {
                    getMtPaymentInnerListener(StandardCashierPaymentAreaView.this).onCheckedChanged(view, compoundButton, checked);
                }
            }

            @Override
            public final void onSecondaryCheckedChanged(final View view, final CompoundButton compoundButton, final boolean checked) {
                if (PatchProxy.isSupport(new Object[]{view, compoundButton, checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "a1094b2c3658719ccd8955576fb354fa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, compoundButton, checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "a1094b2c3658719ccd8955576fb354fa");
                } else if (getMtPaymentInnerListener(StandardCashierPaymentAreaView.this) != null) {
                    getMtPaymentInnerListener(StandardCashierPaymentAreaView.this).onSecondaryCheckedChanged(view, compoundButton, checked);
                }
            }

            @Override
            public final void onPaymentCheckedChanged(final PaymentData paymentWithPromotionBean, final CompoundButton compoundButton, final boolean checked) {
                if (PatchProxy.isSupport(new Object[]{paymentWithPromotionBean, compoundButton, checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "2022a4f045238d702b8d10b9adba203d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{paymentWithPromotionBean, compoundButton, checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "2022a4f045238d702b8d10b9adba203d");
                } else if (getMtPaymentInnerListener(StandardCashierPaymentAreaView.this) != null) {
                    getMtPaymentInnerListener(StandardCashierPaymentAreaView.this).onPaymentCheckedChanged(paymentWithPromotionBean, compoundButton, checked);
                }
            }

            @Override
            public final void onSecondaryClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dd8374693565203bf90cb9207dc454fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dd8374693565203bf90cb9207dc454fb");
                } else if (getMtPaymentInnerListener(StandardCashierPaymentAreaView.this) != null) {
                    getMtPaymentInnerListener(StandardCashierPaymentAreaView.this).onSecondaryClick(view);
                }
            }

            @Override
            public final void onExtraClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b4fb0076bd2211dcc97b21c556832c7a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b4fb0076bd2211dcc97b21c556832c7a");
                } else if (getMtPaymentInnerListener(StandardCashierPaymentAreaView.this) != null) {
                    getMtPaymentInnerListener(StandardCashierPaymentAreaView.this).onExtraClick(view);
                }
            }

            @Override
            public final void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "be9c749e9f75e816cb7f08a1308cae53", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "be9c749e9f75e816cb7f08a1308cae53");
                } else if (getMtPaymentInnerListener(StandardCashierPaymentAreaView.this) != null) {
                    getMtPaymentInnerListener(StandardCashierPaymentAreaView.this).onClick(view);
                }
            }

            @Override
            public final void onMTPaymentSelected(final MTPayment mTPayment) {
                if (PatchProxy.isSupport(new Object[]{mTPayment}, this, changeQuickRedirect, false, "d2027b709dabbc442de61ad8834c9ed7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mTPayment}, this, changeQuickRedirect, false, "d2027b709dabbc442de61ad8834c9ed7");
                } else if (getMtPaymentInnerListener(StandardCashierPaymentAreaView.this) != null) {
                    getMtPaymentInnerListener(StandardCashierPaymentAreaView.this).onMTPaymentSelected(mTPayment);
                }
            }
        };
        return createMtLayout;
    }

    /**
     * Appends a third-party row to the previous container when that container is a third-party
     * card, and otherwise starts a new card. After a fold layout or an MT container a new card is
     * always created, so third-party payments separated by those end up in separate cards.
     */
    private ViewGroup addPaymentToGroup(ViewGroup viewGroup, CashierPayment cashierPayment) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, cashierPayment}, this, changeQuickRedirect, false, "f25acada01ccbd747b0fe55b35af96c5", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{viewGroup, cashierPayment}, this, changeQuickRedirect, false, "f25acada01ccbd747b0fe55b35af96c5");
        }
        LinearLayout createThirdPayLayout;
        if (viewGroup == null || !TextUtils.equals((CharSequence) viewGroup.getTag(), THIRD_PAY_TAG)) {
            createThirdPayLayout = createThirdPayLayout(viewGroup);
        } else {
            createThirdPayLayout = (LinearLayout) viewGroup;
        }
        createThirdPayLayout.addView(createPaymentView(cashierPayment));
        return createThirdPayLayout;
    }

    /**
     * Builds one clickable row whose divider starts shown; only a card's last row later has it
     * turned off, by hideLastDivider or hideExtendedDivider. Folded payments also use this row,
     * whatever their pay type, so their clicks reach the third-party listener too.
     */
    public CashierPaymentItemView createPaymentView(CashierPayment cashierPayment) {
        if (PatchProxy.isSupport(new Object[]{cashierPayment}, this, changeQuickRedirect, false, "fe164794a1f453ba91db83800f62c292", 4611686018427387904L)) {
            return (CashierPaymentItemView) PatchProxy.accessDispatch(new Object[]{cashierPayment}, this, changeQuickRedirect, false, "fe164794a1f453ba91db83800f62c292");
        }
        CashierPaymentItemView itemView = new CashierPaymentItemView(getContext());
        itemView.setNoPromoInfo(cashierPayment.getNoPromoInfo());
        itemView.setShowDivider(true);
        itemView.bindPayment(cashierPayment);
        itemView.setOnClickListener(view -> dispatchThirdPaymentClick(this, cashierPayment, view));
        return itemView;
    }

    /**
     * Wraps the superclass state in a Bundle together with foldEnabled, so the fold choice
     * survives recreation.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_KEY, super.onSaveInstanceState());
        bundle.putBoolean(FOLD_STATE_KEY, this.foldEnabled);
        return bundle;
    }

    /**
     * Expects the Bundle written by onSaveInstanceState. If folding had been turned off, any fold
     * layouts already present are opened at once with the plain unfold call rather than the
     * animated one.
     */
    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_KEY));
        this.foldEnabled = bundle.getBoolean(FOLD_STATE_KEY);
        if (!this.foldEnabled) {
            collapseFoldedViews();
        }
    }

    /**
     * Creates a fold layout with a 'more' row as its folded view and places it by context. After a
     * third-party card it goes inside that card with a compact row. Otherwise it becomes its own
     * top-level card with margins and the card background, and it gets a top margin even when it
     * is the first child. The extended view is left empty here for addFoldedPayment to supply.
     */
    private FoldLayout createFoldedView(MTCashierRevisionFragment mTCashierRevisionFragment, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{mTCashierRevisionFragment, viewGroup}, this, changeQuickRedirect, false, "446c31725e72963cfe9936897a5f4802", 4611686018427387904L)) {
            return (FoldLayout) PatchProxy.accessDispatch(new Object[]{mTCashierRevisionFragment, viewGroup}, this, changeQuickRedirect, false, "446c31725e72963cfe9936897a5f4802");
        }
        FoldLayout foldLayout = new FoldLayout(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        foldLayout.setTag(FOLDED_TAG);
        if (viewGroup == null || !TextUtils.equals((CharSequence) viewGroup.getTag(), THIRD_PAY_TAG)) {
            foldLayout.setFoldedView(createMoreView(mTCashierRevisionFragment, foldLayout, true));
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.cashier___pay_type_card_margin_bottom);
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.cashier___pay_type_card_margin);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.cashier___pay_type_card_margin);
            foldLayout.setBackgroundResource(R.drawable.cashier__bg_paytype);
            addView(foldLayout, layoutParams);
        } else {
            foldLayout.setFoldedView(createMoreView(mTCashierRevisionFragment, foldLayout, false));
            viewGroup.addView(foldLayout, layoutParams);
        }
        // Starts closed, so only the 'more' row shows until it is clicked.
        foldLayout.fold();
        return foldLayout;
    }

    /**
     * Inflates the 'more payments' row for a fold layout. A click turns folding off for later
     * renders, logs two click events and opens foldLayout with a 200 ms animation. isSeparateCard
     * picks the look. True sets its own text, a 16 sp size and a colour, and pins the arrow to the
     * right edge. False keeps the layout's text and places the arrow just right of it.
     */
    public View createMoreView(final MTCashierRevisionFragment mTCashierRevisionFragment, final FoldLayout foldLayout, boolean isSeparateCard) {
        if (PatchProxy.isSupport(new Object[]{mTCashierRevisionFragment, foldLayout, isSeparateCard ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "dd1f3c5e3674e47d51571101efdae31b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{mTCashierRevisionFragment, foldLayout, isSeparateCard ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "dd1f3c5e3674e47d51571101efdae31b");
        }
        // Inflated with a null root, so the XML root's layout_ attributes are not applied.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.cashier__payment_more_view, null);
        TextView textView = (TextView) inflate.findViewById(R.id.cashier_more_payment);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cashier_more_arrow);
        inflate.setOnClickListener(new PayClickListener() {
            @Override
            public final void onViewClick(View view) {
                // Runs before the animation, so a later showPayments or saved state already sees
                // folding disabled.
                StandardCashierPaymentAreaView.clearFoldEnabled(StandardCashierPaymentAreaView.this, false);
                AnalyseUtils.logEvent("b_zP3hQ", "\u70b9\u51fb\u66f4\u591a\u652f\u4ed8\u65b9\u5f0f", new AnalyseUtils.MapBuilder().add("IS_BOTTOM", "TRUE").map, AnalyseUtils.EventType.CLICK, -1);
                String cid = mTCashierRevisionFragment.getCid();
                StatisticsUtils.logClickEvent(null, "b_v6xIt", new AnalyseUtils.ValLabBuilder().withDefaultValues().valLab, cid, CashierStaticsUtils.getPageInfoKey(ActivityInfoUtils.getUniqueId(mTCashierRevisionFragment.getActivity())), true);
                // Lock scrolling of the cashier page while the folded payments expand
                foldLayout.unfoldWithAnimation(200, new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(final Animator animator) {
                        super.onAnimationStart(animator);
                        // The fragment's view may already be gone, in which case scrolling is left
                        // alone.
                        if (mTCashierRevisionFragment.getView() != null) {
                            MTCashierScrollView mTCashierScrollView = (MTCashierScrollView) mTCashierRevisionFragment.getView().findViewById(R.id.cashier_scroll_layout);
                            if (mTCashierScrollView != null) {
                                mTCashierScrollView.setScrollable(false);
                            }
                        }
                    }

                    @Override
                    public final void onAnimationEnd(final Animator animator) {
                        super.onAnimationEnd(animator);
                        // Mirrors onAnimationStart, turning scrolling back on once the expansion
                        // finishes.
                        if (mTCashierRevisionFragment.getView() != null) {
                            MTCashierScrollView mTCashierScrollView = (MTCashierScrollView) mTCashierRevisionFragment.getView().findViewById(R.id.cashier_scroll_layout);
                            if (mTCashierScrollView != null) {
                                mTCashierScrollView.setScrollable(true);
                            }
                        }
                    }
                });
            }
        });
        // The cast requires the arrow's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (isSeparateCard) {
            textView.setText(getContext().getString(R.string.cashier__unfold_mt_more_payment2));
            // Rule 11 is ALIGN_PARENT_RIGHT.
            layoutParams.addRule(11);
            textView.setTextSize(16.0f);
            textView.setTextColor(getResources().getColor(R.color.cashier__black6));
        } else {
            // Rule 1 is RIGHT_OF, anchoring the arrow right after the text.
            layoutParams.addRule(1, R.id.cashier_more_payment);
        }
        return inflate;
    }

    /**
     * Starts a new third-party card added directly to this view, with side margins, the card
     * background and THIRD_PAY_TAG. The parameter only decides the top margin, which is added when
     * a container precedes the card, so the first card sits flush with the top.
     */
    private LinearLayout createThirdPayLayout(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "1f5d8595ef36ba7624159900cf7b71b4", 4611686018427387904L)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "1f5d8595ef36ba7624159900cf7b71b4");
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.cashier__bg_paytype);
        linearLayout.setTag(THIRD_PAY_TAG);
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.cashier___pay_type_card_margin);
        layoutParams.rightMargin = dimensionPixelOffset;
        layoutParams.leftMargin = dimensionPixelOffset;
        if (viewGroup != null) {
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.cashier___pay_type_card_margin_bottom);
        }
        addView(linearLayout, layoutParams);
        return linearLayout;
    }

    /**
     * Creates an MT container directly on this view. Like a third-party card it gets a top margin
     * only when another container precedes it, but this method sets no side margins or background.
     */
    private MTPaymentContainerView createMtLayout(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "da488525acdbde0f51ffdd7140ef0288", 4611686018427387904L)) {
            return (MTPaymentContainerView) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "da488525acdbde0f51ffdd7140ef0288");
        }
        MTPaymentContainerView mtLayout = new MTPaymentContainerView(getContext());
        mtLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        if (viewGroup != null) {
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.cashier___pay_type_card_margin_bottom);
        }
        mtLayout.setTag(MT_TAG);
        addView(mtLayout, layoutParams);
        return mtLayout;
    }

    /**
     * Hides the bottom divider of the last row in a third-party card and ignores null or any other
     * tag. The last child must be a CashierPaymentItemView, which is why showPayments never calls
     * this when a fold layout is nested as the card's last child.
     */
    public void hideLastDivider(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "1d8f42e3a44eee439ab44a888dcace02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "1d8f42e3a44eee439ab44a888dcace02");
        } else if (viewGroup != null) {
            if (TextUtils.equals((CharSequence) viewGroup.getTag(), THIRD_PAY_TAG)) {
                LinearLayout linearLayout = (LinearLayout) viewGroup;
                CashierPaymentItemView itemView = (CashierPaymentItemView) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
                // Both the row's flag and the divider view itself are switched off; 8 is
                // View.GONE.
                itemView.setShowDivider(false);
                itemView.findViewById(R.id.mpay__payment_divider).setVisibility(8);
            }
        }
    }

    /**
     * Does the same for a fold layout: it hides the divider of the last row in the extended list,
     * and does nothing while no extended view has been set.
     */
    public void hideExtendedDivider(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "6886117253d5042d4f108b5a36513429", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "6886117253d5042d4f108b5a36513429");
        } else if (viewGroup != null) {
            if (TextUtils.equals((CharSequence) viewGroup.getTag(), FOLDED_TAG)) {
                ViewGroup extendedView = (ViewGroup) ((FoldLayout) viewGroup).getExtendedView();
                if (extendedView != null) {
                    CashierPaymentItemView itemView = (CashierPaymentItemView) extendedView.getChildAt(extendedView.getChildCount() - 1);
                    itemView.setShowDivider(false);
                    itemView.findViewById(R.id.mpay__payment_divider).setVisibility(8);
                }
            }
        }
    }

    /**
     * Puts a folded payment into a fold layout, reusing the previous one when the previous payment
     * was folded too, so consecutive folded payments share one 'more' row. The returned fold
     * layout becomes the current container in showPayments.
     */
    private ViewGroup addFoldedPayment(MTCashierRevisionFragment mTCashierRevisionFragment, ViewGroup viewGroup, CashierPayment cashierPayment) {
        FoldLayout foldLayout;
        LinearLayout linearLayout;
        if (PatchProxy.isSupport(new Object[]{mTCashierRevisionFragment, viewGroup, cashierPayment}, this, changeQuickRedirect, false, "878283eb2a4e7647ceed2eb928e068fc", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{mTCashierRevisionFragment, viewGroup, cashierPayment}, this, changeQuickRedirect, false, "878283eb2a4e7647ceed2eb928e068fc");
        }
        if (viewGroup == null || !TextUtils.equals((CharSequence) viewGroup.getTag(), FOLDED_TAG)) {
            foldLayout = createFoldedView(mTCashierRevisionFragment, viewGroup);
        } else {
            foldLayout = (FoldLayout) viewGroup;
        }
        // The extended list is created on the first folded payment of a fold layout and reused for
        // later ones.
        if (foldLayout.getExtendedView() == null) {
            linearLayout = new LinearLayout(getContext());
            // 1 is LinearLayout.VERTICAL.
            linearLayout.setOrientation(1);
            linearLayout.setLayoutParams(new LayoutParams(-1, -2));
            foldLayout.setExtendedView(linearLayout);
        } else {
            linearLayout = (LinearLayout) foldLayout.getExtendedView();
        }
        linearLayout.addView(createPaymentView(cashierPayment));
        return foldLayout;
    }

    /**
     * The listener may be null, which makes third-party clicks do nothing.
     */
    public void setOnThirdPaymentClickListener(@Nullable OnThirdPaymentClickListener onThirdPaymentClickListener) {
        this.thirdPaymentListener = onThirdPaymentClickListener;
    }

    public void setOnMTPaymentClick(MTPaymentBlock.OnPaymentClickListener onPaymentClickListener) {
        this.mtPaymentClickListener = onPaymentClickListener;
    }

    public void setMTPaymentInnerClick(MTPaymentInnerClickListener innerClickListener) {
        this.mtPaymentInnerListener = innerClickListener;
    }

    /**
     * Opens every fold layout in the area without animation. Top-level ones are found by tag;
     * nested ones sit as the last child of a third-party card, where createFoldedView placed them
     * and where later rows, which go to a new card, leave them.
     */
    private void collapseFoldedViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7190960cafb0410366852242f187d3dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7190960cafb0410366852242f187d3dd");
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (TextUtils.equals((CharSequence) getChildAt(i).getTag(), FOLDED_TAG)) {
                ((FoldLayout) getChildAt(i)).unfold();
            } else if (TextUtils.equals((CharSequence) getChildAt(i).getTag(), THIRD_PAY_TAG)) {
                View childAt = ((ViewGroup) getChildAt(i)).getChildAt(((ViewGroup) getChildAt(i)).getChildCount() - 1);
                if (childAt instanceof FoldLayout) {
                    ((FoldLayout) childAt).unfold();
                }
            }
        }
    }

    /**
     * Static entry point for a row's click lambda. The listener is read at click time, and a null
     * listener means nothing happens.
     */
    public static void dispatchThirdPaymentClick(StandardCashierPaymentAreaView standardCashierPaymentAreaView, CashierPayment cashierPayment, View view) {
        if (PatchProxy.isSupport(new Object[]{standardCashierPaymentAreaView, cashierPayment, view}, null, changeQuickRedirect, true, "1f4c1ceb5e76b3f24b5a1a2ad51edac2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{standardCashierPaymentAreaView, cashierPayment, view}, null, changeQuickRedirect, true, "1f4c1ceb5e76b3f24b5a1a2ad51edac2");
        } else if (standardCashierPaymentAreaView.thirdPaymentListener != null) {
            standardCashierPaymentAreaView.thirdPaymentListener.onThirdPaymentSelected(cashierPayment);
        }
    }

    /**
     * Static entry point for MT block clicks; it does nothing while mtPaymentClickListener is
     * null.
     */
    public static void dispatchMtPaymentClick(StandardCashierPaymentAreaView standardCashierPaymentAreaView, PaymentData paymentData) {
        if (PatchProxy.isSupport(new Object[]{standardCashierPaymentAreaView, paymentData}, null, changeQuickRedirect, true, "0ce67d88319aa539ba5f59577cbef650", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{standardCashierPaymentAreaView, paymentData}, null, changeQuickRedirect, true, "0ce67d88319aa539ba5f59577cbef650");
        } else if (standardCashierPaymentAreaView.mtPaymentClickListener != null) {
            standardCashierPaymentAreaView.mtPaymentClickListener.onPaymentClick(paymentData);
        }
    }

    /**
     * Used by the anonymous inner-click listener in addMtPayment to read the current listener on
     * every callback.
     */
    public static MTPaymentInnerClickListener getMtPaymentInnerListener(StandardCashierPaymentAreaView standardCashierPaymentAreaView) {
        return standardCashierPaymentAreaView.mtPaymentInnerListener;
    }

    // Always disables folding; the flag argument is not used
    public static boolean clearFoldEnabled(StandardCashierPaymentAreaView standardCashierPaymentAreaView, boolean z) {
        standardCashierPaymentAreaView.foldEnabled = false;
        return false;
    }

    /**
     * Called on a tap on any row built by createPaymentView, with that row's payment.
     */
    public interface OnThirdPaymentClickListener {
        void onThirdPaymentSelected(CashierPayment cashierPayment);
    }
}
