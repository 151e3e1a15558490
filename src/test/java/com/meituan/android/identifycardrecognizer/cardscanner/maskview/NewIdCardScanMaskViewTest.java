/*
 * Checks the tip text of the two-sided ID card mask view as the scan moves from the front side to
 * the back side. A scanner session is started on a bare activity first. The mask is then built
 * with a proxy presenter, and its view is attached to a plain container. The tip is read before
 * and after the back side is triggered, and the main looper is idled between the trigger and the
 * second check so any posted update has run.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.presenter.FrameDetectPresenter;
import com.meituan.android.identifycardrecognizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

/**
 * The two-sided ID card mask in a scanner the card scanner started: it opens on the portrait side
 * and, once that side is taken, asks for the emblem side.
 */
@RunWith(RobolectricTestRunner.class)
public class NewIdCardScanMaskViewTest {

    /** A presenter that answers nothing (no card scanner engine in the tests). */
    private static FrameDetectPresenter silentPresenter() {
        // Builds a dynamic proxy for the presenter interface: calls returning boolean, int, long
        // or float get the zero value of that type, and every other call, void and object results
        // included, gets null.
        return (FrameDetectPresenter) Proxy.newProxyInstance(FrameDetectPresenter.class.getClassLoader(),
                new Class<?>[]{FrameDetectPresenter.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == long.class) {
                        return 0L;
                    } else if (type == float.class) {
                        return 0f;
                    }
                    return null;
                });
    }

    @Test
    public void thePortraitSideComesFirstThenTheEmblemSide() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The scanner session is started on the same activity that the mask is built against, and
        // this happens before the mask is built.
        CardScanner.getInstance().startScanner(activity, new RecognizeConfig.Builder().setCardType(10).setTag("pay").setMode(1)
                .setRetryLimit(0).setThreshold(1).build());
        FrameLayout container = new FrameLayout(activity);
        // The last argument is an empty JSON object string.
        NewIdCardScanMaskView mask = new NewIdCardScanMaskView(activity, container, silentPresenter(), "{}");
        View view = mask.getView();
        container.addView(view);
        TextView tip = view.findViewById(R.id.tv_idcard_tip);
        assertEquals(activity.getString(R.string.identifycard_recognizer_new_idcard_tip_front), tip.getText().toString());

        // Once the front side is taken, the tip is expected to switch to the back-side text and
        // the front-ready icon to become visible.
        mask.triggerShowBackSide();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.identifycard_recognizer_new_idcard_tip_back), tip.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.front_ready_icon).getVisibility());
    }
}
