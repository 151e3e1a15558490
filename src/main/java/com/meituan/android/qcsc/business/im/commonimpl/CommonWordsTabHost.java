/*
 * A RelativeLayout panel that lists chat quick-reply phrases for one order. Construction inflates
 * the list and immediately requests the phrases for the order; the result, or four built-in
 * phrases when the request fails or returns none, is shown with an "add" entry appended last.
 * Tapping a row sends its text as an IM text message and reports it, tapping the add entry opens
 * an input dialog that posts a new phrase, and long-pressing a server phrase offers deletion. Each
 * load resizes the list, and the optional outer container, to fit the row count, and the first
 * load ever scrolls to the bottom and shows a one-time guide tip. The commonWords list is shared
 * by every path and is null until the first load succeeds or fails.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.reporter.Reporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.im.common.model.CommonWordEntity;
import com.meituan.android.qcsc.business.im.common.model.QueryCommonWords;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog;
import com.meituan.android.qcsc.widget.tips.QcscGuideTipsWindow;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.util.MessageUtils;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.IMUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view is its own adapter action listener and its own CommonWordsListener, so the adapter's
 * row events and the onClose/onHide callbacks all land on this instance.
 */
public class CommonWordsTabHost extends RelativeLayout implements CommonWordsAdapter.OnWordActionListener, CommonWordsListener {
    /**
     * Robust patch slot checked at the top of each guarded method. When PatchProxy.isSupport
     * reports a redirect, the call goes to accessDispatch and the local body is skipped. Methods
     * that return a value return the dispatched result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Storage key for the first-time guide. A missing value reads as true, and showCommonWords
     * writes false the first time it runs.
     */
    public static final String FIRST_ENTER_KEY = "qcsc_im_first_enter";
    /**
     * Row-count threshold, counting the add entry. Up to this many rows, the list height grows
     * with the count; above it, the height is fixed.
     */
    public static final int MAX_VISIBLE_ITEMS = 5;
    /**
     * Per-row height in dp used to size the list. For example, 3 rows give dp2px(144).
     */
    public static final int ITEM_HEIGHT_DP = 48;
    /**
     * Outer view resized along with the list. Only the four-argument constructor sets it, so with
     * the other constructors every container resize is skipped.
     */
    public ViewGroup container;
    public RecyclerView recyclerView;
    public CommonWordsAdapter adapter;
    /**
     * Captured once in initView and mutated in place by showCommonWords. onHide reads its height
     * back to restore the container.
     */
    public ViewGroup.LayoutParams recyclerLayoutParams;
    /**
     * Null when there is no container, which is what the resize code checks before touching the
     * container.
     */
    public ViewGroup.LayoutParams containerLayoutParams;
    public String orderId;
    public ImCheckInfo orderInfo;

    /**
     * Null until the first load completes, then either the server list or the defaults. The add
     * entry is appended last, and new phrases are inserted at index 0 so that entry stays at the
     * end.
     */
    public List<CommonWordEntity> commonWords;

    /**
     * 引导tips
     */

    public QcscGuideTipsWindow guideTipsWindow;

    /**
     * Fallback phrases used when loading fails or yields an empty list. Each is given phraseId 0,
     * so long-press deletion ignores them.
     */
    public static final String[] DEFAULT_COMMON_WORDS = {
            "您好，我的定位准确，请按导航来接我",
            "您好，我已到达上车点",
            "我马上到，请您稍等",
            "不好意思，请您稍等几分钟"
    };

