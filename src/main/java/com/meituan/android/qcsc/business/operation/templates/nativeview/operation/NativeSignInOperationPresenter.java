/*
 * Drives a native sign-in card: show() parses the first JSON object of the place data into a
 * SignInMission and renders it through the view, picking title text and image URLs by today's
 * status. prepareSignIn() adds the mission id and a city id, then signIn2() posts the sign-in. A
 * non-negative result status triggers requestLayout(), which refetches operation data;
 * updateData() then replaces the mission and re-renders. Network work runs on the io scheduler and
 * calls back on the main thread, and every subscription goes into one CompositeSubscription that
 * onStop() clears.
 */
package com.meituan.android.qcsc.business.operation.templates.nativeview.operation;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityIdCallback;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityIdResolver;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.config.CommonConfigManager;
import com.meituan.android.qcsc.business.model.config.LocationConfig;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.model.SignInResult;
import com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.ClickPresenterImpl;
import com.meituan.android.qcsc.business.operation.templates.nativeview.NativeViewPresenter;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NativeSignInOperationPresenter implements NativeViewPresenter<NativeSignInOperationView> {

    public static final String TAG = "NativeSignIn";

    /**
     * Background image passed to every sign-in card item in refreshView, together with
     * SIGN_ICON_URL.
     */
    public static final String SIGN_BG_URL = "https://p0.images.example/img/99a706e9f95fbae4826a5db40c17b3e991737.gif";

    public static final String SIGN_ICON_URL = "https://p0.images.example/img/a22f39e21f6841b234b4df64e191e5c65100.png";
    /**
     * SIGNED_ICON_URL through RED_TEXT_URL are handed to setImageUrls in pairs chosen by today's
     * status in refreshView.
     */
    public static final String SIGNED_ICON_URL = "https://p0.images.example/img/f0d197cf304104a78a2fb04e798d234517750.png";
    public static final String SIGN_BTN_URL = "https://p1.images.example/img/84520e0fdc78ac39a33a107844cfab4a17865.png";
    public static final String RED_PACKET_URL = "https://p0.images.example/img/6ce81d2988143dc16d436c5d60394ee220148.png";
    public static final String AMOUNT_BG_URL = "https://p0.images.example/img/8357e4b85972d3f66fb5135389147c4441238.png";
    public static final String RED_TEXT_URL = "https://p0.images.example/img/a82cf190a903066a024061c49e71e16010229.png";

    /**
     * Compared with SignInTodayDesc.todayStatus, which the JSON carries as a string, so these are
     * matched with equals rather than as numbers.
     */
    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";
    public static final String STATUS_THREE = "3";

    /**
     * Set by show(); refreshView does nothing while this or signInMission is null.
     */
    public NativeSignInOperationView view;
    /**
     * Holds the layout and sign-in requests; onStop clears it, which unsubscribes them while
     * keeping the container usable for later requests.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Current mission, replaced by updateData after a refetch; null when parsing failed, which
     * makes isAvailable return false.
     */
    public SignInMission signInMission;
    public String sourceTag;
    /**
     * Passed to the layout request builder and the advertising reporter, so a refetch asks for
     * this same place.
     */
    public int placeIndex;

    @Override
    public void show(NativeSignInOperationView view, int placeIndex,
                           String bizSourceTag,
                           String pageType, OperationPlaceData data,
                           DialogFragment dlgFragment,
                           ClickPresenterImpl.Callback2 callback) {
        // View and mission must be stored before refreshView, which reads both.
        this.view = view;
        this.placeIndex = placeIndex;
        this.sourceTag = bizSourceTag;
        signInMission = deserializeModel(data);
        refreshView();
    }

    /**
     * Only the first element of the JSON array is read and any further elements are ignored. A
     * null argument, an empty array, malformed text or a Gson failure all yield null, so callers
     * must check the result.
     */
    public final SignInMission deserializeModel(OperationPlaceData data) {
        SignInMission mission = null;
        if (data != null) {
            try {
                JSONArray array = new JSONArray(data.data);
                JSONObject object = array.getJSONObject(0);
                mission = GsonHelper.getGson().fromJson(object.toString(), SignInMission.class);
            } catch (Exception e) {
                ErrorLogger.Instance.reportCaughtException(e,
                        "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationPresenter",
                        "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationPresenter.deserializeModel(com.meituan.android.qcsc.business.operation.model.OperationPlaceData)");
                QcscLogger.logException(TAG, e);
            }
        } else {
            QcscLogger.warn(TAG, "OperationPlaceData is invalid parameters ");
        }
        return mission;
    }

    @Override
    public void onStop() {
        if(subscriptions!=null){
            subscriptions.clear();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isAvailable() {
        // Each call that finds a mission logs one view event; status is 2 when already signed in
        // today and 1 otherwise.
        if (signInMission != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("task_id", getSignInMissionId());
            params.put("status", isSignedInToday() ? 2 : 1);
            LxReporter.trackViewWithCid(this, "b_qcs_44mfdlkp_mv", params, sourceTag);
            return true;
        }
        return false;
    }

    /**
     * Re-renders everything from signInMission; updateData calls it again after a refetch.
     */
    public final void refreshView() {
        if (view != null && signInMission != null) {
            try {
                view.setTitle(signInMission.missionTitle);

                view.setTipsText(signInMission.targetSignInTimes, signInMission.finishedSignInTimes);

                view.setItems(signInMission.signInCardInfos, SIGN_BG_URL, SIGN_ICON_URL);

                // bottom text info
                if (signInMission.todayDesc != null) {
                    // Status one highlights the remaining count: with targetSignInTimes 7 and
                    // finishedSignInTimes 3 it passes "4". The other two statuses use couponPrefix
                    // instead, and an unknown status leaves title and images as they were.
                    if (STATUS_ONE.equals(signInMission.todayDesc.todayStatus)) {
                        // status one
                        view.setHighlightedTitle(signInMission.todayDesc.couponPostfix, String.valueOf(signInMission.targetSignInTimes - signInMission.finishedSignInTimes), view.tipsTitleView);

                        view.setImageUrls(AMOUNT_BG_URL, RED_PACKET_URL, view.stateImageView, view.topImageView);
                    } else if (STATUS_TWO.equals(signInMission.todayDesc.todayStatus)) {
                        // status two
                        view.setHighlightedTitle(signInMission.todayDesc.couponPostfix, signInMission.todayDesc.couponPrefix, view.tipsTitleView);

                        view.setImageUrls(AMOUNT_BG_URL, SIGN_BTN_URL, view.stateImageView, view.topImageView);
                    } else if (STATUS_THREE.equals(signInMission.todayDesc.todayStatus)) {
                        // status three
                        view.setHighlightedTitle(signInMission.todayDesc.couponPostfix, signInMission.todayDesc.couponPrefix, view.tipsTitleView);

                        view.setImageUrls(RED_TEXT_URL, SIGNED_ICON_URL, view.stateImageView, view.topImageView);
                    }

                    // Runs for any status, so for STATUS_ONE it passes the null that getBottomText
                    // returns.
                    view.setDescription(getBottomText());
                }
                // Runs even when todayDesc is null, so the page switch depends only on
                // signedInToday.
                view.switchPage(signInMission.signedInToday);
            } catch (Throwable e) {
                ErrorLogger.Instance.reportCaughtException(e,
                        "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationPresenter",
                        "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationPresenter.refreshView()");
                QcscLogger.logException(TAG, e);
                View root = (View) view;
                if (root != null) {
                    root.setVisibility(View.GONE);
                }

            }
        }
    }

    public int getSignInMissionId() {
        // Returns -1 when no mission is loaded.
        return signInMission != null ? signInMission.signInMissionId : -1;
    }

    public String getBottomText() {
        // Null when there is no mission, no todayDesc, or status one; any other status, known or
        // not, returns the bottom text.
        if (signInMission != null && signInMission.todayDesc != null && !STATUS_ONE.equals(signInMission.todayDesc.todayStatus)) {
            return signInMission.todayDesc.bottom;
        }
        return null;
    }

    public boolean isSignedInToday() {
        return signInMission != null ? signInMission.signedInToday : false;
    }

    public String getJumpUrl() {
        return signInMission != null ? signInMission.jumpUrl : null;
    }

    public void requestLayout() {
        // Order id and partner are read from OrderCenter at call time, so the request reflects
        // whichever order is current then.
        String orderId = OrderCenter.getInstance().getCurrentOrderId();
        OrderPartner orderPartner = OrderCenter.getInstance().getOrderPartner();
        Map<String, Object> requestParams = OperationUtils.buildRequestParamsWithMultiOrder(placeIndex, orderId, orderPartner, true);
        // The request runs on the io scheduler and its callbacks on the main thread, where
        // updateData may touch the view.
        Subscription subscription = ApiManager.getInstance()
                .getApi(IOperationService.class)
                .getOperationData(requestParams,
                    ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OperationData>() {
                    // Errors are only logged; the current mission and view stay as they are.
                    @Override
                    public void onApiError(QcsNetworkException exception) {
                        QcscLogger.error(TAG, "reqLayout exception " + exception.errorMessage);
                    }

                    @Override
                    public void onSuccess(OperationData response) {
                      handleLayoutResponse(response);
                    }

                  @Override
                  public void onError(Throwable e) {
                      QcscLogger.error(TAG, "reqLayout error " + e.getMessage());
                  }
                  });
        // Tracked so that onStop cancels a fetch still in flight.
        subscriptions.add(subscription);
        // Reported once per request, whether or not it later succeeds.
        QcscOperationReporter.advertisingRV(placeIndex);
    }

    private void handleLayoutResponse(OperationData data){
      updateData(data);
    }

    public void signIn2(Map<String, Object> params){
        Subscription subscription = ApiManager.getInstance()
                .getApi(IOperationService.class)
                .signIn(params)
                .subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<SignInResult>() {
                    @Override
                    public void onSuccess(SignInResult result) {
                        // A negative status leaves the card unchanged; zero or above refetches the
                        // layout so the card shows the server's updated state.
                        if (result.data.status >= 0) {
                            NativeSignInOperationPresenter.this.requestLayout();
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException exception) {
                        // API errors are logged only, with no retry and no view change.
                        QcscLogger.logException(TAG, exception);
                    }
                });
        subscriptions.add(subscription);
    }

    public void prepareSignIn() {
        final Map<String, Object> params = new HashMap<>();
        // Without a mission the request goes out with no mission id.
        if(signInMission!=null){
            params.put("signInMissionId", signInMission.signInMissionId);
        }
        LocationConfig locationConfig = (LocationConfig) CommonConfigManager.getInstance().getConfig();
        // The new path resolves the GPS city id asynchronously and sends from the callback; the
        // other path reads the cached city id and sends at once. Either way signIn2 runs only
        // after cityId is in the map.
        if(locationConfig.getCityIdFromNew) {
            CityIdResolver.getInstance().resolveGpsCityId(1L, new CityIdCallback() {
                @Override
                public void onCityIdResolved(String cityId) {
                    params.put("cityId", cityId);
                    signIn2(params);
                }
            });
        }else{
            params.put("cityId", LocationCache.getCityId());
            signIn2(params);
        }

    }

    /**
     * Gson target for one place entry; the JSON key signInToday lands in signedInToday and
     * signInCardInfo in the signInCardInfos array.
     */
    public class SignInMission implements Serializable {
        @SerializedName("signInMissionId") public int signInMissionId;
        @SerializedName("missionTitle") public String missionTitle;
        @SerializedName("targetSignInTimes") public int targetSignInTimes;
        @SerializedName("finishedSignInTimes") public int finishedSignInTimes;
        @SerializedName("signInToday") public boolean signedInToday;
        @SerializedName("signInCardInfo") public SignInCardInfo[] signInCardInfos;
        @SerializedName("jumpUrl") public String jumpUrl;
        @SerializedName("signInTodayDesc") public SignInTodayDesc todayDesc;
    }

    /**
     * One day's card, handed in an array to view.setItems.
     */
    public class SignInCardInfo implements Serializable {
        @SerializedName("signNumber") public int signNumber;
        @SerializedName("couponAmount") public int couponAmount;
        @SerializedName("couponAmountStr") public String couponAmountStr;
        @SerializedName("hasSignedIn") public boolean hasSignedIn;
        @SerializedName("logoUrl") public String logoUrl;
    }

    /**
     * todayStatus selects the branch in refreshView; couponPrefix and couponPostfix build the
     * highlighted title, and bottom is shown for every status other than one.
     */
    public class SignInTodayDesc implements Serializable {
        @SerializedName("todayStatus") public String todayStatus;
        @SerializedName("couponPrefix") public String couponPrefix;
        @SerializedName("couponPostfix") public String couponPostfix;
        @SerializedName("bottom") public String bottom;
    }

    /**
     * Scans places in order and takes the first one with template id 16 that parses into a
     * mission; the break skips any later matches.
     */
    public final void updateData(OperationData data) {
        if (data != null) {
            List<OperationPlaceData> loaded = data.places;
            if(loaded != null) {
              for (OperationPlaceData place : loaded) {
                if (place.templateId == 16) {
                  try {
                    // the place data may be a single object or an array; normalize to an array
                    Object json = new JSONTokener(place.data).nextValue();
                    // If the value is neither an object nor an array, jsonArray stays null, the
                    // toString call below throws, and the catch logs it and moves on to the next
                    // place.
                    JSONArray jsonArray = null;
                    if (json instanceof JSONObject) {
                      jsonArray = new JSONArray();
                      jsonArray.put((JSONObject) json);
                    }

                    if (json instanceof JSONArray) {
                      jsonArray = (JSONArray) json;
                    }

                    // Rewrites place.data into the array form that deserializeModel expects, so
                    // {"a":1} becomes [{"a":1}] and an array passes through unchanged.
                    place.data = jsonArray.toString();

                    SignInMission mission = deserializeModel(place);
                    // A null mission moves on to the next matching place rather than clearing the
                    // current mission.
                    if (mission == null) {
                      continue;
                    }
                    signInMission = mission;
                    refreshView();
                    break;
                  }catch(Exception e){
                    ErrorLogger.Instance.reportCaughtException(e,
                            "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationPresenter",
                            "com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationPresenter.updateData(com.meituan.android.qcsc.business.operation.model.OperationData)");
                    QcscLogger.logException(TAG, e);
                  }
                }
              }
            }
        }
    }
}
