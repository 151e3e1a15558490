/*
 * Shows a map screen for checking zoom behaviour. onCreate inflates the layout and takes the map
 * controller from the MapFragment. onResume places a draggable marker at a fixed coordinate,
 * centres the camera on it and keeps a TextView showing the current zoom, while zoomIn, zoomOut
 * and moveToLocation animate the camera. All camera work goes through the mapController field, so
 * onCreate must run before onResume or any handler. Each method first asks PatchProxy whether a
 * redirect is registered for it and, if so, forwards the call and skips its own body.
 */
package com.meituan.qcs.c.android.ui.qa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class MapZoomTestActivity extends BaseActivity {
    private TextView zoomLevelText;
    private MapDelegate mapController;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14486944)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14486944);
        } else {
            // Explicit Intent with no extras, so the screen needs nothing passed in to open.
            context.startActivity(new Intent(context, MapZoomTestActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 682702)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 682702);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_zoom_test);

        zoomLevelText = findViewById(R.id.tv_zoom_level);
        // The cast assumes the view inflated by setContentView holds a MapFragment under
        // R.id.fragment_map; if no fragment is found, findFragmentById returns null and this line
        // throws.
        mapController = ((MapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map)).getMapController();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8628377)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8628377);
            return;
        }
        super.onResume();
        // Draggable test marker at a fixed point; the label follows the camera zoom
        LatLng latLng = new LatLng(40.00611, 116.48760);
        // The icon comes from the shared MarkerBitmapController instance and is wrapped by
        // BitmapDescriptorFactory below.
        Bitmap bitmap = com.meituan.android.qcsc.business.bizmodule.lbs.map.business.controller.MarkerBitmapController.getInstance().getFastCarBitmap(this);
        // Anchor (0.5, 0.5) puts the bitmap's centre on the coordinate, and draggable lets the
        // tester move the marker by long-press and drag.
        mapController.addMarker(new MarkerOptions()
                .position(latLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(true));
        // newLatLng only moves the centre, so the zoom level is left as it is.
        mapController.animateCamera(CameraUpdateFactory.newLatLng(latLng));

        // Registered on every onResume, after the first camera animation has been requested.
        mapController.addOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Fires on each camera change, including those from the animations and the zoom
                // buttons, so the label follows the zoom while the camera moves; the float zoom is
                // the format argument of the string resource.
                zoomLevelText.setText(getString(R.string.qa_map_zoom_level, cameraPosition.zoom));
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });
    }

    public LatLng getCurrentLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1700025)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1700025);
        }
        // Reads the last cached fix from the location SDK; no new location request is made.
        MtLocation lastLocation = LocationEngine.getSdk().getLastLocation();
        LatLng latLng = null;
        // A fix rejected by isValidLocation, including a missing one, leaves the result null.
        if (MapBoundsUtils.isValidLocation(lastLocation)) {
            latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        return latLng;
    }

    public void moveToLocation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 10128232)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 10128232);
            return;
        }
        // Takes a View so it can serve as a click handler; the view itself is not used.
        LatLng bttn = getCurrentLatLng();
        // Null means no usable fix, so the press does nothing.
        if (bttn != null) {
            mapController.animateCamera(CameraUpdateFactory.newLatLng(bttn));
        }
    }

    public void zoomIn(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 9946071)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 9946071);
            return;
        }
        // A relative zoom step; the new level reaches the label through the camera-change listener
        // from onResume.
        mapController.animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomOut(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 2081359)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 2081359);
            return;
        }
        mapController.animateCamera(CameraUpdateFactory.zoomOut());
    }
}
