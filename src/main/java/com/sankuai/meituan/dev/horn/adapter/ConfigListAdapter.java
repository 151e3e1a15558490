/*
 * Feeds a list view of config items that can be narrowed to favorites and by a name substring. It
 * holds two lists: filteredItems keeps every item given to setItems, sorted by name, and allItems
 * is the shown list, which filterByStorage and filterByText cut down in place. Because the filters
 * only remove, setFilter first calls restoreAll to copy the full list back and then calls
 * applyFilters, while setItems refills both lists itself. Each row shows the key, a last-request
 * label, a local-config badge and a debug switch; toggling the switch hands the change to
 * HornDeveloperKit and relabels the request environment, and tapping a row opens the detail screen
 * for that key.
 */
package com.sankuai.meituan.dev.horn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.dev.horn.HornConfigDetailActivity;
import com.sankuai.meituan.dev.horn.HornDeveloperKit;
import com.sankuai.meituan.dev.horn.model.HornConfigItem;
import com.sankuai.meituan.dev.horn.storage.HornPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Horn配置列表适配器
 * 负责显示和过滤配置项列表，使用ViewHolder模式优化性能
 */
public class ConfigListAdapter extends BaseAdapter {

    /**
     * Each method hands the call to PatchProxy.accessDispatch and returns when isSupport reports
     * that the call is taken over, and runs its own body otherwise.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<HornConfigItem> allItems; // 当前显示的条目
    public List<HornConfigItem> filteredItems; // 原始全部条目
    public LayoutInflater inflater;
    public Context context;
    public boolean filterChangedOnly; // 是否只显示存储中标记的配置
    /**
     * Kept lowercased by setFilter; empty means no text filter.
     */
    public String filterText; // 过滤文本

