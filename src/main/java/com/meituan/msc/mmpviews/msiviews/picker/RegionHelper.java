package com.meituan.msc.mmpviews.msiviews.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The province, city and district columns of a region picker. The regions are read once from the
 * app's asset {@link #ASSET_NAME}: a JSON array of provinces, each {"name", "children"} with its
 * cities, each with its districts (the asset's name and form are guesses: no file names them; the
 * app ships no such asset, so without it every column holds only the custom item). When a custom
 * item is set, it heads each column at index 0 and the regions follow it.
 */
public class RegionHelper {

    public static final String TAG = "RegionHelper";
    public static final String ASSET_NAME = "msc_region.json";

    /**
     * Told that the picker's region columns can be shown (true: the host is attached, or the
     * regions came in while it is) or no longer can (false: the host is detached).
     */
    public interface Listener {
        void onVisibilityChange(boolean visible);
    }

    /**
     * A region with its subregions, in the asset's order.
     */
    public static class Region {
        public final String name;
        public final List<Region> children;

        public Region(String name, List<Region> children) {
            this.name = name;
            this.children = children;
        }
    }

    public final View host;
    public volatile List<Region> provinces = Collections.emptyList();
    public String customItem;

    public <T extends View & Listener> RegionHelper(final T host) {
        this.host = host;
        host.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                host.onVisibilityChange(true);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                host.onVisibilityChange(false);
            }
        });
    }

    /**
     * Reads the regions (off the UI thread: the picker schedules it), then tells the listener on
     * the host's thread when the host is attached. A missing or unreadable asset leaves no regions.
     */
    public void loadData(final Listener listener) {
        provinces = readRegions(host.getContext());
        host.post(new Runnable() {
            @Override
            public void run() {
                if (host.getWindowToken() != null && listener != null) {
                    listener.onVisibilityChange(true);
                }
            }
        });
    }

    public static List<Region> readRegions(Context context) {
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            return parseRegions(new JSONArray(new String(DioFileReader.readAll(in), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            ReporterLogger.log(TAG, e, "no region data in", ASSET_NAME);
            return Collections.emptyList();
        }
    }

    public static List<Region> parseRegions(JSONArray array) {
        List<Region> regions = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                regions.add(new Region(item.optString("name"), parseRegions(item.optJSONArray("children"))));
            }
        }
        return regions;
    }

    /**
     * The custom item that heads each column; empty or null for none.
     */
    public void setCustomItem(String customItem) {
        this.customItem = customItem;
    }

    public final boolean hasCustomItem() {
        return !TextUtils.isEmpty(customItem);
    }

    /**
     * The region at a column index among the regions; null for the custom item or an index out of
     * range.
     */
    public final Region regionAt(List<Region> regions, int index) {
        int i = hasCustomItem() ? index - 1 : index;
        return regions != null && i >= 0 && i < regions.size() ? regions.get(i) : null;
    }

    public final List<Region> childrenOf(Region region) {
        return region != null ? region.children : Collections.<Region>emptyList();
    }

    public final JSONArray column(List<Region> regions) {
        JSONArray column = new JSONArray();
        if (hasCustomItem()) {
            column.put(customItem);
        }
        for (Region region : regions) {
            column.put(region.name);
        }
        return column;
    }

    /**
     * The three columns for the selected province and city: the provinces, the province's cities
     * and the city's districts (a custom item or unknown index above gives only the custom item).
     */
    public JSONArray buildRange(int provinceIndex, int cityIndex) {
        List<Region> cities = childrenOf(regionAt(provinces, provinceIndex));
        List<Region> districts = childrenOf(regionAt(cities, cityIndex));
        JSONArray range = new JSONArray();
        range.put(column(provinces));
        range.put(column(cities));
        range.put(column(districts));
        return range;
    }

    /**
     * The names at the three indexes: the custom item's text for it, "" for an index past a
     * column's end.
     */
    public JSONArray getRegionNames(int provinceIndex, int cityIndex, int districtIndex) {
        Region province = regionAt(provinces, provinceIndex);
        Region city = regionAt(childrenOf(province), cityIndex);
        Region district = regionAt(childrenOf(city), districtIndex);
        JSONArray names = new JSONArray();
        names.put(nameOf(province, provinceIndex));
        names.put(nameOf(city, cityIndex));
        names.put(nameOf(district, districtIndex));
        return names;
    }

    public final String nameOf(Region region, int index) {
        if (region != null) {
            return region.name;
        }
        return hasCustomItem() && index == 0 ? customItem : "";
    }

    /**
     * The indexes of the three names, each looked up among the regions under the one before; a
     * name not found (or the custom item) is index 0.
     */
    public JSONArray getRegionIndexes(String provinceName, String cityName, String districtName) {
        int provinceIndex = indexOf(provinces, provinceName);
        List<Region> cities = childrenOf(regionAt(provinces, provinceIndex));
        int cityIndex = indexOf(cities, cityName);
        List<Region> districts = childrenOf(regionAt(cities, cityIndex));
        JSONArray indexes = new JSONArray();
        indexes.put(provinceIndex);
        indexes.put(cityIndex);
        indexes.put(indexOf(districts, districtName));
        return indexes;
    }

    public final int indexOf(List<Region> regions, String name) {
        for (int i = 0; i < regions.size(); i++) {
            if (TextUtils.equals(regions.get(i).name, name)) {
                return hasCustomItem() ? i + 1 : i;
            }
        }
        return 0;
    }
}
