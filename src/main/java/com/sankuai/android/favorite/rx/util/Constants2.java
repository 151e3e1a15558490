/*
 * Holds the string keys for Intent extras, the Intent action names and the integer request codes,
 * grouped by screen. A sender and a receiver that use the same constant always agree on the key,
 * whereas a misspelled literal key is silently read back as absent.
 */
package com.sankuai.android.favorite.rx.util;

/**
 * Constants
 */
public class Constants2 {

    /**
     * Action name and extra keys for the buy flow. The values are the literal extra names, so
     * changing one breaks any reader that still uses the old text.
     */
    public static final class DealIntent {

        public static final String ACTION_BUY = "com.meituan.android.intent.action.buy";
        public static final String ORDER = "order";                                 //订单数据
        public static final String DEAL_BEAN = "dealBean";
        public static final String DEAL_ID = "dealId";
        public static final String ORDER_ID = "orderId";
        public static final String POI = "poi";
        public static final String DEAL_SLUG = "dealSlug";
        public static final String SUBMIT_ORDER = "submitorder";
        public static final String DEAL_IMAGE = "dealImage";
        public static final String WHOLE_PRICE = "wholePrice";
        public static final String FROM = "from";
        public static final String POI_ID = "poiId";
        public static final String INDIRECT = "indirect";
        public static final String CALL_FOR_BOOK = "callForBook";
        public static final String NEED_RESERVATION = "needReservation";
        public static final String IS_RESERVATION_DEAL = "isReservationDeal";
        public static final String PRICE_CALENDAR = "priceCalendar";
        public static final String RESERVATION_DEAL_ROOM_NAME = "reservationDealRoomName";
        public static final String FROM_SCAN_CODE = "fromscancode";
        public static final String SCAN_CODE_URL = "scancodeurl";

        public static final String CATE_ID = "cateId";
        public static final String HAS_DEPOSIT = "hasDeposit";  //判断需不需要支付定金
        public static final String TRAVEL_TICKET_BOOK_CONTINUE = "travelTicketBookContinue";
        public static final String CHECK_IN_DATE = "checkInDate";
        public static final String CHECK_OUT_DATE = "checkOutDate";
        public static final String DEAL_IS_THIRD = "dealIsThird";
        /**
         * This is an int request code, not an extra key. Its value 1001 differs from
         * DealDetail.REQUEST_CODE, which is 100.
         */
        public static final int REQUEST_BUY = 1001;

    }

    /**
     * Action name and extra keys for the comment album intent.
     */
    public static final class CommentAlbum {

        public static final String ACTION_COMMENT_ALBUM = "com.meituan.android.intent.action.comment_album";
        public static final String COMMENT_BEAN = "comment_bean";
        public static final String ALBUM_INDEX = "album_index";
        public static final String FROM_ACTIVITY = "from_activity";

    }

    /**
     * Constants for the deal detail screen: a mode value, an activity name, extra keys, a path
     * string and a request code.
     */
    public final static class DealDetail{
        public static final int MODE_DEFAULT = 1;
        public static final String ACTIVITY_NAME = "DealDetailActivity";
        public static final String DEAL = "deal";
        /**
         * Here the deal id travels under "did", not under DealIntent.DEAL_ID ("dealId"), so a
         * reader must use the key from the same group as the sender.
         */
        public static final String DEAL_ID_PARAM = "did";
        public static final String DEAL_ABOUT_PATH = "deal/about";
        public static final int REQUEST_CODE = 100;
    }
}
