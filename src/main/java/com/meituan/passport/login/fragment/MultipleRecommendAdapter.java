/*
 * Backs a RecyclerView that lists recommended accounts, each with a login button or, in edit mode,
 * a delete button. The constructor copies the beans and calls refreshCache, which fills two
 * parallel lists (show type and label per item), reports exposure, and writes a comma-joined label
 * summary and item count into static fields. onBindViewHolder fills each row from those lists.
 * Clicks go through ViewHolder.dispatchClick to the listener. removeItem and saveSummary keep the
 * lists and the static summary in step. The static fields are shared by every instance, so the
 * adapter that saved last is what the getters return.
 */
package com.meituan.passport.login.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.plugins.ImageTarget;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.PassportResources;
import com.meituan.passport.utils.LoginRouter;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.DisplayUtils;
import com.meituan.passport.RecommendHelper;
import com.squareup.picasso.SizeReadyCallback;

import java.util.ArrayList;
import java.util.List;

public class MultipleRecommendAdapter extends RecyclerView.Adapter<MultipleRecommendAdapter.ViewHolder> {
    /**
     * 推荐用户条目点击监听
     */
    public interface RecommendClickListener {
        /**
         * dispatchClick sends ACTION_LOGIN when the clicked view's id is the login button and
         * ACTION_DELETE for any other view.
         */
        int ACTION_LOGIN = 1;
        int ACTION_DELETE = 2;

        /**
         * type is the row holder's loginType, which stays -999 until the row has been bound.
         */
        void onRecommendAction(int position, int actionType, RecommendBean bean, int type);
    }

    /**
     * Receives the image loader's result for one row's avatar. On failure it shows the default
     * avatar drawable instead.
     */
    public static class AvatarTarget extends ImageTarget {
        public ImageView imageView;

        public AvatarTarget(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadFailed() {
            // The view is held in a public field that can be set to null, so each callback checks
            // it before drawing.
            if (imageView != null) {
                imageView.setImageResource(PassportResources.drawable.pic_avatar);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void getSize(SizeReadyCallback size) {
            // Passes 58 dp, converted to pixels, as both dimensions to the callback.
            size.a(DisplayUtils.dpToPx(ContextSingleton.getContext(), 58.0F), DisplayUtils.dpToPx(ContextSingleton.getContext(), 58.0F));
        }
    }

    /**
     * The view holder used by this adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts as -999, the same fallback findFirstValidType returns. onBindViewHolder
         * overwrites it.
         */
        public int loginType = -999;
        public ImageView bigImage;
        public ImageView smallImage;
        public TextView phoneNumView;
        public TextView usernameView;
        public TextView lastLoginView;
        public Button loginButton;
        public TextView deleteButton;

        public ViewHolder(MultipleRecommendAdapter adapter, View itemView, RecommendClickListener clickListener) {
            super(itemView);

            //向子View的点击监听器里分发点击事件
            bigImage = (ImageView) itemView.findViewById(PassportResources.id.multiple_recommend_big_image);
            smallImage = (ImageView) itemView.findViewById(PassportResources.id.multiple_recommend_small_image);
            phoneNumView = (TextView) itemView.findViewById(PassportResources.id.multiple_recommend_phone_num);
            usernameView = (TextView) itemView.findViewById(PassportResources.id.multiple_recommend_username);
            lastLoginView = (TextView) itemView.findViewById(PassportResources.id.multiple_recommend_last_login);
            loginButton = (Button) itemView.findViewById(PassportResources.id.multiple_recommend_login_btn);
            // Both buttons share dispatchClick and are told apart only by view id. The listener
            // reaches the holder via the constructor, which captures the adapter's listener when
            // the holder is created.
            loginButton.setOnClickListener(v -> onLoginClick(adapter, clickListener, v));
            deleteButton = (TextView) itemView.findViewById(PassportResources.id.multiple_recommend_delete_btn);
            deleteButton.setOnClickListener(v -> onDeleteClick(adapter, clickListener, v));
        }

        private void onLoginClick(MultipleRecommendAdapter adapter, RecommendClickListener clickListener, View view) {
            dispatchClick(adapter, clickListener, view);
        }

        private void onDeleteClick(MultipleRecommendAdapter adapter, RecommendClickListener clickListener, View view) {
            dispatchClick(adapter, clickListener, view);
        }

        /**
         * Reads the position at click time with getAdapterPosition, so removals after binding
         * still map to the right bean. NO_POSITION, for example a row that is animating out, is
         * ignored, as are a null listener, adapter or list.
         */
        public final void dispatchClick(MultipleRecommendAdapter adapter, RecommendClickListener clickListener, View view) {
            if (clickListener != null) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && adapter != null && MultipleRecommendAdapter.getRecommends(adapter) != null) {
                    RecommendBean recommendBean = (RecommendBean) MultipleRecommendAdapter.getRecommends(adapter).get(adapterPosition);
                    if (view.getId() == PassportResources.id.multiple_recommend_login_btn) {
                        clickListener.onRecommendAction(adapterPosition, RecommendClickListener.ACTION_LOGIN, recommendBean, loginType);
                    } else {
                        clickListener.onRecommendAction(adapterPosition, RecommendClickListener.ACTION_DELETE, recommendBean, loginType);
                    }
                }
            }
        }
    }

