/*
 * Tests the recommended-cars card. Setup builds four available cars, makes car 2 a package holding
 * cars 3 and 4, and recommends cars 1 and 2 under a strategy title. The view is inflated by hand
 * through onFinishInflate, given the manager by setCallbacks, and then refresh() decides its
 * visibility and fills its adapter. Picks made in the card, or in the package's dialog, end up in
 * the manager's selectedCarTypes and on the shared cells.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCellDLViewHolderNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PlatformCarTypeDLNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendDataBean;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.CarTypeReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class MoreRecommendListUiViewTest {

    private PlatformCarTypeDLNew data;
    private AllCarDataManager manager;

    @Before
    public void setUp() {
        CarTypeReporter.getInstance().reset();
        data = new PlatformCarTypeDLNew();
        data.carTypes = new LinkedHashMap<>();
        data.flexBoxCarTypes = new LinkedHashMap<>();
        for (int id = 1; id <= 4; id++) {
            CarCellData cell = new CarCellData();
            cell.carTypeId = id;
            cell.available = true;
            data.carTypes.put(id, cell);
            JsonObject detail = new JsonObject();
            detail.addProperty("carTypeName", "car" + id);
            data.flexBoxCarTypes.put(id, detail);
        }
        // Car 2 becomes a group package of cars 3 and 4.
        data.carTypes.get(2).subCarTypeIds = Arrays.asList(3, 4);
        data.recommendList = new RecommendDataBean();
        data.recommendList.strategyTitle = "recommended";
        // The hiding test nulls this list to leave the card empty; the cell and detail lists line
        // up with it by position.
        data.recommendList.partnerCarTypeList = Arrays.asList(1, 2);
        data.recommendList.carCellDataList = Arrays.asList(data.carTypes.get(1), data.carTypes.get(2));
        data.recommendList.flexBoxCarCellDataList = Arrays.asList(data.flexBoxCarTypes.get(1), data.flexBoxCarTypes.get(2));
        data.bubbleId = "b1";
        manager = new AllCarDataManager();
        manager.setCarTypeData(data);
    }

    /**
     * Creates and binds a holder outside any RecyclerView, using the adapter's own context for the
     * parent.
     */
    private CarTypeCellDLViewHolderNew cellAt(MoreRecommendAdapter adapter, int position) {
        CarTypeCellDLViewHolderNew holder = (CarTypeCellDLViewHolderNew) adapter.onCreateViewHolder(new android.widget.FrameLayout(adapter.context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The card shows the recommended cars; a tap picks a car, a group package's cars are picked in its dialog. */
    @Test
    public void recommendedCarsArePickedThereAndAPackageThroughItsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreRecommendListUiView view = new MoreRecommendListUiView(activity);
        // onFinishInflate is called by hand, before setCallbacks and refresh.
        view.onFinishInflate();
        view.setCallbacks(manager, null);
        view.refresh();

        // The card and its noPackageTitleView show, and the fold title carries strategyTitle.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.noPackageTitleView.getVisibility());
        assertEquals("recommended", view.foldTitleView.getText().toString());
        MoreRecommendAdapter adapter = view.adapter;
        // Two items, one per recommended car; the package's own cars are not listed.
        assertEquals(2, adapter.getItemCount());

        // Position 0 is car 1; a tap adds it to the selection and marks its cell selected.
        cellAt(adapter, 0).itemView.performClick();
        assertTrue(manager.selectedCarTypes.contains(1));
        assertTrue(data.carTypes.get(1).selected);

        // Position 1 is the package; its partner view opens the partner dialog instead of picking.
        cellAt(adapter, 1).itemView.findViewById(R.id.tv_car_partner).performClick();
        AlertDialog dialog = adapter.partnerDialog.dialog;
        assertTrue(dialog.isShowing());
        // Clicking dialog item 1 and confirming picks car 4, the second of the package's cars 3
        // and 4.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so work posted by the confirm runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The selection is 1 then 4: car 1 from the tap, car 4 from the dialog; the package itself
        // is not in it, but counts one picked partner and is marked selected.
        assertEquals(Arrays.asList(1, 4), Arrays.asList(manager.selectedCarTypes.toArray()));
        assertEquals(1, data.carTypes.get(2).selectedPartnerCount);
        assertTrue(data.carTypes.get(2).selected);
    }

    /** Without recommended cars the card hides. */
    @Test
    public void theCardHidesWithoutRecommendedCars() {
        // Without a partner list the card has nothing to show, so refresh sets it GONE.
        data.recommendList.partnerCarTypeList = null;
        MoreRecommendListUiView view = new MoreRecommendListUiView(Robolectric.buildActivity(Activity.class).setup().get());
        view.onFinishInflate();
        view.setCallbacks(manager, null);
        view.refresh();
        assertEquals(View.GONE, view.getVisibility());
    }
}
