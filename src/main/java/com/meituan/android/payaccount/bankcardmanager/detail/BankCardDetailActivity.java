/*
 * Shows the detail page for one bound bank card and handles unbinding it. The card id comes from
 * the JSON "bankcard" intent extra, the detail is fetched as request 33, and renderDetail fills
 * the card face, the tip row, the service grid and the discount tiles. Every network reply returns
 * through the PayRequestCallback methods, keyed by request number: 32 is the pre-unbind check, 33
 * the detail and 34 the unbind. The loaded BankCardDetail, the project derived from its card type
 * and the scene extra are shared state, read by rendering, the click handlers and every analytics
 * map.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardDetail;
import com.meituan.android.payaccount.bankcardmanager.bean.DiscountItem;
import com.meituan.android.payaccount.bankcardmanager.bean.ServiceInfo;
import com.meituan.android.payaccount.bankcardmanager.bean.UnbindBankCardInfo;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.UnbindBankCardResponse;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionItem;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionSheetDialog;
import com.meituan.android.paybase.widgets.bankcard.BankCardColorUtils;
import com.meituan.android.paybase.widgets.bankcard.BankCardView;
import com.meituan.android.paybase.widgets.error.ErrorView;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the tip button, the discount tiles and the service grid, and as
 * the callback for all three of its requests. Each handler branches on the view id or on the
 * request number.
 */
