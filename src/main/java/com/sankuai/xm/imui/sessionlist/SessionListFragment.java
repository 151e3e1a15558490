/*
 * Shows a list of IM sessions in a RecyclerView and reflects the client's connection state through
 * a loading cursor and a list header. onCreate registers the fragment as an IMClient listener, and
 * onDestroy removes it and releases the presenter. onCreateView inflates the layout, and initView
 * wires the adapter, header and presenter, then starts the presenter, which sends lists back
 * through updateSessions. Connection callbacks post runnables to TaskExecutor, and those runnables
 * reach loadingView and header through the two static accessors. Every method first asks
 * PatchProxy whether to dispatch the call elsewhere, and when it does, the method's own body is
 * skipped.
 */
package com.sankuai.xm.imui.sessionlist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.thread.executor.TaskExecutor;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectionState;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.base.BaseFragment;
import com.sankuai.xm.imui.common.view.LoadingCursorView;
import com.sankuai.xm.imui.session.entity.SessionItem;
import com.sankuai.xm.imui.sessionlist.view.SessionListHeader;
import com.sankuai.xm.imui.sessionlist.adapter.SessionListAdapter;

import java.util.List;

public class SessionListFragment extends BaseFragment implements IMClient.IMListener, SessionListContract.SessionListView {
    /**
     * Dispatch hook read by each PatchProxy.isSupport check below; while it is null the normal
     * method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView sessionList;
    private SessionListAdapter adapter;
    /**
     * May be injected through setPresenter before the view is built; otherwise initView creates a
     * default SessionListPresenterImpl.
     */
    private SessionListContract.SessionListPresenter presenter;
    private LoadingCursorView loadingView;
    private SessionListHeader header;

