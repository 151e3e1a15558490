/*
 * Drives the multi-select action mode of a list of config keys. When the mode starts it inflates a
 * menu and a count bar, and while it runs it keeps the checked positions in step with the list
 * view. On delete it removes each chosen key, through HornConfigStore or from HornFacade.storage
 * depending on debugMode, and then drops the key from the adapter. The selection lives in
 * selectedPositions: onItemCheckedStateChanged fills it, deleteSelected reads it and
 * onDestroyActionMode empties it, so a delete has to run before the mode is finished.
 */
package com.sankuai.meituan.dev.horn;

import android.content.Context;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * 将自定义的菜单添加到ActionBar上
 * 实现全选和取消
 */

public class ConfigSelectionCallback implements AbsListView.MultiChoiceModeListener {

    /**
     * Each method first asks PatchProxy.isSupport whether the call is taken over through this
     * redirect; if it is, the method returns the result of accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEBUG_TAG = "HORN_DEBUG";

    public AbsListView listView; // ListView or GridView
    public HornConfigAdapter adapter;
    public ActionMode actionMode;
    public String tagKey;

    /**
     * Null until onCreateActionMode inflates the custom bar, which is why
     * onItemCheckedStateChanged checks it before writing.
     */
    public TextView countText;
    public FrameLayout customBar;
    /**
     * Adapter positions checked in the current action mode; being a set, checking the same row
     * twice keeps one entry.
     */
    public HashSet<Integer> selectedPositions;

    /**
     * 为true时删除本地配置，否则移除Horn存储中的配置
     */
    public boolean debugMode;

    public Context context;

    public ConfigSelectionCallback(AbsListView listView, HornConfigAdapter adapter, Context context, boolean debugMode) {
        if (PatchProxy.isSupport(new Object[]{listView, adapter, context, new Byte(debugMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13051054)) {
            PatchProxy.accessDispatch(new Object[]{listView, adapter, context, new Byte(debugMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13051054);
            return;
        }
        this.tagKey = "tag";
        this.selectedPositions = new HashSet<>();
        this.listView = listView;
        this.adapter = adapter;
        this.context = context;
        this.debugMode = debugMode;
    }

    // 删除操作
    public void deleteSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11978864)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11978864);
            return;
        }
        // 从大到小排序，删除时不影响前面的位置
        TreeSet<Integer> selectedPosIntegerSet = new TreeSet<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer integer1, Integer integer2) {
                return (integer2 - integer1);
            }
        });

        // Copying into the descending set makes removal run from the highest index down. With
        // positions {1, 3}, index 3 is removed first and index 1 still names the same key, while
        // ascending order would remove 1 and shift the old 3 to 2.
        selectedPosIntegerSet.addAll(selectedPositions);
        for (int pos : selectedPosIntegerSet) {
            // The key is read before its entry is removed, since the same position is used for
            // both.
            String configKey = adapter.getItems().get(pos);
            if (debugMode) {
                HornConfigStore.clearConfig(configKey, debugMode);
            } else {
                HornFacade.storage.remove(configKey);
            }
            adapter.getItems().remove(pos);
        }
        // One refresh after the loop rather than one per removed row.
        adapter.notifyDataSetChanged();
    }

    // 全选操作
    public void selectAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5764337)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5764337);
            return;
        }
        // This goes through setItemChecked, so the list view's checked count is kept in step and
        // onItemCheckedStateChanged is fired for each position, which records it in
        // selectedPositions, refreshes the count text and notifies the adapter.
        for (int i = 0; i < adapter.getItems().size(); ++i) {
            listView.setItemChecked(i, true);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (PatchProxy.isSupport(new Object[]{mode, menu}, this, changeQuickRedirect, 10004137)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mode, menu}, this, changeQuickRedirect, 10004137);
        }
        // Kept so getActionMode can hand the running mode to other code.
        actionMode = mode;
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.devmode_horn, menu);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View customView = layoutInflater.inflate(R.layout.action_mode_bar, null);

        mode.setCustomView(customView);
        countText = (TextView) customView.findViewById(R.id.photo_number);
        // A new mode has nothing checked yet, so the count starts at zero.
        countText.setText("已选择 0 项");

        // 触发ActionMode后，设置多选模式为true
        adapter.setShowCheckBox(true);
        adapter.notifyDataSetChanged();
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{mode, item}, this, changeQuickRedirect, 11578283)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mode, item}, this, changeQuickRedirect, 11578283);
        }
        int id = item.getItemId();
        if (id == R.id.all) {
            selectAll();
        } else if (id == R.id.delete) {
            deleteSelected();
            // Finishing leads to onDestroyActionMode, which clears selectedPositions and the list
            // view's choices, so deleteSelected must run before it.
            mode.finish();
        } else if (id == R.id.cancel) {
            mode.finish();
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, 4616114)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, 4616114);
            return;
        }
        selectedPositions.clear();
        // Both the callback's set and the list view's own checked state are reset, so the next
        // mode starts from an empty selection and a zero checked count.
        listView.clearChoices();

        // ActionMode销毁时候，取消多选模式
        adapter.setShowCheckBox(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (PatchProxy.isSupport(new Object[]{mode, new Integer(position), new Long(id), new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15052111)) {
            PatchProxy.accessDispatch(new Object[]{mode, new Integer(position), new Long(id), new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15052111);
            return;
        }
        if (checked) {
            selectedPositions.add(position);
        } else {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
            }
        }

        if (countText != null) {
            // The count comes from the list view, not from selectedPositions.
            countText.setText("已选择 " + listView.getCheckedItemCount() + " 项");
        }
        // invalidate asks the mode to run onPrepareActionMode again, so the menu can follow the
        // new selection.
        mode.invalidate();
        adapter.notifyDataSetChanged();
        listView.getCheckedItemPositions().toString();
    }

    public ActionMode getActionMode() {
        return actionMode;
    }
}
