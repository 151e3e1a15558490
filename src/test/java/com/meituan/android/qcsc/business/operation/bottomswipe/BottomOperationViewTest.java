package com.meituan.android.qcsc.business.operation.bottomswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomOperationViewTest {

    private static OperationData places(String... places) {
        return GsonHelper.getGson().fromJson("{\"direction\":2,\"places\":[" + String.join(",", places) + "]}", OperationData.class);
    }

    private static String place(int templateId, String data) {
        return "{\"placeId\":23,\"templateType\":1,\"templateId\":" + templateId + ",\"data\":" + JSONObject.quote(data) + "}";
    }

    @Test
    public void aSignInPlaceBecomesTheSignInCardAndOtherPlacesAreLeftOut() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomOperationView view = new BottomOperationView(activity);
        String mission = "{\"signInMissionId\":5,\"missionTitle\":\"Daily sign-in\",\"targetSignInTimes\":7,"
                + "\"finishedSignInTimes\":2,\"signInToday\":false,\"signInCardInfo\":["
                + "{\"signNumber\":1,\"hasSignedIn\":true},{\"signNumber\":2,\"hasSignedIn\":false},"
                + "{\"signNumber\":3,\"couponAmountStr\":\"3 yuan\",\"hasSignedIn\":false}]}";

        view.refreshUI(places(
                place(16, "[" + mission + "]"),
                // a template that no view is registered for
                place(99, "[]"),
                // the sign-in template with data that can't be read
                place(16, "not json")));

        assertEquals(1, view.getChildCount());
        NativeSignInOperationView card = (NativeSignInOperationView) view.getChildAt(0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(5, card.presenter.getSignInMissionId());
        assertTrue(card.titleView.getText().toString().contains("Daily sign-in"));
        // 2 of 7 days signed in
        assertEquals("已签到 2/7 天", card.tipsView.getText().toString());
        assertEquals(3, card.items.size());
        // only the first card not yet signed in offers the sign button (checked before its image
        // load ends, which hides the button when the image can't be had)
        assertEquals(View.GONE, card.items.get(0).signButton.getVisibility());
        assertEquals(View.VISIBLE, card.items.get(1).signButton.getVisibility());
        assertEquals(View.GONE, card.items.get(2).signButton.getVisibility());
        assertEquals("3 yuan", card.items.get(2).amountText.getText().toString());
    }
}
