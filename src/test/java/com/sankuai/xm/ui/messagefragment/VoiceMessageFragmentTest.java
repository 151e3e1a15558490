package com.sankuai.xm.ui.messagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.SessionFragment;
import com.sankuai.xm.ui.tag.MessageTags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * A voice message kept on the device shows in the chat screen as the voice fragment's row; a click
 * plays its file, marks it heard, and at its end the next unheard incoming voice message plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageFragmentTest {

    private ListView list;

    private SessionActivity activity;

    @Before
    public void setUp() {
        IMClient.getInstance().uid = 42L;
        IMClient.getInstance().context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        IMClient.getInstance().stopVoice();
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(null);
        ShadowMediaPlayer.resetStaticState();
        IMClient.getInstance().context = null;
    }

    private AudioMessage voice(String uuid, String name, long cts) throws Exception {
        AudioMessage voice = new AudioMessage();
        voice.setUrl("https://files.invalid/v/" + name);
        voice.setLength(3);
        voice.setMsgUuid(uuid);
        voice.setChatId(7L);
        voice.setCategory(1);
        voice.setFromUid(9L);
        voice.setCts(cts);
        // The clip is on the device (the SDK's folder of voice messages).
        File file = new File(FileUtils.joinPath(IMClient.getInstance().getMediaDir(2), name));
        file.getParentFile().mkdirs();
        file.createNewFile();
        voice.path = file.getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        IMClient.getInstance().insertLocalMessage(voice);
        return voice;
    }

    private ChatVoiceMsgView openChatAndRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class)
                .putExtra(SessionFragment.IM_SESSION, new SessionId(7L, 1, (short) 0, (short) 0));
        activity = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        SessionFragment fragment = (SessionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container);
        list = (ListView) fragment.messageListView.findViewById(android.R.id.list);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag(VoiceMessageFragment.class.getName()));
        return (ChatVoiceMsgView) list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aClickPlaysTheVoiceAndItsEndPlaysTheNextUnheardOne() throws Exception {
        AudioMessage first = voice("uuid-a", "a.amr", 1000);
        AudioMessage second = voice("uuid-b", "b.amr", 2000);
        ChatVoiceMsgView row = openChatAndRow();
        assertEquals(2, ((MessageTags.BaseTag) row.getTag()).type);
        assertEquals("3\"", row.lengthView.getText().toString());

        row.container.performClick();
        assertTrue(row.playing);
        assertEquals(11, first.getMsgStatus());
        assertEquals(DataSource.toDataSource(first.path), shadowOf(IMClient.getInstance().voicePlayer).getDataSource());

        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(11, second.getMsgStatus());
        assertEquals(DataSource.toDataSource(second.path), shadowOf(IMClient.getInstance().voicePlayer).getDataSource());

        // A second click on the row that plays stops it.
        ChatVoiceMsgView secondRow = (ChatVoiceMsgView) list.getAdapter().getView(1, null, list);
        assertTrue(secondRow.playing);
        secondRow.container.performClick();
        assertFalse(secondRow.playing);
        assertNull(IMClient.getInstance().voicePlayer);
    }

    @Test
    public void aLongPressOnTheRowDoesNotPlayTheVoice() throws Exception {
        voice("uuid-a", "a.amr", 1000);
        openChatAndRow();
        ChatVoiceMsgView row = (ChatVoiceMsgView) list.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        row.container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.container.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(row.playing);
        assertNull(IMClient.getInstance().voicePlayer);
    }

    @Test
    public void aVoiceWithoutItsFileIsNotPlayed() throws Exception {
        AudioMessage first = voice("uuid-a", "a.amr", 1000);
        first.path = null;
        ChatVoiceMsgView row = openChatAndRow();

        row.container.performClick();
        assertFalse(row.playing);
        assertNull(IMClient.getInstance().voicePlayer);
    }

    @Test
    public void theEarNearWhilePlayingSwitchesToTheEarpieceAndDarkensTheScreen() throws Exception {
        voice("uuid-a", "a.amr", 1000);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(proximity);
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ChatVoiceMsgView row = openChatAndRow();
        row.container.performClick();

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertEquals(AudioManager.MODE_IN_CALL, audioManager.getMode());
        assertEquals(maxVolume * 4 / 5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void twoNearReadingsInARowStillRestoreTheUsersVolume() throws Exception {
        voice("uuid-a", "a.amr", 1000);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(proximity);
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        openChatAndRow().container.performClick();

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{1f}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
