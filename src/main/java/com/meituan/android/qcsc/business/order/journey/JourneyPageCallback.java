/*
 * Receives the outcome of one history page request for JourneyHistoryActivity, remembering the
 * offset and page size it was made with. On success it clears the activity's loading flag, hands
 * the page to handleJourneyPage, hides the full-screen loading view for first pages, scrolls to
 * the top after a reset and ends any pull refresh. On failure it picks a toast or a full-screen
 * retry state depending on whether anything has been shown yet.
 */
package com.meituan.android.qcsc.business.order.journey;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources.StringRes;
import com.meituan.android.qcsc.business.network.callback.RequestCallback;
import com.meituan.android.qcsc.business.order.model.order.JourneyPage;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JourneyPageCallback extends RequestCallback<JourneyPage> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final JourneyHistoryActivity journeyActivity;

    public final int offset;

    public final int pageSize;

    public JourneyPageCallback(JourneyHistoryActivity journeyHistoryActivity, Activity activity, int i, int i2) {
        super(activity);
        this.journeyActivity = journeyHistoryActivity;
        this.offset = i;
        this.pageSize = i2;
    }

    @Override
    public final void onSuccess(JourneyPage journeyPage) {
        if (PatchProxy.isSupport(new Object[]{journeyPage}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{JourneyPage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{journeyPage}, this, changeQuickRedirect, false, "", new Class[]{JourneyPage.class}, Void.TYPE);
            return;
        }
        // Cleared first; if it stayed set, every later loadJourneys call would return at its
        // guard.
        JourneyHistoryActivity.resetLoading(this.journeyActivity, false);
        JourneyHistoryActivity.handleJourneyPage(this.journeyActivity, journeyPage);
        if (this.offset == 0) {
            JourneyHistoryActivity.getLoadingView(this.journeyActivity).hideLoading();
            if (JourneyHistoryActivity.isRefreshPending(this.journeyActivity)) {
                JourneyHistoryActivity.clearRefreshPending(this.journeyActivity, false);
                // Only resetAndReload sets the pending flag; the scroll is posted to the list view
                // so it runs in a later UI-thread message, after the adapter changes made above.
                JourneyHistoryActivity.getRecyclerLayout(this.journeyActivity).post(() -> scrollToTop(this));
            }
        }
        // This also dismisses the progress dialog, which is how a delete that triggered onRefresh
        // gets its dialog closed.
        JourneyHistoryActivity.finishRefreshing(this.journeyActivity);
    }

    @Override
    public final void onFailure(NetworkError networkError) {
        if (PatchProxy.isSupport(new Object[]{networkError}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkError}, this, changeQuickRedirect, false, "", new Class[]{NetworkError.class}, Void.TYPE);
            return;
        }
        JourneyHistoryActivity.finishLoading(this.journeyActivity);
        JourneyHistoryActivity.resetLoading(this.journeyActivity, false);
        // The retry screen is used only for the very first load with nothing on screen: offset 0,
        // no journeys counted and no page ever received. Any other failure keeps the existing list
        // and shows a toast.
        if (this.offset != 0 || JourneyHistoryActivity.getJourneyCount(this.journeyActivity) != 0 || JourneyHistoryActivity.getCurrentPage(this.journeyActivity) != null) {
            QcsToaster.show(this.journeyActivity, StringRes.qcsc_library_loading_failed);
            JourneyHistoryActivity.finishRefreshing(this.journeyActivity);
            JourneyHistoryActivity.getLoadingView(this.journeyActivity).hideLoading();
            return;
        }
        // Retry reloads with the same offset and page size but empty query bounds, matching the
        // initial load from onCreate.
        JourneyHistoryActivity.getLoadingView(this.journeyActivity).showFailed(null, view -> retryLoad(this, offset, pageSize, view));
    }

    @Override
    public final void onBizError(NetworkError networkError) {
    }

    /**
     * Called on the UI thread via post, once the reset page has been applied; it moves the list
     * back to its first row.
     */
    public static void scrollToTop(JourneyPageCallback callback) {
        if (PatchProxy.isSupport(new Object[0], callback, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], callback, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            ((RecyclerView) JourneyHistoryActivity.getRecyclerLayout(callback.journeyActivity).getRefreshableView()).getLayoutManager().scrollToPosition(0);
        }
    }

    public static void retryLoad(JourneyPageCallback callback, int i, int i2, View view) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), view}, callback, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), view}, callback, changeQuickRedirect, false, "", new Class[]{Integer.TYPE, Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        JourneyHistoryActivity journeyHistoryActivity = callback.journeyActivity;
        journeyHistoryActivity.loadJourneys(i, i2, "", "");
    }
}
