/*
 * Declares the IM client contract on top of ImClient: Rx streams for session info, message
 * summaries and connection state, plus add and remove for session callbacks. It also offers an
 * asynchronous user lookup and a group-session test by sender uid.
 */
package com.meituan.qcs.client.android.app.im.api.qcscapi;

import android.content.Context;

import com.meituan.android.qcsc.business.im.common.ImClient;

import java.util.List;

public interface ChatSessionApi extends ImClient {

  rx.Observable<ChatSessionInfo> getChatSessionInfo();

  rx.Observable<List<MessageSummary>> observeMessageSummaries();

  rx.Observable<Boolean> observeConnectionState();

  void registerSessionListener(SessionCallback callback);

  void unregisterSessionListener(SessionCallback callback);

  void queryUserInfo(long userId, int role, ImClient.DataCallback<UserInfo> callback);

  /**
   * ChatUtils.getSessionNameAndId calls this to choose which JSON shape to parse from a summary's
   * extension.
   */
  boolean isGroupSession(long senderUid);

  interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
  }

  interface SessionCallback {
    void onSessionsLoaded(Context context, List<OrderMessage> messages);
  }
}
