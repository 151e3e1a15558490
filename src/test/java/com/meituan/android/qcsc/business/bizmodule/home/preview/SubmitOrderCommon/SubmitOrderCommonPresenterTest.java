package com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler;
import com.meituan.android.qcsc.business.mainprocess.MainProcessView;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;
import com.meituan.android.qcsc.network.error.ErrorResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The common submit-result handling: failure codes reach their handlers, a submit result goes by
 * its jump tag, and the authorize broadcast reaches the presenter of the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderCommonPresenterTest {

    private Presenter presenter;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter = new Presenter();
        presenter.setView(new View(activity));
    }

    @Test
    public void failureCodesGoToTheirHandlers() {
        QcsNetworkException blocked = new QcsNetworkException(1600, "blocked");
        blocked.errorData = new ErrorResponse();
        presenter.handleSubmitError(new GeoLatLng(), new GeoLatLng(), blocked);
        assertSame(blocked.errorData, presenter.submitError);

        QcsNetworkException risk = new QcsNetworkException(1129, "risk");
        presenter.handleSubmitError(new GeoLatLng(), new GeoLatLng(), risk);
        assertSame(risk, presenter.riskError);
    }

    @Test
    public void submitResultGoesByJumpTag() {
        GeoLatLng departure = new GeoLatLng();
        SubmitOrderResult done = new SubmitOrderResult();
        done.orderId = "42";
        done.newPriceUUID = 7;
        presenter.handlePrePayResult(departure, done, null);
        assertEquals("42", presenter.orderId);
        assertEquals(7, presenter.priceId);
        assertSame(departure, presenter.departure);

        SubmitOrderResult payAfterUse = new SubmitOrderResult();
        payAfterUse.jumpTag = 4;
        payAfterUse.templateData = new QcscTemplateDate("", "");
        presenter.handlePrePayResult(departure, payAfterUse, null);
        assertSame(payAfterUse.templateData, presenter.interceptError.errorData.errorMsg.templateData);
    }

    @Test
    public void prePayResultOfAFinishingPageOpensNothing() {
        activity.finish();
        SubmitOrderResult prePay = new SubmitOrderResult();
        prePay.jumpTag = 1;
        prePay.orderId = "42";
        presenter.handlePrePayResult(new GeoLatLng(), prePay, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void authorizeBroadcastReachesThePresenter() {
        activity.sendBroadcast(new Intent(SubmitOrderCommonPresenter.SubmitOrderBroadcastReceiver.ACTION_AUTHORIZE_SUCCESS)
                .setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(presenter.authorized);
        presenter.onDestroy();
    }

    static class Presenter extends SubmitOrderCommonPresenter<View> {
        ErrorResponse submitError;
        QcsNetworkException riskError;
        QcsNetworkException interceptError;
        GeoLatLng departure;
        String orderId;
        int priceId;
        boolean authorized;

        @Override
        public void showLoading(boolean flag) {
        }

        @Override
        public void onRiskError(QcsNetworkException error) {
            riskError = error;
        }

        @Override
        public void onInterceptError(QcsNetworkException error) {
            interceptError = error;
        }

        @Override
        public void showMessage(String message) {
        }

        @Override
        public void onSubmitSuccess(GeoLatLng departure, String orderId, GeoLatLng destination, int newPriceUUID) {
            this.departure = departure;
            this.orderId = orderId;
            this.priceId = newPriceUUID;
        }

        @Override
        public void onSubmitError(ErrorResponse error) {
            submitError = error;
        }

        @Override
        public void onAuthorizeSuccess() {
            authorized = true;
        }

        @Override
        public void onSafesetSuccess() {
        }
    }

    static class View implements SubmitOrderCommonContract.View, MainProcessView {
        final FragmentActivity activity;

        View(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public MainProcessView getPage() {
            return this;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public RiskControlErrorHandler.ErrorHost getRiskHost() {
            return null;
        }

        @Override
        public String getSource() {
            return "";
        }

        @Override
        public void updateOrders(List orders) {
        }

        @Override
        public void onNoPasswordPay(SubmitOrderResult result) {
        }

        @Override
        public void onJumpToPrePay() {
        }

        @Override
        public void openPage(int pageId) {
        }

        @Override
        public FragmentActivity getActivity() {
            return activity;
        }

        @Override
        public void openTab(int tabId) {
        }

        @Override
        public void returnToDefault() {
        }

        @Override
        public boolean isOffline() {
            return false;
        }

        @Override
        public void setState(PageState state) {
        }

        @Override
        public BizHost getBizInterface() {
            return null;
        }
    }
}
