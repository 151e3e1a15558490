package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.order.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The car types of the biz type list, one item each (fast car, taxi, both at once) in the
 * container: a tap picks the type; the estimate writes the fast car's price into its item, and
 * the taxi and both-types items show only when the estimate offers them; a line after them shows
 * the estimated route.
 */
public class BizTypeViewHolder {

    public interface ViewListener {
        void onBizTypeClicked(ConfigModel.ConfigItem config);

        void onBizTypeSelected(ConfigModel.ConfigItem config, boolean byUser);
    }

    private final ViewGroup container;
    private final List<ConfigModel.ConfigItem> configs = new ArrayList<>();
    private final List<TextView> items = new ArrayList<>();
    private final TextView routeText;
    private ViewListener listener;

    public BizTypeViewHolder(ViewGroup container) {
        this.container = container;
        addItem(BizType.BIZ_TYPE_FAST, R.string.qcsc_biz_type_fast);
        addItem(BizType.BIZ_TYPE_TAXI, R.string.qcsc_biz_type_taxi);
        addItem(BizType.BIZ_TYPE_ALL, R.string.qcsc_biz_type_all);
        routeText = new TextView(container.getContext());
        routeText.setVisibility(View.GONE);
        container.addView(routeText);
    }

    private void addItem(BizType type, int nameRes) {
        final ConfigModel.ConfigItem config = new ConfigModel.ConfigItem();
        config.type = type.getValue();
        config.name = container.getContext().getString(nameRes);
        TextView item = new TextView(container.getContext());
        item.setText(config.name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBizTypeClicked(config);
                }
                select(config, true);
            }
        });
        container.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        configs.add(config);
        items.add(item);
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    public void setBizType(int bizType) {
        for (ConfigModel.ConfigItem config : configs) {
            if (config.type == bizType) {
                select(config, false);
                return;
            }
        }
    }

    private void select(ConfigModel.ConfigItem config, boolean byUser) {
        for (int i = 0; i < configs.size(); i++) {
            items.get(i).setSelected(configs.get(i) == config);
        }
        if (listener != null) {
            listener.onBizTypeSelected(config, byUser);
        }
    }

    public void setLoading(boolean loading) {
        for (TextView item : items) {
            item.setEnabled(!loading);
        }
    }

    public void setError(boolean error) {
        if (error) {
            clear();
        }
    }

    /** Writes the fast car's price of the estimate into its item. */
    public void setOrder(OrderInfo order) {
        int index = indexOf(BizType.BIZ_TYPE_FAST);
        TextView fast = items.get(index);
        ConfigModel.ConfigItem config = configs.get(index);
        if (order != null && order.estimate != null && order.estimate.kuaiEstimate != null) {
            String price = container.getContext().getString(R.string.qcsc_estimate_price_format,
                    String.valueOf(order.estimate.kuaiEstimate.aboutFee / 100f));
            fast.setText(config.name + " " + price);
        } else {
            fast.setText(config.name);
        }
    }

    /** The taxi item shows when the estimate offers a taxi. */
    public void showOrder(OrderInfo order) {
        boolean taxi = order != null && order.estimate != null && order.estimate.taxiEstimate != null;
        itemOf(BizType.BIZ_TYPE_TAXI).setVisibility(taxi ? View.VISIBLE : View.GONE);
    }

    /** The both-types item hides when the estimate offers no simultaneous call. */
    public void hideOrder(OrderInfo order) {
        if (order == null || order.estimate == null || order.estimate.simultaneousEstimate == null) {
            itemOf(BizType.BIZ_TYPE_ALL).setVisibility(View.GONE);
        }
    }

    /** The distance and time of the estimated route; null hides it. */
    public void setRouteText(String text) {
        routeText.setText(text);
        routeText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void clear() {
        setOrder(null);
        for (TextView item : items) {
            item.setVisibility(View.VISIBLE);
        }
    }

    private TextView itemOf(BizType type) {
        int index = indexOf(type);
        return index < 0 ? null : items.get(index);
    }

    private int indexOf(BizType type) {
        for (int i = 0; i < configs.size(); i++) {
            if (configs.get(i).type == type.getValue()) {
                return i;
            }
        }
        return -1;
    }
}
