/*
 * Keeps its own copy of the accounts offered for single sign-on and builds a row for each one that
 * shows only its username. A dialog can ask for the count, an entry by position, and a row view; a
 * row it already has is reused when given.
 */
package com.meituan.passport.sso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the single sign-on dialog: one row for each account found in the family's apps.
 */
public class ConfirmClickFactory {

    private final Context context;
    private final List<SSOInfo> infos = new ArrayList<>();

    public ConfirmClickFactory(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list. A null list leaves it empty, and the entries are copied into this
     * object's own list.
     */
    public void setInfos(List<SSOInfo> list) {
        infos.clear();
        if (list != null) {
            infos.addAll(list);
        }
    }

    public int getCount() {
        return infos.size();
    }

    /**
     * An index outside 0 to count-1 gives null instead of throwing.
     */
    public SSOInfo getInfo(int index) {
        return index >= 0 && index < infos.size() ? infos.get(index) : null;
    }

    /**
     * The index has no bounds check here, so it must be below getCount. A reused row must come
     * from the same layout, because its username view is cast to TextView.
     */
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.passport_sso_item, parent, false);
        SSOInfo info = infos.get(index);
        ((TextView) view.findViewById(R.id.passport_sso_username)).setText(info.username);
        return view;
    }
}
