/*
 * A vertical LinearLayout that stacks guide banner cards, each preceded by a thin coloured
 * divider, and handles their share and emergency-help taps. bindActivity creates the presenter and
 * click dispatcher. showOrder then fills the dispatcher with the driver info, cid and order, so
 * bindActivity must run first. loadSceneGuide runs an Rx request, reports card visibility to the
 * optional CardOperationListener and passes non-empty banners to renderBanners. renderBanners
 * records the views it builds in two lists that the margin setters walk later, and the margin
 * fields also seed views built afterwards.
 */
package com.meituan.android.qcsc.business.operation.unit.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.emergency.EmergencyHelpUtils;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.operation.card.CardOperationListener;
import com.meituan.android.qcsc.business.operation.model.SceneGuideResponse;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;
import com.meituan.android.qcsc.network.ApiCallback;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnClickListener so it can serve as the share listener of every card it builds;
 * onClick tells the actions apart by the clicked view's tag.
 */
public class BannerGuideGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Static hook passed to the PatchProxy check at the top of most methods here; the anonymous
     * callback below has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in bindActivity; onClick calls performShare only when this is non-null, so share
     * taps before binding do nothing.
     */
    private BannerPresenter presenter;

    /**
     * Also created in bindActivity and given the same presenter; showOrder dereferences it without
     * a check.
     */
    private BannerClickDispatcher clickDispatcher;

    /**
     * Set by showOrder; onClick reads its orderId for emergency help and ignores that tap while
     * this is null.
     */
    private DriverInfo transaction;

    /**
     * Read at the moment showOrder and renderBanners run, so setCid must come first for the value
     * to reach the dispatcher and the new cards.
     */
    private String cid;

    /**
     * Holds the scene guide request so loadSceneGuide can tell whether one is still active.
     */
    private Subscription subscription;

    /**
     * Left and right divider margin used by the next renderBanners; setDividerMargin also updates
     * dividers already built.
     */
    private int dividerMargin;

    /**
     * Left and right card margin used by the next renderBanners; setCardMargin also updates cards
     * already built.
     */
    private int cardMargin;

    /**
     * Dividers from the latest renderBanners, in insertion order, for setDividerMargin to walk.
     */
    private List<View> dividerViews;

    /**
     * Cards from the latest renderBanners, in insertion order, for setCardMargin to walk.
     */
    private List<View> cardViews;

    /**
     * Optional; every use checks it for null before reporting card visibility or a scene match.
     */
    private CardOperationListener cardOperationListener;

    /**
     * All three constructors create the tracking lists and call initLayout, so renderBanners and
     * the margin setters can use the lists right away.
     */
    public BannerGuideGroup(Context context) {
        super(context);
        // When PatchProxy reports a redirect for this call, accessDispatch runs in place of the
        // local body below; the other methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "31cb2ab9a8a6f6cab348c130387c47a0", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "31cb2ab9a8a6f6cab348c130387c47a0", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.dividerViews = new ArrayList<>();
            this.cardViews = new ArrayList<>();
            initLayout();
        }
    }

    public BannerGuideGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "81a986c6aae6274ff0cf809821ca58c0", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "81a986c6aae6274ff0cf809821ca58c0", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            this.dividerViews = new ArrayList<>();
            this.cardViews = new ArrayList<>();
            initLayout();
        }
    }

    public BannerGuideGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "52dac9ea908b8677264c9b255b8475fd", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "52dac9ea908b8677264c9b255b8475fd", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.dividerViews = new ArrayList<>();
            this.cardViews = new ArrayList<>();
            initLayout();
        }
    }


    /**
     * Presenter and click dispatcher are init here.
     */
    public final void bindActivity(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "3020177c30022ebfb701d92b435628c5", 4611686018427387904L, new Class[]{FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "3020177c30022ebfb701d92b435628c5", new Class[]{FragmentActivity.class}, Void.TYPE);
        } else {
            // Each call builds a fresh presenter attached to the given activity, so binding again
            // replaces both the presenter and the dispatcher.
            this.presenter = new BannerPresenter();
            this.presenter.attach(activity);
            this.clickDispatcher = new BannerClickDispatcher();
            // The dispatcher gets the same presenter that onClick uses for sharing.
            this.clickDispatcher.setPresenter(this.presenter);
        }
    }

    public final void showOrder(DriverInfo transaction, FragmentActivity activity, OrderInfo2 order) {
        if (PatchProxy.isSupport(new Object[]{transaction, activity, order}, this, changeQuickRedirect, false, "15fe6c70efdd45cb03754d2378d4dfba", 4611686018427387904L, new Class[]{DriverInfo.class, FragmentActivity.class, OrderInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{transaction, activity, order}, this, changeQuickRedirect, false, "15fe6c70efdd45cb03754d2378d4dfba", new Class[]{DriverInfo.class, FragmentActivity.class, OrderInfo2.class}, Void.TYPE);
        } else {
            this.transaction = transaction;
            // transaction must be non-null because its orderId is read here, and cid is copied
            // now, so a later setCid does not reach the dispatcher.
            this.clickDispatcher.setData(transaction, transaction.orderId, this.cid, "");
            this.clickDispatcher.setOrder(order);
        }
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public final void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2be69f19adc2e8e3661644f5d912187f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2be69f19adc2e8e3661644f5d912187f", new Class[0], Void.TYPE);
        } else {
            // Vertical orientation puts each divider directly above its card.
            this.setOrientation(VERTICAL);
        }
    }

    public void setCardOperationlistener(CardOperationListener cardOperationListener) {
        this.cardOperationListener = cardOperationListener;
    }

    /**
     * Builds one divider plus one card for each banner with content, appending them to this layout
     * and to the tracking lists.
     */
    public final void renderBanners(SceneGuideResponse.GuideBanner[] guideBanners) {
        if (PatchProxy.isSupport(new Object[]{guideBanners}, this, changeQuickRedirect, false, "ecba1aa5127bac61d2cd8e838d69d752", 4611686018427387904L, new Class[]{SceneGuideResponse.GuideBanner[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{guideBanners}, this, changeQuickRedirect, false, "ecba1aa5127bac61d2cd8e838d69d752", new Class[]{SceneGuideResponse.GuideBanner[].class}, Void.TYPE);
        } else {
            // Only the tracking lists are reset, so the margin setters afterwards reach just the
            // views built by this call.
            this.dividerViews.clear();
            this.cardViews.clear();
            // One params object is passed to every card, so all cards in a render carry the same
            // margins taken from cardMargin.
            LayoutParams specParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            specParam.leftMargin = cardMargin;
            specParam.rightMargin = cardMargin;
            // Dividers are full width and 9 dp tall after conversion to pixels, with dividerMargin
            // on both sides; this params object is also passed to every divider.
            LayoutParams dividerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 9.0F));
            dividerParam.leftMargin = dividerMargin;
            dividerParam.rightMargin = dividerMargin;
            for (int i = 0; i < guideBanners.length; i++) {
                // Banners whose content is null or empty are skipped with no divider. For contents
                // {"a", "", "b"} this adds divider, card 0, divider, card 2: four children, and
                // each card keeps its array index, so indexes can have gaps.
                if (!TextUtils.isEmpty(guideBanners[i].content)) {
                    ImageView dividerIV = new ImageView(getContext());
                    dividerIV.setBackgroundColor(getContext().getResources().getColor(AppResources.ColorRes2.qcsc_journey_background));
                    this.dividerViews.add(dividerIV);
                    this.addView(dividerIV, dividerParam);
                    // The card receives its position in the banner array and the cid current at
                    // render time.
                    BannerCardView cardView = new BannerCardView(getContext(), i, this.cid);
                    cardView.setLayoutParams(specParam);
                    cardView.setData(guideBanners[i]);
                    this.cardViews.add(cardView);
                    this.addView(cardView);
                    // This group becomes the card's share listener, so those clicks arrive in
                    // onClick.
                    cardView.setShareClickListener(this);
                }
            }
        }
    }

    public final void loadSceneGuide(String sceneCode) {

        if (PatchProxy.isSupport(new Object[]{sceneCode}, this, changeQuickRedirect, false, "4445e297c47afe779062ed1cb3587f3f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sceneCode}, this, changeQuickRedirect, false, "4445e297c47afe779062ed1cb3587f3f", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A request that is still active blocks a new call. In RxJava a subscription counts as
        // unsubscribed once it has delivered an error or completion, so a later call starts again.
        // Work is subscribed on the io scheduler and observed on the main thread, so the callbacks
        // below may touch views.
        if (this.subscription == null || this.subscription.isUnsubscribed()) {
            // The scene guide API (IOperationService.getSceneGuide) has no path in the app, so the
            // request ends on its error path.
            this.subscription = Observable.<SceneGuideResponse>error(new QcsNetworkException(-1, "no scene guide service"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<SceneGuideResponse>() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public final void onSuccess(SceneGuideResponse response) {
                            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "8429f79e4efbd48fbad5a64c4af28823", 4611686018427387904L, new Class[]{SceneGuideResponse.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "8429f79e4efbd48fbad5a64c4af28823", new Class[]{SceneGuideResponse.class}, Void.TYPE);
                                return;
                            }
                            // The listener hears onCardShow(true, 0) before the cards are built.
                            // Null or empty banners give onCardShow(false, 0) and leave the layout
                            // untouched.
                            if (response.banners != null && response.banners.length > 0) {
                                if (BannerGuideGroup.this.cardOperationListener != null) {
                                    BannerGuideGroup.this.cardOperationListener.onCardShow(true, 0);
                                }
                                BannerGuideGroup.this.renderBanners(response.banners);
                            } else {
                                if (BannerGuideGroup.this.cardOperationListener != null) {
                                    BannerGuideGroup.this.cardOperationListener.onCardShow(false, 0);
                                }
                            }
                            // Checked apart from the banner count, so a sceneType of 1 reports a
                            // scene match even when no banners arrive.
                            if (response.sceneType == 1 && BannerGuideGroup.this.cardOperationListener != null) {
                                BannerGuideGroup.this.cardOperationListener.onSceneMatched();
                            }
                        }

                        @Override
                        public final void onError(NetworkError e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "c9a8841f9b4f3210b1b9f3fd87ae8da1", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "c9a8841f9b4f3210b1b9f3fd87ae8da1", new Class[]{NetworkError.class}, Void.TYPE);
                            } else {
                                // An error reports the card as hidden, the same as an empty
                                // result, and leaves any existing children in place.
                                if (BannerGuideGroup.this.cardOperationListener != null) {
                                    BannerGuideGroup.this.cardOperationListener.onCardShow(false, 0);
                                }
                            }
                        }
                    });
        }
    }

    public final void refreshCards() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c679cc266fb994c9f00bdc108d1323d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c679cc266fb994c9f00bdc108d1323d", new Class[0], Void.TYPE);
        } else {
            // Walks the real children rather than cardViews and picks cards by type, so dividers
            // are skipped.
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                if (child instanceof BannerCardView) {
                    ((BannerCardView) child).refresh();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5447d7b8a16e7c38a2b81d38230225be", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5447d7b8a16e7c38a2b81d38230225be", new Class[]{View.class}, Void.TYPE);
        } else {
            // A tag that is not a String makes this cast throw ClassCastException. A null tag
            // matches neither branch, so the tap is ignored.
            String type = (String) v.getTag();
            // Tag "1" shares through the presenter; tag "2" opens emergency help for the current
            // order; any other tag does nothing.
            if ("1".equals(type)) {
                if (this.presenter != null) {
                    this.presenter.performShare();
                }
            } else if ("2".equals(type)) {
                if (this.transaction != null) {
                    EmergencyHelpUtils.openEmergencyHelp(this.getContext(), this.transaction.orderId);
                }
            }
        }
    }

    public final void setDividerMargin(int margin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, "707ca7aa696180799b3ab545a5879aff", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, "707ca7aa696180799b3ab545a5879aff", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Stored for dividers built by later renders, then applied to each divider already
            // built. setLayoutParams makes the new margins take effect on the next layout pass.
            this.dividerMargin = margin;
            for (View v : this.dividerViews) {
                MarginLayoutParams param = (MarginLayoutParams) v.getLayoutParams();
                param.leftMargin = margin;
                param.rightMargin = margin;
                v.setLayoutParams(param);
            }
        }
    }

    public final void setCardMargin(int margin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, "78bbdf1b5feb2eeda093b5ee01112b1d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, "78bbdf1b5feb2eeda093b5ee01112b1d", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Cards from one render share a single params object, so this loop writes the same
            // margins to it once per card with the same result.
            this.cardMargin = margin;
            for (View v : this.cardViews) {
                MarginLayoutParams param = (MarginLayoutParams) v.getLayoutParams();
                param.leftMargin = margin;
                param.rightMargin = margin;
                v.setLayoutParams(param);
            }
        }
    }
}
