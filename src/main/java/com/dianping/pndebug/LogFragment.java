/*
 * Lists the prefetch debug log entries kept by PrefetchDebugManager and lets six checkboxes narrow
 * them down by tag prefix. Each checkbox listener stores its flag and calls refreshList, which
 * rebuilds logs from the manager's entries and notifies the adapter. When showAll is set, the
 * manager's list is shown as is, sorted newest first on API 24 and later. Otherwise, the entries
 * matching each enabled prefix are merged and sorted oldest first. Each row shows a formatted
 * timestamp followed by the entry's tag.
 */
package com.dianping.pndebug;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dianping.prenetwork.debug.PrefetchDebugManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LogFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecyclerView logRecyclerView;
    public List<PrefetchDebugManager.LogEntry> logs;
    public MyAdapter adapter;

    /**
     * Each box drives exactly one flag below; the mismatch box drives filterCompare.
     */
    public CheckBox allCheckBox, diskCheckBox, modelCheckBox, calculateCheckBox, processCheckBox, mismatchCheckBox;

    /**
     * showAll outranks the five filter flags: while it is true, the filters are ignored even if
     * they are checked.
     */
    public boolean showAll, filterDisk, filterModel, filterCalculate, filterProcess, filterCompare;

    /**
     * Reads the outer logs field, which refreshList replaces, so notifyDataSetChanged is enough to
     * show a rebuilt list.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyAdapter() {
            if (PatchProxy.isSupport(new Object[]{LogFragment.this}, this, changeQuickRedirect, false, "5a76ca4b14d31e94c2337d76f3e20d8c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{LogFragment.this}, this, changeQuickRedirect, false, "5a76ca4b14d31e94c2337d76f3e20d8c");
                return;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public TextView logText;
            public MyViewHolder(View itemView) {
                super(itemView);
                if (PatchProxy.isSupport(new Object[]{MyAdapter.this, itemView}, this, changeQuickRedirect, false, "53aee7be9f916d4961a484ea78226003", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{MyAdapter.this, itemView}, this, changeQuickRedirect, false, "53aee7be9f916d4961a484ea78226003");
                    return;
                }
                logText = (TextView) itemView.findViewById(R.id.text_log);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "e7ed4c257658063c2bf7f68a13af6df3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "e7ed4c257658063c2bf7f68a13af6df3");
                return;
            }
            // Each row's text comes from formatEntry, so a change to the row format is made there.
            holder.logText.setText(formatEntry(logs.get(position)));
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "6590ec138ebee79f4c1ba30623a2fff5", 4611686018427387904L)) {
                return (MyAdapter.MyViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "6590ec138ebee79f4c1ba30623a2fff5");
            }
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.prefetch_log_item, parent, false));
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "256a8db7513fef284b5a46656d236122", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "256a8db7513fef284b5a46656d236122");
            }
            // logs is set only by refreshList, which onActivityCreated calls right after attaching
            // this adapter.
            return logs.size();
        }
    }

    /**
     * Static bridges used by the anonymous listeners to reach the private instance methods.
     */
    public static String formatEntry(LogFragment logFragment, PrefetchDebugManager.LogEntry entry) {
        return logFragment.formatEntry(entry);
    }

    public static void refreshList(LogFragment logFragment) {
        logFragment.refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.prefetch_log_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        allCheckBox = (CheckBox) getView().findViewById(R.id.all);
        diskCheckBox = (CheckBox) getView().findViewById(R.id.disk);
        modelCheckBox = (CheckBox) getView().findViewById(R.id.model);
        calculateCheckBox = (CheckBox) getView().findViewById(R.id.calculate);
        processCheckBox = (CheckBox) getView().findViewById(R.id.process);
        mismatchCheckBox = (CheckBox) getView().findViewById(R.id.mismatch);

        // Each of the six listeners follows the same pattern: store the new checked state, then
        // rebuild the list at once.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showAll = isChecked;
                refreshList(LogFragment.this);
            }
        });
        diskCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterDisk = isChecked;
                refreshList(LogFragment.this);
            }
        });
        modelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterModel = isChecked;
                refreshList(LogFragment.this);
            }
        });
        calculateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterCalculate = isChecked;
                refreshList(LogFragment.this);
            }
        });
        processCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterProcess = isChecked;
                refreshList(LogFragment.this);
            }
        });
        // Tied to the "Compare" prefix in refreshList, even though the view is named mismatch.
        mismatchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterCompare = isChecked;
                refreshList(LogFragment.this);
            }
        });

        // The list is set up after the listeners are attached; no listener fires here, because
        // nothing changes a checked state.
        logRecyclerView = (RecyclerView) getView().findViewById(R.id.log_recyclerview);
        logRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        logRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new MyAdapter();
        logRecyclerView.setAdapter(adapter);
        // Setting the field, rather than checking the box, makes the first list show everything
        // without calling a listener.
        showAll = true;
        refreshList();
    }

    private void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c6f05597b5f263ad3853e83209b559e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c6f05597b5f263ad3853e83209b559e");
            return;
        }
        // The sort below runs on the list exactly as getEntries returns it.
        List<PrefetchDebugManager.LogEntry> entries = PrefetchDebugManager.getInstance().getEntries();
        if (Build.VERSION.SDK_INT >= 24) {//reverse order
            // Comparing o2 to o1 puts the newest first: timestamps 100, 300, 200 come out as 300,
            // 200, 100; List.sort is only available from API 24, so older devices keep the
            // manager's order.
            entries.sort(new Comparator<PrefetchDebugManager.LogEntry>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(PrefetchDebugManager.LogEntry o1, PrefetchDebugManager.LogEntry o2) {
                    if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "f1a71b394c100b70c5c8bfc9fca6cb95", 4611686018427387904L)) {
                        return (int) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "f1a71b394c100b70c5c8bfc9fca6cb95");
                    }
                    return Long.compare(o2.timestamp, o1.timestamp);
                }
            });
        }
        // In this branch logs is the manager's own list object, not a filtered copy.
        if (showAll) {
            logs = entries;
        } else {
            // If no filter box is checked, the list stays empty and the screen shows no rows.
            logs = new ArrayList<>();
            if (filterDisk) {
                // The five prefixes already differ in their first two letters, so no tag matches
                // two of them and no entry is added twice.
                logs.addAll(filterByPrefix(entries, "Disk"));
            }
            if (filterModel) {
                logs.addAll(filterByPrefix(entries, "Model"));
            }
            if (filterCalculate) {
                logs.addAll(filterByPrefix(entries, "Calculate"));
            }
            if (filterProcess) {
                logs.addAll(filterByPrefix(entries, "Process"));
            }
            if (filterCompare) {
                logs.addAll(filterByPrefix(entries, "Compare"));
            }
            // addAll groups entries by category, and this ascending sort interleaves them: Disk at
            // 5 and Model at 3 become Model 3, Disk 5; the sort is stable, so equal timestamps
            // keep their category order.
            Collections.sort(logs, new Comparator<PrefetchDebugManager.LogEntry>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(PrefetchDebugManager.LogEntry o1, PrefetchDebugManager.LogEntry o2) {
                    return Long.compare(o1.timestamp, o2.timestamp);
                }
            });
        }
        // Called on both branches, so the adapter always sees the newly assigned list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the entries whose tag begins with prefix, case-sensitively and in
     * input order; the input list is not modified.
     */
    private List<PrefetchDebugManager.LogEntry> filterByPrefix(List<PrefetchDebugManager.LogEntry> entries, String prefix) {
        if (PatchProxy.isSupport(new Object[]{entries, prefix}, this, changeQuickRedirect, false, "d86d8223a26e4b7ff06a7428c04ac4e1", 4611686018427387904L)) {
            return (List<PrefetchDebugManager.LogEntry>) PatchProxy.accessDispatch(new Object[]{entries, prefix}, this, changeQuickRedirect, false, "d86d8223a26e4b7ff06a7428c04ac4e1");
        }
        List<PrefetchDebugManager.LogEntry> retList = new ArrayList<>();
        for (PrefetchDebugManager.LogEntry entry : entries) {
            if (entry.tag.startsWith(prefix)) {
                retList.add(entry);
            }
        }
        return retList;
    }

    private String formatEntry(PrefetchDebugManager.LogEntry entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, false, "b5b03bfcf30d0111273534974fc7994b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, false, "b5b03bfcf30d0111273534974fc7994b");
        }
        // Only the timestamp and the tag are shown, with the time formatted by TimeFormatter
        // inside square brackets.
        return "[" + TimeFormatter.format(entry.timestamp) + "] " + entry.tag;
    }
}
