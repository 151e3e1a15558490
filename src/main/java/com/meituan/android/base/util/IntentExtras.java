/*
 * Collects the shared string keys, action names, path fragments and small numeric codes for the
 * program, grouped into static nested holder classes by screen or feature. Apart from the nested
 * classes, every member is a public static field, and there are no methods. All fields except
 * changeQuickRedirect are compile-time constants that javac copies into each class reading them,
 * so a changed value only reaches callers once those callers are recompiled. Many keys repeat the
 * same literal under different names, and because key lookups compare strings exactly, equal
 * strings address one entry while spellings differing only in case or separators address different
 * ones.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but an instance carries no
 * state because every field is static.
 */
public class IntentExtras {
  /**
   * These search keys use the "search_" prefix and snake case, while SearchExtras below uses bare
   * names such as "cateId" and "q"; a value stored under one spelling is not found under the
   * other.
   */
  public static final String searchKey = "search_key";
  public static final String searchFrom = "search_from";
  public static final String searchCate = "search_cate";
  public static final String searchSource = "search_source";
  public static final String searchCityId = "search_cityid";
  public static final String searchPage = "search_page";
  /**
   * Minus one is the only negative code in this class, so it can never equal any of the option or
   * category codes that follow, which are all zero or positive.
   */
  public static final int unsetValue = -1;
  public static final int optionTwo = 2;
  public static final int optionOne = 1;
  public static final int optionZero = 0;
  public static final int optionFive = 5;
  public static final int optionSix = 6;
  /**
   * optionSix and optionSixAlt both hold 6, optionTwo and optionTwoAlt both hold 2, and optionZero
   * and optionZeroAlt both hold 0, so a comparison cannot tell each pair apart, and a switch using
   * both members of a pair as case labels fails to compile with a duplicate label.
   */
  public static final int optionSixAlt = 6;
  /**
   * categoryType, hasGroup and categoryId hold the same strings as mapCategoryType, mapHasGroup
   * and mapCategoryId further down, so writing both names of a pair into one bundle leaves only
   * the later value.
   */
  public static final String categoryType = "category_type";
  public static final String hasGroup = "has_group";
  /**
   * These equal mapCategoryTypeOne and mapCategoryTypeTwo below, so the two sets match each other
   * in any equality test.
   */
  public static final int categoryTypeOne = 1;
  public static final int categoryTypeTwo = 2;
  public static final String categoryId = "category_id";
  /**
   * The literal "deal" also appears as dealExtra here and in DealExtras, DealListExtras,
   * HotelOrderExtras, DealOnlyExtras, DealDetailExtras and DealCourierExtras; every one of these
   * names the same key.
   */
  public static final String deal = "deal";
  public static final String hasBuy = "hasBuy";
  public static final String poi = "poi";
  public static final String poiInfo = "poiInfo";
  public static final String poiId = "poiId";
  public static final String dealId = "dealId";
  /**
   * The same two date keys recur verbatim in DealExtras, BuyExtras, BookHotelExtras and
   * DealCourierExtras, so a value written through one holder is readable through another.
   */
  public static final String checkInDate = "checkInDate";
  public static final String checkOutDate = "checkOutDate";
  public static final String refresh = "refresh";
  public static final String fontSize = "font_size";
  public static final String isPrePayOrder = "isPrePayOrder";
  public static final String courierFlag = "courier_flag";
  public static final String isSeatOrder = "isSeatOrder";
  public static final int optionTwoAlt = 2;
  /**
   * The only field here that is neither final nor initialized. It starts as null until code
   * elsewhere assigns it, and because it is public and static, one write is seen by every reader
   * in the process. Unlike reading the constants, reading it triggers initialization of the class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Most action strings share one dotted prefix ending in "action.", but couponWalletAction,
   * seatVoucherSelectAction, bindPhoneWebAction and movieCinemaListAction omit that segment, so
   * code matching them must copy each value exactly rather than rebuild it from the prefix.
   */
  public static final String poiMapAction = "com.meituan.android.intent.action.poi_map";
  public static final String oldDealListAction = "com.meituan.android.intent.action.old_deal_list";
  /**
   * Holds "poi", the same text as poi above and poiKey in DealExtras, so all three are one key.
   */
  public static final String mapPoi = "poi";
  /**
   * These two keys carry the "common_extra_" prefix and are therefore distinct from
   * "category_type"; data stored under categoryType is not visible through
   * commonExtraCategoryType.
   */
  public static final String commonExtraCategoryType = "common_extra_category_type";
  public static final String commonExtraCategoryTypeValueFood = "common_extra_category_type_value_food";
  public static final String nearPoiMapAction = "com.meituan.android.intent.action.near_poi_map";
  public static final String commonExtraId = "common_extra_id";
  public static final String nearDealListMapAction = "com.meituan.android.intent.action.near_deal_list_map";
  public static final String selectPointAction = "com.meituan.android.intent.action.select_point";
  public static final int optionZeroAlt = 0;
  public static final String hasBookOrder = "hasBookOrder";
  public static final String mapAction = "com.meituan.android.intent.action.map";
  public static final String mapCategoryType = "category_type";
  public static final String mapHasGroup = "has_group";
  public static final String mapCategoryId = "category_id";
  public static final int mapCategoryTypeOne = 1;
  public static final int mapCategoryTypeTwo = 2;
  public static final String merchantLocationErrorMapAction = "com.meituan.android.intent.action.merchant_location_error_map";
  /**
   * Only the key names are fixed here; the type of the value stored under lat and lng, as under
   * every key in this class, is decided by the code that writes and reads it.
   */
  public static final String lat = "lat";
  public static final String lng = "lng";
  public static final String oid = "oid";
  public static final String voucher = "voucher";
  public static final String maxAmount = "maxAmount";
  public static final String maxCount = "maxCount";
  /**
   * "is_prepay" is a different key from "isPrePayOrder" above, since the two differ in both
   * wording and separator style.
   */
  public static final String isPrepay = "is_prepay";
  public static final String dealExtra = "deal";
  /**
   * "id" is also the value of MerchantExtras.id and PoiTagExtras.id.
   */
  public static final String id = "id";

