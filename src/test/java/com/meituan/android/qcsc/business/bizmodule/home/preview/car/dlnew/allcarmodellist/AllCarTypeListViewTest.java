/*
 * Tests the all-car-types list built from two front car types: car type 1 holding cars 11 and 12,
 * and car type 2 holding cars 21, 22 and 23. Setup builds one PlatformCarTypeDLNew and shares it
 * through AllCarDataManager with the list view and its adapter, so a pick made through a cell or
 * through the sticky title shows up in manager.selectedCarTypes. Holders are created and bound by
 * hand rather than by layout. CarTypeReporter is a shared singleton, so it is reset first.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.allcarmodellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.FrontCarTypesBean;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PlatformCarTypeDLNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.CarTypeReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class AllCarTypeListViewTest {

    private AllCarDataManager manager;
    private AllCarModelListAdapter adapter;
    private AllCarTypeListView listView;

    @Before
    public void setUp() {
        CarTypeReporter.getInstance().reset();
        PlatformCarTypeDLNew data = new PlatformCarTypeDLNew();
        data.carTypes = new LinkedHashMap<>();
        // Car 12 has price 0; each cell is also put into data.carTypes by cell().
        data.frontCarTypes = Arrays.asList(
                group(1, "taxi", cell(data, 11, 3000), cell(data, 12, 0)),
                group(2, "fast", cell(data, 21, 1500), cell(data, 22, 2500), cell(data, 23, 4000)));
        manager = new AllCarDataManager();
        manager.setCarTypeData(data);
        listView = new AllCarTypeListView(RuntimeEnvironment.application);
        listView.setDataManager(manager);
        // The two lambdas are no-op listeners; the adapter and the list view share the same
        // manager.
        adapter = new AllCarModelListAdapter(RuntimeEnvironment.application, index -> { }, manager, null, carTypeId -> { });
        listView.getRecyclerView().setAdapter(adapter);
    }

    /**
     * Registers the cell in data.carTypes under its id, where the test later looks it up for
     * indexOfCarCell.
     */
    private static CarCellData cell(PlatformCarTypeDLNew data, int carTypeId, int price) {
        CarCellData cell = new CarCellData();
        cell.carTypeId = carTypeId;
        cell.available = true;
        cell.fee = new CarCellData.Fee();
        cell.fee.price = price;
        data.carTypes.put(carTypeId, cell);
        return cell;
    }

    /**
     * Gives each cell a detail object whose carTypeName is the group name plus the car id, such as
     * fast21, and lists the id among the partners, keeping the three lists in the same order.
     */
    private static FrontCarTypesBean group(int carTypeId, String name, CarCellData... cells) {
        FrontCarTypesBean bean = new FrontCarTypesBean();
        bean.carTypeId = carTypeId;
        bean.carTypeName = name;
        bean.carCellDataList = Arrays.asList(cells);
        bean.flexBoxCarCellDataList = new ArrayList<>();
        bean.partners = new ArrayList<>();
        for (CarCellData cell : cells) {
            JsonObject detail = new JsonObject();
            detail.addProperty("carTypeName", name + cell.carTypeId);
            bean.flexBoxCarCellDataList.add(detail);
            bean.partners.add(cell.carTypeId);
        }
        return bean;
    }

    /**
     * Creates a holder of the position's view type and binds it without attaching it to the
     * RecyclerView.
     */
    private RecyclerView.ViewHolder bound(int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.application), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The list: a header, then each car type's title, cars and end, then the list's end; a tap on a car picks it. */
    @Test
    public void theListShowsEachCarTypeAndATapPicksACar() {
        adapter.setCarTypes(manager.getFrontCarTypes());
        // Eleven items: 1 header, a title and an end for each of the 2 car types, 5 cars, and 1
        // list end. Position 5 is car type 2's title: 0 is the header, 1 car type 1's title, 2 and
        // 3 its cars, 4 its end.
        assertEquals(1 + 4 + 5 + 1, adapter.getItemCount());
        assertEquals(AllCarModelListAdapter.TYPE_CATEGORY, adapter.getItemViewType(5));
        assertEquals(5, adapter.findPositionForCategory(1));

        TextView title = bound(0).itemView.findViewById(R.id.tv_more_recommend_list_title);
        // The header title counts all five cars.
        assertEquals("全部车型(5)", title.getText().toString());

        RecyclerView.ViewHolder cell = bound(6);
        // Position 6, right after car type 2's title, is car 21, named fast21 by group().
        assertEquals("fast21", ((TextView) cell.itemView.findViewById(R.id.tv_car_name)).getText().toString());
        cell.itemView.performClick();
        // Only car 21 was tapped, so the selection holds just that id.
        assertEquals(Arrays.asList(21), new ArrayList<>(manager.selectedCarTypes));
        assertTrue(adapter.getCellData(6).selected);
        // Looking up car 21's cell from carTypes gives position 6 back.
        assertEquals(6, adapter.indexOfCarCell(manager.carTypeData.carTypes.get(21)));
    }

    /** The sticky title's all-picked switch picks every car of its car type, and drops them again. */
    @Test
    public void theStickyTitlePicksAndDropsAllCarsOfItsType() {
        adapter.setCarTypes(manager.getFrontCarTypes());
        // The sticky title is pointed at car type 2's title item by hand, since nothing scrolls
        // here.
        listView.selectedItem = adapter.getItemData(5);
        // With none of car type 2's cars picked, the click picks all three in list order.
        listView.selectedWrapper.performClick();
        assertEquals(Arrays.asList(21, 22, 23), new ArrayList<>(manager.selectedCarTypes));

        // The list is rebuilt so the title item's allSelected reflects the new picks before the
        // second click.
        adapter.setCarTypes(manager.getFrontCarTypes());
        assertTrue(adapter.getItemData(5).allSelected);
        listView.selectedItem = adapter.getItemData(5);
        listView.selectedWrapper.performClick();
        // With every car of the type picked, the same click drops all three.
        assertTrue(manager.selectedCarTypes.isEmpty());
    }
}
