/*
 * Flattens the country-code categories into one list for a ListView. setData writes each
 * category's letter as a String row, followed by its CountryAndCode rows, and records where each
 * letter landed. getItemViewType and getView tell the two kinds of row apart by whether the row is
 * a String. getLetterPositions gives callers the header row of each letter.
 */
package com.meituan.passport.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.pojo.CountryCodeCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The country-code list: a header row for each letter, then a row for each country under it. A
 * country row is a LinearLayout tagged with its CountryAndCode; a header row is a TextView.
 */
public class CountryCodeAdapter extends BaseAdapter {

    private static final int TYPE_LETTER = 0;
    private static final int TYPE_COUNTRY = 1;

    private final Context context;
    private final List<Object> rows = new ArrayList<>();
    private final List<Integer> letterPositions = new ArrayList<>();

    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CountryCodeCategory> categories) {
        rows.clear();
        letterPositions.clear();
        if (categories != null) {
            for (CountryCodeCategory category : categories) {
                // The header's position is the row count taken before the header is added. For
                // example, category A with 2 countries and B with 1 give rows [A, c1, c2, B, c3]
                // and positions [0, 3].
                letterPositions.add(rows.size());
                rows.add(category.letter);
                // A category with null data still gets its header row, with no country rows under
                // it.
                if (category.data != null) {
                    rows.addAll(category.data);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The row of each letter's header, in the order of the letters.
     */
    public List<Integer> getLetterPositions() {
        // This is the live list, so its contents change on the next setData.
        return letterPositions;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep the ListView from handing a header's recycled view to a country row,
        // and the reverse.
        return rows.get(position) instanceof String ? TYPE_LETTER : TYPE_COUNTRY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            TextView letter = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(R.layout.passport_country_code_letter, parent, false);
            letter.setText((String) row);
            return letter;
        }
        // A recycled view is reused only when it is not a TextView, that is, not a header;
        // otherwise the country layout is inflated anew.
        View view = convertView != null && !(convertView instanceof TextView) ? convertView
                : LayoutInflater.from(context).inflate(R.layout.passport_country_code_item, parent, false);
        CountryCodeCategory.CountryAndCode item = (CountryCodeCategory.CountryAndCode) row;
        ((TextView) view.findViewById(R.id.passport_country_name)).setText(item.country);
        ((TextView) view.findViewById(R.id.passport_country_code_text)).setText("+" + item.code);
        // The tag lets a click handler read the row's country straight from the view.
        view.setTag(item);
        return view;
    }
}
