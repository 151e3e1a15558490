package com.meituan.android.qcsc.business.bizmodule.home.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.model.location.GeoLocation;

/**
 * The content of the native preview page: the page hands it the trip and its own lifecycle.
 */
public interface IPreviewDelegate {

    void setLocations(GeoLocation departure, GeoLocation destination);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
