/*
 * Hosts the design-mark screen: it inflates the mark, design image, add-mark, candidate,
 * input-dialog and hotspot views, wires their listeners, and drives them from the floating menu's
 * item clicks and alpha slider. A design image comes either from a dialog that takes a design ID
 * and a user ID, runs a server user check and then calls DesignFetcher, or from a scan whose
 * encrypted result returns through onActivityResult. Keyboard-height callbacks reposition the
 * input panels and the candidate list. The shared markMode flag and the menu's mark-view status
 * together track whether marks can be placed. Submitting uploads through the mark view, and asks
 * for confirmation first when some marks are not uploadable.
 */
package com.meituan.android.uitool.biz.mark;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.uitool.PxeManager;
import com.meituan.android.uitool.base.behavior.ViewBehavior;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.hotspot.HotspotBehavior;
import com.meituan.android.uitool.biz.mark.presenter.ScanPresenter;
import com.meituan.android.uitool.biz.mark.view.ScanHost;
import com.meituan.android.uitool.biz.mock.model.ResultInfo;
import com.meituan.android.uitool.biz.uitest.utils.DesignFetcher;
import com.meituan.android.uitool.biz.uitest.utils.UiTestController;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.dialog.ConfirmDialog;
import com.meituan.android.uitool.library.R;
import com.meituan.android.uitool.model.CandidateItemInfo;
import com.meituan.android.uitool.plugin.PxeHotspotView;
import com.meituan.android.uitool.plugin.PxeMenu;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.CryptoUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.FeatureUtils;
import com.meituan.android.uitool.utils.KeyboardUtils;
import com.meituan.android.uitool.utils.LogUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.android.uitool.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * desc:
 * 1. 扫二维码 (获取设计稿操作)
 * 2. 处理扫码结果 file:PxeScanModel
 */
public class PxeMarkFragment extends Fragment implements View.OnClickListener, ScanHost {

    public static final String TAG = "PxeMarkFragment";
    /**
     * Key passed to CryptoUtils.decrypt when reading a scan result in onActivityResult.
     */
    public static final String SCAN_KEY = "SCAN_KEY_PLACEHOLDER";
    public static final String EXTRA_NEED_FETCH_DESIGN_IMG = "extr_need_fetch_design_img";
    /**
     * Request code used by launchScan and checked again in onActivityResult.
     */
    public static final int REQUEST_SCAN = 1;

    public PxeMarkView markView;
    public LongImageView designImageView;
    /**
     * Fixed gap in pixels, added to the keyboard height when the input panels are placed above the
     * keyboard.
     */
    public int offset = DisplayUtils.dp2px(40.0f);
    public PxeAddMarkView addMarkView;
    public CandidateView candidateView;
    public PxeInputDialogView inputDialogView;
    public PxeHotspotView hotspotView;
    /**
     * Latest keyboard height from the height listener; lastHeight keeps the previous value so the
     * listener can tell whether the keyboard grew or shrank.
     */
    public int height = 0;
    public int lastHeight;
    /**
     * Any callbacks still pending on this handler are removed in onDestroy.
     */
    public Handler handler = new Handler();
    /**
     * Fetch dialog most recently built by showFetchIdDialog; toasts from the user check and from
     * the scan result attach to it when it is set.
     */
    public ConfirmDialog fetchDialog;
    /**
     * Set when the user picks fetch in the continue-fetch dialog, so that dialog's dismiss
     * listener leaves the menu hidden.
     */
    public boolean pendingFetch;
    //是否处于标记模式
    public boolean markMode = false;

    /**
     * Created in onCreateView; its startScan is called when the fetch dialog's scan button is
     * tapped.
     */
    public ScanPresenter presenter = null;

