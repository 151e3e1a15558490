package com.meituan.android.qcsc.business.im.common;

import com.meituan.android.qcsc.business.im.common.model.CommonWordEntity;
import com.meituan.android.qcsc.business.im.common.model.QueryCommonWords;

import rx.Observable;

/**
 * The app's services behind the chat: the heartbeat and the user's common phrases on the server.
 */
public interface CommonWordService {
    void startHeartBeat();

    Observable<CommonWordEntity> addCommonWord(String word);

    Observable<Object> delCommonWord(int id);

    Observable<QueryCommonWords> getCommonWords(String scene);
}
