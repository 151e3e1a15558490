/*
 * Fetches a contact list and adds a temporary contact through the security API, running each
 * request on the io scheduler and delivering results on the Android main thread to the object
 * passed to attachView. Each request kind keeps one subscription, so starting it again cancels the
 * pending one, and stop cancels both.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TemContactsPresenter implements ContactSelectContract.ContactsView{
    /**
     * Pending contact fetch, replaced on every showLoading call.
     */
    public Subscription contactsSubscription;
    /**
     * Pending add request, replaced on every showContact call.
     */
    public Subscription addSubscription;
    /**
     * Receives results; it is null until attachView, and the success handlers use it without a
     * null check.
     */
    public ContactSelectContract.ContactsPresenter view;
    @Override
    public void attachView(ContactSelectContract.ContactsPresenter view) {
        this.view = view;
        }

    @Override
    public void showLoading() {
        // Cancels a still-running fetch so only the newest response reaches view.
        if (this.contactsSubscription != null && !this.contactsSubscription.isUnsubscribed()) {
            this.contactsSubscription.unsubscribe();
        }
        this.contactsSubscription = ApiManager.getInstance().getApi(ISecurityService.class)
                .getContact()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<ContactModel>() {
                    @Override
                    public void onSuccess(ContactModel contactModel) {
                        // A null body is ignored, so view.selectContact never receives null.
                        if(contactModel != null){
                            view.selectContact(contactModel);
                        }
                    }

                    // Fetch errors are swallowed and view is not told.
                    @Override
                    public void onApiError(QcsNetworkException e) {

                    }
                });

    }

    @Override
    public void showContact(String name, String phone) {
        if (this.addSubscription != null && !this.addSubscription.isUnsubscribed()) {
            this.addSubscription.unsubscribe();
        }
        this.addSubscription = ApiManager.getInstance().getApi(ISecurityService.class)
                .addTemContacts(phone, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        view.loadContacts();
                    }

                    @Override
                    public void onApiError(QcsNetworkException throwable) {
                        // A failed add calls view.releaseResources; a successful one calls
                        // view.loadContacts.
                        view.releaseResources();
                    }
                });
    }

    @Override
    public void stop() {
        // A field is set to null only if its subscription was still active; a finished one stays
        // referenced.
        if (this.contactsSubscription != null && !this.contactsSubscription.isUnsubscribed()) {
            this.contactsSubscription.unsubscribe();
            this.contactsSubscription = null;
        }
        if (this.addSubscription != null && !this.addSubscription.isUnsubscribed()) {
            this.addSubscription.unsubscribe();
            this.addSubscription = null;
        }

    }

}
