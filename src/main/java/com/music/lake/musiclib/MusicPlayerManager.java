/*
 * A lazily created singleton. init must run before playback, since it supplies the context used
 * for data sources and broadcasts, the config with the url request, and the audio-focus manager. A
 * track goes from startTrack to the url request, then play, the prepared callback and
 * startPrepared. Each MediaPlayer callback first checks that its player is still the current one,
 * and trackSerial drops url answers for tracks already replaced. Playback state lives in
 * mediaPlayer, prepared and playWhenReady; releasePlayer resets the first two and stops the
 * progress ticks.
 */
package com.music.lake.musiclib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.music.lake.musiclib.bean.BaseMusicInfo;
import com.music.lake.musiclib.listener.BindServiceCallBack;
import com.music.lake.musiclib.listener.MusicPlayEventListener;
import com.music.lake.musiclib.listener.MusicRequestCallBack;
import com.music.lake.musiclib.listener.MusicUrlRequest;
import com.music.lake.musiclib.manager.AudioAndFocusManager;
import com.music.lake.musiclib.manager.MusicAudioFocusManager;
import com.music.lake.musiclib.service.MusicPlayerService;
import com.music.lake.musiclib.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's music player: holds the play list and the playing index, asks the configured
 * MusicUrlRequest for each track's url and plays it with android.media.MediaPlayer. A track
 * change is broadcast as META_CHANGED, a new list as PLAY_QUEUE_CHANGE.
 * Loop modes: 0 plays the list round, 1 repeats the track, 2 is the random mode, for which the
 * callers hand over a shuffled list, so it is played round in the order given.
 */
public class MusicPlayerManager {

    private static final String TAG = "MusicPlayerManager";
    public static final String META_CHANGED = "com.cyl.music_lake.meta_changed";
    public static final String PLAY_QUEUE_CHANGE = "com.cyl.music_lake.play_queue_change";
    private static final long PROGRESS_INTERVAL = 1000L;

    private static volatile MusicPlayerManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MusicPlayEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BaseMusicInfo> playList = new ArrayList<>();
    private Context context;
    private MusicPlayerConfig config;
    private AudioAndFocusManager audioAndFocusManager;
    private ServiceConnection serviceConnection;
    private static final float DUCK_VOLUME = 0.2f;
    private MediaPlayer mediaPlayer;
    /**
     * Holds the last level set and is applied to each new player in play, so a track started while
     * ducked also starts at the ducked level.
     */
    private float volume = 1f;
    private boolean prepared;
    private boolean playWhenReady;
    private int bufferPercent;
    /**
     * -1 means no track has been chosen yet; getNowPlayingMusic then returns null, and restorePlay
     * with no player does nothing.
     */
    private int nowPlayingIndex = -1;
    private int loopMode;
    // Counts track starts, so that a late url answer for an earlier track is dropped.
    private int trackSerial;

