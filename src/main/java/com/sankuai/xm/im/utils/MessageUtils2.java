/*
 * Static helpers for the message layer: wrapping one item in a new mutable list, pruning and
 * ordering lists of MessageItem in place, mapping between table names and integer type codes, and
 * checking that a string parses as a JSON object. Every method first asks PatchProxy.isSupport
 * whether to hand the call to accessDispatch and, when it does, returns that result and skips its
 * own body. getMsgTypeCode and getMsgTableName work as a pair: a code made by one maps back to the
 * same table in the other, but the history and reverse flags cannot be recovered from the table
 * name.
 */
package com.sankuai.xm.im.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.message.bean.LegacyMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.MessageItem;
import com.sankuai.xm.im.notice.bean.Notice;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MessageUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a fresh single-element ArrayList, so callers may add or remove entries afterwards; a
     * null msg gives a list holding one null.
     */
    public static List<LegacyMessage> wrapSingleMsg(LegacyMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 13511550)) {
            return (List<LegacyMessage>) PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 13511550);
        }
        List<LegacyMessage> res = new ArrayList<>();
        res.add(msg);
        return res;
    }

    /**
     * Same single-element wrapping as wrapSingleMsg, here for Message2.
     */
    public static List<Message2> wrapSingleChatMsg(Message2 msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 13142643)) {
            return (List<Message2>) PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 13142643);
        }
        List<Message2> res = new ArrayList<>();
        res.add(msg);
        return res;
    }

    /**
     * Same single-element wrapping, for a Notice.
     */
    public static List<Notice> wrapSingleNotice(Notice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, null, changeQuickRedirect, 2407353)) {
            return (List<Notice>) PatchProxy.accessDispatch(new Object[]{notice}, null, changeQuickRedirect, 2407353);
        }
        List<Notice> res = new ArrayList<>();
        res.add(notice);
        return res;
    }


    /**
     * Same single-element wrapping, for a SessionEntry.
     */
    public static List<SessionEntry> wrapSingleSessionEntry(SessionEntry msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 9160505)) {
            return (List<SessionEntry>) PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 9160505);
        }
        List<SessionEntry> res = new ArrayList<>();
        res.add(msg);
        return res;
    }

    /**
     * Removes each later item whose uuid was already seen, keeping the first occurrence and the
     * list's order. The list must support Iterator.remove. A null uuid also counts as a value, so
     * only the first null-uuid item survives. Example: uuids a, b, a, c leave a, b, c.
     */
    public static void removeDuplicateMsgs(List<? extends MessageItem> msgs) {
        if (PatchProxy.isSupport(new Object[]{msgs}, null, changeQuickRedirect, 9399800)) {
            PatchProxy.accessDispatch(new Object[]{msgs}, null, changeQuickRedirect, 9399800);
            return;
        }
        // A list with no elements or one element cannot hold duplicates, so the set is never
        // built.
        if (CollectionUtils.isEmpty(msgs) || msgs.size() == 1) {
            return;
        }
        Set<String> msgUuids = new HashSet<>();
        Iterator<? extends MessageItem> it = msgs.iterator();
        while (it.hasNext()) {
            MessageItem msg = it.next();
            if (msgUuids.contains(msg.getMsgUuid())) {
                it.remove();
            } else {
                msgUuids.add(msg.getMsgUuid());
            }
        }
    }

    /**
     * Maps a table name plus flags to a type code; an unknown or null name returns 0. reverse only
     * matters for pub_msg_info with history, and grp_msg_info yields 2 whatever the flags are.
     * Example: ("pub_msg_info", reverse=true, history=true) gives 10, and the same call with
     * reverse=false gives 11.
     */
    public static int getMsgTypeCode(String tableName, boolean reverse, boolean history) {
        if (PatchProxy.isSupport(new Object[]{tableName, new Byte(reverse ? (byte) 1 : (byte) 0), new Byte(history ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12067426)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tableName, new Byte(reverse ? (byte) 1 : (byte) 0), new Byte(history ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12067426);
        }
        int res = 0;

        // 1 single, 2 group, 3 pub; 9, 10 and 11 are the history variants
        if (TextUtils.equals("msg_info", tableName)) {
            if (history) {
                res = 9;
            } else {
                res = 1;
            }
        } else if (TextUtils.equals("grp_msg_info", tableName)) {
            res = 2;
        } else if (TextUtils.equals("pub_msg_info", tableName)) {
            if (history) {
                if (reverse) {
                    res = 10;
                } else {
                    res = 11;
                }
            } else {
                res = 3;
            }
        }
        return res;
    }

    /**
     * Null or empty input returns true, so an absent payload counts as valid. Any other text must
     * parse as a JSON object. A JSON array such as [1] or malformed text makes the constructor
     * throw, and that yields false.
     */
    public static boolean isValidJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 12567397)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 12567397);
        }
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes only the first item whose uuid equals msgUuid, then stops, so later matches stay in
     * the list. A null msgUuid matches an item whose uuid is null.
     */
    public static void removeMsgByUuid(List<? extends MessageItem> msgs, String msgUuid) {
        if (PatchProxy.isSupport(new Object[]{msgs, msgUuid}, null, changeQuickRedirect, 12353289)) {
            PatchProxy.accessDispatch(new Object[]{msgs, msgUuid}, null, changeQuickRedirect, 12353289);
            return;
        }
        if (CollectionUtils.isEmpty(msgs)) {
            return;
        }
        Iterator<? extends MessageItem> it = msgs.iterator();
        while (it.hasNext()) {
            MessageItem msg = it.next();
            if (TextUtils.equals(msgUuid, msg.getMsgUuid())) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Inverse of getMsgTypeCode: 1 and 9 give msg_info, 2 gives grp_msg_info, and 3, 10 and 11
     * give pub_msg_info. Any other code gives null, including the 0 that getMsgTypeCode returns
     * for an unknown table.
     */
    public static String getMsgTableName(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, 290050)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, 290050);
        }
        String res = null;
        switch (type) {
            case 1:
                res = "msg_info";
                break;
            case 9:
                res = "msg_info";
                break;
            case 2:
                res = "grp_msg_info";
                break;
            case 3:
                res = "pub_msg_info";
                break;
            case 10:
            case 11:
                res = "pub_msg_info";
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Sorts the list in place by sts and breaks ties by msgId. With desc set, larger values come
     * first; otherwise smaller values come first. Example with desc=false: (sts 5, id 2), (sts 3,
     * id 9), (sts 5, id 1) become (3, 9), (5, 1), (5, 2).
     */
    public static void sortMsgs(List<? extends MessageItem> msgs, final boolean desc) {
        if (PatchProxy.isSupport(new Object[]{msgs, new Byte(desc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 126537)) {
            PatchProxy.accessDispatch(new Object[]{msgs, new Byte(desc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 126537);
            return;
        }
        Collections.sort(msgs, new Comparator<MessageItem>() {
            @Override
            public int compare(MessageItem lhs, MessageItem rhs) {
                // a missing sts falls back to cts
                if (lhs.getSts() <= 0) {
                    // The fallback is written into the item itself, so after sorting any message
                    // whose sts was zero or negative keeps its cts as its sts.
                    lhs.setSts(lhs.getCts());
                }
                if (rhs.getSts() <= 0) {
                    rhs.setSts(rhs.getCts());
                }
                // Both branches compare with < and == rather than subtracting, so large long
                // timestamps cannot overflow into a wrong sign.
                if (desc) {
                    if (lhs.getSts() < rhs.getSts()) {
                        return 1;
                    } else if (lhs.getSts() == rhs.getSts()) {
                        if (lhs.getMsgId() < rhs.getMsgId()) {
                            return 1;
                        } else if (lhs.getMsgId() == rhs.getMsgId()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                } else {
                    if (rhs.getSts() < lhs.getSts()) {
                        return 1;
                    } else if (rhs.getSts() == lhs.getSts()) {
                        if (lhs.getMsgId() < rhs.getMsgId()) {
                            return -1;
                        } else if (lhs.getMsgId() == rhs.getMsgId()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    } else {
                        return -1;
                    }
                }

            }
        });
    }

}
