package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.PayProcessHelper;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The native pay's step that chooses the card: the step's cards by name; a tap sends the choice to
 * the card's own submit url, and the answer goes on as the pay's next step.
 */
public class MTCBanksFragment extends PayBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BankInfo bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
        final List<Payment> banks = bankInfo.getBanks();
        List<String> names = new ArrayList<>();
        for (Payment bank : banks) {
            names.add(bank.getName());
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> PayProcessHelper.submitStep(getActivity(),
                banks.get(position).getSubmitUrl(), null, null, null));
        return list;
    }
}
