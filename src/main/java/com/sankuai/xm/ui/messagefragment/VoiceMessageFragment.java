/*
 * Renders voice-message rows in a chat list and plays one clip at a time. The uuid of the clip
 * being played is kept in playingMsgUuid; row views, click handling and the player callbacks
 * (onPrepared, onError, onCompletion) all compare against it to start or stop the row animations.
 * Missing audio files are downloaded into the media directory, and their URLs are tracked so a
 * clip is not requested twice. While a clip plays, proximity sensor readings switch the sound
 * between speaker and receiver, adjust the volume, and show or hide a dark overlay. The lifecycle
 * sets this up in order: onAttach creates the overlay, onStart fetches the system services,
 * onResume registers the sensor, onPause unregisters it and stops playback, and onDetach releases
 * the overlay.
 */
package com.sankuai.xm.ui.messagefragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.xm.base.media.PlayerStateListener;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.chatkit.util.ChatKitLogger;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.monitor.report.MonitorReporter;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.overlay.DarkOverlay;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.session.SessionFragment;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.tag.MessageTags.BaseTag;
import com.sankuai.xm.ui.tag.MessageTags.VoiceTag;
import com.sankuai.xm.ui.util.MessageConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音消息
 */
public class VoiceMessageFragment extends MessageFragment implements SensorEventListener, PlayerStateListener {

    /**
     * Row type returned by getItemType and stored in every VoiceTag. The list scans below compare
     * tags with the literal 2, so this value and those checks must stay equal.
     */
    public static int messageType;
    static {
        messageType = 2;
    }
    /**
     * Uuid of the clip now playing; null or empty means nothing is playing. It must be set before
     * the views are refreshed, and cleared only after the playing row has been stopped.
     */
    private String playingMsgUuid;
    // 正在下载语音的消息标识
    private ArrayList<String> downloadingMsgUuids = new ArrayList<>();
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private DarkOverlay darkOverlay;
    // 切换到听筒前保存的音量
    private int savedVolume = -1;

    @Override
    public final int getItemType() {
        return messageType;
    }

    /**
     * Builds or reuses the row for one voice message and syncs its animation with playingMsgUuid.
     * A recycled view is reused only when its style matches the direction: 4 for messages the
     * current user sent, 0 for others. Otherwise a new view is created, so a row never keeps the
     * wrong bubble side.
     */
    public final View createMessageView(BaseAdapter adapter, View view, int position, IMMessage message) {
        ChatMessage msg = MessageConverter.convert(message, null);
        final long sessionId  =  SessionUiManager.getInstance().getMyUid();
        int direction = message.getFromUid() == sessionId ? 4 : 0;
        ChatVoiceMsgView voiceMsgView =
                view instanceof ChatVoiceMsgView && direction == ((ChatVoiceMsgView) view).style ?
                (ChatVoiceMsgView) view : new ChatVoiceMsgView(getActivity(), direction);
        voiceMsgView.setMessage(msg);
        updateNickVisibility(voiceMsgView, sessionId == message.getFromUid());
        updateStampVisibility(voiceMsgView, message, position, adapter);

        // A recycled view may still be animating for another message, so any row that is not the
        // playing clip is stopped explicitly.
        if (message.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
            if (!voiceMsgView.playing) {
                voiceMsgView.startPlaying();
            }
        } else {
            voiceMsgView.stopPlaying();
        }

        // Each bind checks for the local file, so a clip whose download is missing is requested
        // again when its row is shown.
        downloadVoiceIfMissing(message);
        // The tag links the view to its message. onItemClick and the list scans read the message,
        // voiceView and type from it.
        VoiceTag msgViewHolder = new VoiceTag();
        msgViewHolder.view = msgViewHolder.voiceView = voiceMsgView;
        msgViewHolder.message = message;
        msgViewHolder.type = messageType;
        voiceMsgView.setTag(msgViewHolder);
        loadSenderInfo(voiceMsgView, message);
        return voiceMsgView;
    }

