/*
 * Shows the paged list of system messages and is the view that the presenter drives. onCreate
 * builds the pull-to-refresh list, creates and attaches the presenter, then queues the first
 * refresh. Pulling down calls refresh and pulling up calls loadMore. Each presenter callback first
 * stops the list's refreshing indicator, then fills, extends or clears the adapter, or shows the
 * empty, failed or no-more state. Tapping a row opens that message's skip URL and reports the
 * click.
 */
package com.meituan.qcs.c.android.ui.msg.system;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.mt.PullToRefreshBase;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.base.ToolbarConfig;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.model.msg.NoticeMessageDetail;
import com.meituan.qcs.c.android.ui.LoadingView;
import com.meituan.qcs.client.android.ui.msg.MessageIntentReporter;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.qcs.android.ui.widget.FooterLoadingLayout;
import com.meituan.qcs.android.ui.widget.PullDownAnimHeader;
import com.meituan.qcs.android.ui.widget.PullToRefreshRecyclerView;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMsgListActivity extends BaseActivity implements SystemMsgContract.View2, OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Every method first asks PatchProxy whether a replacement is registered for this field and
     * the method's id; if one is, the call is dispatched there and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created and attached in initViews, so it and the view fields below are null until onCreate
     * has run.
     */
    public SystemMsgPresenter presenter;

    public PullToRefreshRecyclerView refreshList;
    public LoadingView loadingView;
    public SystemListAdapter adapter;

    /**
     * Retry callback handed to the loading view when the first page fails; it puts the list back
     * into its refreshing state.
     */
    private void onRetryClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 1534145)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 1534145);
            return;
        }

        refreshList.setRefreshing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8739523)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8739523);
            return;
        }

        // setContentView must run before initViews, because the findViewById calls there would
        // return null before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2060195)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2060195);
            return;
        }

        super.onResume();
        // Reports a page view each time the screen returns to the foreground, for example after
        // coming back from an opened message.
        LxReporter.trackPageViewDefault(this, "c_4xrrfua9");
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15899246)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15899246);
            return;
        }
        super.onStart();
        // Sets the reporter's page id on each start, which runs before the page-view call in
        // onResume.
        LxReporter.setPageCid(this, "c_vt9u7ao4");
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11765872)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11765872);
            return;
        }

        presenter = new SystemMsgPresenter();
        // Attaching must happen before any request, because the presenter's callbacks call the
        // view without a null check.
        presenter.attachView(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        refreshList = (PullToRefreshRecyclerView) findViewById(R.id.rv_msgs);
        // BOTH enables pulling at both edges; through the listener set below, a pull down reaches
        // onPullDownToRefresh (refresh) and a pull up reaches onPullUpToRefresh (loadMore).
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setHeaderLayout(new PullDownAnimHeader(this));
        refreshList.setFooterLayout(new FooterLoadingLayout(this));
        refreshList.setOnRefreshListener(this);

        RecyclerView recyclerView = refreshList.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed in as the OnItemClickListener, so row taps come back to
        // onItemClick.
        adapter = new SystemListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // Posting defers the first load until after onCreate returns and the list has been through
        // the main thread's queue, so the refreshing header can be shown on an attached view.
        recyclerView.post(() -> reloadMessages());

        Intent intent = getIntent();
        MessageIntentReporter.reportFromIntent(this, intent);
    }

    private void reloadMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11292125)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11292125);
            return;
        }

        // Shows the pull-down indicator, which every view callback later closes through
        // dismissLoading.
        refreshList.setRefreshing();
        presenter.refresh();
    }

    public final void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11639723)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11639723);
            return;
        }

        // onRefreshComplete is called only while a refresh is showing, so a callback that arrives
        // when no indicator is visible leaves the list as it is.
        if (refreshList.isRefreshing()) {
            refreshList.onRefreshComplete();
        }
    }

    @Override
    public void showError(QcsNetworkException throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 16723569)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 16723569);
            return;
        }

        dismissLoading();
        // Prefers the server's message; with a null exception or an empty message, for example "",
        // the generic network error string is shown instead.
        String errorMsg = (throwable != null && !TextUtils.isEmpty(throwable.message)) ? throwable.message :
                getResources().getString(R.string.qcsc_library_net_error);
        ToastUtils.showText(this, errorMsg);
    }

    @Override
    public void showLoadFailed(QcsNetworkException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, 12664596)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, 12664596);
            return;
        }

        dismissLoading();
        // Stale rows are cleared so the failure view is not shown over old data.
        adapter.setItems(null);
        loadingView.showNoNetwork(getString(R.string.list_page_loading_failed), this::onRetryClick);
    }

    @Override
    public void showRefreshedMessages(List<NoticeMessageDetail> noticeMessageDetails) {
        if (PatchProxy.isSupport(new Object[]{noticeMessageDetails}, this, changeQuickRedirect, 9621573)) {
            PatchProxy.accessDispatch(new Object[]{noticeMessageDetails}, this, changeQuickRedirect, 9621573);
            return;
        }

        dismissLoading();
        adapter.setItems(noticeMessageDetails);
        loadingView.hideLoading();
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9416065)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9416065);
            return;
        }

        dismissLoading();
        loadingView.setEmpty(getString(R.string.qcsc_current_no_message));
        // The list is emptied as well, so a refresh that returns nothing removes rows left from an
        // earlier load.
        adapter.setItems(null);

        LxReporter.trackViewDefault(this, "b_j2m4mv90");
    }

    @Override
    public void showNoMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6041769)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6041769);
            return;
        }

        dismissLoading();
        // Only a toast; the rows already loaded stay in place and the presenter has already
        // stepped its page back.
        ToastUtils.showStringRes(this, R.string.xm_sdk_session_msg_no_more_messages);
    }

    @Override
    public void appendMessages(List<NoticeMessageDetail> noticeMessageDetails) {
        if (PatchProxy.isSupport(new Object[]{noticeMessageDetails}, this, changeQuickRedirect, 5953637)) {
            PatchProxy.accessDispatch(new Object[]{noticeMessageDetails}, this, changeQuickRedirect, 5953637);
            return;
        }

        dismissLoading();
        // Adds the new page after the existing rows without replacing them.
        adapter.appendItems(noticeMessageDetails);
    }

    @Override
    public void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 15498008)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 15498008);
            return;
        }

        NoticeMessageDetail detail = adapter.getItem(position);
        // An item the adapter cannot supply is skipped: nothing opens and no click is reported.
        if (detail == null) {
            return;
        }

        IntentUtils.openWebUrlWithCommonParam(this, detail.skipUrl);

        // One entry, so the map is sized for it; the key is sent exactly as spelled.
        Map<String, Object> args = new HashMap<>(1);
        args.put("messag_id", detail.messageId);
        LxReporter.trackClick(this, "b_4rygnipf", args);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 7049060)) {
            PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 7049060);
            return;
        }

        // A pull down always restarts from the first page.
        presenter.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 11585080)) {
            PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 11585080);
            return;
        }

        // A pull up asks for the page after the last one loaded.
        presenter.loadMore();
    }

    @Override
    public void onPrepareToolbar(ToolbarConfig toolbarConfig) {
        if (PatchProxy.isSupport(new Object[]{toolbarConfig}, this, changeQuickRedirect, 7392837)) {
            PatchProxy.accessDispatch(new Object[]{toolbarConfig}, this, changeQuickRedirect, 7392837);
            return;
        }

        // Sets the screen title and turns on back navigation in the toolbar.
        toolbarConfig.setCenterTitleRes(R.string.qcsc_title_system_msg).setNavigationEnabled(true);
    }
}
