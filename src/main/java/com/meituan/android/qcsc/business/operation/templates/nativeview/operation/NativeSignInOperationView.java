/*
 * Shows a sign-in card: a FrameLayout that hosts a two-page vertical pager. Page 0 is a row of
 * daily sign-in items with one tappable sign button, and page 1 is a result view with a
 * highlighted title, a description and two images. attachPresenter must run first, because it
 * inflates the layout, wires the pager, registers a local broadcast receiver and stores the
 * presenter that later drives the setters and switchPage. Pager pages are created lazily, so
 * items, the built title and the image URLs are kept in fields and applied when a page is
 * instantiated, while the setters also update any page views that already exist. Clicks are
 * reported through LxReporter and forwarded to the presenter, and a matching local broadcast makes
 * the presenter request its data again until onDestroy unregisters the receiver.
 */
package com.meituan.android.qcsc.business.operation.templates.nativeview.operation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.base.util.ImageUrlHelper;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.ClickPresenterImpl;
import com.meituan.android.qcsc.business.operation.templates.nativeview.NativeView;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;
import com.squareup.picasso.PicassoGifDrawable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 签到
 */
public class NativeSignInOperationView extends FrameLayout implements NativeView<NativeSignInOperationPresenter> {
    /**
     * Used by the PatchProxy check at the top of each method: when PatchProxy.isSupport reports a
     * redirect, the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag passed to every QcscLogger call in this class.
     */
    public static final String TAG = "NativeSignInView";
    /**
     * Hex colors read with ColorUtils2.parseColor and a fallback of 0: the title color for the
     * plain parts of the result title, the red for its highlighted part, and the error color for
     * emptyView's background when an image fails and isGray is false.
     */
    public static final String COLOR_TITLE = "#521006";
    public static final String COLOR_RED = "#F5483B";
    public static final String COLOR_ERROR = "#C30D23";

    /**
     * Action the receiver listens for through LocalBroadcastManager; the intent's "data" extra is
     * parsed as JSON in onReceive.
     */
    public static final String ACTION_NOTIFICATION = "QCS_C:QCSOperationActivityNotification";
    public View rootView;
    public TextView titleView;
    public TextView tipsView;
    public TextView moreLinkView;
    /**
     * Two-page pager fed by pagerAdapter; it stays null until attachPresenter runs, which
     * switchPage checks before scrolling.
     */
    public CustomVerticalViewPager viewPager;
    /**
     * Row that holds the sign-in items; it is assigned only when page 0 is instantiated, so before
     * that setItems can only keep its views in the items list.
     */
    public LinearLayout signInContainer;
    public NativeSignInOperationPresenter presenter;
    /**
     * Item views from the latest non-null setItems call; page 0 adds them to signInContainer if it
     * is built after setItems.
     */
    public List<NativeSignInItemView> items;
    /**
     * Title built by setHighlightedTitle, kept so that page 1 can show it on tipsTitleView when it
     * is instantiated later.
     */
    public SpannableStringBuilder titleText;
    /**
     * URLs stored by setImageUrls and reused by page 1 when that page is built afterwards.
     */
    public String topImageUrl;
    public String bottomImageUrl;
    /**
     * Views of the result page; all of them are null until page 1 is instantiated.
     */
    public ImageView topImageView;
    public ImageView stateImageView;
    public TextView tipsTitleView;
    public TextView descView;
    /**
     * Page id received in show and sent with every click report.
     */
    public String pageId;

