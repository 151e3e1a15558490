package com.meituan.android.barcodecashier.barcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.OpenInfo;

import java.util.ArrayList;

/**
 * The rows of the pay types still to open: each shows the type's name and, in the guide's list
 * (mode 0), the text of its status; under a pay code (mode 1) only the name.
 */
public class OpenInfoAdapter extends BaseAdapter {

    public int mode;
    private final Context context;
    private final ArrayList<OpenInfo> openInfos;

    public OpenInfoAdapter(Context context, ArrayList<OpenInfo> openInfos) {
        this.context = context;
        this.openInfos = openInfos;
    }

    @Override
    public int getCount() {
        return openInfos == null ? 0 : openInfos.size();
    }

    @Override
    public OpenInfo getItem(int position) {
        return openInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.barcode__item_open_info, parent, false);
        OpenInfo openInfo = getItem(position);
        ((TextView) view.findViewById(R.id.open_info_name)).setText(openInfo.getName());
        TextView statusView = (TextView) view.findViewById(R.id.open_info_status);
        statusView.setText(openInfo.getStatusInfo());
        statusView.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        return view;
    }
}