    public static MusicPlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (MusicPlayerManager.class) {
                if (sInstance == null) sInstance = new MusicPlayerManager();
            }
        }
        return sInstance;
    }

    private MusicPlayerManager() {
    }

    public void init(Context context, MusicPlayerConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        ToastUtils.init(this.context);
        audioAndFocusManager = new AudioAndFocusManager(this.context);
        MusicAudioFocusManager.INSTANCE.setAudioAndFocusManager(audioAndFocusManager);
    }

    /**
     * Binds the player service; the callback answers once the binding is made or refused.
     */
    public void initialize(Context context, final BindServiceCallBack callBack) {
        // Without an earlier init, the current config, null at first, is kept. With no url
        // request, every track then plays its own uri.
        if (this.context == null) init(context, config);
        if (serviceConnection != null) {
            // A connection object that already exists, even one still waiting to connect, answers
            // success at once without binding again.
            callBack.onSuccess();
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                callBack.onSuccess();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(this.context, MusicPlayerService.class);
        if (!this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            // Clearing the field after a refused bind lets a later initialize try again.
            serviceConnection = null;
            callBack.onFailed();
        }
    }

    public void addMusicPlayerEventListener(MusicPlayEventListener listener) {
        // Duplicates are ignored. The copy-on-write list lets a listener remove itself inside a
        // callback without disturbing the loop.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMusicPlayerEventListener(MusicPlayEventListener listener) {
        listeners.remove(listener);
    }

    public List<BaseMusicInfo> getPlayList() {
        // This is the internal list itself, not a copy, so changing it bypasses the listeners and
        // broadcasts.
        return playList;
    }

    public int getNowPlayingIndex() {
        return nowPlayingIndex;
    }

    public BaseMusicInfo getNowPlayingMusic() {
        if (nowPlayingIndex < 0 || nowPlayingIndex >= playList.size()) return null;
        return playList.get(nowPlayingIndex);
    }

    public int getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public boolean isPlaying() {
        // prepared is checked so that a player still loading counts as not playing.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * Takes the list (a copy) and plays the track at index.
     */
    public void playMusic(List<BaseMusicInfo> list, int index) {
        updatePlaylist(list, index);
        playMusicById(index);
    }

    /**
     * Replaces the play list without starting a track; index is the list position in use.
     */
    public void updatePlaylist(List<BaseMusicInfo> list, int index) {
        // Computed with each BaseMusicInfo's equals before the list is replaced. Listeners hear
        // onUpdatePlayList every time, but PLAY_QUEUE_CHANGE goes out only when the contents
        // differ.
        boolean changed = !playList.equals(list);
        playList.clear();
        playList.addAll(list);
        // index is not checked: 9 in a three-track list is stored, getNowPlayingMusic then returns
        // null, and restorePlay with no player starts nothing.
        nowPlayingIndex = index;
        for (MusicPlayEventListener listener : listeners) listener.onUpdatePlayList(playList);
        if (changed) sendPlayerBroadcast(PLAY_QUEUE_CHANGE);
    }

    public void playMusicById(int index) {
        // Indexes out of range, -1 included, are ignored and leave the current track untouched.
        if (index < 0 || index >= playList.size()) return;
        nowPlayingIndex = index;
        startTrack(playList.get(index));
    }

    /**
     * The play/pause control: pauses the playing (or still loading) track and goes on with a
     * paused one.
     */
    public void pausePlay() {
        // There are three cases. A playing track pauses. A track still loading with play pending
        // has playWhenReady cleared, so its prepared callback will not start it. A paused or
        // stopped track goes to restorePlay.
        if (!isPlaying() && !playWhenReady) {
            restorePlay();
            return;
        }
        playWhenReady = false;
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressRunnable);
            for (MusicPlayEventListener listener : listeners) listener.onPlayerStateChanged(false);
        }
    }

    /**
     * Goes on with the paused track; a track still loading starts when ready, and a stopped one
     * is loaded again.
     */
    public void restorePlay() {
        if (mediaPlayer != null && prepared) {
            // A prepared player that is already playing is left alone.
            if (!mediaPlayer.isPlaying()) startPrepared();
        } else if (mediaPlayer != null) {
            // A player still preparing gets playWhenReady back, so its prepared callback starts
            // it.
            playWhenReady = true;
        } else {
            playMusicById(nowPlayingIndex);
        }
    }

    /**
     * Ducking while the voice assistant speaks: down lowers the player to a fixed level however
     * often it is called, up gives it back its full volume.
     */
    public void setUpVolume() {
        setPlayerVolume(1f);
    }

    public void setDownVolume() {
        setPlayerVolume(DUCK_VOLUME);
    }

    private void setPlayerVolume(float level) {
        volume = level;
        // A player not created yet picks up the level from volume in play.
        if (mediaPlayer != null) mediaPlayer.setVolume(level, level);
    }

    private void startTrack(final BaseMusicInfo music) {
        releasePlayer();
        // Incremented before the request goes out, so any answer carrying an older serial finds
        // trackSerial moved on and is dropped.
        final int serial = ++trackSerial;
        playWhenReady = true;
        for (MusicPlayEventListener listener : listeners) listener.onLoading(true);
        // META_CHANGED goes out before the url is known, so receivers see the new track while it
        // is still loading.
        sendPlayerBroadcast(META_CHANGED);
        MusicUrlRequest urlRequest = config == null ? null : config.getUrlRequest();
        if (urlRequest == null) {
            playUri(music, serial);
            return;
        }
        urlRequest.checkNonValid(music, new MusicRequestCallBack() {
            @Override
            public void onMusicValid(final String url) {
                runOnMain(() -> {
                    // Answers may arrive on any thread. runOnMain moves them to the main thread
                    // before the serial is compared and the player is touched.
                    if (serial == trackSerial) play(url, serial);
                });
            }

            @Override
            public void onActionDirect() {
                runOnMain(() -> {
                    if (serial == trackSerial) playUri(music, serial);
                });
            }

            @Override
            public void onMusicBitmap(Bitmap bitmap) {
                // The player shows no cover of its own.
            }
        });
    }

    /**
     * Plays the track's own uri, as it is, when no url came from the request.
     */
    private void playUri(BaseMusicInfo music, int serial) {
        // An empty or null uri ends in onError, so listeners see loading stop and an error rather
        // than silence.
        if (TextUtils.isEmpty(music.getUri())) {
            onError(new IllegalStateException("No playable url for " + music.getTitle()));
        } else {
            play(music.getUri(), serial);
        }
    }

    private void play(String url, final int serial) {
        Log.d(TAG, "play: " + url);
        releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setVolume(volume, volume);
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(mp -> {
            // This identity check ignores callbacks from a player that has already been released
            // and replaced.
            if (mp != mediaPlayer) return;
            prepared = true;
            for (MusicPlayEventListener listener : listeners) {
                listener.onLoading(false);
                listener.onAudioSessionId(mp.getAudioSessionId());
            }
            // If the user paused while the track was loading, playWhenReady is false and the
            // prepared player waits for restorePlay.
            if (playWhenReady) startPrepared();
        });
        // Kept only to be passed along with each progress tick.
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        player.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) return;
            handler.removeCallbacks(progressRunnable);
            for (MusicPlayEventListener listener : listeners) {
                listener.onPlayerStateChanged(false);
                listener.onPlayCompletion();
            }
            // The next track starts from here only when no newer track has been started.
            if (serial == trackSerial) playNextByMode();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) onError(new IOException("MediaPlayer error " + what + ", " + extra));
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and no next track starts.
            return true;
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(e);
        }
    }

    private void startPrepared() {
        // Focus is requested at every start, including a resume after a pause.
        if (audioAndFocusManager != null) audioAndFocusManager.requestAudioFocus();
        mediaPlayer.start();
        for (MusicPlayEventListener listener : listeners) {
            listener.onPlayStart();
            listener.onPlayerStateChanged(true);
        }
        // Removing first keeps a second start from running two tick chains at once.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void playNextByMode() {
        if (playList.isEmpty()) return;
        // Example: with five tracks, index 4 wraps to 0, while loop mode 1 plays index 4 again.
        // Modes 0 and 2 both take the next index.
        int next = loopMode == 1 ? nowPlayingIndex : (nowPlayingIndex + 1) % playList.size();
        playMusicById(next);
    }

    private void onError(Throwable error) {
        Log.e(TAG, "onError: " + error);
        // The player is dropped, so the next restorePlay loads the track again from its index.
        releasePlayer();
        for (MusicPlayEventListener listener : listeners) {
            listener.onLoading(false);
            listener.onPlayerStateChanged(false);
            listener.onPlayerError(error);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer == null) return;
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        // prepared is cleared along with mediaPlayer, so isPlaying stays false until a new player
        // is prepared.
        prepared = false;
        bufferPercent = 0;
        player.release();
        // onPlayStop is sent only when a player actually existed.
        for (MusicPlayEventListener listener : listeners) listener.onPlayStop();
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Once playback stops or pauses, the tick does not repost itself, which ends the
            // chain.
            if (!isPlaying()) return;
            for (MusicPlayEventListener listener : listeners) {
                listener.onPlaybackProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), bufferPercent);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private void runOnMain(Runnable runnable) {
        // Runs at once when already on the main thread, keeping it in order with the caller's own
        // steps.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else handler.post(runnable);
    }

    private void sendPlayerBroadcast(String action) {
        if (context == null) return;
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
