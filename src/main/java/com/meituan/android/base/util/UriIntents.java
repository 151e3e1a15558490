/*
 * Builds Intents that open app screens: hotel detail, merchant pages for a POI or an id, a POI's
 * reviews, and a user's reviews. Most merchant and review builders start from
 * UriUtils.uriBuilder() or a POI's own detail URL and add query parameters chosen by the show
 * type. They then finish through viewIntentForUri, which wraps the URI in a VIEW intent with the
 * DEFAULT category via buildViewIntent. Every builder given a Poi also attaches that Poi as Gson
 * JSON in an extra. Every method first checks PatchProxy and returns the dispatched result when
 * changeQuickRedirect holds a redirect for it.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.GsonProvider;
import com.sankuai.meituan.model.dao.Poi;

public class UriIntents {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hotel detail intents use a custom action rather than a URI, so the POI id and name travel
     * only as extras.
     */
    public static final class HotelDetailIntents {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns an action intent with id under poi_id and name under poi_name. Neither value is
         * checked, so a zero id or a null name is passed on as given.
         */
        public static Intent buildHotelDetailIntent(Context context, long id, String name) {
            if (PatchProxy.isSupport(new Object[]{context, new Long(id), name}, null, changeQuickRedirect, 6698293)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(id), name}, null, changeQuickRedirect, 6698293);
            }
            // No data URI or component is set, so resolution rests on the action string alone.
            Intent intent = new Intent("com.meituan.android.intent.action.book_hotel_detail");
            intent.putExtra("poi_id", id);
            intent.putExtra("poi_name", name);
            return intent;
        }

        /**
         * Same action and extras as buildHotelDetailIntent, read from the Poi, plus the Poi as
         * JSON under poi. A null poi throws NullPointerException on the first getter.
         */
        public static Intent buildHotelDetailIntentFromPoi(Context context, Poi poi) {
            if (PatchProxy.isSupport(new Object[]{context, poi}, null, changeQuickRedirect, 5244743)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{context, poi}, null, changeQuickRedirect, 5244743);
            }
            Intent intent = new Intent("com.meituan.android.intent.action.book_hotel_detail");
            intent.putExtra("poi_id", poi.getId());
            intent.putExtra("poi_name", poi.getName());
            intent.putExtra("poi", GsonProvider.getInstance().getGson().toJson(poi));
            return intent;
        }
    }

    public static final class MerchantIntents {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Starts from buildPoiMerchantIntent with the given type, so it carries the same URI and
         * merchant extras, then adds cinemaId under cinema_detail.
         */
        public static Intent buildCinemaDetailIntent(Poi poi, String type, String cinemaId) {
            if (PatchProxy.isSupport(new Object[]{poi, type, cinemaId}, null, changeQuickRedirect, 10566776)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{poi, type, cinemaId}, null, changeQuickRedirect, 10566776);
            }
            Intent intent = buildPoiMerchantIntent(poi, type);
            intent.putExtra("cinema_detail", cinemaId);
            return intent;
        }

        /**
         * Builds a merchant URI with showtype=mall. The id parameter is clamped to 0 for a
         * non-positive centerId, while shopping_center_id keeps the raw value, so centerId -5
         * gives id=0 and shopping_center_id=-5.
         */
        public static Intent buildMallCenterIntent(long centerId, String centerName, long cateId, String ctPoi) {
            if (PatchProxy.isSupport(new Object[]{new Long(centerId), centerName, new Long(cateId), ctPoi}, null, changeQuickRedirect, 277410)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{new Long(centerId), centerName, new Long(cateId), ctPoi}, null, changeQuickRedirect, 277410);
            }
            Uri.Builder uriBuilder = UriUtils.uriBuilder().appendPath("merchant");
            if (centerId <= ((long) 0)) {
                uriBuilder.appendQueryParameter("id", "0");
            } else {
                uriBuilder.appendQueryParameter("id", String.valueOf(centerId));
            }
            uriBuilder.appendQueryParameter("showtype", "mall");
            uriBuilder.appendQueryParameter("shopping_center_id", centerId + "");
            uriBuilder.appendQueryParameter("shopping_center_name", centerName);
            uriBuilder.appendQueryParameter("shopping_center_cate_id", cateId + "");
            uriBuilder.appendQueryParameter("ct_poi", ctPoi);
            return UriIntents.viewIntentForUri(uriBuilder.build());
        }

        /**
         * Uses the POI id, showtype, the cinema and hotel flags, and movie_id. Unlike
         * buildPoiMerchantIntent it never reads the detail URL, and it sends channel only as an
         * extra, not as a query parameter.
         */
        public static Intent buildMovieIntent(Poi poi, String type, long movieId) {
            if (PatchProxy.isSupport(new Object[]{poi, type, new Long(movieId)}, null, changeQuickRedirect, 4360410)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{poi, type, new Long(movieId)}, null, changeQuickRedirect, 4360410);
            }
            Uri.Builder uriBuilder = UriUtils.uriBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            uriBuilder.appendQueryParameter("showtype", type);
            // TextUtils.equals is null-safe, so a null type adds no flag. Type cinema with id 7
            // and movie 9 gives id=7&showtype=cinema&cinema=true&movie_id=9.
            if (TextUtils.equals("cinema", type)) {
                uriBuilder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", type)) {
                uriBuilder.appendQueryParameter("hotel", String.valueOf(true));
            }
            uriBuilder.appendQueryParameter("movie_id", String.valueOf(movieId));
            Intent intent = UriIntents.viewIntentForUri(uriBuilder.build());
            // The whole Poi goes along as JSON under merchant. channel is added only when it is
            // non-empty.
            intent.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                intent.putExtra("channel", poi.getChannel());
            }
            return intent;
        }

        public static Intent buildMovieIntentForPoi(Poi poi, long movieId) {
            if (PatchProxy.isSupport(new Object[]{poi, new Long(movieId)}, null, changeQuickRedirect, 12569299)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{poi, new Long(movieId)}, null, changeQuickRedirect, 12569299);
            }
            // Passes the POI's own show type as the type argument.
            return buildMovieIntent(poi, poi.getShowType(), movieId);
        }

        public static Intent buildMerchantIntentForPoi(Poi poi) {
            if (PatchProxy.isSupport(new Object[]{poi}, null, changeQuickRedirect, 16082901)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{poi}, null, changeQuickRedirect, 16082901);
            }
            // Same as buildPoiMerchantIntent, using the POI's own show type.
            return buildPoiMerchantIntent(poi, poi.getShowType());
        }

        /**
         * A non-empty detail URL is reused with its existing query kept, and the parameters below
         * are appended after it. Otherwise the URI is built as merchant with id set to the POI id.
         */
        public static Intent buildPoiMerchantIntent(Poi poi, String type) {
            if (PatchProxy.isSupport(new Object[]{poi, type}, null, changeQuickRedirect, 5096830)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{poi, type}, null, changeQuickRedirect, 5096830);
            }
            Uri.Builder uriBuilder;
            if (!TextUtils.isEmpty(poi.getDetailUrl())) {
                uriBuilder = Uri.parse(poi.getDetailUrl()).buildUpon();
            } else {
                uriBuilder = UriUtils.uriBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            }
            // Parameters are appended in this order. With no detail URL, id 7, ct_poi abc, no
            // channel and type hotel, the query reads id=7&ct_poi=abc&showtype=hotel&hotel=true.
            uriBuilder.appendQueryParameter("ct_poi", poi.getCtPoi());
            if (!TextUtils.isEmpty(poi.getChannel())) {
                uriBuilder.appendQueryParameter("channel", poi.getChannel());
            }
            uriBuilder.appendQueryParameter("showtype", type);
            if (TextUtils.equals("cinema", type)) {
                uriBuilder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", type)) {
                uriBuilder.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", type)) {
                uriBuilder.appendQueryParameter("travel", String.valueOf(true));
            }
            // For the mall type the shopping-center fields come from the POI itself, with the
            // category id fixed at -1.
            if (TextUtils.equals("mall", type)) {
                uriBuilder.appendQueryParameter("shopping_center_id", String.valueOf(poi.getId()));
                uriBuilder.appendQueryParameter("shopping_center_name", poi.getName());
                uriBuilder.appendQueryParameter("shopping_center_cate_id", String.valueOf(-1));
                uriBuilder.appendQueryParameter("ct_poi", poi.getCtPoi());
            }
            Intent intent = UriIntents.viewIntentForUri(uriBuilder.build());
            intent.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                intent.putExtra("channel", poi.getChannel());
            }
            return intent;
        }

        /**
         * Follows buildPoiMerchantIntent with three differences: channel is not a query parameter,
         * the mall branch takes the category id from the POI, and it records from as
         * shopping_center_from.
         */
        public static Intent buildMallIntent(Poi poi, String type, int from) {
            if (PatchProxy.isSupport(new Object[]{poi, type, new Integer(from)}, null, changeQuickRedirect, 8135367)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{poi, type, new Integer(from)}, null, changeQuickRedirect, 8135367);
            }
            Uri.Builder uriBuilder;
            if (!TextUtils.isEmpty(poi.getDetailUrl())) {
                uriBuilder = Uri.parse(poi.getDetailUrl()).buildUpon();
            } else {
                uriBuilder = UriUtils.uriBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            }
            uriBuilder.appendQueryParameter("ct_poi", poi.getCtPoi());
            uriBuilder.appendQueryParameter("showtype", type);
            if (TextUtils.equals("cinema", type)) {
                uriBuilder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", type)) {
                uriBuilder.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", type)) {
                uriBuilder.appendQueryParameter("travel", String.valueOf(true));
            }
            if (TextUtils.equals("mall", type)) {
                uriBuilder.appendQueryParameter("shopping_center_id", String.valueOf(poi.getId()));
                uriBuilder.appendQueryParameter("shopping_center_name", poi.getName());
                uriBuilder.appendQueryParameter("shopping_center_cate_id", poi.getCateId() + "");
                uriBuilder.appendQueryParameter("ct_poi", poi.getCtPoi());
                uriBuilder.appendQueryParameter("shopping_center_from", String.valueOf(from));
            }
            Intent intent = UriIntents.viewIntentForUri(uriBuilder.build());
            intent.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                intent.putExtra("channel", poi.getChannel());
            }
            return intent;
        }

        /**
         * Id-only variant with no Poi. It adds the same type flags as buildPoiMerchantIntent but
         * no ct_poi, no channel and no merchant JSON extra.
         */
        public static Intent buildMerchantIntent(long poiId, String type) {
            if (PatchProxy.isSupport(new Object[]{new Long(poiId), type}, null, changeQuickRedirect, 7711152)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{new Long(poiId), type}, null, changeQuickRedirect, 7711152);
            }
            Uri.Builder uriBuilder = UriUtils.uriBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poiId));
            uriBuilder.appendQueryParameter("showtype", type);
            if (TextUtils.equals("cinema", type)) {
                uriBuilder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", type)) {
                uriBuilder.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", type)) {
                uriBuilder.appendQueryParameter("travel", String.valueOf(true));
            }
            return UriIntents.viewIntentForUri(uriBuilder.build());
        }
    }

    public static final class PoiReviewIntents {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static Intent buildPoiReviewIntent(long poiId, String poiName) {
            if (PatchProxy.isSupport(new Object[]{new Long(poiId), poiName}, null, changeQuickRedirect, 403082)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{new Long(poiId), poiName}, null, changeQuickRedirect, 403082);
            }
            Uri.Builder builder = UriUtils.uriBuilder();
            // appendEncodedPath keeps the slash as a path separator. appendPath would encode it as
            // %2F and produce a single segment.
            builder.appendEncodedPath("poi/review");
            builder.appendQueryParameter("id", String.valueOf(poiId));
            // appendQueryParameter encodes poiName, so spaces or an & inside a name stay within
            // the one poi_title value.
            builder.appendQueryParameter("poi_title", poiName);
            return new Intent("android.intent.action.VIEW", builder.build());
        }
    }

    public static final class UserReviewIntents {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static Intent buildUserReviewIntent(long uid) {
            if (PatchProxy.isSupport(new Object[]{new Long(uid)}, null, changeQuickRedirect, 3913531)) {
                return (Intent) PatchProxy.accessDispatch(new Object[]{new Long(uid)}, null, changeQuickRedirect, 3913531);
            }
            Uri.Builder builder = UriUtils.uriBuilder();
            builder.appendEncodedPath("userreview");
            // A non-positive uid such as 0 leaves the uid parameter out, giving a bare userreview
            // URI.
            if (uid > ((long) 0)) {
                builder.appendQueryParameter("uid", String.valueOf(uid));
            }
            return UriIntents.viewIntentForUri(builder.build());
        }
    }

    /**
     * viewIntentForUri lands here. A null bundle adds no extras; otherwise all its entries are
     * copied into the intent.
     */
    public static Intent buildViewIntent(Uri uri, Bundle intentExtras) {
        if (PatchProxy.isSupport(new Object[]{uri, intentExtras}, null, changeQuickRedirect, 6265560)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{uri, intentExtras}, null, changeQuickRedirect, 6265560);
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory("android.intent.category.DEFAULT");
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        return intent;
    }

    /**
     * Shortcut for buildViewIntent with no extras.
     */
    public static Intent viewIntentForUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 11224457)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 11224457);
        }
        return buildViewIntent(uri, null);
    }
}
