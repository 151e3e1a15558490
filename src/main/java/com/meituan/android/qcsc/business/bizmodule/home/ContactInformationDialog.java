/*
 * Shows a bottom-panel form where the user enters a passenger's phone and name and a departure
 * time, then hands the confirmed values to a listener. showDialog builds the views and the dialog
 * on first use, or again after the dialog's view is destroyed. It then fills the fields, sets the
 * time and shows the panel. Phone and name edits drive the confirm button's state and the
 * selection in the contact list. Confirming validates both inputs, may check the name on the
 * server, then records the contact, notifies the listener and dismisses. The host must pass a
 * FragmentActivity context and forward onActivityResult so the system contact picker can answer.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactInfoSelector;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.NameInputValidator;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.PhoneInputValidator;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeFactory;
import com.meituan.android.qcsc.business.model.user.SensitiveInfo;
import com.meituan.android.qcsc.business.network.api.IUserService;
import com.meituan.android.qcsc.business.util.DebouncedClickListener;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.business.widget.SearchEditInputLayout;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.QcscButton;
import com.meituan.android.qcsc.widget.QcscImageView;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description: 代叫中联系人填写对话框
 */
public class ContactInformationDialog {

    /**
     * Request code given to ContactInfoSelector for the contact-picking activity; results return
     * through onActivityResult below.
     */
    public static final int REQUEST_CODE = 30007;
    public Context context;
    public Fragment fragment;
    public int serviceTypeId;
    public DatePickerPresenter timePicker;
    public BottomPanelDialog dialog;
    public View contentView;
    /**
     * Any value <= 0 is shown as departing now by setDepartureTime; dismissDialog resets it to -1.
     */
    public long departureTime = -1;

    public TextView titleView;
    public QcscImageView closeButton;
    public TextView settingView;
    public QcscButton confirmButton;

    public PhoneInputValidator phoneContacts;
    public NameInputValidator nameContacts;
    public DepartureTimeViewHolder departureTimeHolder;
    public ContactConfirmListener contactListener;
    public QcsProgressBar loadingBar;
    /**
     * Set in showDialog only when the contact type is 2; it decides whether the phone input is
     * enabled and which passenger title is shown.
     */
    public boolean isAddPassenger = false;
    /**
     * Holds the pending name check so a new check or a dismissal can cancel it through
     * cancelRequest.
     */
    public Subscription requestSubscription;
    public int serviceType;
    public PassengerViewHolder passengerHolder;
    public ContactListView contactListView;
    public ContactInfoSelector contactPicker;

    /**
     * The context is later cast to Activity and FragmentActivity in showDialog, so it must be a
     * FragmentActivity; with this constructor the contact picker is built from the context, not a
     * fragment.
     */
    public ContactInformationDialog(Context context, int serviceTypeId) {
        this.context = context;
        this.serviceTypeId = serviceTypeId;
        loadingBar = new QcsProgressBar(this.context);
    }

    /**
     * getContext() is read once here, so the fragment should already be attached; the contact
     * picker will use the fragment to start the picking activity.
     */
    public ContactInformationDialog(Fragment fragment, int serviceTypeId) {
        this.fragment = fragment;
        context = fragment.getContext();
        this.serviceTypeId = serviceTypeId;
        loadingBar = new QcsProgressBar(context);
    }

    public void setContactListener(ContactConfirmListener contactListener) {
        this.contactListener = contactListener;
    }

    /**
     * Departure time -1 and empty name and phone: the panel opens with the now label and a cleared
     * phone field.
     */
    public void showDefault() {
        showWithContact(-1, "", "");
    }

    public void showWithTime(long departureTime) {
        showWithContact(departureTime, "", "");
    }

    /**
     * The contact type comes from the service type, the same value showDialog stores in
     * serviceType.
     */
    public void showWithContact(long departureTime, String name, String phone) {
        showDialog(departureTime, name, phone, ServiceTypeFactory.getServiceType(serviceTypeId).getType());
    }

