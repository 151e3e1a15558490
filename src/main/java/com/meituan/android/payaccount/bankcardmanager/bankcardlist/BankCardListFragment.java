/*
 * Lists the user's bank cards and offers several ways to add a new one. Once the activity exists,
 * fetchBankCardList sends request 53. Its success flattens the response into bankCardItems, ending
 * with an AppendBankCard, and hands that list to the adapter. It also registers this fragment as a
 * global-layout listener, so onGlobalLayout can measure the laid-out list once and decide what the
 * bottom bar shows: the add-card view, an insurance banner, or nothing. Adding a card goes through
 * requestAddCard, which sends request 2012 only while needRefresh is true; onStart, a failed 2012
 * and a delayed reset after a successful one set the flag again. Each method first asks PatchProxy
 * whether a replacement is supported on patchRedirect, and if so dispatches to it instead of
 * running its own body.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.pay.model.bean.AccountInsurance;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCard;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCardDetailActivity;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.ScreenUtils;
import com.meituan.android.paycommon.lib.adapter.PayBaseAdapter;
import com.meituan.android.paycommon.lib.fragment.PayListFragment;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class BankCardListFragment extends PayListFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; whenever
     * isSupport reports a replacement, the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Mixed-type rows handed to setData: cards, buttons, possibly the insurance entry, and an
     * AppendBankCard as the last element. It is rebuilt from scratch on every successful list
     * fetch, and onGlobalLayout relies on the append item being last when it inserts at size - 1.
     */
    private ArrayList<Object> bankCardItems;
    /**
     * Help link from the most recent list response, forwarded to the card detail screen as the
     * "menu_help_link" extra; it keeps its old value when a response is null.
     */
    private String menuHelpLink;
    /**
     * Gate for add-card requests: requestAddCard sends request 2012 only while this is true and
     * clears it on send, so repeated taps do not stack requests until something sets it again.
     */
    private boolean needRefresh;
    /**
     * Insurance data from the latest list response; onGlobalLayout shows it only when both its
     * text and its icon are non-empty.
     */
    private AccountInsurance accountInsurance;
    /**
     * Scene string from the arguments, null when newInstance got none; it is copied into analytics
     * events, getCustomParams and the detail screen intent.
     */
    private String scene;

    public BankCardListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "44f026a52dfeabca6fdd6e11e3262581", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "44f026a52dfeabca6fdd6e11e3262581", new Class[0], Void.TYPE);
        } else {
            // Starts true so that the very first add-card tap sends a request.
            this.needRefresh = true;
        }
    }

    /**
     * Builds the fragment with an arguments bundle that is set even when empty. A null campaign or
     * an empty scene is simply left out, so onCreate then reads scene as null and onRequestSuccess
     * finds no "campaign_info".
     */
    public static BankCardListFragment newInstance(@Nullable CampaignInfo campaignInfo, @Nullable String str) {
        if (PatchProxy.isSupport(new Object[]{campaignInfo, str}, null, patchRedirect, true, "85ba63aa5c447dc554dae63a9649c0b8", 4611686018427387904L, new Class[]{CampaignInfo.class, String.class}, BankCardListFragment.class)) {
            return (BankCardListFragment) PatchProxy.accessDispatch(new Object[]{campaignInfo, str}, null, patchRedirect, true, "85ba63aa5c447dc554dae63a9649c0b8", new Class[]{CampaignInfo.class, String.class}, BankCardListFragment.class);
        }
        BankCardListFragment bankCardListFragment = new BankCardListFragment();
        Bundle bundle = new Bundle();
        if (campaignInfo != null) {
            bundle.putSerializable("campaign_info", campaignInfo);
        }
        if (!TextUtils.isEmpty(str)) {
            bundle.putString("scene", str);
        }
        bankCardListFragment.setArguments(bundle);
        return bankCardListFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "d476ec39ce905f2d1277585b63d12089", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "d476ec39ce905f2d1277585b63d12089", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Arguments are read here rather than in the constructor because setArguments is called
        // only after construction, in newInstance.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.scene = arguments.getString("scene");
        }
        // pageInfoKey and getPageCid come from the base class; registering here happens before any
        // view or request work.
        Statistics.addPageInfo(pageInfoKey, getPageCid());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "ba8f60965edbaf056ff45758c01d9782", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "ba8f60965edbaf056ff45758c01d9782", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The add-card view is added to the bottom bar before super.onViewCreated runs; whether
        // the bar stays visible is decided later by updateBottomLayoutVisibility or
        // onGlobalLayout.
        FrameLayout bottomLayout = getBottomLayout();
        if (bottomLayout != null) {
            // Inflated with the bar as parent but attachToRoot false, so the XML layout params
            // apply while addView does the attaching.
            View inflate = getLayoutInflater().inflate(R.layout.payaccount_bankcard_list_append_bottom, bottomLayout, false);
            inflate.setOnClickListener(v -> onAppendBottomClick(this, v));
            bottomLayout.addView(inflate);
        }
        super.onViewCreated(view, bundle);
        // Feeds scroll start/stop traces to Metrics; see ScrollMetricsListener.
        getListView().setOnScrollListener(new ScrollMetricsListener());
    }

    @Override
    @SuppressLint({"InflateParams"})
    public final View createEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "acfc529933cf67e8aea41d62ac6a3eca", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "acfc529933cf67e8aea41d62ac6a3eca", new Class[0], View.class);
        }
        // Inflated without a parent, hence the InflateParams suppression; layout params declared
        // on the XML root are dropped.
        return LayoutInflater.from(getActivity()).inflate(R.layout.payaccount_bankcard_list_empty, null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "1f65143fc3b37a3ae210d4c3b795940d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "1f65143fc3b37a3ae210d4c3b795940d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // The first list fetch waits until the activity exists, since the response handlers use
        // getActivity().
        fetchBankCardList();
    }

    @Override
    public final View createListView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b8932cfa5439da95b65fb903b7a10cb3", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b8932cfa5439da95b65fb903b7a10cb3", new Class[0], View.class);
        }
        // No divider drawable, but the divider height still spaces the rows out; the selector is
        // transparent and the background is white (-1 is 0xFFFFFFFF).
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        listView.setDrawSelectorOnTop(false);
        listView.setDivider(null);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.paybase__bankcard_list_divider_height));
        listView.setSelector(R.color.payaccount_transparent);
        View view = new View(getActivity());
        // Blank spacer header (-1 width is MATCH_PARENT). Passing false for isSelectable means it
        // takes no clicks; the footer below is treated the same way.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.paybase__bankcard_list_header_height)));
        listView.addHeaderView(view, null, false);
        View view2 = new View(getActivity());
        view2.setLayoutParams(new AbsListView.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.paybase__bankcard_list_footer_height)));
        listView.addFooterView(view2, null, false);
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        listView.setBackgroundColor(-1);
        return listView;
    }

    @Override
    public final void onRequestSuccess(int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), obj}, this, patchRedirect, false, "1878014e72b142eb55a5833b8a274446", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), obj}, this, patchRedirect, false, "1878014e72b142eb55a5833b8a274446", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Code 53 is the list response requested by fetchBankCardList. A null body keeps the
        // previous help link and insurance, and still reaches setBankCardList, which then shows
        // only the append item.
        if (i == 53) {
            super.onRequestSuccess(i, obj);
            BankCardList bankCardList = (BankCardList) obj;
            if (bankCardList != null) {
                this.menuHelpLink = bankCardList.getMenuHelpLink();
                this.accountInsurance = bankCardList.getAccountInsurance();
            }
            setBankCardList(bankCardList);
            if (getArguments() == null) {
                return;
            }
            // The campaign popup opens after the list is set, so it appears over the loaded list,
            // and only when newInstance stored a CampaignInfo.
            CampaignInfo campaignInfo = (CampaignInfo) getArguments().getSerializable("campaign_info");
            if (campaignInfo != null) {
                showDialog(campaignInfo);
            }
        }
        // Code 2012 is the bind-card URL requested by requestAddCard; the returned page is opened
        // for a result with code 333 only when the URL is non-empty.
        if (i == 2012) {
            String url = ((GenUrlResponse) obj).getUrl();
            if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "89dd6a7fac2236cd1b0fa72dd80afa6e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "89dd6a7fac2236cd1b0fa72dd80afa6e", new Class[]{String.class}, Void.TYPE);
            } else if (!TextUtils.isEmpty(url)) {
                WebNavigator.openUrlForResult(getActivity(), url, 333);
            }
            // The Handler binds to the calling thread's looper. One second later needRefresh is
            // set true again, so another add-card request is allowed even when the user never
            // leaves and restarts the screen.
            new Handler().postDelayed(() -> enableBindCardRequest(this), 1000);
        }
    }

    /**
     * Rows are ordered credit, then debit, then nobind, then buttons; null or empty groups are
     * skipped. Example: 2 credit cards, 1 debit card, no nobind entries and 1 button give 5 rows,
     * with the AppendBankCard at index 4.
     */
    private void setBankCardList(BankCardList bankCardList) {
        if (PatchProxy.isSupport(new Object[]{bankCardList}, this, patchRedirect, false, "bb2f2d50f32f3ae869c882fddf4f4ab4", 4611686018427387904L, new Class[]{BankCardList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bankCardList}, this, patchRedirect, false, "bb2f2d50f32f3ae869c882fddf4f4ab4", new Class[]{BankCardList.class}, Void.TYPE);
            return;
        }
        this.bankCardItems = new ArrayList<>();
        if (bankCardList != null) {
            if (bankCardList.getCredit() != null && bankCardList.getCredit().size() > 0) {
                this.bankCardItems.addAll(bankCardList.getCredit());
            }
            if (bankCardList.getDebit() != null && bankCardList.getDebit().size() > 0) {
                this.bankCardItems.addAll(bankCardList.getDebit());
            }
            if (bankCardList.getNobind() != null && bankCardList.getNobind().size() > 0) {
                this.bankCardItems.addAll(bankCardList.getNobind());
            }
            if (bankCardList.getButtons() != null && bankCardList.getButtons().size() > 0) {
                this.bankCardItems.addAll(bankCardList.getButtons());
            }
        }
        // The listener is registered before setData, so the layout pass caused by the new data
        // reaches onGlobalLayout, which removes the listener after one successful run.
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Added after every group so it is always the last row; updateBottomLayoutVisibility may
        // later call setShow(false) on it.
        this.bankCardItems.add(new AppendBankCard(true));
        setData(this.bankCardItems);
    }

    @Override
    public final void onRequestError(int i, Exception exc) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), exc}, this, patchRedirect, false, "f4f168da2b74cea41a2cc28359efedcf", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), exc}, this, patchRedirect, false, "f4f168da2b74cea41a2cc28359efedcf", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        // Only list failures go to the base class handling; a failed 2012 instead re-enables
        // needRefresh so the user can tap again. Every error, whatever its code, is then passed to
        // ErrorHandler with BankCardListActivity as the context class.
        if (i == 53) {
            super.onRequestError(i, exc);
        }
        if (i == 2012) {
            this.needRefresh = true;
        }
        com.meituan.android.paycommon.lib.utils.ErrorHandler.handleException(getActivity(), exc, BankCardListActivity.class);
    }

    @Override
    public final void onLoadComplete(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, "ab51e6b7fa9e78b664ff58f380e2dcfe", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, "ab51e6b7fa9e78b664ff58f380e2dcfe", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.listView == null || this.listView.getAdapter() == null || this.listView.getAdapter().getCount() <= 0) {
            setListShown(false);
            showEmptyView();
        }
    }

    private void showDialog(CampaignInfo campaignInfo) {
        if (PatchProxy.isSupport(new Object[]{campaignInfo}, this, patchRedirect, false, "35437d0878e032b55191c7cb67b5d113", 4611686018427387904L, new Class[]{CampaignInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{campaignInfo}, this, patchRedirect, false, "35437d0878e032b55191c7cb67b5d113", new Class[]{CampaignInfo.class}, Void.TYPE);
            return;
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.payaccount_bankcard_bind_success_window, null);
        // Full-screen, focusable popup centred on the decor view (17 is Gravity.CENTER).
        PopupWindow popupWindow = new PopupWindow(inflate, -1, -1, true);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), 17, 0, 0);
        // Setting a click listener, even a null one, makes the inner container clickable, so taps
        // inside it are consumed and do not reach the root view that dismisses the popup.
        inflate.findViewById(R.id.wallet_bankcard_bind_success_window_view).setOnClickListener(null);
        TextView textView = (TextView) inflate.findViewById(R.id.bankcard_bind_success_content);
        TextView textView2 = (TextView) inflate.findViewById(R.id.bandcard_bind_window_known_container);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.bandcard_bind_window_confirm_container);
        textView.setText(campaignInfo.getContent());
        // When any of the right URL, left text or right text is empty, a single acknowledge button
        // is shown (8 is GONE, 0 is VISIBLE). Only with all three present does the two-button
        // layout appear, so onConfirmClick always receives a non-empty URL from here.
        if (TextUtils.isEmpty(campaignInfo.getRightUrl()) || TextUtils.isEmpty(campaignInfo.getLeftContent()) || TextUtils.isEmpty(campaignInfo.getRightContent())) {
            linearLayout.setVisibility(8);
            textView2.setVisibility(0);
            textView2.setOnClickListener(v -> onKnownClick(popupWindow, v));
        } else {
            linearLayout.setVisibility(0);
            textView2.setVisibility(8);
            TextView textView3 = (TextView) inflate.findViewById(R.id.bandcard_bind_success_window_confirm);
            TextView textView4 = (TextView) inflate.findViewById(R.id.bandcard_bind_success_window_cancel);
            textView3.setText(campaignInfo.getRightContent());
            textView4.setText(campaignInfo.getLeftContent());
            inflate.setOnClickListener(v -> onConfirmRootClick(popupWindow, v));
            // The right button opens the campaign URL and dismisses the popup; the left button
            // only dismisses it.
            textView3.setOnClickListener(v -> onConfirmClick(this, campaignInfo.getRightUrl(), popupWindow, v));
            textView4.setOnClickListener(v -> onCancelClick(popupWindow, v));
        }
        // Set for both layouts and replaces any root listener set above; a tap outside the inner
        // container dismisses the popup.
        inflate.setOnClickListener(v -> onRootClick(popupWindow, v));
    }

    private void updateBottomLayoutVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6aa271f89edde0146aef47993e70f59c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6aa271f89edde0146aef47993e70f59c", new Class[0], Void.TYPE);
            return;
        }
        // When the rows do not fit on screen, every AppendBankCard in the adapter is hidden and
        // the bottom bar shows the add-card entry instead. Otherwise the bar is hidden and the
        // in-list item stays as it is.
        FrameLayout bottomLayout = getBottomLayout();
        if (bottomLayout != null) {
            if (isListInfinite()) {
                // The list overflows the screen: hide the in-list append item, the bottom bar takes its place
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d002b85086895791aef825f72868682c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d002b85086895791aef825f72868682c", new Class[0], Void.TYPE);
                } else {
                    PayBaseAdapter adapter = this.adapter;
                    if (adapter != null) {
                        for (Object obj : adapter.getData()) {
                            if (obj instanceof AppendBankCard) {
                                ((AppendBankCard) obj).setShow(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                bottomLayout.setVisibility(0);
            } else {
                bottomLayout.setVisibility(8);
            }
        }
    }

    /**
     * True when some adapter rows have no child view (getCount counts the header and footer too),
     * or when the laid-out children are taller than the list. Example: 7 rows with 6 children on
     * screen gives true without measuring any heights.
     */
    private boolean isListInfinite() {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3b7eb1a5e8aeadb972eca2fcdb703cbb", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3b7eb1a5e8aeadb972eca2fcdb703cbb", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.listView.getCount() > this.listView.getChildCount()) {
            result = true;
        } else if (getListContentHeight() > this.listView.getHeight()) {
            result = true;
        }
        return result;
    }

    /**
     * Measures from the top of the first visible child to the bottom of the last one, and returns
     * 0 when there are no children. Example: first top -20 after scrolling and last bottom 900
     * give 920.
     */
    private int getListContentHeight() {
        int bottom = 0;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c4541d6438e02988e5875841528690e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c4541d6438e02988e5875841528690e", new Class[0], Integer.TYPE)).intValue();
        }
        View childAt = this.listView.getChildAt(0);
        int top = childAt != null ? childAt.getTop() : 0;
        View childAt2 = this.listView.getChildAt(this.listView.getChildCount() - 1);
        if (childAt2 != null) {
            bottom = childAt2.getBottom();
        }
        return bottom - top;
    }

    private void requestAddCard() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "038f96b709a5f5699396e81b5ae0c7f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "038f96b709a5f5699396e81b5ae0c7f3", new Class[0], Void.TYPE);
            return;
        }
        // While a request is in flight the flag stays false; the click is still reported to
        // analytics either way.
        if (this.needRefresh) {
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 2012).getBindCardUrl("104", null, null, null, null);
            this.needRefresh = false;
        }
        reportClick("添加银行卡");
    }

    @Override
    public final void onItemClick(ListView listView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{listView, view, new Integer(i), new Long(j)}, this, patchRedirect, false, "0b5844c074ca6d5fb09ae88e3c161b3d", 4611686018427387904L, new Class[]{ListView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, view, new Integer(i), new Long(j)}, this, patchRedirect, false, "0b5844c074ca6d5fb09ae88e3c161b3d", new Class[]{ListView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (isAdded()) {
            // Rows are dispatched by their runtime type, since bankCardItems mixes cards, buttons,
            // insurance and the append item.
            Object item = this.adapter.getItem(i);
            if (item instanceof AppendBankCard) {
                requestAddCard();
            } else if (item instanceof BankCard) {
                BankCard bankCard = (BankCard) item;
                // A card carrying a bind URL opens that page for result code 78 through the
                // fragment, so this fragment's onActivityResult receives the outcome and refetches
                // the list.
                if (!TextUtils.isEmpty(bankCard.getBindUrl())) {
                    WebNavigator.openUrlForResult(this, bankCard.getBindUrl(), 78);
                } else {
                    Intent intent = new Intent(getActivity(), BankCardDetailActivity.class);
                    // The card is passed to the detail screen as a Gson JSON string, along with
                    // the help link and the scene.
                    intent.putExtra("bankcard", GsonProvider.getGson().toJson(bankCard));
                    intent.putExtra("menu_help_link", this.menuHelpLink);
                    intent.putExtra("scene", this.scene);
                    startActivity(intent);
                    reportClick("点击银行卡");
                }
            } else if (item instanceof BankCardButton) {
                BankCardButton bankCardButton = (BankCardButton) item;
                // An empty button link is logged instead of opened, and the analytics event still
                // fires with the title and the empty link.
                if (!TextUtils.isEmpty(bankCardButton.getLinkUrl())) {
                    WebNavigator.openUrl(getContext(), bankCardButton.getLinkUrl());
                } else {
                    com.meituan.android.paycommon.lib.utils.report.ErrorLogger.logError("urlIsNull", "银行卡列表页banner链接为空");
                }
                Analytics.reportEvent("b_ljjhl", "点击申请联名卡_click", new Analytics.EventBuilder().put("title", bankCardButton.getTitle()).put("act_url", bankCardButton.getLinkUrl()).build(), Analytics.EventType.CLICK, -1);
            } else {
                // Rows of any other type, such as the insurance entry, fall back to the base
                // class.
                super.onItemClick(listView, view, i, j);
            }
        }
    }

    @Override
    public final PayBaseAdapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7bc93c18eed0adb2a48582a315a77e12", 4611686018427387904L, new Class[0], PayBaseAdapter.class)) {
            return (PayBaseAdapter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7bc93c18eed0adb2a48582a315a77e12", new Class[0], PayBaseAdapter.class);
        }
        // The adapter decides how each row type in bankCardItems is drawn.
        return new BankCardListAdapter(getActivity());
    }

    public final void fetchBankCardList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "13740afaedbfa6c58dbbc8c1b39e768c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "13740afaedbfa6c58dbbc8c1b39e768c", new Class[0], Void.TYPE);
        } else {
            // The result comes back through onRequestSuccess or onRequestError with code 53; the
            // same call is reused after a bind result.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 53).getBankcardList();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "294afaf91afbbe9288b98d681a6a2a62", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "294afaf91afbbe9288b98d681a6a2a62", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Every return to the screen allows a new add-card request, even if an earlier one is
        // still pending.
        this.needRefresh = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "39aa361959b016a9e8913a221994db39", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "39aa361959b016a9e8913a221994db39", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the bind page opened from a card row uses code 78. Result code 10 adds a
        // confirmation toast, but the list is refetched for every result, including cancellation.
        if (requestCode == 78) {
            if (resultCode == 10) {
                DialogUtils.showToast(getActivity(), "已添加银行卡");
            }
            fetchBankCardList();
        }
    }

    @Override
    public final HashMap<String, Object> getCustomParams() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "99a387c0339a22cb289368eaf3eeaf54", 4611686018427387904L, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "99a387c0339a22cb289368eaf3eeaf54", new Class[0], HashMap.class);
        }
        HashMap<String, Object> params = super.getCustomParams();
        // Adds the scene, which may be null, to whatever the base class reports.
        params.put("scene", this.scene);
        return params;
    }

    private void reportClick(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "5c21f72afdde88a871ba8fceb172dda5", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "5c21f72afdde88a871ba8fceb172dda5", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // One click event per call, carrying the scene, the caller's label and a fixed SDK version
        // string.
        Analytics.reportEvent("b_qy0c2w1u", "我的银行卡页点击", new Analytics.EventBuilder().put("scene", this.scene).put("item", str).put("wallet_sdk_version", "5.1.0").build(), Analytics.EventType.CLICK, -1);
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8038cc7f1aadb1defa131728b7902285", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8038cc7f1aadb1defa131728b7902285", new Class[0], Void.TYPE);
        } else if (getView() != null && this.listView != null) {
            // Without complete insurance data (text and icon both non-empty) only the append
            // entry's placement is decided.
            if (this.accountInsurance == null || TextUtils.isEmpty(this.accountInsurance.getText()) || TextUtils.isEmpty(this.accountInsurance.getIcon())) {
                updateBottomLayoutVisibility();
            } else {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6b51de5925e5762d56c745af6d03b847", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6b51de5925e5762d56c745af6d03b847", new Class[0], Void.TYPE);
                } else {
                    ViewGroup bottomLayout = getBottomLayout();
                    // The bottom bar is cleared and gets the insurance banner with 17dp of bottom
                    // padding, replacing the add-card view added in onViewCreated.
                    bottomLayout.removeAllViews();
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.payaccount_account_insurance, bottomLayout, false);
                    inflate.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 17.0f));
                    ImageLoaderUtils.loadImage(this.accountInsurance.getIcon(), (ImageView) inflate.findViewById(R.id.insurance_icon));
                    ((TextView) inflate.findViewById(R.id.insurance_text)).setText(this.accountInsurance.getText());
                    bottomLayout.addView(inflate);
                    bottomLayout.setVisibility(0);
                    int listContentHeight = getListContentHeight();
                    // The space left for rows is the screen height minus the action bar; the
                    // status bar and the bottom bar are subtracted below. This assumes the host
                    // activity is a PayBaseActivity with a support action bar.
                    int availableHeight = ScreenUtils.getScreenHeight(getActivity()) - ((PayBaseActivity) getActivity()).getSupportActionBar().getHeight();
                    // Status bar height, 0 when the system does not define it
                    int statusBarHeight;
                    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "717d844f3c158e3a341b843289c1b37b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                        statusBarHeight = ((Integer) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "717d844f3c158e3a341b843289c1b37b", new Class[0], Integer.TYPE)).intValue();
                    } else {
                        statusBarHeight = 0;
                        Resources system = Resources.getSystem();
                        // Looks up the platform's status bar dimension by name; an identifier of 0
                        // means it is not defined, and the height stays 0.
                        int identifier = system.getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            statusBarHeight = system.getDimensionPixelSize(identifier);
                        }
                    }
                    // Not enough room for the insurance bar: move it into the list before the append item
                    if (listContentHeight > (availableHeight - statusBarHeight) - bottomLayout.getHeight()) {
                        int size = this.bankCardItems.size();
                        // Inserted at size - 1, just before the AppendBankCard, which
                        // setBankCardList guarantees is present, so size is at least 1. Because
                        // bankCardItems is rebuilt on every fetch, the entry is not duplicated
                        // across refetches.
                        this.bankCardItems.add(size - 1, this.accountInsurance);
                        setData(this.bankCardItems);
                        this.adapter.notifyDataSetChanged();
                        this.listView.requestLayout();
                        bottomLayout.removeAllViews();
                        // With the banner now in the list, the bottom bar goes back to an add-card
                        // view, and updateBottomLayoutVisibility then decides whether it shows.
                        View inflate2 = getLayoutInflater().inflate(R.layout.payaccount_bankcard_list_append_bottom, bottomLayout, false);
                        inflate2.setOnClickListener(v -> onInsuranceBottomClick(this, v));
                        bottomLayout.addView(inflate2);
                        updateBottomLayoutVisibility();
                    }
                }
            }
            // removeOnGlobalLayoutListener exists from API 16; older releases only have the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16) {
                this.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Click target for the bottom-bar add-card view; it does the same as tapping the in-list
     * AppendBankCard. The fragment is passed explicitly because the method is static.
     */
    public static void onAppendBottomClick(BankCardListFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, patchRedirect, false, "15393a2f7f6974b87dd4feb4a32b1f97", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, patchRedirect, false, "15393a2f7f6974b87dd4feb4a32b1f97", new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.requestAddCard();
        }
    }

    /**
     * Runs from the delayed Handler post after a 2012 success and re-opens the needRefresh gate.
     */
    public static void enableBindCardRequest(BankCardListFragment fragment) {
        if (PatchProxy.isSupport(new Object[0], fragment, patchRedirect, false, "b6db67adab9c90be1a327a71c0ea038d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], fragment, patchRedirect, false, "b6db67adab9c90be1a327a71c0ea038d", new Class[0], Void.TYPE);
        } else {
            fragment.needRefresh = true;
        }
    }

    /**
     * Dismisses the campaign popup; onCancelClick, onKnownClick and onRootClick do exactly the
     * same for their own views.
     */
    public static void onConfirmRootClick(PopupWindow popupWindow, View view) {
        if (PatchProxy.isSupport(new Object[]{popupWindow, view}, null, patchRedirect, true, "9716dbf9cf5bf941d8e1621b22d5cece", 4611686018427387904L, new Class[]{PopupWindow.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow, view}, null, patchRedirect, true, "9716dbf9cf5bf941d8e1621b22d5cece", new Class[]{PopupWindow.class, View.class}, Void.TYPE);
        } else {
            popupWindow.dismiss();
        }
    }

    public static void onConfirmClick(BankCardListFragment fragment, String url, PopupWindow popupWindow, View view) {
        if (PatchProxy.isSupport(new Object[]{url, popupWindow, view}, fragment, patchRedirect, false, "7ca2587b73c73069fb084d91985625ab", 4611686018427387904L, new Class[]{String.class, PopupWindow.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, popupWindow, view}, fragment, patchRedirect, false, "7ca2587b73c73069fb084d91985625ab", new Class[]{String.class, PopupWindow.class, View.class}, Void.TYPE);
        } else {
            // The URL opens through an ACTION_VIEW intent, so whichever app handles the URI
            // receives it; the popup is dismissed whether or not a URL was given.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url).buildUpon().build();
                fragment.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
            popupWindow.dismiss();
        }
    }

    public static void onCancelClick(PopupWindow popupWindow, View view) {
        if (PatchProxy.isSupport(new Object[]{popupWindow, view}, null, patchRedirect, true, "e0db9610e2b157e4cf2509b4bf2fafa3", 4611686018427387904L, new Class[]{PopupWindow.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow, view}, null, patchRedirect, true, "e0db9610e2b157e4cf2509b4bf2fafa3", new Class[]{PopupWindow.class, View.class}, Void.TYPE);
        } else {
            popupWindow.dismiss();
        }
    }

    public static void onKnownClick(PopupWindow popupWindow, View view) {
        if (PatchProxy.isSupport(new Object[]{popupWindow, view}, null, patchRedirect, true, "65c85da4539648028ac6b742f5601cad", 4611686018427387904L, new Class[]{PopupWindow.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow, view}, null, patchRedirect, true, "65c85da4539648028ac6b742f5601cad", new Class[]{PopupWindow.class, View.class}, Void.TYPE);
        } else {
            popupWindow.dismiss();
        }
    }

    public static void onRootClick(PopupWindow popupWindow, View view) {
        if (PatchProxy.isSupport(new Object[]{popupWindow, view}, null, patchRedirect, true, "8354282780113cc446aa5eb4f8d2e2bc", 4611686018427387904L, new Class[]{PopupWindow.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow, view}, null, patchRedirect, true, "8354282780113cc446aa5eb4f8d2e2bc", new Class[]{PopupWindow.class, View.class}, Void.TYPE);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Click target for the add-card view that replaces the insurance banner once the banner has
     * moved into the list; it sends the same add-card request.
     */
    public static void onInsuranceBottomClick(BankCardListFragment fragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, fragment, patchRedirect, false, "f8c82306334575a50407aa787211c7ee", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, fragment, patchRedirect, false, "f8c82306334575a50407aa787211c7ee", new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.requestAddCard();
        }
    }

    /**
     * Starts a Metrics scroll trace, keyed by this fragment's class name, when scrolling begins
     * under touch (state 1) and stops it when the list goes idle (state 0). A fling (state 2)
     * leaves the trace running until idle.
     */
    static final class ScrollMetricsListener implements AbsListView.OnScrollListener {
        public static ChangeQuickRedirect patchRedirect;

        public ScrollMetricsListener() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f95f528ed632a78d2172bf6684cf2ce8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f95f528ed632a78d2172bf6684cf2ce8", new Class[0], Void.TYPE);
            }
        }

        /**
         * Required by the interface; no per-frame work is done.
         */
        @Override
        public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (PatchProxy.isSupport(new Object[]{absListView, Integer.valueOf(scrollState)}, this, patchRedirect, false, "758fa3ce20a599629e8961a6ed3f8f3a", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{absListView, Integer.valueOf(scrollState)}, this, patchRedirect, false, "758fa3ce20a599629e8961a6ed3f8f3a", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            } else if (scrollState == 0) {
                Metrics.getInstance().stopScrollTrace(BankCardListFragment.class.getName());
            } else if (scrollState == 1) {
                Metrics.getInstance().startScrollTrace(BankCardListFragment.class.getName());
            }
        }
    }
}