    public final void onMessageClick(View view) {
        if (view instanceof ChatVoiceMsgView) {
            // The tag is the holder set in createMessageView. The click is passed on with this
            // fragment's row type.
            MessageTags.BaseTag viewHolder = (MessageTags.BaseTag) view.getTag();
            handleMessageClick(viewHolder.message, messageType);
        }
    }

    @Override
    public final void onItemClick(View view) {
        if (view instanceof ChatVoiceMsgView) {
            VoiceTag item = (VoiceTag) view.getTag();
            IMMessage message = item.message;
            // There are three cases. If nothing is playing, the clip plays without scanning other
            // rows. If the playing clip is tapped, it is stopped along with the player. If another
            // clip is tapped, it plays and the scan stops the old row's animation.
            if (playingMsgUuid == null) {
                playVoice(item, false);
            } else if (message.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
                stopPlayVoice(item, true);
            } else {
                playVoice(item, true);
            }
        }
    }

    /**
     * Needs the message to be an AudioMessage. An empty path only shows a toast. A missing file
     * shows a downloading toast and starts a download unless the URL is already pending. Only an
     * existing file starts playback, with this fragment as the player listener.
     */
    private void playVoice(VoiceTag viewHolder, boolean updateOthers) {
        IMMessage message = viewHolder.message;
        AudioMessage fileMessage = (AudioMessage) message;
        if (TextUtils.isEmpty(fileMessage.getPath())) { // 本地路径是否为空
            ToastUtils.show(getActivity(), R.string.audio_file_path_empty);
            return;
        }
        File file = new File(fileMessage.getPath());
        if (!file.exists()) { //本地文件是否存在
            ToastUtils.show(getActivity(), R.string.audio_file_path_downloading);
            if(!downloadingMsgUuids.contains(fileMessage.getUrl())) {
                downloadVoiceIfMissing(message);
            }
        } else {
            downloadingMsgUuids.remove(fileMessage.getUrl());
            // Set before refreshVoiceView, because the scan finds the playing row by comparing
            // against this uuid.
            playingMsgUuid = message.getMsgUuid();
            refreshVoiceView(viewHolder, updateOthers);
            boolean readed = false;
            // Incoming clips get status 11 and are reported as read. getNextVoiceMsg stops
            // auto-continue at a message with status 11.
            if (message.getFromUid() != SessionUiManager.getInstance().getMyUid()) {
                message.setMsgStatus(11);
                readed = true;
            }
            SessionUiManager.getInstance().playVoice(readed, message.getMsgUuid(), fileMessage.getPath(), this);
        }
    }

    /**
     * 将某条语音的view置为播放状态
     * @param viewHolder 要播放的消息item
     * @param updateOthers 更新其他的view
     *
     * 逻辑：当updateOthers为true或者viewHolder为空时都更新其他的view
     */
    public final void refreshVoiceView(VoiceTag viewHolder, boolean updateOthers) {
        if (getActivity() == null) {
            return;
        }

        // With a null holder the visible rows are searched for the playing message. A passed
        // holder is used as is when updateOthers is false. The list is the one in the screen's
        // session fragment container: the old SessionFragment's, or the order chat's (imui).
        if (updateOthers || viewHolder == null) {
            View container = getActivity().findViewById(R.id.xmui_session_fragment_container);
            if (container != null) {
                ListView listView = (ListView) container.findViewById(android.R.id.list);
                // The loop runs from child 0 to last minus first visible position, so it covers
                // exactly the on-screen children. For example, with positions 10 to 14 visible, i
                // goes from 0 to 4.
                final int firstListItemPosition = listView.getFirstVisiblePosition();
                final int lastListItemPosition = firstListItemPosition + listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();

                for (int i = 0; i < lastListItemPosition - firstListItemPosition + 1; i++) {
                    View currentView = listView.getChildAt(i);
                    if (currentView != null) {
                        Object tag = currentView.getTag();
                        // The order chat's own rows carry other tags (a general card's holder).
                        if (tag instanceof BaseTag) {
                            BaseTag messageBaseViewHolder = (BaseTag) tag;
                            // Only voice rows are cast to VoiceTag. Other row types share
                            // the list.
                            if (messageBaseViewHolder.type == 2) {
                                IMMessage message = messageBaseViewHolder.message;
                                if (message != null && message.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
                                    viewHolder = (VoiceTag) messageBaseViewHolder;
                                } else if (((VoiceTag) messageBaseViewHolder).voiceView.playing) {
                                    // A row still animating for an earlier clip is stopped
                                    // directly through its own holder.
                                    refreshPlayingView(((VoiceTag)messageBaseViewHolder));
                                }
                            }
                        }
                    }
                }
            }
        }

        // The holder is either the one passed in or the visible row found for playingMsgUuid. If
        // the playing row is off screen, nothing starts here, and createMessageView starts it when
        // the row is bound.
        if (viewHolder != null) {
            viewHolder.voiceView.startPlaying();
        }
    }

