/*
 * Shows a group announcement as a banner view in the chat and lets the user tap or dismiss it.
 * onCreateView inflates the banner hidden, captures the current session and the group service,
 * registers this object as an announcement listener for the session key, wires both click handlers
 * and starts a first query. refreshAnnouncement asks the group service for the announcement and
 * shows the banner only when the result exists, is unread and has text. onSessionChanged repeats
 * that query when the changed chat id matches, and onDestroy removes the listener that
 * onCreateView registered.
 */
package com.sankuai.xm.imui.common.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.group.GroupManager;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.GroupAnnouncementListener;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.IMUIManager;

/**
 * 群公告显示&关闭
 */
public class GroupAnnouncementAdapter implements IBannerAdapter, GroupAnnouncementListener {
    /**
     * When a patch is installed, PatchProxy.isSupport returns true and each method passes its
     * arguments to accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Banner root created in onCreateView; it starts GONE and only a successful query with
     * displayable content makes it VISIBLE.
     */
    public View announcementView;
    public TextView announcementText;
    /**
     * Within this class it is assigned only in onCreateView, after announcementView, so
     * onSessionChanged, refreshAnnouncement and onDestroy do nothing before the view exists.
     */
    public SessionId sessionId;
    /**
     * Holds the last query result, or null after a failed query; a banner tap sends this value
     * back through updateAnnouncement.
     */
    public GroupAnnouncement announcement;
    public GroupManager groupManager;

    @Override
    public void onSessionChanged(long sid) {
        Object[] objArr = {new Long(sid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6559321)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6559321);
        } else if (sessionId != null && sid == sessionId.getChatId()) {
            refreshAnnouncement();
        }
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    /**
     * The query is asynchronous and runs only when a session exists, its category is 2 and the
     * group service was found; otherwise the banner keeps its current state.
     */
    public final void refreshAnnouncement() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1547314)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1547314);
        } else if (sessionId != null && sessionId.getCategory() == 2 && groupManager != null) {
            groupManager.queryGroupAnnouncement(sessionId, false, new Callback<GroupAnnouncement>() {
                @Override
                public void onSuccess(GroupAnnouncement announcement) {
                    // The result is stored even when it is not shown, so getAnnouncement also
                    // returns a read or empty announcement.
                    GroupAnnouncementAdapter.this.announcement = announcement;
                    // Any one of null, already read or empty content hides the banner; an unread
                    // announcement with content "" stays hidden.
                    if (announcement == null || announcement.isRead() || TextUtils.isEmpty(announcement.getContent())) {
                        announcementView.setVisibility(View.GONE);
                    } else {
                        announcementText.setText(announcement.getContent());
                        announcementView.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onFailure(int code, String msg) {
                    // Clearing the stored value means a banner tap after a failure sends null.
                    GroupAnnouncementAdapter.this.announcement = null;
                    announcementView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Forwards content to the group service for the captured session; nothing is sent when the
     * group service is missing.
     */
    public void updateAnnouncement(View view, GroupAnnouncement content) {
        Object[] objArr = {view, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6246417)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6246417);
        } else if (groupManager != null) {
            groupManager.updateGroupAnnouncement(sessionId, content);
        }
    }

    public void closeAnnouncement() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10655828)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10655828);
            return;
        }
        // Uses the session IMUIManager holds at the time of the click rather than the captured
        // field, and sends null as the content.
        if (groupManager != null) {
            groupManager.updateGroupAnnouncement(IMUIManager.getInstance().getSessionId(), null);
        }
        // The banner is hidden locally even when no group service is available.
        announcementView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        Object[] objArr = {inflater, parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13702551)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13702551);
        }
        // attachToRoot is false, so parent only supplies layout parameters and the caller must add
        // the returned view.
        announcementView = inflater.inflate(R.layout.xm_sdk_widget_group_announcement, parent, false);
        announcementText = announcementView.findViewById(R.id.text);
        announcementView.setVisibility(View.GONE);
        ImageView close = announcementView.findViewById(R.id.close);
        sessionId = IMUIManager.getInstance().getSessionId();
        groupManager = ServiceManager.getService(GroupManager.class);
        // Registration needs both values; onDestroy checks the same pair and unregisters with the
        // same session key.
        if (sessionId != null && groupManager != null) {
            groupManager.registerAnnouncementListener(sessionId.getKey(), this);
        }
        announcementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAnnouncement(announcementView, getAnnouncement());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnnouncement();
            }
        });
        // Initial fetch; the banner stays hidden until this or a later query succeeds with
        // displayable content.
        refreshAnnouncement();
        return announcementView;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1818654)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1818654);
        } else if (sessionId != null && groupManager != null) {
            groupManager.unregisterAnnouncementListener(sessionId.getKey(), this);
        }
    }

    public GroupAnnouncement getAnnouncement() {
        return announcement;
    }
}
