/*
 * Holds the star count the rider picks on the rating bar and sends one evaluation to the server.
 * attach must come before submit, because submit does nothing without a listener. The listener
 * hears when a send starts and when it ends, and detach cancels a send in flight and drops the
 * listener so no answer reaches a card that has left.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.order.api.IEvaluate;
import com.meituan.android.qcsc.business.order.model.comment.TagItem;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.meituan.android.qcsc.business.widget.CustomRatingBarAnimation;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The evaluating card's presenter: keeps the stars the rider picked and sends the evaluation.
 */
public class EvaluatePresenter implements CustomRatingBarAnimation.OnRatingChangeListener {

    private EvaluateContract.EvaluationListener listener;
    private int star;
    private Subscription subscription;

    public void attach(EvaluateContract.EvaluationListener listener) {
        this.listener = listener;
    }

    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        listener = null;
    }

    /**
     * The stars picked, 0 before any.
     */
    public int getStar() {
        return star;
    }

    @Override
    public void onRatingChanged(int grade) {
        // The grade is kept even when no listener is attached, so getStar still reports it after a
        // later attach.
        star = grade;
        if (listener != null) {
            listener.onStarSelected(grade);
        }
    }

    /**
     * Sends the evaluation: its stars, text and the ids of the picked tags, joined by commas.
     */
    public void submit(EvaluateOrder order) {
        if (listener == null || order == null) {
            return;
        }
        // Tells the card a send has started before the request is built.
        listener.onSubmitResult(false, null);
        // Each picked tag adds its a as text. Tags with a of 3 and 7 give "3,7", and a null or
        // empty c gives an empty string.
        List<String> tagIds = new ArrayList<>();
        if (order.c != null) {
            for (TagItem tag : order.c) {
                tagIds.add(String.valueOf(tag.a));
            }
        }
        // The request runs on the io scheduler and its answer comes back on the main thread, where
        // the listener is called.
        subscription = ApiManager.getInstance().getApi(IEvaluate.class)
                .sendComment(order.b, order.a, order.e, order.f, order.d, TextUtils.join(",", tagIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<SendCommentResult>() {
                    @Override
                    public void onSuccess(SendCommentResult result) {
                        if (listener != null) {
                            listener.onSubmitResult(true, result);
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // A failed send still ends the send, with a null result.
                        if (listener != null) {
                            listener.onSubmitResult(true, null);
                        }
                    }
                });
    }
}