    /**
     * Stops the animation of one row. A null holder means the visible row of playingMsgUuid is
     * looked up first. That lookup needs the uuid still set, which is why stopPlayVoice clears it
     * only after this call.
     */
    public final void refreshPlayingView(VoiceTag viewHolder) {
        if (viewHolder == null) {
            if (getActivity() == null) {
                return;
            }
            View container = getActivity().findViewById(R.id.xmui_session_fragment_container);
            ListView listView = container == null ? null : (ListView) container.findViewById(android.R.id.list);
            if (listView != null) {
                final int firstListItemPosition = listView.getFirstVisiblePosition();
                final int lastListItemPosition = firstListItemPosition + listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();

                for (int i = 0; i < lastListItemPosition - firstListItemPosition + 1; i++) {
                    View currentView = listView.getChildAt(i);
                    if (currentView != null) {
                        Object tag = currentView.getTag();
                        // The order chat's own rows carry other tags (a general card's holder).
                        if (tag instanceof BaseTag) {
                            BaseTag messageBaseViewHolder = (BaseTag) tag;
                            if (messageBaseViewHolder.type == 2) {
                                IMMessage message = messageBaseViewHolder.message;
                                if (message != null && message.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
                                    viewHolder = (VoiceTag) messageBaseViewHolder;
                                }
                            }
                        }
                    }
                }
            }
        }

        // If the playing row is scrolled off, nothing is stopped here. Its next bind stops it,
        // because playingMsgUuid no longer matches.
        if (viewHolder != null) {
            viewHolder.voiceView.stopPlaying();
        }
    }

