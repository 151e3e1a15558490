/*
 * A share template: a click carrying Operation JSON fetches a share link for the order and passes
 * the result to ShareManager. The order ID comes from the constructor or, if that is empty, from
 * the current order. shareSubscription holds the latest request; loadShareLink cancels the earlier
 * one before starting another, and onDestroy cancels it too. start and onStop do nothing.
 */
package com.meituan.android.qcsc.business.operation.templates.dlnativeview;

import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.operation.model.PromptInfo;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.share.ShareParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareDlNativeView extends BaseDlNativeView implements DlNativeView {

    public String shareSource;
    public String orderId;
    public Subscription shareSubscription;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ShareDlNativeView(String orderId, String shareSource) {
        if (PatchProxy.isSupport(new Object[]{orderId, shareSource}, this, changeQuickRedirect, 304641)) {
            PatchProxy.accessDispatch(new Object[]{orderId, shareSource}, this, changeQuickRedirect, 304641);
            return;
        }
        this.orderId = orderId;
        this.shareSource = shareSource;
        // If this order is also empty, orderId stays empty, and loadShareLink then sends no
        // request.
        if (TextUtils.isEmpty(orderId)) {
            this.orderId = OrderCenter.getInstance().getCurrentOrderId();
        }
    }

    @Override
    public boolean handleClick(View view, String json) {
        if (PatchProxy.isSupport(new Object[]{view, json}, this, changeQuickRedirect, 11563287)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, json}, this, changeQuickRedirect, 11563287);
        }
        Operation operation =
                OperationUtils.parseJsonToClass(json, Operation.class);
        // True means only that the JSON parsed. The request may still be skipped or fail, with no
        // share.
        if (operation != null) {
            loadShareLink(operation);
            return true;
        }
        return false;
    }

    public final void loadShareLink(final Operation operation) {
        if (PatchProxy.isSupport(new Object[]{operation}, this, changeQuickRedirect, 16150047)) {
            PatchProxy.accessDispatch(new Object[]{operation}, this, changeQuickRedirect, 16150047);
            return;
        }
        if (operation != null && !TextUtils.isEmpty(orderId)) {
            // Cancelling first drops any earlier click's response that has not arrived yet, so
            // only the latest request can reach onSuccess.
            cancelShareRequest();
            // The request runs on the io scheduler, and its result is delivered on the Android
            // main thread, where ShareManager gets context.
            shareSubscription = ApiManager.getInstance().getApi(IOperationService.class).getOrderShareLink(orderId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberAdapter<PromptInfo>() {
                        @Override
                        public void onSuccess(PromptInfo promptInfo) {
                            // A null promptInfo ends the flow silently. Otherwise its title and
                            // content seed the bean, which also receives shareSource, a URL merged
                            // from promptInfo.param and orderId, and promptInfo.imgUrl.
                            if (promptInfo != null) {
                                ShareBaseBean shareBean = new ShareBaseBean(promptInfo.title, promptInfo.content);
                                shareBean.s0(shareSource);
                                String imageUrl = ServerUtils.ApiUrls.getMergedUrl(promptInfo.param, orderId);
                                shareBean.m1(imageUrl);
                                shareBean.D0(promptInfo.imgUrl);
                                ShareParams.Builder builder = new ShareParams.Builder();
                                // operation is captured from the click, so its operationId sets
                                // the share type even though the response arrives later.
                                builder.setShareType(operation.operationId).setText("c_nydgr2l")
                                        .setShareBean(shareBean).setSourceType(384);
                                ShareManager.getInstance().share(context, builder.build(), null);
                            }
                        }

                        @Override
                        public void onApiError(QcsNetworkException error) {

                        }
                    });
        }
    }


    public final void cancelShareRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8837578)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8837578);
            return;
        }
        // This does nothing when no request was made or the subscription is already unsubscribed,
        // so repeated calls are harmless.
        if (shareSubscription != null && !shareSubscription.isUnsubscribed()) {
            shareSubscription.unsubscribe();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8127813)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8127813);
            return;
        }
        // Cancelling here stops a late response from starting a share with this view's context
        // after destroy.
        cancelShareRequest();
    }
}
