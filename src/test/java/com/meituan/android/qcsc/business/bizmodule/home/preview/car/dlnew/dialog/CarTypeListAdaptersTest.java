package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.CarTypeCellDLViewHolderNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarTypeGroupModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PlatformCarTypeDLNew;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.RecommendGroup;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.report.CarTypeReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarTypeListAdaptersTest {

    private FrameLayout parent;

    @Before
    public void setUp() {
        CarTypeReporter.getInstance().reset();
        parent = new FrameLayout(RuntimeEnvironment.application);
    }

    private static CarCellData cell(int carTypeId, boolean selected) {
        CarCellData cell = new CarCellData();
        cell.carTypeId = carTypeId;
        cell.available = true;
        cell.selected = selected;
        cell.fee = new CarCellData.Fee();
        cell.fee.price = 1250;
        return cell;
    }

    private static JsonObject detail(String name) {
        JsonObject detail = new JsonObject();
        detail.addProperty("carTypeName", name);
        return detail;
    }

    /** A group package's cars, listed: a tap picks the car, which joins the picked run of its neighbour. */
    @Test
    public void aTapInTheGroupListPicksTheCar() {
        PlatformCarTypeDLNew data = new PlatformCarTypeDLNew();
        data.carTypes = new LinkedHashMap<>();
        data.carTypes.put(1, cell(1, true));
        data.carTypes.put(2, cell(2, false));
        data.flexBoxCarTypes = new LinkedHashMap<>();
        data.flexBoxCarTypes.put(1, detail("fast"));
        data.flexBoxCarTypes.put(2, detail("comfort"));
        CarCellData group = cell(100, false);
        group.subCarTypeIds = Arrays.asList(1, 2);
        CarTypeGroupModel model = data.getGroupCarPackage(group);
        GroupCarTypeListAdapter adapter = new GroupCarTypeListAdapter(model, null, null);

        CarTypeCellDLViewHolderNew holder = (CarTypeCellDLViewHolderNew) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("comfort", ((TextView) holder.itemView.findViewById(R.id.tv_car_name)).getText().toString());
        assertEquals("约12.5元", ((TextView) holder.itemView.findViewById(R.id.tv_car_price)).getText().toString());
        assertTrue(CarTypeReporter.getInstance().exposedCarTypes.contains(2));

        holder.itemView.performClick();
        assertEquals(Arrays.asList(true, true), adapter.getSelectedStates());
        assertTrue(adapter.getSelectedMap().get(2));
        assertEquals(2, model.carCellDataList.get(1).checkState);
    }

    /** The add-car list marks every cell shown there; a car picked there is no longer marked picked when dropped again. */
    @Test
    public void theAddCarListTellsItsListenerOfEachPickAndDrop() {
        List<CarCellData> items = new ArrayList<>(Arrays.asList(cell(1, false), cell(2, true)));
        AddCarTypeListAdapter adapter = new AddCarTypeListAdapter(items, Arrays.asList(detail("a"), detail("b")), null, null, true);
        assertEquals(1, items.get(0).checkState);
        assertEquals(5, items.get(0).showScene);
        final List<List<Boolean>> heard = new ArrayList<>();
        adapter.setSelectionListener(states -> heard.add(new ArrayList<>(states)));

        CarTypeCellDLViewHolderNew holder = (CarTypeCellDLViewHolderNew) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();

        assertEquals(Arrays.asList(Arrays.asList(true, true), Arrays.asList(false, true)), heard);
        assertFalse(adapter.getCheckedMap().get(1));
        assertFalse(adapter.isItemSelected(1));
        assertFalse(adapter.isItemSelected(2));
    }

    /** The package list starts folded; a package's entry lists its cars under it, and a car picked there picks its package. */
    @Test
    public void aPackageUnfoldsInTheFoldListAndItsPickedCarPicksIt() {
        PlatformCarTypeDLNew data = new PlatformCarTypeDLNew();
        data.carTypes = new LinkedHashMap<>();
        data.flexBoxCarTypes = new LinkedHashMap<>();
        for (int id = 1; id <= 4; id++) {
            data.carTypes.put(id, cell(id, false));
            data.flexBoxCarTypes.put(id, detail("car" + id));
        }
        CarCellData pack = data.carTypes.get(2);
        pack.subCarTypeIds = Arrays.asList(3, 4);
        data.recommendPackage = new RecommendGroup();
        data.recommendPackage.carTypeIds = Arrays.asList(2, 1);
        AllCarDataManager manager = new AllCarDataManager();
        manager.setCarTypeData(data);
        RecommendGroup folded = new RecommendGroup();
        folded.carList = Arrays.asList(pack, data.carTypes.get(1));
        folded.carJsonList = Arrays.asList(data.flexBoxCarTypes.get(2), data.flexBoxCarTypes.get(1));
        FoldCarTypeListAdapter adapter = new FoldCarTypeListAdapter(folded, null, manager);

        CarTypeCellDLViewHolderNew holder = (CarTypeCellDLViewHolderNew) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(pack.folded);
        holder.itemView.findViewById(R.id.tv_car_partner).performClick();
        assertEquals(4, adapter.getItemCount());
        assertEquals(3, adapter.getCellData(1).carTypeId);
        assertFalse(pack.folded);

        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals(1, pack.selectedPartnerCount);
        assertTrue(adapter.getCheckedStates().get(2));
        assertTrue(pack.checked);
        assertEquals(Arrays.asList(3), new ArrayList<>(manager.selectedCarTypes));
    }
}