  /**
   * Holds keys for one feature plus a path fragment and a single code.
   */
  public static final class ShoppingMallExtras {
    public static final String smid = "smid";
    public static final String shoppingCenterName = "shopping_center_name";
    public static final String shoppingCenterId = "shopping_center_id";
    public static final String defaultCategory = "defaultcategory";
    public static final String shoppingCenterCateId = "shopping_center_cate_id";
    public static final String shoppingCenterFrom = "shopping_center_from";
    /**
     * The path fragment has no leading or trailing slash, so code joining it to a base path must
     * supply the separator.
     */
    public static final String shoppingMallDetailPath = "shoppingmall/detail";
    public static final int shoppingMallOne = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Repeats dealId, poiId, checkInDate, checkOutDate and hasBuy from the top level with identical
   * text, and dealKey and poiKey equal "deal" and "poi", so these names alias the outer constants
   * exactly.
   */
  public static final class DealExtras {
    public static final String dealId = "dealId";
    public static final String poiId = "poiId";
    public static final String checkInDate = "checkInDate";
    public static final String checkOutDate = "checkOutDate";
    public static final String dealKey = "deal";
    public static final String poiKey = "poi";
    public static final String hasBuy = "hasBuy";
    /**
     * "stid" recurs in DealCourierExtras with the same text.
     */
    public static final String stid = "stid";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * These keys use camel case, and query is the single letter "q".
   */
  public static final class SearchExtras {
    public static final String cateId = "cateId";
    public static final String cityId = "cityId";
    public static final String query = "q";
    public static final String source = "source";
    /**
     * "from" is the same key as in CouponWalletExtras, BindPhoneExtras and BuyExtras.
     */
    public static final String from = "from";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * orderId here is "order_id", whereas BuyExtras, SeatVoucherExtras and HotelOrderExtras use
   * "orderId"; a writer must pick the holder whose spelling matches the reader, or the lookup
   * misses.
   */
  public static final class GoodsOrderExtras {
    public static final String orderId = "order_id";
    public static final String goodsId = "goods_id";
    /**
     * "type_id" differs from TravelOrderReviewExtras.typeId, which is "typeid".
     */
    public static final String typeId = "type_id";
    public static final String type = "type";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Pairs the key "channel" with five consecutive codes from 1 to 5. The same key string also
   * appears in PoiDetailActivityExtras and DealCourierExtras.
   */
  public static final class ChannelExtras {
    public static final String channel = "channel";
    public static final int channelOne = 1;
    public static final int channelTwo = 2;
    public static final int channelThree = 3;
    public static final int channelFour = 4;
    public static final int channelFive = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Holds a single action string.
   */
  public static final class MultiBranchReservationExtras {
    public static final String multiBranchReservationAction = "com.meituan.android.intent.action.multi_branch_reservation";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Pairs an action string with the key "from" and a code of 1, the same shape as BindPhoneExtras;
   * the two "from" keys are one string.
   */
  public static final class CouponWalletExtras {
    public static final String couponWalletAction = "com.meituan.android.intent.coupon_wallet";
    public static final String from = "from";
    public static final int fromOne = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Besides its action, holds eight camel-case keys, and address equals PoiDetailExtras.address.
   */
  public static final class PoiInfoErrorExtras {
    public static final String poiInfoErrorAction = "com.meituan.android.intent.action.poi_info_error";
    public static final String wifi = "wifi";
    public static final String phone = "phone";
    public static final String address = "address";
    public static final String openInfo = "openInfo";
    public static final String parkingInfo = "parkingInfo";
    public static final String menuInfo = "menuInfo";
    public static final String pointName = "pointName";
    public static final String withIntegrityConstraint = "withIntegrityConstraint";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Five keys sharing the "suc_" prefix. Four of them, all except sucIsReport, recur verbatim in
   * TravelOrderReviewExtras.
   */
  public static final class SuccessExtras {
    public static final String sucShare = "suc_share";
    public static final String sucResult = "suc_result";
    public static final String sucIsReport = "suc_isreport";
    public static final String sucOrder = "suc_order";
    public static final String sucReview = "suc_review";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * orderId here is camel case, unlike the "order_id" used by GoodsOrderExtras.
   */
  public static final class SeatVoucherExtras {
    public static final String seatVoucherSelectAction = "com.meituan.android.intent.seat_voucher_select";
    public static final String orderId = "orderId";
    public static final String canUseCodeNum = "canUseCodeNum";
    public static final String vouchers = "vouchers";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Mirrors CouponWalletExtras: one action string, the key "from", and the code 1.
   */
  public static final class BindPhoneExtras {
    public static final String bindPhoneWebAction = "com.meituan.android.intent.bind_phone_web";
    public static final String from = "from";
    public static final int fromOne = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * waimaiCashierActivity holds a simple class name as plain text, so the compiler checks it
   * against no class and renaming a class leaves it unchanged; the same holds for
   * poiDetailActivity and dealDetailActivity below.
   */
  public static final class WaimaiCashierExtras {
    public static final String waimai = "waimai";
    public static final String origin = "origin";
    public static final String waimaiCashierActivity = "WaimaiCashierActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Blank lines split this class into keys, then short value strings, then two cinema detail
   * strings.
   */
  public static final class MerchantExtras {
    public static final String merchant = "merchant";
    public static final String merchantCourier = "merchant_courier";
    public static final String poiTitle = "poi_title";

