/*
 * Picks an advertising image for display, downloads the newest set sized to this screen, and
 * limits how often each image is shown per day. start() first offers an image from the cached list
 * through showCachedImage, then registers for location updates. Each valid fix in onLocation asks
 * the advertise service for the current images. The reply goes through the inherited syncCache and
 * downloadImages together with the old cached list. Per-image show counts and the day they belong
 * to live in multi-process CoreStorage under "advertise_show_times" and "advertise_show_date",
 * shared by incrementShowTimes, getShowTimes and showCachedImage.
 */
package com.meituan.qcs.android.app.advertise;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationRequestCombiner;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.network.common.DefaultRequestFactory;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.c.android.Venus.VenusTagUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertiseImageCache extends BaseAdvertiseImageManager<AdvertiseInfo> implements LocationListener2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reference width that getImageSize scales every screen to before picking a height. It is also
     * the fallback download width in loadDisplayImages when no context is available.
     */
    public static final int DESIGN_WIDTH = 1080;
    /**
     * Must stay in ascending order, because getImageSize takes the first entry that is not below
     * the scaled height.
     */
    public static final int[] SCREEN_HEIGHTS = {1812, 1920, 2030, 2160, 2280};

    @Override
    public String getDirName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method, the call and its result go through
        // PatchProxy.accessDispatch and the body below is skipped; every method in both files
        // starts with this same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14739295)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14739295);
        }
        return "app_ad";
    }

    @Override
    public String getPrefKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13455313)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13455313);
        }
        return "advertise_cache_images";
    }

    @Override
    public AdvertiseInfo createImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13583049)) {
            return (AdvertiseInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13583049);
        }
        return new AdvertiseInfo();
    }

    public void clearCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11123776)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11123776);
            return;
        }
        // Drops only the stored image list; the show-times and show-date entries are left in
        // storage.
        CoreStorage.getMultiProcess(this.context).remove(getPrefKey());
    }

    @Override
    public Type getListType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8433444)) {
            return (Type) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8433444);
        }
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds AdvertiseInfo objects rather than generic maps.
        return new TypeToken<List<AdvertiseInfo>>() {
        }.getType();
    }

    public AdvertiseImageCache(Context context) {
        super(context);
        ChangeQuickRedirect changeQuickRedirect2;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // Runs only after super(context) has already set up the base class; the dispatch here does
        // not replace that call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, 13843994)) {
            changeQuickRedirect2 = changeQuickRedirect3;
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13843994);
        }
    }

    public static void incrementShowTimes(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1649169)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1649169);
            return;
        }
        // Nothing stored yields the empty string, for which Gson returns null; z then switches to
        // a fresh HashMap.
        String string = CoreStorage.getMultiProcess(context).getString("advertise_show_times", "");
        Map map = (Map) GsonHelper.getGson().fromJson(string, new TypeToken<Map<String, Integer>>() {
        }.getType());
        if (map == null) {
            z = false;
        }
        if (!z) {
            map = new HashMap();
        }
        // Counts are keyed by the given id, for example {"a":2} becomes {"a":3} for "a", and an
        // unseen id starts at 1; the whole map is written back as JSON.
        if (map.containsKey(str)) {
            map.put(str, Integer.valueOf(((Integer) map.get(str)).intValue() + 1));
        } else {
            map.put(str, 1);
        }
        CoreStorage.getMultiProcess(context).putString("advertise_show_times", GsonHelper.getGson().toJson(map));
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13712098)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13712098);
            return;
        }
        // The cached image is offered straight away, before any network request; fresher images
        // only arrive through later location callbacks.
        showCachedImage(getCacheImages());
        LocationRequestCombiner.getInstance().addListener(this);
    }

    public final int getShowTimes(String id) {
        Object[] objArr = {id};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15731080)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15731080)).intValue();
        }
        Context context = this.context;
        // With no context the empty string parses to null, so every id reads as 0 shows.
        String string = context != null ? CoreStorage.getMultiProcess(context).getString("advertise_show_times", "") : "";
        Map map = (Map) GsonHelper.getGson().fromJson(string, new TypeToken<Map<String, Integer>>() {
        }.getType());
        // An id missing from the map counts as never shown.
        if (map == null || map.isEmpty() || map.get(id) == null) {
            return 0;
        }
        return ((Integer) map.get(id)).intValue();
    }

    /**
     * Returns the requested image size: the smallest supported screen height
     * that fits the device, or the largest one if none does.
     */
    public final String getImageSize(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7209568)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7209568);
        }
        if (context == null) {
            return "";
        }
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Scales the screen height to a 1080-wide design, for example 720x1280 gives 1280*1080/720
        // = 1920, which matches the 1920 entry exactly.
        int targetHeight = heightPixels * DESIGN_WIDTH / widthPixels;
        int height = targetHeight;
        for (int i = 0; i < SCREEN_HEIGHTS.length; i++) {
            // A 1080x2000 screen gives 2000 and stops at 2030. A 1080x2340 screen passes every
            // entry, so the last-index branch settles on 2280.
            if (targetHeight <= SCREEN_HEIGHTS[i]) {
                height = SCREEN_HEIGHTS[i];
                break;
            } else if (i == SCREEN_HEIGHTS.length - 1) {
                height = SCREEN_HEIGHTS[i];
            }
        }
        // The result has the form "1080x<height>" and is sent as the size parameter of the display
        // request.
        return "1080x" + height;
    }

    public final void loadDisplayImages(final List<AdvertiseInfo> cacheImages, QcsLocation qcsLocation) {
        Object[] objArr = {cacheImages, qcsLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9985651)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9985651);
            return;
        }
        // The request carries the chosen image size, the current city id and the user position
        // built from this location.
        ApiManager.getInstance()
                .createApi(IAdvertiseService.class, DefaultRequestFactory.class)
                .getDisplayPicture(getImageSize(this.context), CityHolder.getInstance().getCurrentCity().getCityId(),
                        ComUserPosition.fromLocation(qcsLocation).toString())
                .subscribe(new SubscriberAdapter<AdvertiseInfo.AdvertiseResponse>() {
                    @Override
                    public void onSuccess(AdvertiseInfo.AdvertiseResponse response) {
                        // syncCache gets the old cached list and the new one before the null
                        // check, so it also runs when the server returns no images.
                        AdvertiseImageCache.this.syncCache(cacheImages, response.images);
                        List<AdvertiseInfo> images = response.images;
                        if (images != null && !images.isEmpty()) {
                            for (AdvertiseInfo info : response.images) {
                                Context context = AdvertiseImageCache.this.context;
                                int height = 0;
                                // Each image is given the full screen size, or 0 by 0 without a
                                // context.
                                info.imageWidth = context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
                                Context context2 = AdvertiseImageCache.this.context;
                                if (context2 != null) {
                                    height = context2.getResources().getDisplayMetrics().heightPixels;
                                }
                                info.imageHeight = height;
                                String url = info.url;
                                int width = info.imageWidth;
                                // A width of 0 means there was no context, so the download URL is
                                // tagged with the 1080 design width instead.
                                if (width == 0) {
                                    width = 1080;
                                }
                                info.downloadUrl = VenusTagUtil.appendWeightTag(url, width);
                            }
                            // Only non-empty replies get here; the old list is passed along with
                            // the new images.
                            AdvertiseImageCache.this.downloadImages(response.images, cacheImages);
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // Network failures become an error event rather than a thrown exception.
                        AdvertiseImageCache.this.emitError("get display images network error! msg : " + e.getMessage());
                    }
                });
    }

    @Override
    public void onLocation(@NonNull QcsLocation qcsLocation) {
        Object[] objArr = {qcsLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9794842)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9794842);
        } else if (MapBoundsUtils.isValidLocation(qcsLocation)) {
            loadDisplayImages(getCacheImages(), qcsLocation);
        }
    }

    /**
     * Shows the first cached image that is in its time window and still has
     * show times left today; the counts are reset on the first show of a day.
     */
    public final void showCachedImage(List<AdvertiseInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8070140)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8070140);
            return;
        }
        if (list != null && !list.isEmpty()) {
            for (AdvertiseInfo info : list) {
                // The clock is read per image, and the same instant drives both the time-window
                // check and the day string.
                long currentTimeMillis = SntpClock.currentTimeMillis();
                if (info.startTime <= currentTimeMillis && info.endTime >= currentTimeMillis && !TextUtils.isEmpty(info.cachePath)
                        && new File(info.cachePath).exists()) {
                    Context context = this.context;
                    String showDate = context == null ? "" : CoreStorage.getMultiProcess(context).getString("advertise_show_date", "");
                    String today = DateUtils.formatDay(currentTimeMillis);
                    // A stored date equal to today means the counts in "advertise_show_times"
                    // belong to today.
                    if (today.equals(showDate)) {
                        // The image qualifies only while today's count is below its own showTimes
                        // limit; otherwise the loop moves on to the next one.
                        if (getShowTimes(info.imageId) < info.showTimes) {
                            if (!TextUtils.isEmpty(info.cachePath) && new File(info.cachePath).exists()) {
                                emitImage(info);
                                return;
                            }
                            downloadImage(info, list);
                        }
                        continue;
                    }
                    Context context2 = this.context;
                    if (context2 != null) {
                        // A new day stores today's date and clears all counts, and the image is
                        // then shown without checking its count.
                        CoreStorage.getMultiProcess(context2).putString("advertise_show_date", today);
                        CoreStorage.getMultiProcess(this.context).putString("advertise_show_times", "");
                    }
                    emitImage(info);
                    return;
                }
            }
        }
        // Reached when the list is null or empty or no image passed the checks above.
        emitError("no useful cache image.");
    }
}