    public static PxeMarkFragment newInstance(Bundle bundle) {
        PxeMarkFragment fragment = new PxeMarkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static entry points that let the listener classes reach the private showInput and
     * handleBackPress.
     */
    public static void showInput(PxeMarkFragment fragment, MarkItemModel model, int index, boolean analytics) {
        fragment.showInput(model, index, analytics);
    }

    public static void handleBackPress(PxeMarkFragment fragment) {
        fragment.handleBackPress();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initPresenter();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pxe_mark_fragment_layout, container, false);
        markView = (PxeMarkView) view.findViewById(R.id.pxeMarkView);
        designImageView = (LongImageView) view.findViewById(R.id.loadImageView);
        addMarkView = (PxeAddMarkView) view.findViewById(R.id.addMarkView);
        candidateView = (CandidateView) view.findViewById(R.id.candidateView);
        inputDialogView = (PxeInputDialogView) view.findViewById(R.id.pxe_input_dialog);
        hotspotView = (PxeHotspotView) view.findViewById(R.id.pxe_hotspot);

        // All overlays start hidden; the keyboard listener, the menu and the mark callbacks reveal
        // them later.
        hotspotView.setVisibility(View.GONE);
        inputDialogView.setVisibility(View.GONE);
        addMarkView.setVisibility(View.GONE);
        candidateView.setVisibility(View.GONE);
        
        // Cross-links the mark view with the design image and the add-mark panel, so each can
        // reach the others.
        designImageView.setPxeMarkView(markView);
        markView.setAddMarkView(addMarkView);
        markView.setDesignImageView(designImageView);

        return view;
    }

    public void initPresenter() {
        this.presenter = new ScanPresenter(this);
    }

    public PxeHotspotView getHotspotView() {
        return hotspotView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after onCreateView has assigned the view fields, because
        // every listener reads those fields.
        setupListeners();
    }

