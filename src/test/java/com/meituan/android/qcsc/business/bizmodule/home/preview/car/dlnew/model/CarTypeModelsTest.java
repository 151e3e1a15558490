/*
 * Tests model logic without views: how PlatformCarTypeDLNew.getGroupCarPackage builds and reuses a
 * group package from subCarTypeIds, and how FrontCarTypesBean derives prices and counts from its
 * cells. The cell helper sets only id, availability, checked flag and price, so every assertion
 * traces back to those four values.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class CarTypeModelsTest {

    private static CarCellData cell(int carTypeId, boolean available, boolean checked, int price) {
        CarCellData cell = new CarCellData();
        cell.carTypeId = carTypeId;
        cell.available = available;
        cell.checked = checked;
        cell.fee = new CarCellData.Fee();
        cell.fee.price = price;
        return cell;
    }

    @Test
    public void aGroupPackageGathersItsCarTypesInOrderAndDropsUnknownOnes() {
        PlatformCarTypeDLNew data = new PlatformCarTypeDLNew();
        data.carTypes = new LinkedHashMap<>();
        data.carTypes.put(1, cell(1, true, false, 1000));
        data.carTypes.put(2, cell(2, true, false, 2000));
        CarCellData group = cell(100, true, false, 0);
        // Id 9 is not in carTypes, so only 2 and 1 are gathered, in the listed order.
        group.subCarTypeIds = Arrays.asList(2, 9, 1);

        CarTypeGroupModel model = data.getGroupCarPackage(group);

        assertEquals(100, model.carTypeId);
        assertEquals(2, model.carCellDataList.size());
        assertEquals(2, model.carCellDataList.get(0).carTypeId);
        assertEquals(1, model.carCellDataList.get(1).carTypeId);
        assertTrue(model.carCellDataList.get(0).inGroupPackage);
        assertEquals(100, model.carCellDataList.get(0).parentCarTypeId);
        // Each gathered car is added to the group's children, marked as in the package and given
        // 100 as its parent id.
        assertEquals(2, group.children.size());
        // Asked again for the same package, the built model is reused and children are not doubled.
        assertSame(model, data.getGroupCarPackage(group));
        assertEquals(2, group.children.size());
    }

    @Test
    public void aPlainCellIsNoGroupPackage() {
        PlatformCarTypeDLNew data = new PlatformCarTypeDLNew();
        // A cell without subCarTypeIds, or null, yields no model.
        assertNull(data.getGroupCarPackage(cell(1, true, false, 1000)));
        assertNull(data.getGroupCarPackage(null));
    }

    @Test
    public void pricesCountOnlyAvailableCellsWithAPrice() {
        FrontCarTypesBean bean = new FrontCarTypesBean();
        bean.carCellDataList = new ArrayList<>();
        bean.carCellDataList.add(cell(1, true, true, 1500));
        bean.carCellDataList.add(cell(2, true, false, 900));
        bean.carCellDataList.add(cell(3, false, true, 100));
        bean.carCellDataList.add(cell(4, true, true, 0));

        // Trace: cell 3 is unavailable and cell 4 has price 0, so prices come from 1500 and 900,
        // giving min 900 and max 1500; the only checked cell left is 1500. The select count of 3
        // counts checked cells 1, 3 and 4 regardless of availability or price, while only cells 1
        // and 2 count as fee-available.
        assertEquals(900, bean.getMinPrice());
        assertEquals(1500, bean.getMaxPrice());
        assertEquals(1500, bean.getMinCheckedPrice());
        assertEquals(3, bean.getSelectCount());
        assertEquals(2, bean.getFeeAvailableCount());
    }
}
