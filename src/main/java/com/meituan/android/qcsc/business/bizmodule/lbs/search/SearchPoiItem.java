package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import com.meituan.android.qcsc.business.model.location.GPSLocation;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the POI list, built from a suggested POI or a GPS location.
 */
public class SearchPoiItem {
    public String name;
    public String address;
    /**
     * Short text of a sub-POI cell.
     */
    public String label;
    public String imageUrl;
    public int iconType;
    /**
     * Shown at the right of the row (the distance).
     */
    public String subtitle;
    /**
     * 1 when the row has the same address as another row.
     */
    public int sameAddressFlag;
    public List<String> tags;
    public List<SearchPoiItem> subPois;

    public static SearchPoiItem from(SuggestPoi poi) {
        SearchPoiItem item = new SearchPoiItem();
        item.name = poi.name;
        item.address = poi.address;
        item.label = poi.name;
        item.iconType = poi.iconType;
        item.subtitle = poi.distance;
        if (poi.poiTags != null) {
            item.tags = new ArrayList<>();
            for (SuggestPoi.PoiTag tag : poi.poiTags) {
                if (tag != null && tag.text != null) {
                    item.tags.add(tag.text);
                }
            }
        }
        return item;
    }

    public static SearchPoiItem from(GPSLocation location) {
        SearchPoiItem item = new SearchPoiItem();
        item.name = location.displayName;
        item.address = location.address;
        item.label = location.subPoi != null ? location.subPoi : location.displayName;
        item.imageUrl = location.iconUrl;
        item.iconType = location.iconType;
        item.subtitle = location.distance;
        if (location.subPois != null) {
            item.subPois = new ArrayList<>();
            for (GPSLocation sub : location.subPois) {
                item.subPois.add(from(sub));
            }
        }
        return item;
    }
}
