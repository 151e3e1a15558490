/*
 * Shows a share panel as a bottom-sheet DialogFragment that lists share channels, and can also
 * show an optional preview image, a title and a poster text block. A caller sets the adapter,
 * listeners, image, title and text config first. onViewCreated then builds either the unify or the
 * legacy channel layout and binds what was stored. Every dismiss path sets two flags and starts a
 * slide-out animation. When it ends, finishAfterDismiss does the real dismiss and may finish the
 * host activity. The enter and exit animations also set the shared ShareChannelHelper.isReady flag
 * to true and then false.
 */
package com.sankuai.android.share.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.util.ContextHelper;
import com.meituan.android.common.ui.widget.RoundFrameLayout;
import com.sankuai.android.share.ShareResource;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.android.share.common.util.ShareActions;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.interfaces.ShareActivityListener;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.keymodule.SharePanel.ShareItemDecoration;
import com.sankuai.android.share.keymodule.SharePanel.ShareRecycleViewAdapter;
import com.sankuai.android.share.keymodule.SharePanel.ShareUnifyRecyclerView;
import com.sankuai.android.share.util.ShareBgNameUtils;
import com.sankuai.android.share.util.ShareChannelHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends DialogFragment {

    /**
     * Values that getChannelType can return. Returning ALT_CHANNEL_TYPE from an override makes
     * setupUnifyPanel use one list even when there are many third-party channels.
     */
    public static final int DEFAULT_CHANNEL_TYPE = 100;
    public static final int ALT_CHANNEL_TYPE = 101;

    /**
     * Each static helper acts only when the context is a FragmentActivity, because it needs that
     * activity's support FragmentManager. Any other context, including null, makes it silently do
     * nothing.
     */
    public static void showProgress(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        ProgressDialogFragment.showProgress(((FragmentActivity) context).getSupportFragmentManager());
    }

    public static void showToast(Context context, String msg) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        ToastDialogFragment.showToast(((FragmentActivity) context).getSupportFragmentManager(), msg);
    }

    public static void dismissProgress(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        ProgressDialogFragment.dismissProgress(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * View references filled in onViewCreated. They stay null until then, so setters called
     * earlier only store values, and onViewCreated applies them.
     */
    public RecyclerView recyclerView;

    public ShareRecycleViewAdapter adapter;

    public ImageView shareImage;

    public TextView titleView;

    public RoundFrameLayout imageContainer;

    public String title;

    public View rootView;

    /**
     * Image and crop mode kept by setImage, so that onViewCreated can display them if they were
     * set before the view existed.
     */
    public Bitmap bitmap;

    public boolean cropBitmap;

    public ShareDialogListener showListener;

    public ShareRecycleViewAdapter.OnShareListReadyListener itemClickListener;

    public ShareRecycleViewAdapter.OnShareItemClickListener itemSelectListener;

    public DismissCallback dismissCallback;

    /**
     * Passed to dismissCallback as its allowStateLoss argument. finishAfterDismiss ignores it and
     * always dismisses allowing state loss.
     */
    public boolean dismissAllowingState;

    /**
     * Once true, the host activity is finished when the exit animation ends. Only dismissAndFinish
     * and a cancel of the dialog window set it.
     */
    public boolean finishActivityOnDismiss;

    public PanelTextConfig panelTextConfig = null;

    public ShareActivityListener shareListener;

    /**
     * Shared by the close button and the dimmed background. It reports a CANCEL result on the
     * INVALID channel before starting the animated dismiss, so the listener hears of the cancel
     * even though the dialog closes a moment later.
     */
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shareListener != null) {
                shareListener.onShareResult(ShareHandler.ShareChannel.INVALID, ShareCallback.ShareResult.CANCEL);
            }
            dismissAllowingStateLoss();
        }
    };

    private static void onShareImageClicked(View view) {

    }

    /**
     * Reached through ShareDialogWindow.cancel, as on back press or a touch outside. A cancel both
     * allows state loss and finishes the host activity after the exit animation.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        this.dismissAllowingState = true;
        this.finishActivityOnDismiss = true;
        startDismissAnimation();
    }

    private void onImageClicked(View view) {
        if (showListener != null) {
            showListener.onImageClick();
        }
    }

    public interface DismissCallback {
        void onDismissed(DialogInterface dialog, boolean allowStateLoss);
    }

    /**
     * Subclasses may override this. The base class always returns the default type, which keeps
     * the split layout possible in setupUnifyPanel.
     */
    public int getChannelType() {
        return DEFAULT_CHANNEL_TYPE;
    }

    public void setShowListener(ShareDialogListener showListener) {
        this.showListener = showListener;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setItemClickListener(ShareRecycleViewAdapter.OnShareListReadyListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemSelectListener(ShareRecycleViewAdapter.OnShareItemClickListener listener) {
        this.itemSelectListener = listener;
    }

    public void setPanelTextConfig(PanelTextConfig panelTextConfig) {
        this.panelTextConfig = panelTextConfig;
    }

    /**
     * Animated dismiss that passes allowStateLoss=false to the dismiss callback. It leaves
     * finishActivityOnDismiss as it was, so an earlier cancel can still finish the activity.
     */
    public void dismissAnimated() {
        dismissAllowingState = false;
        startDismissAnimation();
    }

    public void dismissAndFinish() {
        dismissAllowingState = false;
        finishActivityOnDismiss = true;
        startDismissAnimation();
    }

    /**
     * Null is ignored, so an existing listener can't be cleared this way. ShareDialogWindow keeps
     * the value it was given in onCreateDialog, so a later call here doesn't reach the back-press
     * handler.
     */
    public void setShareListener(ShareActivityListener listener) {
        if (listener != null) {
            this.shareListener = listener;
        }
    }

    public interface ShareDialogListener {
        void onShow();

        void onImageClick();
    }

    /**
     * Scales the bitmap to the screen width, keeping its aspect ratio, then keeps only the bottom
     * 96dp. For example, with a 1080px-wide screen and density 3, a 540x400 bitmap scales by 2.0
     * to 1080x800. MAX_HEIGHT is 288px, so y = 512 and rows 512 to 799 are kept. It returns null
     * without a context or for a missing or empty bitmap.
     */
    public final Bitmap scaleAndCropBitmap(Bitmap bitmap) {
        if (getContext() == null || bitmap == null || bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0) {
            return null;
        }
        int width = ContextHelper.getScreenWidth(getContext());
        final int MAX_HEIGHT = DisplayUtils.dp2px(getContext(), 96.0f);

        float imageScale = width * 1.0f / bitmap.getWidth();

        Matrix matrix = new Matrix();
        matrix.postScale(imageScale, imageScale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (scaled != null) {
            if (scaled.getHeight() > MAX_HEIGHT) {
                int y = scaled.getHeight() - MAX_HEIGHT;
                Bitmap cropped = Bitmap.createBitmap(scaled, 0, y, scaled.getWidth(), MAX_HEIGHT, null, false);
                // The scaled bitmap is an intermediate and is recycled once cropped. It is kept
                // when createBitmap handed back the same object, or the caller's input, because
                // recycling those would break the returned or the caller's bitmap.
                if (scaled != cropped && scaled != bitmap) {
                    scaled.recycle();
                }
                return cropped;
            } else {
                return scaled;
            }
        }
        return null;
    }

    /**
     * Returns null for null or empty input, which bindText passes on as empty text.
     */
    public final Spanned htmlToSpanned(String html) {
        //只保留文字颜色，去掉其他html修饰
        if (TextUtils.isEmpty(html)) {
            return null;
        }

        Spanned span;
        // FROM_HTML_MODE_LEGACY on API 24+ matches what the one-argument fromHtml does on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            span = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            span = Html.fromHtml(html);
        }

        // Spans can only be removed from a mutable result. Any other Spanned type is returned with
        // all its markup.
        if (span instanceof SpannableStringBuilder) {
            Object[] spans = span.getSpans(0, html.length(), Object.class);
            if (spans != null) {
                for (Object what : spans) {
                    if (!(what instanceof ForegroundColorSpan)) {
                        ((SpannableStringBuilder) span).removeSpan(what);
                    }
                }
            }
        }
        return span;
    }

    /**
     * Every dismiss path goes through here. The real dismiss happens only in the translate
     * animation's end callback. If rootView or either animated view is missing, it returns without
     * dismissing.
     */
    public void startDismissAnimation() {
        if (rootView == null || rootView.findViewById(ShareResource.ShareIdRes.share_layout) == null
                || rootView.findViewById(ShareResource.ShareIdRes.share_bg) == null) {
            return;
        }
        // Slides share_layout down by its own full height over 200ms. Fill-after keeps it off
        // screen until the fragment is removed.
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        a.setDuration(200);
        a.setFillAfter(true);
        a.setFillEnabled(true);
        rootView.findViewById(ShareResource.ShareIdRes.share_layout).startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishAfterDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Fades the dimmed background out in step with the slide.
        Animation b = new AlphaAnimation(1f, 0f);
        b.setDuration(200);
        b.setFillAfter(true);
        b.setFillEnabled(true);
        rootView.findViewById(ShareResource.ShareIdRes.share_bg).startAnimation(b);
        // Cleared at the start of the exit animation, while playEnterAnimation sets it to true.
        ShareChannelHelper.isReady = false;
    }

    /**
     * Needs panelTextConfig to be non-null and the fragment attached. It copies only when
     * auto-copy is on and the content is non-empty. An empty copy-toast falls back to the
     * share_copy_success string.
     */
    public void copyText(ShareActions.CopyCallback callback) {
        String content = panelTextConfig.getContent();
        String hint = panelTextConfig.getCopyToast();
        if (!panelTextConfig.isAutoCopy() || TextUtils.isEmpty(content)) {
            return;
        }
        if (TextUtils.isEmpty(hint)) {
            hint = getContext().getText(ShareResource.ShareStringRes.share_copy_success).toString();
        }
        ShareActions.copyToClipboard(rootView, content, hint, callback);
    }

    /**
     * Both standard dismiss overrides animate rather than dismissing at once. They differ only in
     * the flag passed to dismissCallback.
     */
    @Override
    public void dismiss() {
        dismissAllowingState = false;
        startDismissAnimation();
    }

    @Override
    public void dismissAllowingStateLoss() {
        dismissAllowingState = true;
        startDismissAnimation();
    }

    @NonNull
    @Override
    public ShareDialogWindow onCreateDialog(Bundle savedInstanceState) {
        // The lambda sends window cancels to onDialogDismissed. shareListener is read now, so it
        // must be set before the dialog is created for back presses to be reported.
        return new ShareDialogWindow(getContext(), getTheme(), dialog -> onDialogDismissed(dialog), shareListener);
    }

    /**
     * Dialog subclass that turns a cancel into this fragment's animated dismiss, instead of
     * closing straight away.
     */
    public static class ShareDialogWindow extends Dialog {
        public DialogInterface.OnDismissListener dismissListener;
        public ShareActivityListener shareListener;

        public ShareDialogWindow(@NonNull Context context, @StyleRes int theme, DialogInterface.OnDismissListener dismissListener,
                                 ShareActivityListener shareListener) {
            super(context, theme);
            this.dismissListener = dismissListener;
            this.shareListener = shareListener;
        }

        /**
         * With a listener, the plain Dialog cancel is skipped, so the window stays open until the
         * exit animation ends and the fragment dismisses itself.
         */
        @Override
        public void cancel() {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            } else {
                super.cancel();
            }
        }

        /**
         * Reports CANCEL first. Dialog.onBackPressed then calls cancel() on a cancelable dialog,
         * which leads to the animated dismiss above.
         */
        @Override
        public void onBackPressed() {
            if (shareListener != null) {
                shareListener.onShareResult(ShareHandler.ShareChannel.INVALID, ShareCallback.ShareResult.CANCEL);
            }
            super.onBackPressed();
        }

    }

    /**
     * If the view exists, the adapter is attached at once; otherwise onViewCreated attaches it.
     * The panel layout is built in onViewCreated from whatever adapter is set by then.
     */
    public void setShareAdapter(ShareRecycleViewAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Stores the image so onViewCreated can show it later. Once shareImage exists, it displays at
     * once.
     */
    public void setImage(Bitmap bitmap, boolean crop) {
        this.bitmap = bitmap;
        this.cropBitmap = crop;
        if (shareImage == null) {
            return;
        }
        displayImage(bitmap);
    }

    /**
     * Does nothing when detached. It assumes shareImage and imageContainer were found in
     * onViewCreated. A null bitmap hides the container. Unexpected layout params, or a failed
     * crop, return early and leave the container's visibility unchanged.
     */
    public final void displayImage(Bitmap bitmap) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (bitmap == null) {
            imageContainer.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = shareImage.getLayoutParams();
            if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
                return;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            // Crop mode shows a full-width banner whose height matches the cropped bitmap. Only
            // this mode fires onShow and makes the image clickable through showListener.
            if (cropBitmap) {
                Bitmap scaledCropped = scaleAndCropBitmap(bitmap);
                if (scaledCropped == null) {
                    return;
                }
                if (showListener != null) {
                    showListener.onShow();
                }

                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = scaledCropped.getHeight();
                params.topMargin = 0;
                params.bottomMargin = 0;
                params.leftMargin = 0;
                params.rightMargin = 0;
                shareImage.setImageBitmap(scaledCropped);
                shareImage.setLayoutParams(params);
                shareImage.setScaleType(ImageView.ScaleType.FIT_XY);

                this.shareImage.setOnClickListener(v -> this.onImageClicked(v));
            } else {
                // Non-crop mode centers the bitmap at its own size, with 8dp margins and 10dp
                // below, and FIT_CENTER shrinks it if it is too large.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                params.topMargin = DisplayUtils.dp2px(getContext(), 8.0f);
                params.bottomMargin = DisplayUtils.dp2px(getContext(), 10.0f);
                params.leftMargin = DisplayUtils.dp2px(getContext(), 8.0f);
                params.rightMargin = DisplayUtils.dp2px(getContext(), 8.0f);
                shareImage.setImageBitmap(bitmap);
                shareImage.setLayoutParams(params);
                shareImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            imageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects panelTextConfig to be non-null, which setupPosterPanel checks. Views missing from
     * the layout are skipped by bindText. The content row is shown only when there is content
     * text.
     */
    public void fillPosterPanel(View view) {
        TextView titleTV = (TextView) view.findViewById(ShareResource.ShareIdRes.poster_panel_title);
        TextView descTV = (TextView) view.findViewById(ShareResource.ShareIdRes.poster_panel_desc);
        TextView contentTV = (TextView) view.findViewById(ShareResource.ShareIdRes.poster_panel_content);

        LinearLayout contentLL = (LinearLayout) view.findViewById(ShareResource.ShareIdRes.content_ll);
        bindText(panelTextConfig.getTitle(), titleTV);
        bindText(panelTextConfig.getDesc(), descTV);
        bindText(panelTextConfig.getContent(), contentTV);
        if (contentLL != null && !TextUtils.isEmpty(panelTextConfig.getContent())) {
            contentLL.setVisibility(View.VISIBLE);
            //标题为空，则topMargin是0
            if (titleTV == null || TextUtils.isEmpty(titleTV.getText())) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLL.getLayoutParams();
                params.topMargin = 0;
            }
        }
    }

    /**
     * Needs recyclerView to be set. With five or fewer adapter items, they sit in one grid with
     * one column per item. With more, the items are sorted by channel type. Unresolved channels
     * are dropped from that sorting, but they stay in the adapter.
     */
    public final void setupLegacyPanel(View view) {
        ShareUnifyRecyclerView thirdPartyChannelRecyclerView;
        ShareUnifyRecyclerView funcChannelRecyclerView;
        LinearLayout channelRecyclerViewContainer;
        View divider;
        channelRecyclerViewContainer =
                view.findViewById(ShareResource.ShareIdRes.share_unify_channel_view);
        divider = view.findViewById(ShareResource.ShareIdRes.share_unify_line);
        thirdPartyChannelRecyclerView =
                view.findViewById(ShareResource.ShareIdRes.rv_third_channel);
        funcChannelRecyclerView = view.findViewById(ShareResource.ShareIdRes.rv_func_channel);
        recyclerView.addItemDecoration(new ShareItemDecoration());

        view.findViewById(ShareResource.ShareIdRes.share_unify_title_layout).setVisibility(View.VISIBLE);
        view.findViewById(ShareResource.ShareIdRes.share_panel_close).setOnClickListener(cancelClickListener);

        if (adapter != null) {
            // Math.max guards the span count, because GridLayoutManager needs at least one column
            // when the adapter is empty.
            if (adapter.getItemCount() <= 5) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.stopScroll();
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, adapter.getItemCount())));
            } else {
                List<ShareItem> thirdPartyList = new ArrayList<>();
                List<ShareItem> funcList = new ArrayList<>();
                for (ShareItem shareItem : adapter.getShareItems()) {
                    ShareHandler.ShareChannel channel =
                            ShareBgNameUtils.getShareChannel(shareItem.getChannelId());
                    if (channel == null) {
                        continue;
                    }
                    if (channel.isThirdParty()) {
                        thirdPartyList.add(shareItem);
                    } else {
                        funcList.add(shareItem);
                    }
                }
                // The split layout needs at least 3 third-party channels, at least 2 function
                // items and at least 7 in total. For example, 4 + 2 = 6 stays in one horizontal
                // scrolling list, while 4 + 3 = 7 is split.
                if (thirdPartyList.size() <= 2 || funcList.size() <= 1
                        || thirdPartyList.size() + funcList.size() <= 6) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                            LinearLayoutManager.HORIZONTAL, false));
                    adapter.setGridMode(false);
                } else {
                    // 渠道较多时，第三方渠道与功能按钮分成两个列表展示
                    channelRecyclerViewContainer.setVisibility(View.VISIBLE);
                    thirdPartyChannelRecyclerView.setVisibility(View.VISIBLE);
                    funcChannelRecyclerView.setVisibility(View.VISIBLE);
                    // Grid mode is used only if both lists fit in five columns. Otherwise both
                    // scroll horizontally, and the divider loses its right margin.
                    boolean gridMode = false;
                    if (thirdPartyList.size() <= 5 && funcList.size() <= 5) {
                        gridMode = true;
                    }
                    if (!gridMode) {
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                        marginLayoutParams.rightMargin = 0;
                    }
                    // Both lists get the larger of the two counts. Only the function list gets the
                    // list-ready listener.
                    int maxItemCount = Math.max(thirdPartyList.size(), funcList.size());
                    thirdPartyChannelRecyclerView.setupItems(getActivity(), thirdPartyList, gridMode,
                            maxItemCount, null, itemSelectListener);
                    funcChannelRecyclerView.setupItems(getActivity(), funcList, gridMode,
                            maxItemCount, itemClickListener, itemSelectListener);
                }
            }
            // Leaves 45dp below the single list. It is skipped when the split lists were used and
            // recyclerView was never made visible here.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin =
                        DisplayUtils.dp2px(getContext(), 45.0f);
            }
        }
    }

    /**
     * Hides the single list first, so that only the branch chosen below decides what shows.
     * Channels are sorted as in the legacy panel. Fewer than two third-party channels, or the ALT
     * channel type, keeps one list.
     */
    public final void setupUnifyPanel(View view) {
        ShareUnifyRecyclerView thirdPartyChannelRecyclerView;
        ShareUnifyRecyclerView funcChannelRecyclerView;
        LinearLayout channelRecyclerViewContainer;
        View divider;
        channelRecyclerViewContainer =
                view.findViewById(ShareResource.ShareIdRes.share_unify_channel_view);
        divider = view.findViewById(ShareResource.ShareIdRes.share_unify_line);
        thirdPartyChannelRecyclerView =
                view.findViewById(ShareResource.ShareIdRes.rv_third_channel);
        funcChannelRecyclerView = view.findViewById(ShareResource.ShareIdRes.rv_func_channel);
        recyclerView.setVisibility(View.GONE);

        view.findViewById(ShareResource.ShareIdRes.share_unify_title_layout).setVisibility(View.VISIBLE);
        view.findViewById(ShareResource.ShareIdRes.share_panel_close).setOnClickListener(cancelClickListener);

        if (adapter != null) {
            List<ShareItem> thirdPartyList = new ArrayList<>();
            List<ShareItem> funcList = new ArrayList<>();
            for (ShareItem shareItem : adapter.getShareItems()) {
                ShareHandler.ShareChannel config =
                        ShareBgNameUtils.getShareChannel(shareItem.getChannelId());
                if (config == null) {
                    continue;
                }
                if (config.isThirdParty()) {
                    thirdPartyList.add(shareItem);
                } else {
                    funcList.add(shareItem);
                }
            }
            if (thirdPartyList.size() < 2 || getChannelType() == ALT_CHANNEL_TYPE) {
                // itemCount counts only the channels that resolved, while the adapter still holds
                // every item. For example, 1 third-party + 3 function items makes a 4-column grid,
                // and 8 items make a horizontal list.
                int itemCount = thirdPartyList.size() + funcList.size();
                recyclerView.setVisibility(View.VISIBLE);
                // Edge padding is turned on only for this single-list case of the unify panel.
                ShareItemDecoration shareItemDecoration = new ShareItemDecoration();
                shareItemDecoration.setEdgePadding(true);
                recyclerView.addItemDecoration(shareItemDecoration);
                // Grid with one column per item. itemCount may be 0 when no channel resolves,
                // so at least one column is used.
                if (itemCount <= 5) {
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, itemCount)));
                    adapter.setGridMode(true);
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                            LinearLayoutManager.HORIZONTAL, false));
                    adapter.setGridMode(false);
                }
                ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).bottomMargin =
                        DisplayUtils.dp2px(getContext(), 45f);
            } else {
                // 第三方渠道与功能按钮分成两个列表展示
                channelRecyclerViewContainer.setVisibility(View.VISIBLE);
                thirdPartyChannelRecyclerView.setVisibility(View.VISIBLE);
                funcChannelRecyclerView.setVisibility(View.VISIBLE);
                boolean gridMode = false;
                // Grid mode needs both lists to hold five or fewer items. For example, 6
                // third-party + 2 function items make both lists scroll horizontally, with no side
                // margins.
                if (thirdPartyList.size() <= 5 && funcList.size() <= 5) {
                    gridMode = true;
                }
                LinearLayout.LayoutParams thirdPartyLayoutParams =
                        (LinearLayout.LayoutParams) thirdPartyChannelRecyclerView.getLayoutParams();
                LinearLayout.LayoutParams funcLayoutParams =
                        (LinearLayout.LayoutParams) funcChannelRecyclerView.getLayoutParams();
                // The 2dp top margin on the function list is set in both modes.
                funcLayoutParams.topMargin = DisplayUtils.dp2px(getContext(), 2.0f);
                if (!gridMode) {
                    DisplayUtils.dp2px(getContext(), 12.0f);
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                    marginLayoutParams.rightMargin = 0;
                    thirdPartyLayoutParams.rightMargin = 0;
                    funcLayoutParams.rightMargin = 0;
                    thirdPartyLayoutParams.leftMargin = 0;
                    funcLayoutParams.leftMargin = 0;
                } else {
                    // 96% of 16dp, truncated. At density 2 that is 32 * 0.96 = 30.72, which gives
                    // 30px on each side of both lists.
                    int horizontalOffset = (int) (DisplayUtils.dp2px(getContext(), 16.0f) * 0.96f);
                    thirdPartyLayoutParams.rightMargin = horizontalOffset;
                    funcLayoutParams.rightMargin = horizontalOffset;
                    thirdPartyLayoutParams.leftMargin = horizontalOffset;
                    funcLayoutParams.leftMargin = horizontalOffset;
                }
                // The shared maximum and the listener split are the same as in the legacy panel.
                int maxItemCount = Math.max(thirdPartyList.size(), funcList.size());
                thirdPartyChannelRecyclerView.setupItems(getActivity(), thirdPartyList, gridMode,
                        maxItemCount, null, itemSelectListener);
                funcChannelRecyclerView.setupItems(getActivity(), funcList, gridMode,
                        maxItemCount, itemClickListener, itemSelectListener);
            }

        }
    }

    /**
     * Poster text appears only for panel type 1. Auto-copy runs with no callback.
     */
    public final void setupPosterPanel(View view) {
        if (panelTextConfig != null && panelTextConfig.getPanelType() == 1) {
            fillPosterPanel(view);
            copyText(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the share theme, which onCreateDialog uses through getTheme().
        setStyle(STYLE_NORMAL, ShareResource.ShareStyleRes.share_ShareDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before playEnterAnimation, because that method and
        // startDismissAnimation both look up views through it.
        rootView = inflater.inflate(ShareResource.ShareLayoutRes.share_dialog_fragment, container, false);
        playEnterAnimation();
        return rootView;
    }

    /**
     * The callback runs before the fragment's own dismiss handling and gets the flag set by
     * whichever dismiss path ran.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.onDismissed(dialog, dismissAllowingState);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView must be found before either panel setup, because both use it without a null
        // check.
        recyclerView = (RecyclerView) view.findViewById(ShareResource.ShareIdRes.share_recycle);
        if (ShareEnvUtils.isUnifyPanel()) {
            setupUnifyPanel(view);
        } else {
            setupLegacyPanel(view);
        }

        // The adapter is attached after setup, so a layout manager is already in place. The unify
        // and legacy setups read adapter items to pick that manager.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        shareImage = (ImageView) view.findViewById(ShareResource.ShareIdRes.share_image);
        imageContainer = (RoundFrameLayout) view.findViewById(ShareResource.ShareIdRes.share_image_container);
        this.shareImage.setOnClickListener(v -> onShareImageClicked(v));

        // Shows an image that setImage stored before the view was created.
        if (bitmap != null) {
            displayImage(bitmap);
        }

        view.findViewById(ShareResource.ShareIdRes.share_bg).setOnClickListener(cancelClickListener);
        titleView = (TextView) view.findViewById(ShareResource.ShareIdRes.share_title);
        // A null or empty title falls back to the built-in default heading.
        bindText(TextUtils.isEmpty(title) ? "分享至" : title, titleView);

        // Runs last, after the title is bound, so fillPosterPanel can check whether the title is
        // empty when setting the content margin.
        setupPosterPanel(view);
    }

    /**
     * Removes any click listener and hides the view for empty text. Otherwise it shows the text as
     * HTML, keeping only its colors.
     */
    public final void bindText(String content, TextView textView) {
        if (textView == null) return;
        textView.setOnClickListener(null);
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(htmlToSpanned(content));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Before the view exists, titleView is null and only the field is stored; onViewCreated binds
     * it later.
     */
    public void setTitle(String title) {
        this.title = title;
        bindText(title, titleView);
    }

    /**
     * Reverse of the exit animation: share_layout slides up from its own height with a decelerate
     * curve, and the background fades in. Both take 200ms.
     */
    public void playEnterAnimation() {
        if (rootView == null || rootView.findViewById(ShareResource.ShareIdRes.share_image) == null
                || rootView.findViewById(ShareResource.ShareIdRes.share_bg) == null) {
            return;
        }
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(200);
        a.setFillAfter(true);
        a.setFillEnabled(true);
        a.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
        rootView.findViewById(ShareResource.ShareIdRes.share_layout).startAnimation(a);

        Animation b = new AlphaAnimation(0f, 1f);
        b.setDuration(200);
        b.setFillAfter(true);
        b.setFillEnabled(true);
        rootView.findViewById(ShareResource.ShareIdRes.share_bg).startAnimation(b);
        ShareChannelHelper.isReady = true;
    }

    /**
     * Called when the exit slide ends. It always uses the parent's state-loss dismiss, since the
     * animation can end after state has been saved, and then finishes the activity if one of the
     * finish paths asked for it.
     */
    public void finishAfterDismiss() {
        super.dismissAllowingStateLoss();
        if (finishActivityOnDismiss && getActivity() != null) {
            getActivity().finish();
        }
    }

}
