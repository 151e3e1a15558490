/*
 * Shows a panel in which the user enters or picks a temporary contact's phone number, then either
 * sends it through TemContactsPresenter (businessType 1) or saves it to RecentContactCache
 * (businessType 2). show() must run first, since it creates the presenter, cache, views, dialog
 * and every listener that the other methods use. Up to two quick-pick contacts are drawn from the
 * shared contacts list; each one's index and checked state live in view tags. lastPhone ties those
 * picks to the phone input's text listener. Finishing goes through loadContacts(), which notifies
 * ContractListener and stops the presenter, or through releaseResources() on a network error
 * toast.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.DatePickerPanel;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.SafePromoteInfo;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.SafePromoteInfo.ContactCardInfo;
import com.meituan.android.qcsc.business.util.DialogUtils;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.widget.SearchEditInputLayout;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog2;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Acts as the presenter's view callback and as an activity-result listener, so the system contact
 * picker's result can come back through ActivityResultDispatcher.
 */
public class TemContactsView implements ContactSelectContract.ContactsPresenter, ActivityResultDispatcher.ActivityResultListener {
	/**
	 * Receives the confirmed phone from loadContacts(); may be null, which loadContacts() checks.
	 */
	public ContractListener listener;
	/**
	 * selectedPhone is taken from the input on confirm and handed to the presenter or cache and
	 * then to the listener.
	 */
	public String selectedPhone, sceneId;
	public TemContactsPresenter presenter;
	public Activity activity;
	public DatePickerPanel contactDialog;
	public BottomPanelDialog bottomPanel;
	public ImageView securityIcon;
	public ImageView tipIcon;
	public TextView securityText;
	public TextView tipText1;
	public TextView tipText2;
	public TextView bottomTip;
	public View lineView;
	public SafePromoteInfo.ContactCardInfo safeInfo;
	public LoadingDialog2 loadingDialog;
	public View rootView;
	/**
	 * True only for businessType 1; when false, showContacts and updateContract keep both name
	 * containers hidden.
	 */
	public boolean multiContact;
	/**
	 * Backs the quick-pick rows: index 0 and 1 of this list match the tags set in bindContract,
	 * and the click handler reads from it.
	 */
	public List<ContactModel.Contact> contacts;
	public RecentContactCache cache;
	public LinearLayout layoutContainer1, layoutContainer2;
	public SearchEditInputLayout phoneInput;
	public PhoneInputValidator phoneWatcher;
	public ContactInfoSelector contactPicker;
	/**
	 * Phone of the quick-pick contact that last filled the input; empty means no pick to undo.
	 * Starting at "" keeps the first edit from deselecting anything.
	 */
	public String lastPhone = "";
	
	public TemContactsView() {}
	
	@Override
	public void selectContact(ContactModel data) {
		this.contacts = data.contacts;
		showContacts(contacts);
	}
	
	
	@Override
	public void releaseResources() {
		loadingDialog.dismiss();
		ToastUtils.showOnViewText(rootView, "网络异常，请重试");
	}
	
	@Override
	public void loadContacts() {
		ToastUtils.showSuccess(activity, "添加临时联系人成功");
		contactDialog.dismissDialog();
		loadingDialog.dismiss();
		if (listener != null) {
			listener.onPhoneSelected(selectedPhone);
		}
		presenter.stop();
	}
	
	public interface ContractListener {
		void onPhoneSelected(String phone);
	}
	
	public void show(Context context, String sceneId, final SafePromoteInfo safeInfo,
			ContractListener listener) {
		if (context instanceof Activity) {
			if (!IntentUtils.isActivityAlive((Activity) context)) {
				return;
			}
		}
		
		// Registered before anything else so that a contact-picker result is routed to
		// onActivityResult on this instance.
		ActivityResultDispatcher.getInstance().setListener(this);
		activity = (Activity) context;
		this.sceneId = sceneId;
		this.listener = listener;
		this.safeInfo = safeInfo.contactCardInfo;
		presenter = new TemContactsPresenter();
		presenter.attachView(this);
		cache = new RecentContactCache();
		// The containers must be found before the branch below, because loadRecentContacts reaches
		// showContacts, which toggles their visibility.
		rootView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.qcsc_view_security_drunk, null);
		layoutContainer1 = rootView.findViewById(AppResources.IdRes.ll_name_container_1);
		layoutContainer2 = rootView.findViewById(AppResources.IdRes.ll_name_container_2);
		// Type 1 asks the presenter to load and shows contacts in both containers; type 2 reads
		// recent contacts from the local cache and hides the containers.
		if (safeInfo.businessType == 1) {
			multiContact = true;
			presenter.showLoading();
		} else if (safeInfo.businessType == 2) {
			multiContact = false;
			loadRecentContacts();
		}
		lineView = rootView.findViewById(AppResources.IdRes.view_line);
		securityText = rootView.findViewById(AppResources.IdRes.tv_security);
		securityIcon = rootView.findViewById(AppResources.IdRes.iv_security);
		tipIcon = rootView.findViewById(AppResources.IdRes.iv_tip);
		tipText1 = rootView.findViewById(AppResources.IdRes.tv_tip1);
		tipText2 = rootView.findViewById(AppResources.IdRes.tv_tip2);
		bottomTip = rootView.findViewById(AppResources.IdRes.tv_bottomTip);
		
