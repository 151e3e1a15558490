/*
 * Lists photo folders in a RecyclerView, one row per PhotoFolder showing its name and how many
 * photo paths it holds. The constructor keeps the caller's list and an inflater.
 * onCreateViewHolder inflates a row, whose ViewHolder caches the two TextViews that
 * onBindViewHolder fills. A tap on a row refreshes every row and then hands that row's folder to
 * the listener registered through setListener, if one is set. Each overridden method and the
 * constructor first ask PatchProxy whether to dispatch the call elsewhere, and skip their own body
 * when it does.
 */
package com.meituan.android.paybase.idcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.idcard.bean.PhotoFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolderAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every PatchProxy check in this adapter's methods and constructor.
     */
    public static ChangeQuickRedirect patchRedirect;

    public interface OnFolderSelectedListener {
        void onFolderSelected(PhotoFolder photoFolder);
    }

    /**
     * Held by reference, so changes the caller makes to this list appear after a notify call.
     * getItemCount treats null as zero rows.
     */
    private List<PhotoFolder> folders;
    /**
     * May stay null. The click handler checks for null before calling it.
     */
    private OnFolderSelectedListener listener;
    private LayoutInflater inflater;

    public PhotoFolderAdapter(Context context, List<PhotoFolder> folders) {
        // When PatchProxy.isSupport reports a redirect, the call goes through accessDispatch
        // instead, and the fields below are never assigned.
        if (PatchProxy.isSupport(new Object[]{context, folders}, this, patchRedirect, false, "cfceaeea6f7691e32fc1114430b79017", 4611686018427387904L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, folders}, this, patchRedirect, false, "cfceaeea6f7691e32fc1114430b79017", new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        this.folders = folders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing false to inflate lets the parent supply layout params while leaving RecyclerView to
     * attach the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "472179ed6c58c1e7aa2c7a8af2201b79", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "472179ed6c58c1e7aa2c7a8af2201b79", new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        View view = inflater.inflate(R.layout.paybase__ocr_adapter_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "eea938aeb46218cffa66236b53eb62a9", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "eea938aeb46218cffa66236b53eb62a9", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Declared final so the click listener created below keeps the folder bound at this
        // position.
        final PhotoFolder folder = folders.get(position);
        ArrayList<String> paths = folder.getPhotoList();

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.folderName.setText(folder.getName());

        // A null photo list and an empty one both show "0". A folder with three paths shows "3".
        if (paths != null && !paths.isEmpty()) {
            viewHolder.folderSize.setText(Integer.toString(paths.size()));
        } else {
            viewHolder.folderSize.setText("0");
        }

        // A fresh listener is set on each bind, which replaces the one left on a recycled row. A
        // click therefore reports the folder most recently bound to that row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "14f3f73944def2f4abd9d08dbfb3113a", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "14f3f73944def2f4abd9d08dbfb3113a", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Every row is rebound before the callback runs.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFolderSelected(folder);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Without a redirect, a null folder list gives zero rows. Otherwise the count is the list
        // size.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "388ba9f0b48a66837c6a4b92d58025e4", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "388ba9f0b48a66837c6a4b92d58025e4", new Class[0], Integer.TYPE)).intValue() : folders == null ? 0 : folders.size();
    }

    public final void setListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the folder-name and folder-size views once per row, so binds do not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView folderName;
        public TextView folderSize;

        public ViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            folderSize = itemView.findViewById(R.id.tv_folder_size);
        }
    }
}
