package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.ChangeDestinationPresenterImpl;

/**
 * Contact cards of the chat's users. They come from the server, which this build cannot reach,
 * so a query answers null and the caller keeps what it shows.
 */
public class VCardController {

    private static final VCardController INSTANCE = new VCardController();

    public static VCardController getInstance() {
        return INSTANCE;
    }

    public void queryVCard(short channel, long uid, short type, ChangeDestinationPresenterImpl callback) {
        if (callback != null) {
            callback.onGroupMembersLoaded(null);
        }
    }
}
