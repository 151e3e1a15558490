/*
 * Backs a list view of credit cards from one owned list, which setData replaces and addData
 * appends to. getView binds each row's card name and description into a recycled or newly inflated
 * item layout.
 */
package com.sankuai.conch.discount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.search.bean.CreditCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The credit cards a search found: name and offer.
 */
public class CreditCardListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled only by copying elements from the lists given; the caller's list itself is not kept.
     */
    private final List<CreditCard> cards = new ArrayList<>();

    public CreditCardListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first means a null list empties the adapter.
     */
    public void setData(List<CreditCard> list) {
        cards.clear();
        addData(list);
    }

    public void addData(List<CreditCard> list) {
        if (list != null) {
            cards.addAll(list);
        }
        // Notifies even when list is null, so the view redraws after setData clears it.
        notifyDataSetChanged();
    }

    /**
     * The card at the position, or null outside the list.
     */
    public CreditCard getCard(int position) {
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a card across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.conch_search_card_item, parent, false);
        // Positions come from the list view and lie within getCount, so no bounds check is made
        // here, unlike getCard.
        CreditCard card = cards.get(position);
        ((TextView) view.findViewById(R.id.card_name)).setText(card.getCardName());
        ((TextView) view.findViewById(R.id.card_desc)).setText(card.getCardDesc());
        return view;
    }
}
