/*
 * Shows a bottom dialog where a rider rates a finished trip, or sees a rating already given, and
 * submits it. The host activity supplies the per-star tag groups or the finished EvaluateOrder,
 * and receives the submitted order, the result and close requests. The state argument picks the
 * path. State 0 starts with the body pushed down, and the first star pick switches to state 1 and
 * slides it up. State 2 shows a read-only summary. Star picks, tag taps and text edits all funnel
 * into fillOrderAndValidate, which rebuilds evaluateOrder and recolours the commit button. A
 * commit that passes validation goes to the presenter, whose progress and result come back through
 * onSubmitResult.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources.ColorRes2;
import com.meituan.android.qcsc.business.AppResources.DimenRes;
import com.meituan.android.qcsc.business.AppResources.DrawableRes2;
import com.meituan.android.qcsc.business.AppResources.IdRes;
import com.meituan.android.qcsc.business.AppResources.LayoutRes;
import com.meituan.android.qcsc.business.AppResources.StringRes;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.basebizmodule.constant.CarType;
import com.meituan.android.qcsc.business.basebizmodule.model.OrderType;
import com.meituan.android.qcsc.business.config.ConfigManager;
import com.meituan.android.qcsc.business.model.config.BlockConfigHolder;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.operation.unit.common.OperationPresenter;
import com.meituan.android.qcsc.business.operation.unit.common.OperationView;
import com.meituan.android.qcsc.business.order.model.evaluate.CommentTag;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.order.model.comment.TagItem;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.meituan.android.qcsc.business.transaction.model.DriverBlockConfig;
import com.meituan.android.qcsc.business.widget.CustomRatingBarAnimation;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.util.KeyboardUtils;
import com.meituan.android.qcsc.widget.WidgetResources.StyleRes;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog;
import com.meituan.android.savior.downgrade.report.DowngradeReporter;
import com.meituan.qcs.c.android.app.monitor.ErrorReporter;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog fragment that implements the evaluation listener contract so the attached
 * EvaluatePresenter can call back into it. Every method first asks PatchProxy whether
 * patchRedirect should handle the call, and if so dispatches there and skips its own body.
 */
public class EvaluatingCardFragment extends DialogFragment implements EvaluateContract.EvaluationListener {
    /**
     * Shared by every PatchProxy check in the outer class; while it yields no redirect, the local
     * method bodies run.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView evaluationContent;
    private String orderId;
    /**
     * One CommentTag per star level, indexed by star minus one; taken from the host in state 0 and
     * read by onStarSelected and fillOrderAndValidate.
     */
    private List<CommentTag> tagGroups;
    private View rootView;
    private TextView titleView;
    private CustomRatingBarAnimation ratingBar;
    private RelativeLayout bodyLayout;
    private RelativeLayout editLayout;
    private RecyclerView tagsRecycler;
    private EditText editText;
    private TextView wordCountView;
    private OperationPresenter operationUnit;
    private OperationPresenter overOperationUnit;
    /**
     * The host activity cast to EvaluateDataSource in onCreate; it supplies tag groups and the
     * finished order, and receives the submitted order and result.
     */
    private EvaluateDataSource listener;
    /**
     * The same host activity cast to EvaluateCallback; only onOverCardDismiss is called on it,
     * from the close button and the back key.
     */
    private EvaluateCallback actions;
    /**
     * The same host activity cast to EvaluateActions; it supplies the order detail handed to both
     * operation presenters.
     */
    private EvaluateActions provider;
    private TextView starDescription;
    /**
     * Adapter positions of the selected tags in the list currently shown, not tag ids, so it is
     * cleared whenever a new star swaps the list.
     */
    private ArrayList<Integer> selectedTags;
    /**
     * Star count from the last onStarSelected; it stays 0 until a star is picked, which counts as
     * below 4 in fillOrderAndValidate.
     */
    private int score;
    private RecyclerViewAdapter adapter;
    private ImageView driverImage;
    /**
     * Vertical distance the body starts pushed down by in state 0; onStarSelected animates it from
     * this value back to 0.
     */
    private int dialogOffset;
    private ImageView closeButton;
    private EvaluatePresenter presenter;
    private View operationView;
    private View operationViewTwo;
    private View bottomView;
    private ScrollView scrollView;
    private LoadingDialog progressDialog;
    private TextView commitButton;
    private LinearLayout evaluationContentLayout;
    /**
     * Order being built or shown: a fresh one in state 0, the host's finished one in state 2, and
     * null if neither path ran, which makes fillOrderAndValidate return false.
     */
    private EvaluateOrder evaluateOrder;
    private long driverId;
    /**
     * 0 before any star is picked, 1 after the first pick, 2 for the read-only finished view; read
     * by onActivityCreated, onStarSelected and the adapter.
     */
    private int state;
    private OrderInfo2 orderPartner;
    /**
     * True until the first touch on the edit box, which enlarges the edit area once and then
     * clears it.
     */
    private boolean firstLoad;