    public void setupListeners() {
        // Picking a candidate writes its description into both input views, whichever of them is
        // open.
        candidateView.clickListener = (CandidateItemInfo info) -> {
            StatisticsUtils.logClick("b_meishi_kskhf9nc_mc");
            inputDialogView.setDescByCandidate(info.getDesc());
            addMarkView.setDescByCandidate(info.getDesc());
        };

        // 监听键盘高度变化，调整输入框与候选词位置
        KeyboardUtils.addHeightListener(getActivity(), (height) -> {
            Log.d(TAG, "height : " + height);
            this.height = height;
            // When the keyboard grows, each visible panel is pushed up to offset plus keyboard
            // height and the candidate list is revealed. For example, with a 120 px offset (40 dp
            // at density 3) and a 700 px keyboard, the bottom margin becomes 820 px.
            if (height > lastHeight) {
                if (addMarkView.getVisibility() == View.VISIBLE) {
                    addMarkView.adjustBottomMargin(offset + height);
                    if (candidateView.getVisibility() == View.GONE) {
                        candidateView.setVisibility(View.VISIBLE);
                    }
                }
                if (inputDialogView.getVisibility() == View.VISIBLE) {
                    inputDialogView.updateBottomMargin(offset + height);
                    if (candidateView.getVisibility() == View.GONE) {
                        candidateView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (height < lastHeight) {
                // A height of 35 or less counts as the keyboard closing and hides the candidate
                // list; a keyboard that shrinks but stays taller than that keeps the list.
                if (height <= 35) {
                    setViewVisibility(candidateView, View.GONE);
                }
                if (inputDialogView.getVisibility() == View.VISIBLE) {
                    // The input dialog receives -1 rather than a height, while the add-mark panel
                    // gets the new keyboard height without the offset.
                    inputDialogView.updateBottomMargin(-1);
                }
                if (addMarkView.getVisibility() == View.VISIBLE) {
                    addMarkView.adjustBottomMargin(height);
                }
            }
            // While either panel is open, the candidate list follows the keyboard top. With
            // neither open, every height change unlocks all marks.
            if (inputDialogView.getVisibility() == View.VISIBLE || addMarkView.getVisibility() == View.VISIBLE) {
                setBottomMargin(candidateView, height);
            } else {
                markView.setMarkLocked(null, false);
            }
            // Stored after both branches, so a repeated equal height triggers neither the grow
            // branch nor the shrink branch.
            lastHeight = height;
        });

        inputDialogView.setListener(new PxeInputDialogView.Listener() {
            @Override
            public void onOpenAll(@NotNull MarkItemModel model) {
                // Switching to the full add-mark panel hands over the same model and places the
                // panel at the current keyboard height plus offset.
                inputDialogView.setVisibility(View.GONE);
                addMarkView.setVisibility(View.VISIBLE);
                addMarkView.showForMark(markView, model, height + offset);
            }

            @Override
            public void onRootClick(@NotNull MarkItemModel model) {
                // Tapping outside behaves like back: the first tap only dismisses an open
                // keyboard, and a later tap closes the panels.
                PxeMarkFragment.this.handleBackPress();
            }

            @Override
            public void onDelete(@NotNull MarkItemModel model) {
                // The menu counts are refreshed from the mark view after removal, so the total and
                // uploadable counts stay in step.
                markView.removeMark(model);
                inputDialogView.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(getActivity());
                candidateView.setVisibility(View.GONE);
                PxeManager.getMenu().setVisible(true);
                PxeManager.getMenu().updateMarkCount(markView.getMarksCount(), markView.getCanUploadMarkCount());
                ToastUtils.show("删除成功");
                markView.setMarkLocked(null, false);
            }

            @Override
            public void onConfirm(@NotNull MarkItemModel model, @NotNull String desc) {
                // Unlike PxeAddMarkListener.onConfirm, this path shows the success toast at once
                // and logs the description without checking whether it is empty.
                markView.updateMarkDesc(model, desc);
                inputDialogView.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(getActivity());
                candidateView.setVisibility(View.GONE);
                PxeManager.getMenu().setVisible(true);
                ToastUtils.show("确认成功");
                markView.setMarkLocked(null, false);
                Map<String, Object> map = new HashMap<>();
                map.put("text", desc);
                StatisticsUtils.logClick("b_meishi_6ur0c6fx_mc", map);
            }
        });

        // Both listener objects keep this fragment and act on its public view fields directly.
        markView.setOnMarkViewListener(new PxeMarkViewListener(this));

        addMarkView.setMarkListener(new PxeAddMarkListener(this));
    }

    public PxeMarkView getMarkView() {
        return markView;
    }

    public LongImageView getDesignImageView() {
        return designImageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every callback still posted to handler before the keyboard helper is released for
        // the activity window.
        handler.removeCallbacksAndMessages(null);
        KeyboardUtils.release(getActivity().getWindow());
    }

    private void setViewVisibility(View view, int visibility) {
        // Skips setVisibility when the view already has the requested visibility.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    private void showInput(MarkItemModel model, int index, boolean analytics) {
        // The menu is hidden while the input dialog and candidate list show. The keyboard opens
        // only when analytics is true, and every shown caller passes true.
        PxeManager.getMenu().setVisible(false);
        inputDialogView.setVisibility(View.VISIBLE);
        inputDialogView.bind(model, index);
        candidateView.setVisibility(View.VISIBLE);
        if (analytics) {
            KeyboardUtils.showKeyboard(getActivity());
        }
    }

    private void handleBackPress() {
        // Back is handled in two stages. An open keyboard is closed and nothing else changes;
        // otherwise all marks are unlocked, both panels are hidden and the menu is shown.
        if (KeyboardUtils.isKeyboardShown(getActivity())) {
            KeyboardUtils.hideKeyboard(getActivity());
            return;
        }
        markView.setMarkLocked(null, false);

        inputDialogView.setVisibility(View.GONE);
        addMarkView.setVisibility(View.GONE);

        PxeManager.getMenu().setVisible(true);
    }

    private void setBottomMargin(View view, int bottomMargin) {
        // Assumes the view's parent is a FrameLayout; other layout params would make this cast
        // throw ClassCastException.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log("MarkActivity onActivityCreated");
        // On start, the menu listener is installed, a design fetch begins either directly or
        // through the dialog, and the design overlay is flagged visible.
        setupMarkListener();
        showFetchIdDialog();
        FeatureUtils.setDesignVisible(true);
    }

    private void setupMarkListener() {
        PxeManager.getMenu().setOnItemClickListener(new PxeMenu.OnItemClickListener() {
            @Override
            public boolean onItemClick(int type) {
                // Menu types act as follows: 3 toggles mark mode; 2 switches the design image
                // between visible and gone; 1 fetches a design, warning first if marks exist; 4
                // finishes the activity; 5 leaves mark mode; 6 warns before closing when marks
                // exist; 7 submits marks.
                if (type == 3) {
                    toggleMode();
                } else if (type == 2) {
                    if (designImageView.getVisibility() == View.VISIBLE) {
                        designImageView.setVisibility(View.GONE);
                        FeatureUtils.setDesignVisible(false);
                    } else {
                        designImageView.setVisibility(View.VISIBLE);
                        FeatureUtils.setDesignVisible(true);
                    }
                } else if (type == 1) {
                    if (hasMarks()) {
                        showContinueFetchDialog();
                    } else {
                        //获取设计稿
                        showFetchIdDialog();
                    }
                } else if (type == 4) {
                    getActivity().finish();
                } else if (type == 5) {
                    markMode = false;
                    markView.setMarkMode(false);
                    markView.setMarksLocked(false, true);
                } else if (type == 6) {
                    //关闭洋葱
                    if (hasMarks()) {
                        showCloseDialog();
                        // Only this path returns true, right after the close warning opens. All
                        // others return false, including type 6 when there are no marks.
                        return true;
                    }
                } else if (type == 7) {
                    KeyboardUtils.hideKeyboard(getActivity());
                    // Submission waits 300 ms after the keyboard is hidden and then asks for the
                    // result to be shown.
                    markView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitMarks(true);
                        }
                    }, 300);
                }
                return false;
            }

            @Override
            public void onAlphaChanged(int newAlpha) {
                designImageView.setAlpha(newAlpha);
                // Alpha 0 hides the design. Any other alpha sets the mark button to state 1 and
                // re-shows the overlay if it was not visible.
                if (newAlpha == 0) {
                    int currentType = PxeManager.getMenu().getCurrentType();
                    // With current type 1, 2 or 15, or with mark mode on or marks present, the
                    // button goes to state 3 when mark mode or marks exist and to state 2
                    // otherwise; for example, type 2 with no marks and mark mode off gives state
                    // 2.
                    if (currentType == 1
                            || currentType == 2
                            || currentType == 15
                            || markMode
                            || markView.getMarksCount() > 0) {
                        //展示退出标记功能
                        if (markMode || markView.getMarksCount() > 0) {
                            PxeManager.getMenu().setMarkButtonState(3);
                        } else {
                            PxeManager.getMenu().setMarkButtonState(2);
                        }
                    }
                    // For any other type the overlay becomes INVISIBLE, and the design flag is
                    // cleared only when there are no marks and mark mode is off.
                    if (currentType != 1
                            && currentType != 2
                            && currentType != 15) {

                        //隐藏ui标记覆盖视图
                        designImageView.setVisibility(View.INVISIBLE);

                        if (!markMode && markView.getMarksCount() <= 0) {
                            FeatureUtils.setDesignVisible(false);
                        }
                    }
                } else {
                    //标记功能可使用
                    PxeManager.getMenu().setMarkButtonState(1);
                    if (designImageView.getVisibility() != View.VISIBLE) {
                        //显示ui标记覆盖视图
                        designImageView.setVisibility(View.VISIBLE);
                        FeatureUtils.setDesignVisible(true);
                    }
                }
            }
        });
    }

