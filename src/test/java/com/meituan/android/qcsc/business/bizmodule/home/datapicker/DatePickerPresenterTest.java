package com.meituan.android.qcsc.business.bizmodule.home.datapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.converter.QcsGsonConverterFactory;
import com.meituan.android.qcsc.network.factory.RetrofitFactory;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DatePickerPresenterTest {

    /** The config service as the app registers it, answered here with the reserve-time reply. */
    public static class ReserveTimeFactory extends RetrofitFactory {
        static String reply;
        static volatile int asked;

        @Override
        public String getBaseUrl() {
            return "https://api.example/";
        }

        @Override
        public List<? extends b0> getInterceptors() {
            return Collections.emptyList();
        }

        @Override
        public Converter.Factory getConverterFactory() {
            return QcsGsonConverterFactory.create(GsonHelper.getGson());
        }

        @Override
        public RawCall.RawCallFactory getCallFactory() {
            return new RawCall.RawCallFactory() {
                @Override
                public RawCall get(final Request request) {
                    return new RawCall() {
                        @Override
                        public RawResponse execute() {
                            asked++;
                            return new RawResponse.RawResponseBuilder().code(200).url(request.url())
                                    .headers(Collections.emptyList()).body(ResponseBody.create("application/json", reply)).build();
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                }
            };
        }
    }

    /** Idles the main thread in 10 ms steps, at most 200, until the awaited answer is in. */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static DatePickerPresenter.PickerConfig reply(long serverTime, long currentTime) {
        // What the reserve-time reply sets: a 10-minute step from 10:07 on the 2nd to 12:00 on the 3rd.
        DatePickerPresenter.PickerConfig config = new DatePickerPresenter.PickerConfig();
        config.intervalMinutes = 10;
        config.serverTime = serverTime;
        config.reserveStart = at(2, 10, 7);
        config.reserveEnd = at(3, 12, 0);
        config.currentTime = currentTime;
        return config;
    }

    @Test
    public void theBookingPageOpensThePickerAndGetsThePickedTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Long> picked = new ArrayList<>();

        DatePickerPresenter presenter = new DatePickerPresenter(activity, 0);
        presenter.setListener(new DatePickerPresenter.DateSelectListener() {
            @Override
            public void onSelected(long time) {
                picked.add(time);
            }

            @Override
            public void onClose() {
            }
        });
        ReserveTimeFactory.reply = "{\"reserveStartTime\":" + at(2, 10, 7) + ",\"reserveEndTime\":" + at(3, 12, 0)
                + ",\"serverTime\":" + at(2, 9, 0) + ",\"timeInterval\":600000,\"showTitle\":\"Pick a time\"}";
        ApiManager.getInstance().init(activity);
        ApiManager.getInstance().factoryTypes.put(IConfigService.class, ReserveTimeFactory.class);
        presenter.show(0, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(presenter.isPanelShowing());
        ImageView close = presenter.panel.pickerView.findViewById(R.id.iv_close);
        assertTrue(close.isShown() && close.getDrawable() != null && close.getDrawable().getIntrinsicWidth() > 0);

        // The reply comes on the main thread and fills the wheels.
        waitFor(() -> presenter.config != null);
        assertEquals("Pick a time", presenter.panel.titleText.getText().toString());
        // The first choice is 10:07 put up to the step: 10:10 on the first day.
        assertEquals(at(2, 10, 10), presenter.getSelectedTime());
        assertEquals(2, presenter.dayPicker.getMaxValue() + 1);

        // The next day, 11 o'clock: the minutes keep the nearest earlier step.
        presenter.pickerHelper.onDaySelected(1);
        presenter.pickerHelper.onHourSelected(11);
        presenter.pickerHelper.onMinuteSelected(3);
        assertEquals(at(3, 11, 30), presenter.getSelectedTime());
        assertTrue(presenter.isTimeValid());

        presenter.panel.confirmButton.performClick();
        assertEquals(1, picked.size());
        assertEquals(at(3, 11, 30), (long) picked.get(0));
    }

    @Test
    public void aFailedReserveTimeShowsRetryAndATapAsksAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatePickerPresenter presenter = new DatePickerPresenter(activity, 0);
        ReserveTimeFactory.reply = "{\"code\":500,\"message\":\"busy\"}";
        ReserveTimeFactory.asked = 0;
        ApiManager.getInstance().init(activity);
        ApiManager.getInstance().factoryTypes.put(IConfigService.class, ReserveTimeFactory.class);
        presenter.show(0, 2);
        ShadowLooper.idleMainLooper();

        Button retry = presenter.panel.pickerView.findViewById(R.id.btn_retry);
        waitFor(retry::isShown);
        assertTrue(retry.isShown());
        assertTrue(retry.getText().toString().contains("重试"));
        assertEquals(1, ReserveTimeFactory.asked);

        // The tap asks again and shows the loading box until the answer comes.
        retry.performClick();
        assertTrue(presenter.panel.pickerView.findViewById(R.id.fl_data_loading).isShown());
        waitFor(() -> ReserveTimeFactory.asked >= 2);
        assertEquals(2, ReserveTimeFactory.asked);
    }

    @Test
    public void aTimeOutsideTheReservableRangeFallsBackToTheFirstChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatePickerPresenter presenter = new DatePickerPresenter(activity, 0);
        presenter.initPickers();

        // The server clock is later than the reserve start, so it sets the first choice.
        presenter.pickerHelper.setConfig(reply(at(2, 10, 41), at(5, 8, 0)));
        assertEquals(at(2, 10, 50), presenter.getSelectedTime());

        // The caller's own time is kept when it lies in the range.
        presenter.pickerHelper.setConfig(reply(at(2, 9, 0), at(3, 9, 20)));
        assertEquals(at(3, 9, 20), presenter.getSelectedTime());

        assertFalse(new DatePickerHelper(activity, presenter, 0).isTimeValid());
    }

    @Test
    public void aScreenChangeBeforeThePickerOpensLeavesItClosed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatePickerPresenter presenter = new DatePickerPresenter(activity, 0);

        // The presenter hears of screen changes from its construction on, before show builds its views.
        presenter.onConfigurationChanged(activity.getResources().getConfiguration());

        assertFalse(presenter.isPanelShowing());
        presenter.release();
    }
}
