package com.meituan.android.qcsc.business.operation.api;

import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.singleton.ContextSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the operation service for the questions a trip page offers for an order, one request at a
 * time: a new request or cancel drops the one in flight, so its late answer is never delivered.
 */
public class QuestionApi {

    /** The operation area of the question card. */
    public static final int SHOW_AREA_QUESTION = 40;

    public interface QuestionCallback {
        void onSuccess(List<OperationModel> operationModelList);

        void onError(NetworkError error);
    }

    public Subscription subscription;

    /**
     * partnerId and orderCarType are the page's, partner and carType the order's (UNKNOWN without
     * an order); scene names the page state the questions are for.
     */
    public void request(int partnerId, int orderCarType, int partner, int carType, String scene,
                        final QuestionCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("pagePartnerId", partnerId);
        params.put("pageCarType", orderCarType);
        requestArea(SHOW_AREA_QUESTION, 2, partner, carType, params, new AreaCallback() {
            @Override
            public void onSuccess(List<Operation> operations) {
                callback.onSuccess(toQuestions(operations));
            }

            @Override
            public void onError(NetworkError error) {
                callback.onError(error);
            }
        });
    }

    public interface AreaCallback {
        void onSuccess(List<Operation> operations);

        void onError(NetworkError error);
    }

    /**
     * The operations of one show area for a business channel and the order's partner and car
     * type, with the extra query params.
     */
    public void requestArea(int showArea, int channel, int partner, int carType, Map<String, Object> params,
                            final AreaCallback callback) {
        cancel();
        subscription = ApiManager.getInstance().getApi(IOperationService.class)
                .fetchOperation(showArea, channel, partner, carType,
                        ChannelUtils.getVisitChannel(ContextSingleton.getContext()), params,
                        ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<List<Operation>>() {
                    @Override
                    public void onSuccess(List<Operation> operations) {
                        callback.onSuccess(operations);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        callback.onError(e == null ? new NetworkError(-1, null) : new NetworkError(e.code, e.getMessage()));
                    }
                });
    }

    /** Each operation as a question: its id numbers it, its skip url is the link. */
    public static List<OperationModel> toQuestions(List<Operation> operations) {
        List<OperationModel> questions = new ArrayList<>();
        if (operations == null) {
            return questions;
        }
        for (Operation operation : operations) {
            if (operation == null) {
                continue;
            }
            OperationModel question = new OperationModel();
            question.index = operation.operationId;
            question.title = operation.title;
            question.link = operation.skipUrl;
            questions.add(question);
        }
        return questions;
    }

    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
