package com.sankuai.xm.im;

/**
 * Receives the result of an asynchronous query of the chat SDK (group members, a contact card,
 * session info); a subclass overrides the callback of its query.
 */
public abstract class ChangeDestinationPresenterImpl {

    public void onGroupMembersLoaded(Object result) {
    }

    public void onDataReceived(Object data) {
    }

    public void onResult(Object data) {
    }
}
