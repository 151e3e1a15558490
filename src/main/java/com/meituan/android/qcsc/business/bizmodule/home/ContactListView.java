/*
 * Keeps a short, most-recent-first list of picked contacts, stores it as JSON in multi-process
 * storage, and shows it in a horizontal RecyclerView with a selection highlight. setupRecyclerView
 * must run first: it installs the layout and spacing, then calls loadFromCache, whose updateList
 * creates the adapter and attaches it to the RecyclerView. addContact, removeContact and
 * loadFromCache all go through updateList. It trims the list to five entries, drops a selection
 * that is no longer listed, pushes a copy to the adapter and hides the view when empty. Contacts
 * are compared by the phone_name key from buildKey. selectedContact is shared state: the adapter
 * reads it when binding and writes it on item taps.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactInfoSelector;
import com.meituan.android.qcsc.business.util.DebouncedClickListener;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class ContactListView {
    public Context context;
    /**
     * Never null: every reset replaces it with a fresh empty item, so an empty key from contactKey
     * means nothing is selected.
     */
    public ContactInfoSelector.ContactItem selectedContact;
    /**
     * Called after an item tap has updated selectedContact; may be null.
     */
    public ContactClickListener clickListener;
    public interface ContactClickListener {
        void onContactClick(ContactInfoSelector.ContactItem item);
    }

    public ContactListAdapter adapter;

    /**
     * Backing list, newest first and at most CACHE_MAX_SIZE long after updateList. It is null
     * until the first load or add, and after trimming it is a subList view of the earlier list.
     */
    public List<ContactInfoSelector.ContactItem> contacts;
    public RecyclerView recyclerView;
    public DivideItemDecoration itemDecoration;

    public ContactListView(Context context) {

        // Starts as an empty item rather than null, so contactKey and the adapter's highlight
        // check see an empty key.
        selectedContact = new ContactInfoSelector.ContactItem();
        this.context = context;
    }

    /**
     * 记录通讯录列表
     * @param contact
     * @return 是否有效
     */
    private static final int CACHE_MAX_SIZE = 5;
    /**
     * Accepts only a contact with a non-empty phone number and returns false otherwise. An
     * existing entry with the same key is removed first, so each contact appears once; re-adding
     * the third entry moves it to index 0. updateList runs before saveToCache, so the stored JSON
     * is already trimmed to five.
     */
    public boolean addContact(ContactInfoSelector.ContactItem contact) {

        boolean result = false;
        if(contact != null && !TextUtils.isEmpty(contact.phoneNumber)){

//            最新数据显示到最前面，最大5个
            if(this.contacts == null){
                this.contacts = new ArrayList<>();
            }
            // 去重：如果已存在相同联系人（key相同），先移除旧的再加到最前
            int index = indexOfKey(contactKey(contact));
            if (index >= 0 && index < this.contacts.size()) {
                this.contacts.remove(index);
            }
            // 插入到最前面
            this.contacts.add(0, contact);



            updateList(this.contacts);
            saveToCache();
            result = true;
        }

        return result;
    }

    /**
     * 按 phoneNumber+displayName 组合 key 做身份判断
     */
    public final void updateSelection(String contactKey) {
        // Only ever clears: when the key differs from the current selection's key and something is
        // selected, the selection becomes an empty item. It never selects the contact matching the
        // key. A null key is treated as empty, so it matches only when nothing is selected.
        if (contactKey == null) {
            contactKey = "";
        }

        final String previousContactKey = contactKey(this.selectedContact);
        if (contactKey.equals(previousContactKey)) {
            return;
        }

        if (!TextUtils.isEmpty(previousContactKey)) {
            this.selectedContact = new ContactInfoSelector.ContactItem();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * key 为空 → selectedContact 已为新联系人或未初始化，跳过
     * key 匹配 → 当前已选中该联系人，跳过
     * key 不匹配 → 选中的是其他联系人，重置
     */
    public void resetSelectionByName(String displayName) {

        // Compares only displayName, so a selected contact with the same name but a different
        // phone stays selected. Nothing happens while the selection has no name.
        if (TextUtils.isEmpty(this.selectedContact.displayName)) {
            return;
        }
        if (this.selectedContact.displayName.equals(displayName)) {
            return;
        }
        this.selectedContact = new ContactInfoSelector.ContactItem();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void resetSelectionByPhone(String phoneNumber) {
        // Phone-only counterpart of resetSelectionByName: an empty selected phone or an equal
        // phone keeps the selection, and any other value clears it and refreshes the adapter.
        if (TextUtils.isEmpty(this.selectedContact.phoneNumber)) {
            return;
        }
        if (this.selectedContact.phoneNumber.equals(phoneNumber)) {
            return;
        }
        this.selectedContact = new ContactInfoSelector.ContactItem();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }


    public final void removeContact(ContactInfoSelector.ContactItem contact) {

        // Expects contacts to be non-null, as it is after setupRecyclerView. The loop only
        // confirms that an entry with the same key exists; the removal itself goes through
        // List.remove(Object), which relies on the item's equals. The list is then saved and
        // pushed to the adapter whether or not anything was removed.
        if (contact == null){
            return;
        }

        final int contactSize = this.contacts.size();

        final String removingContactKey = contactKey(contact);
        for (int i = 0; i < contactSize; i++){
            final ContactInfoSelector.ContactItem contactIfoIt = this.contacts.get(i);
            if (contactIfoIt == null){
                continue;
            }
            final String contactKey = contactKey(contactIfoIt);
            if (!removingContactKey.equals(contactKey)){
                continue;
            }
            this.contacts.remove(contact);
            break;
        }

        saveToCache();
        updateList(this.contacts);
    }

    public final String contactKey(ContactInfoSelector.ContactItem contact) {
        if (contact == null) {
            // A null contact yields the same empty key as a contact with neither phone nor name.
            return buildKey("", "");
        }
        return buildKey(contact.phoneNumber, contact.displayName);
    }

    public final String buildKey(String phoneNumber, String displayName) {
        // Returns the empty key only when both parts are empty. Otherwise it returns phone, an
        // underscore, then name, with null parts as empty: ("123", "Ann") gives "123_Ann", (null,
        // "Ann") gives "_Ann" and ("123", null) gives "123_".
        if (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(displayName)) {
            return "";
        }
        String phone = phoneNumber == null ? "" : phoneNumber;
        String name = "_" + (displayName == null ? "" : displayName);
        return phone + name;
    }

    public final int indexOfKey(String contactKey) {
        // Linear scan that skips null entries and returns the first index whose key matches, or
        // -1; contacts must not be null here.
        final int contactSize = this.contacts.size();
        for (int i = 0; i < contactSize; i++) {
            final ContactInfoSelector.ContactItem contactIfoIt = this.contacts.get(i);
            if (contactIfoIt == null) {
                continue;
            }
            final String currentKey = contactKey(contactIfoIt);
            if (contactKey.equals(currentKey)) {
                return i;
            }
        }
        return -1;
    }
    public void setupRecyclerView(RecyclerView recView) {
        // Must run before anything that calls updateList, since the first updateList attaches the
        // adapter to recyclerView; it ends by loading the cached contacts.
        recyclerView = recView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // 9dp gap on the right of items, applied by DivideItemDecoration.
        itemDecoration = new DivideItemDecoration(ScreenUtils.dp2px(context,9.0F));
        recyclerView.addItemDecoration(itemDecoration);
        loadFromCache();
    }

    /**
     * Holder for the blank leading spacer at adapter position 0.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public HeadHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * 联系人item
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView phoneView;
        public ImageView deleteButton;
        public View divider;
        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(AppResources.id.tv_contact_name);
            phoneView = itemView.findViewById(AppResources.id.tv_contact_phone);
            divider = itemView.findViewById(AppResources.id.view_divide_line);
            deleteButton = itemView.findViewById(AppResources.id.iv_del);
            // The delete icon is shown for every contact row; onBindViewHolder sets it visible
            // again on each bind.
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    public void selectByNameAndPhone(String displayName, String phoneNumber) {
        // buildKey takes the phone first, so the arguments are swapped here. Through
        // updateSelection, this clears a selection that differs from the given pair and leaves a
        // matching one alone.
        updateSelection(buildKey(phoneNumber, displayName));
    }

    public void setClickListener(ContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void loadFromCache() {


        List<ContactInfoSelector.ContactItem> contactItems = null;
        // Reads the list written by saveToCache under the same key; an empty string means nothing
        // is stored.
        String cache = CoreStorage.getMultiProcess(context).getString("contact_info_list","");
        if(!TextUtils.isEmpty(cache)){
            try {
                Gson gson = GsonHelper.getGson();
                contactItems = gson.fromJson(cache, new TypeToken<List<ContactInfoSelector.ContactItem>>(){}.getType());
            } catch (Exception e) {
                // A parse failure is logged and leaves contactItems null, so the list starts
                // empty.
                ErrorLogger.Instance.logException(e,"com.meituan.android.qcsc.business.bizmodule.home.ContactListView","com.meituan.android.qcsc.business.bizmodule.home.ContactListView.loadFromCache()");
                e.printStackTrace();
            }
        }
        // Replaces any in-memory list; updateList turns a null into an empty list and hides the
        // view.
        this.contacts = contactItems;
        updateList(this.contacts);
    }

    public final void saveToCache() {
        String json = "";


        // A null or empty list is stored as an empty string, which loadFromCache reads as no data.
        // A serialization failure also leaves json empty, which clears the stored list.
        if (this.contacts != null && !this.contacts.isEmpty()){
            try {
                Gson gson = GsonHelper.getGson();
                json = gson.toJson(this.contacts,new TypeToken<List<ContactInfoSelector.ContactItem>>(){}.getType());

            } catch (Exception e) {
                ErrorLogger.Instance.logException(e,"com.meituan.android.qcsc.business.bizmodule.home.ContactListView","com.meituan.android.qcsc.business.bizmodule.home.ContactListView.save()");
                e.printStackTrace();
            }

        }
        json = json == null ? "" : json;
        CoreStorage.getMultiProcess(context).putString("contact_info_list", json);
    }

    public final void updateList(List<ContactInfoSelector.ContactItem> contacts ) {
        // Trims and checks this.contacts, while the argument is what the adapter and visibility
        // checks see. The argument is pointed at the trimmed list when trimming happens. Every
        // caller here passes this.contacts, so the two normally match.
        if(this.contacts == null){
            this.contacts = new ArrayList<>();
        }
        // 最多显示5个联系人，超过则截取前5个（数据已按时间降序：最新在前）
        if(this.contacts.size() > CACHE_MAX_SIZE){
            // subList returns a view of the first five: six entries become indices 0 to 4, and the
            // oldest is dropped.
            this.contacts = this.contacts.subList(0, CACHE_MAX_SIZE);
            contacts = this.contacts;
        }
        // 选中的联系人已不在列表中时清除选中态
        final String selectedKey = contactKey(this.selectedContact);
        if (!TextUtils.isEmpty(selectedKey)) {
            final int selectedIndex = indexOfKey(selectedKey);
            // The selected contact was removed or trimmed away, so the highlight is cleared.
            if (selectedIndex < 0) {
                this.selectedContact = new ContactInfoSelector.ContactItem();
            }
        } else {
            // selectedContact 为空（未选择），不自动选中
            if (contacts == null || contacts.isEmpty()) {
                // 列表空了 → 完全清除
                this.selectedContact = new ContactInfoSelector.ContactItem();
            }
            // 列表非空但 selectedContact 为空 → 不自动选中
        }

        if(adapter != null){
            adapter.setContacts(contacts);
            adapter.notifyDataSetChanged();
        } else {
            // The first call creates the adapter and attaches it; recyclerView must already be set
            // by setupRecyclerView.
            adapter = (new ContactListAdapter(contacts));
            recyclerView.setAdapter(adapter);
        }

        // The adapter always holds the head spacer, so visibility depends on the contact list
        // rather than on getItemCount.
        if (contacts == null || contacts.isEmpty()) {
            if(recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
        }else {
            if(recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }
    public class ContactListAdapter extends RecyclerView.Adapter {
        /**
         * Adapter position 0 is a blank head spacer; positions 1..n show contacts 0..n-1.
         */
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_HEAD = 1;
        public List<ContactInfoSelector.ContactItem> contacts;
        public int itemSpacing = ScreenUtils.dp2px(context,9.0F);
        public int itemPadding = ScreenUtils.dp2px(context,7.0F);
        public ContactListAdapter(List<ContactInfoSelector.ContactItem> contacts) {
            // Keeps its own copy, so changes to the outer list reach the adapter only through
            // setContacts in updateList.
            this.contacts = new ArrayList<>();
            setContacts(contacts);
        }

        public void setContacts(List<ContactInfoSelector.ContactItem> contacts) {
            // A null list just empties the copy, leaving only the head item.
            this.contacts.clear();
            if(contacts != null){
                this.contacts.addAll(contacts);
            }

        }

        @Override
        public int getItemViewType(int position) {

            return position == 0 ? TYPE_HEAD : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEAD) {
                // An 18dp wide, 1px high blank view that acts as leading padding before the first
                // contact.
                View headView = new View(context);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ScreenUtils.dp2px(context,18.0F), 1
                );
                headView.setLayoutParams(layoutParams);
                return new HeadHolder(headView);

            }
            // Inflated without a parent, so width and height are set explicitly: wrap content wide
            // and 33dp high.
            View view = LayoutInflater.from(context).inflate(AppResources.layout.qcsc_contact_list, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dp2px(context,33.0F)

            );
            view.setLayoutParams(layoutParams);
            ItemHolder holder = new ItemHolder(view);

            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(position == 0) return;


            // Shifts past the head: adapter position 3 binds contacts.get(2).
            int contactPosition = toContactPosition(position);
            final ContactInfoSelector.ContactItem contact = contacts.get(contactPosition);
            ItemHolder itemHolder = (ItemHolder) holder;
            // Both click handlers read the contact back from the view tag, which is reset together
            // with the listeners on every bind.
            itemHolder.itemView.setTag(contact);
            itemHolder.itemView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactInfoSelector.ContactItem  contact = (ContactInfoSelector.ContactItem) v.getTag();
                    // Copies into the existing selectedContact instead of replacing it. It then
                    // rebinds all rows, so the old highlight clears and the new one shows before
                    // the listener runs.
                    selectedContact.displayName = contact.displayName;
                    selectedContact.phoneNumber = contact.phoneNumber;
                    ContactListAdapter.this.notifyDataSetChanged();
                    if (clickListener != null) {
                        clickListener.onContactClick(contact);
                    }
                }
            }));
            itemHolder.deleteButton.setTag(contact);
            itemHolder.deleteButton.setVisibility(View.VISIBLE);
            itemHolder.deleteButton.setOnClickListener(new DebouncedClickListener(
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactInfoSelector.ContactItem contact = (ContactInfoSelector.ContactItem) v.getTag();
                    // Removal saves the list and rebinds through updateList.
                    removeContact(contact);

                }
            }));

            // Without a name, the name text and its divider are hidden, so only the phone shows.
            boolean isNameEmpty = TextUtils.isEmpty(contact.displayName);
            if(!isNameEmpty) {
                itemHolder.nameView.setText(contact.displayName);
                if(itemHolder.nameView.getVisibility() != View.VISIBLE){
                    itemHolder.nameView.setVisibility(View.VISIBLE);
                }
                if(itemHolder.divider.getVisibility() != View.VISIBLE){
                    itemHolder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                itemHolder.nameView.setText("");
                if(itemHolder.nameView.getVisibility() == View.VISIBLE){
                    itemHolder.nameView.setVisibility(View.GONE);
                }
                if(itemHolder.divider.getVisibility() == View.VISIBLE){
                    itemHolder.divider.setVisibility(View.GONE);
                }
            }

            String phone = TextUtils.isEmpty(contact.phoneNumber) ? "" : contact.phoneNumber;
            itemHolder.phoneView.setText(phone);

            final String selectedKey = contactKey(selectedContact);
            // An empty selected key never highlights, so no row looks selected when nothing is
            // chosen.
            if (!TextUtils.isEmpty(selectedKey) && selectedKey.equals(contactKey(contact))) {
                itemHolder.itemView.setBackgroundResource(AppResources.drawable.qcsc_bg_text_security_contract_checked);
                itemHolder.nameView.setTextColor(context.getResources().getColor(AppResources.color.qcsc_color_FF0A70F5));
                itemHolder.phoneView.setTextColor(context.getResources().getColor(AppResources.color.qcsc_color_FF0A70F5));
                itemHolder.divider.setBackgroundColor(context.getResources().getColor(AppResources.color.qcsc_color_FF0A70F5));
            } else {
                itemHolder.itemView.setBackgroundResource(AppResources.drawable.qcsc_bg_text_security_contract);
                itemHolder.nameView.setTextColor(context.getResources().getColor(AppResources.color.qcsc_black_transparent_high));
                itemHolder.phoneView.setTextColor(context.getResources().getColor(AppResources.color.qcsc_black_transparent_high));
                itemHolder.divider.setBackgroundColor(context.getResources().getColor(AppResources.color.qcsc_black_transparent_high));
            }

        }
        public int toContactPosition(int position) {
            return position - 1;
        }

        /**
         * Takes an index into the contact list, not an adapter position, so convert with
         * toContactPosition first. Returns null when the index is past the end.
         */
        public ContactInfoSelector.ContactItem getContact(int listPosition)
        {
            ContactInfoSelector.ContactItem result = null;

            if (this.contacts != null)
            {
                if (this.contacts.size() > listPosition)
                {
                    result = this.contacts.get(listPosition);
                }
            }

            return result;
        }



        @Override
        public int getItemCount() {
            // One extra for the head spacer, so an empty list still reports one item.
            return (this.contacts != null ? this.contacts.size() :0)  + 1;
        }


    }

    /**
     * Adds the spacing on the right of each contact except the last; the head spacer gets none.
     */
    public class DivideItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing;
        public DivideItemDecoration(int spacing) {

            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(view);
            if (childViewHolder.getItemViewType() == ContactListAdapter.TYPE_HEAD) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            // Uses the layout position. With three contacts getItemCount() is 4, so position 3
            // gets no gap, while positions 1 and 2 get the spacing.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            // Layout positions run from 0 to getItemCount() - 1, so the last item gets no
            // right-hand spacing. Every other item except the head gets it.
            if (adapter == null || position == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, spacing, 0);
            }

        }
    }
}
