/*
 * Holds a location prepared for fusion. The source MtLocation is passed to the superclass
 * constructor and also kept as its own reference. Alongside it sit a GNSS scale factor, the Wi-Fi
 * scan results taken with it, and the time stamp when it was added to fusion. Callers read these
 * through getters, and setters replace them.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.net.wifi.ScanResult;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FusionLocation extends MtLocation {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Stored apart from the superclass state, so getMtLocation returns exactly the object passed
	 * in, not this wrapper.
	 */
	public MtLocation location;
	public double gnssScaleFactor;
	public List<ScanResult> wifiList;
    //	The location was added to the fusion time stamps
	public long locationAddToFusionTS = 0;

	public FusionLocation(long locationAddToFusionTS, MtLocation location, double gnssScaleFactor, List<ScanResult> wifiList) {
		// Java requires the superclass call first, so it runs even when a PatchProxy dispatch then
		// skips the field assignments below.
		super(location);
		if (PatchProxy.isSupport(new Object[]{new Long(locationAddToFusionTS), location, new Double(gnssScaleFactor), wifiList}, this, changeQuickRedirect, false, "e13c88e256e26446fcd9140b971c55b5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Long(locationAddToFusionTS), location, new Double(gnssScaleFactor), wifiList}, this, changeQuickRedirect, false, "e13c88e256e26446fcd9140b971c55b5");
			return;
		}
		this.locationAddToFusionTS = locationAddToFusionTS;
		this.location = location;
		this.gnssScaleFactor = gnssScaleFactor;
		this.wifiList = wifiList;
	}

	public List<ScanResult> getWifiList() {
		// Returns the stored list reference itself, so changes made by a caller show up here.
		return wifiList;
	}


	public void setWifiList(List<ScanResult> wifiList) {
		this.wifiList = wifiList;
	}
	
	public long getLocationAddToFusionTS() {
		return locationAddToFusionTS;
	}
   
	public void setLocationAddToFusionTS(long locationAddToFusionTS) {
		if (PatchProxy.isSupport(new Object[]{new Long(locationAddToFusionTS)}, this, changeQuickRedirect, false, "9228418e91e3c4e38ce0d8a21044f034", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Long(locationAddToFusionTS)}, this, changeQuickRedirect, false, "9228418e91e3c4e38ce0d8a21044f034");
			return;
		}
		this.locationAddToFusionTS = locationAddToFusionTS;
	}
	
	public double getGnssScaleFactor() {
		return gnssScaleFactor;
	}

	public void setGnssScaleFactor(double gnssScaleFactor) {
		if (PatchProxy.isSupport(new Object[]{new Double(gnssScaleFactor)}, this, changeQuickRedirect, false, "9cc02d58967a867658c543907fbd369e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Double(gnssScaleFactor)}, this, changeQuickRedirect, false, "9cc02d58967a867658c543907fbd369e");
			return;
		}
		this.gnssScaleFactor = gnssScaleFactor;
	}

	public MtLocation getMtLocation() {
		return location;
	}

	public void setLocation(MtLocation location) {
		// Replaces only the separate reference; the state passed to the superclass constructor is
		// not updated.
		this.location = location;
	}
	
	
}
