/*
 * Checks how BaseSubmitOrderPresenter.handleSubmitFailed routes a failed submit. A test subclass
 * records what reaches its blocked and risk handlers, and a stub page is attached before any call.
 * One presenter is fed a null error, then code 1600, then code 1129, so each assertion also relies
 * on the earlier calls having left the other field alone. Every other abstract method of the
 * presenter and page is a no-op or a fixed return, so only the routing under test can set the
 * recorded fields.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler;
import com.meituan.android.qcsc.business.mainprocess.MainProcessView;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.ErrorResponse;
import com.meituan.android.qcsc.network.error.PartnerCarType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The submit-failure routing the preview pages' submit presenter rests on: each server code goes
 * to its own handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSubmitOrderPresenterTest {

    /**
     * A new presenter is made for each test, so its recorded fields start null.
     */
    private Presenter presenter;

    @Before
    public void setUp() {
        presenter = new Presenter();
        // Attaches the stub page, whose isSubmitting returns true and whose other getters return
        // null or 0.
        presenter.setPage(new Page());
    }

    /**
     * Builds an exception with the given server code and a non-null errorData, so a handler given
     * errorData receives this exact object, which assertSame checks.
     */
    private static QcsNetworkException error(int code) {
        QcsNetworkException e = new QcsNetworkException(code, "failed");
        e.errorData = new ErrorResponse();
        return e;
    }

    @Test
    public void blockedAndRiskCodesGoToTheirHandlers() {
        // A null exception must reach neither handler, so blocked stays null.
        presenter.handleSubmitFailed(new GeoLatLng(), new GeoLatLng(), null);
        assertNull(presenter.blocked);

        // Code 1600 is expected to pass the exception's errorData, not the exception itself, to
        // handleBlockedError.
        QcsNetworkException blocked = error(1600);
        presenter.handleSubmitFailed(new GeoLatLng(), new GeoLatLng(), blocked);
        assertSame(blocked.errorData, presenter.blocked);
        // risk is still null here, so code 1600 did not also reach the risk handler.
        assertNull(presenter.risk);

        // Code 1129 is expected to reach handleRiskError with the exception object itself.
        QcsNetworkException risk = error(1129);
        presenter.handleSubmitFailed(new GeoLatLng(), new GeoLatLng(), risk);
        assertSame(risk, presenter.risk);
    }

    /**
     * Records the arguments of the two handlers under test; every other override does nothing.
     */
    static class Presenter extends BaseSubmitOrderPresenter<Page> {
        ErrorResponse blocked;
        QcsNetworkException risk;

        @Override
        public void submitOrderCommon(GeoLatLng departure, String destinationPOIId, GeoLatLng destination, int sourceCode) {
        }

        @Override
        public void setSubmitting(boolean submitting) {
        }

        @Override
        public void onSubmitStart() {
        }

        @Override
        public void onSubmitEnd() {
        }

        @Override
        public void showToast(String msg) {
        }

        @Override
        public void handleBlockedError(ErrorResponse error) {
            blocked = error;
        }

        @Override
        public void handleRiskError(QcsNetworkException error) {
            risk = error;
        }

        @Override
        public void handleOtherError(QcsNetworkException error) {
        }

        /**
         * attachView only stores the page through setPage.
         */
        @Override
        public void attachView(Page view) {
            setPage(view);
        }

        @Override
        public void stop() {
        }
    }

    /**
     * Stub page: null processor and risk host, order status 0, isSubmitting true; the other
     * callbacks ignore their input.
     */
    static class Page implements SubmitOrderContract.SubmitOrderView<Presenter> {
        @Override
        public MainProcessView getProcessor() {
            return null;
        }

        @Override
        public void resetOrder() {
        }

        @Override
        public void onSubmitSuccess(SubmitOrderResult submitOrderResult) {
        }

        @Override
        public RiskControlErrorHandler.ErrorHost getRiskControlResult() {
            return null;
        }

        @Override
        public int getOrderStatus() {
            return 0;
        }

        @Override
        public boolean isSubmitting() {
            return true;
        }

        @Override
        public void onSubmitError(List<PartnerCarType> partnerCarTypeList) {
        }

        @Override
        public void onDestroyView() {
        }

        @Override
        public void onStop() {
        }
    }
}
