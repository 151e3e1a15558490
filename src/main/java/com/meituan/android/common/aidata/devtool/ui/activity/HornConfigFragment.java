/*
 * Shows a list of config names in a RecyclerView, and tapping a row opens HornConfigDetailActivity
 * with that name passed as the "dev_horn_config_name" extra. The fragment and its adapter share
 * the hornConfigNames list. onViewCreated builds the adapter over that list, onResume refills it
 * and notifies the adapter, and onPause empties it. onResume uses the adapter, so it depends on
 * the normal Android order in which onViewCreated runs before the first onResume.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.config.FeatureSwitch;
import com.meituan.android.common.aidata.devtool.R;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonAdapter;
import com.meituan.android.common.aidata.devtool.ui.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HornConfigFragment extends Fragment {
    /**
     * Built once in the constructor and never replaced, so the list given to the adapter stays the
     * one that onResume and onPause change.
     */
    public List<String> hornConfigNames;
    public CommonAdapter<String> adapter;

    public HornConfigFragment() {
        hornConfigNames = new ArrayList<>();
    }

    @Override
    public void onPause() {
        // Pairs with the adds in onResume. Without this clear, every pause and resume would append
        // the names again, so a second resume would show four rows instead of two.
        hornConfigNames.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exactly one of the two package-level names is listed, chosen by the switch, and the
        // cloud public feature name is always added after it.
        if (FeatureSwitch.enabled) {
            hornConfigNames.add(ConfigManager.AIDATA_PKG_WHITE_LIST_CONFIG);
        } else {
            hornConfigNames.add(ConfigManager.AIDATA_PACKAGE_CONFIG);
        }
        hornConfigNames.add(ConfigManager.AIDATA_CLOUD_PUBLIC_FEATURE);

        // The list is changed in place, so the adapter has to be told to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvHornConfig = view.findViewById(R.id.rv_horn_config);
        rvHornConfig.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the same list that onResume fills and onPause clears.
        adapter = new CommonAdapter<>(hornConfigNames, new CommonAdapter.ItemBinder<String>() {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_horn_config;
            }

            @Override
            public void bind(String name, CommonViewHolder holder, int position, int orientation) {
                holder.bindText(R.id.tv_horn_name, name);
                // The click listener captures this row's name, so each row opens the detail screen
                // for its own config.
                holder.bindClickListener(R.id.cstr_horn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), HornConfigDetailActivity.class);
                        intent.putExtra("dev_horn_config_name", name);
                        startActivity(intent);
                    }
                });

            }
        });
        rvHornConfig.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.blue_fragment_horn_config, container, false);
    }
}
