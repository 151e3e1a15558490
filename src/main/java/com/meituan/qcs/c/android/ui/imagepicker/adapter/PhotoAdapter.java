package com.meituan.qcs.c.android.ui.imagepicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of the photos taken so far, one view each, at most limit of them. A tap on a
 * thumbnail goes to the listener with the view tagged with its uri.
 */
public class PhotoAdapter {
    public Context context;
    public List<Uri> uris;
    public View.OnClickListener listener;
    public int itemSize;
    public int limit;

    public PhotoAdapter(Context context, ArrayList<Uri> uris, View.OnClickListener listener, int itemSize, int limit) {
        this.context = context;
        this.uris = uris == null ? new ArrayList<Uri>() : uris;
        this.listener = listener;
        this.itemSize = itemSize;
        this.limit = limit;
    }

    public int getCount() {
        return Math.min(uris.size(), limit);
    }

    public Uri getItem(int position) {
        return uris.get(position);
    }

    public View createItemView(int position) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Uri uri = getItem(position);
        view.setImageURI(uri);
        view.setTag(uri);
        view.setOnClickListener(listener);
        return view;
    }
}
