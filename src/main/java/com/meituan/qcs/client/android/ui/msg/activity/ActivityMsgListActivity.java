/*
 * Shows a pull-to-refresh list of picture messages and acts as the view half of a presenter pair:
 * the activity turns user gestures into presenter calls, and the presenter answers through the
 * MsgListView callbacks. initViews builds the presenter, list and adapter, then posts the first
 * refresh. Because the list runs in both modes, pull-down maps to refresh and pull-up to loadMore.
 * Each result callback updates the adapter or the loading view and then resets the pull indicator
 * via stopRefreshing. Tapping a row opens that message's skipUrl in a web page and logs a click
 * with its messageId.
 */
package com.meituan.qcs.client.android.ui.msg.activity;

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
import com.meituan.qcs.client.android.model.msg.PicMessage;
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

/**
 * Implements three roles at once: the list view the presenter drives, the row click listener
 * passed to the adapter, and the two-way refresh listener of the pull-to-refresh list.
 */
public class ActivityMsgListActivity extends BaseActivity implements MsgListContract.MsgListView, OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Hook consulted by every PatchProxy.isSupport check in this class: when a patch is reported,
     * accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PullToRefreshRecyclerView msgList;
    public LoadingView loadingView;
    public ActivityListAdapter adapter;
    /**
     * Created in initViews before any list callback can fire, so the refresh listeners and
     * refreshMessages may use it without a null check.
     */
    public MsgListPresenterImpl presenter;

    /**
     * Used for the first load: runs msgList.setRefreshing() and then asks the presenter for page
     * one.
     */
    private void refreshMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5451244)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5451244);
        } else {
            this.msgList.setRefreshing();
            this.presenter.refresh();
        }
    }

    /**
     * Every view callback ends here, so the pull indicator is reset on success, empty, no-more and
     * error alike. onRefreshComplete() only runs while isRefreshing() holds.
     */
    public final void stopRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4511297)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4511297);
        } else if (this.msgList.isRefreshing()) {
            this.msgList.onRefreshComplete();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 6494491)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 6494491);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_msg_list);
        // initViews must follow setContentView, since it looks up the list and the loading view in
        // that layout.
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15308665)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15308665);
            return;
        }
        super.onResume();
        // Logged on every resume, so coming back from a message's web page records another page
        // view.
        LxReporter.trackPageViewDefault(this, "c_ut481u6a");
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5833948)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5833948);
            return;
        }
        super.onStart();
        // Runs in onStart, which comes before onResume, so the page id is set before the page view
        // above is logged.
        LxReporter.setPageCid(this, "c_vt9u7ao4");
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 911962)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 911962);
            return;
        }
        // The empty text lives in the loading view; clearing the adapter removes rows from an
        // earlier load so they do not show with it.
        this.loadingView.setEmpty(getString(R.string.qcsc_current_no_message));
        this.adapter.setItems(null);
        stopRefreshing();
        LxReporter.trackViewDefault(this, "b_j2m4mv90");
    }

    @Override
    public void showMessages(List<PicMessage> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 3426979)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 3426979);
            return;
        }
        this.adapter.setItems(list);
        // Hides the loading view that the empty or error state may have left on top of the list.
        this.loadingView.hideLoading();
        stopRefreshing();
    }

    @Override
    public void appendMessages(List<PicMessage> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 15861035)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 15861035);
            return;
        }
        // Adds the page after the current rows and leaves the loading view untouched.
        this.adapter.appendItems(list);
        stopRefreshing();
    }

    @Override
    public void showNoMoreMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 106329)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 106329);
            return;
        }
        // An empty further page only shows a toast; the rows already loaded stay.
        ToastUtils.showStringRes(this, R.string.xm_sdk_session_msg_no_more_messages);
        stopRefreshing();
    }

    @Override
    public void showErrorToast(QcsNetworkException qcsNetworkException) {
        if (PatchProxy.isSupport(new Object[]{qcsNetworkException}, this, changeQuickRedirect, 3808004)) {
            PatchProxy.accessDispatch(new Object[]{qcsNetworkException}, this, changeQuickRedirect, 3808004);
            return;
        }
        // Fall back to a generic network error when the server gave no message
        ToastUtils.showText(this, qcsNetworkException != null && !TextUtils.isEmpty(qcsNetworkException.message)
                ? qcsNetworkException.message
                : getResources().getString(R.string.qcsc_library_net_error));
        // Used for failed pull-up loads, so existing rows stay and only a toast reports the error.
        stopRefreshing();
    }

    @Override
    public void showLoadError(QcsNetworkException qcsNetworkException) {
        if (PatchProxy.isSupport(new Object[]{qcsNetworkException}, this, changeQuickRedirect, 2615264)) {
            PatchProxy.accessDispatch(new Object[]{qcsNetworkException}, this, changeQuickRedirect, 2615264);
            return;
        }
        stopRefreshing();
        // A failed first-page load clears the list and lets the loading view show a no-network
        // state whose retry button calls onRetryClick.
        this.adapter.setItems(null);
        this.loadingView.showNoNetwork(getString(R.string.list_page_loading_failed), view -> onRetryClick(view));
    }

    @Override
    public void onPrepareToolbar(ToolbarConfig toolbarConfig) {
        if (PatchProxy.isSupport(new Object[]{toolbarConfig}, this, changeQuickRedirect, 11074155)) {
            PatchProxy.accessDispatch(new Object[]{toolbarConfig}, this, changeQuickRedirect, 11074155);
            return;
        }
        toolbarConfig.setCenterTitleRes(R.string.qcsc_title_activity_msg).setNavigationEnabled(true);
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1386434)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1386434);
            return;
        }
        this.presenter = new MsgListPresenterImpl();
        // The view is attached before the list listener and the posted first load are set up, so
        // no presenter callback can reach a null view.
        this.presenter.attachView(this);
        this.loadingView = (LoadingView) findViewById(R.id.loading_view);
        this.msgList = (PullToRefreshRecyclerView) findViewById(R.id.rv_msgs);
        // BOTH enables pull-down, routed to onPullDownToRefresh, and pull-up, routed to
        // onPullUpToRefresh.
        this.msgList.setMode(PullToRefreshBase.Mode.BOTH);
        this.msgList.setHeaderLayout(new PullDownAnimHeader(this));
        this.msgList.setFooterLayout(new FooterLoadingLayout(this));
        this.msgList.setOnRefreshListener(this);
        RecyclerView refreshableView = this.msgList.getRefreshableView();
        this.adapter = new ActivityListAdapter(this, this);
        refreshableView.setAdapter(this.adapter);
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        // Start the first load once the list has been laid out
        refreshableView.post(() -> refreshMessages());
        // Reports the launching intent once per creation, after the views and the first load are
        // set up.
        MessageIntentReporter.reportFromIntent(this, getIntent());
    }

    /**
     * Retry only calls msgList.setRefreshing(). The reload follows from the list's refresh listener,
     * not from this method.
     */
    private void onRetryClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 2532048)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 2532048);
        } else {
            this.msgList.setRefreshing();
        }
    }

    @Override
    public void onItemClick(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 620444)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 620444);
            return;
        }
        // A position with no item is ignored, so neither the web page nor the click event fires.
        PicMessage item = this.adapter.getItem(i);
        if (item != null) {
            IntentUtils.openWebUrlWithCommonParam(this, item.skipUrl);
            // Capacity 1 fits the single messageId entry sent with the click event.
            Map<String, Object> hashMap = new HashMap<>(1);
            hashMap.put("messag_id", item.messageId);
            LxReporter.trackClick(this, "b_4rygnipf", hashMap);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 11884265)) {
            PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 11884265);
        } else {
            // Pull-down always restarts from page one; any request in flight is cancelled by the
            // presenter.
            this.presenter.refresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 7379533)) {
            PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, 7379533);
        } else {
            // Pull-up asks the presenter for the next page; the result arrives in appendMessages,
            // showNoMoreMessages or showErrorToast.
            this.presenter.loadMore();
        }
    }
}
