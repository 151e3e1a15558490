package com.sankuai.conch.discount;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The host of the discount list: {@link DiscountFragment} with the intent's extras as its
 * arguments ("scene", "highlighted_poiId", "bankId"); the list loads each time the screen shows
 * (the page itself sends its first requests once).
 */
public class DiscountActivity extends AppCompatActivity {

    private DiscountFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (DiscountFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = DiscountFragment.newInstance();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.refresh();
    }
}
