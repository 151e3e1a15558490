/*
 * Checks OneClickSubmitView with a card built in code. Two groups are shown first: "fast" with two
 * car types and "taxi" with one. Then an empty card replaces them. hasData and the view's
 * visibility are expected to follow each call to showOneClickSubmit.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.qcsc.business.model.oneclicksubmit.OneClickSubmitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The one-click card: a card with car types shows them in one list under their groups' names, a
 * card without any hides the view.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickSubmitViewTest {

    /**
     * Builds a group whose group name and display name are both name. It gets cars car types,
     * numbered from 0 and titled name plus the index, e.g. "fast0" and "fast1".
     */
    private static OneClickSubmitInfo.CarTypeGroup group(String name, int cars) {
        OneClickSubmitInfo.CarTypeGroup group = new OneClickSubmitInfo.CarTypeGroup();
        group.groupName = name;
        group.displayName = name;
        group.carTypes = new ArrayList<>();
        for (int i = 0; i < cars; i++) {
            OneClickSubmitInfo.CarType car = new OneClickSubmitInfo.CarType();
            car.carTypeId = i;
            car.title = name + i;
            group.carTypes.add(car);
        }
        return group;
    }

    @Test
    public void aCardListsItsGroupsCarsAndAnEmptyCardHidesTheView() {
        OneClickSubmitView view = new OneClickSubmitView(RuntimeEnvironment.getApplication());
        OneClickSubmitInfo info = new OneClickSubmitInfo();
        info.title = "trip";
        // The card is given ESTIMATE_STATE_NONE, and with it the trail tag view is expected to
        // stay gone.
        info.estimateState = OneClickSubmitView.ESTIMATE_STATE_NONE;
        info.carTypeGroups = Arrays.asList(group("fast", 2), group("taxi", 1));

        view.showOneClickSubmit(info);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.hasData);
        // Two plus one car types across the two groups give an adapter count of 3, the cars of
        // both groups together.
        assertEquals(3, view.carTypeList.getAdapter().getItemCount());
        assertEquals(View.GONE, view.trailTagView.getVisibility());

        // A new OneClickSubmitInfo with no car type groups set counts as an empty card, and the
        // view hides.
        view.showOneClickSubmit(new OneClickSubmitInfo());
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.hasData);
    }
}
