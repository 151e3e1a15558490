/*
 * Shows a paged list of past journeys fetched through IOrderService.getOrderHistory, and lets the
 * user open an order by tap or delete a journey by long press. Pages arrive through
 * JourneyPageCallback, which calls back into handleJourneyPage and the static accessors below;
 * deletions go through DeleteJourneyCallback into onDeleteSuccess or onDeleteFailed. All these
 * paths share a set of counters: loadedCount and serverTotal describe the current query window,
 * while itemCount, journeyTotal and deleteBoundary span every window appended since the last full
 * reset. loadingInProgress lets only one history request run at a time, and callers reset the
 * counters before a load that starts a new window at offset 0.
 */
package com.meituan.android.qcsc.business.order.journey;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources.IdRes;
import com.meituan.android.qcsc.business.AppResources.LayoutRes;
import com.meituan.android.qcsc.business.AppResources.MenuRes;
import com.meituan.android.qcsc.business.AppResources.StringRes;
import com.meituan.android.qcsc.business.base.BarConfig;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.basebizmodule.redpoint.MenuRedPointHelper;
import com.meituan.android.qcsc.business.basebizmodule.redpoint.RedPointHelper;
import com.meituan.android.qcsc.business.network.callback.RequestCallback;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.evaluate.EvaluateActivity;
import com.meituan.android.qcsc.business.order.model.order.JourneyItem;
import com.meituan.android.qcsc.business.order.model.order.JourneyPage;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.OrderStatus2;
import com.meituan.android.qcsc.business.order.model.order.OrderPayStatus;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.business.util.ViewUtils;
import com.meituan.android.qcsc.business.widget.LoadingView;
import com.meituan.android.qcsc.common.settings.Settings;
import com.meituan.android.qcsc.common.statistics.Analytics;
import com.meituan.android.qcsc.network.NetworkClient;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.widget.dialog.QcsDialog;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.ui.widget.FooterLoadingLayout;
import com.meituan.qcs.android.ui.widget.PullToRefreshRecyclerView;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.handmark.pulltorefresh.mt.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the menu action view, the pull-to-refresh listener that fetches
 * the next page, and the JourneyAdapter listener for taps, long presses and load-more.
 */
