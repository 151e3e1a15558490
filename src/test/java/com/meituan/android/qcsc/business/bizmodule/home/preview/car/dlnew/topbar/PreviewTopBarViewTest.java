/*
 * Builds an estimate whose carTypes map and frontCarTypes list describe two tabs, feeds it through
 * AllCarDataManager into PreviewTopBarView, and checks the car count on each tab, the dispatch
 * line and selection by car type id. The top bar is attached to the manager before the estimate is
 * set, so it receives that update. setTabs is then called separately with the same frontCarTypes
 * list.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.topbar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.FrontCarTypesBean;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PlatformCarTypeDLNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class PreviewTopBarViewTest {

    /**
     * Creates a cell and also puts it into data.carTypes under its id, so a package's
     * subCarTypeIds can resolve to it; data.carTypes must be non-null before this is called.
     */
    private static CarCellData cell(PlatformCarTypeDLNew data, int carTypeId, boolean available) {
        CarCellData cell = new CarCellData();
        cell.carTypeId = carTypeId;
        cell.available = available;
        data.carTypes.put(carTypeId, cell);
        return cell;
    }

    /**
     * Wraps the given cells, in argument order, as one tab's car list.
     */
    private static FrontCarTypesBean type(int carTypeId, String name, CarCellData... cells) {
        FrontCarTypesBean bean = new FrontCarTypesBean();
        bean.carTypeId = carTypeId;
        bean.carTypeName = name;
        bean.carCellDataList = Arrays.asList(cells);
        return bean;
    }

    /** Each tab counts the available cars of its type (a group package by its cars); a new estimate's dispatch line shows under the tabs. */
    @Test
    public void theTabsCountTheAvailableCarsAndTheDispatchLineShows() {
        PlatformCarTypeDLNew data = new PlatformCarTypeDLNew();
        data.carTypes = new LinkedHashMap<>();
        CarCellData pack = cell(data, 10, true);
        // The package cell itself is not what gets counted. Of its cars 11, 12 and 13, only 11 and
        // 13 are available, so the fast tab counts 2.
        pack.subCarTypeIds = Arrays.asList(11, 12, 13);
        cell(data, 11, true);
        cell(data, 12, false);
        cell(data, 13, true);
        // Taxi tab: cell 1 is available and cell 2 is not, so it counts 1.
        data.frontCarTypes = Arrays.asList(type(1, "taxi", cell(data, 1, true), cell(data, 2, false)), type(2, "fast", pack));
        AllCarDataManager manager = new AllCarDataManager();

        PreviewTopBarView topBar = new PreviewTopBarView(RuntimeEnvironment.application);
        topBar.setDataManager(manager);
        // The dispatch text is set before setCarTypeData, so the update the top bar receives
        // already carries it.
        data.dispatchComponentText = "dispatching";
        manager.setCarTypeData(data);
        topBar.setTabs(data.frontCarTypes);

        assertEquals(2, topBar.tabLayout.getTabCount());
        assertEquals(1, topBar.tabLayout.getTabAt(0).carCount);
        assertEquals(2, topBar.tabLayout.getTabAt(1).carCount);
        assertEquals(View.VISIBLE, topBar.dispatchInfoView.getVisibility());
        assertEquals("dispatching", topBar.dispatchInfoView.contentView.getText().toString());

        // Car type id 2 belongs to the second tab, so selection moves to index 1 and the current
        // name becomes fast.
        topBar.selectTabByCarTypeId(2);
        assertEquals(1, topBar.currentTabIndex);
        assertEquals("fast", topBar.getCurrentTabName());
    }
}