    /**
     * Sets up the selection list, the first-touch flag and the text watcher before any view
     * exists; onViewCreated later attaches the watcher to the edit box.
     */
    public EvaluatingCardFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b470959be0bf93b5e3e74514f78d7ff2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b470959be0bf93b5e3e74514f78d7ff2", new Class[0], Void.TYPE);
            return;
        }
        selectedTags = new ArrayList<>();
        firstLoad = true;
        // Keeps the comment at most 60 characters, updates the count label and revalidates after
        // each edit.
        textWatcher = new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            // Captured in onTextChanged and read in afterTextChanged, so both callbacks must run
            // for the same edit in that order.
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            // Only records the new text; the counting and trimming happen after the edit is
            // applied.
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after each edit: refreshes the counter, trims overflow and then revalidates the
            // order.
            @Override
            public final void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "1cab5b635c8e73347ad29f6d76af7eb2", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "1cab5b635c8e73347ad29f6d76af7eb2", new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Cursor bounds are read after the edit, so for a single typed character the
                // cursor sits just past it.
                selectionStart = getEditText(EvaluatingCardFragment.this).getSelectionStart();
                selectionEnd = getEditText(EvaluatingCardFragment.this).getSelectionEnd();

                // Label text is the current length over the fixed limit, for example 12 characters
                // gives "12/60".
                String countText = text.length() + "/60";
                getWordCountView(EvaluatingCardFragment.this).setText(countText);
                // 超过 60 字时删掉刚输入的字符
                if (text.length() > 60) {
                    // The warning toast needs an Activity, so it is skipped when the context is
                    // something else.
                    if (getContext() instanceof Activity) {
                        QcsToaster.a((Activity) getContext(), StringRes.qcsc_evaluate_over_num);
                    }
                    // With 61 characters and the cursor at 61 after typing one, this deletes the
                    // range 60 to 61, the character just typed.
                    s.delete(selectionStart - 1, selectionEnd);
                    // Setting the text again runs this watcher once more; that nested pass sees 60
                    // characters and does not delete again.
                    getEditText(EvaluatingCardFragment.this).setText(s);
                    // Without this the cursor would go back to the start after setText, so it is
                    // moved to the end of the trimmed text.
                    getEditText(EvaluatingCardFragment.this).setSelection(getEditText(EvaluatingCardFragment.this).getText().toString().length());
                }
                // Every keystroke revalidates, so a low rating turns the commit button on as soon
                // as any text is entered.
                fillOrderAndValidate();
            }
        };
    }

    /**
     * Lets the contract reach the attached activity; it is null when the fragment is detached, as
     * the annotation allows.
     */
    @Override
    @Nullable
    public final Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * The Bundle keys written here are the ones onCreate reads back, and orderPartner is stored as
     * Serializable so the arguments survive recreation.
     */
    public static EvaluatingCardFragment newInstance(String orderId, long driverId, OrderInfo2 orderPartner, int state) {
        if (PatchProxy.isSupport(new Object[]{orderId, new Long(driverId), orderPartner, new Integer(state)}, null, patchRedirect, true, "1b2781f6f6d21131e7ed22de68a2835e", 4611686018427387904L, new Class[]{String.class, Long.TYPE, OrderInfo2.class, Integer.TYPE}, EvaluatingCardFragment.class)) {
            return (EvaluatingCardFragment) PatchProxy.accessDispatch(new Object[]{orderId, new Long(driverId), orderPartner, new Integer(state)}, null, patchRedirect, true, "1b2781f6f6d21131e7ed22de68a2835e", new Class[]{String.class, Long.TYPE, OrderInfo2.class, Integer.TYPE}, EvaluatingCardFragment.class);
        } else {
            EvaluatingCardFragment f = new EvaluatingCardFragment();
            Bundle args = new Bundle();
            args.putString("orderid", orderId);
            args.putLong("driverid", driverId);
            args.putSerializable("order_partner", orderPartner);
            args.putInt("state", state);
            f.setArguments(args);
            return f;
        }
    }

    /**
     * Runs after onViewCreated, so all view fields are bound. It makes the window full-size at the
     * bottom, then sets up either the rating flow or the finished summary according to state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "b8107e221de3134bb463478343e97cea", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "b8107e221de3134bb463478343e97cea", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT for both width and height, so the dialog window covers the screen and
        // the layout positions the body itself.
        lp.width = -1;
        lp.height = -1;
        lp.gravity = android.view.Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(StyleRes.QcscBottomDialogAnim);
        // A redirect here returns after the window setup above has been applied and skips only the
        // state-specific setup.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "23d600f5c9c3ac1132cab0631cf9ad53", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "23d600f5c9c3ac1132cab0631cf9ad53", new Class[0], Void.TYPE);
            return;
        }
        // State 1 has no case, so a fragment recreated in state 1 gets only the window setup.
        switch (state) {
            case 0:
                // With no tag groups the card cannot offer stars and tags, so it closes itself.
                tagGroups = listener.getItems();
                if (tagGroups != null) {
                    // The tag list must exist because fillOrderAndValidate clears and refills it
                    // on every call.
                    evaluateOrder = new EvaluateOrder();
                    evaluateOrder.c = new ArrayList<>();
                    ViewGroup.LayoutParams lp1 = tagsRecycler.getLayoutParams();
                    // Height is three rows plus three gaps plus half a row, so the half-visible
                    // fourth row shows the list scrolls; for example a 40 row and a 10 gap give
                    // 120 + 30 + 20 = 170.
                    lp1.height = (int) ((getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_height) * 3) +
                            (getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_margin_top) * 3) +
                            (getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_height) / 2));
                    tagsRecycler.setLayoutParams(lp1);
                    // Offset is the difference between the two DisplayUtils.a results; it pushes
                    // the body down until a star is chosen.
                    dialogOffset = DisplayUtils.a(getActivity(), 565.0F) - DisplayUtils.a(getActivity(), 342.0F);
                    bodyLayout.setY(dialogOffset);
                    evaluationContentLayout.setVisibility(View.GONE);
                    // Rating changes go to the presenter; fillOrderAndValidate later reads
                    // presenter.getStar() to pick the tag group for the selected positions.
                    ratingBar.setOnRatingChangeListener(presenter);
                    // Sends the order id, type 1 and an empty topic id to Analytics.b under the
                    // given key.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("order_id", orderId);
                    map.put("type", 1);
                    map.put("topic_id", "");
                    Analytics.b(getContext(), "b_t3ukf2ki", map);
                } else {
                    // allowing state loss lets this run even after the host has saved its state.
                    dismissAllowingStateLoss();
                }
                break;
            case 2:
                // Read-only path: the host supplies the already submitted order, and without it
                // the card closes.
                evaluateOrder = listener.getCurrentOrder();
                if (evaluateOrder != null) {
                    // Counts the optional sections still shown, the comment text and the tags;
                    // each hidden one lowers it by one and 0 selects the taller spacer below.
                    int index = 2;
                    titleView.setText(StringRes.qcsc_evaluate_card_over_title);
                    starDescription.setText(evaluateOrder.g);
                    ratingBar.setAllowClick(false);
                    // Rating from the stored order is shown without animation, and
                    // setAllowClick(false) above keeps it from being changed.
                    ratingBar.setRating(evaluateOrder.b, false);
                    String sts = evaluateOrder.d;
                    if (!TextUtils.isEmpty(sts)) {
                        evaluationContentLayout.setVisibility(View.VISIBLE);
                        evaluationContent.setText(sts);
                    } else {
                        evaluationContentLayout.setVisibility(View.GONE);
                        index--;
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagsRecycler.getLayoutParams();
                    // Sizes the list to fit the tags in two columns: more than 8 tags cap at four
                    // rows, otherwise rows are count/2 rounded up; for example 5 tags give 2 + 1 =
                    // 3 rows and a height of 3 rows plus 2 gaps.
                    if (null != evaluateOrder.c && evaluateOrder.c.size() > 0) {
                        if (evaluateOrder.c.size() > 8) {
                            params.height = (int) ((getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_height) * 4) +
                                    (getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_margin_top) * 3));
                        } else {
                            int itemCount = evaluateOrder.c.size() / 2 + evaluateOrder.c.size() % 2;
                            params.height = (int) ((getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_height) * itemCount) +
                                    (getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_margin_top) * (itemCount - 1)));
                        }
                        tagsRecycler.setLayoutParams(params);
                        // The adapter copies the submitted tags and shows all of them; nothing is
                        // selected because selectedTags is empty.
                        adapter.setItems(evaluateOrder.c);
                        // Makes tag taps do nothing in this view; onItemClick checks the flag
                        // before toggling.
                        adapter.setSelectable(false);
                    } else {
                        tagsRecycler.setVisibility(View.GONE);
                        index--;
                    }

                    // When both optional sections are hidden the spacer gets the larger
                    // DisplayUtils.a value (90 against 30) to fill the gap.
                    if (index == 0) {
                        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                        viewParams.height = DisplayUtils.a(getActivity(), 90.0F);
                        bottomView.setLayoutParams(viewParams);
                    } else {
                        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                        viewParams.height = DisplayUtils.a(getActivity(), 30.0F);
                        bottomView.setLayoutParams(viewParams);
                    }
                    bottomView.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    commitButton.setVisibility(View.GONE);
                    // Body switches from the fixed layout used by the rating flow to wrap content
                    // pinned to the bottom edge.
                    RelativeLayout.LayoutParams buttomParams = (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
                    buttomParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    buttomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bodyLayout.setLayoutParams(buttomParams);

                    // The black-list check only runs when both the config holder and its driver
                    // block config are present; otherwise the operation card stays.
                    BlockConfigHolder configHolder = ConfigManager.getInstance().config;
                    if (configHolder != null) {
                        // 拿到配置中的车型黑名单
                        DriverBlockConfig driverBlockConfig = configHolder.driverBlockConfig;
                        if (null != driverBlockConfig) {
                            List<Integer> carTypes = driverBlockConfig.partnerCarTypeShowBlackList;
                            // Without partner info the car type falls back to MT_FAST for the
                            // black-list lookup.
                            int carType = orderPartner != null ? orderPartner.carType : CarType.MT_FAST.getValue();
                            int blackStar = driverBlockConfig.starCardShowBlackList;
                            // Hides only when the car type is listed and the stored rating is at
                            // or below starCardShowBlackList; for example a listed type, rating 2
                            // and threshold 3 hide the card, while rating 4 keeps it.
                            boolean blackNoDriver = (null != carTypes && carTypes.contains(carType) && evaluateOrder.b <= blackStar);
                            if (blackNoDriver) {// 命中黑名单时不展示点评页面的运营位
                                operationUnit.hideCard();
                            }

                        }
                    }
                } else {
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * Applies the bottom-sheet style and lets a touch outside the card cancel it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "cda9eee642937725afa12afc57d8e520", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "cda9eee642937725afa12afc57d8e520", new Class[]{Bundle.class}, Dialog.class);
        } else {
            // Style must be set before super.onCreateDialog, which builds the dialog with the
            // current theme.
            setStyle(STYLE_NORMAL, StyleRes.QcscBottomDialog);
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    /**
     * Reads the arguments written by newInstance and binds the host activity to the three
     * contracts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "48ffffc0d02bcdd7601e515684d51ae4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "48ffffc0d02bcdd7601e515684d51ae4", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            orderId = args.getString("orderid");
            driverId = args.getLong("driverid");
            orderPartner = (OrderInfo2) args.getSerializable("order_partner");
            state = args.getInt("state");
        }
        // All three casts use the same activity, so a host missing any of the interfaces fails
        // here with ClassCastException.
        listener = (EvaluateDataSource) getActivity();
        actions = (EvaluateCallback) getActivity();
        provider = (EvaluateActions) getActivity();
    }

    /**
     * Inflates the card layout without attaching it; the dialog attaches the returned view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "708ba80b9c355bcd6c6c6bafb1c3aeb9", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "708ba80b9c355bcd6c6c6bafb1c3aeb9", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            return inflater.inflate(LayoutRes.qcsc_fragment_evaluating_card, container, false);
        }
    }

    /**
     * Binds views, creates the presenter, the tag grid and both operation units, and installs the
     * click, touch and key handlers that later lifecycle steps rely on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "5c8e07c2fa72bfc7941b027739a08bba", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "5c8e07c2fa72bfc7941b027739a08bba", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bodyLayout = view.findViewById(IdRes.rl_body);
        // Presenter is attached here and detached in onDestroy, so callbacks from it can arrive
        // only in between.
        presenter = new EvaluatePresenter();
        presenter.attach(this);
        driverImage = view.findViewById(IdRes.im_driver_ic);
        // Taxi orders get the taxi driver icon and every other business type the fast-car icon;
        // with no partner the layout's icon stays.
        if (orderPartner != null) {
            boolean isTaxiPartner = (orderPartner.businessType == OrderType.TAXI.getValue());
            driverImage.setImageResource(isTaxiPartner ? DrawableRes2.qcsc_ic_evaluate_driver_taxi : DrawableRes2.qcsc_ic_evaluate_driver_fast_car);
        }
        titleView = view.findViewById(IdRes.tv_title);
        ratingBar = view.findViewById(IdRes.custom_ratingbar);
        starDescription = view.findViewById(IdRes.tv_star_description);
        // A redirect here skips only the description string check below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3a2d67b4500d378ad1fbc92c34f08133", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3a2d67b4500d378ad1fbc92c34f08133", new Class[0], Void.TYPE);
        } else {
            // Compares the description loaded from the layout with two fixed strings and reports
            // to DowngradeReporter under "string_xml"; the first branch reports a value read from
            // CIPStorageCenter, the second a fixed one.
            try {
                // 动态资源降级测试
                if ("你的评价会帮助司机做的更好".equals(starDescription.getText().toString())) {

                    DowngradeReporter.report("string_xml", Integer.parseInt(CIPStorageCenter.instance(getContext(), "stringStateSpName", 1).getString("qcsc_evaluate_description", "")));

                } else if ("您的评价会帮助司机做的更好".equals(starDescription.getText().toString())) {

                    DowngradeReporter.report("string_xml", 1200);

                }
            } catch (Exception e) {
                // Any exception from the check, such as a stored value that is not an integer,
                // goes to ErrorReporter instead of stopping view setup.
                ErrorReporter.Instance.a(e, "com.meituan.android.qcsc.business.order.evaluate.EvaluatingCardFragment", "com.meituan.android.qcsc.business.order.evaluate.EvaluatingCardFragment.dynamicStringTest()");
            }
        }

        tagsRecycler = view.findViewById(IdRes.rv_tags);
        // Two columns; the decoration below gets the same span count so its left and right column
        // logic matches.
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 2);
        tagsRecycler.setLayoutManager(grid);
        tagsRecycler.addItemDecoration(new SpaceItemDecoration((int) (getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_margin_lef_or_right)), (int) (getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_margin_top)), 2));

        adapter = new RecyclerViewAdapter();

        tagsRecycler.setAdapter(adapter);
        commitButton = view.findViewById(IdRes.tv_commit);
        // Commit always validates again before submitting, so the button's grey colour is only a
        // hint.
        commitButton.setOnClickListener(v -> onCommitClick(this, v));
        editLayout = view.findViewById(IdRes.rl_et_evaluation);

        editText = view.findViewById(IdRes.et_evaluation);
        wordCountView = view.findViewById(IdRes.et_evaluation_calculate);
        editText.addTextChangedListener(textWatcher);

        // Enlarges the edit box the first time it is touched.
        editText.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, patchRedirect, false, "f648eb98dc91cb38e1eed4622628dbdd", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, patchRedirect, false, "f648eb98dc91cb38e1eed4622628dbdd", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                } else if (!isFirstLoad(EvaluatingCardFragment.this)) {
                    return false;
                } else {
                    // 首次点击输入框时放大输入区域并收缩标签区域
                    ViewGroup.LayoutParams params = getEditLayout(EvaluatingCardFragment.this).getLayoutParams();
                    // Edit area grows to the keyboard-shown height and the counter appears only
                    // after the first touch.
                    params.height = (int) getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_edit_showkeybroad_height);
                    getEditLayout(EvaluatingCardFragment.this).setLayoutParams(params);
                    getWordCountView(EvaluatingCardFragment.this).setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params1 = getTagsRecycler(EvaluatingCardFragment.this).getLayoutParams();
                    // Tag list drops to three full rows plus three gaps, losing the half row added
                    // in onActivityCreated, to make room for the larger edit area.
                    params1.height = (int) ((getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_height) * 3) +
                            (getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_margin_top) * 3));
                    getTagsRecycler(EvaluatingCardFragment.this).setLayoutParams(params1);
                    // Clearing the flag makes the resize happen once; returning false lets the
                    // EditText still take focus and place the cursor.
                    clearFirstLoad(EvaluatingCardFragment.this, false);
                    return false;
                }
            }
        });

        evaluationContentLayout = view.findViewById(IdRes.ll_evaluation_content);
        evaluationContent = view.findViewById(IdRes.tv_evaluation_content);
        closeButton = view.findViewById(IdRes.iv_close);
        // Two operation slots: i_operation shows first, and i_operation_1 replaces it when the
        // slide-up animation ends.
        operationView = view.findViewById(IdRes.i_operation);
        operationViewTwo = view.findViewById(IdRes.i_operation_1);
        OperationView opUi = new OperationView(getActivity(), operationView);
        // First unit also gets the driver id and page cid; setEnabled(false) is called on it on
        // the first star pick.
        operationUnit = new OperationPresenter((BaseActivity) getActivity(), 2);
        operationUnit.setView(opUi);
        operationUnit.setEnabled(true);
        operationUnit.setOrderId(orderId);
        operationUnit.setOrderPartner(orderPartner);
        operationUnit.setOrderDetail(provider.getOrderDetail());
        operationUnit.setDriverId(driverId);
        operationUnit.setPageCid("c_gftktizd");

        OperationView opUiTwo = new OperationView(getActivity(), operationViewTwo);
        // Second unit is configured without a driver id or page cid, and the animation end in
        // onStarSelected calls setEnabled(false) on it.
        overOperationUnit = new OperationPresenter((BaseActivity) getActivity(), 2);
        overOperationUnit.setView(opUiTwo);
        overOperationUnit.setEnabled(true);
        overOperationUnit.setOrderId(orderId);
        overOperationUnit.setOrderPartner(orderPartner);
        overOperationUnit.setOrderDetail(provider.getOrderDetail());
        bottomView = view.findViewById(IdRes.v_bottom);
        scrollView = view.findViewById(IdRes.scrollview);
        closeButton.setOnClickListener(v -> onCloseClick(this, v));
        // Back key handling goes to onKeyBack, so it reaches the host instead of closing the
        // dialog directly.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> onKeyBack(this, dialog, keyCode, event));
    }

    /**
     * Assigned in the constructor, so it exists before onViewCreated attaches it to the edit box.
     */
    public TextWatcher textWatcher;

    /**
     * Static accessors give the inner classes, listeners and lambdas access to private fields of a
     * given fragment instance.
     */
    public static boolean isFirstLoad(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.firstLoad;
    }

    /**
     * Sets firstLoad to false whatever b is, ending the one-time resize in the edit box touch
     * listener.
     */
    public static boolean clearFirstLoad(EvaluatingCardFragment evaluatingCardFragment, boolean b) {
        evaluatingCardFragment.firstLoad = false;
        return false;
    }

    public static RelativeLayout getEditLayout(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.editLayout;
    }

    public static TextView getWordCountView(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.wordCountView;
    }

    public static RecyclerView getTagsRecycler(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.tagsRecycler;
    }

    public static RelativeLayout getBodyLayout(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.bodyLayout;
    }

    public static View getOperationViewTwo(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.operationViewTwo;
    }

    public static View getOperationView(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.operationView;
    }

    public static OperationPresenter getOverOperationUnit(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.overOperationUnit;
    }

    public static EditText getEditText(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.editText;
    }

    public static ArrayList getSelectedTags(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.selectedTags;
    }

    public static int getState(EvaluatingCardFragment evaluatingCardFragment) {
        return evaluatingCardFragment.state;
    }

    /**
     * When resumed, uses the normal show; otherwise adds itself with commitAllowingStateLoss, so
     * showing after the host saved its state does not throw IllegalStateException.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, patchRedirect, false, "0dc6ce38cfdb10721a356eb042cf47c0", 4611686018427387904L, new Class[]{FragmentManager.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, patchRedirect, false, "0dc6ce38cfdb10721a356eb042cf47c0", new Class[]{FragmentManager.class, String.class}, Void.TYPE);
        } else if (isResumed()) {
            super.show(manager, tag);
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same split as show: a normal dismiss when resumed, otherwise dismissAllowingStateLoss to
     * avoid the state-saved exception.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c534298a2a46ffbf2731852e3abb18b5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c534298a2a46ffbf2731852e3abb18b5", new Class[0], Void.TYPE);
        } else if (isResumed()) {
            super.dismiss();
        } else {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Rebuilds evaluateOrder from the UI and returns whether it may be submitted. It returns false
     * with no order, or below 4 stars with no text and no tag; for example 3 stars, empty text and
     * no tags give false and a grey button, and 5 stars give true. The tags are looked up in the
     * group for presenter.getStar(), so that must match the list the positions came from.
     */
    public final boolean fillOrderAndValidate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "db3b2d0a29f5fa67166b4a62ab3d392f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "db3b2d0a29f5fa67166b4a62ab3d392f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (evaluateOrder == null) {
            return false;
        }
        // Cleared and refilled on each call, so repeated validation never duplicates tags.
        evaluateOrder.c.clear();
        evaluateOrder.d = editText.getText().toString();
        boolean result = true;

        // Each selected position is mapped to the TagItem at that index in the current star's tag
        // list.
        for (Integer index : selectedTags) {
            evaluateOrder.c.add(tagGroups.get(presenter.getStar() - 1).tags.get(index));
        }
        // Fills the remaining fields: a gets the order id, e the driver id as text, f the business
        // type (FAST without a partner), b the score and g the description shown.
        evaluateOrder.a = orderId;
        evaluateOrder.e = String.valueOf(driverId);
        evaluateOrder.f = orderPartner != null ? orderPartner.businessType : OrderType.FAST.getValue();
        evaluateOrder.b = score;
        evaluateOrder.g = starDescription.getText().toString();
        // 低于 4 星时必须填写评价内容或选择标签
        if (score < 4) {
            if (TextUtils.isEmpty(evaluateOrder.d) && evaluateOrder.c.size() == 0) {
                result = false;
                updateCommitButton(result);
            } else {
                updateCommitButton(true);
            }
        } else {
            updateCommitButton(true);
        }
        return result;
    }

    /**
     * Handles a new star count: swaps in that star's tags and description, picks the hint, slides
     * the body up on the first pick, then revalidates.
     */
    @Override
    public final void onStarSelected(int star) {
        if (PatchProxy.isSupport(new Object[]{new Integer(star)}, this, patchRedirect, false, "5906746b150d22fd223f97f8d8186161", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(star)}, this, patchRedirect, false, "5906746b150d22fd223f97f8d8186161", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Calls KeyboardUtils.b with the activity and root view before the tag list changes.
        KeyboardUtils.b(getActivity(), getView());
        // Old positions refer to the previous star's list, so keeping them would select the wrong
        // tags.
        selectedTags.clear();
        // Index is star minus one, so star must be within 1 and the number of groups.
        if (tagGroups.get(star - 1) != null) {
            starDescription.setText(tagGroups.get(star - 1).starDesc);
            adapter.setItems(tagGroups.get(star - 1).tags);
        }
        if (star == 1) {
            editText.setHint(StringRes.qcsc_evaluating_card_default_one);
        } else {
            editText.setHint(StringRes.qcsc_evaluating_card_default_two);
        }
        score = star;
        // Only the first pick moves state from 0 to 1 and runs the animation; later picks only
        // update tags and the score.
        if (state == 0) {
            state = 1;
            operationUnit.setEnabled(false);
            if (PatchProxy.isSupport(new Object[]{new Integer(0)}, this, patchRedirect, false, "7eec5c62fb04cce3d7d2e564fd5970e9", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(0)}, this, patchRedirect, false, "7eec5c62fb04cce3d7d2e564fd5970e9", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // Animates the body's Y from dialogOffset to 0 over 500 ms; for example an offset
                // of 300 passes through values such as 150 before reaching 0.
                ValueAnimator bottomAnimator = ValueAnimator.ofInt(dialogOffset, 0);
                bottomAnimator.setDuration(500);
                bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "bc97dc77447c92353dc52136566eaf23", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "bc97dc77447c92353dc52136566eaf23", new Class[]{ValueAnimator.class}, Void.TYPE);
                            return;
                        }
                        int value = (int) animation.getAnimatedValue();
                        getBodyLayout(EvaluatingCardFragment.this).setY(value);
                        // At the final value 0 the second operation slot replaces the first, so
                        // the swap happens once the body has fully moved up.
                        if (value == 0) {
                            getOperationViewTwo(EvaluatingCardFragment.this).setVisibility(View.VISIBLE);
                            getOperationView(EvaluatingCardFragment.this).setVisibility(View.GONE);
                            getOverOperationUnit(EvaluatingCardFragment.this).setEnabled(false);
                        }
                    }
                });
                bottomAnimator.start();
            }

        }
        // Revalidates at once, so a pick of 4 or 5 stars turns the commit button on even with no
        // text or tags.
        fillOrderAndValidate();
    }

    /**
     * Only recolours the button; it stays clickable, and onCommitClick shows a toast when
     * validation fails.
     */
    public final void updateCommitButton(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "646a5b72a061294bb68c9cff3ce81abe", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "646a5b72a061294bb68c9cff3ce81abe", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (enable) {
            commitButton.setBackgroundResource(DrawableRes2.qcsc_bg_fragment_evaluating_card_commit);
            commitButton.setTextColor(ContextCompat.getColor(getActivity(), ColorRes2.qcsc_fragment_evaluating_card_commit_text_color));
        } else {
            commitButton.setBackgroundResource(DrawableRes2.qcsc_bg_fragment_evaluating_card_commit_cannot);
            commitButton.setTextColor(ContextCompat.getColor(getActivity(), ColorRes2.qcsc_text_tertiary));
        }
    }

    /**
     * Called with finish false when submission starts, which creates the loading dialog, and with
     * finish true when it ends. A null result shows a failure toast; otherwise the order and the
     * result go to the host.
     */
    @Override
    public final void onSubmitResult(boolean finish, SendCommentResult result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(finish ? (byte) 1 : (byte) 0), result}, this, patchRedirect, false, "b062e660fdb4b9eb7a9c4aa506db7fc1", 4611686018427387904L, new Class[]{Boolean.TYPE, SendCommentResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(finish ? (byte) 1 : (byte) 0), result}, this, patchRedirect, false, "b062e660fdb4b9eb7a9c4aa506db7fc1", new Class[]{Boolean.TYPE, SendCommentResult.class}, Void.TYPE);
            return;
        }
        if (finish) {
            // The dialog exists only if a start call came first, hence the null check.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null) {
                QcsToaster.a(getActivity(), StringRes.qcsc_order_cancel_reason_write_fail);
            } else {
                listener.setOrderInfo(evaluateOrder);
                listener.setCommentResult(result);
            }
        } else {
            progressDialog = LoadingDialog.create(getActivity(), getActivity().getResources().getString(StringRes.qcsc_library_submit_progress));
        }
    }

    /**
     * Detaches the presenter so its later callbacks no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4b3f62dc1689a7fbe168c350637837da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4b3f62dc1689a7fbe168c350637837da", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        presenter.detach();
    }

    /**
     * Submits only orders that pass fillOrderAndValidate; otherwise a rejection toast is shown.
     */
    public static void onCommitClick(EvaluatingCardFragment evaluatingCardFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, evaluatingCardFragment, patchRedirect, false, "f156480c6d76047bea6acfa3fa59c731", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, evaluatingCardFragment, patchRedirect, false, "f156480c6d76047bea6acfa3fa59c731", new Class[]{View.class}, Void.TYPE);
        } else if (evaluatingCardFragment.fillOrderAndValidate()) {
            evaluatingCardFragment.presenter.submit(evaluatingCardFragment.evaluateOrder);
        } else {
            QcsToaster.a(evaluatingCardFragment.getActivity(), StringRes.qcsc_evaluating_card_commit_reject_tip);
        }
    }

    /**
     * The fragment does not dismiss itself here; the host's onOverCardDismiss handles closing.
     */
    public static void onCloseClick(EvaluatingCardFragment evaluatingCardFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, evaluatingCardFragment, patchRedirect, false, "935f1dab687986328c7fd92d08cef021", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, evaluatingCardFragment, patchRedirect, false, "935f1dab687986328c7fd92d08cef021", new Class[]{View.class}, Void.TYPE);
        } else {
            evaluatingCardFragment.actions.onOverCardDismiss();
        }
    }

    /**
     * keyCode 4 is KEYCODE_BACK. Both down and up are consumed so the dialog never handles back on
     * its own, and the host is told only on ACTION_UP, once per press.
     */
    public static boolean onKeyBack(EvaluatingCardFragment evaluatingCardFragment, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(keyCode), event}, evaluatingCardFragment, patchRedirect, false, "7ee7114b4eaa95360c1d81789172e653", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, new Integer(keyCode), event}, evaluatingCardFragment, patchRedirect, false, "7ee7114b4eaa95360c1d81789172e653", new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (keyCode != 4) {
            return false;
        } else {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                evaluatingCardFragment.actions.onOverCardDismiss();
            }
            return true;
        }
    }

    /**
     * Binds the current tag list into the two-column grid; selection state lives in the outer
     * selectedTags, keyed by position.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Own list filled by copying in setItems, so later changes to the caller's list are not
         * reflected until setItems runs again.
         */
        private List<TagItem> items;
        private boolean selectable;

        public RecyclerViewAdapter() {
            if (PatchProxy.isSupport(new Object[]{EvaluatingCardFragment.this}, this, patchRedirect, false, "d753713eea4e3fa47ce0088a68bcd327", 4611686018427387904L, new Class[]{EvaluatingCardFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{EvaluatingCardFragment.this}, this, patchRedirect, false, "d753713eea4e3fa47ce0088a68bcd327", new Class[]{EvaluatingCardFragment.class}, Void.TYPE);
                return;
            }
            items = new ArrayList<>();
            selectable = true;
        }

        /**
         * Called from the state 2 path; once selectable is false onItemClick ignores taps.
         */
        public final void setSelectable(boolean selectable1) {
            this.selectable = false;
        }

        /**
         * Replaces the contents and rebinds every row; callers clear selectedTags before calling
         * when the list changes meaning.
         */
        public final void setItems(List<TagItem> items) {
            if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, "043f69ab8f2e5f6a0db253baf790e02a", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, "043f69ab8f2e5f6a0db253baf790e02a", new Class[]{List.class}, Void.TYPE);
                return;
            }
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e300d06ffdccdb77a33489b7fa7948fb", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e300d06ffdccdb77a33489b7fa7948fb", new Class[0], Integer.TYPE)).intValue() : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "5419b7398bd03e06552a4676eee9ae90", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "5419b7398bd03e06552a4676eee9ae90", new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            } else {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(LayoutRes.qcsc_fragment_evaluating_card_tags_item, parent, false);
                return new ViewHolder(tv);
            }
        }

        /**
         * Sets the tag text from TagItem.b, marks the row selected when its position is in
         * selectedTags, and in state 2 uses the finished-card background.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "6517881ba3f46ce88e6f94e9cf3e539e", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "6517881ba3f46ce88e6f94e9cf3e539e", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            holder.textView.setText(items.get(position).b);
            if (getSelectedTags(EvaluatingCardFragment.this).contains(position)) {
                holder.setSelectedState(true);
            } else {
                holder.setSelectedState(false);
            }
            if (getState(EvaluatingCardFragment.this) == 2) {
                holder.textView.setBackgroundResource(DrawableRes2.qcsc_bg_fragment_evaluating_over_card_tags_item_normal);
            }
            // The listener keeps the position from this bind; setItems rebinds all rows, so
            // positions stay in step with the list.
            holder.textView.setOnClickListener(v -> onItemClick(this, holder, position, v));
        }

        /**
         * Toggles the tapped position in selectedTags and the row's selected look, then
         * revalidates the order; does nothing when the adapter is not selectable.
         */
        public static void onItemClick(RecyclerViewAdapter recyclerViewAdapter, ViewHolder holder, int position, View view) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), view}, recyclerViewAdapter, patchRedirect, false, "2b71f1e8ac0419406f81a05cc42aca98", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), view}, recyclerViewAdapter, patchRedirect, false, "2b71f1e8ac0419406f81a05cc42aca98", new Class[]{ViewHolder.class, Integer.TYPE, View.class}, Void.TYPE);
            } else if (recyclerViewAdapter.selectable) {
                if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, recyclerViewAdapter, patchRedirect, false, "e50f1639eacdfe2c2c1e8f9064ee70b3", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, recyclerViewAdapter, patchRedirect, false, "e50f1639eacdfe2c2c1e8f9064ee70b3", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
                } else {
                    if (getSelectedTags(recyclerViewAdapter.getOuter()).contains(position)) {
                        // The Integer cast makes remove delete by value; with a plain int it would
                        // remove by index.
                        getSelectedTags(recyclerViewAdapter.getOuter()).remove((Integer) position);
                        holder.setSelectedState(false);
                    } else {
                        getSelectedTags(recyclerViewAdapter.getOuter()).add(position);
                        holder.setSelectedState(true);
                    }
                    // Revalidating after each toggle lets a first tag on a low rating turn the
                    // commit button on.
                    recyclerViewAdapter.getOuter().fillOrderAndValidate();
                }
            }
        }

        private EvaluatingCardFragment getOuter() {
            return EvaluatingCardFragment.this;
        }
    }

    /**
     * Holds the tag's TextView, which is the whole item view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        public TextView textView;

        public ViewHolder(TextView itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{EvaluatingCardFragment.this, itemView}, this, patchRedirect, false, "f1050032cd09385fadd42fa7aea3a709", 4611686018427387904L, new Class[]{EvaluatingCardFragment.class, TextView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{EvaluatingCardFragment.this, itemView}, this, patchRedirect, false, "f1050032cd09385fadd42fa7aea3a709", new Class[]{EvaluatingCardFragment.class, TextView.class}, Void.TYPE);
            } else {
                textView = itemView;
            }
        }

        /**
         * The selected flag drives the view's selected drawable state.
         */
        public final void setSelectedState(boolean selected) {
            if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3bf98d994d232ec53878e53a36f26a2", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3bf98d994d232ec53878e53a36f26a2", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                textView.setSelected(selected);
            }
        }
    }

    /**
     * Spaces the two-column tag grid: an outer margin on each side to centre the columns, half the
     * column gap on each inner side, and a top gap for every row but the first.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Horizontal gap between columns, split half to each inner side.
         */
        private int getSpace;
        /**
         * Top gap applied to every item after the first row.
         */
        private int getVerticalSpacingHeight;
        private int spanCount;
        /**
         * Outer margin on each side, derived from screen width, item width and the column gap.
         */
        private int space;

        public SpaceItemDecoration(int space, int verticalSpacingHeight, int spanCount) {
            if (PatchProxy.isSupport(new Object[]{EvaluatingCardFragment.this, new Integer(space), new Integer(verticalSpacingHeight), new Integer(spanCount)}, this, patchRedirect, false, "670e81421564d5d65fd2849157a2e349", 4611686018427387904L, new Class[]{EvaluatingCardFragment.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{EvaluatingCardFragment.this, new Integer(space), new Integer(verticalSpacingHeight), new Integer(spanCount)}, this, patchRedirect, false, "670e81421564d5d65fd2849157a2e349", new Class[]{EvaluatingCardFragment.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            this.getSpace = space;
            this.getVerticalSpacingHeight = verticalSpacingHeight;
            this.spanCount = spanCount;
            float spaceWidth = getActivity().getResources().getDimension(DimenRes.qcsc_fragment_evaluating_card_tags_item_width);
            // Outer margin is (screen - item width × span - gap) / span; for example 1080, 400, 2
            // and 40 give (1080 - 800 - 40) / 2 = 120, and 120 + 400 + 20 + 20 + 400 + 120 = 1080.
            int screenWidth = DisplayUtils.a(getActivity());
            // 两侧留白使标签整体在屏幕中居中
            this.space = (int) (((float) screenWidth - spaceWidth * spanCount - space) / spanCount);
        }

        /**
         * Sets each tag's offsets from its 1-based position and the span count.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "8c7d75396e16a1fb66aa0bc6ab30ac16", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "8c7d75396e16a1fb66aa0bc6ab30ac16", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            // Position is made 1-based; with span 2 an odd position is the left column (outer
            // left, half gap right) and an even one the right column (half gap left, outer right).
            int position = parent.getChildAdapterPosition(view) + 1;
            if (position % spanCount == 1) {
                outRect.left = this.space;
                outRect.right = this.getSpace / 2;
            } else if (position % spanCount == 0) {
                outRect.left = this.getSpace / 2;
                outRect.right = this.space;
            }
            // Positions 1 and 2 form the first row and get no top gap; every later item gets the
            // vertical spacing.
            if (position != 1 && position != 2) {
                outRect.top = getVerticalSpacingHeight;
            }
        }
    }
}
