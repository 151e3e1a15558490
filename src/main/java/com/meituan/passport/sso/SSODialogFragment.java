/*
 * Shows a bottom dialog that lists single-sign-on accounts, lets the user pick one row, and emits
 * the chosen SSOInfo when the login button is pressed. Callers pass the list through setSsoInfos
 * before showing and subscribe to getResultSubject. The list is kept across recreation in the
 * saved-instance bundle. On each resume it is handed to the ConfirmClickFactory adapter and the
 * rows are rebuilt. Two flags make repeated show calls do nothing.
 */
package com.meituan.passport.sso;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.passport.PassportResources;
import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.view.PassportButton;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SSODialogFragment extends BottomDialogFragment {

    private static final String KEY_DATA = "extra_key_data";

    private ViewGroup rootView;
    private LinearLayout ssoLayout;

    private ConfirmClickFactory adapter;
    private PassportButton loginButton;

    private int selectedIndex = 0;
    private boolean dismissed = false;
    private boolean showing = false;
    private List<SSOInfo> ssoInfos;
    /**
     * A PublishSubject only reaches observers that are subscribed when onNext runs, so callers
     * must subscribe before the login click.
     */
    private PublishSubject<SSOInfo> resultSubject = PublishSubject.create();
    private View.OnClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_DATA)) {
            ssoInfos = savedInstanceState.getParcelableArrayList(KEY_DATA);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null or empty list is not saved, so after recreation ssoInfos stays null and addInfos
        // dismisses the dialog.
        if (ssoInfos == null || ssoInfos.size() == 0) {
            return;
        }

        // Copied because putParcelableArrayList takes an ArrayList rather than any List.
        outState.putParcelableArrayList(KEY_DATA, new ArrayList<>(ssoInfos));
    }

    @Override
    @ColorInt
    public final int getOutsideColor() {
        return ContextCompat.getColor(getContext(), PassportResources.color.passport_sso_outside_color);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        rootView = (ViewGroup) inflater.inflate(PassportResources.layout.passport_popwindow_sso, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ssoLayout = (LinearLayout) rootView.findViewById(PassportResources.id.passport_sso_layout);
        loginButton = (PassportButton) rootView.findViewById(PassportResources.id.passport_sso_login);

        adapter = new ConfirmClickFactory(getContext());
        initView();
    }

    private void initView() {
        loginButton.setClickAction(this::onLoginClick);
        // Kept in a field because addInfos attaches it only to rows it creates; reused rows keep
        // the listener they already have.
        itemClickListener = this::onItemClick;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the rows match the current list, including one restored in
        // onCreate.
        adapter.setInfos(ssoInfos);
        addInfos();
    }

    private void addInfos() {
        if (ssoInfos == null || ssoInfos.size() <= 0) {
            dismissDialog();
            return;
        }

        View view;
        int childCount = ssoLayout.getChildCount();
        int count = adapter.getCount();

        // Trims from the end so lower indices stay valid; for example, 4 children and 2 infos
        // removes index 3, then index 2.
        if (childCount > count) { //delete redundant view
            for (int i = childCount - 1; i >= count; i--) {
                ssoLayout.removeViewAt(i);
            }
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            if (i < childCount) { //reuse existing view
                view = adapter.getView(i, ssoLayout.getChildAt(i), rootView);
                // Reused rows are cleared here, and only the row at selectedIndex is marked again
                // below.
                view.setSelected(false);
            } else { //create new view
                view = adapter.getView(i, null, rootView);
                view.setOnClickListener(itemClickListener);
                ssoLayout.addView(view);
            }
        }

        // If the list has shrunk below selectedIndex, the bounds check in selectItem marks no row.
        selectItem(selectedIndex);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // After cancel, dismissed stays true, so this instance can never be shown again. While the
        // dialog is open, showing blocks a second show.
        if (dismissed || showing) {
            return;
        }

        showing = true;
        super.show(manager, tag);
    }

    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    public final void setSsoInfos(List<SSOInfo> ssoInfos) {
        // A defensive copy. Passing null throws from the ArrayList constructor.
        this.ssoInfos = new ArrayList<>(ssoInfos);
    }

    public final Observable<SSOInfo> getResultSubject() {
        return resultSubject;
    }

    public final void onLoginClick(View view) {

        loginButton.setText(PassportResources.string.passport_logining);
        // Emits the adapter's entry at the current selection, which starts at the first row.
        resultSubject.onNext(adapter.getInfo(selectedIndex));
        closeDialog();
    }

    public final void onItemClick(View view) {

        // The index comes from the row's position in the layout, which matches the adapter index
        // because addInfos adds rows in order.
        int clickedIndex = ssoLayout.indexOfChild(view);
        if (clickedIndex == selectedIndex) {
            return;
        }

        int preIndex = selectedIndex;
        selectedIndex = clickedIndex;
        if (preIndex == selectedIndex) {
            selectItem(selectedIndex);
            return;
        }

        // Marks the new row before clearing the old one; unSelectItem skips an index that is past
        // the child count.
        selectItem(selectedIndex);
        unSelectItem(preIndex);
    }

    private void unSelectItem(int preIndex) {
        if (preIndex < ssoLayout.getChildCount()) {
            ssoLayout.getChildAt(preIndex).setSelected(false);
        }
    }

    private void selectItem(int selectedIndex) {
        if (selectedIndex < ssoLayout.getChildCount()) {
            ssoLayout.getChildAt(selectedIndex).setSelected(true);
        }
    }

    @Override
    public final void dismissDialog() {
        // Resetting showing lets a later show call open the dialog again, unless cancel has set
        // dismissed.
        showing = false;
        super.dismissDialog();
    }

    @Override
    public final void cancel() {
        dismissed = true;
        super.cancel();
    }
}
