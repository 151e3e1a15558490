package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CarCellSelector;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CarTypeContainer;
import com.meituan.android.qcsc.business.model.config.CarTypeConfig;
import com.meituan.android.qcsc.business.model.config.CarTypeConfig2;
import com.meituan.android.qcsc.business.model.order.EstimatePrice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllCarViewTest {

    @Before
    public void setUp() {
        CarCellSelector.getInstance().clear();
    }

    private static CarTypeContainer.CarTypeItem cell(int carTypeId, String name) {
        CarTypeContainer.CarTypeItem item = new CarTypeContainer.CarTypeItem();
        item.config = new CarTypeConfig2();
        item.config.carTypeId = carTypeId;
        item.config.name = name;
        return item;
    }

    private static CarTypeBar.CarTypeItem tab(String title, int groupId, boolean withData, CarTypeContainer.CarTypeItem... cells) {
        CarTypeBar.CarTypeItem tab = new CarTypeBar.CarTypeItem();
        CarTypeConfig config = new CarTypeConfig();
        config.title = title;
        config.groupId = groupId;
        config.data = withData ? new ArrayList<CarTypeConfig2>() : null;
        tab.setConfig(config);
        tab.setSubTypes(new ArrayList<>(Arrays.asList(cells)));
        return tab;
    }

    private static RecyclerView.ViewHolder bind(Activity activity, RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The list flattens each car type with data into its title row and its cells; the title counts the group's picks, a cell shows its estimate. */
    @Test
    public void carTypesBecomeTitleRowsWithTheirCellsAndEstimates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllCarView view = new AllCarView(activity);
        view.setCarTypeData(Arrays.asList(
                tab("Express", 7, true, cell(1, "one"), cell(2, "two")),
                tab("Hidden", 8, false, cell(3, "three"))));
        EstimatePrice price = new EstimatePrice();
        price.carTypeId = 1;
        price.aboutFee = 1250;
        view.setEstimatePriceData(Collections.singletonList(price));
        SparseArray<List<Integer>> picks = new SparseArray<>();
        picks.put(7, Arrays.asList(1, 2));
        CarCellSelector.getInstance().setSelectedCarTypes(picks);

        RecyclerView.Adapter adapter = view.getRecyclerView().getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(2));

        View title = bind(activity, adapter, 0).itemView;
        assertEquals("Express", ((TextView) title.findViewById(R.id.tv_cattype)).getText().toString());
        TextView count = title.findViewById(R.id.tv_num);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());

        CarCellView priced = (CarCellView) bind(activity, adapter, 1).itemView;
        assertEquals(View.VISIBLE, priced.priceView.getVisibility());
        assertTrue(priced.priceView.getText().toString().contains("12.5"));
        CarCellView unpriced = (CarCellView) bind(activity, adapter, 2).itemView;
        assertEquals("two", unpriced.nameView.getText().toString());
        assertEquals(View.GONE, unpriced.priceView.getVisibility());
    }

    /** Clearing the list with null tells the adapter, so the shown rows go too. */
    @Test
    public void nullDataEmptiesTheShownList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllCarView view = new AllCarView(activity);
        view.setCarTypeData(Collections.singletonList(tab("Express", 7, true, cell(1, "one"))));
        final int[] changes = {0};
        view.getRecyclerView().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        view.setCarTypeData(null);

        assertEquals(0, view.getRecyclerView().getAdapter().getItemCount());
        assertEquals(1, changes[0]);
    }
}
