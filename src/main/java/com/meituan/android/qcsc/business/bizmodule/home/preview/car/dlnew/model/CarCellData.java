package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One car type cell of the preview page. A group package is a cell that stands for several car
 * types (subCarTypeIds); its children are the cells of those types.
 */
@Keep
public class CarCellData {
    public int carTypeId;
    public List<Integer> subCarTypeIds;
    public boolean available;
    public boolean checked;
    /** Picked in a car list (the lists' name; the fold package reads {@link #checked}). */
    public boolean selected;
    /** 1 shown in a list, 2 picked there by the user. */
    public int checkState;
    /** The scene the cell is shown in (5: the add-car list). */
    public int showScene;
    public Fee fee;
    /** 1: priced by the meter (no estimate needed), as a taxi; guess. */
    public int priceMode;
    /** Set on the cells that are shown inside a group package. */
    public boolean inGroupPackage;
    public int parentCarTypeId;
    public List<CarCellData> children;
    /** A group package whose cars are not listed beside it. */
    public boolean folded;
    /** Where the cell was picked (2: in the package list). */
    public int selectSource;
    /** The look of a package's cars in its list, from the list's data. */
    public JsonObject subItemConfig;
    /** How many cars of a group package are picked. */
    public int selectedPartnerCount;

    /** The estimated fee of the car type; price in cents. */
    @Keep
    public static class Fee {
        public int price;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isGroupPackage() {
        return subCarTypeIds != null && !subCarTypeIds.isEmpty();
    }

    public void updatePartnerCount() {
        selectedPartnerCount = 0;
        if (children != null) {
            for (CarCellData child : children) {
                if (child.selected) {
                    selectedPartnerCount++;
                }
            }
        }
    }

    /** A group package counts as picked while any of its cars is. */
    public void updateSelectedState() {
        selected = selectedPartnerCount > 0;
    }

    /**
     * A group package's picks after its cars changed: it is checked while one of its cars is, and
     * the car list's data takes each car's check.
     */
    public void refresh(AllCarDataManager dataManager, boolean syncSelection) {
        checked = selectedPartnerCount > 0;
        if (!syncSelection || dataManager == null || children == null) {
            return;
        }
        for (CarCellData child : children) {
            if (child.checked) {
                dataManager.addSelectedCarTypes(Collections.singletonList(child.carTypeId));
            } else {
                dataManager.removeSelectedCarTypes(Collections.singletonList(child.carTypeId));
            }
        }
    }

    public CarCellData findSubItem(int carTypeId) {
        if (children != null) {
            for (CarCellData child : children) {
                if (child.carTypeId == carTypeId) {
                    return child;
                }
            }
        }
        return null;
    }

    public void clearChildren() {
        if (children != null) {
            children.clear();
        }
    }

    public void addChild(CarCellData child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }
}
