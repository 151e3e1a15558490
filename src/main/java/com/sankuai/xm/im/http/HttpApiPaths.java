/*
 * Holds relative server API paths as string constants and turns any of them into a full URL by
 * prefixing the base URL of HostManager's current setting. Most paths come in chat/pub pairs for
 * the same operation under /msg/api/chat and /msg/api/pub, often at different API versions.
 * buildUrl only concatenates, so the result tracks whatever base URL the setting holds at call
 * time.
 */
package com.sankuai.xm.im.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.setting.HostManager;

public class HttpApiPaths {
    /**
     * Consulted by PatchProxy.isSupport in buildUrl to decide whether that call is redirected away
     * from the code here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String userInfoPath = "/uinfo/api/v1/user/get";
    public static final String publicInfoSimplePath = "/pubinfo/info/v1/get/simple";
    public static final String groupInfoPath = "/ginfo/api/v1/get";
    public static final String socketMessagePath = "/sdk/socket/message";

    /**
     * The only template here: two %s slots, the second being the t query value; buildUrl leaves
     * them untouched, so a caller fills them with String.format, e.g. String.format(emotionPath,
     * a, b) gives /xs/v2/emotion/a?t=b.
     */
    public static final String emotionPath = "/xs/v2/emotion/%s?t=%s";
    public static final String userMsgLinkPath = "/uinfo/api/v1/msg/link";
    public static final String groupMsgLinkPath = "/ginfo/api/v1/msg/link";
    public static final String userSharePath = "/pubapi/user/v1/share";
    public static final String chatAdditionQueryPath = "/msg/api/chat/v1/addition/query";
    public static final String pubAdditionQueryPath = "/msg/api/pub/v1/addition/query";
    /**
     * Chat list endpoints sit on v3 while their pub counterparts sit on v1, so the two families
     * cannot be built from one version string.
     */
    public static final String chatListInfoPath = "/msg/api/chat/v3/chatlist/info";
    public static final String pubChatListInfoPath = "/msg/api/pub/v1/chatlist/info";
    public static final String chatListDetailPath = "/msg/api/chat/v3/chatlist/detail";
    public static final String pubChatListDetailPath = "/msg/api/pub/v1/chatlist/detail";
    public static final String appConfPath = "/uinfo/api/v1/appConf/get";
    public static final String chatListAppIdPath = "/msg/api/chat/v3/chatlist/appid";
    public static final String pubChatListPath = "/msg/api/pub/v1/chatlist";
    public static final String chatListDelPath = "/msg/api/chat/v3/chatlist/del";
    public static final String pubChatListDelPath = "/msg/api/pub/v1/chatlist/del";
    public static final String chatMessagePreviousPath = "/msg/api/chat/v3/message/previous";
    public static final String pubMessagePreviousPath = "/msg/api/pub/v3/message/previous";
    public static final String chatRecent1v1Path = "/msg/api/chat/v1/recent/1v1";
    public static final String chatHistoryChannelRangePath = "/msg/api/chat/v3/history/channel/range";
    public static final String chatRecentGroupPath = "/msg/api/chat/v1/recent/group";
    public static final String chatMessageSinglePath = "/msg/api/chat/v1/message/single";
    public static final String searchMsgDialogPath = "/search/api/v4/msg/dialog";
    public static final String fileMsgJsonPath = "/fusion/file-msg/v1/files/msg.json";
    public static final String occupantJoinTimePath = "/ginfo/api/v1/occupant/jointime";
    public static final String pubRecentChatPath = "/msg/api/pub/v1/recent/chat";
    public static final String pubHistoryChatRangePath = "/msg/api/pub/v3/history/chat/range";
    public static final String chatMessageExistPath = "/msg/api/chat/v3/message/exist";
    public static final String pubMessageExistPath = "/msg/api/pub/v3/message/exist";
    public static final String chatHistoryReverseByIdPath = "/msg/api/chat/v1/history/reverse/byid";
    public static final String pubHistoryReverseByIdPath = "/msg/api/pub/v1/history/chat/reverse/byid";
    public static final String readListPath = "/read/api/v2/list";
    public static final String receiptListPath = "/receipt/api/v1/list";
    public static final String receiptCountPath = "/receipt/api/v1/count";
    public static final String bothChatsUnreadPath = "/msg/api/read/v1/opposite/im/unread/bothchats";
    public static final String oppositeReadListPath = "/pubread/v1/user/chat/opposite/getReadList";
    public static final String oppositeReadListByAppIdPath = "/pubread/v1/user/chat/opposite/getReadListByAppId";
    public static final String unreadByAppIdPath = "/pubread/v3/user/chat/getUnread/byAppId";
    public static final String groupReceiptListPath = "/receipt/api/v1/group/list";

    /**
     * 根据API地址后缀生成完整的url地址
     *
     * @param urlPrefix 地址后缀
     * @return 完整url
     */
    public static String buildUrl(String urlPrefix) {
        // When PatchProxy reports support for this static call (null target, method id 5787983),
        // its dispatched result is returned and the base URL lookup below is skipped.
        if (PatchProxy.isSupport(new Object[]{urlPrefix}, null, changeQuickRedirect, 5787983)) {
            return (String) PatchProxy.accessDispatch(new Object[]{urlPrefix}, null, changeQuickRedirect, 5787983);
        }
        // No separator is inserted and the argument is appended as given, e.g. base URL B and
        // groupInfoPath give B + "/ginfo/api/v1/get"; getBaseUrl(false) is read on every call and
        // nothing is cached.
        return HostManager.getInstance().getSetting().getBaseUrl(false) + urlPrefix;
    }
}
