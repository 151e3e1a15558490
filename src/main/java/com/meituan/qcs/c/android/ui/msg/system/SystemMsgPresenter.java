/*
 * Loads system notice messages page by page for a view: refresh restarts at page 1 and shows the
 * list or an empty state, while loadMore asks for the following page and appends it. Both go
 * through requestMessages, which cancels any earlier call before subscribing, so only the request
 * held in subscription stays live; it runs on the io scheduler and delivers results on the Android
 * main thread. The page counter is shared state: loadMore steps it forward up front, and its
 * callbacks or stop step it back. attachView must be called before results arrive, since every
 * callback writes to view.
 */
package com.meituan.qcs.c.android.ui.msg.system;

import com.meituan.android.qcsc.business.network.common.DefaultRequestFactory;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.client.android.model.msg.NoticeMessageDetail;
import com.meituan.qcs.c.android.network.service.IMsgService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemMsgPresenter implements SystemMsgContract.Presenter {
    /**
     * When this static hook is set and PatchProxy.isSupport accepts the call, the methods that
     * check it hand their arguments to PatchProxy.accessDispatch and return without running their
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SystemMsgContract.View2 view;
    public Subscription subscription;

    /**
     * Number of rows asked for in each request, sent with the page number.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * One-based number of the page last asked for; refresh resets it to 1.
     */
    public int page;

    public SystemMsgPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7112316)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7112316);
            return;
        }

        this.page = 1;
    }

    @Override
    public void attachView(SystemMsgContract.View2 view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9950655)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9950655);
            return;
        }

        // Reset before the request so a later loadMore continues from page 2, even if this refresh
        // fails.
        page = 1;
        requestMessages(page, PAGE_SIZE, new SubscriberAdapter<List<NoticeMessageDetail>>() {
            @Override
            public void onSuccess(List<NoticeMessageDetail> noticeMessageDetails) {
                // A null list and an empty list both count as no messages.
                if (noticeMessageDetails != null && noticeMessageDetails.size() > 0) {
                    view.showRefreshedMessages(noticeMessageDetails);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onApiError(QcsNetworkException e) {
                // A failed refresh leaves page at 1, so the next loadMore still asks for page 2.
                view.showLoadFailed(e);
            }
        });
    }

    @Override
    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6010590)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6010590);
            return;
        }

        // Moves to the next page before the request; if it brings nothing or fails, the page is
        // stepped back so the next pull up asks for the same page again. Example: on page 3, pull
        // up asks for 4; an empty result sets page back to 3.
        // If an earlier loadMore is still running, its page is asked for again.
        if (!isLoadMoreRunning()) {
            page++;
        }
        requestMessages(page, PAGE_SIZE, new SubscriberAdapter<List<NoticeMessageDetail>>() {
            @Override
            public void onSuccess(List<NoticeMessageDetail> noticeMessageDetails) {
                if (noticeMessageDetails != null && noticeMessageDetails.size() > 0) {
                    view.appendMessages(noticeMessageDetails);
                } else {
                    page--;
                    view.showNoMore();
                }
            }

            @Override
            public void onApiError(QcsNetworkException e) {
                page--;
                view.showError(e);
            }
        });
    }

    public final void requestMessages(int page, int pageSize, SubscriberAdapter<List<NoticeMessageDetail>> subscriber) {
        if (PatchProxy.isSupport(new Object[]{page, pageSize, subscriber}, this, changeQuickRedirect, 3711809)) {
            PatchProxy.accessDispatch(new Object[]{page, pageSize, subscriber}, this, changeQuickRedirect, 3711809);
            return;
        }

        // Cancelling first keeps only the newest request alive, so a slow earlier response cannot
        // reach the view after a newer one was started.
        cancelRequest();

        // The service call runs on the io scheduler and the subscriber's callbacks on the main
        // thread, so view updates happen on the UI thread.
        subscription = ApiManager.getInstance()
                .create(IMsgService.class, DefaultRequestFactory.class)
                .getSystemMsgs(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 794298)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 794298);
            return;
        }

        // A load-more still running is cancelled, so its page step is undone.
        if (isLoadMoreRunning()) {
            page--;
        }
        // After this, no callback of the cancelled request reaches the view.
        cancelRequest();
    }

    /**
     * A request still running past page 1 is a load-more, which has stepped the page on.
     */
    private boolean isLoadMoreRunning() {
        // Example: after one loadMore from page 1, page is 2 and the call is live, so this returns
        // true; a refresh in flight has page 1 and returns false.
        return subscription != null && !subscription.isUnsubscribed() && page > 1;
    }

    public final void cancelRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16001482)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16001482);
            return;
        }

        // A null subscription before the first request, or one already finished, is left alone, so
        // calling this again does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