    /**
     * Returns early when the context is null or its activity is no longer alive. Example:
     * contactType 2 makes isAddPassenger true, which enables the phone input and sets the title to
     * qcsc_add_passenger; any other type disables it and uses qcsc_add_passenger_tip.
     */
    public void showDialog(long departureTime, String name, String phone, int contactType) {
        LxReporter.trackClickDefault(this, "");
        if (!(context != null && IntentUtils.isActivityAlive((Activity) context))) {
            return;
        }

        serviceType = ServiceTypeFactory.getServiceType(serviceTypeId).getType();
        isAddPassenger = (contactType == 2);
        // Views are inflated only together with a new dialog, so phoneContacts, passengerHolder
        // and the other view fields are set from here on.
        if (dialog == null) {
            initViews();
            QcscBottomPanelDialog.Builder builder = new QcscBottomPanelDialog.Builder();
            builder.setOutsideTouchCancelable(true)
                    .setContentView(contentView)
                    .setDialogHeight(-2);
            dialog = builder.build();
            dialog.setLifecycleListener(new BottomPanelDialog.LifecycleListener() {
                @Override
                public void onViewCreated2() {

                }

                @Override
                public void onDestroyView() {
                    // Dropping the reference makes the next showDialog inflate fresh views and
                    // build a new dialog.
                    dialog = null;
                }
            });
        }

        if (phoneContacts != null) {
            phoneContacts.setEnabled(isAddPassenger);
        }

        if (passengerHolder != null && passengerHolder.passengerTitle != null) {
            passengerHolder.passengerTitle.setText(isAddPassenger ?
                    context.getString(AppResources.StringRes2.qcsc_add_passenger)
                    :
                    context.getString(AppResources.StringRes2.qcsc_add_passenger_tip));
        }

        // An empty phone clears the phone field, while the name is written as given, even when
        // empty; see fillContact.
        ContactInfoSelector.ContactItem contactItem = new ContactInfoSelector.ContactItem();
        contactItem.displayName = name;
        contactItem.phoneNumber = phone;
        fillContact(contactItem);
        setDepartureTime(departureTime);
        // Runs after the fields are filled so the button matches the phone now in the input.
        updateConfirmState(phoneContacts.getText());
        prepareContacts();
        // The tag names this panel in the activity's support fragment manager.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "DJContactInformationPanel");
    }