    public static final String id = "id";
    public static final String poiName = "poi_name";
    public static final String dealPoiStrategy = "deal_poi_strategy";
    public static final String dealPoiQuery = "deal_poi_query";
    public static final String popQueue = "pop_queue";

    /**
     * "cinema", "hotel", "travel" and "food" recur in PoiDetailActivityExtras, and "travel" and
     * "hotel" also recur in TravelTopicExtras, with identical text.
     */
    public static final String normal = "normal";
    public static final String cinema = "cinema";
    public static final String hotel = "hotel";
    public static final String travel = "travel";
    /**
     * "deallist" has no separator, unlike the "deal/list" path in DealListExtras.
     */
    public static final String dealList = "deallist";
    public static final String ctPoi = "ct_poi";
    public static final String food = "food";

    public static final String cinemaDetail = "cinema_detail";
    /**
     * This value begins with the full text of cinemaDetail, so a prefix test for "cinema_detail"
     * accepts both while an equality test tells them apart.
     */
    public static final String cinemaDetailJumpToFeature = "cinema_detail_jump_to_feature";
    public static ChangeQuickRedirect changeQuickRedirect;

  }

  /**
   * poiName here is "poi_name", as in MerchantExtras, BookHotelExtras and PoiAlbumExtras.
   */
  public static final class PoiDetailExtras {
    public static final String poiName = "poi_name";
    public static final String address = "address";
    /**
     * "rest_count" appears only in this class.
     */
    public static final String restCount = "rest_count";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Holds one key.
   */
  public static final class TopicExtras {
    public static final String topicFromOrigin = "topic_from_origin";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * hotelAlt, cinemaAlt and travelAlt equal hotel, cinema and travel in this same class, so each
   * pair is one string; foodAlt has no twin here.
   */
  public static final class PoiDetailActivityExtras {
    public static final String hotel = "hotel";
    public static final String cinema = "cinema";
    public static final String travel = "travel";
    public static final String channel = "channel";
    public static final String fromBottomTopic = "from_bottom_topic";
    public static final String category = "category";
    public static final String showType = "showtype";
    public static final String mall = "mall";
    /**
     * Keys in this class mix snake case ("book_online", "hotel_ext") with camel case
     * ("isHourRoom"), so each must be copied exactly.
     */
    public static final String bookOnline = "book_online";
    public static final String isHourRoom = "isHourRoom";
    /**
     * "deallistjson" is entirely lowercase with no separators.
     */
    public static final String dealListJson = "deallistjson";
    public static final String foodAlt = "food";
    public static final String travelAlt = "travel";
    public static final String cinemaAlt = "cinema";
    public static final String hotelAlt = "hotel";
    public static final String flagship = "flagship";
    public static final String poiDetailActivity = "PoiDetailActivity";
    public static final String group = "group";
    public static final String inn = "inn";
    public static final String hotelExt = "hotel_ext";
    public static ChangeQuickRedirect changeQuickRedirect;

  }

