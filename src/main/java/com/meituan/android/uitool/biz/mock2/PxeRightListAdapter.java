/*
 * Flattens a list of sub categories into one scrolling list in which each sub category's title row
 * is followed directly by its task rows. Every position lookup walks subCategories from the start
 * and advances 1 + taskList.size() per sub category, so all of them agree on the same layout. The
 * RecyclerView asks getItemCount and getItemViewType, creates a title or content holder, and then
 * binds it with the name or task found for that position. Callers can map between list positions
 * and sub categories with the public lookups, and taps on task rows reach the listener given to
 * setListener.
 */
package com.meituan.android.uitool.biz.mock2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.uitool.library.ResourceIds;

import java.util.List;

public class PxeRightListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;

    public interface TaskClickListener {
        void onTaskClick(MockSubCategory.Task task);
    }

    /**
     * Used to inflate both row layouts, so it must be able to reach the layout resources.
     */
    public Context context;
    public TaskClickListener listener;

    /**
     * Positions are recomputed from this list on every call, so its order and each taskList size
     * fully decide the row layout.
     */
    public List<MockSubCategory.SubCategory> subCategories;

    public PxeRightListAdapter(Context context, List<MockSubCategory.SubCategory> subCategories) {
        this.context = context;
        this.subCategories = subCategories;
    }

    /**
     * Only TYPE_TITLE and TYPE_CONTENT come from getItemViewType, and each gets its own row
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.pxe_mock_right_list_item_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.pxe_mock_right_list_item_content, parent, false);
            return new ContentViewHolder(view);
        }
        return null;
    }

    // Each sub category takes one title row followed by one row per task.
    @Override
    public int getItemViewType(int position) {
        // Example with A (2 tasks) and B (3 tasks): title A is 0, its tasks are 1 and 2, title B
        // is 3, and B's tasks are 4 to 6. Position 3 matches B's start, so it is a title.
        int index = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (index == position) {
                return TYPE_TITLE;
            } else if (index <= position) {
                index += 1;
                index += subCategory.taskList.size();
            } else {
                // Once the running start has passed the position, the position lies inside the
                // previous sub category's tasks. The loop stops and the row is treated as content.
                break;
            }
        }
        return TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setTitle(getTitle(position));
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bindTask(getTask(position));
        }
    }

    public void setListener(TaskClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the row of the index-th title. In the A/B example, index 1 gives 1 + 2 = 3, and
     * index 0 gives 0.
     */
    public int getSubCategoryStartPosition(int index) {
        int position = 0;
        for (int i = 0; i < index; i++) {
            position += 1;
            position += subCategories.get(i).taskList.size();
        }
        return position;
    }

    public String getSubCategoryName(int position) {
        int index = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            // A sub category covers its title row plus its task rows, from its start up to but not
            // including start + 1 + tasks.
            if (position >= index && position < index + 1 + subCategory.taskList.size()) {
                return subCategory.subCategoryName;
            }
            index += 1;
            index += subCategory.taskList.size();
        }
        return "";
    }

    public int getSubCategoryIndex(int position) {
        int index = 0;
        int subCategoryIndex = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (position >= index && position < index + 1 + subCategory.taskList.size()) {
                return subCategoryIndex;
            }
            index += 1;
            index += subCategory.taskList.size();
            subCategoryIndex++;
        }
        // When the position is past the last row, this returns the number of sub categories rather
        // than a valid index.
        return subCategoryIndex;
    }

    private String getTitle(int position) {
        int index = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (index == position) {
                return subCategory.subCategoryName;
            } else if (index <= position) {
                index += 1;
                index += subCategory.taskList.size();
            }
        }
        return "";
    }

    /**
     * In the A/B example, position 5 is outside A's task range [1,3) and so moves the start to 3.
     * It falls in B's range [4,7) and maps to B.taskList.get(5 - 3 - 1), which is get(1). Title
     * positions match no range and give null.
     */
    private MockSubCategory.Task getTask(int position) {
        int index = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (position >= index + 1 && position < index + 1 + subCategory.taskList.size()) {
                return subCategory.taskList.get(position - index - 1);
            } else {
                index += 1;
                index += subCategory.taskList.size();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // In the A/B example, the count is (1 + 2) + (1 + 3) = 7 rows.
        int count = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            count += 1;
            count += subCategory.taskList.size();
        }
        return count;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(ResourceIds.ViewIds.pxe_mock_right_list_title_text);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView taskNameView;
        public ImageView jumpIconView;

        public MockSubCategory.Task task;

        public ContentViewHolder(View itemView) {
            super(itemView);
            taskNameView = (TextView)itemView.findViewById(ResourceIds.ViewIds.pxe_mock_right_list_content_text);
            jumpIconView = (ImageView)itemView.findViewById(ResourceIds.ViewIds.jumpIconView);
        }

        /**
         * The holder keeps the bound task in the task field, and a new click listener replaces the
         * old one each time the holder is recycled.
         */
        public void bindTask(final MockSubCategory.Task item) {
            task = item;

            if (item != null) {
                taskNameView.setText(item.taskName);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so a listener set after binding
                    // still receives the click.
                    if (listener != null) {
                        listener.onTaskClick(item);
                    }
                }
            });

            // INVISIBLE keeps the icon's space in the row, so task names line up whether or not a
            // landing page URL exists.
            if (TextUtils.isEmpty(item.landPageURL)) {
                jumpIconView.setVisibility(View.INVISIBLE);
            } else {
                jumpIconView.setVisibility(View.VISIBLE);
            }
        }
    }
}