    private void toggleMode() {
        // Status 1 enters mark mode and moves the status to 2. Status 2 calls exitMarkMode, which
        // returns the status to 1 only when no panel was open. Any other status does nothing.
        if (PxeManager.getMenu().getMarkViewStatus() == 1) {
            markMode = true;
            //进入标记模式
            markView.setMarkMode(true);
            markView.setMarksLocked(false, false);
            PxeManager.getMenu().setMarkViewStatus(2);

            PxeManager.getMenu().updateMarkCount(markView.getMarksCount(), markView.getCanUploadMarkCount());
            // Outside type 15 the design slider is set to 10 and the image is shown; in type 15
            // the hotspot is closed and its behavior reset instead.
            if (PxeManager.getMenu().getCurrentType() != 15) {
                PxeManager.getMenu().setSeekBarProgress(10);
                designImageView.setVisibility(View.VISIBLE);
            } else {
                PxeManager.getMenu().closeHotspot();
                PxeManager.getMenu().setMarkButtonState(2);
                ViewBehavior behavior = hotspotView.getMBehavior();
                if (behavior instanceof HotspotBehavior) {
                    ((HotspotBehavior) behavior).reset();
                }
                hotspotView.invalidate();
            }
        } else if (PxeManager.getMenu().getMarkViewStatus() == 2) {
            exitMarkMode();

            // In type 15 the hotspot is closed even when exitMarkMode only closed a panel.
            if (PxeManager.getMenu().getCurrentType() == 15) {
                PxeManager.getMenu().setMarkButtonState(2);
                PxeManager.getMenu().closeHotspot();
            }
        }
    }