    /**
     * Written only by saveSummary. Example: labels A and B give "A,B" and count 2.
     */
    public static String cachedSummary = "";
    public static int cachedItemCount = 0;
    /**
     * recommends, recommendTypes and recommendLabels are index-aligned: entry i of each describes
     * the same account.
     */
    public List<RecommendBean> recommends;
    public List<Integer> recommendTypes;
    public List<String> recommendLabels;
    public RecommendClickListener clickListener;
    public boolean editing;
    public boolean suppressReport;

    public MultipleRecommendAdapter(List<RecommendBean> recommends, RecommendClickListener listener) {
        // Copies the caller's list so that removeItem does not change it.
        this.recommends = new ArrayList<>(recommends);
        recommendTypes = new ArrayList<>(this.recommends.size());
        recommendLabels = new ArrayList<>(this.recommends.size());
        clickListener = listener;
        // Needs the three lists to exist first, because it appends to recommendTypes and
        // recommendLabels.
        refreshCache();
    }

    /**
     * Reports only when the view is visible and its text is non-empty, always tagged with the
     * fixed phone-number key message.
     */
    public final void reportVisibleText(TextView view, String recommendType, String result) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!TextUtils.isEmpty(view.getText())) {
            LoginBabelReporter.reportUserKeyMsgShow(recommendType, result, "手机号");
        }
    }

    /**
     * For each bean, computes the show type, then maps type to channel name to login type name. It
     * appends the type and label to the parallel lists and builds "label," per item. After the
     * loop it reports every type and saves the summary with its trailing comma removed.
     */
    public final void refreshCache() {
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < recommends.size(); i++) {
            int type = RecommendHelper.getInstance().computeShowType(recommends.get(i));
            recommendTypes.add(type);
            String label = PassportSession.getInstance().getLoginTypeName(RecommendUserManager.getInstance().getChannelName(type));
            recommendLabels.add(label);
            summary.append(label).append(",");
        }
        reportExposure(recommendTypes);
        saveSummary(summary);
    }

    /**
     * Returns the first type, in list order, that LoginRouter accepts, or -999 when none qualify
     * or the list is empty.
     */
    public int findFirstValidType() {
        for (Integer recommendType : recommendTypes) {
            if (LoginRouter.isValidType(recommendType)) {
                return recommendType;
            }
        }

        return -999;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Storing the type on the holder means later clicks on this row carry this item's type,
        // even after the holder is recycled and rebound.
        holder.loginType = recommendTypes.get(position);
        RecommendBean info = recommends.get(position);
        holder.phoneNumView.setText(info.phoneNum);//绑定推荐手机号
        // suppressReport comes from setEditing and silences both bind-time reports.
        if (!suppressReport) {
            String type = RecommendUserManager.getInstance().getChannelName(holder.loginType);
            reportVisibleText(holder.phoneNumView, type, PassportSession.getInstance().getChannelCnName(type));
        }

        // The existing Chinese comment marks the branch for a system-generated username.
        if (info.isSystemUsername == 1) { //绑定推荐用户名(系统生成)
            // System-generated names hide usernameView, so the phone number is pinned to the
            // parent's bottom. Only ConstraintLayout params are changed. The else branch clears
            // the constraint again, so a recycled holder does not keep it.
            ViewGroup.LayoutParams layoutParams = holder.phoneNumView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                holder.phoneNumView.setLayoutParams(layoutParams);
            }
            holder.usernameView.setVisibility(View.GONE);
        } else { //绑定推荐用户名(用户自定义)
            ViewGroup.LayoutParams layoutParams = holder.phoneNumView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                holder.phoneNumView.setLayoutParams(layoutParams);
            }
            holder.usernameView.setVisibility(View.VISIBLE);
            holder.usernameView.setText(info.userName);
        }

        // Normal mode shows login and reports its exposure. Edit mode swaps in the delete button
        // and reports nothing.
        if (!editing) {
            holder.loginButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            if (!suppressReport) {
                LoginBabelReporter.reportLoginBtn(RecommendUserManager.getInstance().getChannelName(holder.loginType),
                        "曝光");
            }
        } else {
            holder.loginButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        //只有第一条且是最后登录的情况下显示"最后登录"
        if (position == 0 && info.isLastLogin == 1) {
            holder.lastLoginView.setVisibility(View.VISIBLE);
            //宽度不够就隐藏
            holder.lastLoginView.post(() -> {
                Rect rect = new Rect();
                holder.lastLoginView.getGlobalVisibleRect(rect);
                if (rect.width() < holder.lastLoginView.getWidth()) {
                    holder.lastLoginView.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            holder.lastLoginView.setVisibility(View.INVISIBLE);
        }

        // Types 600 and 700 each get their own small badge drawable. Other types hide the badge
        // but keep its space.
        if (holder.loginType == 600) {
            holder.smallImage.setVisibility(View.VISIBLE);
            holder.smallImage.setImageResource(PassportResources.drawable.passport_wechat_ic_normal);
        } else if (holder.loginType == 700) {
            holder.smallImage.setVisibility(View.VISIBLE);
            holder.smallImage.setImageResource(PassportResources.drawable.passport_qq_ic_normal);
        } else {
            holder.smallImage.setVisibility(View.INVISIBLE);
        }

        // Loads the avatar asynchronously with a fresh target per bind. The image appears when the
        // loader calls back.
        PluginManager.getInstance().getImageLoader().loadImage(info.avatarUrl,
                new AvatarTarget(holder.bigImage));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself. Passing parent
        // still lets the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(PassportResources.layout.passport_multiple_fragment_item, parent, false);
        return new ViewHolder(this, view, clickListener);
    }

    /**
     * Out-of-range positions are ignored. All three lists lose the same index so they stay
     * aligned, and notifyItemRemoved animates the removal. The summary is then rebuilt from the
     * remaining labels without reporting exposure again.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < recommends.size()) {
            recommends.remove(position);
            recommendTypes.remove(position);
            recommendLabels.remove(position);
            notifyItemRemoved(position);
            updateSummary();
        }
    }

    public final void reportExposure(List<Integer> typeList) {
        for (Integer integer : typeList) {
            LoginBabelReporter.reportModuleShow(RecommendUserManager.getInstance().getChannelName(integer));
        }
    }

    /**
     * Lets the static ViewHolder reach the adapter's bean list. The list is returned raw, so the
     * caller casts each element.
     */
    public static List getRecommends(MultipleRecommendAdapter adapter) {
        return adapter.recommends;
    }

    public static int getCachedItemCount() {
        return cachedItemCount;
    }

    public static String getCachedSummary() {
        return cachedSummary;
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    /**
     * Returns early when the mode is unchanged, so suppressReport is updated only on a real mode
     * switch. Otherwise notifyDataSetChanged rebinds every row with the new buttons.
     */
    public void setEditing(boolean editing, boolean suppressReport) {
        if (this.editing == editing) {
            return;
        }
        this.editing = editing;
        this.suppressReport = suppressReport;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the summary from the labels alone, without recomputing types.
     */
    public final void updateSummary() {
        StringBuilder summary = new StringBuilder();
        for (String label : recommendLabels) {
            summary.append(label).append(",");
        }
        saveSummary(summary);
    }

    /**
     * Drops the trailing comma only when the builder is non-empty. An empty list therefore yields
     * "" and count 0.
     */
    public final void saveSummary(StringBuilder summary) {
        if (summary == null) {
            return;
        }
        if (summary.length() > 0) {
            summary.deleteCharAt(summary.length() - 1);
        }
        cachedSummary = summary.toString();
        // The count is read from recommends at save time, so after removeItem it matches the
        // shortened list.
        cachedItemCount = recommends.size();
    }

}
