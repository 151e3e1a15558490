/*
 * Adapts the selection page's bank list to rows whose checked state mirrors each Bank's selection,
 * and joins the ids of the selected banks. The list is kept as given, not copied, so changing a
 * bank's selection and calling notifyDataSetChanged updates the rows.
 */
package com.sankuai.conch.discount.selectbanks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.Bank;

import java.util.List;

/**
 * The banks of the selection page, each checked when picked.
 */
public class BankListAdapter extends BaseAdapter {

    private final List<Bank> banks;
    private final Context context;

    public BankListAdapter(List<Bank> banks, Context context) {
        this.banks = banks;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place rather than the bank.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, and sets the name and check state every time so
        // a reused row shows nothing left over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.conch_item_bank, parent, false);
        Bank bank = banks.get(position);
        CheckedTextView nameView = view.findViewById(R.id.bank_name);
        nameView.setText(bank.getName());
        nameView.setChecked(bank.isSelected());
        return view;
    }

    /**
     * The ids of the picked banks joined with commas ("3,12"), or "".
     */
    public String getSelectedBankIds() {
        StringBuilder ids = new StringBuilder();
        if (banks != null) {
            for (Bank bank : banks) {
                if (bank != null && bank.isSelected()) {
                    // The comma is written only once the builder holds an id, so the string never
                    // starts or ends with one; null entries are skipped.
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(bank.getId());
                }
            }
        }
        return ids.toString();
    }
}
