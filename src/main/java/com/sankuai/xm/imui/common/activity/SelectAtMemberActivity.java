/*
 * Screen for picking one group member to mention. It reads the group and user ids from the
 * starting intent, asks GroupMemberController for the current session's members, and lists them
 * below an everyone row. GroupMembersQueryCallback fills the shared members list and installs
 * MemberAdapter, which fetches each member's name and avatar asynchronously through
 * VCardController. Tapping a row finishes with RESULT_OK and an at_info_list extra holding one
 * AtMemberInfo, built from that row's uid and displayed name. Row position, item id and index into
 * members are the same number throughout.
 */
package com.sankuai.xm.imui.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.ChangeDestinationPresenterImpl;
import com.sankuai.xm.im.session.Session;
import com.sankuai.xm.im.vcard.VCardController;
import com.sankuai.xm.im.vcard.bean.VCardInfo;
import com.sankuai.xm.imui.ConfirmClickFactory;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.bean.AtMemberInfo;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.controller.group.GroupMemberController;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.theme.CacheEntry;
import com.sankuai.xm.imui.theme.CancelClickFactory;
import com.sankuai.xm.integration.imageloader.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectAtMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private DefaultTitleBarAdapter titleBarAdapter;
    private ListView listView;
    /**
     * Taken from the gid extra and 0 when absent; 0 means the member query is skipped.
     */
    private long groupId;
    /**
     * Taken from the uid extra; the member with this uid is left out of the list.
     */
    private long userId;
    /**
     * Holds only the "everyone" row at index 0 followed by the loaded members. Filled by
     * MemberAdapter's constructor and GroupMembersQueryCallback.
     */
    private List<GroupMember> members;

    /**
     * Set in onCreate and used by MemberAdapter.getView to inflate rows, so rows can be drawn only
     * after onCreate.
     */
    private LayoutInflater layoutInflater;

    public SelectAtMemberActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4856ef51e5ec2ffc5870ab45a8e22036", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4856ef51e5ec2ffc5870ab45a8e22036", new Class[0], Void.TYPE);
        } else {
            // Allocated in the constructor so the list already exists when the adapter constructor
            // and GroupMembersQueryCallback add to it.
            members = new ArrayList<>();
        }
    }

    /**
     * Static accessors used by GroupMembersQueryCallback, which is a separate class and can't read
     * these private fields.
     */
    public static long getUserId(SelectAtMemberActivity activity) {
        return activity.userId;
    }

    public static List<GroupMember> getMembers(SelectAtMemberActivity activity) {
        return activity.members;
    }

    public static ListView getListView(SelectAtMemberActivity activity) {
        return activity.listView;
    }

    public static long getGroupId(SelectAtMemberActivity activity) {
        return activity.groupId;
    }

    public static LayoutInflater getInflater(SelectAtMemberActivity activity) {
        return activity.layoutInflater;
    }

    @Override
    public void onCreate(Bundle icicle) {
        if (PatchProxy.isSupport(new Object[]{icicle}, this, changeQuickRedirect, false, "f858a92d18b8b02314b7b902936360c3", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{icicle}, this, changeQuickRedirect, false, "f858a92d18b8b02314b7b902936360c3", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(icicle);
            setContentView(ImuiResources.layout.xm_sdk_activity_select_at_member);

            layoutInflater = LayoutInflater.from(this);

            titleBarAdapter = new DefaultTitleBarAdapter();
            titleBarAdapter.onAttach(this);
            // The title bar is attached and its view built inside the fragment_toolbar container
            // before the title and back action are set on it.
            titleBarAdapter.createView(this, (ViewGroup) findViewById(ImuiResources.id.fragment_toolbar));
            titleBarAdapter.setTitle(ImuiResources.string.xm_sdk_select_select_2_remind);
            titleBarAdapter.setBackClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "468cb72b386c59f62726329ff6060ebc", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "468cb72b386c59f62726329ff6060ebc", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Back closes the screen without calling setResult, so the caller gets no
                        // at_info_list.
                        finish();
                    }
                }
            });

            listView = findViewById(ImuiResources.id.person_list);
            listView.setDivider(null);
            // The activity itself handles row taps, through onItemClick below.
            listView.setOnItemClickListener(this);

            Intent intent = getIntent();
            // Missing extras default to 0; a group id of 0 makes loadGroupMember skip the query.
            groupId = intent.getLongExtra("gid", 0);
            userId = intent.getLongExtra("uid", 0);

            // titleBarAdapter and listView, which onThemeChanged uses, are both assigned above
            // this call.
            initTheme();
            loadGroupMember(groupId);
        }
    }

    /**
     * gid is only tested for 0; the query itself names the current session from
     * ConfirmClickFactory, not gid. With gid 0 nothing is queried, no adapter is ever set, and the
     * list stays empty.
     */
    private void loadGroupMember(final long gid) {
        if (PatchProxy.isSupport(new Object[]{new Long(gid)}, this, changeQuickRedirect, false, "e7be41218a18506c65d28239c96bf320", 4611686018427387904L, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid)}, this, changeQuickRedirect, false, "e7be41218a18506c65d28239c96bf320", new Class[]{long.class}, Void.TYPE);
        } else if (gid == 0) {
        } else {
            // The members arrive in GroupMembersQueryCallback.onGroupMembersLoaded, which builds
            // the adapter and sets it on listView.
            GroupMemberController.getInstance().queryGroupMembers(ConfirmClickFactory.getInstance().getCurrentSession(), false, new GroupMembersQueryCallback(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "64de0bee7ddf70a46ff1c40bb6c28992", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "64de0bee7ddf70a46ff1c40bb6c28992", new Class[]{AdapterView.class, View.class, Integer.TYPE, long.class}, Void.TYPE);
        } else {
            // position indexes members directly because the adapter shows members in list order.
            // Position 0 is therefore the everyone row with uid -1.
            GroupMember member = members.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            Intent resultIntent = new Intent();
            ArrayList<AtMemberInfo> arrayList = new ArrayList<>(1);
            // The name comes from the row's TextView, not from the member. The everyone row thus
            // reports the select-all text, and other rows report whatever text is shown when the
            // row is tapped. Appending an empty string turns the CharSequence into a String.
            AtMemberInfo atInfo = new AtMemberInfo(member.getUid(), holder.nameView.getText() + "");
            arrayList.add(atInfo);
            // The list holds exactly one entry, under the at_info_list key.
            resultIntent.putParcelableArrayListExtra("at_info_list", arrayList);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public final void onThemeChanged(CacheEntry themeEntry) {
        if (PatchProxy.isSupport(new Object[]{themeEntry}, this, changeQuickRedirect, false, "14816e6a80cd5fa031bb2f088f711ba2", 4611686018427387904L, new Class[]{CacheEntry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{themeEntry}, this, changeQuickRedirect, false, "14816e6a80cd5fa031bb2f088f711ba2", new Class[]{CacheEntry.class}, Void.TYPE);
        } else {
            // Each themed part takes its own value from the entry: the title bar, the window, the
            // page content view, and the list background.
            titleBarAdapter.onThemeChanged(themeEntry);
            CancelClickFactory.applyTheme(themeEntry.getWindowTheme(), this);
            CancelClickFactory.applyTheme(themeEntry.getPageBackgroundColor(), themeEntry.getPageBackgroundResource(), getContentView());
            CancelClickFactory.applyTheme(themeEntry.getListBackgroundColor(), themeEntry.getListBackgroundResource(), listView);
        }
    }

    /**
     * Reads the activity's members list directly and keeps no copy, so counts and items always
     * reflect the current list.
     */
    final class MemberAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Each construction appends another everyone row with uid -1. GroupMembersQueryCallback
         * builds the adapter before appending members, so that row sits at index 0.
         */
        public MemberAdapter() {
            if (PatchProxy.isSupport(new Object[]{SelectAtMemberActivity.this}, this, changeQuickRedirect, false, "e3beb8784032c3d2ec1e54d9a5889e95", 4611686018427387904L, new Class[]{SelectAtMemberActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SelectAtMemberActivity.this}, this, changeQuickRedirect, false, "e3beb8784032c3d2ec1e54d9a5889e95", new Class[]{SelectAtMemberActivity.class}, Void.TYPE);
                return;
            }
            // 添加“所有人”项
            GroupMember member = new GroupMember(groupId, -1, "participant");
            members.add(member);
        }

        public final int getCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "312e0063993fba5e0ac983ac9a1b1efa", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "312e0063993fba5e0ac983ac9a1b1efa", new Class[0], Integer.TYPE)).intValue() : members.size();
        }

        public final Object getItem(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e8610388f6d01d063bd0515c0c8b5f59", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e8610388f6d01d063bd0515c0c8b5f59", new Class[]{Integer.TYPE}, Object.class) : members.get(position);
        }

        public final long getItemId(int position) {
            // The id equals the position, so onItemClick receives the same number as both position
            // and id.
            return position;
        }

        public final View getView(int position, View convertView, final ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "444c5a0f3009bf15ef2e1414355cf99c", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "444c5a0f3009bf15ef2e1414355cf99c", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            final GroupMember member = members.get(position);
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag. A new row gets a fresh
            // holder, which is filled right after inflation below.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
            }

            if (convertView == null) {
                // Inflated with the parent only for layout parameters and not attached, because
                // ListView attaches the returned row itself.
                convertView = layoutInflater.inflate(ImuiResources.layout.xm_sdk_select_at_member_item, parent, false);
                holder.avatarView = convertView.findViewById(ImuiResources.id.avatar);
                holder.nameView = convertView.findViewById(ImuiResources.id.name);
                convertView.setTag(holder);
            }

            /**
             * uid 为 -1 表示所有人
             */
            if (member.getUid() == -1) {
                holder.nameView.setText(ImuiResources.string.xm_sdk_select_all);
                holder.avatarView.setBackgroundResource(ImuiResources.drawable.xm_sdk_default_portrait);
            } else {
                // Names and avatars are not read from GroupMember here. Each bind asks
                // VCardController by uid, and the callback writes into the holder captured at this
                // moment.
                Session session = ConfirmClickFactory.getInstance().getCurrentSession();
                final ViewHolder itemHolder = holder;
                VCardController.getInstance().queryVCard(session.getChannel(), member.getUid(), (short) 1, new ChangeDestinationPresenterImpl() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGroupMembersLoaded(Object o) {
                        VCardInfo vCardInfo = (VCardInfo) o;
                        if (PatchProxy.isSupport(new Object[]{vCardInfo}, this, changeQuickRedirect, false, "c7aa0f1f394f56a0c94573e010522dbd", 4611686018427387904L, new Class[]{VCardInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{vCardInfo}, this, changeQuickRedirect, false, "c7aa0f1f394f56a0c94573e010522dbd", new Class[]{VCardInfo.class}, Void.TYPE);
                            return;
                        }
                        // A null vCard leaves the row's name and avatar as they were.
                        if (vCardInfo == null) {
                            return;
                        }
                        itemHolder.nameView.setText(vCardInfo.name);
                        // The default portrait shows while the image loads and also when loading
                        // fails.
                        ImageRequestBuilder.load(vCardInfo.avatarUrl).setLoadMode(1).placeholder(ImuiResources.drawable.xm_sdk_default_portrait).error(ImuiResources.drawable.xm_sdk_default_portrait).into(itemHolder.avatarView);
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Caches a row's two child views so rebinding skips findViewById; it is stored as the row's
     * tag and read back in getView and onItemClick.
     */
    private static final class ViewHolder {
        public View avatarView;
        public TextView nameView;
    }
}