public class BankCardDetailActivity extends PayBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, PayRequestCallback,
        ErrorView.OnRetryListener {
    /**
     * Passed to every PatchProxy.isSupport check below. Whenever that check passes, accessDispatch
     * runs in place of the method's own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    private BankCardView bankCardView;
    private View cardActions;
    private TextView cardActionLeftTv;
    private TextView cardActionRightTv;
    private GridView serviceGridView;
    private ServiceAdapter serviceAdapter;
    private LinearLayout discountContainer;
    private View discountTitle;

    /**
     * Set once in onCreate from the parsed card. It is sent with the detail, pre-unbind and unbind
     * requests, and is also handed to the password page.
     */
    private int bankcardId;
    /**
     * Null until request 33 succeeds. The tip click, the menu and renderDetail check it, so they
     * do nothing before the load completes.
     */
    private BankCardDetail bankCardDetail;
    /**
     * Set by initProject from the card type. It stays null until the detail loads, or for an
     * unknown type, and it goes into every analytics map and the page properties.
     */
    private String project;
    /**
     * Read from the intent in onCreate and sent as the "from" key in every analytics map and the
     * page properties.
     */
    private String scene;

    private boolean loading;

    /**
     * loading starts true so isLoading() reports a load in progress before the first detail
     * request finishes. Only onStopLoading for request 33 clears it.
     */
    public BankCardDetailActivity() {
        // If the patch check passes, the body is skipped, so loading keeps the default value
        // false.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "adaa71a0c8e7897672720faf4db882dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "adaa71a0c8e7897672720faf4db882dd", new Class[0], Void.TYPE);
        } else {
            loading = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "3d5558acb7fabd69298da324cb463501", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "3d5558acb7fabd69298da324cb463501", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payaccount_bankcard_detail);
        getSupportActionBar().setTitle(R.string.payaccount_bankcard_detail_title);
        // With no intent, or an extra that parses to null, bankCard stays null. The page then
        // shows only its bare layout: no views are wired and no request is sent. scene is still
        // read whenever an intent exists.
        BankCard bankCard = null;
        if (getIntent() != null) {
            bankCard = GsonProvider.getGson().fromJson(getIntent().getStringExtra("bankcard"), BankCard.class);
            scene = getIntent().getStringExtra("scene");
        }

        // initView must run before loadBankCardDetail, because the reply's renderDetail writes
        // into the views that initView looks up.
        if (bankCard != null) {
            bankcardId = bankCard.getBankcardId();
            initView();
            loadBankCardDetail();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3016caea6a2618f0d017480a9a66be4b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3016caea6a2618f0d017480a9a66be4b", new Class[0], Void.TYPE);
            return;
        }
        // Only the right tip text and the service grid get listeners here. Discount tiles get
        // their listeners when renderDetail creates them.
        bankCardView = (BankCardView) findViewById(R.id.bank_card_view);
        cardActions = findViewById(R.id.card_actions);
        cardActionLeftTv = (TextView) findViewById(R.id.card_action_left_tv);
        cardActionRightTv = (TextView) findViewById(R.id.card_action_right_tv);

        discountContainer = (LinearLayout) findViewById(R.id.discount_container);
        discountTitle = findViewById(R.id.discount_title);

        serviceGridView = (GridView) findViewById(R.id.service_gridview);
        // The adapter starts empty and is filled only in renderDetail after the detail arrives.
        serviceAdapter = new ServiceAdapter(this);
        serviceGridView.setAdapter(serviceAdapter);

        cardActionRightTv.setOnClickListener(this);
        serviceGridView.setOnItemClickListener(this);
    }

    /**
     * Sent as request 33. The reply arrives in onSuccess or onError, and
     * onStartLoading and onStopLoading bracket it with the loading state.
     */
    private void loadBankCardDetail() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1de1040d86b7ec181d90be906b7fb6a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1de1040d86b7ec181d90be906b7fb6a9", new Class[0], Void.TYPE);
            return;
        }
        PayRequestFactory.getInstance()
                .create(PayAccountRetrofitService.class, this, 33)
                .getBankCardDetail(bankcardId);
    }


    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "745e6acd2095743762909eb161b73294", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "745e6acd2095743762909eb161b73294", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The tip button opens tipsLink and logs the click only when that link is non-empty. If
        // the detail is loaded but the link is empty, an error is logged instead and nothing
        // opens.
        if (v.getId() == R.id.card_action_right_tv) {
            if (bankCardDetail != null && !TextUtils.isEmpty(bankCardDetail.getCard().getCardTips().getTipsLink())) {
                WebNavigator.openUrl(this, bankCardDetail.getCard().getCardTips().getTipsLink());
                Analytics.trackEvent("b_a6ueo2ei", "银行卡还款点击", buildAnalyticsMap(null), Analytics.EventType.CLICK, -1);
            }
            if (bankCardDetail != null && TextUtils.isEmpty(bankCardDetail.getCard().getCardTips().getTipsLink())) {
                ErrorLogger.logError("urlIsNull", "银行卡详情页去还款链接为空");
            }
        }
        // Discount tiles carry their DiscountItem as the view tag, which renderDetail sets. An
        // empty link is logged, and the open call and the click event still follow.
        if (v.getId() == R.id.discount_item) {
            DiscountItem discountItem = (DiscountItem) v.getTag();
            if (TextUtils.isEmpty(discountItem.getLink())) {
                ErrorLogger.logError("urlIsNull", "银行卡详情页信用卡优惠链接为空");
            }
            WebNavigator.openUrl(this, discountItem.getLink());
            Analytics.trackEvent("b_78hheihn", "信用卡优惠点击", buildAnalyticsMap(discountItem.getDiscountDesc()), Analytics.EventType.CLICK, -1);
        }
    }

    @Override
    public final void onSuccess(final int i, final Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, quickRedirect, false, "89378e2eb329dbea3879fef470c9c631", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, quickRedirect, false, "89378e2eb329dbea3879fef470c9c631", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Pre-unbind reply, checked in order. A non-empty link opens a web page. Otherwise, when
        // the prompt and both button labels are present, a dialog is shown. Otherwise the unbind
        // proceeds at once. For example, a promptTip with an empty rightBtn skips the dialog and
        // goes straight to handleUnbind.
        if (i == 32) {
            UnbindBankCardInfo unbindBankCardInfo = (UnbindBankCardInfo) obj;
            if (!TextUtils.isEmpty(unbindBankCardInfo.getLink())) {
                WebNavigator.openUrl(this, unbindBankCardInfo.getLink());
                return;
            }
            if ((!TextUtils.isEmpty(unbindBankCardInfo.getPromptTip())) && (!TextUtils.isEmpty(unbindBankCardInfo.getLeftBtn()))
                    && (!TextUtils.isEmpty(unbindBankCardInfo.getRightBtn()))) {
                showUnbindDialog(unbindBankCardInfo);
                return;
            }
            handleUnbind(unbindBankCardInfo);
        }
        if (i == 33) {
            hideProgress();
            // initProject must run before renderDetail and the page view, because both build their
            // analytics from project.
            bankCardDetail = (BankCardDetail) obj;
            initProject(bankCardDetail.getCard().getCardEnum());
            renderDetail();
            Analytics.trackPageView(getPageCid(), getPageProperties());
        }

        // Unbind reply: the server message is shown as a toast, and then the card list is started.
        if (i == 34) {
            DialogUtils.showToast(this, ((UnbindBankCardResponse) obj).getMessage());
            backToBankCardList();
        }
    }

    private void initProject(int cardEnum) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cardEnum)}, this, quickRedirect, false, "486f1e56449b6757ff25dacfa752701d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cardEnum)}, this, quickRedirect, false, "486f1e56449b6757ff25dacfa752701d", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Type 1 gives "debitcard", 2 gives "common_creditcard" and 3 gives "lianming_creditcard".
        // Any other value leaves project unchanged, which means null on the first load.
        switch (cardEnum) {
            case 1:
                project = "debitcard";
                break;
            case 2:
                project = "common_creditcard";
                break;
            case 3:
                project = "lianming_creditcard";
                break;
            default:
                break;
        }
    }

    private void backToBankCardList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "404b0aad2f666819deb994398ad920d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "404b0aad2f666819deb994398ad920d9", new Class[0], Void.TYPE);
        } else {
            // Reached only from the successful reply to request 34.
            Intent intent = new Intent(this, BankCardListActivity.class);
            intent.setFlags(67108864);
            startActivity(intent);
        }
    }

    @Override
    public final void onError(final int i, final Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), exception}, this, quickRedirect, false, "168bcc2e46d0debf4c0ceacef14b8dc5", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), exception}, this, quickRedirect, false, "168bcc2e46d0debf4c0ceacef14b8dc5", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        // Every failed request goes through the shared handler. Only a failed detail load swaps in
        // the error view, and that view's retry calls onRetry.
        ErrorHandler.handleException(this, exception, BankCardDetailActivity.class);
        if (i == 33) {
            showErrorView((ErrorView.OnRetryListener) this);
        }
    }

    @Override
    public final void onStopLoading(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, quickRedirect, false, "53f59f2cfb622e4252e34e88fe6cc9ac", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, quickRedirect, false, "53f59f2cfb622e4252e34e88fe6cc9ac", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the detail load controls the loading flag. hideProgress runs for every request to
        // close the dialog shown in onStartLoading.
        if (i == 33) {
            loading = false;
        }
        hideProgress();
    }

    @Override
    public final void onStartLoading(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, quickRedirect, false, "277ee89ce52b3f66938822bc17bcb0a3", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, quickRedirect, false, "277ee89ce52b3f66938822bc17bcb0a3", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 33) {
            showProgress();
        } else {
            showProgress();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, quickRedirect, false, "dd8dfea42f7a1a61e818452178a3dfb0", 4611686018427387904L, new Class[]{Menu.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, quickRedirect, false, "dd8dfea42f7a1a61e818452178a3dfb0", new Class[]{Menu.class}, Boolean.TYPE);
        } else {
            // The menu contributes a single overflow item, handled in onOptionsItemSelected.
            getMenuInflater().inflate(R.menu.payaccount_menu_bankcard_detail_more, menu);
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, quickRedirect, false, "02e800321f4555b5698b97315c817f4a", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, quickRedirect, false, "02e800321f4555b5698b97315c817f4a", new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        // The press is consumed even when the detail or its setting list is missing, so nothing
        // opens before the load.
        if (menuItem.getItemId() == R.id.payaccount_bankcard_detail_menu_more) {
            if (bankCardDetail != null && bankCardDetail.getSetting() != null) {
                // Each ActionItem from getSetting becomes one sheet row. A pick goes to the static
                // onActionItemClick, with this activity passed in.
                new ActionSheetDialog.Builder(this).setActionItems(bankCardDetail.getSetting())
                        .setOnItemClickListener((position, item) -> onActionItemClick(this, position, item)).build().show();
                Analytics.trackEvent("b_dfwhl4qe", "银行卡管理点击", buildAnalyticsMap(null), Analytics.EventType.CLICK, -1);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, quickRedirect, false, "38df95ed213d67bc0697df28b8015298", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, quickRedirect, false, "38df95ed213d67bc0697df28b8015298", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // An intent that ErrorHandler marks for finishing closes this page. Any other new intent
        // is ignored, and the current card stays shown.
        super.onNewIntent(intent);
        if (ErrorHandler.shouldFinish(intent)) {
            finish();
        }
    }
    /** 解绑银行卡：外卡直接解绑，否则先验证支付密码 */
    private void handleUnbind(final UnbindBankCardInfo unbindBankCardInfo) {
        if (PatchProxy.isSupport(new Object[]{unbindBankCardInfo}, this, quickRedirect, false, "6da68d01640adc23e06f71f13b4a93e5", 4611686018427387904L, new Class[]{UnbindBankCardInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unbindBankCardInfo}, this, quickRedirect, false, "6da68d01640adc23e06f71f13b4a93e5", new Class[]{UnbindBankCardInfo.class}, Void.TYPE);
            return;
        }
        // Foreign cards send request 34 at once with the literal "104" and no password step. The
        // reply reaches the i == 34 branch of onSuccess.
        if (unbindBankCardInfo.isForeignCard()) {
            PayRequestFactory.getInstance()
                    .create(PayAccountRetrofitService.class, this, 34)
                    .unbindBankCard(String.valueOf(bankcardId), null, "104");
        } else {
            // The password page receives the three texts from the pre-unbind reply, scene 4 and
            // the card id. This activity sends no unbind request on this path.
            PasswordPageText pageText = new PasswordPageText();
            pageText.setPageTitle(unbindBankCardInfo.getPageTitle());
            pageText.setPageTip(unbindBankCardInfo.getPageTip());
            pageText.setSubPageTip(unbindBankCardInfo.getSubPageTip());
            // A separate patch check guards only the launch of the password page, after the page
            // texts are built.
            if (PatchProxy.isSupport(new Object[]{pageText}, this, quickRedirect, false, "38e042f8fbb3d794fe49a024184d438e", 4611686018427387904L, new Class[]{PasswordPageText.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pageText}, this, quickRedirect, false, "38e042f8fbb3d794fe49a024184d438e", new Class[]{PasswordPageText.class}, Void.TYPE);
            } else {
                Intent intent = new Intent(this, WalletConfirmPswActivity.class);
                intent.putExtra("page_tip", pageText);
                intent.putExtra("scene", 4);
                intent.putExtra("bankcard_id", bankcardId);
                startActivity(intent);
            }
        }
    }

    /** 展示解除绑卡的弹窗 */
    private void showUnbindDialog(final UnbindBankCardInfo unbindBankCardInfo) {
        if (PatchProxy.isSupport(new Object[]{unbindBankCardInfo}, this, quickRedirect, false, "e391329726326a224300ad4bd3e127a5", 4611686018427387904L, new Class[]{UnbindBankCardInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unbindBankCardInfo}, this, quickRedirect, false, "e391329726326a224300ad4bd3e127a5", new Class[]{UnbindBankCardInfo.class}, Void.TYPE);
            return;
        }
        // The page view records whether the card is foreign, as "TRUE" or "FALSE", before the
        // dialog appears.
        Analytics.trackPageView("c_3o68kel8", new Analytics.EventBuilder().add("IS_TRUE", unbindBankCardInfo.isForeignCard() ? "TRUE" : "FALSE").build());
        // The left button dismisses the dialog and logs the click. The right button goes through
        // onUnbindConfirmClick on to handleUnbind.
        new PayDialog.Builder(this).setMessage(unbindBankCardInfo.getPromptTip())
                .setLeftButton(unbindBankCardInfo.getLeftBtn(), dialog -> onUnbindCancelClick(dialog))
                .setRightButton(unbindBankCardInfo.getRightBtn(), dialog -> onUnbindConfirmClick(this, unbindBankCardInfo, dialog)).build().show();
    }

    private void renderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5d7348b8f008e3d1e1a751cb5f4f0b7f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5d7348b8f008e3d1e1a751cb5f4f0b7f", new Class[0], Void.TYPE);
            return;
        }
        // Called only from the request 33 branch of onSuccess, so it reflects the latest loaded
        // detail.
        if (bankCardDetail == null) return;
        setCardBg(bankCardDetail.getCard().getBackgroundColor());
        bankCardView.setName(bankCardDetail.getCard().getBankName());
        bankCardView.a(bankCardDetail.getCard().getBankcardTag());
        bankCardView.setType(bankCardDetail.getCard().getCardType());
        bankCardView.setCardTail(bankCardDetail.getCard().getTailNo());
        bankCardView.setIcon(bankCardDetail.getCard().getIcon());
        bankCardView.setWaterMark(bankCardDetail.getCard().getWatermark());

        // The tip row is made visible only when cardTips exists. The left text shows tipsText and
        // the right, clickable text shows tipsDesc.
        if (bankCardDetail.getCard().getCardTips() != null) {
            cardActions.setVisibility(View.VISIBLE);
            cardActionLeftTv.setText(bankCardDetail.getCard().getCardTips().getTipsText());
            cardActionRightTv.setText(bankCardDetail.getCard().getCardTips().getTipsDesc());
        }
        Analytics.trackEvent("b_sp5juyl8", "银行卡曝光", buildAnalyticsMap(null), Analytics.EventType.VIEW, -1);

        // clear runs first so a reload does not keep the old service list. A null service list
        // leaves the grid empty.
        serviceAdapter.clear();
        if (bankCardDetail.getServices() != null) {
            serviceAdapter.setData(bankCardDetail.getServices());
        }

        // Discounts need at least three activities. A list of two shows no title and no tiles, and
        // entries past the third are never shown.
        if (bankCardDetail.getDiscount() == null || bankCardDetail.getDiscount().getActivities() == null) {
            return;
        }

        List<DiscountItem> discountItemList = bankCardDetail.getDiscount().getActivities();
        if (discountItemList == null || discountItemList.size() < 3) {
            return;
        }
        discountTitle.setVisibility(View.VISIBLE);
        TextView discountTitleTv = (TextView) discountTitle.findViewById(R.id.discount_title_content);
        discountTitleTv.setText(bankCardDetail.getDiscount().getTitle());

        // 三个优惠项平分容器宽度，项间留分隔
        int containerWidth = discountContainer.getWidth();
        int dividerWidth = (int) getResources().getDimension(R.dimen.payaccount_bankcard_detail_discount_item_divider);
        int itemWidth = (containerWidth - dividerWidth * 2) / 3;

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < 3; i++) {
            // The tile is inflated against the container but not attached, which gives it
            // LinearLayout params for the cast below. Its tag holds the item for onClick.
            View discountItemView = inflater.inflate(R.layout.payaccount_bankcard_detail_discount_item, discountContainer, false);
            discountItemView.setTag(discountItemList.get(i));
            discountItemView.setOnClickListener(this);

            ImageView discountLogo = (ImageView) discountItemView.findViewById(R.id.discount_logo);
            TextView itemTv = (TextView) discountItemView.findViewById(R.id.discount_desc);
            // An empty logo URL sets the default image directly. Otherwise the loader gets that
            // same default drawable for both of its fallback arguments.
            if (!TextUtils.isEmpty(discountItemList.get(i).getLogo())) {
                ImageLoaderUtils.loadImage(discountItemList.get(i).getLogo(), discountLogo,
                        R.drawable.payaccount_bankcard_detail_discount_default_logo,
                        R.drawable.payaccount_bankcard_detail_discount_default_logo);
            } else {
                discountLogo.setImageResource(R.drawable.payaccount_bankcard_detail_discount_default_logo);
            }
            itemTv.setText(discountItemList.get(i).getDiscountDesc());

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) discountItemView.getLayoutParams();
            params.width = itemWidth;
            // A right margin of one divider is applied to each item except the last.
            params.setMargins(0, 0, i < 2 ? dividerWidth : 0, 0);
            discountContainer.addView(discountItemView, params);
        }
    }

    private void setCardBg(String backgroundColor) {
        if (PatchProxy.isSupport(new Object[]{backgroundColor}, this, quickRedirect, false, "193036e2d9479cfb461707a87c29d326", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{backgroundColor}, this, quickRedirect, false, "193036e2d9479cfb461707a87c29d326", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The server color and the card-list gradient start and end colors go into
        // BankCardColorUtils. The returned colors are drawn top-left to bottom-right with the list
        // item's corner radius.
        int[] colors = BankCardColorUtils.getGradientColors(backgroundColor,
                getResources().getColor(com.meituan.android.paybase.R.color.paybase__bankcard_list_bg_gradient_start),
                getResources().getColor(com.meituan.android.paybase.R.color.paybase__bankcard_list_bg_gradient_end));
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(com.meituan.android.paybase.R.dimen.paybase__bankcard_list_item_radius));
        View container = findViewById(R.id.bankcard_info_container);
        // setBackground exists from API 16. Older devices use setBackgroundDrawable with the same
        // drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            container.setBackground(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, quickRedirect, false, "cbf612345a5c7ee8af70e4adf50c15e7", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, quickRedirect, false, "cbf612345a5c7ee8af70e4adf50c15e7", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The grid position indexes the adapter filled from getServices. An empty link is only
        // logged, and only opened items are tracked with the service name.
        ServiceInfo info = (ServiceInfo) serviceAdapter.getItem(position);
        if (!TextUtils.isEmpty(info.getLink())) {
            WebNavigator.openUrl(this, info.getLink());
            Analytics.trackEvent("b_gv9o5ui2", "服务区点击", buildAnalyticsMap(info.getName()), Analytics.EventType.CLICK, -1);
        } else {
            ErrorLogger.logError("urlIsNull", "银行卡详情页item链接为空");
        }

    }

    @Override
    public final void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7fa6912388b7ae917d99e6e265433fee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7fa6912388b7ae917d99e6e265433fee", new Class[0], Void.TYPE);
        } else {
            // Reached from the error view shown after a failed request 33. It resends the detail
            // request for the same card id.
            loadBankCardDetail();
        }
    }

    public final HashMap<String, Object> buildAnalyticsMap(String item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect, false, "3951ac112d59d542eda58d2a8d8428f4", 4611686018427387904L, new Class[]{String.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect, false, "3951ac112d59d542eda58d2a8d8428f4", new Class[]{String.class}, HashMap.class);
        }
        // "from" and "project" are always put, even when null. "item" is added only when
        // non-empty, so the null passed by the menu, tip and exposure events omits it.
        HashMap eventInfo = new HashMap();
        eventInfo.put("from", scene);
        eventInfo.put("project", project);
        if (!TextUtils.isEmpty(item)) {
            eventInfo.put("item", item);
        }
        return eventInfo;
    }

    public final boolean isLoading() {
        // True from construction until onStopLoading sees request 33. No code in this class sets
        // it true again, so a later retry leaves it false.
        return loading;
    }

    @Override
    public final HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "50406a0f06e83759354466d4ce0f338a", 4611686018427387904L, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "50406a0f06e83759354466d4ce0f338a", new Class[0], HashMap.class);
        }
        // Adds the same "from" and "project" keys as buildAnalyticsMap onto the base properties.
        // The page view after request 33 reads them once project has been set.
        HashMap<String, Object> map = super.getPageProperties();
        map.put("from", scene);
        map.put("project", project);
        return map;
    }

    /** 银行卡管理菜单项的点击事件 */
    public static void onActionItemClick(final BankCardDetailActivity activity, final int position, final ActionItem item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), item}, activity, quickRedirect, false, "34e44dd7d5f5e6c3853a713c1b81a9bc", 4611686018427387904L, new Class[]{Integer.TYPE, ActionItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), item}, activity, quickRedirect, false, "34e44dd7d5f5e6c3853a713c1b81a9bc", new Class[]{Integer.TYPE, ActionItem.class}, Void.TYPE);
            return;
        }
        // An empty special action opens the item's link, and "unbind_bankcard" sends request 32
        // for this card. Any other value does nothing beyond the click event, which is logged for
        // every pick.
        String specialAction = item.getSpecialAction();
        String link = item.getLink();
        if (TextUtils.isEmpty(specialAction)) {
            WebNavigator.openUrl(activity, link);
        } else if ("unbind_bankcard".equals(specialAction)) {
            PayRequestFactory.getInstance()
                    .create(PayAccountRetrofitService.class, activity, 32)
                    .preUnbindBankCard(String.valueOf(activity.bankcardId));
        }
        Analytics.trackEvent("b_1bscjnzg", "银行卡管理详情页点击", activity.buildAnalyticsMap(item.getName()), Analytics.EventType.CLICK, -1);
    }

    /** 挽留弹窗取消按钮的点击事件 */
    public static void onUnbindCancelClick(final Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, quickRedirect, true, "1a4c1300d2cae1805f7296bc21c89e42", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, quickRedirect, true, "1a4c1300d2cae1805f7296bc21c89e42", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        // The dialog is dismissed only when it is non-null. The cancel event is logged either way,
        // with no extra properties.
        if (dialog != null) {
            dialog.dismiss();
        }
        Analytics.trackEvent("b_fetqmeiw", "解除绑卡挽留弹窗弹出-取消点击", null, Analytics.EventType.CLICK, -1);
    }

    /** 挽留弹窗确认解绑按钮的点击事件 */
    public static void onUnbindConfirmClick(final BankCardDetailActivity activity, final UnbindBankCardInfo info, final Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{info, dialog}, activity, quickRedirect, false, "8fb320dbbf54c0c4bec0ce0ab61fac6f", 4611686018427387904L, new Class[]{UnbindBankCardInfo.class, Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, dialog}, activity, quickRedirect, false, "8fb320dbbf54c0c4bec0ce0ab61fac6f", new Class[]{UnbindBankCardInfo.class, Dialog.class}, Void.TYPE);
            return;
        }
        // The dialog is dismissed before handleUnbind starts either the unbind request or the
        // password page. The foreign-card flag is then logged as "TRUE" or "FALSE".
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.handleUnbind(info);
        Analytics.trackEvent("b_nsmx657j", "解除绑卡挽留弹窗弹出-确认解除绑定点击",
                new Analytics.EventBuilder().add("IS_TRUE", info.isForeignCard() ? "TRUE" : "FALSE").build(),
                Analytics.EventType.CLICK, -1);
    }
}
