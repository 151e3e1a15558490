package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.payaccount.R;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;

/**
 * The user's bank cards: hosts BankCardListFragment with the campaign of a card just bound (extra
 * "campaign_info") and the scene it was opened for (extra "scene", or the link's "scene").
 */
public class BankCardListActivity extends PayBaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BankCardListActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().setTitle(R.string.payaccount_bankcard_list_title);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        Intent intent = getIntent();
        String scene = intent.getStringExtra("scene");
        if (scene == null && intent.getData() != null) {
            scene = intent.getData().getQueryParameter("scene");
        }
        return BankCardListFragment.newInstance((CampaignInfo) intent.getSerializableExtra("campaign_info"), scene);
    }
}
