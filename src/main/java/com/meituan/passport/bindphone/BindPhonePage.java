package com.meituan.passport.bindphone;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.sankuai.meituan.navigation.NavigationController;
import com.sankuai.meituan.navigation.common.NavigationNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages of the phone bind: the phone input and the SMS code input of the SMS bind, and the
 * operator's one-tap bind; each is a node of the bind screen's navigation, its label the page's
 * name.
 */
public enum BindPhonePage {
    BindDynamic(R.id.passport_bind_phone_dynamic, "bind_dynamic", "com.meituan.passport.bindphone.BindPhoneMobileIndexFragment"),
    BindDynamicVerify(R.id.passport_bind_phone_dynamic_verify, "bind_dynamic_verify", DynamicBindPhoneFragment.class.getName()),
    BindChinaMobile(R.id.passport_bind_phone_china_mobile, "bind_china_mobile", BindPhoneOperatorFragment.class.getName());

    /**
     * The page the bind starts on.
     */
    public enum EntryType {
        CHINA_MOBILE("china_mobile"),
        DYNAMIC("dynamic");

        private final String name;

        EntryType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final int nodeId;
    private final String label;
    private final String fragmentClass;

    BindPhonePage(int nodeId, String label, String fragmentClass) {
        this.nodeId = nodeId;
        this.label = label;
        this.fragmentClass = fragmentClass;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The page of a node's label, or null.
     */
    public static BindPhonePage fromLabel(String label) {
        for (BindPhonePage page : values()) {
            if (page.label.equals(label)) {
                return page;
            }
        }
        return null;
    }

    /**
     * The navigation of the bind pages in the activity's container.
     */
    public static NavigationController createController(FragmentActivity activity, int containerId) {
        Map<Integer, NavigationNode> graph = new HashMap<>();
        for (BindPhonePage page : values()) {
            graph.put(page.nodeId, new NavigationNode(page.nodeId, page.label, page.fragmentClass));
        }
        return new NavigationController(activity.getSupportFragmentManager(), containerId, graph);
    }
}