    /**
     * Nothing is inflated here; the layout is built in attachPresenter.
     */
    public NativeSignInOperationView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13236286)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13236286);
            return;
        }
    }

    /**
     * Inflates the sign-in layout into this frame with 9 dp side padding, hooks the more link to
     * the click listener, installs the two-page adapter and the fade transformer, and sets a
     * match-parent width before registering the receiver. The presenter is stored last, so show,
     * isAvailable and the click handler only see it once this call has finished.
     */
    @Override
    public void attachPresenter(NativeSignInOperationPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, this, changeQuickRedirect, 12110879)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, this, changeQuickRedirect, 12110879);
            return;
        }

        setPadding(ScreenUtils.dp2px(getContext(), 9.0f), 0, ScreenUtils.dp2px(getContext(), 9f), 0);
        rootView = LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes2.qcsc_item_operation_signin, this, true);
        moreLinkView = rootView.findViewById(AppResources.IdRes2.tv_operation_more_link);
        moreLinkView.setOnClickListener(new OperationClickListener());
        viewPager = rootView.findViewById(AppResources.IdRes2.vvp_operation_item_list);
        titleView = rootView.findViewById(AppResources.IdRes2.tv_operation_title);
        tipsView = rootView.findViewById(AppResources.IdRes2.tv_operation_tips);
        viewPager.setAdapter(pagerAdapter);
        // Fades pages by their distance from the center: alpha = max(0.5, |1 - |position||).
        // Position 0 gives 1, position 0.5 gives 0.5, and ±1 gives 0, which is clamped to 0.5, so
        // the page being scrolled away never drops below half opacity.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setAlpha(Math.max(0.5f, Math.abs(1f - Math.abs(position))));
            }
        });
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Paired with the unregister in onDestroy; until then every matching broadcast reaches
        // onReceive.
        IntentFilter intentFilter = new IntentFilter(ACTION_NOTIFICATION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        this.presenter = presenter;
    }

    /**
     * False until a presenter is attached; after that the presenter decides.
     */
    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11155779)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11155779);
        }
        return presenter != null && presenter.isAvailable();
    }

    /**
     * pageId is stored before delegating so that later click reports carry it; without a presenter
     * the call does nothing else.
     */
    @Override
    public void show(int index, String pageId, String pageView, OperationPlaceData data, DialogFragment parent, ClickPresenterImpl.Callback2 callback) {
        if (PatchProxy.isSupport(new Object[]{index, pageId, pageView, data, parent, callback}, this, changeQuickRedirect, 14220506)) {
            PatchProxy.accessDispatch(new Object[]{index, pageId, pageView, data, parent, callback}, this, changeQuickRedirect, 14220506);
            return;
        }
        this.pageId = pageId;
        if (presenter != null) {
            presenter.show(this, index, pageId, pageView, data, parent, callback);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Only hides the view; the presenter and the registered receiver stay as they are.
     */
    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Forwards the stop event to the presenter; the receiver stays registered until onDestroy.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7914662)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7914662);
            return;
        }
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 582425)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 582425);
            return;
        }
        // The null check and the cleared field make repeated calls harmless; afterwards broadcasts
        // no longer lead to refreshData.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Builds one item view per card, each with width 0 and weight 1 so that the cards share the
     * row equally. The icon is 36x50 dp, and the sign button, when shown, is 40x43 dp with the
     * scale animation.
     */
    public void setItems(NativeSignInOperationPresenter.SignInCardInfo[] cardList, String logo, String logoHasReceive) {
        if (PatchProxy.isSupport(new Object[]{cardList, logo, logoHasReceive}, this, changeQuickRedirect, 7736582)) {
            PatchProxy.accessDispatch(new Object[]{cardList, logo, logoHasReceive}, this, changeQuickRedirect, 7736582);
            return;
        }
        // A null list keeps any previous items. A non-null list replaces them, and when page 0
        // already exists its container is updated as well.
        if (cardList == null) {
            return;
        }
        // Removes the previous item views from the row first, so repeated calls replace the items
        // instead of stacking them.
        if (getContainer() != null && items != null) {
            for (NativeSignInItemView old : items) {
                getContainer().removeView(old);
            }
        }
        items = new ArrayList<>(cardList.length);
        boolean firstBtn = false;
        for (NativeSignInOperationPresenter.SignInCardInfo card : cardList) {
            NativeSignInItemView item = new NativeSignInItemView(getContext());
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            item.setLayoutParams(lp);
            // Only the first card not yet signed in gets the visible sign button and the click
            // listener: with states signed, unsigned, unsigned, only the second item shows it.
            if (!firstBtn && !card.hasSignedIn) {
                item.signButton.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.qcsc_scale_anime);
                loadImageIfValid(logo, item.signButton, item, card.hasSignedIn, 40, 43, animation);
                item.signButton.setOnClickListener(new OperationClickListener());
                firstBtn = true;
            }
            // A coupon amount string wins. Otherwise a positive signNumber is shown through a
            // string resource, cut to its first two digits (123 becomes "12"). Otherwise both
            // labels are hidden.
            if (!TextUtils.isEmpty(card.couponAmountStr)) {
                item.amountLayout.setVisibility(View.VISIBLE);
                item.amountText.setText(card.couponAmountStr);
                item.redPacketText.setVisibility(GONE);
            } else if (card.signNumber > 0) {
                item.amountLayout.setVisibility(GONE);
                String signNumberStr = String.valueOf(card.signNumber);
                if (signNumberStr.length() > 2) {
                    signNumberStr = signNumberStr.substring(0, 2);
                }
                item.redPacketText.setText(getResources().getString(AppResources.StringRes2.qcsc_operation_default_amount, signNumberStr));
                item.redPacketText.setVisibility(View.VISIBLE);
            } else {
                item.redPacketText.setVisibility(View.GONE);
                item.amountLayout.setVisibility(View.GONE);
            }

            // A signed-in card shows logoHasReceive and hides both labels, overriding the choice
            // above; a card not yet signed in shows its own logoUrl.
            if (card.hasSignedIn) {
                loadImageIfValid(logoHasReceive, item.redPacketIcon, item, card.hasSignedIn, 36, 50, null);
                item.redPacketText.setVisibility(View.GONE);
                item.amountLayout.setVisibility(View.GONE);
            } else {
                loadImageIfValid(card.logoUrl, item.redPacketIcon, item, card.hasSignedIn, 36, 50, null);
            }

            items.add(item);
            // When page 0 does not exist yet, the item only goes into the list, and
            // instantiateItem adds it later.
            if (getContainer() != null) {
                getContainer().addView(item);
            }
        }
    }

    /**
     * 设置结果页图片
     *
     * @param bottomLogoUrl  底层图片地址
     * @param topLogoUrl     顶层图片地址
     * @param popTopView     顶层图片显示区域
     * @param popBottomLogo  底层图片显示区域
     */
    public void setImageUrls(String bottomLogoUrl, String topLogoUrl, ImageView popTopView, ImageView popBottomLogo) {
        if (PatchProxy.isSupport(new Object[]{bottomLogoUrl, topLogoUrl, popTopView, popBottomLogo}, this, changeQuickRedirect, 1285643)) {
            PatchProxy.accessDispatch(new Object[]{bottomLogoUrl, topLogoUrl, popTopView, popBottomLogo}, this, changeQuickRedirect, 1285643);
            return;
        }
        // Both URLs are stored even when the target views are null, so page 1 can still load them
        // when it is created. The top image loads without animation at 77x51 dp, and the bottom
        // one plays the jump animation after loading at 73x22 dp.
        bottomImageUrl = bottomLogoUrl;
        topImageUrl = topLogoUrl;
        if (!TextUtils.isEmpty(topImageUrl) && null != popTopView) {
            loadImageIfValid(topImageUrl, popTopView, null, false, 77, 51, null);
        }
        if (!TextUtils.isEmpty(bottomImageUrl) && null != popBottomLogo) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.qcsc_jump_anime);
            loadImageIfValid(bottomImageUrl, popBottomLogo, null, false, 73, 22, animation);
        }
    }


    public void setDescription(String description) {
        if (PatchProxy.isSupport(new Object[]{description}, this, changeQuickRedirect, 9737820)) {
            PatchProxy.accessDispatch(new Object[]{description}, this, changeQuickRedirect, 9737820);
            return;
        }
        // Empty text or a missing view leaves the current description as it is; this method never
        // hides it.
        if (!TextUtils.isEmpty(description) && null != descView) {
            descView.setText(description);
            descView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拼装高亮
     *
     * @param center 标题模板，"#" 处插入高亮内容
     * @param left 高亮内容
     * @param targetView 显示标题的控件
     */
    public void setHighlightedTitle(String center, String left, TextView targetView) {
        if (PatchProxy.isSupport(new Object[]{center, left, targetView}, this, changeQuickRedirect, 14501552)) {
            PatchProxy.accessDispatch(new Object[]{center, left, targetView}, this, changeQuickRedirect, 14501552);
            return;
        }

        // A null or empty template only logs an error, leaving titleText and the target view
        // unchanged.
        if (TextUtils.isEmpty(center)) {
            QcscLogger.logError(TAG, "layout data is incorrect");
            return;
        }

        // Only the first "#" splits the template; any later "#" stays in endString as plain text.
        final int centerPos = center.indexOf("#");
        if (centerPos >= 0) {
            final String preString = center.substring(0, centerPos);
            final String endString = center.substring(centerPos + 1);
            // Example: center "Sign # days" and left "3" give preString "Sign ", the middle " 3 "
            // and endString " days". "Sign " (indices 0 to 5) gets 18 sp in the title color, " 3 "
            // (5 to 8) gets 20 sp in red, and " days" (8 to the end) gets 18 sp in the title
            // color.
            SpannableStringBuilder bs = new SpannableStringBuilder(preString);

            bs.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(COLOR_TITLE, 0)),
                    0, preString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            bs.setSpan(new AbsoluteSizeSpan(18, true),
                    0, preString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The highlight is padded with one space on each side; a null left becomes "", so only
            // the two spaces are highlighted.
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            if (left == null) {
                left = "";
            }

            sb.append(left).append(" ");
            bs.append(sb.toString());
            // Span ranges are taken from the builder's length right after each append, so each
            // style covers exactly the text just added.
            bs.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(COLOR_RED, 0)),
                    preString.length(), bs.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            bs.setSpan(new AbsoluteSizeSpan(20, true),
                    preString.length(), bs.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            bs.append(endString);
            bs.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(COLOR_TITLE, 0)),
                    preString.length() + sb.toString().length(), bs.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            bs.setSpan(new AbsoluteSizeSpan(18, true),
                    preString.length() + sb.toString().length(), bs.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            titleText = bs;
        } else {
            // Without a "#", the whole template is styled as 18 sp in the title color and left is
            // ignored.
            SpannableStringBuilder bs = new SpannableStringBuilder(center);

            bs.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(COLOR_TITLE, 0)),
                    0, center.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            bs.setSpan(new AbsoluteSizeSpan(18, true),
                    0, center.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            titleText = bs;
        }

        // titleText is kept even when targetView is null, so page 1 can still show it when it is
        // instantiated.
        if (targetView != null) {
            targetView.setText(titleText);
        }
    }

    /**
     * Formats index and count into an HTML string resource on the tips line; a negative value or a
     * missing tipsView leaves the line unchanged.
     */
    public void setTipsText(int index, int count) {
        if (PatchProxy.isSupport(new Object[]{index, count}, this, changeQuickRedirect, 3827184)) {
            PatchProxy.accessDispatch(new Object[]{index, count}, this, changeQuickRedirect, 3827184);
            return;
        }
        if (tipsView != null && index >= 0 && count >= 0) {
            tipsView.setText(Html.fromHtml(
                    getResources().getString(
                            AppResources.StringRes2.qcsc_operation_description,
                            index,
                            count)));
        }
    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 6245711)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 6245711);
            return;
        }

        // An empty title or a missing titleView leaves the current text.
        if (!TextUtils.isEmpty(title) && null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * 切换页面
     */
    public void switchPage(boolean isSignSuccess) {
        if (PatchProxy.isSupport(new Object[]{(byte) (isSignSuccess ? 1 : 0)}, this, changeQuickRedirect, 14665360)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isSignSuccess ? 1 : 0)}, this, changeQuickRedirect, 14665360);
            return;
        }
        // viewPager is null before attachPresenter; in that case the call only logs a warning.
        if (viewPager == null) {
            QcscLogger.logWarning(TAG, "Viewpager is invalid");
            return;
        }
        // Success scrolls smoothly to the result page at index 1; any other value scrolls back to
        // the item page at index 0.
        if (isSignSuccess) {
            viewPager.setCurrentItem(1, true);
        } else {
            viewPager.setCurrentItem(0, true);
        }
    }

    /**
     * 签到卡片点击
     */
    public class OperationClickListener implements OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public OperationClickListener() {
            if (PatchProxy.isSupport(new Object[]{NativeSignInOperationView.this}, this, changeQuickRedirect, 13482657)) {
                PatchProxy.accessDispatch(new Object[]{NativeSignInOperationView.this}, this, changeQuickRedirect, 13482657);
                return;
            }
        }

        /**
         * Shared by the sign button and the more link; it acts on the clicked view's id, so a
         * click on any other view does nothing.
         */
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 13246713)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 13246713);
                return;
            }

            // The click is reported with the mission id first. With a presenter, sign-in is then
            // prepared and the button is disabled, so further taps start no new request. Without a
            // presenter the click is only reported and the button stays enabled.
            if (v.getId() == AppResources.IdRes2.iv_operation_sign_btn) {
                Map<String, Object> mc = new HashMap<>(3);

                if (getPresenter() != null) {
                    mc.put("task_id", getPresenter().getSignInMissionId());
                }
                LxReporter.reportClick(getPageId(), "b_qcs_jw3xv8ur_mc", mc);

                if (getPresenter() != null) {
                    getPresenter().prepareSignIn();
                    v.setEnabled(false);
                }
            } else if (v.getId() == AppResources.IdRes2.tv_operation_more_link) {
                Map<String, Object> mcMore = new HashMap<>();
                if (getPresenter() != null) {
                    mcMore.put("task_id", getPresenter().getSignInMissionId());
                    mcMore.put("status", getPresenter().isSignedInToday() ? 2 : 1);
                }
                LxReporter.reportClick(getPageId(), "b_qcs_gffpvwd1_mc", mcMore);

                if (getPresenter() != null && !TextUtils.isEmpty(getPresenter().getJumpUrl())) {
                    IntentUtils.openWebUrlWithCommonParam(getContext(), getPresenter().getJumpUrl());
                }
            }
        }
    }

    /**
     * 签到卡片页面适配器
     */
    public PagerAdapter pagerAdapter = new PagerAdapter() {
        // The page count is fixed at two: 0 is the sign-in row and 1 is the result view.
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is enough to
            // match a view to its key.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = null;
            // Items set before page 0 is instantiated are added into the container here; later
            // calls to setItems update the container directly.
            if (position == 0) {
                try {
                    itemView = LayoutInflater.from(container.getContext())
                            .inflate(AppResources.LayoutRes2.qcsc_item_viewpager_operation, container, false);

                    // Once this is set, later setItems calls add their views straight into the
                    // row.
                    signInContainer = itemView.findViewById(AppResources.IdRes2.ll_operation_sign);
                    if (null != items) {
                        for (NativeSignInItemView i : items) {
                            getContainer().addView(i);
                        }
                    }
                } catch (Throwable th) {
                    ErrorLogger.Instance.report(th,
                            "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView$1",
                            "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView$1.instantiateItem(android.view.ViewGroup,int)");
                    QcscLogger.logThrowable(TAG, th);
                    // A failure while building a page is reported and logged, and it hides the
                    // whole pager instead of propagating.
                    if (getViewPager() != null) {
                        getViewPager().setVisibility(GONE);
                    }
                }
            } else if (position == 1) {
                try {
                    itemView = LayoutInflater.from(container.getContext())
                            .inflate(AppResources.LayoutRes2.qcsc_item_result_operation, container, false);

                    topImageView = itemView.findViewById(AppResources.IdRes2.iv_sign_bg_item);
                    stateImageView = itemView.findViewById(AppResources.IdRes2.iv_sign_state_item);
                    tipsTitleView = itemView.findViewById(AppResources.IdRes2.tv_sign_fb_tips);
                    descView = itemView.findViewById(AppResources.IdRes2.tv_sign_fb_desc);
                    // Values set before this page existed are applied now: the kept title, the
                    // presenter's bottom text through setDescription, and the stored image URLs.
                    if (null != getTitleText()) {
                        tipsTitleView.setText(getTitleText());
                    }
                    if (null != getPresenter()) {
                        setDescription(getPresenter().getBottomText());
                    }
                    if (!TextUtils.isEmpty(getTopImageUrl())) {
                        // The top URL goes into stateImageView at 77x51 dp, and the bottom URL
                        // goes into topImageView at 73x22 dp with the jump animation, using the
                        // same sizes as setImageUrls.
                        loadImageIfValid(getTopImageUrl(), stateImageView, null, false, 77, 51, null);
                    }
                    if (!TextUtils.isEmpty(getBottomImageUrl())) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.qcsc_jump_anime);
                        loadImageIfValid(getBottomImageUrl(), topImageView, null, false, 73, 22, animation);
                    }
                } catch (Throwable th) {
                    ErrorLogger.Instance.report(th,
                            "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView$1",
                            "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView$1.instantiateItem(android.view.ViewGroup,int)");
                    QcscLogger.logThrowable(TAG, th);
                    if (getViewPager() != null) {
                        getViewPager().setVisibility(GONE);
                    }
                }
            }
            // When inflation failed, or for any position other than 0 or 1, nothing is added and
            // null is returned.
            if (itemView != null) {
                container.addView(itemView);
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    };

    /**
     * 签到卡片API数据重新请求
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents, a missing or empty "data" extra, parse failures and JSON values that
            // are not objects all end here; only a JSON object reaches refreshData.
            if (intent == null) {
                return;
            }
            String data = intent.getStringExtra("data");
            if (data == null || TextUtils.isEmpty(data)) {
                return;
            }
            Object object = null;
            try {
                object = new JSONTokener(data).nextValue();
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,
                        "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView$2",
                        "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView$2.onReceive(android.content.Context,android.content.Intent)");
                QcscLogger.logThrowable(TAG, e);

                // The parse failure is also logged with its stack trace under the dynamic_layout
                // category.
                QcscLogUtil.logWithExtra("dynamic_layout", "json_parse_error",
                        "NativeSignInOperationView.mOperationPlaceBroadcastReceiver::onReceive():JSONException",
                        Log.getStackTraceString(e));
            }
            if (object == null || !(object instanceof JSONObject)) {
                return;
            }
            refreshData((JSONObject) object);
        }
    };

    /**
     * Asks the presenter to request its layout again only when placeId is 23 and templateId is 16.
     * A missing or non-integer key makes getInt throw, which is caught and logged, so that
     * broadcast is dropped.
     */
    public final void refreshData(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 10048178)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 10048178);
            return;
        }
        try {
            if (jsonObject != null) {
                int placeId = jsonObject.getInt("placeId");
                if (placeId == 23 && jsonObject.getInt("templateId") == 16) {
                    if (presenter != null) {
                        presenter.requestLayout();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.Instance.report(e,
                    "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView",
                    "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView.refreshData(org.json.JSONObject)");
            QcscLogger.logThrowable(TAG, e);
        }
    }

    /**
     * Loads url into view through Picasso. width and height are already in pixels, because
     * loadImageIfValid converts them before calling this.
     */
    public final void loadImage(String url, int width, int height, ImageView view, View emptyView, boolean isGray, Animation animation) {
        if (PatchProxy.isSupport(new Object[]{url, width, height, view, emptyView, (byte) (isGray ? 1 : 0), animation}, this, changeQuickRedirect, 11899028)) {
            PatchProxy.accessDispatch(new Object[]{url, width, height, view, emptyView, (byte) (isGray ? 1 : 0), animation}, this, changeQuickRedirect, 11899028);
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float scale = dm.density;
        String newUrl;
        // The decoded form is used only for the "@" check below; if decoding throws, the raw URL
        // is used for that check instead.
        try {
            newUrl = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            ErrorLogger.Instance.report(e,
                    "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView",
                    "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView.loadImage(java.lang.String,int,int,android.widget.ImageView,android.view.View,boolean,android.view.animation.Animation)");
            e.printStackTrace();
            newUrl = url;
        }
        // 已带尺寸参数的地址不再拼接缩放参数
        if (!TextUtils.isEmpty(url) && !url.contains("@") && !newUrl.contains("@")) {
            url = ImageUrlHelper.scaleImageUrl(url, width, height, scale, 3f);
        }
        PicassoDrawableTarget target = new PicassoDrawableTarget() {
            @Override
            public void onResourceReady(PicassoDrawable d, Picasso.LoadedFrom loadedFrom) {
                super.onResourceReady(d, loadedFrom);

                // A GIF drawable gets a loop count of -1 and is started before it is set on the
                // view.
                if (d instanceof PicassoGifDrawable) {
                    PicassoGifDrawable gifDrawable = (PicassoGifDrawable) d;
                    gifDrawable.setLoopCount(-1);
                    gifDrawable.start();
                }
                // The view becomes visible, and the optional animation starts, only once the
                // drawable has arrived.
                view.setImageDrawable(d);
                view.setVisibility(View.VISIBLE);
                if (animation != null) {
                    view.startAnimation(animation);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                QcscLogger.logThrowable(TAG, e);
                if (null != emptyView) {
                    if (isGray) {
                        emptyView.setBackgroundColor(Color.GRAY);
                    } else {
                        emptyView.setBackgroundColor(ColorUtils2.parseColor(COLOR_ERROR, 0));
                    }
                }
                view.setVisibility(GONE);
            }
        };
        Picasso.with(getContext())
                .load(url)
                .into(target);
    }


    /**
     * Skips empty URLs and null views, passes width and height through ScreenUtils.dp2px, and then
     * delegates to loadImage.
     */
    public final void loadImageIfValid(String url, ImageView popLogoImageView, View emptyView, boolean isGray, int width, int height, Animation animation) {
        if (PatchProxy.isSupport(new Object[]{url, popLogoImageView, emptyView, (byte) (isGray ? 1 : 0), width, height, animation}, this, changeQuickRedirect, 13589854)) {
            PatchProxy.accessDispatch(new Object[]{url, popLogoImageView, emptyView, (byte) (isGray ? 1 : 0), width, height, animation}, this, changeQuickRedirect, 13589854);
            return;
        }
        if (!TextUtils.isEmpty(url) && null != popLogoImageView) {
            loadImage(url,
                    ScreenUtils.dp2px(getContext(), width),
                    ScreenUtils.dp2px(getContext(), height),
                    popLogoImageView,
                    emptyView,
                    isGray,
                    animation);
        }
    }

    /**
     * Returns null until page 0 has been instantiated.
     */
    private LinearLayout getContainer() {
        return signInContainer;
    }

    private String getPageId() {
        return pageId;
    }

    private CustomVerticalViewPager getViewPager() {
        return viewPager;
    }

    private SpannableStringBuilder getTitleText() {
        return titleText;
    }

    private NativeSignInOperationPresenter getPresenter() {
        return presenter;
    }

    private String getTopImageUrl() {
        return topImageUrl;
    }

    private String getBottomImageUrl() {
        return bottomImageUrl;
    }

    /**
     * Like the single-argument constructor, nothing is inflated until attachPresenter.
     */
    public NativeSignInOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 5245608)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 5245608);
            return;
        }
    }
}
