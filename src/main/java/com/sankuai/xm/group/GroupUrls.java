/*
 * Collects the relative REST paths used for group-info and announcement requests, and turns a path
 * into a full URL by prefixing the base URL held by the shared HostManager setting. The nested
 * classes hold only constants and no logic: event type numbers, role names, role levels, on/off
 * flags, permit keys, member flags and at-mention keys. buildUrl reads the base URL on every call
 * instead of caching it, so a host change in HostManager shows up in any URL built afterwards.
 */
package com.sankuai.xm.group;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.setting.HostManager;

public class GroupUrls {
    /**
     * PatchProxy consults this hook at the start of each method. While no patch supports a call,
     * the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These /ginfo paths are relative and must go through buildUrl before they are used as request
     * URLs.
     */
    public static final String REG_PATH = "/ginfo/api/v1/reg";
    public static final String SET_PATH = "/ginfo/api/v1/set";
    public static final String DEL_PATH = "/ginfo/api/v1/del";
    public static final String OCCUPANT_EXIT_PATH = "/ginfo/api/v1/occupant/exit";
    public static final String OCCUPANT_SET_PERM_PATH = "/ginfo/api/v1/occupant/setperm";
    public static final String OCCUPANT_GET_PERM_PATH = "/ginfo/api/v1/occupant/getperm";
    public static final String OCCUPANT_SET_OWNER_PATH = "/ginfo/api/v1/occupant/setowner";
    public static final String OCCUPANT_REMOVE_PATH = "/ginfo/api/v1/occupant/remove";
    public static final String OCCUPANT_ADD_PATH = "/ginfo/api/v1/occupant/add";
    public static final String OCCUPANT_SET_ROLE_PATH = "/ginfo/api/v1/occupant/setrole";
    /**
     * The members path is the only one here on v2; every other /ginfo path is v1.
     */
    public static final String OCCUPANT_MEMBERS_PATH = "/ginfo/api/v2/occupant/members";

    public GroupUrls() {
    }

    public static String buildUrl(String path) {
        Object[] args = new Object[]{path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch supports this call, its result is returned as is. Otherwise the base URL from
        // getBaseUrl(false) is joined directly to path, with no slash added or removed. For
        // REG_PATH the result is the base URL followed by /ginfo/api/v1/reg, so a base URL that
        // ends in a slash would give a double slash.
        return PatchProxy.isSupport(args, null, redirect, 13279204) ? (String) PatchProxy.accessDispatch(args, null, redirect, 13279204) : HostManager.getInstance().getSetting().getBaseUrl(false) + path;
    }

    /**
     * The event numbers are not contiguous, and FOURTEEN is declared before THIRTEEN. Only the
     * values matter here, not the order in which they are declared.
     */
    public static class GroupEventTypes {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int EVENT_ONE = 1;
        public static final int EVENT_TWO = 2;
        public static final int EVENT_THREE = 3;
        public static final int EVENT_FOUR = 4;
        public static final int EVENT_FIVE = 5;
        public static final int EVENT_SIX = 6;
        public static final int EVENT_FOURTEEN = 14;
        public static final int EVENT_THIRTEEN = 13;
        public static final int EVENT_EIGHTEEN = 18;
        public static final int EVENT_NINETEEN = 19;
        public static final int EVENT_TWENTY = 20;

        public GroupEventTypes() {
        }
    }

    public static class MemberRoles {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String ADMINISTRATOR = "administrator";
        public static final String MODERATOR = "moderator";
        public static final String PARTICIPANT = "participant";
        public static final String EMPLOYEE = "employee";

        public MemberRoles() {
        }
    }

    public static class RoleLevels {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int LEVEL_ONE = 1;
        public static final int LEVEL_TWO = 2;
        public static final int LEVEL_THREE = 3;
        public static final int LEVEL_FOUR = 4;
        public static final int LEVEL_FIVE = 5;

        public RoleLevels() {
        }
    }

    public static class SwitchFlags {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int SWITCH_OFF = 0;
        public static final int SWITCH_ON = 1;

        public SwitchFlags() {
        }
    }

    /**
     * The permit keys mix two-letter codes with camelCase words. Each is used as an exact string,
     * so its spelling and case must stay as they are.
     */
    public static class PermitKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String QUICK_CHAT = "qc";
        public static final String FILE_BACKUP = "fb";
        public static final String PIN_POST = "pp";
        public static final String AT_MESSAGE = "am";
        public static final String REMOVE_MEMBER = "removeMember";
        public static final String UI_SETTING = "ui";
        public static final String UNMUTE = "un";
        public static final String READ_RECEIPT = "readReceipt";
        public static final String AT_ALL = "atAll";
        public static final String OWNER_TRANSFER = "ownerTransfer";
        public static final String APPOINT_ADMIN = "appointAdmin";

        public PermitKeys() {
        }
    }

    public static class MemberFlags {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * FLAG_NONE is -1, which keeps it apart from the zero and positive flag values.
         * AtConstants.AT_FLAG_NONE uses the same -1 pattern.
         */
        public static final int FLAG_NONE = -1;
        public static final int FLAG_ZERO = 0;
        public static final int FLAG_ONE = 1;
        public static final int FLAG_TWO = 2;
        public static final int FLAG_FOUR = 4;

        public MemberFlags() {
        }
    }

    public static class AtConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String AT_KEY = "at";
        public static final String XM_AT_KEY = "xm_at";
        public static final int AT_FLAG_ONE = 1;
        public static final int AT_FLAG_TWO = 2;
        public static final int AT_FLAG_NONE = -1;

        public AtConstants() {
        }
    }

    /**
     * Like the /ginfo paths, these /mtinfo announcement paths are relative and also need buildUrl.
     */
    public static final String ANNOUNCEMENT_PATH = "/mtinfo/api/v1/groupAnnouncement";
    public static final String ANNOUNCEMENT_GET_INDEX_PATH = "/mtinfo/api/v1/groupAnnouncement/getIndex";
    public static final String ANNOUNCEMENT_READ_PATH = "/mtinfo/api/v1/groupAnnouncement/read";
    public static final String ANNOUNCEMENT_REMOVE_PATH = "/mtinfo/api/v1/groupAnnouncement/remove";
    public static final String ANNOUNCEMENT_ADD_PATH = "/mtinfo/api/v1/groupAnnouncement/add";
    public static final String ANNOUNCEMENT_CAN_DO_AUTH_BAT_PATH = "/mtinfo/api/v1/groupAnnouncement/canDoAuthBat";
    public static final String ANNOUNCEMENT_UNREAD_USER_LIST_PATH = "/mtinfo/api/v1/groupAnnouncement/getUnreadUserList";
    public static final String ANNOUNCEMENT_GROUP_NOTIFY_PATH = "/mtinfo/api/v1/groupAnnouncement/groupNotify";

}
