/*
 * Turns a mixed list into rows by the class of each item: AppendBankCard, BankCardButton and
 * AccountInsurance each get their own view type, and anything else is handled as a BankCard.
 * getView picks the row from that type, inflates a layout or builds the card frame only when no
 * recycled view is given, and then binds the item's data again on every call.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.AccountInsurance;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCard;
import com.meituan.android.paybase.widgets.bankcard.BankCardColorUtils;
import com.meituan.android.paybase.widgets.bankcard.BankCardView;
import com.meituan.android.paycommon.lib.adapter.PayBaseAdapter;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;

/**
 * The rows of the bank card list: a card (drawn on its colours), a button row, the account
 * insurance banner and the "add a bank card" row (empty while hidden).
 */
public class BankCardListAdapter extends PayBaseAdapter<Object> {

    /**
     * View type numbers, kept within 0 to getViewTypeCount() - 1 as the list's view recycling
     * requires.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_APPEND = 1;
    private static final int TYPE_BUTTON = 2;
    private static final int TYPE_INSURANCE = 3;

    public BankCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // One per TYPE_ constant; a new kind of row must raise this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything not matched below, including a BankCard, falls through to TYPE_CARD and is cast
        // to BankCard in getView.
        Object item = getItem(position);
        if (item instanceof AppendBankCard) {
            return TYPE_APPEND;
        } else if (item instanceof BankCardButton) {
            return TYPE_BUTTON;
        } else if (item instanceof AccountInsurance) {
            return TYPE_INSURANCE;
        }
        return TYPE_CARD;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        switch (getItemViewType(position)) {
            case TYPE_APPEND:
                if (view == null) {
                    view = inflater.inflate(R.layout.payaccount_bankcard_list_append_bottom, parent, false);
                }
                // A hidden append row stays in the adapter as a GONE view, so the positions of the
                // other rows do not change.
                view.setVisibility(((AppendBankCard) item).isShow() ? View.VISIBLE : View.GONE);
                return view;
            case TYPE_BUTTON:
                if (view == null) {
                    // Button rows inflate the same layout as the append row and use its root
                    // directly as the TextView for the title.
                    view = inflater.inflate(R.layout.payaccount_bankcard_list_append_bottom, parent, false);
                }
                ((TextView) view).setText(((BankCardButton) item).getTitle());
                return view;
            case TYPE_INSURANCE:
                if (view == null) {
                    view = inflater.inflate(R.layout.payaccount_account_insurance, parent, false);
                }
                ImageLoaderUtils.loadImage(((AccountInsurance) item).getIcon(), (ImageView) view.findViewById(R.id.insurance_icon));
                ((TextView) view.findViewById(R.id.insurance_text)).setText(((AccountInsurance) item).getText());
                return view;
            default:
                return getCardView((BankCard) item, view);
        }
    }

    private View getCardView(BankCard card, View view) {
        if (view == null) {
            // A new card row is a FrameLayout padded on all sides by the global padding, with one
            // BankCardView as child 0, which is read back below when the frame is reused.
            FrameLayout frame = new FrameLayout(getContext());
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.paycommon__global_padding);
            frame.setPadding(padding, padding, padding, padding);
            frame.addView(new BankCardView(getContext()));
            view = frame;
        }
        int[] colors = BankCardColorUtils.getGradientColors(card.getBackgroundColor(),
                getContext().getResources().getColor(R.color.paybase__bankcard_list_bg_gradient_start),
                getContext().getResources().getColor(R.color.paybase__bankcard_list_bg_gradient_end));
        // The gradient is rebuilt on each bind, top-left to bottom-right with the list item's
        // corner radius, so a reused frame never keeps the last card's colours.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        background.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.paybase__bankcard_list_item_radius));
        view.setBackground(background);
        BankCardView cardView = (BankCardView) ((FrameLayout) view).getChildAt(0);
        cardView.setName(card.getBankName());
        cardView.a(card.getBankcardTag());
        cardView.setType(card.getCardType());
        cardView.setCardTail(card.getTailNo());
        cardView.setIcon(card.getIcon());
        cardView.setWaterMark(card.getWatermark());
        return view;
    }
}
