/*
 * Hosts MMP widget fragments for manual testing, in one of two modes chosen in onCreate. With no
 * url extras, it shows debug controls around one factory-made fragment tagged "mmp_widget". These
 * controls read and write initial data and event names in default shared preferences, and send
 * data or add a second widget by url. With url extras, it adds one fragment per non-empty url
 * instead. The widgetFragment field is shared by every debug listener and is swapped on reload,
 * and parseAndRegisterEvents must run only after that field is set.
 */
package com.meituan.mmp.dev.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meituan.mmp.dev.ResourceIds;
import com.meituan.mmp.lib.LifecycleActivity;
import com.meituan.mmp.lib.MMPWidgetFragment;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.mmp.lib.utils.IntentUtils;
import com.meituan.mmp.lib.utils.JsonUtils;
import com.meituan.mmp.lib.utils.MessageUtils;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MMPWidgetContainerActivity extends LifecycleActivity {

    /**
     * Intent extra names for the two-widget mode; the same strings double as the fragment tags in
     * addTestWidget.
     */
    public static final String WIDGET_URL1_KEY = "mmpDebug_widget_url1";
    public static final String WIDGET_URL2_KEY = "mmpDebug_widget_url2";
    public static final String INITIAL_DATA_KEY = "mmpDebug_initialData";
    public static final String REGISTERED_EVENT_KEY = "mmpDebug_registeredWidgetEvent";
    /**
     * Checked by each PatchProxy.isSupport guard below; when a guard reports support,
     * accessDispatch handles the call and the local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "MMPWidgetContainerActivity";

    public MMPWidgetFragment widgetFragment;
    public MMPWidgetFragment secondWidgetFragment;

    /**
     * All the saved debug values (initial data and registered event names) live in the default
     * shared preferences of this activity.
     */
    private SharedPreferences getSharedPrefs() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MMPWidgetContainerActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8d513205e1facf2a4b43a86209addff6",
                4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "8d513205e1facf2a4b43a86209addff6");
        }
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These environment calls run before the layout is inflated and before any widget fragment
        // is looked up or created.
        MMPEnvHelper.onMMPContainerCreate(this);
        MMPEnvHelper.ensureFullInited();

        setContentView(ResourceIds.layout.widget_container_activity);
        Intent intent = getIntent();
        final String url1 = IntentUtils.getStringExtra(intent, WIDGET_URL1_KEY);
        final String url2 = IntentUtils.getStringExtra(intent, WIDGET_URL2_KEY);


        // Debug mode needs both urls empty; if only one is set, the else branch runs and
        // addTestWidget skips the empty one.
        if (TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2)) {
            // No url in the intent: show the debug controls.
            final View addWidget = findViewById(ResourceIds.id.ll_add_widget);
            final View operationContainer = findViewById(ResourceIds.id.ll_widget_operation);

            operationContainer.setVisibility(View.VISIBLE);
            addWidget.setVisibility(View.VISIBLE);

            String initialDataJson = getSharedPrefs().getString(INITIAL_DATA_KEY, null);

            // A fragment already restored under this tag is reused as is, so saved initial data is
            // applied only to a newly created fragment. Invalid saved JSON shows the exception as
            // a message, and the fragment is still added without initial data.
            widgetFragment = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget");
            if (widgetFragment == null) {
                widgetFragment = WidgetFragmentFactory.create();
                if (initialDataJson != null) {
                    // try to parse as initial data.
                    try {
                        JSONObject data = new JSONObject(initialDataJson);
                        widgetFragment.setInitialData(JsonUtils.convert(data));
                    } catch (JSONException e) {
                        MessageUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                    }
                }
                getSupportFragmentManager().beginTransaction().add(ResourceIds.id.widgetContainer, widgetFragment, "mmp_widget").commit();
            }

            // The listener reads the widgetFragment field at click time, so after a reload it
            // targets the replacement fragment.
            findViewById(ResourceIds.id.back).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    widgetFragment.goBack();
                }
            });

            final EditText dataEditText = (EditText) (findViewById(ResourceIds.id.dataEditText));
            if (initialDataJson != null) {
                dataEditText.setText(initialDataJson);
            }
            // Stores the raw text unchecked. Invalid JSON only surfaces as a message when it is
            // next applied, at creation or on reload.
            findViewById(ResourceIds.id.saveAsInitialData).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (dataEditText.getText() != null) {
                        sharedPrefsOf(MMPWidgetContainerActivity.this).edit().putString(INITIAL_DATA_KEY, dataEditText.getText().toString()).apply();
                    }
                }
            });

            // The text is parsed again on every click; a parse failure shows a message and nothing
            // is sent.
            findViewById(ResourceIds.id.sendData).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (dataEditText.getText() != null) {
                        try {
                            JSONObject data = new JSONObject(dataEditText.getText().toString());
                            widgetFragment.sendData(JsonUtils.convert(data));
                        } catch (JSONException e) {
                            MessageUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                        }
                    }
                }
            });

            // Registers the saved event names, or an empty set if none were saved. This also
            // installs the reload listener, so it must follow the assignment of widgetFragment
            // above.
            parseAndRegisterEvents(getSharedPrefs().getString(REGISTERED_EVENT_KEY, null));

            final EditText eventEditText = (EditText) findViewById(ResourceIds.id.eventEditText);
            findViewById(ResourceIds.id.registerEvent).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    String eventStr = eventEditText.getText().toString();
                    if (!TextUtils.isEmpty(eventStr)) {
                        // Overwrites any earlier saved event list, then registers the new names on
                        // the current fragment. Empty input neither saves nor registers.
                        sharedPrefsOf(MMPWidgetContainerActivity.this).edit()
                                .putString(REGISTERED_EVENT_KEY, eventStr)
                                .apply();
                        registerEvents(MMPWidgetContainerActivity.this, eventStr);
                    }

                }
            });

            final EditText secondUrl = (EditText) findViewById(ResourceIds.id.secondWidgetUrl);
            findViewById(ResourceIds.id.addSecondWidget).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    String urlStr = secondUrl.getText().toString();
                    // An empty url is ignored and no fragment is created.
                    if (!TextUtils.isEmpty(urlStr)) {
                        // Only the first non-empty url adds a fragment; later clicks find the
                        // "mmp_widget2" tag and ignore the edited text.
                        secondWidgetFragment = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget2");
                        if (secondWidgetFragment == null) {
                            findViewById(ResourceIds.id.secondWidgetContainer).setVisibility(View.VISIBLE);
                            secondWidgetFragment = MMPWidgetFragment.newInstance(Uri.parse(urlStr), null);
                            getSupportFragmentManager().beginTransaction().add(ResourceIds.id.secondWidgetContainer, secondWidgetFragment, "mmp_widget2").commit();
                        }
                    }
                }
            });
        } else {
            // 双部件方式，URL通过intent传入
            addTestWidget(url1, ResourceIds.id.widgetContainer, WIDGET_URL1_KEY);
            addTestWidget(url2, ResourceIds.id.secondWidgetContainer, WIDGET_URL2_KEY);
        }
    }

    /**
     * tag serves as the fragment tag, so each url slot holds at most one fragment. An empty url
     * returns before the container is shown.
     */
    private void addTestWidget(String url, int containerId, String tag) {
        Object[] os = {url, new Integer(containerId), tag};
        ChangeQuickRedirect changeQuickRedirect = MMPWidgetContainerActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "23d0d980ef6a391b76d6e65a3ec71db0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "23d0d980ef6a391b76d6e65a3ec71db0");
            return;
        }
        if (TextUtils.isEmpty(url))
            return;
        ServiceTrace.log(TAG, "addTestWidget", tag, url);
        MMPWidgetFragment oldTestFragment = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag(tag);
        // The container is shown even when a fragment with this tag already exists; that fragment
        // is kept and only logged, not replaced.
        findViewById(containerId).setVisibility(View.VISIBLE);
        if (oldTestFragment == null) {
            MMPWidgetFragment testWidgetFragment = MMPWidgetFragment.newInstance(Uri.parse(url), null);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(containerId, testWidgetFragment, tag)
                    .commit();
        } else {
            ServiceTrace.log(TAG, "addTestWidget", tag, oldTestFragment);
        }
    }

    /**
     * Static helpers that let the anonymous listeners above reach the private methods through an
     * explicit activity instance.
     */
    public static SharedPreferences sharedPrefsOf(MMPWidgetContainerActivity activity) {
        return activity.getSharedPrefs();
    }

    public static void registerEvents(MMPWidgetContainerActivity widgetContainerActivity, String eventStr) {
        widgetContainerActivity.parseAndRegisterEvents(eventStr);
    }

    private void parseAndRegisterEvents(String eventStr) {
        Object[] os = new Object[1];
        os[0] = eventStr;
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "8d2f798133263193f58f155fd04df354",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "8d2f798133263193f58f155fd04df354");
            return;
        }

        // The string is split on commas, and each name is trimmed, with blanks dropped; the set
        // also removes duplicates. For example, " a, b,,a " becomes {a, b}. A null string yields
        // an empty set, which is still passed to registerEvents.
        Set<String> eventNames = new HashSet<>();
        if (eventStr != null) {
            String[] events = eventStr.split(",");
            for (String e : events) {
                e = e.trim();
                if (!TextUtils.isEmpty(e)) {
                    eventNames.add(e);
                }
            }
        }
        // Each registered event shows a message with its name and data.
        widgetFragment.registerEvents(eventNames, new MMPWidgetFragment.EventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEvent(String eventName, String data) {
                Object[] os = {eventName, data};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "7dc3f22ce86a3c9826c8dc5568c0d8d1",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "7dc3f22ce86a3c9826c8dc5568c0d8d1");
                    return;
                }
                MessageUtils.show("event: " + eventName + ", " + data);
            }
        });

        widgetFragment.setOnReloadListener(new MMPWidgetFragment.OnReloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReload() {
                Object[] os = new Object[0];
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "326344ce9d25729051a989d4d9493119",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "326344ce9d25729051a989d4d9493119");
                    return;
                }
                MMPWidgetFragment oldFragmentToReplace = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget");
                // The replacement is built the same way as in onCreate: factory fragment plus
                // saved initial data, with a parse error only shown as a message.
                MMPWidgetFragment newFragment = WidgetFragmentFactory.create();
                String initialDataJson = getSharedPrefs().getString(INITIAL_DATA_KEY, null);
                if (initialDataJson != null) {
                    try {
                        newFragment.setInitialData(JsonUtils.convert(new JSONObject(initialDataJson)));
                    } catch (JSONException e) {
                        MessageUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                    }
                }

                // commitNow runs the removal immediately, so the old fragment is gone before the
                // new one is added under the same "mmp_widget" tag.
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(widgetFragment)
                        .commitNow();

                // The field widgetFragment is updated to the new fragment, so later button
                // actions address it.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(ResourceIds.id.widgetContainer, newFragment, "mmp_widget")
                        .commit();
                widgetFragment = newFragment;
                // Registers on the new fragment, since widgetFragment now points to it. This
                // reattaches the saved events and this reload listener, so later reloads keep
                // working.
                parseAndRegisterEvents(getSharedPrefs().getString(REGISTERED_EVENT_KEY, null));
            }
        });

    }
}
