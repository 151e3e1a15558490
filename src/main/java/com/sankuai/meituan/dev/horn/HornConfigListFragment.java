/*
 * Lists the config keys that HornConfigStore reports for either the debug or the cache set, chosen
 * by isDebug. Every onStart initialises the store and requests the keys asynchronously. The
 * callback sorts them case-insensitively and then updates the list on the UI thread. The list
 * supports letter jumps from a side bar, multi-select through ConfigSelectionCallback, and tapping
 * a key to open the edit screen with an intent limited to this app's package. The adapter is
 * created on the first load and has its items replaced on later loads.
 */
package com.sankuai.meituan.dev.horn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.horn.devtools.R;
import com.sankuai.common.utils.ColorUtils2;
import com.sankuai.meituan.dev.horn.view.CircleTextView;
import com.sankuai.meituan.dev.horn.view.SideBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The flag arrives through a non-default constructor; newInstance is the factory that wraps it.
 */
@SuppressLint("ValidFragment")
public class HornConfigListFragment extends Fragment {
    public static final String FRAGMENT_TAG = "DevHornConfigFragment";
    public ListView configList;
    public TextView footerView;
    public HornConfigAdapter adapter;
    public SideBar sideBar;
    public CircleTextView dialogText;
    public boolean isDebug;

    public HornConfigListFragment(boolean isDebug) {
        this.isDebug = isDebug;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horn_config, container, false);
        configList = (ListView) view.findViewById(R.id.config_list);
        // Modal multi-choice mode starts an action mode on long-press, handled by the listener set
        // after each load.
        configList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        sideBar = (SideBar) view.findViewById(R.id.side_bar2);
        dialogText = (CircleTextView) view.findViewById(R.id.text_dialog2);
        // The side bar shows the letter under the finger in this circular text view.
        sideBar.setTextView(dialogText);
        footerView = new TextView(getActivity());

        // -16777216 is opaque black (0xFF000000), used only if the grey string fails to parse.
        footerView.setTextColor(ColorUtils2.parseColor("#888888", -16777216));

        footerView.setLineSpacing(0, 2);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // setPadding takes raw pixels, so the footer padding varies with screen density.
        footerView.setPadding(48, 24, 48, 24);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start is also how the host activity refreshes this list: its handler
        // calls onStart directly.
        loadConfigs();
    }

    public void loadConfigs() {
        HornConfigStore.init(getActivity());
        HornConfigStore.loadConfigKeys(isDebug, new HornConfigStore.HornConfigLoadCallback() {
            @Override
            public void onConfigsLoaded(final List<String> configs) {
                // Compares uppercased copies, so "abc" sorts before "Abd" because "ABC" < "ABD". A
                // null on either side compares as equal.
                Collections.sort(configs, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        if (s1 == null || s2 == null) {
                            return 0;
                        }
                        return s1.toUpperCase().compareTo(s2.toUpperCase());
                    }
                });
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is created only on the first load. Later loads swap in the
                        // new list, so scroll state and selection mode stay attached to the same
                        // adapter.
                        if (adapter == null) {
                            adapter = new HornConfigAdapter(getActivity(), configList, configs);
                            configList.setAdapter(adapter);
                        } else {
                            adapter.setItems(configs);
                            adapter.notifyDataSetChanged();
                        }
                        // The listeners are set again on every load, so the click handler reads
                        // the newest configs list.
                        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
                            @Override
                            public void onLetterChanged(String s) {
                                char letter = s.charAt(0);
                                int position = adapter.getPositionForLetter(letter);
                                // A result of -1 means the adapter found no position for the
                                // letter, so the list does not move.
                                if (-1 != position) {
                                    configList.setSelection(position);
                                }
                            }
                        });
                        configList.setMultiChoiceModeListener(new ConfigSelectionCallback(configList, adapter, getActivity(), isDebug));
                        configList.setOnItemClickListener(new ListView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The tapped position indexes straight into the sorted list that
                                // this load passed to the adapter.
                                final String type = configs.get(i);
                                Intent i1 = new Intent("com.sankuai.meituan.dev.horn.EDIT");
                                i1.setData(Uri.parse("imeituan://www.meituan.com/dev/hornedit"));
                                i1.putExtra("type", type);
                                i1.putExtra("isDebug", isDebug);
                                // isAuto is false, so the edit screen reads without auto-load.
                                // isEditable is not sent, so it defaults to editable.
                                i1.putExtra("isAuto", false);
                                if (view.getContext() == null) {
                                    return;
                                }
                                // setPackage keeps the implicit intent inside this app.
                                i1.setPackage(view.getContext().getPackageName());
                                view.getContext().startActivity(i1);
                            }
                        });
                    }
                });
            }
        });
    }
    public static Fragment newInstance(boolean isDebug) {
        return new HornConfigListFragment(isDebug);
    }
}