public class JourneyHistoryActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, JourneyAdapter.JourneyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onDeleteConfirm while a delete request runs; dismissProgress dismisses it and
     * sets it back to null, so it is kept until the delete result, or the page load that result
     * triggers, is handled.
     */
    private QcsProgressBar progressDialog;
    private Button loadMoreButton;
    private JourneyAdapter adapter;
    private TextView noJourneyText;
    private LinearLayout noJourneyContainer;
    private PullToRefreshRecyclerView recyclerLayout;

    private RedPointHelper redPointHelper;

    private LoadingView loadingView;

    /**
     * Last non-null page received. Its queryStart and queryEnd are reused by onLoadMore, onRefresh
     * and the load-more button, and its pageType picks the empty-state handling after a delete;
     * those callers dereference it, so they rely on a page having arrived first.
     */
    private JourneyPage currentPage;

    /**
     * Order-detail request from onItemClick; unsubscribed in onStop so a late reply cannot
     * navigate away from a stopped screen.
     */
    private Subscription detailSubscription;

    /**
     * Offset sent with the most recent history request: loadedCount when paging by pull-up, 0
     * whenever a new query window starts.
     */
    private int offset;
    /**
     * Journeys received in the current query window, minus those deleted from it; compared with
     * serverTotal to decide whether more pages remain.
     */
    private int loadedCount;

    /**
     * Total the server reported for the current window. Zero means no page of this window has been
     * appended yet, which appendJourneys uses to detect a window's first page.
     */
    private int serverTotal;

    /**
     * Index of the last row that belongs to earlier windows, or -1 when every row is from the
     * current window. Rows after it count against loadedCount and serverTotal when deleted.
     */
    private int deleteBoundary;

    /**
     * Journey rows currently in the adapter across all windows since the last full reset; zero
     * makes handleJourneyPage clear the adapter and treat the next page as the whole list.
     */
    private int itemCount;

    /**
     * Sum of the totals of every window appended since the last full reset, less deleted rows;
     * passed to the adapter as its footer position.
     */
    private int journeyTotal;

    /**
     * Grows by 3 on each month-empty screen, so the shown count reads 3, then 6, then 9 as that
     * state repeats; only resetAndReload and a delete that empties the list bring it back to zero.
     */
    private int monthCount;

    /**
     * Set by loadJourneys and cleared by JourneyPageCallback on success or failure; while set,
     * loadJourneys, onLoadMore and the load-more button do nothing.
     */
    private boolean loadingInProgress;

    /**
     * Set by resetAndReload; the first-page callback clears it and scrolls the list back to
     * position 0.
     */
    private boolean refreshPending;

    /**
     * Adapter position of the last long-pressed row, consumed by onDeleteSuccess and set back to
     * -1 once that row is removed.
     */
    private int deletePosition;

    public JourneyHistoryActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            // The start values are assigned only on this path; -1 marks no boundary and no pending
            // delete.
            offset = 0;
            deleteBoundary = -1;
            loadingInProgress = false;
            refreshPending = false;
            deletePosition = -1;
        }
    }

    /**
     * These static accessors let JourneyPageCallback, a separate class, read and change this
     * activity's private state.
     */
    public static LoadingView getLoadingView(JourneyHistoryActivity activity) {
        return activity.loadingView;
    }

    /**
     * Applies one history page. The footer row is removed first, then the page is stored as
     * currentPage; with no rows shown it rebuilds the list or shows an empty state, and with rows
     * shown it either appends the page or, for an empty page, only updates the footer.
     */
    public static void handleJourneyPage(JourneyHistoryActivity activity, JourneyPage journeyPage) {
        if (PatchProxy.isSupport(new Object[]{journeyPage}, activity, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyPage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journeyPage}, activity, changeQuickRedirect, false, "", new Class[]{JourneyPage.class}, Void.TYPE);
        } else if (journeyPage != null) {
            // Nested guard for the footer-removal step alone; on the normal path the adapter drops
            // its footer item before the page is applied.
            if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            } else {
                activity.adapter.removeFootItem();
            }
            activity.currentPage = journeyPage;
            // No rows on screen, as on the first load or after resetAndReload or the load-more
            // button zeroed itemCount, so the adapter is cleared and this page becomes the whole
            // list.
            if (activity.itemCount <= 0) {
                activity.adapter.clearOrders();
                // An empty page with no rows: pageType 2 shows the plain no-journey screen and
                // pageType 1 the month-empty screen with its load-more button; any other pageType
                // leaves the screen as it is.
                if (journeyPage.total <= 0) {
                    if (journeyPage.pageType == 2) {
                        activity.showNoJourney(journeyPage);
                    } else if (journeyPage.pageType == 1) {
                        activity.showMonthEmpty(journeyPage);
                    }
                } else {
                    // The empty views are hidden before appending, and hasReset true keeps
                    // appendJourneys from sending its own insert notification.
                    activity.setEmptyState(false, false, "", "");
                    activity.appendJourneys(journeyPage, true);
                }
            } else if (journeyPage.total <= 0) {
                if (journeyPage.pageType == 2) {
                    activity.updateHasMore(journeyPage, false);
                } else if (journeyPage.pageType == 1) {
                    activity.updateFootText(journeyPage, false);
                }
                activity.adapter.notifyItemRangeInserted(activity.adapter.getItemCount(), 1);
            } else {
                activity.appendJourneys(journeyPage, false);
            }
        }
    }

    /**
     * Both this helper and clearRefreshPending ignore their boolean argument, always write false
     * and return false.
     */
    public static boolean resetLoading(JourneyHistoryActivity activity, boolean loading) {
        activity.loadingInProgress = false;
        return false;
    }

    public static boolean isRefreshPending(JourneyHistoryActivity activity) {
        return activity.refreshPending;
    }

    public static boolean clearRefreshPending(JourneyHistoryActivity activity, boolean pending) {
        activity.refreshPending = false;
        return false;
    }

    public static PullToRefreshRecyclerView getRecyclerLayout(JourneyHistoryActivity activity) {
        return activity.recyclerLayout;
    }

    /**
     * Dismisses the delete progress dialog and ends the pull-up indicator if it is showing;
     * JourneyPageCallback calls it after a page is handled and after a failure that keeps the
     * list.
     */
    public static void finishRefreshing(JourneyHistoryActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            activity.dismissProgress();
            if (activity.recyclerLayout.isRefreshing()) {
                activity.recyclerLayout.onRefreshComplete();
            }
        }
    }

    /**
     * Only dismisses the progress dialog; unlike finishRefreshing it leaves the pull-up indicator
     * alone.
     */
    public static void finishLoading(JourneyHistoryActivity activity) {
        activity.dismissProgress();
    }

    public static int getJourneyCount(JourneyHistoryActivity activity) {
        return activity.itemCount;
    }

    public static JourneyPage getCurrentPage(JourneyHistoryActivity activity) {
        return activity.currentPage;
    }

    /**
     * Launches the history screen from the given context with no extras.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent i = new Intent(context, JourneyHistoryActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.qcsc_activity_journey_history);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            // The list pulls up only, to fetch the next page, shows a footer loading layout, lays
            // rows out vertically, and its adapter reports item events back to this activity.
            recyclerLayout = (PullToRefreshRecyclerView) findViewById(IdRes.rv_journey_list);
            recyclerLayout.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
            recyclerLayout.setFooterLayout(new FooterLoadingLayout(this));
            recyclerLayout.setOnRefreshListener(this);
            final RecyclerView refreshableView = (RecyclerView) recyclerLayout.getRefreshableView();
            adapter = new JourneyAdapter(this, this);
            refreshableView.setAdapter(adapter);
            refreshableView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            noJourneyContainer = (LinearLayout) findViewById(IdRes.ll_no_journey_container);
            noJourneyText = (TextView) findViewById(IdRes.tv_no_journey);
            loadMoreButton = (Button) findViewById(IdRes.btn_no_journey_load_more);
            loadMoreButton.setOnClickListener(view -> onLoadMoreClick(this, view));
            loadingView = (LoadingView) findViewById(IdRes.widget_loading_view);
        }
        // The first load uses offset 0 and page size 20 with empty query bounds, which also shows
        // the full-screen loading view.
        loadJourneys(offset, 20, "", "");
    }

    @Override
    public final void configureBar(BarConfig barConfig) {
        if (PatchProxy.isSupport(new Object[]{barConfig}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{BarConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{barConfig}, this, changeQuickRedirect, false, "", new Class[]{BarConfig.class}, Void.TYPE);
            return;
        }
        super.configureBar(barConfig);
        barConfig.hasToolbar = true;
        // The toolbar back button takes the same path as the system back key.
        barConfig.backClickListener = view -> onBackClick(this, view);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            // Back does not just close this screen: navigateHome opens the home page first and
            // then finishes.
            navigateHome();
        }
    }

    private void navigateHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // The route asks home to switch to its home tab with the drawer shown; finish() follows so
        // this screen leaves the back stack.
        StringBuilder uriBuilder = new StringBuilder("/cab/internal/home?");
        uriBuilder.append("switchto=").append("switch_home&").append("show_drawer=true");
        ActivityUtils.openPage(this, uriBuilder.toString());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Menu.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, "", new Class[]{Menu.class}, Boolean.TYPE);
        }

        getMenuInflater().inflate(MenuRes.qcsc_menu_journey_skipbill, menu);
        View actionView = menu.findItem(IdRes.item_bill).getActionView();
        View redPointView = actionView.findViewById(IdRes.qcsc_menu_item_red_point);
        // The helper is created here, not in onCreate, so redPointHelper stays null until the menu
        // exists; updateRedPoint and onPause check for that.
        redPointHelper = new MenuRedPointHelper(redPointView, 107);
        updateRedPoint();
        // Clicks go to onClick, which opens invoicing only when the clicked view's id is
        // menu_invoicing_layout.
        actionView.setOnClickListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        Analytics.logView(this, "", null, "");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Registers and refreshes the red point on each resume; onPause unregisters it, so it
        // stays registered between resume and pause.
        updateRedPoint();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (redPointHelper != null) {
            redPointHelper.unregister();
        }
    }

    private void updateRedPoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        if (redPointHelper == null) {
            return;
        }
        redPointHelper.register();
        redPointHelper.refresh();
        redPointHelper.setReportIds("", "");
    }

    /**
     * Starts one history request unless one is already running, in which case the call is dropped
     * rather than queued.
     */
    public final void loadJourneys(int offset, int pageSize, String queryStart, String queryEnd) {
        if (PatchProxy.isSupport(new Object[]{offset, pageSize, queryStart, queryEnd}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{offset, pageSize, queryStart, queryEnd}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        if (loadingInProgress) {
            return;
        }
        // Only a load from offset 0 shows the full-screen loading view; JourneyPageCallback hides
        // it again for offset 0.
        if (offset == 0) {
            loadingView.showLoading();
        }
        loadingInProgress = true;
        // The request runs on the IO scheduler, delivers on the main thread and is disposed on
        // DESTROY; the callback carries offset and page size so it can tell first pages from later
        // ones.
        NetworkClient.getInstance().create(IOrderService.class)
                .getOrderHistory(offset, pageSize, queryStart, queryEnd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new JourneyPageCallback(this, this, offset, pageSize));
    }

    private void updateHasMore(JourneyPage journeyPage, boolean hasReset) {
        if (PatchProxy.isSupport(new Object[]{journeyPage, Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyPage.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journeyPage, Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, "", new Class[]{JourneyPage.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Marks the footer as having more only when pageType is 2; hasReset is not read.
            adapter.setHasMore(journeyPage.pageType == 2, false);
        }
    }

    private void updateFootText(JourneyPage journeyPage, boolean hasReset) {
        if (PatchProxy.isSupport(new Object[]{journeyPage, Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyPage.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journeyPage, Byte.valueOf((byte) 0)}, this, changeQuickRedirect, false, "", new Class[]{JourneyPage.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Shows the page's footText in the footer; hasReset is not read.
            adapter.setFootText(journeyPage.footText, false);
        }
    }

    /**
     * Appends one page and updates the window counters. Example with no earlier rows: a first page
     * of 20 journeys with total 25 sets deleteBoundary -1, journeyTotal 25, loadedCount 20,
     * itemCount 20 and, for pageType 0, pull-up paging; a second page of 5 gives loadedCount 25,
     * disables pull-up, sets the footer and notifies 6 inserted rows at position 20.
     */
    private void appendJourneys(JourneyPage journeyPage, boolean hasReset) {
        if (PatchProxy.isSupport(new Object[]{journeyPage, Byte.valueOf(hasReset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyPage.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journeyPage, Byte.valueOf(hasReset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", new Class[]{JourneyPage.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        adapter.setServerTime(journeyPage.serverTime);
        // First page of a new window: every row already shown belongs to earlier windows, so the
        // boundary moves to the last of them and this window's total is added to journeyTotal.
        // Later pages of the same window skip this.
        if (serverTotal == 0) {
            deleteBoundary = itemCount - 1;
            journeyTotal += journeyPage.total;
            adapter.setFooterPosition(journeyTotal);
        }
        serverTotal = journeyPage.total;
        int itemCountDelta;
        int positionStart;
        // The delta is assigned inside the condition; a null or empty list gives -1 for both
        // values, so no insert is notified below.
        if (journeyPage.journeys != null && (itemCountDelta = journeyPage.journeys.size()) > 0) {
            positionStart = itemCount;
            adapter.appendOrders(journeyPage.journeys, hasReset);
            loadedCount += itemCountDelta;
            itemCount += itemCountDelta;
        } else {
            itemCountDelta = -1;
            positionStart = -1;
        }
        // The window is exhausted: the footer shows either has-more or footText, and pull-up is
        // turned off until a later pageType 0 page leaves loadedCount below serverTotal.
        if (loadedCount >= serverTotal) {
            if (journeyPage.pageType == 2) {
                updateHasMore(journeyPage, false);
            } else if (journeyPage.pageType == 1) {
                updateFootText(journeyPage, false);
            }
            recyclerLayout.setMode(PullToRefreshBase.Mode.DISABLED);
            // The footer row is inserted together with the new items.
            itemCountDelta++;
        } else if ((loadedCount < serverTotal) && (journeyPage.pageType == 0)) {
            recyclerLayout.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        }
        // Only non-reset appends that added rows notify here; a reset append leaves the adapter
        // update to appendOrders.
        if ((!hasReset) && (itemCountDelta > 0) && (positionStart >= 0)) {
            adapter.notifyItemRangeInserted(positionStart, itemCountDelta);
        }
    }

    private void showMonthEmpty(JourneyPage journeyPage) {
        if (PatchProxy.isSupport(new Object[]{journeyPage}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyPage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journeyPage}, this, changeQuickRedirect, false, "", new Class[]{JourneyPage.class}, Void.TYPE);
            return;
        }
        // Increased before formatting, so the first month-empty screen shows 3.
        monthCount += 3;
        String emptyText = getString(StringRes.qcsc_journey_no_journey_month, monthCount);
        // The load-more button is shown with footText when that text is non-empty.
        setEmptyState(true, true, journeyPage.footText, emptyText);
    }

    private void showNoJourney(JourneyPage journeyPage) {
        if (PatchProxy.isSupport(new Object[]{journeyPage}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyPage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journeyPage}, this, changeQuickRedirect, false, "", new Class[]{JourneyPage.class}, Void.TYPE);
            return;
        }
        // Plain empty state, never with the load-more button.
        setEmptyState(true, false, journeyPage.footText, getString(StringRes.qcsc_journey_no_journey));
    }

    /**
     * Routes a tapped journey by its detail. A deleted order reloads the whole list, a finished
     * one opens evaluation, and delivered, cancelled or other states open the home page's order
     * tab, with or without the order id, or the cancel screen; each home route also finishes this
     * activity.
     */
    public final void onOrderDetail(OrderSnapshot snapshot) {
        if (PatchProxy.isSupport(new Object[]{snapshot}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{OrderSnapshot.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{snapshot}, this, changeQuickRedirect, false, "", new Class[]{OrderSnapshot.class}, Void.TYPE);
            return;
        }
        OrderBaseInfo orderInfo = snapshot.baseInfo;
        // hasDelete equal to 1 resets every counter and reloads the list from offset 0, then
        // toasts the has-deleted message.
        if (orderInfo.hasDelete == 1) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            } else {
                resetAndReload();
                QcsToaster.show(this, StringRes.qcsc_journey_has_deleted);
            }
        } else if (orderInfo.orderStatus == OrderStatus2.FINISH.getValue()) {
            EvaluateActivity.start(this, orderInfo.orderId, 0);
        } else if (orderInfo.orderStatus == OrderStatus2.DELIVERED.getValue()) {
            // Delivered orders outside WAIT_PAY, AUTO_PAY_FAIL and IN_PAY open the order tab
            // without an order id; orders in one of those states pass the id.
            if (orderInfo.payStatus != OrderPayStatus.WAIT_PAY.getValue()
                    && orderInfo.payStatus != OrderPayStatus.AUTO_PAY_FAIL.getValue()
                    && orderInfo.payStatus != OrderPayStatus.IN_PAY.getValue()) {
                ActivityUtils.openPage(this, "/cab/internal/home?skipto=/cab/jourey/history&switchto=switch_order");
                finish();
            } else {
                StringBuilder uriBuilder = new StringBuilder("/cab/internal/home?");
                uriBuilder.append("skipto=").append("/cab/jourey/history&").append("switchto=").append("switch_order&")
                        .append("orderId").append("=" + orderInfo.orderId);
                ActivityUtils.openPage(this, uriBuilder.toString());
                finish();
            }
        } else if (orderInfo.orderStatus == OrderStatus2.CANCEL.getValue()) {
            // A cancelled order in WAIT_PAY opens the order tab without an id; any other cancelled
            // order opens JourneyCancelActivity and this screen stays.
            if (orderInfo.payStatus == OrderPayStatus.WAIT_PAY.getValue()) {
                StringBuilder uriBuilder = new StringBuilder("/cab/internal/home?");
                uriBuilder.append("skipto=").append("/cab/jourey/history&").append("switchto=").append("switch_order");
                ActivityUtils.openPage(this, uriBuilder.toString());
                finish();
            } else {
                JourneyCancelActivity.startFromActivity(this, orderInfo.orderId);
            }
        } else {
            // Any other status opens the order tab for this order id.
            StringBuilder uriBuilder = new StringBuilder("/cab/internal/home?");
            uriBuilder.append("skipto=").append("/cab/jourey/history&").append("switchto=").append("switch_order&")
                    .append("orderId").append("=" + orderInfo.orderId);
            ActivityUtils.openPage(this, uriBuilder.toString());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == IdRes.menu_invoicing_layout) {
            gotoInvoicing();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Cancels a pending detail request so its reply cannot navigate after the screen stops.
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
    }

    private void gotoInvoicing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // The click listener is attached in onCreateOptionsMenu right after the helper is created,
        // so it is set here. The red point is marked read even when the settings check fails and
        // nothing opens.
        redPointHelper.markRead();
        if (Settings.getInstance(this).isEnabled()) {
            Analytics.logClick("", "", null);
            ActivityUtils.openUrl(this, RouteConstants.OrderRules.getInvoiceUrl());
        }
    }

    @Override
    public final void onItemClick(JourneyItem journey) {
        if (PatchProxy.isSupport(new Object[]{journey}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journey}, this, changeQuickRedirect, false, "", new Class[]{JourneyItem.class}, Void.TYPE);
            return;
        }
        // The detail request is not bound to the activity lifecycle; onStop releases it, and a new
        // tap replaces the stored subscription.
        detailSubscription = NetworkClient
                .getInstance()
                .create(IOrderService.class)
                .getOrderDetail(journey.orderId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<OrderSnapshot>(this) {
                    @Override
                    public final void onSuccess(OrderSnapshot snapshot) {
                        JourneyHistoryActivity.this.onOrderDetail(snapshot);
                    }

                    @Override
                    public final void onStart() {
                        // Skips the default start handling for detail requests.
                    }

                    // Failures are silent: a failed detail request leaves the list as it is, with
                    // no toast.
                    @Override
                    public final void onFailure(NetworkError error) {
                    }

                    @Override
                    public final void onBizError(NetworkError error) {
                    }
                });
    }

    @Override
    public final boolean onItemLongClick(int position, View view, JourneyItem journey) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), view, journey}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, JourneyItem.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), view, journey}, this, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, View.class, JourneyItem.class}, Boolean.TYPE);
        }
        trackEvent("");
        // Stored before the canDelete check, so onDeleteSuccess acts on the most recently
        // long-pressed row.
        deletePosition = position;
        ViewUtils.cancelTouchEvent(recyclerLayout, view);
        // Returning false for a missing or undeletable journey leaves the long press unconsumed
        // and shows no dialog.
        if (journey == null || !journey.canDelete()) {
            return false;
        }
        showDeleteDialog(journey);
        return true;
    }

    @Override
    public final void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (!loadingInProgress) {
            offset = 0;
            loadedCount = 0;
            serverTotal = 0;
            loadJourneys(offset, 20, currentPage.queryStart, currentPage.queryEnd);
        }
    }

    @Override
    public final void onRefresh(final PullToRefreshBase refreshView) {
        if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, "", new Class[]{PullToRefreshBase.class}, Void.TYPE);
            return;
        }
        if (loadedCount < serverTotal) {
            offset = loadedCount;
            loadJourneys(offset, 20, currentPage.queryStart, currentPage.queryEnd);
        } else {
            dismissProgress();
        }
    }

    /**
     * Handles a delete the server accepted: removes the pressed row, adjusts the counters, then
     * shows an empty state, pulls the next page, or dismisses the progress dialog.
     */
    public final void onDeleteSuccess(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        QcsToaster.showSuccess(this, StringRes.qcsc_complete_delete);
        boolean shouldDismissProgress = true;
        // Removal is skipped when no row is pending or the adapter has shrunk below that position;
        // counters and deletePosition then stay as they were.
        if (deletePosition >= 0 && adapter.getItemCount() > deletePosition) {
            adapter.removeOrder(deletePosition);
            adapter.notifyItemRemoved(deletePosition);
            // Items after the boundary belong to the current server page.
            if (deletePosition > deleteBoundary) {
                // Example: with deleteBoundary 24 and a window of 10 rows at 25 to 34, deleting
                // row 30 lowers serverTotal and loadedCount to 9, while deleting row 5 moves the
                // boundary to 23 so the window's rows stay after it.
                serverTotal--;
                loadedCount--;
            } else {
                deleteBoundary--;
            }
            itemCount--;
            journeyTotal--;
            adapter.setFooterPosition(journeyTotal);
            // Rows from the removed position onward are re-bound after their positions shift.
            if (adapter.getItemCount() > deletePosition) {
                adapter.notifyItemRangeChanged(deletePosition, adapter.getItemCount());
            }
            deletePosition = -1;
        }
        // The last row is gone: pageType 1 restarts the month count so the screen shows 3,
        // pageType 2 shows the plain empty screen.
        if (itemCount == 0) {
            if (currentPage.pageType == 1) {
                monthCount = 0;
                showMonthEmpty(currentPage);
            } else if (currentPage.pageType == 2) {
                showNoJourney(currentPage);
            }
        } else if (currentPage.pageType == 0) {
            RecyclerView recyclerView = (RecyclerView) recyclerLayout.getRefreshableView();
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount()) {
                onRefresh(recyclerLayout);
                shouldDismissProgress = false;
            }
        }
        if (shouldDismissProgress) {
            dismissProgress();
        }
    }

    /**
     * Handles a failed delete: a missing error becomes code -1 with the delete-failed text, code
     * 1117 triggers a full reset and reload, and the message, or the network-error text when
     * empty, is toasted after the progress dialog closes.
     */
    public final void onDeleteFailed(NetworkError error) {
        NetworkError error2;
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "", new Class[]{NetworkError.class}, Void.TYPE);
            return;
        }
        if (error == null) {
            error2 = new NetworkError(-1, getString(StringRes.qcsc_journey_delete_failed));
        } else {
            error2 = error;
        }
        if (1117 == error2.code) {
            resetAndReload();
        }
        dismissProgress();
        String error3 = (error2 == null || TextUtils.isEmpty(error2.message)) ? getResources().getString(StringRes.qcsc_library_net_error) : error2.message;
        QcsToaster.show(this, error3);
    }

    /**
     * Full reset: every counter goes back to its start value and the list reloads from offset 0
     * with empty query bounds. itemCount 0 makes handleJourneyPage clear the adapter, and
     * refreshPending makes the first page scroll the list to the top.
     */
    private void resetAndReload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        offset = 0;
        loadedCount = 0;
        serverTotal = 0;
        deleteBoundary = -1;
        itemCount = 0;
        journeyTotal = 0;
        monthCount = 0;
        refreshPending = true;
        loadJourneys(offset, 20, "", "");
    }

    /**
     * Nulls the field after dismissing, so repeated calls do nothing.
     */
    private void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * isEmpty swaps the list for the empty views; the load-more button appears only for the
     * month-empty case with non-empty showTips. The other branch restores the list and the default
     * no-journey text.
     */
    private void setEmptyState(boolean isEmpty, boolean isMonthEmpty, String showTips, String emptyText) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isEmpty ? (byte) 1 : (byte) 0), Byte.valueOf(isMonthEmpty ? (byte) 1 : (byte) 0), showTips, emptyText}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isEmpty ? (byte) 1 : (byte) 0), Byte.valueOf(isMonthEmpty ? (byte) 1 : (byte) 0), showTips, emptyText}, this, changeQuickRedirect, false, "", new Class[]{Boolean.TYPE, Boolean.TYPE, String.class, String.class}, Void.TYPE);
        } else if (isEmpty) {
            noJourneyContainer.setVisibility(View.VISIBLE);
            noJourneyText.setVisibility(View.VISIBLE);
            noJourneyText.setText(emptyText);
            recyclerLayout.setVisibility(View.GONE);
            if (!isMonthEmpty || TextUtils.isEmpty(showTips)) {
                loadMoreButton.setVisibility(View.GONE);
            } else {
                loadMoreButton.setVisibility(View.VISIBLE);
                loadMoreButton.setText(showTips);
            }
        } else {
            noJourneyContainer.setVisibility(View.GONE);
            noJourneyText.setVisibility(View.GONE);
            noJourneyText.setText(StringRes.qcsc_journey_no_journey);
            loadMoreButton.setVisibility(View.GONE);
            recyclerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showDeleteDialog(JourneyItem journey) {
        if (PatchProxy.isSupport(new Object[]{journey}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journey}, this, changeQuickRedirect, false, "", new Class[]{JourneyItem.class}, Void.TYPE);
        } else if (journey != null) {
            Dialog deleteDialog = new QcsDialog.Builder(this).setTitle(journey.deleteTitle).setMessage(journey.deleteMessage)
                    .setNegativeButton(getString(StringRes.qcsc_back), (dialog, which) -> onDeleteCancel(this, dialog, which))
                    .setPositiveButton(getString(StringRes.qcsc_confirm_delete), (dialog, which) -> onDeleteConfirm(this, journey, dialog, which))
                    .build();
            // Not cancelable, so the dialog closes only through its back or confirm button; title
            // and message come from the journey.
            deleteDialog.setCancelable(false);
            deleteDialog.show();
        }
    }

    private void trackEvent(String labId) {
        if (PatchProxy.isSupport(new Object[]{labId}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{labId}, this, changeQuickRedirect, false, "", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Logs a click under the given label, with the id of UserCenter's current user.
        Map<String, Object> info = new HashMap<>(1);
        info.put("user_id", UserCenter.getInstance(this).getUser().id);
        Analytics.logClick("", labId, info);
    }

    public static void onBackClick(JourneyHistoryActivity activity, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, activity, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, activity, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else {
            activity.navigateHome();
        }
    }

    /**
     * Load-more button: zeroes offset, window and list counters so handleJourneyPage clears the
     * adapter, then loads with the current page's bounds; monthCount is kept, so the next
     * month-empty screen adds 3 more.
     */
    public static void onLoadMoreClick(JourneyHistoryActivity activity, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, activity, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, activity, changeQuickRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        } else if (!activity.loadingInProgress) {
            activity.offset = 0;
            activity.loadedCount = 0;
            activity.serverTotal = 0;
            activity.deleteBoundary = -1;
            activity.journeyTotal = 0;
            activity.itemCount = 0;
            activity.loadJourneys(activity.offset, 20, activity.currentPage.queryStart, activity.currentPage.queryEnd);
        }
    }

    /**
     * Back in the delete dialog only logs an event; deletePosition keeps its value until the next
     * long press.
     */
    public static void onDeleteCancel(JourneyHistoryActivity activity, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, activity, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, activity, changeQuickRedirect, false, "", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            activity.trackEvent("");
        }
    }

    public static void onDeleteConfirm(JourneyHistoryActivity activity, JourneyItem journey, DialogInterface dialog, int which) {
        // Two guards in a row: the first for the dialog callback itself, the second for the delete
        // step it wraps.
        if (PatchProxy.isSupport(new Object[]{journey, dialog, Integer.valueOf(which)}, activity, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyItem.class, DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journey, dialog, Integer.valueOf(which)}, activity, changeQuickRedirect, false, "", new Class[]{JourneyItem.class, DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{journey}, activity, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journey}, activity, changeQuickRedirect, false, "", new Class[]{JourneyItem.class}, Void.TYPE);
        } else {
            activity.trackEvent("");
            if (journey != null) {
                String deletingText = activity.getResources().getString(StringRes.qcsc_deleting);
                // Stored so onDeleteSuccess, onDeleteFailed or a later page callback can dismiss
                // it.
                activity.progressDialog = new QcsProgressBar(activity);
                activity.progressDialog.showWithMessage(deletingText);
                // Sends the order id with the journey's hideSalt; compose is applied before
                // observeOn, and the result reaches DeleteJourneyCallback on the main thread.
                NetworkClient.getInstance().create(IOrderService.class)
                        .deleteJourney(journey.orderId, journey.hideSalt)
                        .subscribeOn(Schedulers.io())
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DeleteJourneyCallback(activity));
            }
        }
    }
}
