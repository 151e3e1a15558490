/*
 * Loads the message home screen by joining two sources: the IM client's chat session info,
 * reshaped into a ServiceMessageGroup, and the message service's home bundle. The merged
 * FullMessageBundle then goes to the view. Work runs on the io scheduler and results return on the
 * main thread as showHomeMsg, showEmpty or showError. setView must be called before a load
 * finishes, because the callbacks use the view without a null check. The current load and any
 * markRead requests are kept as subscriptions so stop can cancel them.
 */
package com.meituan.qcs.c.android.ui.msg.home;

import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.business.network.common.DefaultRequestFactory;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionApi;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionInfo;
import com.meituan.qcs.client.android.model.msg.FullMessageBundle;
import com.meituan.qcs.client.android.model.msg.MessageBundle;
import com.meituan.qcs.client.android.model.msg.ServiceMessageGroup;
import com.meituan.qcs.c.android.network.service.IMsgService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter implements MsgHomeContract.View2 {

    /**
     * When PatchProxy.isSupport returns true for a call, the call goes to accessDispatch and the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds pending markRead requests; stop clears it.
     */
    public CompositeSubscription subscriptions;
    public MsgHomeContract.View view;
    /**
     * The one in-flight load, kept apart from subscriptions so a new load can cancel only this
     * one.
     */
    public Subscription loadSubscription;

    public HomePresenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11994006)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11994006);
            return;
        }
        subscriptions = new CompositeSubscription();
    }

    /**
     * sg may be null, and a null mb leaves activityMsg and noticeMsg null, so the result can have
     * all three parts null.
     */
    public static FullMessageBundle buildHomeMsg(ServiceMessageGroup sg, MessageBundle mb) {
        Object[] objArr = {sg, mb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8966270)) {
            return (FullMessageBundle) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8966270);
        }
        FullMessageBundle bundle = new FullMessageBundle();
        bundle.serviceMsg = sg;
        if (mb != null) {
            bundle.activityMsg = mb.activityMsg;
            bundle.noticeMsg = mb.noticeMsg;
        }
        return bundle;
    }

    @Override
    public void loadHomeMsg() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4536498)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4536498);
            return;
        }
        // Cancels any earlier load so only the latest request's result reaches the view.
        unsubscribeLoad();
        // onErrorReturn turns a failed home request into a null MessageBundle, so the screen can
        // still show the service group alone instead of an error.
        Observable<MessageBundle> observable = ApiManager.getInstance()
                .createApi(IMsgService.class, DefaultRequestFactory.class)
                .getHomeMsg()
                .onErrorReturn(error -> onHomeMsgError(error));
        // combineLatest waits until both sources have emitted once, then emits again whenever
        // either one does, so later chat session updates re-run buildHomeMsg with the last home
        // bundle.
        loadSubscription = Observable.combineLatest(((ChatSessionApi) ImServiceLocator.getImClient())
                        .getChatSessionInfo()
                        .map(new Func1<ChatSessionInfo, ServiceMessageGroup>() {

                            @Override
                            public ServiceMessageGroup call(final ChatSessionInfo info) {
                                if (info == null) {
                                    return null;
                                }
                                ServiceMessageGroup sg = new ServiceMessageGroup();
                                sg.displayName = info.displayName;
                                sg.latestTime = info.latestTime;
                                sg.allRead = info.allRead;
                                sg.skipUrl = info.skipUrl;
                                sg.messageList = new ArrayList<>();
                                // Copies the chat entries into a fresh list owned by the new
                                // group.
                                sg.messageList.addAll(info.chatInfos);
                                return sg;
                            }
                        }),
                observable,
                (sg, mb) -> buildHomeMsg(sg, mb))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<FullMessageBundle>() {

                    @Override
                    public void onSuccess(final FullMessageBundle bundle) {
                        // Shows empty when neither source produced anything, for example no
                        // session info together with a failed home request.
                        if (bundle != null && (bundle.activityMsg != null || bundle.noticeMsg != null || bundle.serviceMsg != null)) {
                            getView(HomePresenter.this).showHomeMsg(bundle);
                        } else {
                            getView(HomePresenter.this).showEmpty();
                        }
                    }

                    @Override
                    public void onApiError(final QcsNetworkException error) {
                        // Errors from the home request are replaced upstream by onErrorReturn, so
                        // they never arrive here.
                        getView(HomePresenter.this).showError(error);
                    }
                });
    }

    @Override
    public void markRead(String mark, int type) {
        Object[] objArr = {mark, Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3490746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3490746);
            return;
        }
        // Fire-and-forget: any failure becomes a null result, and both callbacks ignore the
        // outcome.
        Subscription subscription = ApiManager.getInstance()
                .createApi(IMsgService.class, DefaultRequestFactory.class)
                .remarkMsg(mark, type)
                .onErrorReturn(error -> onMarkReadError(error))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Object>() {

                    @Override
                    public void onSuccess(final Object result) {
                    }

                    @Override
                    public void onApiError(final QcsNetworkException error) {
                    }
                });
        // Kept so that stop can cancel requests still in flight.
        subscriptions.add(subscription);
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10759881)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10759881);
            return;
        }
        unsubscribeLoad();
        // clear unsubscribes pending markRead requests but, unlike unsubscribe, leaves the
        // composite usable, so new requests can be added after stop.
        subscriptions.clear();
    }

    public final void unsubscribeLoad() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4783560)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4783560);
            return;
        }
        // Does nothing when no load was started or it is already unsubscribed.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    /**
     * Static accessor used by the anonymous subscribers; it returns whatever setView last stored,
     * which may be null.
     */
    public static MsgHomeContract.View getView(HomePresenter presenter) {
        return presenter.view;
    }

    @Override
    public void setView(MsgHomeContract.View view) {
        this.view = view;
    }

    public static MessageBundle onHomeMsgError(final Throwable error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9759187)) {
            return (MessageBundle) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9759187);
        }
        // Substitutes null for any failure, which buildHomeMsg treats as no activity or notice
        // messages.
        return null;
    }

    public static Object onMarkReadError(final Throwable error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14617860)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14617860);
        }
        // Swallows markRead failures by emitting null.
        return null;
    }
}
