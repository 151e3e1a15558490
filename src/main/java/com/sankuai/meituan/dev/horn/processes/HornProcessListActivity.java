/*
 * Shows a picker that lists the host's registered processes, and a tap opens the activity
 * registered for that process. The constructor copies the registry's entries into processes.
 * onCreate then wires a vertical RecyclerView to LinearAdapter, which sizes and fills its rows
 * from that same list, and each row is held by a ProcessViewHolder. Every method first asks
 * PatchProxy whether a replacement is registered for it under its numeric id through the class's
 * changeQuickRedirect; if so, it dispatches there and skips its own body.
 */
package com.sankuai.meituan.dev.horn.processes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HornProcessListActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RecyclerView recyclerView;

    //宿主中各进程列表
    public List<ProcessRegistry.ProcessInfo> processes;


    public HornProcessListActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15046229)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15046229);
        } else {
            // The copy is taken once, at construction, so entries added to ProcessRegistry later
            // do not appear until a new instance is made.
            this.processes = new ArrayList(ProcessRegistry.processes);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15141057)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15141057);
            // The return keeps the normal body from also running after the dispatched replacement.
            return;
        }
        super.onCreate(bundle);
        // The layout must be set before findViewById, otherwise rc_horn_process is not found and
        // recyclerView would be null.
        setContentView(R.layout.activity_horn_process_list);
        this.recyclerView = (RecyclerView) findViewById(R.id.rc_horn_process);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads processes lazily when rows are counted and bound, and the constructor
        // has already filled that list by the time onCreate runs.
        this.recyclerView.setAdapter(new LinearAdapter());
    }

    public class LinearAdapter extends RecyclerView.Adapter<ProcessViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LayoutInflater inflater;


        public LinearAdapter() {
            Object[] objArr = {HornProcessListActivity.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15025005)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15025005);
            } else {
                // The inflater is built from the activity, so rows are inflated with the activity
                // as their context.
                this.inflater = LayoutInflater.from(HornProcessListActivity.this);
            }
        }

        @Override
        public int getItemCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16371487)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16371487)).intValue();
            }
            // The row count tracks the copied list, so an empty registry gives zero rows and a
            // blank screen.
            return HornProcessListActivity.this.processes.size();
        }

        @NonNull
        @Override
        public ProcessViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            Object[] objArr = {viewGroup, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2644570)) {
                return (ProcessViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2644570);
            }
            // Passing the parent with attachToRoot false lets the item layout's parameters apply
            // while RecyclerView attaches the row itself.
            return new ProcessViewHolder(this.inflater.inflate(R.layout.list_item_horn_processes, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProcessViewHolder processViewHolder, final int i) {
            Object[] objArr = {processViewHolder, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 893314)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 893314);
                return;
            }
            // Position i indexes processes directly, so row 0 shows the first registry entry;
            // processInfo is final so the click listener can capture it.
            final ProcessRegistry.ProcessInfo processInfo = HornProcessListActivity.this.processes.get(i);
            processViewHolder.processName.setText(processInfo.name);
            processViewHolder.processName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(HornProcessListActivity.this, processInfo.activityClass);
                    HornProcessListActivity.this.startActivity(intent);
                    // finish() removes the picker, so pressing back from the opened activity does
                    // not return to this list.
                    HornProcessListActivity.this.finish();
                }
            });
        }
    }

    public static class ProcessViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView processName;

        public ProcessViewHolder(View view) {
            super(view);
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4158226)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4158226);
            } else {
                // The TextView is looked up once per holder, so each bind only sets the text and
                // the listener.
                this.processName = (TextView) view.findViewById(R.id.tv_horn_process);
            }
        }
    }
}
