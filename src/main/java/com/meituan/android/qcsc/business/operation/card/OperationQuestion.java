/*
 * A vertical card view that asks the question API for operation entries, shows the title of the
 * first one returned, and on tap sends a click event and opens that entry's link. requestQuestion
 * takes partner and car type from the order, or the UNKNOWN values when there is no order. Its
 * callback either binds the first model and reports true to the listener, or reports false and
 * hides the card. Binding stores the model's index, which lets reportExposure send one view event
 * once the card is wholly on screen. cid is read when events are sent and overListener when the
 * response arrives, so each must be set before those points.
 */
package com.meituan.android.qcsc.business.operation.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.constant.CarType;
import com.meituan.android.qcsc.business.basebizmodule.constant.PartnerId;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.operation.api.QuestionApi;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class OperationQuestion extends LinearLayout {
    /**
     * Redirect handle checked by PatchProxy.isSupport at the start of every method here except the
     * two setters; when that check succeeds, the call goes to accessDispatch and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * box标题
     */
    private TextView titleView;
    /**
     * Id passed as the first argument of both the view and click analytics events; it stays null
     * until setCid is called.
     */
    private String cid;
    /**
     * Index of the bound question; it is -1 until a non-empty response arrives, and reportExposure
     * does nothing while it is -1.
     */
    private int index;
    /**
     * Set once and never cleared, so a view reports exposure at most once, even if a later
     * response rebinds it.
     */
    private boolean hasReported; //是否已曝光上报
    private CardOperationListener overListener;//业务回调
    /**
     * Read once in initView and used as the lower screen bound in the exposure check.
     */
    private int screenHeight;

    private QuestionApi questionApi;

    public OperationQuestion(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "", 4611686018427387904L,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "",
                    new Class[]{Context.class}, Void.TYPE);
        } else {
            // Without this, the int default 0 would look like a bound question, and exposure could
            // be reported before any response.
            index = -1;
            initView();
        }
    }

    public OperationQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "",
                    new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            index = -1;
            initView();
        }
    }

    public OperationQuestion(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, patchRedirect, false, "",
                4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, patchRedirect, false, "",
                    new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
        } else {
            index = -1;
            initView();
        }
    }

    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0],
                    Void.TYPE);
        } else {
            // Inflates the layout and attaches it to this view, so titleTv can be found on the
            // following lines.
            LayoutInflater.from(this.getContext()).inflate(AppResources.layout.qcsc_operation_question, this, true);
            // 1 is LinearLayout.VERTICAL, so children stack top to bottom.
            setOrientation(1);
            titleView = findViewById(AppResources.id.titleTv);
            screenHeight = DisplayUtils.getScreenHeight(this.getContext());

            questionApi = new QuestionApi();
        }
    }

    /**
     * 曝光上报
     */
    public final void reportExposure() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0],
                    Void.TYPE);
        } else if (index != -1) {
            int[] location = new int[2];
            // location[1] receives the view's top edge in screen coordinates.
            getLocationOnScreen(location);
            //视图完全进入屏幕
            if (!hasReported && location[1] < screenHeight - getHeight()) {
                hasReported = true;
                HashMap<String, Object> valueMap = new HashMap<>();
                valueMap.put("", index);
                Analytics.reportView(cid, "", valueMap);
            }
        }
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOverListener(CardOperationListener overListener) {
        this.overListener = overListener;
    }

    /**
     * 请求方法
     */
    public final void requestQuestion(int partnerId, int orderCarType, OrderInfo2 orderInfo, String scene) {
        if (PatchProxy.isSupport(new Object[]{partnerId, orderCarType, orderInfo, scene}, this,
                patchRedirect, false, "", 4611686018427387904L, new Class[]{int.class, int.class,
                        OrderInfo2.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{partnerId, orderCarType, orderInfo, scene}, this,
                    patchRedirect, false, "",
                    new Class[]{int.class, int.class, OrderInfo2.class, String.class}, Void.TYPE);
            return;
        }


        final int partner;
        final int carType;
        // With no order, the UNKNOWN constants stand in for the order's partner and car type so
        // the request can still be sent.
        if (orderInfo != null) {
            partner = orderInfo.partnerId;
            carType = orderInfo.carType;
        } else {
            partner = PartnerId.UNKNOWN.getValue();
            carType = CarType.UNKNOWN.getValue();
        }
        // Both the caller's partnerId and orderCarType and the order-derived pair are sent;
        // partnerId is also the value passed back to overListener in every outcome.
        questionApi.request(partnerId, orderCarType, partner, carType, scene,
                new QuestionApi.QuestionCallback() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void onSuccess(List<OperationModel> operationModelList) {
                        if (PatchProxy.isSupport(new Object[]{operationModelList}, this,
                                patchRedirect, false, "", 4611686018427387904L,
                                new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{operationModelList}, this,
                                     patchRedirect, false, "",
                                    new Class[]{List.class}, Void.TYPE);

                        } else if (operationModelList != null && operationModelList.size() > 0) {
                            // Only the first model is used; any further entries in the list are
                            // ignored.
                            final OperationModel model = operationModelList.get(0);
                            // Storing the index here is what turns on reportExposure for this
                            // card.
                            index = model.index;
                            bindQuestion(titleView, model.title, model.link, model.index, scene);
                            if (overListener != null) {
                                overListener.onResult(true, partnerId);
                            }
                        } else {
                            if (overListener != null) {
                                overListener.onResult(false, partnerId);
                            }
                            hide();
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "",
                                4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "",
                                    new Class[]{NetworkError.class}, Void.TYPE);
                        } else {
                            // A failed request reports false with the same partnerId as the other
                            // outcomes, so the listener can tell which request ended.
                            if (overListener != null) {
                                overListener.onResult(false, partnerId);
                            }
                            hide();
                        }
                    }
                });
    }

    /**
     * 取消请求
     */
    public final void cancelRequest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0],
                    Void.TYPE);
            return;
        }
        // questionApi is assigned only in initView, so it is null only if initView took the
        // redirect path.
        if (questionApi != null) {
            questionApi.cancel();
        }
    }

    /**
     * 绑定问题视图
     * @param titleView 标题视图
     * @param title 标题内容
     */
    private void bindQuestion(final TextView titleView, String title, final String link, final int questionNo, final String scene) {
        if (PatchProxy.isSupport(new Object[]{titleView, title, link, questionNo, scene}, this,
                patchRedirect, false, "", 4611686018427387904L, new Class[]{TextView.class,
                        String.class, String.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleView, title, link, questionNo, scene}, this,
                    patchRedirect, false, "",
                    new Class[]{TextView.class, String.class, String.class, int.class, String.class},
                    Void.TYPE);
            return;
        }
        // Each successful response overwrites the title, so the latest binding is the one shown.
        titleView.setText(title);
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("", questionNo);
        valueMap.put("", scene);
        // The listener is set on the whole card, not only the title, and replaces any earlier
        // listener, so the latest binding decides what a tap sends and opens.
        this.setOnClickListener(view -> handleClick(valueMap, link, view));
    }

    private void handleClick(HashMap valueMap, final String link, View view) {
        if (PatchProxy.isSupport(new Object[]{valueMap, link, view}, this, patchRedirect, false, "",
                4611686018427387904L, new Class[]{HashMap.class, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{valueMap, link, view}, this, patchRedirect, false, "",
                    new Class[]{HashMap.class, String.class, View.class}, Void.TYPE);
            return;
        }
        // The click event is sent before the link opens and uses the cid that is current at tap
        // time, not at bind time.
        Analytics.reportClick(cid, "", valueMap);
        ActivityUtils.openLink(this.getContext(), link);
    }

    /**
     * 隐藏视图
     */
    private void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "", new Class[0],
                    Void.TYPE);
        } else {
            // GONE also takes the card out of layout, so it no longer takes space; nothing in this
            // class makes it visible again.
            this.setVisibility(GONE);
        }
    }
}
