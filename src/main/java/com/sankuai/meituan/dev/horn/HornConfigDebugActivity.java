/*
 * Debug screen for a Horn configuration SDK: the user types a response URL, optionally followed by
 * a query string, picks the formal or test environment, and can force-fetch, register for updates,
 * or read the cache for that URL. The action buttons parse the input through parseConfigInput into
 * a URL and a parameter map. Focus loss and radio changes go through stripQuery to applyConfigUrl
 * and applyEnvironment. currentUrl is shared state: it gates saving the spinner choice and must be
 * set before fetchTestEnvList, which loads environment names over the network and restores the
 * saved choice from HornPreferences.
 */
package com.sankuai.meituan.dev.horn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.HornFacade;
import com.sankuai.meituan.dev.horn.network.HornNetworkClient;
import com.sankuai.meituan.dev.horn.network.TestEnvironmentCallback;
import com.sankuai.meituan.dev.horn.storage.HornPreferences;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Horn配置调试页面
 *
 * 提供以下功能：
 * 1. 输入待拉取的配置信息，选择正式/测试环境
 * 2. 强制拉取配置、注册拉取配置、查看缓存配置
 * 3. 测试环境下选择具体的测试环境
 */
public class HornConfigDebugActivity extends Activity {

    /**
     * View fields are assigned only in initViews, so they stay null until onCreate has called it.
     */
    public EditText configInput;
    public RadioGroup envRadioGroup;
    public RadioButton formalRadio;
    public RadioButton testRadio;
    public LinearLayout testEnvLayout;
    public Spinner envSpinner;
    public Button forceUpdateButton;
    public Button registerButton;
    public Button cacheButton;
    public TextView statusText;
    public TextView versionText;

    // 测试环境列表
    public List<String> envList;
    // 当前的响应地址
    public String currentUrl = "";

    /**
     * The adapter keeps its own copy of the items added through addAll, so a change to envList
     * reaches the spinner only after the adapter is cleared and refilled, as initEnvList and
     * fetchTestEnvList do.
     */
    public ArrayAdapter<String> envAdapter;

    /**
     * Persists the chosen test environment name per base URL; it is set in onCreate before any
     * listener can read it.
     */
    public HornPreferences storage;

