/*
 * Pages through activity messages for the list view, ten per request, and keeps only one request
 * alive at a time. The page field records the highest page requested: refresh resets it to one,
 * while loadMore raises it before sending and lowers it again when that page comes back empty or
 * fails. requestActivityMsgs cancels any earlier subscription before subscribing, so a superseded
 * request never reaches the view. attachView must be called before refresh or loadMore, since
 * every callback goes through view.
 */
package com.meituan.qcs.client.android.ui.msg.activity;

import com.meituan.android.qcsc.business.network.common.DefaultRequestFactory;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.client.android.model.msg.PicMessage;
import com.meituan.qcs.c.android.network.service.IMsgService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgListPresenterImpl implements MsgListContract.MsgListPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int PAGE_SIZE = 10;
    public MsgListContract.MsgListView view;
    /**
     * 1-based number of the last page asked for; each decrement in a loadMore callback undoes the
     * raise made by that same loadMore.
     */
    public int page;
    /**
     * Latest request; cancelRequest and the in-flight check in loadMore read it.
     */
    public Subscription subscription;

    public MsgListPresenterImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9602127)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9602127);
            return;
        }
        this.page = 1;
    }

    @Override
    public void attachView(MsgListContract.MsgListView msgListView) {
        this.view = msgListView;
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1381999)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1381999);
            return;
        }
        // Resetting first means a later loadMore asks for page 2, even if a loadMore was in
        // flight; that request is cancelled by requestActivityMsgs.
        this.page = 1;
        requestActivityMsgs(1, 10, new SubscriberAdapter<List<PicMessage>>() {
            @Override
            public void onSuccess(List<PicMessage> list) {
                // A null or empty first page is treated as having no messages at all.
                if (list == null || list.size() <= 0) {
                    MsgListPresenterImpl.this.view.showEmpty();
                } else {
                    MsgListPresenterImpl.this.view.showMessages(list);
                }
            }

            @Override
            public void onApiError(QcsNetworkException qcsNetworkException) {
                // Only first-page failures clear the list; loadMore errors go to a toast instead.
                MsgListPresenterImpl.this.view.showLoadError(qcsNetworkException);
            }
        });
    }

    @Override
    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1173218)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1173218);
            return;
        }
        // Raised before sending. For example, with page 3 loaded this asks for page 4. On an error
        // or an empty reply, page drops back to 3.
        // If an earlier loadMore is still running, its page is asked for again.
        int i = (this.subscription != null && !this.subscription.isUnsubscribed() && this.page > 1) ? this.page : this.page + 1;
        this.page = i;
        // Sending cancels the earlier request, so its callbacks never run and its page is not
        // stepped back twice.
        requestActivityMsgs(i, 10, new SubscriberAdapter<List<PicMessage>>() {
            @Override
            public void onSuccess(List<PicMessage> list) {
                if (list == null || list.size() <= 0) {
                    // Nothing on this page: step back so the next pull-up asks for it again
                    MsgListPresenterImpl msgListPresenterImpl = MsgListPresenterImpl.this;
                    msgListPresenterImpl.page--;
                    MsgListPresenterImpl.this.view.showNoMoreMessages();
                    return;
                }
                MsgListPresenterImpl.this.view.appendMessages(list);
            }

            @Override
            public void onApiError(QcsNetworkException qcsNetworkException) {
                // Undoes the raise, so a retry pull-up asks for the same page.
                MsgListPresenterImpl.this.page--;
                MsgListPresenterImpl.this.view.showErrorToast(qcsNetworkException);
            }
        });
    }

    public final void requestActivityMsgs(int i, int i2, SubscriberAdapter<List<PicMessage>> subscriberAdapter) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), subscriberAdapter}, this, changeQuickRedirect, 8649313)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), subscriberAdapter}, this, changeQuickRedirect, 8649313);
            return;
        }
        // Only one request is kept in flight
        cancelRequest();
        // The network call runs on the IO scheduler and the adapter callbacks on the Android main
        // thread, where the view may touch widgets.
        this.subscription = ApiManager.getInstance().createApi(IMsgService.class, DefaultRequestFactory.class).getActivityMsgs(i, i2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriberAdapter);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11882859)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11882859);
        } else {
            cancelRequest();
        }
    }

    public final void cancelRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5200016)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5200016);
            return;
        }
        // Skips an already finished or cancelled subscription, and does nothing before the first
        // request.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
