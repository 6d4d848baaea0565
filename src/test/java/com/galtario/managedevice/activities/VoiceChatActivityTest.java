/*
 * These are end-to-end Robolectric tests of the voice chat screen, driven through a VoiceRemote
 * that advertises and streams audio and through ReplacementServer, which answers the app's network
 * calls. phone() resets static singletons and grants permissions before each test. open() then
 * sets the user token, taps connect on BluetoothConnectActivity and builds the VoiceChatActivity
 * it starts. Tests drive the screen by speech start and audio frames, by taps on the guide row or
 * by text sent to the speech service, and check the chat rows, the music player and the server's
 * records. Screens opened through keep() are torn down in close().
 */
package com.galtario.managedevice.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.base.baserecycleadapter.base.MultiItemTypeAdapter;
import com.galtario.base.baserecycleadapter.base.ViewHolder;
import com.galtario.base.db.MusicDB;
import com.galtario.base.utils.UserInfoManager;
import com.galtario.managedevice.R;
import com.galtario.managedevice.aiui.AIUIAdminInstance;
import com.galtario.managedevice.aiui.AIUITTSManager;
import com.galtario.managedevice.bean.ChatMessageBean;
import com.galtario.managedevice.bean.ContactsBean;
import com.galtario.managedevice.ble.BleManager;
import com.galtario.managedevice.delegate.VoiceChatPhoneNumberListDelegated;
import com.galtario.managedevice.hid.BluetoothChatHidService;
import com.galtario.managedevice.utils.AIUIPlayManager;
import com.galtario.managedevice.utils.PlayLocalVoiceUtils;
import com.galtario.userinfo.activities.CollectActivity;
import com.galtario.userinfo.fragments.MyCollectMusicFragment;
import com.google.gson.JsonObject;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.player.core.PlayState;
import com.music.lake.musiclib.MusicPlayerManager;
import com.music.lake.musiclib.bean.BaseMusicInfo;
import com.talvenor.stubs.device.HostAudio;
import com.talvenor.stubs.device.VoiceRemote;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import replacement.server.KuGouLoginRoutes;
import replacement.server.ReplacementServer;
import replacement.server.Users;
import replacement.server.VoiceChatRoutes;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatActivityTest {

    private Application app;
    private VoiceRemote remote;
    private VoiceChatActivity activity;
    /**
     * Holds every controller built through keep(), so close() can destroy the screens still alive
     * after a test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Brings up the shared server before any test, so requests the app makes during setup already
     * reach it.
     */
    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.shared();
    }

    /**
     * Static singletons are nulled by reflection because Robolectric gives each test a new
     * application while static fields keep their values between tests. Each test then builds them
     * fresh against its own application.
     */
    @Before
    public void phone() throws Exception {
        clear(BleManager.class, "mInstance");
        clear(BluetoothChatHidService.class, "bluetoothChatHidService");
        clear(PlayLocalVoiceUtils.class, "mInstance");
        clear(MusicDB.class, "daoMaster");
        clear(MusicDB.class, "daoSession");
        AIUIAdminInstance.INSTANCE.setAIUIAgentInstance(null);
        clear(AIUITTSManager.class, "mInstance");
        app = RuntimeEnvironment.getApplication();
        // The utility library is initialised with this test's application before any screen that
        // uses it is built.
        com.blankj.utilcode.util.Utils.init(app);
        HostAudio.install();
        // The adapter is enabled, location is switched on and the permissions below are granted,
        // so the connect screen finds Bluetooth ready without asking.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // The remote is installed and advertising before open() runs, so the connect screen can
        // find it when the connect button is clicked.
        remote = new VoiceRemote().install();
        remote.advertise();
    }

    /** Logs in (or not), connects the remote on the connect screen and opens the screen it starts. */
    private void open(boolean loggedIn) {
        // With loggedIn false, no token is issued for the user.
        // clientIdFailureRetriesFiveTimesThenGivesUp depends on that to make the client id fetch
        // fail.
        String phone = "13800005555";
        Users.create(phone, "secret1");
        UserInfoManager.INSTANCE.setUserToken(loggedIn ? Users.issueToken(phone) : "");
        BluetoothConnectActivity connect = keep(Robolectric.buildActivity(BluetoothConnectActivity.class)).get();
        connect.findViewById(R.id.tv_connect_device).performClick();
        // The one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // The connect screen starts the chat screen asynchronously, so the started-activity queue
        // is polled until an intent appears.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VoiceChatActivity.class.getName(), next[0].getComponent().getClassName());
        // The chat screen is built only after BLE notifications are set up, so it starts with a
        // working link to the remote.
        waitFor(BleManager.getInstance(app)::isNotificationSetup);
        // The chat screen is built from the exact intent the connect screen sent, so it receives
        // the same extras.
        activity = keep(Robolectric.buildActivity(VoiceChatActivity.class, next[0])).get();
        if (loggedIn) {
            // A logged-in user gets a non-empty AIUI uid once the client id fetch finishes, and
            // the tests that talk to the speech service or bind a login need it.
            waitFor(() -> !activity.getMAIUIuid().isEmpty());
        }
    }

    /** Screens of an earlier test are closed, or the app would start the next screen from them. */
    private <T extends ActivityController<?>> T keep(T controller) {
        opened.add(controller);
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the returned screen is resumed and laid out.
        controller.setup();
        return controller;
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Screens a test has already destroyed, as in
            // backFromTheChatThenANewStartReachesTheChatAgain, are skipped, so each controller is
            // destroyed at most once.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    private List<ChatMessageBean> rows() {
        // Rows are read from the adapter rather than from views, so rows scrolled off screen still
        // count.
        RecyclerView list = activity.findViewById(R.id.rv_voice_chat);
        return ((MultiItemTypeAdapter<ChatMessageBean>) list.getAdapter()).getDatas();
    }

    private ChatMessageBean last() {
        List<ChatMessageBean> rows = rows();
        return rows.get(rows.size() - 1);
    }

    /**
     * Taps a view inside row 0, which the first test shows is the type 99 row holding the guide
     * buttons. The two-second idle lets pending main-looper work run first. Scrolling to the top
     * and idling again makes sure a holder is bound for position 0.
     */
    private void tapGuide(int id) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.rv_voice_chat);
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Says a request on the speech service's text channel, as the guide rows do. */
    private void say(String text) {
        // Two seconds of looper time run before sending, as in tapGuide, so the screen has settled
        // first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AIUITTSManager.Companion.with().sendTextData(text);
        // The final idle runs the tasks the answer posted, so rows it adds can be read as soon as
        // say() returns.
        shadowOf(getMainLooper()).idle();
    }

    /** A view of the latest music row. */
    private View musicRow(int id) {
        RecyclerView list = activity.findViewById(R.id.rv_voice_chat);
        // Walks back from the newest row to the last row of type 5, the type the music tests
        // assert for music rows. If no such row exists, position reaches -1 and get() throws.
        int position = rows().size() - 1;
        while (rows().get(position).getType() != 5) position--;
        // Scrolling and idling make the RecyclerView bind a holder at that position, since
        // findViewHolderForAdapterPosition returns null for unbound rows.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Returns true only while the list player is playing and its current song has this item id.
     * For example, kg5002 paused gives false.
     */
    private static boolean playing(String itemId) {
        MusicPlayerManager player = MusicPlayerManager.getInstance();
        return player.isPlaying() && itemId.equals(player.getNowPlayingMusic().getItemId());
    }

    private String panelTitle() {
        return ((TextView) activity.findViewById(R.id.tv_music_title)).getText().toString();
    }

    /**
     * Builds the server URL for an item's audio, which the tests compare with the player's current
     * URI.
     */
    private static String audio(String itemId) throws Exception {
        return "http://127.0.0.1:" + ReplacementServer.shared().getPort() + "/kugou/audio/" + itemId + ".wav";
    }

    /**
     * Fires the remote's speech start and waits until the speech service is accepting written
     * audio. It then checks that BLE is in voice mode and the voice animation is shown.
     */
    private void startSpeaking() {
        remote.sendSpeechStart();
        waitFor(() -> AIUITTSManager.Companion.with().isStartWrite());
        assertTrue(BleManager.getInstance(app).isVoice());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_voice_anim).getVisibility());
    }

    @Test
    public void greetsAndSpeechStartStreamsRemoteAudioUntilVadEnd() {
        open(true);
        // Row 0 has type 99, the guide row that tapGuide clicks into, and row 1 is the greeting.
        assertEquals(99, rows().get(0).getType());
        assertEquals(app.getString(R.string.voice_chat_greeting), rows().get(1).getMessage());

        startSpeaking();
        // The five frames use a non-zero argument, unlike the 0 in
        // silenceOnlyEndsWithNothingHeardRow, so the screen records a beginning of speech before
        // the end.
        for (int i = 0; i < 5; i++) {
            remote.sendAudioFrame(20);
        }
        waitFor(activity::getMHasBOSBeforeEnd);
        // Voice mode switching off marks the end of the utterance. After that, audio writing and
        // the animation must have stopped too.
        waitFor(() -> !BleManager.getInstance(app).isVoice());

        assertFalse(AIUITTSManager.Companion.with().isStartWrite());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_voice_anim).getVisibility());
        assertEquals("抱歉，我没有听清楚", last().getMessage());
    }

    @Test
    public void audioAfterAShortPacketIsStillHeard() {
        open(true);
        startSpeaking();
        // A short packet is sent ahead of the normal frames. The frames after it must still lead
        // to a beginning of speech.
        remote.sendAudioPackets(new byte[]{0x18, 20, 20, 20});
        for (int i = 0; i < 5; i++) {
            remote.sendAudioFrame(20);
        }
        waitFor(activity::getMHasBOSBeforeEnd);
    }

    @Test
    public void silenceOnlyEndsWithNothingHeardRow() {
        open(true);
        startSpeaking();
        for (int i = 0; i < 5; i++) {
            remote.sendAudioFrame(0);
        }
        waitFor(() -> !BleManager.getInstance(app).isVoice());
        // Silent frames never set the beginning-of-speech flag, so the screen ends with a
        // different answer row than the one in greetsAndSpeechStartStreamsRemoteAudioUntilVadEnd.
        assertFalse(activity.getMHasBOSBeforeEnd());
        assertEquals("抱歉, 没有听到您的声音", last().getMessage());
    }

    @Test
    public void guideRowsGiveSpokenAnswerNavigationCallAndMusicRows() throws Exception {
        open(true);
        // Every media source gets a 600000 ms duration with no preparation delay, so songs keep
        // playing for the whole test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        BaseMusicInfo playing = new BaseMusicInfo();
        playing.setTitle("Morning Tide");
        playing.setUri("http://127.0.0.1:" + ReplacementServer.shared().getPort() + "/kugou/audio/a.wav");
        // A song is already playing on the list player before the guide taps, so the test can
        // watch its volume while the answer is spoken.
        MusicPlayerManager.getInstance().playMusic(java.util.Collections.singletonList(playing), 0);
        waitFor(() -> MusicPlayerManager.getInstance().isPlaying());
        assertEquals("Morning Tide", ((TextView) activity.findViewById(R.id.tv_music_title)).getText().toString());

        tapGuide(R.id.tv_chat_voice);
        assertEquals("你好", rows().get(rows().size() - 2).getMessage());
        assertEquals(1, rows().get(rows().size() - 2).getType());
        assertEquals("你好，有什么可以帮你的吗？", last().getMessage());
        // The player is lowered to 0.2 while the spoken answer plays and is back at 1 after three
        // more seconds of looper time.
        assertEquals(0.2f, playerVolume(), 0.001f);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1f, playerVolume(), 0.001f);

        tapGuide(R.id.tv_nav_voice);
        // The navigation guide adds a type 6 row listing three places.
        assertEquals(6, last().getType());
        assertEquals("深圳北站", last().getSearchPoiBeanList().get(0).getName());
        assertEquals(3, last().getSearchPoiBeanList().size());

        tapGuide(R.id.tv_call_voice);
        // No contact with that name exists on the test device, so the call guide answers with the
        // no-contact string formatted with the name.
        assertEquals(app.getString(R.string.voice_chat_no_contact, "张三"), last().getMessage());

        tapGuide(R.id.tv_music_voice);
        // The music guide adds a type 5 row and refills the shared song list in
        // GenericSongListUtil, and playback moves to kg5001.
        assertEquals(5, last().getType());
        assertEquals("晴天", last().getMusic().getSongName());
        assertEquals("周杰伦", com.galtario.base.utils.GenericSongListUtil.INSTANCE.getMusicList().get(0).getSingerName());
        waitFor(() -> "kg5001".equals(MusicPlayerManager.getInstance().getNowPlayingMusic().getItemId()));
    }

    @Test
    public void crosstalkByVoicePlaysThroughAudioBooks() throws Exception {
        open(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        say("我想听相声");
        MusicPlayerManager player = MusicPlayerManager.getInstance();
        String url = audio("kg4001");
        // The request is answered from audio books, so the list player must reach the server URL
        // for kg4001. AIUIPlayManager's play list must carry the same path, and the panel must
        // show the same title.
        waitFor(() -> player.isPlaying() && url.equals(player.getNowPlayingMusic().getUri()));
        assertEquals("The Borrowed Umbrella", player.getNowPlayingMusic().getTitle());
        assertEquals(url, AIUIPlayManager.Companion.getMusicPlayList().get(0).optString("audiopath"));
        assertEquals("The Borrowed Umbrella", panelTitle());
    }

    @Test
    public void unknownSongGetsTheNoResultAnswer() {
        open(true);
        int before = rows().size();
        say("播放月亮船");
        assertEquals("播放月亮船", rows().get(rows().size() - 2).getMessage());
        assertEquals("抱歉，没有找到月亮船", last().getMessage());
        // Exactly two rows are added, the request and the no-result answer, with no music row
        // after them.
        assertEquals(before + 2, rows().size());
    }

    @Test
    public void lightMusicGuideRowPlaysTheCataloguesLightMusic() {
        open(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        tapGuide(R.id.tv_music_chat_voice);
        assertEquals(5, last().getType());
        assertEquals("Window Rain", last().getMusic().getSongName());
        waitFor(() -> playing("kg3001"));
        // The light music answer puts three catalogue items into the list player's playlist and
        // starts kg3001.
        assertEquals(3, MusicPlayerManager.getInstance().getPlayList().size());
    }

    @Test
    public void rowPlayPlaysItsSongInTheListPlayerOnly() {
        open(true);
        say("我想听Lin Yue的歌");
        // The spoken answer starts kg1002. The row's play button must then switch to kg1001, the
        // song that row holds.
        waitFor(() -> playing("kg1002"));
        musicRow(R.id.iv_music_play).performClick();
        waitFor(() -> playing("kg1001"));
        assertEquals("Morning Tide", panelTitle());
        // After 100 ms the AIUI player must not be playing, so only the list player is heard.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(PlayState.PLAYING, AIUIPlayManager.Companion.getAiuiPlay().getCurrentState());
    }

    @Test
    public void earlierRowPlayPlaysItsSong() {
        open(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        say("我想听周杰伦的晴天");
        // Index of the first music row, captured before the second request appends more rows.
        int earlier = rows().size() - 1;
        waitFor(() -> playing("kg5001"));
        say("我想听Lin Yue的歌");
        waitFor(() -> playing("kg1001"));
        RecyclerView list = activity.findViewById(R.id.rv_voice_chat);
        list.scrollToPosition(earlier);
        shadowOf(getMainLooper()).idle();
        // Tapping play on the older row must bring back its own song, kg5001, and not the newest
        // answer's song.
        list.findViewHolderForAdapterPosition(earlier).itemView.findViewById(R.id.iv_music_play).performClick();
        waitFor(() -> playing("kg5001"));
        assertEquals("晴天", panelTitle());
        assertNotEquals(PlayState.PLAYING, AIUIPlayManager.Companion.getAiuiPlay().getCurrentState());
    }

    @Test
    public void onePlayRecordPerStartedSong() {
        open(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        int before = VoiceChatRoutes.playsOf("13800005555").size();
        say("播放以父之名");
        waitFor(() -> playing("kg5002"));
        // Two pauses leave the song playing again, as the next assertion shows. That resume must
        // not be recorded as a second start.
        MusicPlayerManager.getInstance().pausePlay();
        MusicPlayerManager.getInstance().pausePlay();
        assertTrue(playing("kg5002"));
        // Waits 1.5 s of wall-clock time while the looper keeps running, so any late record
        // reaches the server before counting.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        List<String> recorded = new ArrayList<>();
        // Only records added since before are compared, because earlier tests may have recorded
        // plays for the same user.
        for (JsonObject play : VoiceChatRoutes.playsOf("13800005555").subList(before, VoiceChatRoutes.playsOf("13800005555").size())) {
            recorded.add(play.get("assetId").getAsString());
        }
        assertEquals(java.util.Collections.singletonList("kg5002"), recorded);
    }

    @Test
    public void chatCollectedSongShowsInTheMusicTabAndPlaysItsUrl() throws Exception {
        open(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        say("播放Snow Line");
        musicRow(R.id.iv_music_collect).performClick();
        // Collecting is finished once the row's music carries a collect id returned by the server.
        waitFor(() -> last().getMusic() != null && last().getMusic().getCollectId() != null);

        CollectActivity collect = keep(Robolectric.buildActivity(CollectActivity.class)).get();
        MyCollectMusicFragment tab = null;
        // Finds the music tab among the collection screen's fragments. If there is none, tab stays
        // null and the next line fails.
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCollectMusicFragment) tab = (MyCollectMusicFragment) f;
        }
        RecyclerView list = tab.requireView().findViewById(R.id.rv_my_collect_music);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand at 480 by 800 so the layout manager creates a
        // view for the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Snow Line", ((TextView) row.findViewById(R.id.tv_collect_music_title)).getText().toString());
        assertEquals("Zhou Hang", ((TextView) row.findViewById(R.id.tv_collect_music_artist)).getText().toString());
        row.findViewById(R.id.iv_collect_music_play).performClick();
        MusicPlayerManager player = MusicPlayerManager.getInstance();
        String url = audio("kg2002");
        // Playing from the collection tab must use the server audio URL for kg2002, the collected
        // song.
        waitFor(() -> player.isPlaying() && url.equals(player.getNowPlayingMusic().getUri()));
    }

    /**
     * Reads MusicPlayerManager's private mediaPlayer by reflection and returns the left volume its
     * Robolectric shadow recorded.
     */
    private static float playerVolume() throws Exception {
        Field f = MusicPlayerManager.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return shadowOf((android.media.MediaPlayer) f.get(MusicPlayerManager.getInstance())).getLeftVolume();
    }

    @Test
    public void processResultSkipsOtherSubsAndBadJsonAndReadsDialledNumber() {
        open(true);
        int before = rows().size();
        // Neither a result whose sub is iat nor a payload that is not JSON adds a row.
        activity.processResult(new AIUIEvent(1, 0, 0, "{\"data\":[{\"params\":{\"sub\":\"iat\"},\"content\":[]}]}", null));
        activity.processResult(new AIUIEvent(1, 0, 0, "not json", null));
        assertEquals(before, rows().size());

        // The NLP payload sits in the bundle under key 0, matching the cnt_id 0 in the event's
        // content.
        Bundle data = new Bundle();
        data.putByteArray("0", ("{\"intent\":{\"text\":\"拨打10086\",\"service\":\"telephone\",\"answer\":{\"text\":\"正在为你呼叫10086\"},"
                + "\"data\":{\"data\":{\"call\":{\"wantCall\":true,\"targetCondition\":{\"phoneNum\":\"10086\"}}}}}}").getBytes(StandardCharsets.UTF_8));
        activity.processResult(new AIUIEvent(1, 0, 0,
                "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"cnt_id\":\"0\"}]}]}", data));
        // The newest row has type 2 and holds the dialled number, and the request text sits third
        // from the end.
        assertEquals(2, last().getType());
        assertEquals("10086", last().getPhone());
        assertEquals("拨打10086", rows().get(rows().size() - 3).getMessage());
    }

    @Test
    public void listedContactWithoutNumbersShowsAndTaps() {
        List<ContactsBean> called = new ArrayList<>();
        // The delegate is tested without an activity. Each contact tapped in its list is added to
        // called.
        VoiceChatPhoneNumberListDelegated delegate = new VoiceChatPhoneNumberListDelegated(app, called::add);
        ViewHolder holder = ViewHolder.createViewHolder(app, new FrameLayout(app), delegate.getItemViewLayoutId());
        ChatMessageBean row = new ChatMessageBean();
        // The first contact has an empty number list, and that row must still render and report
        // taps.
        row.setPhones(List.of(new ContactsBean("张三", List.of(), "张三"), new ContactsBean("张三丰", List.of("10010"), "张三丰")));
        delegate.convert(holder, row, 0);
        RecyclerView list = (RecyclerView) holder.getView(R.id.rv_phone_number_list);
        // AT_MOST height lets the nested list size itself to its two rows before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("张三", called.get(0).getName());
    }

    @Test
    public void ttsCompletionListensAgainWhenMoreSpeechIsExpected() {
        open(true);
        VoiceChatAiuiListener listener = new VoiceChatAiuiListener(activity);

        // With more speech expected, the event given to the listener must leave the screen
        // listening again. The checks run after 400 ms of looper time.
        com.galtario.managedevice.utils.AIUIPlayManager.Companion.setMoreSpeak(true);
        listener.onEvent(new AIUIEvent(15, 5, 0, "", null));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_voice_anim).getVisibility());
        assertTrue(AIUITTSManager.Companion.with().isStartWrite());
    }

    @Test
    public void kuGouLoginRefusesBadInputThenLogsInAndBinds() {
        open(true);
        activity.findViewById(R.id.tv_kugou_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.et_input_phone);
        EditText code = dialog.findViewById(R.id.et_input_code);
        View login = dialog.findViewById(R.id.tv_login);
        // Input is validated in this order: empty phone, then a malformed phone, then a missing
        // code. Each failure is reported by a toast.
        login.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        login.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13912345678");
        login.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TextView fetch = dialog.findViewById(R.id.tv_fetch_code);
        fetch.performClick();
        // Fetching a code disables the button and shows a countdown in its text.
        waitFor(() -> !fetch.isEnabled());
        assertTrue(fetch.getText().toString().endsWith("s后重新发送"));
        // The code is read from the server route that issued it for this number.
        code.setText(KuGouLoginRoutes.codeFor("13912345678"));
        login.performClick();
        // Login success is checked by the server having bound a user to the screen's AIUI uid. The
        // dialog must then be closed.
        waitFor(() -> KuGouLoginRoutes.boundUser(activity.getMAIUIuid()) != null);
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.kugou_login_success), ShadowToast.getTextOfLatestToast());

        // After 61 s of looper time the countdown is over, and the button is enabled again with
        // its original text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(fetch.isEnabled());
        assertEquals("获取验证码", fetch.getText().toString());
    }

    @Test
    public void hidPlayKeyStartsVoiceInput() {
        open(true);
        // A media play/pause key sent to the screen starts voice input, just as the remote's
        // speech start does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        waitFor(() -> AIUITTSManager.Companion.with().isStartWrite());
        assertTrue(BleManager.getInstance(app).isVoice());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_voice_anim).getVisibility());
    }

    @Test
    public void backFromTheChatThenANewStartReachesTheChatAgain() {
        open(true);
        activity.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
        // The finished screen is destroyed by hand, so close() skips it and the second open()
        // starts from a clean stack.
        opened.get(opened.size() - 1).pause().stop().destroy();
        open(true);
        startSpeaking();
    }

    @Test
    public void titleButtonOpensDeviceManagement() {
        open(true);
        activity.findViewById(R.id.btn_right).performClick();
        android.content.Intent last = null;
        // Drains the started-activity queue and keeps the last intent, since other screens may
        // have been started earlier.
        for (android.content.Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        assertEquals(DeviceManageActivity.class.getName(), last.getComponent().getClassName());
    }

    @Test
    public void clientIdFailureRetriesFiveTimesThenGivesUp() {
        open(false);
        // Without a token the client id fetch keeps failing. The first try plus five retries gives
        // a count of 6.
        waitFor(() -> activity.getFetchClientIdCount() == 6);
        // Five more seconds pass with no further attempt, which shows the retries have stopped,
        // and no agent was created.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(6, activity.getFetchClientIdCount());
        assertEquals(null, activity.getCreateAgent());
    }

    /**
     * Runs up to 400 rounds of 50 ms looper time plus a 20 ms real sleep, which is about 20 s of
     * simulated time and 8 s of wall time before failing. The real sleep lets work on other
     * threads, such as calls to the server, make progress between rounds.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("condition not reached");
    }

    private static void sleep() {
        try {
            // An interrupt becomes a test failure rather than being ignored.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets a static field to null by reflection. The null receiver only works for static fields,
     * and an unknown name throws NoSuchFieldException.
     */
    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