    /**
     * Each call backs out one level: an open input dialog first, then an open add-mark panel, then
     * mark mode itself. Leaving mark mode with a panel open therefore takes two calls.
     */
    public void exitMarkMode() {
        //退出标记模式
        if (inputDialogView.getVisibility() == View.VISIBLE) {
            inputDialogView.setVisibility(View.GONE);
            PxeManager.getMenu().setVisible(true);
            if (addMarkView.getVisibility() == View.GONE) {
                markView.setMarkLocked(null, false);
            }
        } else if (addMarkView.getVisibility() == View.VISIBLE) {
            addMarkView.setVisibility(View.GONE);
            PxeManager.getMenu().setVisible(true);
            if (inputDialogView.getVisibility() == View.GONE) {
                markView.setMarkLocked(null, false);
            }
        } else {
            markMode = false;
            markView.setMarkMode(false);
            markView.setMarksLocked(false, true);

            //退出标记模式
            PxeManager.getMenu().setMarkViewStatus(1);
        }
    }

    public void submitMarks(boolean showResult) {
        // Open panels are hidden first, even when there turn out to be no marks to submit.
        if (inputDialogView.getVisibility() == View.VISIBLE) {
            inputDialogView.setVisibility(View.GONE);
        }

        if (addMarkView.getVisibility() == View.VISIBLE) {
            addMarkView.setVisibility(View.GONE);
        }

        int marksCount = markView.getMarksCount();
        if (marksCount <= 0) {
            return;
        }

        List<MarkItemModel> models = markView.getCanUploadMarkItems();
        // When every mark is uploadable they are uploaded directly; otherwise a dialog reports how
        // many are not. For example, 5 marks with 3 uploadable reports 2.
        if (models.size() == marksCount) {
            markView.uploadMarks(showResult);
        } else {
            final Activity activity = PxeManager.getCurrentActivity();
            // Falls back to the top activity when the manager has no current activity.
            ConfirmDialog dialog = new ConfirmDialog(activity == null ? ActivityUtils.getTopActivity() : activity);
            dialog.setMessage("当前还有 " + (marksCount - models.size()) + "个问题未校准\n确认现在提交印迹吗?");
            int offset = DisplayUtils.dp2px(17.5f);
            dialog.setContentPaddingTop(offset);
            dialog.setContentPaddingBottom(offset);
            dialog.setPositiveButton("确认提交", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markView.uploadMarks(showResult);
                }
            });
            dialog.setNegativeButton("继续校准", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Returns true only when neither panel was open. Otherwise it closes the input dialog (or else
     * the add-mark panel), shows the menu and returns false.
     */
    public boolean consumeBackPress() {
        if (inputDialogView.getVisibility() == View.VISIBLE) {
            inputDialogView.setVisibility(View.GONE);
            PxeManager.getMenu().setVisible(true);
            if (addMarkView.getVisibility() == View.GONE) {
                markView.setMarkLocked(null, false);
            }
            return false;
        }

        if (addMarkView.getVisibility() == View.VISIBLE) {
            addMarkView.setVisibility(View.GONE);
            PxeManager.getMenu().setVisible(true);
            if (inputDialogView.getVisibility() == View.GONE) {
                markView.setMarkLocked(null, false);
            }
            return false;
        }

        return true;
    }

    public boolean hasMarks() {
        // Any non-zero count from the mark view counts as having marks.
        return getMarksCount() != 0;
    }

    public int getMarksCount() {
        return markView.getMarksCount();
    }

    public void clearMarks() {
        markView.clearMarks();
    }

    private void showCloseDialog() {
        // In the close warning, the negative button finishes the activity without uploading, and
        // the positive button uploads the marks and shows the result.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setNegativeButton("关闭洋葱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        dialog.setPositiveButton("提交问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markView.uploadMarks(true);
            }
        });
        dialog.setTitleText("提示");
        dialog.setMessage("发现你有标记问题还未提交，若关闭洋葱，标记问题将被删除");

        int maxPadding = DisplayUtils.dp2px(17.0f);
        dialog.setContentPaddingBottom(maxPadding);
        dialog.show();
    }

    private void showContinueFetchDialog() {
        // Reset each time this dialog opens, so a dismiss without choosing fetch shows the menu
        // again.
        pendingFetch = false;

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setCloseButtonVisible(false);
        dialog.setNegativeButton("继续获取视觉稿", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing fetch clears the marks, zeroes the menu counts and resets the status to
                // 1 before opening the fetch dialog.
                markView.clearMarks();
                PxeManager.getMenu().updateMarkCount(0, 0);
                PxeManager.getMenu().setMarkViewStatus(1);
                showFetchIdDialog();
                pendingFetch = true;
            }
        });
        dialog.setPositiveButton("提交问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markView.uploadMarks(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!pendingFetch) {
                    PxeManager.getMenu().setVisible(true);
                }
                // Every dismissal resets the slider to 50, whichever button was used.
                PxeManager.getMenu().setSeekBarProgress(50);
            }
        });
        dialog.setTitleText("提示");
        dialog.setMessage("发现你有标记问题还未提交，若继续获取新视觉稿，标记问题将被删除");

        int maxPadding = DisplayUtils.dp2px(17.0f);
        dialog.setContentPaddingBottom(maxPadding);
        dialog.show();
    }

    private void showFetchIdDialog() {
        // When fetchOnStart is set, the dialog is skipped once: the flag is cleared and the saved
        // IDs are checked straight away.
        if (UiTestController.fetchOnStart) {
            LogUtils.log("获取设计稿");
            UiTestController.fetchOnStart = false;
            requestUserCheck();
        } else {
            LogUtils.log("弹窗获取设计稿");
            final String prefix = "000";
            fetchDialog = new ConfirmDialog(getContext());
            fetchDialog.setTitleText("获取视觉稿");
            fetchDialog.setMessage("打开印迹源文件 - 获取视觉稿 ID");


            View fetchView = LayoutInflater.from(getContext()).inflate(R.layout.pxe_ui_get_dialog, null);

            final EditText uiIdEdit = fetchView.findViewById(R.id.uiIdView);
            View scanView = fetchView.findViewById(R.id.scanView);
            final EditText misIdEdit = fetchView.findViewById(R.id.misIdView);
            Switch switchBtn = fetchView.findViewById(R.id.switch_btn);
            boolean isUiTestFunctionOpen = PxeManager.isUiTestEnabled();
            final boolean[] isTargetSwitchBtnChecked = {isUiTestFunctionOpen};

            // The switch starts on when forced; otherwise it starts on only when UI test is
            // enabled and the saved pixel setting is 750. The one-element array lets the lambda
            // update the value.
            if (UiTestController.forceUiTest) {
                isTargetSwitchBtnChecked[0] = true;
                switchBtn.setChecked(true);
            } else {
                boolean isPxeMode = UiTestUtils.getPixel() == 750;
                isTargetSwitchBtnChecked[0] = isUiTestFunctionOpen && isPxeMode;
                switchBtn.setChecked(isUiTestFunctionOpen && isPxeMode);
            }
            switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> isTargetSwitchBtnChecked[0] = isChecked);

            // The prefix is put in front only when the last successful check saw an ID that
            // started with it and the saved ID does not already hold it.
            String savedUiId = UiTestUtils.getUiId();
            // For example, saved ID 123 with prefix use on gives 000123, while a saved 000123
            // stays unchanged.
            String defaultUiId = String.format("%s%s", DesignFetcher.usePrefix() && !savedUiId.startsWith(prefix) ? prefix : "", savedUiId);
            uiIdEdit.setText(defaultUiId);
            uiIdEdit.setSelection(defaultUiId.length());
            misIdEdit.setText(UiTestUtils.getMisId());
            scanView.setOnClickListener(this);

            fetchDialog.setCustomView(fetchView);
            fetchDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both IDs must be non-empty after trimming; a blank one aborts with a toast
                    // shown on the dialog.
                    if (TextUtils.isEmpty(uiIdEdit.getText().toString().trim())) {
                        ToastUtils.show(fetchDialog, "视觉稿id不能为空，请重新输入", Toast.LENGTH_SHORT);
                        return;
                    }
                    String misName = misIdEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(misName)) {
                        ToastUtils.show(fetchDialog, "mis号不能为空，请重新输入", Toast.LENGTH_SHORT);
                        return;
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    map.put("name", misName);
                    StatisticsUtils.logClick("b_meishi_vj5jutfu_mc", map);

                    // Both IDs are saved before the branch, so requestUserCheck, now or on the
                    // next start, reads these values.
                    UiTestUtils.setMisId(misName);
                    UiTestUtils.setUiId(uiIdEdit.getText().toString().trim());

                    // If the switch differs from the current UI-test state, or the switch is on
                    // while UI test is forced, UI test is toggled, fetchOnStart is set and the
                    // dialog closes. Only when nothing changes is the user checked right now.
                    if (UiTestController.forceUiTest && isTargetSwitchBtnChecked[0]) {
                        UiTestUtils.setPixel("" + 750);
                        PxeManager.setUiTestEnabled(true);
                        UiTestController.openUiTest();
                        UiTestController.fetchOnStart = true;
                        fetchDialog.dismiss();
                    } else if (isTargetSwitchBtnChecked[0] && !isUiTestFunctionOpen) {
                        UiTestUtils.setPixel("" + 750);
                        PxeManager.setUiTestEnabled(true);
                        UiTestController.openUiTest();
                        UiTestController.fetchOnStart = true;
                        fetchDialog.dismiss();
                    } else if (!isTargetSwitchBtnChecked[0] && isUiTestFunctionOpen) {
                        UiTestController.closeUiTest();
                        UiTestController.fetchOnStart = true;
                        fetchDialog.dismiss();
                    } else {
                        //check user mis id
                        requestUserCheck();
                    }
                }
            }, false);

            fetchDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel finishes the host only when the tool is not floating and the context
                    // is an Activity.
                    if (!FeatureUtils.isFloating() && getContext() instanceof Activity) {
                        ((Activity)getContext()).finish();
                    }
                }
            });

            fetchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PxeManager.getMenu().setSeekBarProgress(50);
                }
            });
            fetchDialog.setCanceledOnTouchOutside(false);
            fetchDialog.show();
        }
    }

    public void requestUserCheck() {
        // Sends the saved user ID to the server; only a parsed response whose data.result is true
        // counts as a pass.
        String mis = UiTestUtils.getMisId();
        Map<String, String> params = new HashMap<>();
        params.put("mis", mis);
        NetworkClient.request("/native/api/catefe-onion/usercheck", params, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultInfo info = gson.fromJson(result, ResultInfo.class);
                if (info != null && info.data != null && info.data.result) {
                    if (fetchDialog != null) {
                        fetchDialog.dismiss();
                    }
                    final Activity activity = getActivity();
                    final Activity toastActivity = activity == null ? ActivityUtils.getTopActivity() : activity;
                    if (toastActivity != null) {
                        ToastUtils.retain(ToastUtils.show(toastActivity, toastActivity.getString(R.string.pxe_mark_fetch_ui), Toast.LENGTH_SHORT));
                    }
                    // Records whether the accepted design ID starts with 000, which decides the
                    // prefix offered the next time showFetchIdDialog runs.
                    if (UiTestUtils.getUiId().startsWith("000")) {
                        DesignFetcher.setUsePrefix(true);
                    } else {
                        DesignFetcher.setUsePrefix(false);
                    }
                    fetchDesignImage();
                    LogUtils.log("用户检测通过");
                } else {
                    LogUtils.log("用户检测未通过");
                    // The failure toast attaches to the fetch dialog when one exists, and to the
                    // activity otherwise.
                    if (fetchDialog != null) {
                        ToastUtils.show(fetchDialog, "mis号错误", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(getActivity(), "mis号错误", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(String errInfo) {
                // Network failures that arrive after the fragment is detached are ignored.
                if (!isAdded()) {
                    return;
                }
                if (fetchDialog != null) {
                    ToastUtils.show(fetchDialog, getString(R.string.pxe_network_error), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.pxe_network_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void fetchDesignImage() {
        DesignFetcher.fetch(UiTestUtils.getUiId(), UiTestUtils.getMisId(), new DesignFetcher.Callback<PxeMarkPicModel>() {
            @Override
            public void onSuccess(PxeMarkPicModel pxeMarkPicModel) {
                LogUtils.log("获取设计稿成功");
                // A missing model, data or img field is an error. The server message is shown when
                // present, and a default string otherwise.
                if (pxeMarkPicModel == null || pxeMarkPicModel.data == null || pxeMarkPicModel.data.img == null) {
                    showError(pxeMarkPicModel == null || TextUtils.isEmpty(pxeMarkPicModel.message)
                            ? getResources().getString(R.string.pxe_mark_fetch_ui_error)
                            : pxeMarkPicModel.message);
                } else {
                    // Only the part before the first @ is used as the URL; for example, a.png@2x
                    // becomes a.png.
                    String url = pxeMarkPicModel.data.img.split("@")[0];
                    designImageView.setImageUrl(url);
                }
            }

            private void showError(String message) {
                Activity activity = getActivity();
                // In a non-floating Activity, that activity is finished and the toast goes to the
                // resumed activity instead.
                if (!FeatureUtils.isFloating() && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                    activity = ActivityUtils.getResumedActivity();
                }
                ToastUtils.cancelAll();
                ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(Throwable t) {
                showError(getResources().getString(R.string.pxe_mark_fetch_ui_error));
                LogUtils.log("获取设计稿失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mark mode is switched off on pause and turned back on here only while markMode is still
        // set.
        if (markMode) {
            markView.setMarkMode(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        markView.setMarkMode(false);
    }

    @Override
    public void onClick(View view) {
        // Only the scan button in the fetch dialog is routed to this handler.
        if (view.getId() == R.id.scanView) {
            this.presenter.startScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The before and after privacy hooks bracket the handling; the early success return calls
        // the after hook itself, so both exit paths end with it.
        com.meituan.android.privacy.aop.PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            String scanResult = data.getStringExtra("SCAN_RESULT");
            try {
                // The result is decrypted, parsed as PxeScanModel and used only when img is
                // non-empty. An exception, empty content or a missing image falls through to the
                // error toast.
                String content = CryptoUtils.decrypt(scanResult, SCAN_KEY);
                if (!TextUtils.isEmpty(content)) {
                    // 扫码结果
                    PxeScanModel model = new Gson().fromJson(content, PxeScanModel.class);
                    if (model != null && !TextUtils.isEmpty(model.img)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 0);
                        map.put("name", model.mis);
                        StatisticsUtils.logClick("b_meishi_vj5jutfu_mc", map);

                        if (fetchDialog != null && fetchDialog.isShowing()) {
                            fetchDialog.dismiss();
                        }
                        ToastUtils.show(getActivity(), getResources().getString(R.string.pxe_mark_fetch_ui), Toast.LENGTH_SHORT);
                        designImageView.setImageUrl(model.img);

                        // The scanned ID replaces the saved design ID, while the scanned user ID
                        // is saved only if none is stored yet.
                        UiTestUtils.setUiId(String.valueOf(model.id));
                        if (TextUtils.isEmpty(UiTestUtils.getMisId())) {
                            UiTestUtils.setMisId(model.mis);
                        }
                        com.meituan.android.privacy.aop.PrivacyAop.afterActivityResult();
                        return ;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ToastUtils.show(fetchDialog, getResources().getString(R.string.pxe_mark_fetch_ui_error), Toast.LENGTH_SHORT);
        }
        com.meituan.android.privacy.aop.PrivacyAop.afterActivityResult();
    }

    @NotNull
    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void launchScan(@NotNull Intent intent) {
        // Scans started here return to onActivityResult under REQUEST_SCAN.
        startActivityForResult(intent, REQUEST_SCAN);
    }
}
