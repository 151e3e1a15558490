package com.sankuai.meituan.android.knb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing a web page in the web container. The url comes from the argument "url"
 * unless set through getWebSettings().
 */
public class KNBWebFragment extends Fragment {

    public static final String ARG_URL = "url";

    public KNBWebCompat knbWebCompat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        knbWebCompat = new KNBWebCompat(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getString(ARG_URL) != null) {
            String url = arguments.getString(ARG_URL);
            // A url still encoded (its ':' as "%3A", as the common parameters leave it) loads decoded.
            knbWebCompat.getWebSettings().setLoadUrl(url.contains(":") ? url : Uri.decode(url));
        }
        onWebCompatCreated();
    }

    /**
     * Called once the container exists, before its view is made.
     */
    public void onWebCompatCreated() {
    }

    public KNBWebCompat.WebSettings getWebSettings() {
        return knbWebCompat.getWebSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onWebCompatViewCreated(knbWebCompat.onCreateView(inflater, container));
    }

    /**
     * Called with the container's view; the view returned is the fragment's.
     */
    public View onWebCompatViewCreated(View view) {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        knbWebCompat.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        knbWebCompat.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        knbWebCompat.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        knbWebCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (knbWebCompat != null) {
            knbWebCompat.onDestroy();
        }
    }

    public void onBackPressed() {
        knbWebCompat.onBackPressed();
    }
}