		contactDialog = new DatePickerPanel(context);
		// This background is replaced by the security drawable once showDialog has run below.
		contactDialog.getPickerView().setBackgroundResource(AppResources.ColorRes.red);
		contactDialog.setContentView(rootView);
		contactDialog.showDialog("dialog_temContact");
		contactDialog.getPickerView().setBackgroundResource(AppResources.DrawableRes.qcsc_bg_security_drunk);
		contactDialog.setTitleVisibility(View.GONE);
		contactDialog.setTitle("");
		// Confirm stays disabled until the text listener sees a non-empty input.
		contactDialog.getConfirmButton().setEnabled(false);
		if (this.safeInfo != null) {
			securityText.setText(this.safeInfo.title);
			List<ContactCardInfo.SubTitleItem> subTitles = this.safeInfo.subTitle;
			// Each of the first two subtitle items fills its own tip line; items beyond the second
			// are not shown.
			if (subTitles != null && subTitles.size() > 0) {
				setHighlightText(tipText1, this.safeInfo.subTitle.get(0));
				if (this.safeInfo.subTitle.size() > 1) {
					setHighlightText(tipText2, this.safeInfo.subTitle.get(1));
				}
			}
			Picasso.F2(activity)
					.g1(this.safeInfo.iconImg)
					.G(activity.getResources().getDrawable(AppResources.DrawableRes.qcsc_icon_security_logo))
					.U(securityIcon);
			Picasso.F2(activity)
					.g1(this.safeInfo.bgImg)
					.G(activity.getResources().getDrawable(AppResources.DrawableRes.qcsc_icon_security_tip))
					.U(tipIcon);
			
			bottomTip.setText(this.safeInfo.bottomTip.text);
			// A bad or missing color string is reported, and the bottom tip keeps its default
			// color while its text stays set.
			try {
				bottomTip.setTextColor(Color.parseColor(this.safeInfo.bottomTip.color));
			} catch (Exception e) {
				ErrorLogger.Instance.report(e,
						"com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.TemContactsView",
						"com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.TemContactsView.show(android.content.Context,java.lang.String,com.meituan.android.qcsc.business.model.securityCenter.SceneGuideInfo$SafePromoteInfo,com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.TemContactsView$ContractListener)");
			}
			ContactCardInfo.BottomButton bottomButton = this.safeInfo.bottomButton;
			if (bottomButton != null) {
				contactDialog.setConfirmText(bottomButton.text);
			}
		}
		
		contactDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 埋点
				if (TemContactsView.this.safeInfo != null && TemContactsView.this.safeInfo.bottomButton != null
						&& TemContactsView.this.safeInfo.bottomButton.clickData.report != null) {
					LxReporter.trackClick(this, TemContactsView.this.safeInfo.bottomButton.clickData.report.bid,
							TemContactsView.this.safeInfo.bottomButton.clickData.report.data);
				}
				phoneInput.clearEditFocus();
				// Invalid input returns before any loading dialog opens, so nothing needs
				// dismissing.
				if (!phoneWatcher.isValid()) {
					return;
				}
				// This dialog is closed later by loadContacts() or releaseResources().
				loadingDialog = DialogUtils.createDialog(activity, "处理中", false, false);
				selectedPhone = phoneInput.getEditTextStr();
				if (safeInfo.businessType == 1) {
					presenter.showContact(selectedPhone, sceneId);
				} else if (safeInfo.businessType == 2) {
					// Type 2 has no network step: the number is saved locally and the panel
					// finishes at once.
					cache.saveRecentContact(activity, selectedPhone);
					loadContacts();
				}
			}
		});
		contactDialog.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactDialog.dismissDialog();
				// Closing without confirming skips the listener but still stops the presenter.
				presenter.stop();
			}
		});
		
		phoneInput = rootView.findViewById(AppResources.IdRes.ly_phone);
		phoneWatcher = new PhoneInputValidator();
		phoneWatcher.setupInput(activity, phoneInput, lineView);
		phoneWatcher.setTextListener(new InputValidator.TextChangeListener() {
			@Override
			public void onTextChange(String text) {
				// A null or empty text disables confirm; any text enables it, and validity is
				// checked only on click.
				if (!TextUtils.isEmpty(text)) {
					contactDialog.getConfirmButton().setEnabled(true);
				} else {
					contactDialog.getConfirmButton().setEnabled(false);
				}
				String newPhone = (text == null) ? "" : text;
				if (lastPhone == null) {
					lastPhone = "";
				}
				// editing away from a picked contact's number deselects both contacts
				if (!TextUtils.isEmpty(lastPhone) && !lastPhone.equals(newPhone)) {
					updateContract(0, false, rootView.findViewById(AppResources.IdRes.ll_contract_1));
					updateContract(1, false, rootView.findViewById(AppResources.IdRes.ll_contract_2));
					lastPhone = "";
				}
			}
		});
		// Request code 10001 must match the one checked in onActivityResult.
		contactPicker = new ContactInfoSelector(activity, rootView.findViewById(AppResources.IdRes.iv_phone),
				10001);
		contactPicker.setListener(new ContactInfoSelector.ContactSelectListener() {
			@Override
			public void onContactSelected(ContactInfoSelector.ContactItem selectedContact) {
				if (selectedContact == null) {
					return;
				}
				ContactInfoSelector.normalizePhoneNumber(selectedContact);
				// A number from the system picker clears both quick-pick highlights before filling
				// the input, so no row looks selected for a number it does not hold.
				bindContracts();
				updateContract(0, false, rootView.findViewById(AppResources.IdRes.ll_contract_1));
				updateContract(1, false, rootView.findViewById(AppResources.IdRes.ll_contract_2));
				if (phoneInput != null) {
					phoneInput.setEditTextAndMoveSelection(selectedContact.phoneNumber);
				}
			}
		});
	}
	
	public final void loadRecentContacts() {
		
		// A null result leaves contacts and the rows untouched.
		List<ContactModel.Contact> contacts = cache.loadRecentContacts(activity);
		if (contacts != null) {
			this.contacts = contacts;
			showContacts(contacts);
		}
	}
	
	/**
	 * Only the first two contacts are shown. With one contact, row 2's visibility is left as the
	 * layout set it. With an empty list, both rows are hidden.
	 */
	public final void showContacts(List<ContactModel.Contact> contacts) {
		if (contacts == null) {
			return;
		}
		if (!multiContact) {
			layoutContainer1.setVisibility(View.GONE);
			layoutContainer2.setVisibility(View.GONE);
		} else {
			layoutContainer1.setVisibility(View.VISIBLE);
			layoutContainer2.setVisibility(View.VISIBLE);
		}
		View contact1 = rootView.findViewById(AppResources.IdRes.ll_contract_1);
		View contact2 = rootView.findViewById(AppResources.IdRes.ll_contract_2);
		if (contacts.size() > 0) {
			contact1.setVisibility(View.VISIBLE);
			bindContract(contacts.get(0), 0, contact1);
			if (contacts.size() > 1) {
				contact2.setVisibility(View.VISIBLE);
				bindContract(contacts.get(1), 1, contact2);
			}
		} else {
			contact1.setVisibility(View.GONE);
			contact2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills a row and gives it two tags: a plain tag with its index (0 or 1), and a keyed tag with
	 * its checked state, reset to false. The click handler and updateContract read these tags.
	 */
	public final void bindContract(ContactModel.Contact data, int index, View contract) {
		switch (index) {
			case 0:
				TextView name1 = rootView.findViewById(AppResources.IdRes.tv_name1);
				TextView phone1 = rootView.findViewById(AppResources.IdRes.tv_phone1);
				name1.setText(data.name);
				phone1.setText(data.phone);
				contract.setTag(0);
				contract.setTag(AppResources.IdRes.qcsc_contract_tag1, false);
				break;
			case 1:
				TextView name2 = rootView.findViewById(AppResources.IdRes.tv_name2);
				TextView phone2 = rootView.findViewById(AppResources.IdRes.tv_phone2);
				name2.setText(data.name);
				phone2.setText(data.phone);
				contract.setTag(1);
				contract.setTag(AppResources.IdRes.qcsc_contract_tag2, false);
				break;
			default:
		}
		contract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both rows are reset first so at most one shows as checked after the click.
				bindContracts();
				int index = (int) v.getTag();
				boolean isChecked;
				if (index == 0) {
					isChecked = (boolean) v.getTag(AppResources.IdRes.qcsc_contract_tag1);
					updateContract(index, !isChecked, v);
				} else {
					isChecked = (boolean) v.getTag(AppResources.IdRes.qcsc_contract_tag2);
					updateContract(index, !isChecked, v);
				}
				// lastPhone is set before the input changes. The text listener then sees equal
				// values and keeps this row highlighted.
				if (!isChecked) {
					ContactModel.Contact model = contacts.get(index);
					lastPhone = model != null ? model.phone : "";
					phoneInput.setEditTextAndMoveSelection(contacts.get(index).phone);
				} else {
					phoneInput.setEditText("");
				}
			}
		});
	}
	
	/**
	 * Writes the checked tag and the highlight colors of one row. GONE rows return early, so a row
	 * with no contact keeps its state and tags untouched.
	 */
	public final void updateContract(int index, boolean isChecked, View v) {
		if (v.getVisibility() == View.GONE) {
			return;
		} else {
			if (!multiContact) {
				layoutContainer1.setVisibility(View.GONE);
				layoutContainer2.setVisibility(View.GONE);
			} else {
				layoutContainer1.setVisibility(View.VISIBLE);
				layoutContainer2.setVisibility(View.VISIBLE);
			}
		}
		switch (index) {
			case 0:
				v.setTag(AppResources.IdRes.qcsc_contract_tag1, isChecked);
				TextView name = rootView.findViewById(AppResources.IdRes.tv_name1);
				TextView phone = rootView.findViewById(AppResources.IdRes.tv_phone1);
				View line = rootView.findViewById(AppResources.IdRes.view_line1);
				if (isChecked) {
					v.setBackgroundResource(AppResources.DrawableRes.qcsc_bg_text_security_contract_checked);
					name.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
					phone.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
					line.setBackgroundColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
				} else {
					v.setBackgroundResource(AppResources.DrawableRes.qcsc_bg_text_security_contract);
					name.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
					phone.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
					line.setBackgroundColor(
							activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
				}
				break;
			case 1:
				v.setTag(AppResources.IdRes.qcsc_contract_tag2, isChecked);
				TextView name2 = rootView.findViewById(AppResources.IdRes.tv_name2);
				TextView phone2 = rootView.findViewById(AppResources.IdRes.tv_phone2);
				View line2 = rootView.findViewById(AppResources.IdRes.view_line2);
				if (isChecked) {
					v.setBackgroundResource(AppResources.DrawableRes.qcsc_bg_text_security_contract_checked);
					name2.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
					phone2.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
					line2.setBackgroundColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
				} else {
					v.setBackgroundResource(AppResources.DrawableRes.qcsc_bg_text_security_contract);
					name2.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
					phone2.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
					line2.setBackgroundColor(
							activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
				}
				break;
			default:
				// any other index is colored like the first contact, without touching its tag
				TextView fallbackName = rootView.findViewById(AppResources.IdRes.tv_name1);
				TextView fallbackPhone = rootView.findViewById(AppResources.IdRes.tv_phone1);
				View fallbackLine = rootView.findViewById(AppResources.IdRes.view_line1);
				if (isChecked) {
					v.setBackgroundResource(AppResources.DrawableRes.qcsc_bg_text_security_contract_checked);
					fallbackName.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
					fallbackPhone.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
					fallbackLine.setBackgroundColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_color_FF0A70F5));
				} else {
					v.setBackgroundResource(AppResources.DrawableRes.qcsc_bg_text_security_contract);
					fallbackName.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
					fallbackPhone.setTextColor(activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
					fallbackLine.setBackgroundColor(
							activity.getResources().getColor(AppResources.ColorRes.qcsc_black_transparent_high));
				}
				break;
		}
	}
	
	/**
	 * Resets both rows to unchecked; the click and pick handlers call it before selecting
	 * anything.
	 */
	public final void bindContracts() {
		updateContract(0, false, rootView.findViewById(AppResources.IdRes.ll_contract_1));
		updateContract(1, false, rootView.findViewById(AppResources.IdRes.ll_contract_2));
		
	}
	
	// "#" in the text marks where the bold text is inserted
	public final void setHighlightText(TextView textView, ContactCardInfo.SubTitleItem subTitle) {
		// Empty text leaves the TextView's existing text in place.
		if (!subTitle.text.isEmpty()) {
			String text = subTitle.text;
			if (!subTitle.boldText.isEmpty()) {
				String boldText = subTitle.boldText;
				String highLightText = null;
				if (text.contains("#")) {
					String[] array = text.split("#");
					if (array.length == 1) {
						highLightText = array[0] + boldText;
					} else if (array.length > 1) {
						highLightText = array[0] + boldText + array[1];
					}
				}
				if (highLightText == null) {
					textView.setText(text);
					return;
				}
				// The first '#' sits at the length of array[0], which is exactly where boldText
				// begins in the joined string.
				int boldStart = text.indexOf('#');
				SpannableString ss = new SpannableString(highLightText);
				ss.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldStart + boldText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(ss);
			} else {
				textView.setText(text);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 10001 that carry data reach the picker; resultCode is
		// passed through for it to check.
		if (requestCode == 10001 && data != null) {
			if (contactPicker != null) {
				contactPicker.handleActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	
	/**
	 * True only when a bottom panel has been assigned and reports itself shown.
	 */
	public boolean isPanelShowing() {
		return bottomPanel != null && bottomPanel.isPanelShown();
	}
}