    public SessionListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e92f4f9448156b0b5b39ed5cdc300a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e92f4f9448156b0b5b39ed5cdc300a7", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void setPresenter(@NonNull Object presenter) {
        // The argument is cast without a check, so any object that is not a SessionListPresenter
        // throws ClassCastException here.
        this.presenter = (SessionListContract.SessionListPresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6e7e11fb8b6f7b7c3ae4678eca7fb85d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "6e7e11fb8b6f7b7c3ae4678eca7fb85d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration starts here and ends in onDestroy, so connection callbacks can arrive
        // before the view exists; the runnables read fields that initView sets.
        IMClient.getInstance().addListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a10d9406cfd42bb16a64c7e76de723e1", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a10d9406cfd42bb16a64c7e76de723e1", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(ImuiResources.layout.xm_sdk_fragment_session_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c0d5a62084727b46b901b41a87b9cb2f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            this.loadingView = (LoadingCursorView) view.findViewById(ImuiResources.id.loading_progress_bar);
            this.loadingView.initAnimators();
            // Seeds the UI as connected, so the cursor is told to stop and the header shows the
            // connected status until a real state change arrives.
            onConnectionStateChanged(ConnectionState.CONNECTED);
            // The adapter is kept across view recreation, so a rebuilt view reuses the existing
            // header rather than making a second one.
            if (this.adapter == null) {
                this.adapter = new SessionListAdapter(getContext());
                this.header = new SessionListHeader(getContext());
                this.adapter.setHeaderView(this.header);
            } else if (this.adapter.getHeaderView() instanceof SessionListHeader) {
                this.header = (SessionListHeader) this.adapter.getHeaderView();
            }
            this.sessionList = (RecyclerView) view.findViewById(ImuiResources.id.session_list);
            this.sessionList.setAdapter(this.adapter);
            this.sessionList.setLayoutManager(new LinearLayoutManager(getContext()));
            // Auto-measure lets the list size itself to its content, which matters when the list
            // sits inside a wrapping parent.
            this.sessionList.getLayoutManager().setAutoMeasureEnabled(true);
            this.sessionList.setItemAnimator(new DefaultItemAnimator());
            // The value 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll glow.
            this.sessionList.setOverScrollMode(2);
            // A presenter passed in through setPresenter wins, and the default one is built only
            // when none was injected.
            if (this.presenter == null) {
                this.presenter = new SessionListPresenterImpl(this);
            }
            // Starting the presenter after the adapter is attached means any list it delivers
            // through updateSessions has an adapter to fill.
            this.presenter.start();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c0d5a62084727b46b901b41a87b9cb2f", new Class[]{View.class}, Void.TYPE);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b837e8cd5de3bb31c913d613ec18f1b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b837e8cd5de3bb31c913d613ec18f1b1", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Stopping the animations and hiding the cursor on stop keeps it from animating while the
        // fragment is not visible.
        this.loadingView.cancelAnimations();
        this.loadingView.hide();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dfa92449b621d1542d39b1d39a7fd30", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dfa92449b621d1542d39b1d39a7fd30", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregistering here balances the addListener call in onCreate, so IMClient stops calling
        // into a destroyed fragment.
        IMClient.getInstance().removeListener(this);
        // The presenter can be null if setPresenter was never called and the view was never
        // created.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    @Override
    public final void updateSessions(List<SessionItem> sessions) {
        if (PatchProxy.isSupport(new Object[]{sessions}, this, changeQuickRedirect, false, "b589f01f6300172e38f081eaf27848c5", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sessions}, this, changeQuickRedirect, false, "b589f01f6300172e38f081eaf27848c5", new Class[]{List.class}, Void.TYPE);
        } else if (ActivityUtils.isActivityAlive(getActivity())) {
            this.adapter.setSessionList(sessions);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unread count and sync progress callbacks are accepted from IMListener but do nothing in this
     * fragment.
     */
    @Override
    public final void onCountChanged(int count) {
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
    }

    @Override
    public final void onConnectionStateChanged(final ConnectionState state) {
        if (!PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "af9a67c6c1628f1a96606255b246f48c", 4611686018427387904L, new Class[]{ConnectionState.class}, Void.TYPE)) {
            // The state is final so the runnable can capture it; the activity check runs inside
            // the task, at the time it executes.
            TaskExecutor.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59d1985cafea26c1f881b8604f127ba9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59d1985cafea26c1f881b8604f127ba9", new Class[0], Void.TYPE);
                    } else if (ActivityUtils.isActivityAlive(SessionListFragment.this.getActivity())) {
                        switch (state) {
                            case CONNECTING:
                                // The cursor is shown for CONNECTING only while the fragment is
                                // marked visible to the user, so a hidden tab does not start it.
                                if (SessionListFragment.this.getUserVisibleHint()) {
                                    SessionListFragment.getLoadingView(SessionListFragment.this).show();
                                }
                                break;
                            // Every other state, including CONNECTED, asks the cursor to stop
                            // rather than hiding it at once.
                            default:
                                SessionListFragment.getLoadingView(SessionListFragment.this).requestStop();
                                break;
                        }
                        // The header is null until initView runs, so early callbacks only update
                        // the cursor.
                        if (SessionListFragment.getHeader(SessionListFragment.this) != null) {
                            SessionListFragment.getHeader(SessionListFragment.this).setConnectStatus(state);
                        }
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "af9a67c6c1628f1a96606255b246f48c", new Class[]{ConnectionState.class}, Void.TYPE);
        }
    }

    @Override
    public final void onSyncProgress(long end, int process) {
    }

    @Override
    public final void onConnected(long uid, String token, String cookie, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid), token, cookie, extra}, this, changeQuickRedirect, false, "df191c6db1ac4e289b396ce71af58f57", 4611686018427387904L, new Class[]{long.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uid), token, cookie, extra}, this, changeQuickRedirect, false, "df191c6db1ac4e289b396ce71af58f57", new Class[]{long.class, String.class, String.class, String.class}, Void.TYPE);
        } else if (ActivityUtils.isActivityAlive(getActivity())) {
            // Unlike onConnectionStateChanged, the activity check here happens before posting, and
            // the runnable itself does not check again.
            TaskExecutor.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb7fa8247ccc5545e102721fc8e8eaea", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb7fa8247ccc5545e102721fc8e8eaea", new Class[0], Void.TYPE);
                    } else {
                        // A successful connect ends the loading state and forces the header to
                        // CONNECTED, whatever state was last shown.
                        SessionListFragment.getLoadingView(SessionListFragment.this).requestStop();
                        if (SessionListFragment.getHeader(SessionListFragment.this) != null) {
                            SessionListFragment.getHeader(SessionListFragment.this).setConnectStatus(ConnectionState.CONNECTED);
                        }
                    }
                }
            });
        }
    }

    /**
     * Static accessors let the anonymous runnables read the private view fields of a given
     * fragment instance.
     */
    public static LoadingCursorView getLoadingView(SessionListFragment mainFragment) {
        return mainFragment.loadingView;
    }

    public static SessionListHeader getHeader(SessionListFragment mainFragment) {
        return mainFragment.header;
    }
}
