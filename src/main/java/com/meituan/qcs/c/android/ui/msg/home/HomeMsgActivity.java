/*
 * Runs the message home screen: a pull-to-refresh list whose rows come from a HomeMsgAdapter, with
 * msgPresenter loading the data and imPresenter opening chats. onCreate sets the layout and
 * initViews builds both helpers, the list and the adapter; onStart then posts refreshData, and a
 * pull-down calls loadHomeMsg through onRefresh. showHomeMsg, showEmpty and showError update the
 * adapter and loading view, and each ends the pull-to-refresh state through hideLoading.
 * onItemClick chooses an action from the tapped row's dataType: opening a link, marking an item
 * read, starting a chat or opening app settings, with click reports. imPresenter is stopped in
 * onStop and msgPresenter in onDestroy.
 */
package com.meituan.qcs.c.android.ui.msg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.mt.PullToRefreshBase;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.base.ToolbarConfig;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.SystemSettingsUtils;
import com.meituan.android.qcsc.business.widget.recyclerview.RecyclerViewHorizontalDivider;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.android.ui.widget.PullDownAnimHeader;
import com.meituan.qcs.android.ui.widget.PullToRefreshRecyclerView;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.im.api.qcscimpl.ChatUtils;
import com.meituan.qcs.client.android.model.msg.FullMessageBundle;
import com.meituan.qcs.client.android.model.msg.MessageItem;
import com.meituan.qcs.client.android.model.msg.MessageSummary;
import com.meituan.qcs.client.android.model.msg.NoticeMessage;
import com.meituan.qcs.c.android.ui.LoadingView;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.qcs.c.android.ui.msg.imcommon.ImCommonContract;
import com.meituan.qcs.c.android.ui.msg.imcommon.ImCommonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息入口页
 */

public class HomeMsgActivity extends BaseActivity implements MsgHomeContract.Presenter, PullToRefreshBase.OnRefreshListener, OnItemClickListener {

    /**
     * Static patch redirect shared by every method of this class, including the static start.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in initViews; refreshData, onItemClick, onRefresh and onDestroy all assume it is
     * set.
     */
    public MsgHomeContract.View2 msgPresenter;
    /**
     * Created at the end of initViews; openImChat uses it and onStop stops it.
     */
    public ImCommonContract.View2 imPresenter;

    public PullToRefreshRecyclerView listView;
    public HomeMsgAdapter adapter;
    public LoadingView loadingView;