    /**
     * Releases the time picker so showTimePicker builds a new one next time, and cancels any
     * pending name check so its result cannot submit after dismissal.
     */
    public void dismissDialog() {
        departureTime = -1;

        if (timePicker != null) {
            timePicker.release();
            timePicker = null;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        cancelRequest();
    }

    /**
     * Inflates the panel and wires the close, settings and confirm buttons, the departure row, the
     * contact list, both input validators and the contact picker; showDialog calls it only while
     * dialog is null.
     */
    public final void initViews() {
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.qcsc_view_dj_contact_information_dialog, null);
        //title
        titleView = (TextView) contentView.findViewById(AppResources.IdRes2.tv_title);
        //close button
        closeButton = (QcscImageView) contentView.findViewById(AppResources.IdRes2.btn_close_right);
        //setting view
        settingView = (TextView) contentView.findViewById(AppResources.IdRes2.tv_setting);
        //confirm button
        confirmButton = (QcscButton) contentView.findViewById(AppResources.IdRes2.btn_confirm);

        departureTimeHolder = new DepartureTimeViewHolder(contentView);
        passengerHolder = new PassengerViewHolder(contentView);

        contactListView = new ContactListView(context);
        contactListView.setupRecyclerView(passengerHolder.passengerList);
        contactListView.setClickListener(this::onContactSelected);

        closeButton.setOnClickListener(new DebouncedClickListener(this::onCloseClick));
        settingView.setOnClickListener(new DebouncedClickListener(this::onSettingClick));
        confirmButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneContacts.validate();
                nameContacts.validate();
                if (!phoneContacts.isValid()) {
                    return;
                }
                if (!nameContacts.isValid()) {
                    return;
                }
                LxReporter.trackClickDefault(this, "");
                String name = nameContacts.getText();
                String phone = phoneContacts.getText();
                // Passes the departureTime field as it is at click time, so a time picked after
                // opening the panel is used.
                verifyAndSubmit(departureTime, name, phone);
            }
        }));

        phoneContacts = new PhoneInputValidator();
        phoneContacts.setupInput(context, passengerHolder.phoneInput, passengerHolder.lineView);
        phoneContacts.setTextListener(this::onPhoneChanged);

        nameContacts = new NameInputValidator();
        nameContacts.setupInput(context, passengerHolder.nameInput, null);
        // The name validator starts disabled; the phone validator's enabled state is set on every
        // show from isAddPassenger.
        nameContacts.setEnabled(false);
        nameContacts.setTextListener(this::onNameChanged);

        phoneContacts.clearInput();

        // A dialog built from a fragment routes the picker through that fragment, otherwise
        // through the context.
        if (fragment != null) {
            contactPicker = new ContactInfoSelector(fragment, passengerHolder.phoneIcon, REQUEST_CODE);
        } else {
            contactPicker = new ContactInfoSelector(context, passengerHolder.phoneIcon, REQUEST_CODE);
        }

        contactPicker.setListener(this::onContactPicked);
    }

    /**
     * Null input is ignored. The phone is written only when non-empty and is otherwise cleared,
     * while the name is always written. Example: name "A" and phone "" leave the name field "A"
     * and the phone field empty.
     */
    public final void fillContact(ContactInfoSelector.ContactItem contact) {
        if (contact == null) {
            return;
        }
        QcscLogger.log("updateContact contact:" + contact.displayName + " " + contact.phoneNumber);
        updatePhone(contact.phoneNumber);
        updateName(contact.displayName);
        if (TextUtils.isEmpty(contact.phoneNumber)) {
            phoneContacts.clearInput();
        }
    }

    public final void updateName(String name) {
        nameContacts.setText(name);
    }

    public final void updatePhone(String phone) {
        QcscLogger.log("updatePhone phone:" + phone);
        if (!TextUtils.isEmpty(phone)) {
            phoneContacts.setText(phone);
        }
    }

    private void onContactSelected(ContactInfoSelector.ContactItem contact) {
        if (contact == null) {
            return;
        }
        fillContact(contact);
    }

    private void onCloseClick(View view) {
        dismissDialog();
    }

    /**
     * Opens the URL from ServerUtils.ApiUrls.getLogUrl with the common parameters added by
     * IntentUtils.
     */
    private void onSettingClick(View view) {
        IntentUtils.openWebUrlWithCommonParam(context, ServerUtils.ApiUrls.getLogUrl());
    }

    public static void onCancel() {
    }

    /**
     * The picker is created once per dismiss cycle and opens at the current departureTime; a
     * selection goes through onTimePicked to setDepartureTime.
     */
    public final void showTimePicker() {
        if (timePicker == null) {
            timePicker = new DatePickerPresenter(context, serviceTypeId);
            timePicker.setListener(new DatePickerPresenter.DateSelectListener() {
                @Override
                public void onSelected(long pickTime) {
                    onTimePicked(pickTime);
                }

                @Override
                public void onClose() {

                }
            });
        }
        timePicker.setForOther(true);
        timePicker.showWithType(departureTime, serviceType, ServiceTypeFactory.getServiceType(serviceTypeId).getType());
        timePicker.setEventTag("");
    }

    private void onTimePicked(long pickTime) {
        setDepartureTime(pickTime);
    }

    /**
     * Example: -1 or 0 shows the qcsc_booking_now_departure text; a positive time is formatted by
     * TimeLabelFormatter against the SNTP clock rather than the device clock.
     */
    public final void setDepartureTime(long pickTime) {
        departureTime = pickTime;
        if (departureTime <= 0) {
            departureTimeHolder.getTimeText().setText(context.getString(AppResources.StringRes2.qcsc_booking_now_departure));
        } else {
            departureTimeHolder.getTimeText().setText(TimeLabelFormatter.formatRideTime(departureTime, SntpClock.currentTimeMillis()));
        }
    }

    /**
     * Each phone edit updates the confirm button and moves the contact list selection to match the
     * typed number.
     */
    private void onPhoneChanged(String content) {
        QcscLogger.log("onTextChange content:" + content);
        updateConfirmState(content);
        if (contactListView != null) {
            contactListView.resetSelectionByPhone(content);
        }
    }

    /**
     * A non-empty phone always enables confirm. An empty phone enables it only when phoneContacts
     * reports it is not enabled, which showDialog sets from isAddPassenger. Example:
     * isAddPassenger false with an empty field keeps confirm enabled.
     */
    public final void updateConfirmState(String content) {
        if (TextUtils.isEmpty(content)) {
            setConfirmEnabled(!phoneContacts.isEnabled());
        } else {
            setConfirmEnabled(true);
        }
    }

    /**
     * The isInitialized guards keep each validator from being initialized twice, whether called
     * from showDialog or after a picked contact.
     */
    public final void prepareContacts() {
        if (!phoneContacts.isInitialized()) {
            phoneContacts.initialize();
        }
        if (!nameContacts.isInitialized()) {
            nameContacts.initialize();
        }
    }

    private void onNameChanged(String name) {
        if (contactListView != null) {
            contactListView.resetSelectionByName(name);
        }
    }

    /**
     * The phone number is normalized before it fills the input, so the list selection and the
     * confirm state use the same value as the field.
     */
    private void onContactPicked(ContactInfoSelector.ContactItem contact) {
        ContactInfoSelector.normalizePhoneNumber(contact);
        fillContact(contact);
        prepareContacts();
        updateConfirmState(contact.phoneNumber);
        if (contactListView != null) {
            contactListView.selectByNameAndPhone(contact.displayName, contact.phoneNumber);
        }
    }

    /**
     * An empty name skips the server and submits at once. Otherwise the loading bar is shown, any
     * earlier check is cancelled, and the check runs on the io scheduler with its result handled
     * on the main thread. On an API error nothing is submitted and the panel stays open.
     */
    public final void verifyAndSubmit(long departureTime, String name, String phone) {
        if (TextUtils.isEmpty(name)) {
            submitContact(departureTime, name, phone);
        } else {
            loadingBar.show();
            cancelRequest();
            requestSubscription = ApiManager.getInstance().getApi(IUserService.class)
                    .checkSimpleSensitiveInfo(name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberAdapter<SensitiveInfo>() {
                        @Override
                        public void onApiError(QcsNetworkException e) {
                            ToastUtils.showOnViewText(contentView, "");
                            loadingBar.dismiss();
                        }

                        @Override
                        public void onSuccess(SensitiveInfo data) {
                            // Example: if the name "B" is reported as sensitive, the contact is
                            // submitted with an empty name and the phone unchanged.
                            submitContact(departureTime, data.hasSensitiveInfo() ? "" : name, phone);
                            loadingBar.dismiss();
                        }
                    });
        }
    }

    /**
     * Adds the contact to the list view, with the name possibly emptied by the check, then
     * notifies the listener, then dismisses the panel, which also resets departureTime.
     */
    public final void submitContact(long departureTime, String name, String phone) {
        if (contactListView != null) {
            ContactInfoSelector.ContactItem latestContact = new ContactInfoSelector.ContactItem();
            latestContact.displayName = name;
            latestContact.phoneNumber = phone;
            contactListView.addContact(latestContact);
        }
        if (contactListener != null) {
            contactListener.onContactConfirmed(departureTime, name, phone);
        }
        dismissDialog();
    }

    /**
     * Does nothing when no check is pending or it has already finished or been cancelled.
     */
    public final void cancelRequest() {
        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
    }

    /**
     * Before initViews has run, contactPicker is null and results are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (contactPicker != null) {
            contactPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Changes the button only when its state differs from the requested one.
     */
    public final void setConfirmEnabled(boolean enable) {
        if (enable) {
            if (!confirmButton.isEnabled()) {
                confirmButton.setEnabled(true);
            }
        } else {
            if (confirmButton.isEnabled()) {
                confirmButton.setEnabled(false);
            }
        }
    }

    /**
     * Inner class so that a click on the departure row can call the outer showTimePicker.
     */
    public class DepartureTimeViewHolder {
        public RelativeLayout departureLayout;
        public TextView timeText;

        public DepartureTimeViewHolder(View contentView) {
            departureLayout = (RelativeLayout) contentView.findViewById(AppResources.IdRes2.rl_departure_time);
            timeText = (TextView) contentView.findViewById(AppResources.IdRes2.tv_time);
            departureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker();
                }
            });
        }

        public TextView getTimeText() {
            return timeText;
        }

    }

    public class PassengerViewHolder {
        public RecyclerView passengerList;
        public SearchEditInputLayout nameInput;
        public SearchEditInputLayout phoneInput;
        public TextView passengerTitle;
        public View lineView;
        public ImageView phoneIcon;

        /**
         * The icon, divider and phone input are looked up inside the phone row; the icon's right
         * margin is set in code to 3 dp using the outer context.
         */
        public PassengerViewHolder(View contentView) {
            RelativeLayout phoneLayout = (RelativeLayout) contentView.findViewById(AppResources.IdRes2.rl_passenger_phone);
            nameInput = contentView.findViewById(AppResources.IdRes2.view_passenger_name);
            phoneIcon = phoneLayout.findViewById(AppResources.IdRes2.iv_phone);
            ((RelativeLayout.LayoutParams)phoneIcon.getLayoutParams()).rightMargin = ScreenUtils.dp2px(context, 3.0F);
            lineView = phoneLayout.findViewById(AppResources.IdRes2.view_line);
            phoneInput = (SearchEditInputLayout) phoneLayout.findViewById(AppResources.IdRes2.ly_phone);
            passengerList = contentView.findViewById(AppResources.IdRes2.rv_passenger_info);
            passengerTitle = contentView.findViewById(AppResources.IdRes2.tv_passenger_title);
        }

        public RecyclerView getPassengerList() {
            return passengerList;
        }

        public TextView getPassengerTitle() {
            return passengerTitle;
        }

        public SearchEditInputLayout getPhoneInput() {
            return phoneInput;
        }

        public View getLineView() {
            return lineView;
        }

        public ImageView getPhoneIcon() {
            return phoneIcon;
        }

        public SearchEditInputLayout getNameInput() {
            return nameInput;
        }
    }

    /**
     * time is the departure time, where a value <= 0 means now; name may be empty, including when
     * the sensitive-info check removed it.
     */
    public interface ContactConfirmListener {
        /**
         * 联系人输入完成
         *
         * @param time  时间
         * @param name  姓名
         * @param phone 电话号码
         */
        void onContactConfirmed(long time, String name, String phone);
    }
}
