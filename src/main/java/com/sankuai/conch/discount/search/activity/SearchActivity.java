package com.sankuai.conch.discount.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sankuai.conch.discount.search.fragment.SearchFragment;

/**
 * The discount search screen: {@link SearchFragment}, searching in the range it is opened with
 * (1 all, 2 shops, 3 credit cards) with the hint word it is given.
 */
public class SearchActivity extends AppCompatActivity {

    public static void launch(Activity activity, int rangeType) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("rangeType", rangeType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            SearchFragment fragment = SearchFragment.newInstance();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
