package com.meituan.android.qcsc.business.operation.presenter;

import com.meituan.android.qcsc.business.operation.api.QuestionApi;
import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.network.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the operation slots of one place (the operation API's show area) for a card, as
 * OperationModels: the operation's id, image, the page it opens and its type.
 */
public class OperationPresenter {

    public interface Callback {
        void onSuccess(List<OperationModel> result);

        void onFailure(NetworkError error);
    }

    private final QuestionApi api = new QuestionApi();

    /**
     * bizTag is the business channel the API takes; the city name goes with the query. A new load
     * replaces the one in flight.
     */
    public void loadOperations(int placeId, int bizTag, int partnerId, int carTypeId, String cityName,
                               final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        if (cityName != null) {
            params.put("cityName", cityName);
        }
        api.requestArea(placeId, bizTag, partnerId, carTypeId, params, new QuestionApi.AreaCallback() {
            @Override
            public void onSuccess(List<Operation> operations) {
                callback.onSuccess(toModels(operations));
            }

            @Override
            public void onError(NetworkError error) {
                callback.onFailure(error);
            }
        });
    }

    private static List<OperationModel> toModels(List<Operation> operations) {
        List<OperationModel> models = new ArrayList<>();
        if (operations == null) {
            return models;
        }
        for (Operation operation : operations) {
            if (operation == null) {
                continue;
            }
            OperationModel model = new OperationModel();
            model.operationId = operation.operationId;
            model.title = operation.title;
            model.imageUrl = operation.showImage;
            model.jumpUrl = operation.skipUrl;
            model.type = operation.showType;
            models.add(model);
        }
        return models;
    }

    public void release() {
        api.cancel();
    }
}
