/*
 * Adapts a timer-driven MtLocation loader to the ChangeDestinationPresenterImpl base. startLoading
 * builds a loader from the LocationRequest, and onLoadComplete passes each reported fix to
 * deliverLocation. With city info enabled, fixes also trigger a reverse-geocode on a HandlerThread
 * through CityInfoLookupTask. deliveryPending allows one lookup in flight, and addressResult keeps
 * the latest answer, which is copied into the extras of later fixes. The loader factory is static
 * and is built by the first constructed instance, so startLoading depends on a constructor having
 * run.
 */
package com.meituan.qcs.android.location.meituan;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.GeoCoderImplRetrofit;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.qcs.android.location.client.CallerVerifier;
import com.meituan.qcs.android.location.client.ChangeDestinationPresenterImpl;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.location.client.LocationRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class MTLocationProvider extends ChangeDestinationPresenterImpl<MtLocation> implements Loader.OnLoadCompleteListener {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Listener id for the next loader. It is static, so ids keep rising across all instances, and
	 * it is bumped after each startLoading.
	 */
	private static int requestId;
	private static int defaultTimeout;
	/**
	 * Set in the four-argument constructor. It gates both creating handlerThread and posting
	 * lookups in onLoadComplete.
	 */
	private boolean cityInfoEnabled = false;
	/**
	 * When true, startLoading adds the isGearsResultNeedBearingForce option to the loader config.
	 */
	private boolean gearsBearingForce = false;
	/**
	 * Built lazily by getCallbackHandler on handlerThread's looper.
	 */
	private Handler callbackHandler = null;
	private HandlerThread handlerThread = null;
	/**
	 * True from the moment a lookup is posted until CityInfoLookupTask finishes, so lookups never
	 * overlap. Fixes that arrive meanwhile reuse the older address.
	 */
	private AtomicBoolean deliveryPending = new AtomicBoolean(false);
	/**
	 * Latest AddressResult, written by the lookup thread and read in the loader callback. It
	 * starts null, so fixes that arrive before the first successful lookup carry no city extras.
	 */
	private AtomicReference addressResult = new AtomicReference(null);
	/**
	 * Shared by all instances and assigned only while null. The CacheEntry of whichever instance
	 * builds it therefore fixes the auth key, channel and uuid for every later provider.
	 */
	private static LocationLoaderFactory loaderFactory;
	/**
	 * Current loader. Each startLoading replaces it, and stopLoading sets it to null.
	 */
	private Loader<MtLocation> loader;

	static {
		if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "6e95d880ce77976c15dcaf28b8ff7067", 4611686018427387904L,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "6e95d880ce77976c15dcaf28b8ff7067", new Class[0],
					void.class);
		} else {
			// Static defaults, applied unless a redirect handles class initialisation.
			requestId = 0;
			defaultTimeout = 15;
		}
	}

	// Accessors used by the city info lookup task (CityInfoLookupTask).
	public static AddressResult reverseGeocodeFor(MTLocationProvider provider, Location location) {
		// Runs the blocking geocode on the caller's thread, which for CityInfoLookupTask is the
		// handler thread.
		return provider.reverseGeocode(location);
	}

	public static AtomicReference getAddressResult(MTLocationProvider provider) {
		return provider.addressResult;
	}

	public static AtomicBoolean getDeliveryPending(MTLocationProvider provider) {
		return provider.deliveryPending;
	}

	/**
	 * Creates a MasterLocator whose HTTP requests carry the CacheEntry's uuid via
	 * UuidQueryInterceptor, then hands it to the overload that creates the shared factory.
	 */
	private static void buildInstance(final Context ctx, final CacheEntry cen) {
		if (PatchProxy.isSupport(new Object[]{ctx, cen}, null, patchRedirect, true, "c07e7fad376663801c715d484a7d4404",
				4611686018427387904L, new Class[]{Context.class, CacheEntry.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ctx, cen}, null, patchRedirect, true,
					"c07e7fad376663801c715d484a7d4404", new Class[]{Context.class, CacheEntry.class}, void.class);
			return;
		}
		MasterLocatorFactoryImpl masterLocatorFactory = new MasterLocatorFactoryImpl();
		Interceptor interceptor = new UuidQueryInterceptor(cen);
		MasterLocator masterLocator = masterLocatorFactory
				.createMasterLocator(ctx, null, cen.getAuthKey(), interceptor,
						cen.getChannel(),
						1, 0);
		buildInstance(masterLocator);
	}

	private static void buildInstance(MasterLocator masterLocator) {
		if (PatchProxy.isSupport(new Object[]{masterLocator}, null, patchRedirect, true, "ad6f3c9376dd051bcd0ba1d07b51b5eb",
				4611686018427387904L, new Class[]{MasterLocator.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{masterLocator}, null, patchRedirect, true,
					"ad6f3c9376dd051bcd0ba1d07b51b5eb", new Class[]{MasterLocator.class}, void.class);
			return;
		}
		// Keeps the first factory. A later MasterLocator passed here is not used.
		if (loaderFactory == null) {
			loaderFactory = new LocationLoaderFactoryImpl(masterLocator);
		}
	}

	@Deprecated
	public MTLocationProvider(Context ctx, CacheEntry cen) {
		// Delegates with city info disabled. The redirect check below runs only after the
		// delegated constructor has finished its setup.
		this(ctx, cen, false);
		if (PatchProxy.isSupport(new Object[]{ctx, cen}, this, patchRedirect, false, "01e86328ad8df10651d27080d9874a5d",
				4611686018427387904L, new Class[]{Context.class, CacheEntry.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ctx, cen}, this, patchRedirect, false, "01e86328ad8df10651d27080d9874a5d",
					new Class[]{Context.class, CacheEntry.class}, void.class);
		}
	}

	@Deprecated
	public MTLocationProvider(Context ctx, CacheEntry cen, boolean cityInfoEnabled) {
		// The cityInfoEnabled argument is forwarded with a default caller verifier.
		this(ctx, cen, new MTCallerVerifier(), cityInfoEnabled);
		if (PatchProxy.isSupport(new Object[]{ctx, cen, new Byte((byte) 0)}, this, patchRedirect, false,
				"44dc90023f3a9a5b7017520075035549", 4611686018427387904L,
				new Class[]{Context.class, CacheEntry.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ctx, cen, new Byte((byte) 0)}, this, patchRedirect, false,
					"44dc90023f3a9a5b7017520075035549", new Class[]{Context.class, CacheEntry.class, boolean.class},
					void.class);
		}
	}

	@Deprecated
	public MTLocationProvider(Context ctx, CacheEntry cen, CallerVerifier<MtLocation, DeviceLocation> verifier, boolean cityInfoEnabled) {
		super(ctx, "mt", verifier);
		if (PatchProxy.isSupport(new Object[]{ctx, cen, verifier, new Byte(cityInfoEnabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
				"f6bc3b247e2b72eac34ce566edf9c6c4", 4611686018427387904L,
				new Class[]{Context.class, CacheEntry.class, CallerVerifier.class, boolean.class},
				void.class)) {
			PatchProxy.accessDispatch(new Object[]{ctx, cen, verifier, new Byte(cityInfoEnabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
					"f6bc3b247e2b72eac34ce566edf9c6c4",
					new Class[]{Context.class, CacheEntry.class, CallerVerifier.class, boolean.class}, void.class);
			return;
		}
		// Skipped once any instance has built the factory, so the CacheEntry of later instances
		// does not reach the locator.
		if (loaderFactory == null) {
			buildInstance(ctx, cen);
		}
		this.cityInfoEnabled = cityInfoEnabled;
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ced10ed485c7b96477c0a5df0403772c",
				4611686018427387904L, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ced10ed485c7b96477c0a5df0403772c",
					new Class[0], void.class);
		} else if (this.cityInfoEnabled) {
			// Started only when city info is enabled. Otherwise getCallbackHandler returns null,
			// which also stops lookups from being posted.
			handlerThread = new HandlerThread("location_provider_mt_get_city_info");
			handlerThread.start();
		}
	}

	private Handler getCallbackHandler() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "272cee5e1c6a7db83d85b10cc43f14eb",
				4611686018427387904L, new Class[0], Handler.class)) {
			return (Handler) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
					"272cee5e1c6a7db83d85b10cc43f14eb", new Class[0], Handler.class);
		}
		// Returns null when city info is off or the thread was never created; onLoadComplete
		// treats null as "no lookup".
		if (cityInfoEnabled && handlerThread != null) {
			if (callbackHandler == null) {
				// Built on first use. The thread was already started in the constructor, so
				// getLooper waits for that thread's looper.
				callbackHandler = new Handler(handlerThread.getLooper());
			}
			return callbackHandler;
		}
		return null;
	}

	@Override
	public final boolean startLoading() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ea45b517b72f54a05d8707616c4606c9",
				4611686018427387904L, new Class[0], boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
					"ea45b517b72f54a05d8707616c4606c9", new Class[0], boolean.class);
		}
		// The request interval feeds both the delivery interval and the first GPS wait, as
		// strings. For example, an interval of 5000 sets both deliverInterval and gpsFixFirstWait
		// to "5000".
		LocationRequest locationRequest = getLocationRequest();
		LoadConfigImpl config = new LoadConfigImpl();
		config.set("isNeedGps", locationRequest.isNeedGps() ? "TRUE" : "FALSE");
		config.set("deliverInterval", String.valueOf(locationRequest.getInterval()));
		config.set("gpsFixFirstWait", String.valueOf(locationRequest.getInterval()));
		if (gearsBearingForce) {
			config.set("isGearsResultNeedBearingForce", "TRUE");
		}
		LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.timer;
		// Needs loaderFactory from a constructor. Each call creates a new loader.
		loader = loaderFactory.createMtLocationLoader(getContext(), loadStrategy, config);
		// Registers this provider under the current requestId, and the id is incremented
		// afterwards. For example, the first call uses 0 and leaves requestId at 1.
		loader.registerListener(requestId, this);
		loader.startLoading();
		requestId++;
		return true;
	}

	@Override
	public final boolean isLoading() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "05cf66b01e586261b8a741e4b5252d5b",
				4611686018427387904L, new Class[0], boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "05cf66b01e586261b8a741e4b5252d5b",
					new Class[0], boolean.class);
		}
		// False before startLoading and after stopLoading, because the loader is then null.
		if (loader != null && loader.isStarted()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void stopLoading() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "653666c8f55ea1a435e8432ce22b0dd3",
				4611686018427387904L, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "653666c8f55ea1a435e8432ce22b0dd3", new Class[0],
					void.class);
			return;
		}
		if (loader != null) {
			loader.stopLoading();
			// Dropping the reference makes isLoading return false and makes a repeated stopLoading
			// a no-op.
			loader = null;
		}
	}

	private AddressResult reverseGeocode(Location location) {
		if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "7574db3ecf162e4bebcf16b5cd5ea918",
				4611686018427387904L, new Class[]{Location.class}, AddressResult.class)) {
			return (AddressResult) PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false,
					"7574db3ecf162e4bebcf16b5cd5ea918", new Class[]{Location.class}, AddressResult.class);
		}
		// Uses a fresh geocoder on each call. Any exception is printed and becomes a null result,
		// which CityInfoLookupTask treats as no update.
		GeoCoder geoCoder = new GeoCoderImplRetrofit();
		AddressResult addressResult = null;
		try {
			addressResult = geoCoder.getAddress(location);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addressResult;
	}

	@Override
	public void onLoadComplete(Loader loader, Object o) {
		MtLocation location = (MtLocation) o;
		if (PatchProxy.isSupport(new Object[]{loader, location}, this, patchRedirect, false, "5e0dcb1779b9142dc20940544bf023ce",
				4611686018427387904L, new Class[]{Loader.class, MtLocation.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{loader, location}, this, patchRedirect, false,
					"5e0dcb1779b9142dc20940544bf023ce", new Class[]{Loader.class, MtLocation.class}, void.class);
			return;
		}
		// A null value from the loader is forwarded as null, with no lookup and no extras.
		if (location == null) {
			deliverLocation(null);
		} else {
			// Look up the city info in the background; the latest result is attached to later locations.
			if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "b8d5874dafa0261d92950958a121e896",
					4611686018427387904L, new Class[]{MtLocation.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "b8d5874dafa0261d92950958a121e896",
						new Class[]{MtLocation.class}, void.class);
			} else if (cityInfoEnabled && getCallbackHandler() != null && deliveryPending.compareAndSet(false, true)) {
				// The task gets a copy because this fix's extras are replaced below and it is
				// delivered while the lookup may still be reading its data.
				final Location locationCopy = new Location(location);
				getCallbackHandler().post(new CityInfoLookupTask(this, locationCopy));
			}
			if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "d51c42acd8a7f280bf3b12a7dfb59879",
					4611686018427387904L, new Class[]{MtLocation.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "d51c42acd8a7f280bf3b12a7dfb59879",
						new Class[]{MtLocation.class}, void.class);
			} else {
				// Uses whatever the last finished lookup produced, which may describe an earlier
				// fix. For example, fix 1 posts a lookup and goes out without city data; fix 2
				// carries fix 1's city if the lookup finished in between.
				AddressResult lastAddressResult = (AddressResult) addressResult.get();
				if (lastAddressResult != null) {
					Bundle extras = location.getExtras();
					// Extras already set by the loader are kept and added to; a new Bundle is used
					// only when there are none.
					if (extras == null) {
						extras = new Bundle();
					}

					// Once any lookup has succeeded, these four keys are written on every
					// delivered non-null fix.
					extras.putLong("cityid_mt", lastAddressResult.getCityId());
					extras.putString("city", lastAddressResult.getCity());
					extras.putString("district", lastAddressResult.getDistrict());
					extras.putString("detail", lastAddressResult.getDetail());
					location.setExtras(extras);
				}
			}
			// Delivered whether or not city data was attached.
			deliverLocation(location);
		}
	}
}