    /**
     * 安全的展示状态方法，不会因为TextView为null而崩溃
     */
    public final void showStatus(String message) {
        if (statusText != null) {
            statusText.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, otherwise every findViewById lookup
        // returns null.
        setContentView(R.layout.activity_horn_config_debug);

        // 获取存储实例
        storage = HornPreferences.getInstance(this);

        // initViews creates envList and envAdapter, which bindListeners and initEnvList both use,
        // so it has to run first.
        initViews();
        bindListeners();
        initEnvList();
    }

    public final void initViews() {
        // 初始化控件
        versionText = findViewById(R.id.tv_version);
        configInput = findViewById(R.id.et_config_info);
        testEnvLayout = findViewById(R.id.ll_test_env);
        envSpinner = findViewById(R.id.spinner_test_env);
        forceUpdateButton = findViewById(R.id.btn_force_update);
        registerButton = findViewById(R.id.btn_register);
        cacheButton = findViewById(R.id.btn_cache);
        statusText = findViewById(R.id.tv_status);
        envRadioGroup = findViewById(R.id.rg_env);
        formalRadio = findViewById(R.id.rb_formal);
        testRadio = findViewById(R.id.rb_test);

        // 设置版本号
        versionText.setText("Horn SDK版本号：" + Horn.getSdkVersion());

        // 设置状态文本可滚动
        if (statusText != null) {
            statusText.setMovementMethod(ScrollingMovementMethod.getInstance());
            statusText.setText("请输入配置信息并选择操作");
        }

        // 设置输入框为单行模式，避免自动换行
        configInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Single-line mode makes the keyboard's Done key send IME_ACTION_DONE instead of inserting
        // a newline, which the editor-action listener depends on.
        configInput.setSingleLine(true);

        // 初始化环境列表
        envList = new ArrayList<>();
        envAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        envAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter starts empty here; initEnvList supplies the first default entry.
        envSpinner.setAdapter(envAdapter);

        // 初始时隐藏测试环境选择布局
        testEnvLayout.setVisibility(View.GONE);
    }

    public final void initEnvList() {
        // 初始化环境列表，只添加多人开发选项
        envList.add("多人开发测试环境");
        // addAll copies the current list contents, so envList and the adapter hold separate lists
        // from this point on.
        envAdapter.addAll(envList);
        envAdapter.notifyDataSetChanged();
    }

    public final void bindListeners() {
        // 设置返回按钮点击事件
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置点击外部收起键盘
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires the focus listener's loss branch, so tapping outside the
                // field also applies the typed URL before the keyboard is hidden.
                configInput.clearFocus();
                hideKeyboard();
            }
        });

        // 设置输入框焦点变化监听器
        configInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The URL is applied only when focus leaves the field, either by an outside tap or
                // by Done, so typing itself triggers no radio change or network request.
                if (!hasFocus) {
                    // 失去焦点时应用配置
                    String input = configInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        applyConfigUrl(input);
                    }
                }
            }
        });

        // 设置输入框回车监听器
        configInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 点击键盘上的完成按钮时收起键盘
                    configInput.clearFocus();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        // 确保输入框可以获取到触摸焦点
        configInput.setFocusableInTouchMode(true);
        configInput.setFocusable(true);

        // 环境选择监听器，选中后持久化存储当前环境的显示名称
        envSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 当选择测试环境后，持久化存储
                if (position < envList.size() && !TextUtils.isEmpty(currentUrl)) {
                    String selectedEnv = envList.get(position);
                    // 直接使用显示的环境名称
                    storage.setTestEnvironmentName(currentUrl, selectedEnv);
                    Toast.makeText(HornConfigDebugActivity.this, "已切换测试环境为：" + selectedEnv, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 强制拉取最新配置按钮
        forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pair<String, Map<String, Object>> pair = parseConfigInput();
                // An empty URL part covers both blank input and input such as "?a=1", and in that
                // case nothing is fetched.
                if (TextUtils.isEmpty(pair.first)) return;

                String configType = pair.first;
                showStatus("强制拉取配置: " + configType);
                // 通过分发器强制拉取配置
                HornFacade.dispatcher.forceFetch(configType, "devForce");
            }
        });

        // 注册按钮
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pair<String, Map<String, Object>> pair = parseConfigInput();
                if (TextUtils.isEmpty(pair.first)) return;

                String configType = pair.first;
                showStatus("开始注册拉取配置（register）： " + configType);

                // 创建配置变更回调
                HornCallback callback = new ConfigChangeCallback(configType, HornConfigDebugActivity.this);
                // pair.second is null when there is no query, when the query is empty (as in
                // "url?"), or when decoding failed.
                Horn.register(configType, callback, pair.second);
            }
        });

        // 缓存按钮
        cacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                String url = parseConfigInput().first;
                if (TextUtils.isEmpty(url)) return;

                // 这里获取缓存配置
                String cachedConfig = Horn.accessCache(url);
                // null and the empty string are shown differently, so the status tells whether
                // there is no cache entry or an empty one.
                if (cachedConfig == null) {
                    cachedConfig = "null";
                } else if (cachedConfig.isEmpty()) {
                    cachedConfig = "空串";
                }

                // For example, the input "a/b?x=1" shows "accessCache(a/b)=" followed by the
                // cached value.
                sb.append("accessCache(").append(url).append(")=").append(cachedConfig);
                showStatus(sb.toString());
            }
        });

        // 单选框变化监听器
        envRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group reports checkedId -1, which is treated as the formal
                // environment.
                boolean isTestEnv = (checkedId == R.id.rb_test);
                testEnvLayout.setVisibility(isTestEnv ? View.VISIBLE : View.GONE);

                // 当环境切换时，立即应用设置到关联的URL
                String input = configInput.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    // 提取URL（去除参数部分）
                    String baseUrl = stripQuery(input);
                    if (!TextUtils.isEmpty(baseUrl)) {
                        // When applyConfigUrl changes the checked radio, this listener is what
                        // actually calls applyEnvironment and, for the test branch, fetches the
                        // environment list.
                        applyEnvironment(baseUrl, isTestEnv);
                    }
                }
            }
        });
    }

    /**
     * 应用配置URL，确定其测试环境
     */
    public final void applyConfigUrl(String urlInput) {
        String url = stripQuery(urlInput);
        // A repeated base URL is ignored: blurring "h/x?a=1" and then "h/x?a=2" both give "h/x",
        // so the second one does nothing.
        if (TextUtils.isEmpty(url) || url.equals(currentUrl)) {
            return;
        }

        // currentUrl is set first because the key lookup below and the direct fetchTestEnvList
        // call read it. The radio listener reads its URL from configInput and sets currentUrl
        // itself.
        currentUrl = url;
        // 检查是否在调试地址列表中，如果否则为正式环境
        if (HornFacade.storage.getAllKeys().contains(currentUrl)) {
            // When the test radio is already checked, setChecked fires no listener, so the fetch
            // is called here; otherwise the listener's test branch fetches.
            if (testRadio.isChecked()) {
                fetchTestEnvList();
            } else {
                // Checking an unchecked radio fires the group listener, which calls
                // applyEnvironment(baseUrl, true) and through it fetchTestEnvList.
                testRadio.setChecked(true);
            }
            testEnvLayout.setVisibility(View.VISIBLE);
        } else {
            // If formal is already checked, no listener fires and applyEnvironment is not called;
            // only currentUrl and the layout change.
            formalRadio.setChecked(true);
            testEnvLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 拉取测试环境列表
     */
    public final void fetchTestEnvList() {
        // Without a URL, no request is sent and the layout keeps its current visibility.
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }

        // 显示测试环境选择布局
        testEnvLayout.setVisibility(View.VISIBLE);

        // 调用网络请求拉取环境列表
        HornNetworkClient.getInstance().fetchTestEnvironments(currentUrl, new TestEnvironmentCallback() {
            @Override
            public void onSuccess(@NonNull List<String> envs) {
                // The result is posted to the UI thread before envList, the adapter or the spinner
                // are touched, since the network callback is not assumed to be on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 如果环境列表为空，添加多人开发测试环境
                        if (envs.isEmpty()) {
                            // An empty result falls back to the single default name, so the
                            // spinner always has an entry to select.
                            envs.add("多人开发测试环境");
                        }

                        envList.clear();
                        envList.addAll(envs);

                        envAdapter.clear();
                        envAdapter.addAll(envList);
                        envAdapter.notifyDataSetChanged();

                        // 获取持久化存储的环境显示名称
                        String savedEnvName = storage.getTestEnvironmentName(currentUrl);
                        // The default is 0 when no name is saved or the saved name is absent from
                        // the new list; with a saved "B" and envs [A, B, C], position 1 is
                        // selected.
                        int position = 0;

                        // 查找匹配的环境名称
                        for (int i = 0; i < envList.size(); i++) {
                            if (envList.get(i).equals(savedEnvName)) {
                                position = i;
                                break;
                            }
                        }

                        envSpinner.setSelection(position);
                    }
                });
            }

            @Override
            public void onError(@NonNull String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the list is reset to the one default name, so the spinner
                        // never shows stale entries from an earlier URL.
                        Toast.makeText(HornConfigDebugActivity.this, "获取测试环境列表失败: " + errorMsg, Toast.LENGTH_SHORT).show();

                        // 使用默认环境列表
                        envList.clear();
                        envList.add("多人开发测试环境");

                        envAdapter.clear();
                        envAdapter.addAll(envList);
                        envAdapter.notifyDataSetChanged();

                        // 选择默认环境
                        envSpinner.setSelection(0);
                    }
                });
            }
        });
    }

    /**
     * 应用环境配置
     */
    public final void applyEnvironment(String url, boolean isTestEnv) {
        // If HornDeveloperKit.debug throws, currentUrl stays unchanged and the message goes to the
        // status text.
        try {
            if (isTestEnv) {
                // 切换到测试环境
                HornDeveloperKit.debug(this, url, true);
                showStatus("已切换至测试环境：" + url);

                // 切换到测试环境时，需要重新获取测试环境列表
                // currentUrl must be updated first, because fetchTestEnvList reads it for both
                // the request and the saved-name lookup.
                currentUrl = url;
                fetchTestEnvList();
            } else {
                // 切换到正式环境
                HornDeveloperKit.debug(this, url, false);
                showStatus("已切换至正式环境：" + url);
                // currentUrl is updated in the formal branch too, so later spinner saves and cache
                // actions refer to this URL.
                currentUrl = url;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showStatus("环境切换失败：" + e.getMessage());
        }
    }

    /**
     * 剥离URL参数
     *
     * @param urlInput 输入的URL，可能包含参数
     * @return 处理后的URL
     */
    public final String stripQuery(String urlInput) {
        // null and "" both return "", so callers need only one isEmpty check.
        if (TextUtils.isEmpty(urlInput)) {
            return "";
        }

        // 如果包含参数，取参数前的部分
        if (urlInput.contains("?")) {
            // The cut is made at the first '?': "h/x?a=1?b" gives "h/x", and "?a=1" gives "".
            return urlInput.substring(0, urlInput.indexOf('?'));
        }

        return urlInput;
    }

    /**
     * 解析配置输入
     *
     * @return 配置类型和参数的Pair
     */
    public final Pair<String, Map<String, Object>> parseConfigInput() {
        // Trimming keeps leading and trailing spaces out of the URL and out of the last parameter
        // value.
        String input = configInput.getText().toString().trim();

        // 根据规则构造configType
        if (input.contains("?")) {
            // 如果包含"?"，则"?"前的内容为responseUrl，后续内容拆分到paraMap
            String responseUrl = input.substring(0, input.indexOf('?'));
            // Everything after the first '?' is treated as the parameter string, including any
            // later '?'.
            String paramsStr = input.substring(input.indexOf('?') + 1);

            try {
                Map<String, Object> paraMap = null;
                if (!TextUtils.isEmpty(paramsStr)) {
                    paraMap = new HashMap<>();
                    // Trace: "a=1&b=x%20y&c" gives {a: "1", b: "x y"}; "c" is dropped because it
                    // has no '='. For "k=v=w" only "v" is kept, because split cuts at every '='.
                    String[] pairs = paramsStr.split("&");
                    for (String pair : pairs) {
                        String[] keyValue = pair.split("=");
                        if (keyValue.length >= 2) {
                            // The single-argument URLDecoder.decode uses the platform default
                            // charset and throws IllegalArgumentException on a bad escape such as
                            // "%zz", which the catch below handles.
                            paraMap.put(keyValue[0], URLDecoder.decode(keyValue[1]));
                        }
                    }
                }
                return new Pair<>(responseUrl, paraMap);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "非法格式", Toast.LENGTH_SHORT).show();
                // After a decode failure the URL is kept but all parameters are dropped, and a
                // toast reports the bad format.
                return new Pair<>(responseUrl, null);
            }
        } else {
            // 没有参数，直接使用整个输入作为responseUrl
            return new Pair<>(input, null);
        }
    }

    /**
     * 配置变更回调
     */
    public static class ConfigChangeCallback implements HornCallback {
        public WeakReference<HornConfigDebugActivity> activityRef;
        public String configType;

        public ConfigChangeCallback(String configType, HornConfigDebugActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.configType = configType;
        }

        @Override
        public void onChanged(boolean enable, String configInfo) {
            // 打印配置变更信息到控制台
            StringBuilder debugInfo = new StringBuilder();
            debugInfo.append("Horn配置变更: ").append("type=").append(configType).append(", ").append("enable=").append(enable).append(", ").append("result=").append(configInfo);

            // 在控制台打印
            System.out.println("HORN_DEBUG: [Horn] " + debugInfo.toString());

            // 更新UI
            HornConfigDebugActivity activity = activityRef.get();
            // Once the activity has been collected, the change is only printed and no UI update is
            // attempted.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showStatus(debugInfo.toString());
                    }
                });
            }
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so the keyboard is hidden only when some
        // view currently holds focus.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