    private void refreshData() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 5238002;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // The list shows its refreshing state before the load is requested; hideLoading ends that
        // state when showHomeMsg, showEmpty or showError runs.
        listView.setRefreshing();
        msgPresenter.loadHomeMsg();
    }

    public static void start(Context context) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 12097682;

            final Object[] args = new Object[]{context};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            // There is no instance in a static method, so null is passed where the other checks
            // pass this.
            if (PatchProxy.isSupport(
                    args,
                    null,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        null,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // The activity is started with a plain intent and takes no extras.
        context.startActivity(new Intent(context, HomeMsgActivity.class));
    }

    public final void showMessage(String skipUrl, String messageId) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 12875944;

            final Object[] args = new Object[]{skipUrl, messageId};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Only a web or app URL with a non-empty message id gets the id appended; any other URL is
        // opened as given.
        if (IntentUtils.isWebOrAppUrl(skipUrl) && !TextUtils.isEmpty(messageId)) {
            // The fixed pieces are appended first and then the message id, all onto the end of
            // skipUrl.
            StringBuffer sb = new StringBuffer(skipUrl);
            sb.append("").append("").append("").append(messageId);
            skipUrl = sb.toString();
        }
        // Runs for every URL, extended or not; IntentUtils decides how it is opened.
        IntentUtils.openWebUrl(this, skipUrl);
    }

    @Override
    public void showHomeMsg(FullMessageBundle msgBundle) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 13015679;

            final Object[] args = new Object[]{msgBundle};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // The bundle goes to the adapter before both loading indicators are cleared.
        adapter.setData(msgBundle);
        hideLoading();
        // This is LoadingView's own hideLoading, separate from the activity method above that only
        // finishes the pull-to-refresh header.
        loadingView.hideLoading();
    }

    /**
     * Shared by showHomeMsg, showError and showEmpty, so every result path ends the
     * pull-to-refresh state.
     */
    public final void hideLoading() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 3104768;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Completion is only requested while a refresh is showing, so a result that arrives with
        // no refresh in progress leaves the header alone.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    public final void reportEvent(String param, String cid) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 1743406;

            final Object[] args = new Object[]{param, cid};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }

        // Sized for its single entry: the message id goes under a fixed key and is sent as a click
        // event for the given cid.
        Map<String, Object> map = new HashMap<>(1);
        map.put("",param);
        LxReporter.trackClick(this, cid, map);

    }

    @Override
    public void onItemClick(int position) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 1708644;

            final Object[] args = new Object[]{position};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }

        // dataType chooses the action, while each case fetches the row's object again with
        // getItemData and casts it, so the adapter must store the matching class for each type or
        // the cast throws ClassCastException.
        int itemViewType = adapter.getItem(position).dataType;
        // A dataType not listed here, such as 6, matches no case and the tap does nothing.
        switch (itemViewType) {
            // Types 3, 4 and 5 act alike: report the click, then open the summary's skipUrl.
            case 3:
                LxReporter.trackClickDefault(this, "");
                showItemMessage(position);
                break;

            case 4:
                LxReporter.trackClickDefault(this, "");
                showItemMessage(position);
                break;

            case 5:
                LxReporter.trackClickDefault(this, "");
                showItemMessage(position);
                break;

            case 1:
                // Type 1 rows hold a MessageItem; it is marked read with kind 1 before its link
                // opens, and the tap is reported with its id.
                MessageItem item = (MessageItem) adapter.getItemData(position);
                msgPresenter.markRead(item.messageId, 1);
                showMessage(item.skipUrl, item.messageId);
                //上报
                reportEvent(item.messageId, "");
                break;

            case 2:
                // Type 2 rows hold a NoticeMessage and take the same steps as type 1, but mark
                // read with kind 2.
                NoticeMessage noticeMessage = (NoticeMessage) adapter.getItemData(position);
                msgPresenter.markRead(noticeMessage.messageId, 2);
                showMessage(noticeMessage.skipUrl, noticeMessage.messageId);
                //上报
                reportEvent(noticeMessage.messageId, "");
                break;

            case 0:
                // Type 0 rows hold a chat summary; the chat is started before the click is
                // reported.
                openImChat(position);
                LxReporter.trackClickDefault(this, "");
                break;

            case 7:
                LxReporter.trackClickWithPageIdDefault("", "");
                // Settings open only when notifications are off for this app; otherwise the tap is
                // just reported.
                if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                    SystemSettingsUtils.openAppSettings(this);
                }
                break;
        }
    }

    @Override
    public void showError(QcsNetworkException e) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 15823627;

            final Object[] args = new Object[]{e};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // The pull header is ended first, then the list is emptied so stale rows are not shown
        // under the no-network view.
        hideLoading();
        adapter.setData(null);
        // The retry action is onRetryClick, passed as a method reference.
        loadingView.showNoNetwork(getString(R.string.list_page_loading_failed), this::onRetryClick);
    }

    @Override
    public void showEmpty() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 10000782;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Same clearing as showError, but the loading view shows the empty-state text instead of a
        // retry.
        hideLoading();
        adapter.setData(null);
        loadingView.setEmpty(getString(R.string.qcsc_current_no_message));
        //浏览，上报
        LxReporter.trackViewDefault(this, "");
    }

    @Override
    public void onPrepareToolbar(ToolbarConfig toolbarConfig) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 8116627;

            final Object[] args = new Object[]{toolbarConfig};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Centered title from resources, with navigation enabled.
        toolbarConfig.setCenterTitleRes(R.string.qcsc_my_message)
                .setNavigationEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 9496512;

            final Object[] args = new Object[]{savedInstanceState};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            // If a patch takes over onCreate, the base call, the layout and initViews are skipped,
            // so the patch has to do all three.
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // initViews runs after setContentView because it finds the list and loading view by id in
        // that layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        this.initViews();
    }

    @Override
    public void onDestroy() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 1317922;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        super.onDestroy();
        // msgPresenter is stopped only here, so it stays usable across stop and start, which
        // matters because onStart reloads through it.
        msgPresenter.stop();
    }

    @Override
    public void onStart() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 14419965;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        super.onStart();
        LxReporter.setPageCid(this, "");
        // Posting runs the refresh on a later pass of the list's message queue instead of inside
        // onStart; since it runs on every start, returning from a link, chat or settings screen
        // opened here reloads the list.
        this.listView.post(() -> this.refreshData());
    }

    /**
     * activity生命周期管理
     */
    @Override
    public void onStop() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 6975094;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        super.onStop();
        // Only the chat helper is stopped here; msgPresenter lives until onDestroy.
        imPresenter.stop();
    }

    public final void openImChat(int position) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 15685064;

            final Object[] args = new Object[]{position};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Type 0 rows must hold an ImMessageSummary; startChat receives the session name ChatUtils
        // derives from it.
        com.meituan.qcs.client.android.app.im.api.qcscapi.ImMessageSummary ms
                = (com.meituan.qcs.client.android.app.im.api.qcscapi.ImMessageSummary) adapter.getItemData(position);
        imPresenter.startChat(ChatUtils.getSessionName(ms));

    }

    public final void showItemMessage(int positon) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 13352706;

            final Object[] args = new Object[]{positon};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // The adapter must store a MessageSummary for types 3, 4 and 5 or this cast throws.
        MessageSummary summary = (MessageSummary) adapter.getItemData(positon);
        IntentUtils.openWebUrl(this, summary.skipUrl);
    }

    public final void initViews() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 13743235;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // The presenter is attached to this activity before onStart can ask it to load.
        msgPresenter = new HomePresenter();
        msgPresenter.attachView(this);

        loadingView = findViewById(R.id.loading_view);
        listView = findViewById(R.id.rv_msgs);
        // Pull-down refresh only; the list has no pull-up mode.
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setHeaderLayout(new PullDownAnimHeader(this));

        // Pull-down gestures call onRefresh on this activity.
        listView.setOnRefreshListener(this);
        RecyclerView view = listView.getRefreshableView();
        view.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed to the adapter twice, and the divider decoration takes the
        // adapter as well.
        adapter = new HomeMsgAdapter(this, this);
        view.setAdapter(adapter);
        view.addItemDecoration(new RecyclerViewHorizontalDivider(adapter));
        // Built last from this activity; openImChat and onStop rely on it being set.
        imPresenter = new ImCommonView(this);
    }

    private void onRetryClick(View view) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 14922410;

            final Object[] args = new Object[]{view};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Unlike refreshData, retry does not call loadHomeMsg itself; it only sets the list
        // refreshing.
        listView.setRefreshing();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 2587243;

            final Object[] args = new Object[]{refreshView};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Pull-down reloads without touching the loading view; the header is completed by
        // hideLoading once a result method runs.
        msgPresenter.loadHomeMsg();
    }

}