    /**
     * 如果本地没有语音文件，则下载语音
     */
    public final void downloadVoiceIfMissing(IMMessage imMessage) {
        // The local path is built from the URL's file name inside media directory 2. The check
        // uses this path, not the message's own path field.
        String msgUuid = ((AudioMessage)imMessage).getUrl();
        String localPath = FileUtils.joinPath(IMClient.getInstance().getMediaDir(2), FileUtils.getFileName(msgUuid));
        File localFile = new File(localPath);
        // Removing first and adding after a new request keeps at most one entry per URL. An empty
        // URL leaves the clip untracked and starts no download.
        downloadingMsgUuids.remove(((AudioMessage)imMessage).getUrl());
        if (!localFile.exists()) {
            ChatKitLogger.error("VoiceMessageFragment.checkVoiceFileExist,没有音频文件，重新下载");
            if (!TextUtils.isEmpty(((AudioMessage)imMessage).getUrl())) {
                IMClient.getInstance().downloadFile((MediaMessage)imMessage, msgUuid, localPath, 4);
                downloadingMsgUuids.add(((AudioMessage)imMessage).getUrl());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChatKitLogger.info("VoiceMessageFragment .onDestroyView");
        // Playback and receiver routing would otherwise outlive the view, so the player is stopped
        // and the speaker restored. A routing failure is logged and reported, not thrown.
        if (!TextUtils.isEmpty(playingMsgUuid)) {
            IMClient.getInstance().stopVoice();
            try {
                setSpeakerphoneOn(true, false);
            } catch (Exception ex) {
                ChatKitLogger.error("VoiceMessageFragment.onDestroyView, setSpeakerphone ex,ex=" + ex.toString());
                MonitorReporter.reportException("imkit", "VoiceMessageFragment::onDestroyView", ex);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Made here so that setSpeakerphoneOn can show it for as long as the fragment is attached.
        darkOverlay = new DarkOverlay(activity);
    }

    @Override
    public void onDetach() {
        darkOverlay.release();
        darkOverlay = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // These services are fetched here because onResume registers the sensor and needs them.
        // The fragment lifecycle runs onStart before onResume.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public void onResume() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(this, proximitySensor);
        // Leaving the screen stops the player and restores the speaker and volume. The sensor is
        // unregistered above, so routing would no longer follow it.
        if (!TextUtils.isEmpty(playingMsgUuid)) {
            stopPlayVoice(null, true);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are ignored unless a clip is playing. A reading counts as near when it is at
        // least 0, below 5 and below the sensor's maximum range. For example, with a maximum range
        // of 8, a reading of 3 selects the receiver and 8 selects the speaker. Every far reading
        // during playback shows the speaker snackbar.
        if (isVoicePlaying() && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            try {
                float distance = event.values[0];
                boolean powerSaving = distance >= 0.0 && distance < 5.0 && distance < proximitySensor.getMaximumRange();
                setSpeakerphoneOn(!powerSaving, true);
            } catch (Exception ex) {
                MonitorReporter.reportException("imkit", "VoiceMessageFragment::onSensorChanged", ex);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Toggle audio routing and the dark overlay
     * @param speakerOn speaker on if true, otherwise on receiver
     * @param showOnTip show toast when speakerphone turned on
     */
    private void setSpeakerphoneOn(boolean speakerOn, boolean showOnTip) {
        // Speaker path: restore the saved volume and clear the marker, return to normal mode, and
        // hide the overlay. The snackbar appears only when asked for and a clip is playing.
        if (speakerOn) {
            if (savedVolume != -1) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                savedVolume = -1;
            }
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (isVoicePlaying() && showOnTip && getActivity() != null) {
                String speakerPhoneOn = getString(R.string.voice_speakerphone_on);
                SnackbarBuilder toast = SnackbarBuilder.make(getActivity(), speakerPhoneOn, -1);
                toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP).show();
            }
            if (darkOverlay != null) {
                darkOverlay.hide();
            }
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // savedVolume is set only when nothing is saved, so receiver switches in a row keep
            // the volume from before the first one.
            if (savedVolume == -1) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // Receiver volume is four fifths of the stream maximum in integer math. For example, a
            // maximum of 15 gives 60 / 5 = 12, and 7 gives 28 / 5 = 5.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 4 / 5, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            if (darkOverlay != null) {
                // Black at alpha 224 of 255 darkens the screen while the phone is held to the ear.
                darkOverlay.show(new ColorDrawable(Color.argb(224, 0, 0, 0)));
            }
        }
        // Runs on both paths, so the client's own routing always matches the mode set above.
        IMClient.getInstance().setSpeakerphoneOn(speakerOn, false);
    }

    private boolean isVoicePlaying() {
        return !TextUtils.isEmpty(playingMsgUuid);
    }

    /**
     * updateOthers only decides whether the player is told to stop. The player callbacks pass
     * false because playback has already ended there. The order matters: routing is restored and
     * the playing row is stopped while the uuid is still set, and only then is the uuid cleared.
     */
    public final void stopPlayVoice(VoiceTag viewHolder,boolean updateOthers) {
        if (updateOthers) {
            IMClient.getInstance().stopVoice();
        }
        try {
            setSpeakerphoneOn(true, false);
        } catch (Exception ex) {
            ChatKitLogger.error("VoiceMessageFragment.playVoiceMail.onCompletion, setSpeakerphone ex,ex=" + ex.toString());
            MonitorReporter.reportException("imkit", "VoiceMessageFragment::stopPlayVoice", ex);
        }
        refreshPlayingView(viewHolder);
        playingMsgUuid = null;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The player is ready, so the visible row of the playing clip starts animating and any
        // other animating row stops.
        refreshVoiceView(null, true);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The player has already failed, so it is not stopped again. Only the routing, the row and
        // the uuid are reset.
        stopPlayVoice(null, false);
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), R.string.play_audio_exception);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (getActivity() == null) {
            return;
        }
        // Runs while playingMsgUuid still names the finished clip, which getNextVoiceMsg needs in
        // order to find its place in the list.
        AudioMessage nextVoiceMsg = getNextVoiceMsg();
        if (nextVoiceMsg != null) {
            if (!TextUtils.isEmpty(nextVoiceMsg.getPath())) {
                // A next clip that is not yet on disk ends the chain: a download is requested
                // unless one is pending, and playback stops.
                if (!new File(nextVoiceMsg.getPath()).exists()) {
                    ToastUtils.show(getActivity(), R.string.audio_file_path_downloading);
                    if(!downloadingMsgUuids.contains(nextVoiceMsg.getUrl())) {
                        downloadVoiceIfMissing(nextVoiceMsg);
                    }
                    stopPlayVoice(null, false);
                    return;
                }
                downloadingMsgUuids.remove(nextVoiceMsg.getUrl());
                // Same steps as playVoice. Here the scan always runs, so the finished clip's row
                // is stopped and the next one starts.
                playingMsgUuid = nextVoiceMsg.getMsgUuid();
                refreshVoiceView(null, true);
                boolean readed = false;
                if (nextVoiceMsg.getFromUid() != SessionUiManager.getInstance().getMyUid()) {
                    nextVoiceMsg.setMsgStatus(11);
                    readed = true;
                }
                SessionUiManager.getInstance().playVoice(readed, nextVoiceMsg.getMsgUuid(), nextVoiceMsg.getPath(), this);
                return;
            } else {
                // A next clip with an empty path is reported, then playback stops below.
                ToastUtils.show(getActivity(), R.string.audio_file_path_empty);
            }
        }
        stopPlayVoice(null, false);
    }

    /**
     * Auto-continue applies only to incoming voice messages. It returns the first later incoming
     * voice message (an AudioMessage), and only if its status is not 11. The search stops at the first such
     * message even when it was already played. Returns null if the current message is outgoing, is
     * not in the list, or nothing follows it.
     */
    private AudioMessage getNextVoiceMsg() {
        if (getActivity() == null) {
            return null;
        }
        // Only the old SessionFragment's messages are followed: in the order chat (imui) a clip
        // plays alone.
        Object fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container);

        // Any other fragment in the container, or none, gives null.
        if (fragment instanceof SessionFragment) {
            List<IMMessage> msgList = ((SessionFragment) fragment).getMessageList();
            int i = 0;
            for (; i < msgList.size(); i++) {
                IMMessage msg = msgList.get(i);
                if (msg.getMsgUuid().equalsIgnoreCase(playingMsgUuid)) {
                    // An outgoing current clip ends the search, so only incoming clips chain.
                    if (msg.getFromUid() != SessionUiManager.getInstance().getMyUid()) {
                        for (int x = i + 1; x < msgList.size(); x++) {
                            IMMessage message = msgList.get(x);
                            // Non-audio messages and outgoing voice messages are skipped. The
                            // first incoming voice message decides the result.
                            if (message instanceof AudioMessage
                                    && message.getFromUid() != SessionUiManager.getInstance().getMyUid()) {
                                if (message.getMsgStatus() != 11) {
                                    return (AudioMessage)message;
                                } else {
                                    return null;
                                }
                            }
                        }
                        return null;
                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
