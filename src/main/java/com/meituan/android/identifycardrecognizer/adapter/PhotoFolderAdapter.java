/*
 * Shows photo folders in a RecyclerView, one row per folder with its name and photo count, and
 * reports a tapped folder to a listener. The adapter keeps the caller's list itself rather than a
 * copy and binds row i from folders.get(i). Each new view holder inflates one row layout. The
 * click handler reads the listener field at click time, so setListener may be called before or
 * after rows are bound.
 */
package com.meituan.android.identifycardrecognizer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.idcard.bean.PhotoFolder;
import com.meituan.android.identifycardrecognizer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolderAdapter extends RecyclerView.Adapter<PhotoFolderAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<PhotoFolder> folders;
    public LayoutInflater inflater;

    public PhotoFolderAdapter(Context context, List<PhotoFolder> folders) {
        if (PatchProxy.isSupport(new Object[]{context, folders}, this, changeQuickRedirect, 3719103)) {
            PatchProxy.accessDispatch(new Object[]{context, folders}, this, changeQuickRedirect, 3719103);
            return;
        }
        this.folders = folders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoFolderAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, 5291244)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, 5291244);
        }
        View view = inflater.inflate(R.layout.paybase__ocr_adapter_folder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoFolderAdapter.ViewHolder viewHolder, int i) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, 12098362)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, 12098362);
            return;
        }
        // folder is final, so the click handler below captures this row's folder instead of
        // looking it up by position later.
        final PhotoFolder folder = folders.get(i);
        ArrayList<String> photoList = folder.getPhotoList();

        viewHolder.nameView.setText(folder.getName());
        // A null or an empty photo list both show "0"; otherwise the count is the list size, so a
        // folder with 12 paths shows "12".
        if (photoList == null || photoList.isEmpty())
            viewHolder.sizeView.setText("0");
        else
            viewHolder.sizeView.setText(Integer.toString(photoList.size()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is redrawn before the listener is told, whether or not a listener is
                // set.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFolderSelected(folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11053397)) {
            return ((int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11053397));
        }
        // A null list counts as 0 rows, so the RecyclerView shows nothing instead of failing.
        return folders != null ? folders.size() : 0;
    }

    /**
     * Finds the name and count TextViews once per inflated row, so binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameView;
        public TextView sizeView;

        public ViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, 5751706)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, 5751706);
                return;
            }
            nameView = (TextView) itemView.findViewById(R.id.tv_folder_name);
            sizeView = (TextView) itemView.findViewById(R.id.tv_folder_size);
        }
    }

    /**
     * Stays null until setListener is called, and until then the click handler only redraws the
     * rows.
     */
    public OnFolderClickListener listener;

    public void setListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    public interface OnFolderClickListener {
        void onFolderSelected(PhotoFolder photoFolder);
    }
}
