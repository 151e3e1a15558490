/*
 * Opens an IM chat for a chat id in two stages: connect stores the id and runs a pre-check request
 * on an IO thread, with results delivered on the main thread, and on success loginIm either shows
 * the chat at once or initialises the shared ImClient and registers this presenter as its state
 * listener. chatId, imInfo and the single live request subscription persist between these calls.
 * The client callbacks re-register this presenter as message listener and report to the view.
 * attachView must come before connect, since every callback writes straight to the view; stop
 * cancels the request and detaches the message listener.
 */
package com.meituan.qcs.c.android.ui.msg.imcommon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.network.api.IIMService;
import com.meituan.android.qcsc.business.network.common.DefaultRequestFactory;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImCommonPresenter implements ImCommonContract.Presenter, ImClient.MessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by connect when the id is non-empty and not the text "null"; loginIm and onMessage
     * need both chatId and imInfo to show the chat.
     */
    public String chatId;
    public ImCheckInfo imInfo;
    /**
     * The one pending pre-check request, replaced on each accepted connect.
     */
    public Subscription subscription;
    public ImCommonContract.View2 view;

    @Override
    public void attachView(ImCommonContract.View2 view2) {
        this.view = view2;
    }

    @Override
    public void connect(@NonNull Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this call, the call goes to accessDispatch and
        // the body below is skipped; the same guard opens every method in both files.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15484404)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15484404);
        } else if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
            // the chat id may arrive as the literal text "null"
            this.chatId = str;
            // Cancels an earlier pre-check first, so two answers cannot both set imInfo and start
            // loginIm.
            unsubscribeRequest();
            // Work runs on an IO thread while onStart, onSuccess and onApiError run on the main
            // thread, where the view may be touched.
            this.subscription = ApiManager.getInstance().createApi(IIMService.class, DefaultRequestFactory.class).preCheck(str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<ImCheckInfo>() {
                @Override
                public void onStart() {
                    ImCommonPresenter.this.view.showLoading();
                }

                @Override
                public void onSuccess(ImCheckInfo imCheckInfo) {
                    ImCommonPresenter.this.imInfo = imCheckInfo;
                    // Uses the context captured from connect's own arguments.
                    ImCommonPresenter.this.loginIm(context);
                }

                @Override
                public void onApiError(QcsNetworkException qcsNetworkException) {
                    ImCommonPresenter.this.view.showError(qcsNetworkException);
                }
            });
        }
    }

    @Override
    public void onStatusChanged(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2562049)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2562049);
            return;
        }
        // Registers this presenter for messages again whenever the client state changes.
        ImServiceLocator.getImClient().setMessageListener(this);
        // A null argument asks the view for an error with no exception attached.
        this.view.showError(null);
    }

    @Override
    public void onMessage(long j, String str) {
        Object[] objArr = {new Long(j), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5550107)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5550107);
            return;
        }
        ImServiceLocator.getImClient().setMessageListener(this);
        // A message arriving before the pre-check succeeded, or with no chat id, yields an error
        // instead of a chat.
        if (this.imInfo == null || TextUtils.isEmpty(this.chatId)) {
            this.view.showError(null);
        } else {
            this.view.showChat(this.imInfo, this.chatId);
        }
    }

    public final void loginIm(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15507022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15507022);
        } else if (this.imInfo == null || TextUtils.isEmpty(this.chatId)) {
            this.view.showError(null);
        } else {
            ImClient imClient = ImServiceLocator.getImClient();
            // An already connected client skips init and shows the chat straight away.
            if (imClient.isConnected()) {
                this.view.showChat(this.imInfo, this.chatId);
                return;
            }
            imClient.init(context);
            // After init, further progress comes only through this presenter's onStatusChanged and
            // onMessage callbacks.
            imClient.setStateListener(this);
        }
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16598816)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16598816);
            return;
        }
        unsubscribeRequest();
        // Clearing the listener stops onMessage from reaching the view after stop.
        ImServiceLocator.getImClient().setMessageListener(null);
    }

    public final void unsubscribeRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8123627)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8123627);
        } else if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