  /**
   * Uses camel-case keys. cityId here and in SearchExtras is "cityId", while DealListExtras uses
   * "city_id" for the same name.
   */
  public static final class CityExtras {
    public static final String cityId = "cityId";
    public static final String cityName = "cityName";
    public static final String toCityId = "toCityId";
    public static final String toCityName = "toCityName";
    public static final String travelCityId = "travelCityId";
    public static final String gcateId = "gcateId";
    public static final String cateId = "cateId";
    public static final String cateName = "cateName";
    public static final String areaId = "areaId";
    public static final String landMarkId = "landMarkId";
    public static final String areaName = "areaName";
    public static final String sort = "sort";
    /**
     * "fixed_location" also appears in DealListExtras.
     */
    public static final String fixedLocation = "fixed_location";
    public static final String toPlace = "to_place";
    /**
     * The L suffix makes this a long, so assigning it to an int needs an explicit cast, while
     * comparing it with an int widens the int first.
     */
    public static final long seventyEight = 78L;
    public static ChangeQuickRedirect changeQuickRedirect;
  }


  /**
   * Holds four contiguous int codes from 0 to 3, one long, and many snake-case keys.
   */
  public static final class DealListExtras {
    public static final int optionZero = 0;
    public static final int optionOneCode = 1;
    public static final int optionTwoCode = 2;
    public static final int optionThreeCode = 3;
    /**
     * Another long constant, typed like CityExtras.seventyEight.
     */
    public static final long ninetyNine = 99L;
    public static final String poi = "poi";
    public static final String deal = "deal";
    public static final String multi = "multi";
    /**
     * These keys start with "arg_", whereas DeepScanExtras.abtestDeepScan is "abtest_deep_scan"
     * without it, so they are separate keys.
     */
    public static final String abtestScanDeep = "arg_abtest_scan_deep";
    public static final String abtestTabContainer = "arg_abtest_tab_container";
    public static final String dealListSte = "deal_list_ste";
    /**
     * The path fragment has no leading slash, like the other path fragments here.
     */
    public static final String dealListPath = "deal/list";
    public static final String category = "category";
    public static final String area = "area";
    public static final String subway = "subway";
    /**
     * The value contains '&', which separates parameters in a URL query, so placing it in a query
     * string requires percent-encoding it as %26 or it splits into two parameters.
     */
    public static final String areaAndSubway = "area&subway";
    public static final String sort = "sort";
    public static final String filter = "filter";
    public static final String cityId = "city_id";
    public static final String categoryId = "category_id";
    public static final String groupCategoryId = "group_category_id";
    public static final String buildMainActivity = "build_main_activity";
    public static final String categoryName = "category_name";
    /**
     * sortAlt holds the same "sort" as sort above and CityExtras.sort.
     */
    public static final String sortAlt = "sort";
    public static final String dataType = "data_type";
    public static final String areaName = "area_name";
    public static final String areaType = "area_type";
    public static final String areaGroupId = "area_group_id";
    public static final String areaId = "area_id";
    public static final String range = "range";
    public static final String skipInit = "skip_init";
    public static final String fixedLocation = "fixed_location";
    public static final String showFilter = "show_filter";
    public static final String subwayLine = "subway_line";
    public static final String subwayStation = "subway_station";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * The largest holder. Most keys are camel case, but "scancodeurl", "fromscancode" and
   * "submitorder" are all lowercase, so each must be copied exactly.
   */
  public static final class BuyExtras {
    public static final String dealId = "dealId";
    public static final String dealSlug = "dealSlug";
    public static final String dealImage = "dealImage";
    public static final String dealBean = "dealBean";
    public static final String callForBook = "callForBook";
    public static final String scanCodeUrl = "scancodeurl";
    public static final String fromScanCode = "fromscancode";
    public static final String indirect = "indirect";
    public static final String orderId = "orderId";
    public static final String order = "order";
    public static final String poiId = "poiId";
    public static final String hasDeposit = "hasDeposit";
    public static final String wholePrice = "wholePrice";
    public static final String from = "from";
    public static final String cate = "cate";
    public static final String subcate = "subcate";
    public static final String priceCalendar = "priceCalendar";
    public static final String needReservation = "needReservation";
    public static final String isReservationDeal = "isReservationDeal";
    public static final String reservationDealRoomName = "reservationDealRoomName";
    public static final String travelTicketBookContinue = "travelTicketBookContinue";
    public static final String checkInDate = "checkInDate";
    public static final String checkOutDate = "checkOutDate";
    public static final String cateId = "cateId";
    public static final String poi = "poi";
    public static final String dealIsThird = "dealIsThird";
    /**
     * This action string sits in the same holder as the keys it is grouped with.
     */
    public static final String buyAction = "com.meituan.android.intent.action.buy";
    /**
     * 1001 differs from every code in RequestCodes (10 to 50), so an equality test on one of these
     * numbers matches only its own constant.
     */
    public static final int buyRequestCode = 1001;
    public static final String submitOrder = "submitorder";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * "poiID", "poi_id" and DealExtras' "poiId" are three different keys because lookups are case-
   * and separator-sensitive.
   */
  public static final class BookHotelExtras {
    public static final String poiIdUpper = "poiID";
    public static final String poi = "poi";
    public static final String poiId = "poi_id";
    public static final String poiName = "poi_name";
    public static final String checkInDate = "checkInDate";
    public static final String checkOutDate = "checkOutDate";
    public static final String bookHotelDetailAction = "com.meituan.android.intent.action.book_hotel_detail";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class OrderExtras {
    /**
     * Despite the name, this is the plain word "order" rather than a dotted action string, and it
     * equals BuyExtras.order and TicketBookDetailExtras.order.
     */
    public static final String orderAction = "order";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * contentAlt equals content, so both name one key.
   */
  public static final class EditReviewExtras {
    public static final String image = "image";
    public static final String content = "content";
    public static final String inputType = "input_type";
    public static final String foodType = "food_type";
    public static final String qualifiedLimit = "qualified_limit";
    public static final String editReviewCommentAction = "com.meituan.android.intent.action.edit_review_comment";
    public static final String reference = "reference";
    public static final String rewardParams = "reward_params";
    public static final String rewardPush = "reward_push";
    public static final String rewardPoint = "reward_point";
    public static final String contentAlt = "content";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class PoiAlbumExtras {
    /**
     * Snake-case keys. poiId here is "poi_id", matching BookHotelExtras.poiId but not
     * DealExtras.poiId.
     */
    public static final String poiId = "poi_id";
    public static final String poiName = "poi_name";
    public static final String poiAlbum = "poi_album";
    public static final String poiAlbumPosition = "poi_album_position";
    public static final String isTravelAlbum = "is_travel_album";
    public static final String poiAlbumGridAction = "com.meituan.android.intent.action.poi_album_grid";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class MovieReviewExtras {
    /**
     * "movie_id" recurs in MovieDateExtras.
     */
    public static final String movieId = "movie_id";
    public static final String orderId = "order_id";
    public static final String score = "score";
    public static final String comment = "comment";
    public static final String movieReviewAction = "com.meituan.android.intent.action.movie_review";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class LoginExtras {
    public static final String loginAction = "com.meituan.android.intent.action.login";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class OrderIdExtras {
    /**
     * The same "order_id" used by GoodsOrderExtras, MovieReviewExtras, OrderReviewExtras and
     * TravelOrderReviewExtras.
     */
    public static final String orderId = "order_id";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class FavoriteExtras {
    /**
     * A pattern for String.format with one positional argument: for example,
     * String.format(favoriteLoadedKey, "42") yields "key_favorite_loaded_42". A call with no
     * argument throws MissingFormatArgumentException.
     */
    public static final String favoriteLoadedKey = "key_favorite_loaded_%1$s";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class TicketBookExtras {
    public static final String ticketBookAction = "com.meituan.android.intent.action.ticket_book";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Five distinct multiples of ten from 10 to 50, so no two of these codes compare equal.
   */
  public static final class RequestCodes {
    public static final int requestOne = 10;
    public static final int requestTwo = 20;
    public static final int requestThree = 30;
    public static final int requestFour = 40;
    public static final int requestFive = 50;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Eight names share only four values: modeZero, modeZeroAlt and modeZeroBis are 0, and modeOne,
   * modeOneAlt and modeOneBis are 1. A switch listing two names with the same value fails to
   * compile with a duplicate label.
   */
  public static final class ViewModeConstants {
    public static final int modeZero = 0;
    public static final int modeZeroAlt = 0;
    public static final int modeOne = 1;
    public static final int modeOneAlt = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeOneBis = 1;
    public static final int modeZeroBis = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class TicketBookDetailExtras {
    public static final String ticketBookDetailAction = "com.meituan.android.intent.action.ticket_book_detail";
    /**
     * Snake-case keys except "order", "origin", "book" and "coupon", which are single words;
     * "origin" equals WaimaiCashierExtras.origin.
     */
    public static final String bookingId = "booking_id";
    public static final String dealName = "deal_name";
    public static final String order = "order";
    public static final String bookingInfo = "booking_info";
    public static final String origin = "origin";
    public static final String book = "book";
    public static final String coupon = "coupon";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class MoviePickExtras {
    public static final String moviePickAction = "com.meituan.android.intent.action.movie_pick";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class FoodFeatureExtras {
    /**
     * Each key string is identical to its field name.
     */
    public static final String foodFeatureItemId="foodFeatureItemId";
    public static final String foodFeatureItemName="foodFeatureItemName";
    public static final String foodFeatureItemPosition="foodFeatureItemPosition";
    public static final String foodFeatureDetail="foodFeatureDetail";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * orderId ("order_id") and oid ("oid") are two separate keys, and oid equals the top-level oid.
   */
  public static final class OrderReviewExtras {
    public static final String orderReviewAction = "com.meituan.android.intent.action.order_review";
    public static final String orderId = "order_id";
    public static final String oid = "oid";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class PoiTagExtras {
    public static final String id = "id";
    public static final String name = "name";
    public static final String alias = "alias";
    public static final String desc = "desc";
    public static final String info = "info";
    /**
     * Three consecutive codes from 1 to 3, kept beside the string keys.
     */
    public static final int one = 1;
    public static final int two = 2;
    public static final int three = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class DealOnlyExtras {
    /**
     * Holds only the shared "deal" key.
     */
    public static final String deal = "deal";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class MovieDateExtras {
    public static final String date = "date";
    public static final String movieId = "movie_id";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * "hotelSKU" ends in capitals, so "hotelSku" or "hotel_sku" would not find it.
   */
  public static final class HotelOrderExtras {
    public static final String refresh = "refresh";
    public static final String orderId = "orderId";
    public static final String hotelId = "hotelId";
    public static final String dealId = "dealId";
    public static final String hotelSku = "hotelSKU";
    public static final String deal = "deal";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class MovieCinemaExtras {
    /**
     * "movie" is the key that accompanies this action.
     */
    public static final String movie = "movie";
    public static final String movieCinemaListAction = "com.meituan.android.intent.movie_cinema_list";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class LotteryExtras {
    /**
     * These keys are all lowercase, so "dealid" and "poiid" do not match "dealId" and "poiId"
     * elsewhere.
     */
    public static final String dealId = "dealid";
    public static final String poiId = "poiid";
    public static final String lotteryId = "lotteryid";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * "title" and "share" equal WebExtras.title and WebExtras.share, and "type" equals
   * GoodsOrderExtras.type.
   */
  public static final class TravelTopicExtras {
    public static final String title = "title";
    public static final String tid = "tid";
    public static final String type = "type";
    public static final String targetCityId = "target_city_id";
    public static final String detailType = "detailType";
    public static final String travel = "travel";
    public static final String hotel = "hotel";
    public static final String topicList = "topicList";
    public static final String share = "share";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * dealAbout is a slash-separated path fragment like dealListPath, and "did" recurs in
   * DealCourierExtras.
   */
  public static final class DealDetailExtras {
    public static final String did = "did";
    public static final String deal = "deal";
    public static final String dealDetailActivity = "DealDetailActivity";
    public static final String dealAbout = "deal/about";
    /**
     * An int pair of 100 and 1.
     */
    public static final int oneHundred = 100;
    public static final int one = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Contains every key string of DealExtras except "poiId", with identical values, so a bundle
   * built with one holder is readable through the other for those keys.
   */
  public static final class DealCourierExtras {
    public static final String deal = "deal";
    public static final String dealId = "dealId";
    public static final String stid = "stid";
    public static final String did = "did";
    public static final String hasBuy = "hasBuy";
    public static final String poi = "poi";
    public static final String checkInDate = "checkInDate";
    public static final String checkOutDate = "checkOutDate";
    public static final String district = "district";
    public static final String channel = "channel";
    public static final String category = "category";
    public static final String optionalAttrs = "optional_attrs";
    public static final String dealCourier = "deal_courier";
    /**
     * Shares the "arg_" prefix with the abtest keys in DealListExtras but names a different key.
     */
    public static final String requestAreaArg = "arg_request_area";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class DeepScanExtras {
    /**
     * Holds one key, without the "arg_" prefix used in DealListExtras.
     */
    public static final String abtestDeepScan = "abtest_deep_scan";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class FeedbackAlbumExtras {
    /**
     * Camel-case keys plus an action string.
     */
    public static final String imageUrls = "imageUrls";
    public static final String currentPosition = "currentPosition";
    public static final String feedbackImgIntent = "feedbackImgIntent";
    public static final String feedbackAlbumAction = "com.meituan.android.intent.action.feedback_album";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class CommentAlbumExtras {
    /**
     * Snake-case keys plus an action string.
     */
    public static final String commentBean = "comment_bean";
    public static final String albumIndex = "album_index";
    public static final String commentAlbumAction = "com.meituan.android.intent.action.comment_album";
    public static final String fromActivity = "from_activity";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class WebExtras {
    public static final String title = "title";
    public static final String url = "url";
    public static final String share = "share";
    /**
     * A URI with the custom scheme "appscheme", a host and the path "/web"; a caller appending a
     * query or subpath must add its own '?' or '/'.
     */
    public static final String webUrlPrefix = "appscheme://www.app.example/web";
    public static final String web = "web";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class HomeInnsBookExtras {
    /**
     * Six names hold 1, 2, 1, 2, 3 and 4, so homeInnsThree equals homeInnsOne and homeInnsFour
     * equals homeInnsTwo; the names do not predict the numbers, and a switch using both members of
     * either pair will not compile.
     */
    public static final int homeInnsOne = 1;
    public static final int homeInnsTwo = 2;
    public static final int homeInnsThree = 1;
    public static final int homeInnsFour = 2;
    public static final int homeInnsFive = 3;
    public static final int homeInnsSix = 4;
    public static final String homeInnsBookAction = "com.meituan.android.intent.action.homeinns_book";
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public static final class TravelOrderReviewExtras {
    /**
     * Repeats four "suc_" keys from SuccessExtras and the "oid" and "order_id" keys, with
     * identical text.
     */
    public static final String travelOrderReviewAction = "com.meituan.android.intent.action.travel_order_review";
    public static final String orderId = "order_id";
    public static final String orderDealId = "order_deal_id";
    public static final String orderType = "order_type";
    public static final String orderCommentPres = "order_comment_pres";
    public static final String oid = "oid";
    public static final String sucOrder = "suc_order";
    public static final String sucReview = "suc_review";
    public static final String sucShare = "suc_share";
    public static final String sucResult = "suc_result";
    /**
     * "typeid" differs from GoodsOrderExtras.typeId, which is "type_id".
     */
    public static final String typeId = "typeid";
    public static ChangeQuickRedirect changeQuickRedirect;
  }
}
