/*
 * Lets page code attach close or back actions to the four title-bar buttons and keeps those
 * choices across page loads. setTitleBarButtons parses a JSON string holding button_type and
 * button_action and accepts only the listed positions and actions. It records the choice in
 * buttonActions and applies it through setTitleBarButton. setTitleBarButton builds a click
 * listener with createButtonListener and installs it in the matching ITitleBar slot.
 * onPageFinished calls restoreButtons, which replays every recorded choice, so the buttons are set
 * again after each load.
 */
package com.meituan.android.neohybrid.neo.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dianping.titans.ui.ITitleBar;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.neo.NeoComponent;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.util.NeoLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeoUiPlugin extends NeoComponent {
    public static final String TAG = "g";

    public static final String PLUGIN_NAME = "neo_ui_plugin";

    /**
     * Title-bar slot keys accepted in button_type; setTitleBarButton maps each to its own
     * ITitleBar setter.
     */
    public static final String LL_BUTTON = "ll_button";
    public static final String LR_BUTTON = "lr_button";
    public static final String RL_BUTTON = "rl_button";
    public static final String RR_BUTTON = "rr_button";
    public static final List<String> BUTTON_TYPES = Arrays.asList(
            LL_BUTTON, LR_BUTTON, RL_BUTTON, RR_BUTTON);

    /**
     * Only these action names are accepted, and createButtonListener builds a listener for each.
     */
    public static final String CLOSE = "close";
    public static final String BACK = "back";
    public static final List<String> BUTTON_ACTIONS = Arrays.asList(CLOSE, BACK);

    /**
     * Keyed by button type, so a later call for the same type replaces the earlier action;
     * restoreButtons replays this map.
     */
    public Map<String, String> buttonActions;

    public NeoUiPlugin() {
        buttonActions = new HashMap<>();
    }

    /*Button Actions*/
    public static void closeActivity(NeoHost host, View v) {
        NeoLogger.log(TAG + ".buttonClick.exec_action=" + CLOSE);
        host.getActivity().finish();
    }

    public static void goBack(NeoHost host, View v) {
        NeoLogger.log(TAG + ".buttonClick.exec_action=" + BACK);
        host.onBackPressed();
    }

    public View.OnClickListener createButtonListener(NeoHost host, String action) {
        // Stays null for any other action, and setTitleBarButton then leaves the button unchanged.
        View.OnClickListener onButtonClick = null;
        switch (action) {
            case BACK:
                onButtonClick = v -> goBack(host, v);
                break;
            case CLOSE:
                onButtonClick = v -> closeActivity(host, v);
                break;
        }
        return onButtonClick;
    }

    /*Button View*/
    public final void restoreButtons() {
        Activity activity = getHostActivity();
        // With nothing recorded there is nothing to restore.
        if (activity == null || host == null || buttonActions == null || buttonActions.isEmpty())
            return;

        for (Map.Entry<String, String> entry : buttonActions.entrySet()) {
            setTitleBarButton(entry.getKey(), entry.getValue());
        }
    }

    public void setTitleBarButtons(String buttonActionsStr) {
        Activity activity = getHostActivity();
        if (activity == null || host == null)
            return;
        try {
            // Expects input such as {"button_type":"rr_button","button_action":"close"}, which
            // puts a close listener on the RR slot.
            JSONObject buttonActions = new JSONObject(buttonActionsStr);
            String buttonType = buttonActions.optString("button_type");
            String buttonAction = buttonActions.optString("button_action");
            // Missing or unrecognised values are dropped silently, with nothing stored and no
            // error reported.
            if (TextUtils.isEmpty(buttonType) || TextUtils.isEmpty(buttonAction)
                    || !BUTTON_TYPES.contains(buttonType)
                    || !BUTTON_ACTIONS.contains(buttonAction))
                return;
            // Recorded before it is applied, so the choice is still replayed after a later page
            // finish even if no title bar exists now.
            this.buttonActions.put(buttonType, buttonAction);
            setTitleBarButton(buttonType, buttonAction);

        } catch (JSONException e) {
            // Malformed JSON is reported as an error and leaves the map unchanged.
            NeoReportUtils.reportError(host, TAG + ".setTitleBarButtonsFromBridge.e." + e.toString());
        }
    }

    public void setTitleBarButton(String type, String action) {
        ITitleBar titleBar = host.getContainer().getTitleBarHost();
        // Without a title bar from the container the call does nothing.
        if (titleBar == null)
            return;
        View.OnClickListener onButtonClick = createButtonListener(host, action);
        if (onButtonClick == null)
            return;
        NeoLogger.log(TAG + ".setTitleBarButtonsAction.type=" + type + ";action=" + action);
        // A type outside the four keys matches no case, so no button is set.
        switch (type) {
            case LL_BUTTON:
                titleBar.setLLButton(null, onButtonClick);
                break;
            case LR_BUTTON:
                titleBar.setLRButton(null, onButtonClick);
                break;
            case RL_BUTTON:
                titleBar.setRLButton(null, onButtonClick);
                break;
            case RR_BUTTON:
                titleBar.setRRButton(null, onButtonClick);
                break;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The buttons recorded in buttonActions are applied again after each page load finishes.
        super.onPageFinished(view, url);
        /*Fix buttons*/
        restoreButtons();
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }


}