    /**
     * 构造方法
     *
     * @param context          上下文
     * @param filterChangedOnly 是否只显示存储中标记的配置
     */
    public ConfigListAdapter(Context context, boolean filterChangedOnly) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(filterChangedOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11998564)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(filterChangedOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11998564);
            return;
        }

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<>();
        this.filteredItems = new ArrayList<>();
        this.filterChangedOnly = filterChangedOnly;
        this.filterText = "";
    }

    /**
     * 应用过滤条件
     */
    public final void applyFilters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15955871)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15955871);
            return;
        }
        // 应用存储过滤
        if (filterChangedOnly) {
            // Both filters read allItems and overwrite it, so they only narrow what the list
            // already holds, and starting from the full set is up to the caller, through
            // restoreAll or setItems. Favorites are cut first and text second; since each keeps
            // only a subset, the order does not change the result.
            filterByStorage();
        }

        // 应用文本过滤
        if (!TextUtils.isEmpty(filterText)) {
            filterByText();
        }

        notifyDataSetChanged();
    }

    /**
     * 根据文本内容过滤
     */
    public final void filterByText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14951420)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14951420);
            return;
        }
        List<HornConfigItem> filtered = new ArrayList<>();
        for (HornConfigItem item : allItems) {
            // filterText was lowercased in setFilter and the name is lowercased here, so the match
            // ignores case: the filter "ab" keeps "MyAbc".
            if (item.getName().toLowerCase().contains(filterText)) {
                filtered.add(item);
            }
        }
        allItems.clear();
        allItems.addAll(filtered);
        // Sorting again keeps allItems in the case-insensitive name order that
        // getPositionForSection relies on.
        sortByName(allItems);
    }

    /**
     * 按存储中的标记过滤配置
     */
    public final void filterByStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11923498)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11923498);
            return;
        }
        // Keeps only items whose name HornPreferences marks as favorite, and fetches the
        // preferences instance once for the whole loop.
        HornPreferences preferences = HornPreferences.getInstance(context);
        List<HornConfigItem> filtered = new ArrayList<>();
        for (HornConfigItem item : allItems) {
            if (preferences.isFavorite(item.getName())) {
                filtered.add(item);
            }
        }
        allItems.clear();
        allItems.addAll(filtered);
        sortByName(allItems);
    }

    /**
     * 获取指定首字母的列表位置
     */
    public int getPositionForSection(char section) {
        if (PatchProxy.isSupport(new Object[]{new Character(section)}, this, changeQuickRedirect, 5663100)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Character(section)}, this, changeQuickRedirect, 5663100);
        }
        // Scans the shown list for the first name whose uppercased first character equals section,
        // so section must be an upper-case letter to match; 'M' finds "mtConfig". Because allItems
        // is sorted by uppercased name, that hit is the start of the letter's block. Returns -1
        // when no name starts with it.
        for (int i = 0; i < getCount(); i++) {
            if (allItems.get(i) != null && allItems.get(i).getName().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public HornConfigItem getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 6792811)) {
            return (HornConfigItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 6792811);
        }
        return allItems.get(position);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1726637)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1726637);
        }
        return allItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to an item and changes when filtering
        // moves rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, 7610838)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, 7610838);
        }
        ViewHolder holder;
        // A fresh row is inflated, and its child views are looked up once into a ViewHolder stored
        // as the tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.horn_dev_item_config, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_config_item_name);
            holder.localDebugView = (TextView) convertView.findViewById(R.id.tv_local_debug);
            holder.switchView = (Switch) convertView.findViewById(R.id.switch_env);
            holder.updateTimeView = (TextView) convertView.findViewById(R.id.tv_update_time);
            holder.envView = (TextView) convertView.findViewById(R.id.tv_env);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HornConfigItem item = getItem(position);
        String key = item.getName();

        // 设置数据
        holder.nameView.setText(key);
        holder.updateTimeView.setText("最近网络请求时间：" + item.getLabel());

        // 检查是否使用本地配置
        boolean isLocal = HornPreferences.getInstance(context).isUsingLocalConfig(key);
        holder.localDebugView.setVisibility(isLocal ? View.VISIBLE : View.GONE);

        // 检查Debug开关状态
        boolean isDebug = HornFacade.storage.getAllKeys().contains(key);
        // The switch is on when the key is among HornFacade.storage's keys, and the environment
        // label follows the same flag.
        holder.switchView.setChecked(isDebug);
        updateRequestEnv(holder.envView, key, isDebug);

        // 处理开关变化（抽象逻辑至HornDeveloperKit）
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // A new listener is set on every bind so that a recycled row acts on its current
                // key. setChecked above still runs while the listener from the row's earlier bind
                // is attached; the isPressed check keeps that programmatic change from calling
                // HornDeveloperKit.debug for whatever key the row showed before.
                if (!buttonView.isPressed()) return; // 仅响应人为操作
                HornDeveloperKit.debug(context, key, checked);
                updateRequestEnv(holder.envView, key, checked);
            }
        });

        // 点击条目打开详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, HornConfigDetailActivity.class);
                intent.putExtra("config_type", key);
                // startActivityForResult needs an Activity. Other contexts fall back to a start
                // in a new task with no result.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1001);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * 还原所有项
     */
    public final void restoreAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10670925)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10670925);
            return;
        }
        // Copies the full sorted list back into the shown list without filtering or notifying;
        // setFilter follows it with applyFilters, which notifies.
        allItems.clear();
        allItems.addAll(filteredItems);
    }

    /**
     * 设置数据
     */
    public void setItems(List<HornConfigItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 14855745)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 14855745);
            return;
        }
        allItems.clear();
        filteredItems.clear();

        // A null list leaves both lists empty; applyFilters still runs, so the view is notified.
        if (items != null) {
            allItems.addAll(items);
            filteredItems.addAll(items);
            sortByName(allItems);
            sortByName(filteredItems);
        }

        applyFilters();
    }

    /**
     * 设置过滤条件
     */
    public void setFilter(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 11017607)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 11017607);
            return;
        }
        // Null becomes an empty string, which applyFilters treats as no text filter.
        this.filterText = text == null ? "" : text.toLowerCase();
        restoreAll();
        applyFilters();
    }

    /**
     * 统一更新请求环境显示，供绑定与开关回调复用
     */
    public final void updateRequestEnv(TextView envView, String key, boolean useTestEnv) {
        if (PatchProxy.isSupport(new Object[]{envView, key, new Byte(useTestEnv ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12305234)) {
            PatchProxy.accessDispatch(new Object[]{envView, key, new Byte(useTestEnv ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12305234);
            return;
        }
        // For the test environment the label adds the name HornPreferences stores for that key;
        // otherwise it shows the fixed production label.
        if (useTestEnv) {
            String envName = HornPreferences.getInstance(context).getTestEnvironmentName(key);
            envView.setText("请求环境：测试-" + envName);
        } else {
            envView.setText("请求环境：正式");
        }
    }

    /**
     * 按名称排序
     */
    public final void sortByName(List<HornConfigItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 4645256)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 4645256);
            return;
        }
        Collections.sort(items, new Comparator<HornConfigItem>() {
            @Override
            public int compare(HornConfigItem o1, HornConfigItem o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                // Comparing uppercased names makes the order ignore case: "apple" comes before
                // "Banana", whereas a plain compare would put "Banana" first because 'B' sorts
                // below 'a'.
                return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
            }
        });
    }

    /**
     * ViewHolder优化ListView性能
     */
    public static class ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameView;
        public TextView localDebugView;
        public Switch switchView;
        public TextView updateTimeView;
        public TextView envView;
    }

}