    /**
     * With this constructor, orderId, orderInfo and container stay null, so reports carry a null
     * order id and status 0, and only the list itself is resized.
     */
    public CommonWordsTabHost(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14542873)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14542873);
        } else {
            initView();
        }
    }

    public CommonWordsTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 15713355)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 15713355);
        } else {
            initView();
        }
    }

    public CommonWordsTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 4850419)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 4850419);
        } else {
            initView();
        }
    }

    /**
     * Returns this view, which handles onClose and onHide itself.
     */
    public CommonWordsListener getListener() {
        return this;
    }

    /**
     * The fields must be assigned before initView, because initView reads the container's layout
     * params and starts the load that uses orderId.
     */
    public CommonWordsTabHost(Context context, String orderId, ImCheckInfo orderInfo, ViewGroup container) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, orderId, orderInfo, container}, this, changeQuickRedirect, 8917149)) {
            PatchProxy.accessDispatch(new Object[]{context, orderId, orderInfo, container}, this, changeQuickRedirect, 8917149);
            return;
        }
        this.orderId = orderId;
        this.orderInfo = orderInfo;
        this.container = container;
        initView();
    }

    /**
     * Reports 0 as the status when no order info was supplied.
     */
    private int getOrderStatus() {
        if (orderInfo != null) {
            return orderInfo.orderStatus;
        } else {
            return 0;
        }
    }

    /**
     * Builds a fresh list on each call, so appending the add entry never touches the shared array.
     * msgType 1 matches the value used for added phrases and the add entry.
     */
    private List<CommonWordEntity> getDefaultCommonWords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16618103)) {
            return (List<CommonWordEntity>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16618103);
        }
        List<CommonWordEntity> list = new ArrayList<>();
        for (int i = 0; i < DEFAULT_COMMON_WORDS.length; i++) {
            CommonWordEntity phrase = new CommonWordEntity();
            phrase.phraseId = 0;
            phrase.content = DEFAULT_COMMON_WORDS[i];
            phrase.msgType = 1;
            list.add(phrase);
        }
        return list;
    }


    /**
     * 展示Dialog
     */
    public final void showAddWordDialog() {
        // Records the click, then shows a dialog 72 dp narrower than the screen and 199 dp tall
        // that touches outside do not dismiss. The window gravity and size are set after show().
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13465729)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13465729);
            return;
        }
        Reporter.trackClickDefault(this, "");
        final Dialog dialog = new Dialog(getContext(), AppResources.StyleRes.commonWordDialog);

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        View view = View.inflate(getContext(), AppResources.LayoutRes2.qcsc_layout_im_add_word, null);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setLayout(screenWidth - ScreenUtils.dp2px(getContext(), 72.0f), ScreenUtils.dp2px(getContext(), 199.0f));
        final EditText editText = (EditText) view.findViewById(AppResources.IdRes2.et_content);// 填写常用语的输入框
        final InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focus request and soft-keyboard request run 100 ms after the dialog is shown rather
        // than immediately.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                imManager.showSoftInput(editText, 0);
            }
        }, 100L);
        TextView tvCancel = (TextView) view.findViewById(AppResources.IdRes2.tv_cancel);
        final TextView tvOk = (TextView) view.findViewById(AppResources.IdRes2.tv_ok);
        // OK stays disabled until the watcher below sees non-blank text.
        tvOk.setEnabled(false);
        final TextView tvNumber = (TextView) view.findViewById(AppResources.IdRes2.tv_number);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the raw length, while OK depends on the trimmed text. For
                // example, "  a" shows 3/20 with OK enabled, and "   " shows 3/20 with OK
                // disabled.
                tvNumber.setHint(editable.length() + "/20");
                if (editText.getText().toString().trim().length() > 0) {
                    tvOk.setEnabled(true);
                } else {
                    tvOk.setEnabled(false);
                }
            }
        });

        tvCancel.setOnClickListener(v -> closeAddDialog(dialog, editText, v));

        // The listener captures the dialog and its content view so the add request can close them
        // when it finishes.
        tvOk.setOnClickListener(v -> onAddConfirm(editText, dialog, view, v));

    }

    /**
     * Cancels the dialog, then 100 ms later clears focus and hides the keyboard using the edit
     * text's window token.
     */
    private void closeAddDialog(Dialog dialog, EditText editText, View v) {
        if (PatchProxy.isSupport(new Object[]{dialog, editText, v}, this, changeQuickRedirect, 5886911)) {
            PatchProxy.accessDispatch(new Object[]{dialog, editText, v}, this, changeQuickRedirect, 5886911);
            return;
        }
        dialog.cancel();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 100L);
    }

    private void onAddConfirm(EditText editText, Dialog dialog, View view, View v) {
        if (PatchProxy.isSupport(new Object[]{editText, dialog, view, v}, this, changeQuickRedirect, 14530872)) {
            PatchProxy.accessDispatch(new Object[]{editText, dialog, view, v}, this, changeQuickRedirect, 14530872);
            return;
        }
        // The untrimmed text is sent; trimming only controls whether OK is enabled.
        String content = editText.getText().toString();
        addCommonWord2(content, dialog, view);
    }

    public void addCommonWord2(String content, Dialog dialog, View view) {
        if (PatchProxy.isSupport(new Object[]{content, dialog, view}, this, changeQuickRedirect, 7520021)) {
            PatchProxy.accessDispatch(new Object[]{content, dialog, view}, this, changeQuickRedirect, 7520021);
            return;
        }
        // A loading dialog covers the request, which runs on an io thread. Results arrive on the
        // main thread, so the dialogs, the list and the adapter are touched only there.
        final LoadingDialog loadingDialog
                = LoadingDialog.create(getContext(), getContext().getString(AppResources.StringRes2.qcsc_im_addCommonWord_tip));
        loadingDialog.show();
        ImServiceLocator.getService().addCommonWord(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<CommonWordEntity>() {
                    @Override
                    public void onSuccess(CommonWordEntity data) {
                        dialog.dismiss();
                        loadingDialog.dismiss();
                        // The returned entity's content is replaced with the locally typed text
                        // and its msgType is set to 1 before it is shown.
                        data.content = content;
                        data.msgType = 1;
                        // Inserting at index 0 keeps the add entry last. This relies on
                        // commonWords having been loaded already.
                        commonWords.add(0, data);
                        adapter.notifyDataSetChanged();
                        Context context = getContext();
                        // The success toast needs an Activity, so it is shown only when the
                        // context is one.
                        if (context instanceof Activity) {
                            ToastUtils.showSuccessRes((Activity) getContext(), AppResources.StringRes2.qcsc_im_addCommonWord_success);
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException error) {
                        // On failure, both the input dialog and the loading dialog are closed and
                        // the typed text is discarded; only a failure toast remains.
                        dialog.dismiss();
                        loadingDialog.dismiss();
                        String text = getContext().getString(AppResources.StringRes2.qcsc_im_addCommonWord_fail);
                        Context context = getContext();
                        if (context instanceof Activity) {
                            ToastUtils.showError((Activity) getContext(), text);
                        }
                    }
                });
    }


    /**
     * Appends the add-button row, marked by phraseId -1 and empty content. onWordLongClick accepts
     * only positive ids, so this row cannot be deleted.
     */
    public final void addAddButtonEntry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12303007)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12303007);
            return;
        }
        CommonWordEntity addButton = new CommonWordEntity();
        addButton.phraseId = -1;
        addButton.content = "";
        addButton.msgType = 1;
        commonWords.add(addButton);
    }

    /**
     * 删除常用语
     */
    public final void deleteCommonWord(int phraseId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(phraseId)}, this, changeQuickRedirect, 9419434)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(phraseId)}, this, changeQuickRedirect, 9419434);
            return;
        }
        // Records the click and asks the server to delete the phrase. The local list changes only
        // after the server reports success.
        Reporter.trackClickDefault(this, "");
        final LoadingDialog loadingDialog
                = LoadingDialog.create(getContext(), getContext().getString(AppResources.StringRes2.qcsc_im_delCommonWord_loading));
        ImServiceLocator.getService().delCommonWord(phraseId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        loadingDialog.dismiss();
                        // Removal goes through the iterator so the list can be modified during the
                        // loop. The break stops after the first matching id, so any later
                        // duplicates remain.
                        Iterator<CommonWordEntity> it = commonWords.iterator();
                        while (it.hasNext()) {
                            CommonWordEntity word = it.next();
                            if (word.phraseId == phraseId) {
                                it.remove();
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiError(QcsNetworkException error) {
                        loadingDialog.dismiss();
                        String errorMsg = getContext().getString(AppResources.StringRes2.qcsc_im_delCommonWord_fail);
                        // The server's error message is preferred when it is non-empty; otherwise
                        // the local failure string is used.
                        if (error != null && !TextUtils.isEmpty(error.errorMessage)) {
                            errorMsg = error.errorMessage;
                        }
                        com.sankuai.xm.base.util.ToastUtils.showShortToast(getContext(), errorMsg);
                    }
                });
    }

    public final void initView() {
        // Inflates the layout into this view, attaches a LinearLayoutManager and the adapter, and
        // keeps references to the live layout params. It then starts the phrase request, so the
        // container field must already be set by the time it runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4954220)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4954220);
            return;
        }
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.qcsc_layout_common_words_tab_business, this, true);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes2.rv_common_words);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // createAdapter is public and not final, so a subclass can return a different adapter;
        // this view is passed as the adapter's action listener.
        adapter = createAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        recyclerLayoutParams = recyclerView.getLayoutParams();
        containerLayoutParams = container != null ? container.getLayoutParams() : null;
        getCommonWordsData();
    }

    public CommonWordsAdapter createAdapter(Context context, CommonWordsAdapter.OnWordActionListener onWordActionListener) {
        if (PatchProxy.isSupport(new Object[]{context, onWordActionListener}, this, changeQuickRedirect, 3902738)) {
            return (CommonWordsAdapter) PatchProxy.accessDispatch(new Object[]{context, onWordActionListener}, this, changeQuickRedirect, 3902738);
        }
        CommonWordsAdapter adapter = new CommonWordsAdapter(context, onWordActionListener);
        return adapter;
    }

    @Override
    public void onClose() {
        // Collapses the container to height 0. Nothing happens when there is no container.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15237463)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15237463);
            return;
        }
        ViewGroup.LayoutParams containerParams = this.containerLayoutParams;
        if (containerParams != null) {
            containerParams.height = 0;
            container.setLayoutParams(containerParams);
        }
    }

    @Override
    public void onHide() {
        // Restores the container height to the list's current height. It returns early if either
        // set of layout params is missing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8376850)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8376850);
            return;
        }
        ViewGroup.LayoutParams recyclerViewLayoutParams = this.recyclerLayoutParams;
        if (recyclerViewLayoutParams == null) {
            return;
        }
        ViewGroup.LayoutParams containerParams = this.containerLayoutParams;
        if (containerParams == null) {
            return;
        }
        containerParams.height = recyclerViewLayoutParams.height;
        container.setLayoutParams(containerParams);
    }

    @Override
    public void onWordClick(String content, int index) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(index)}, this, changeQuickRedirect, 636798)) {
            PatchProxy.accessDispatch(new Object[]{content, new Integer(index)}, this, changeQuickRedirect, 636798);
            return;
        }
        // Exceptions from opening the dialog or sending the phrase are logged here rather than
        // thrown to the adapter.
        try {
            // An index of -1 opens the add dialog; any other index sends the row's content.
            if (index == -1) {
                showAddWordDialog();
            } else {
                sendCommonWord(content);
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.im.commonimpl.CommonWordsTabHost", "com.meituan.android.qcsc.business.im.commonimpl.CommonWordsTabHost.onItemClick(java.lang.String,int)");
        }
    }

    public final void sendCommonWord(String content) {
        // The message is sent through IMUIManager only when this view is hosted in a
        // SessionActivity. The report below is made either way.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 10008647)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 10008647);
            return;
        }
        TextMessage message = MessageUtils.createTextMessage(content);
        if (getContext() instanceof SessionActivity) {
            IMUIManager.getInstance().sendMessage(message, false);
        }
        reportCommonWord(content);
    }

    /**
     * 上报数据
     */
    public final void reportCommonWord(String content) {
        // Reports the order id, the order status (0 without order info) and the phrase text. The
        // key "common words" contains a space and is used as written.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 4350787)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 4350787);
            return;
        }
        Map<String, Object> map = new HashMap<>(3);
        map.put("order_id", orderId);
        map.put("status", getOrderStatus());
        map.put("common words", content);
        Reporter.trackClick(this, "", map);
    }

    @Override
    public void onWordLongClick(int phraseId, int index, View view) {
        if (PatchProxy.isSupport(new Object[]{new Integer(phraseId), new Integer(index), view}, this, changeQuickRedirect, 2685223)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(phraseId), new Integer(index), view}, this, changeQuickRedirect, 2685223);
            return;
        }
        // Only positive ids get the delete dialog, which excludes the defaults (id 0) and the add
        // entry (id -1). The dialog is 72 dp narrower than the screen and 121 dp tall.
        if (phraseId > 0) {
            final Dialog dialog = new Dialog(getContext(), AppResources.StyleRes.commonWordDialog);

            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            View dialogView = View.inflate(getContext(), AppResources.LayoutRes2.qcsc_layout_im_delete_add_word, null);

            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);

            dialogWindow.setLayout(screenWidth - ScreenUtils.dp2px(getContext(), 72.0f), ScreenUtils.dp2px(getContext(), 121.0f));
            TextView tvCancel = (TextView) dialogView.findViewById(AppResources.IdRes2.tv_cancel_delete);
            final TextView tvOk = (TextView) dialogView.findViewById(AppResources.IdRes2.tv_ok_delete);
            tvCancel.setOnClickListener(v -> dismissDialog(dialog, v));
            tvOk.setOnClickListener(v -> confirmDelete(phraseId, dialog, v));
        }
    }

    /**
     * Starts the delete request and dismisses the dialog at once, without waiting for the result.
     */
    private void confirmDelete(int phraseId, Dialog dialog, View v) {
        if (PatchProxy.isSupport(new Object[]{phraseId, dialog, v}, this, changeQuickRedirect, 7811616)) {
            PatchProxy.accessDispatch(new Object[]{phraseId, dialog, v}, this, changeQuickRedirect, 7811616);
            return;
        }
        deleteCommonWord(phraseId);
        dialog.dismiss();
    }

    /**
     * Static, because it only closes the given dialog and uses no instance state.
     */
    public static void dismissDialog(Dialog dialog, View v) {
        if (PatchProxy.isSupport(new Object[]{dialog, v}, null, changeQuickRedirect, 14128385)) {
            PatchProxy.accessDispatch(new Object[]{dialog, v}, null, changeQuickRedirect, 14128385);
            return;
        }
        dialog.dismiss();
    }

    public void getCommonWordsData() {
        // Loads the phrases for orderId on an io thread and handles the result on the main thread.
        // A success with null data leaves commonWords null and shows nothing. An API error shows
        // the defaults.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10550469)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10550469);
            return;
        }
        ImServiceLocator.getService().getCommonWords(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<QueryCommonWords>() {
                    @Override
                    public void onSuccess(QueryCommonWords data) {
                        if (data != null) {
                            showCommonWords(data.phrases);
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException error) {
                        showCommonWords(null);
                    }
                });
    }

    /**
     * 展示全部
     */
    public final void showCommonWords(List<CommonWordEntity> data) {
        // Chooses between the server list and the defaults, appends the add entry, and resizes the
        // views. A non-empty list passed in becomes commonWords itself, so the add entry is
        // appended to the caller's list.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 5980243)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 5980243);
            return;
        }
        if (data == null || data.isEmpty()) {
            commonWords = getDefaultCommonWords();
        } else {
            commonWords = data;
        }
        addAddButtonEntry();
        adapter.setWords(commonWords);

        // Example: 2 server phrases plus the add entry make 3 rows, giving dp2px(144); 5 rows give
        // dp2px(240); 6 or more rows use the fixed dp2px(221.76).
        if (this.commonWords.size() <= MAX_VISIBLE_ITEMS) {
            recyclerLayoutParams.height = ScreenUtils.dp2px(getContext(), commonWords.size() * ITEM_HEIGHT_DP);
        } else {
            recyclerLayoutParams.height = ScreenUtils.dp2px(getContext(), 221.76f);
        }

        // The container gets the same height as the list, so the panel matches the rows shown.
        if (containerLayoutParams != null) {
            containerLayoutParams.height = recyclerLayoutParams.height;
            container.setLayoutParams(containerLayoutParams);
        }

        recyclerView.setLayoutParams(recyclerLayoutParams);
        adapter.notifyDataSetChanged();

        // The flag is written false before scrolling, so only the first load ever runs this. The
        // scroll targets the last row, which is the add entry.
        boolean isFirstEnter = CoreStorage.getInstance(getContext()).getBoolean(FIRST_ENTER_KEY, true);
        if (isFirstEnter) {
            CoreStorage.getInstance(getContext()).putBoolean(FIRST_ENTER_KEY, false);
            recyclerView.smoothScrollToPosition(commonWords.size() - 1);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Once scrolling stops, the listener looks up the view at the last adapter
                    // position. If it is laid out, the listener anchors the tip to it and removes
                    // itself. Otherwise it stays attached and tries again at the next idle state.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int bottomPosition = adapter.getItemCount() - 1;
                        View bottomView = recyclerView.getLayoutManager().findViewByPosition(bottomPosition);
                        if (bottomView != null) {
                            showGuideTip(bottomView);
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                }
            });
        }
    }

    /**
     * 展示引导tip
     */
    public void showGuideTip(View guideView) {
        // Builds the tip anchored to the given view. It shows the tip only in a live Activity and
        // dismisses it 4000 ms later if that Activity is still alive.
        if (PatchProxy.isSupport(new Object[]{guideView}, this, changeQuickRedirect, 15620257)) {
            PatchProxy.accessDispatch(new Object[]{guideView}, this, changeQuickRedirect, 15620257);
            return;
        }
        // The field keeps the latest window, so the delayed dismiss closes whichever tip was built
        // most recently.
        guideTipsWindow = new QcscGuideTipsWindow.Builder(
                guideView,
                getContext().getResources().getText(AppResources.StringRes2.qcsc_confirm_addCommonWordTip))
                .setDefaultPosition(16)
                .setSecondaryPosition(4)
                .setMarginBottom(ScreenUtils.dp2px(getContext(), 0.0f))
                .build();
        Context mContext = getContext();
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!IntentUtils.isActivityAlive(activity)) {
                return;
            }
            guideTipsWindow.show((Activity) mContext);

            // 定时消失
            new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!IntentUtils.isActivityAlive(activity)) {
                        return;
                    }
                    if (guideTipsWindow != null) {
                        guideTipsWindow.dismiss();
                    }
                }
            }, 4000);
        }
    }

}
