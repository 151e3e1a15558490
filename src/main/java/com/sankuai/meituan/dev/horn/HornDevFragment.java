package com.sankuai.meituan.dev.horn;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.HornDevTools;
import com.sankuai.meituan.dev.horn.view.CircleTextView;
import com.sankuai.meituan.dev.horn.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The environment tab: every stored config with a switch between the test and the formal
 * environment.
 */
public class HornDevFragment extends Fragment {
    public ListView listView;
    public SideBar sideBar;
    public CircleTextView dialogText;
    public DevTypeAdapter adapter;

    public static Fragment newInstance() {
        return new HornDevFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horn_config, container, false);
        listView = (ListView) view.findViewById(R.id.config_list);
        sideBar = (SideBar) view.findViewById(R.id.side_bar2);
        dialogText = (CircleTextView) view.findViewById(R.id.text_dialog2);
        sideBar.setTextView(dialogText);
        adapter = new DevTypeAdapter(getActivity());
        listView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                int position = adapter.getPositionForLetter(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadItems();
    }

    public void loadItems() {
        HornConfigStore.init(getActivity());
        HornConfigStore.loadConfigKeys(false, new HornConfigStore.HornConfigLoadCallback() {
            @Override
            public void onConfigsLoaded(List<String> data) {
                final List<DevTypeAdapter.ConfigItem> items = buildItems(data);
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * One item per non-empty key, sorted without regard to case, each with its upper-case initial
     * and whether the key is switched to the test environment.
     */
    public static List<DevTypeAdapter.ConfigItem> buildItems(List<String> keys) {
        List<String> sorted = new ArrayList<>();
        for (String key : keys) {
            if (key != null && key.length() > 0) {
                sorted.add(key);
            }
        }
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.toUpperCase().compareTo(s2.toUpperCase());
            }
        });
        List<DevTypeAdapter.ConfigItem> items = new ArrayList<>();
        for (String key : sorted) {
            DevTypeAdapter.ConfigItem item = new DevTypeAdapter.ConfigItem();
            item.setInitial(Character.toUpperCase(key.charAt(0)));
            item.setKey(key);
            item.setChecked(HornDevTools.fetcher.isTestEnv(key));
            items.add(item);
        }
        return items;
    }
}
