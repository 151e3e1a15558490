/*
 * Debug screen for editing the mock location values and the on/off flag that
 * LocationMockSettingApply reads from debug storage. onCreate fills the three text inputs and the
 * radio switch from storage and registers the activity as a camera listener on the map fragment.
 * onDestroy removes that listener again. When the map stops moving, the centre of the camera is
 * copied into the latitude and longitude inputs. The switch writes the flag to storage as soon as
 * it changes. The text values are stored only when the settings button is clicked and mocking is
 * enabled.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.MapFragment;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MockLocationActivity extends BaseActivity implements MTMap.OnCameraChangeListener, RadioGroup.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText accuracyInput;
    public EditText latInput;
    public EditText lngInput;
    /**
     * Copy of the stored flag, loaded in onCreate and updated by the radio group. onClick checks
     * it to decide whether a save is allowed.
     */
    public boolean mockEnabled;
    public RadioGroup mockSwitchGroup;

    public static void launch(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 13422851)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 13422851);
        } else {
            activity.startActivity(new Intent(activity, MockLocationActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3596643)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3596643);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcsc_activity_dev_mock_location);
        LxReporter.bindActivity(this);
        LxReporter.prepareActivity(this);
        this.latInput = (EditText) findViewById(R.id.et_lat);
        this.lngInput = (EditText) findViewById(R.id.et_lng);
        this.accuracyInput = (EditText) findViewById(R.id.et_accuracy);
        this.mockSwitchGroup = (RadioGroup) findViewById(R.id.rg_mock_location_switch);
        // The fragment may be missing, so it is checked for null both here and in onDestroy before
        // the listener is added or removed.
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        if (mapFragment != null) {
            mapFragment.getMapController().addOnCameraChangeListener(this);
        }
        CoreStorage debug = CoreStorage.getDebug(this);
        this.latInput.setText(debug.getString("location_mock_lat", ""));
        this.lngInput.setText(debug.getString("location_mock_lng", ""));
        this.accuracyInput.setText(debug.getString("location_mock_accuracy", ""));
        this.mockEnabled = debug.getBoolean("enable_location_mock", false);
        // child 0 is checked when mocking is on, child 1 when it is off
        ((RadioButton) this.mockSwitchGroup.getChildAt(this.mockEnabled ^ true ? 1 : 0)).setChecked(true);
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not trigger a write back to storage.
        this.mockSwitchGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15560924)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15560924);
            return;
        }
        super.onDestroy();
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        if (mapFragment != null) {
            mapFragment.getMapController().removeOnCameraChangeListener(this);
        }
    }

    /**
     * Intermediate camera moves are ignored, and only the finished movement updates the inputs.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, 16359985)) {
            PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, 16359985);
            return;
        }
        // Panning until the map centre is at 31.23, 121.47 fills the inputs with "31.23" and
        // "121.47". Accuracy is left untouched, and nothing is stored until the button is clicked.
        LatLng target = cameraPosition.target;
        this.latInput.setText(String.valueOf(target.latitude));
        this.lngInput.setText(String.valueOf(target.longitude));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, 1317873)) {
            PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, 1317873);
            return;
        }
        // Any other id counts as off, including -1 when the group has no checked button.
        if (checkedId == R.id.rb_mock_location_open) {
            this.mockEnabled = true;
        } else {
            this.mockEnabled = false;
        }
        // The flag is stored immediately, unlike the coordinates, so the interceptor sees the
        // change on its next read.
        CoreStorage.getDebug(this)
                .putBoolean("enable_location_mock", this.mockEnabled);
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 2340156)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 2340156);
        } else if (v.getId() == R.id.btn_setting && this.mockEnabled) {
            String lat = this.latInput.getText()
                    .toString();
            String lng = this.lngInput.getText()
                    .toString();
            String accuracy = this.accuracyInput.getText()
                    .toString();
            CoreStorage debug = CoreStorage.getDebug(this);
            debug.putString("location_mock_lat", lat);
            debug.putString("location_mock_lng", lng);
            debug.putString("location_mock_accuracy", accuracy);
            ToastUtils.showText(this, "Mock定位设置成功");
        }
    }
}
