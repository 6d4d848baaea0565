/*
 * Plays one track at a time, chosen by id, through a single MediaPlayer. setMusicId sends the id
 * as an AES-encrypted GET query on a new thread. When the decrypted reply still matches the
 * current id, it posts to the main thread to reset the player, set the returned path and prepare
 * asynchronously. onPrepared starts playback and a pool task that reports progress about once a
 * second and posts a play-time record after ten seconds; completion and switching ids post further
 * records. mState is shared by main-thread callbacks, request threads and that task, and every
 * listener callback except onReset and onRelease is posted to the main looper.
 */
package com.dravavio.player.clazz;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.dravavio.player.api.Music;
import com.dravavio.player.api.OnMusicPlayListener;
import com.dravavio.player.api.PlayState;
import com.dravavio.player.api.QiWuPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 音频播放管理者, 封装MediaPlayer. 主要管理音频播放状态的改变， 状态的改变回调，以播放音乐为目的。
 */
public class MusicPlayManager implements MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * Shared instance, built on the first getInstance call.
     */
    private static MusicPlayManager instance;

    /**
     * Null until initPlayer runs in the main-thread post of requestGet, and set back to null by
     * stop(boolean) and release, so every use checks for null first.
     */
    private MediaPlayer mPlayer; //对应播放器状态为：STARTED, more...
    private PlayState mState; //播放状态
    private Music mCurrentMusic;// 当前音频文件

    /**
     * Set in the constructor and again in onPrepared; MusicRunnable measures the 10-second upload
     * threshold from it and uploadTrack formats it as useTime.
     */
    private long mStartTime; //开始播放的时间
    private long mRunTime; //监听播放进度定时的起始时间

    private OnMusicPlayListener mOnMusicPlayListener; //播放器监听

    private Future<?> mFuture; //实现对线程池的引用
    private MusicRunnable mMusicRunnable; //进度定时任务

    /**
     * Set by setMusicId and cleared by onCompletion; requestGet applies a reply only while its
     * workId still equals this.
     */
    private String mMusicId; //当前正在播放的音乐
    /**
     * Regenerated for each setMusicId call and sent with every play record of that track.
     */
    private String mTransactionId; //用于统计sdk的播放唯一标识
    /**
     * Reset to 0 per track and counted up once per progress tick; uploadTrack sends nothing while
     * it is 0.
     */
    private int mPlaySecond; // 当前音乐已经播放的秒数

    private float mVolume; //播放器音量,默认情况下是静音的是0.0到1.0之间

    /**
     * Limits the 10-second upload to once per track; setMusicId clears it.
     */
    private boolean mUploadTrack; //音乐播放取样时是否上传过

    /**
     * Filled lazily by the first request thread that needs it and reused afterwards.
     */
    private String userAgent; //设备信息

    private String linkUrl; //获取path

    private String trackUrl; //上传访问音乐的id


    /**
     * Gives the start time and transaction id a value before any setMusicId call; the player
     * itself is created later by initPlayer.
     */
    public MusicPlayManager() {
        mStartTime = System.currentTimeMillis();
        mTransactionId = UUID.randomUUID().toString();
        this.mState = PlayState.IDLE;
        mVolume = 0.0F;
        linkUrl = HttpUtils.baseUrl + "api/v2/sdk/dmh/link?";
        trackUrl = HttpUtils.baseUrl + "api/v2/sdk/play/track";
    }

    /**
     * 获得该管理着的实例
     */
    public synchronized static MusicPlayManager getInstance() {
        // The method is synchronized, so concurrent first calls still build only one instance.
        if (instance == null) {
            instance = new MusicPlayManager();
        }
        return instance;
    }

    /**
     * 解析http请求参数，使用AES加密方式
     */
    public static String encryptHttpParams(Map<String, String> dataMap) {
        // Builds the plain query, encrypts it, URL-encodes the cipher text and prefixes "q="; an
        // unsupported encoding logs and returns "" instead.
        String query = "";
        try {
            query = buildHttpQuery(dataMap);
            query = AESUtil.encrypt(query);
            query = "q=" + URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return query;
    }

    /**
     * 解析http请求参数
     */
    public static String buildHttpQuery(Map<String, String> dataMap) throws UnsupportedEncodingException {
        // Each key and value is URL-encoded as UTF-8 and followed by "&", then the final "&" is
        // cut. Example: a=1 and b="x y" gives "a=1&b=x+y&", then "a=1&b=x+y". Pair order follows
        // the map's iteration order. The map must not be empty, as the substring end would be -1
        // and String.substring throws.
        String query = "";
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            query += URLEncoder.encode(entry.getKey(), "utf-8") + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&";
        }
        query = query.substring(0, query.length() - 1);
        return query;
    }

    /**
     * http请求，Get方式
     */
    public void requestGet(final Map<String, String> params) {
        // Without a valid app key nothing is sent and no listener callback fires; only the log
        // line shows it.
        if (!HttpUtils.isCheckAppKey()) {
            Log.e("QiWuPlayer", "appKey与appSecret不匹配或无效，请联系相关人员。");
            return;
        }
        // The request runs on its own thread because Android does not allow network calls on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String q = AESUtil.encrypt(buildHttpQuery(params));
                    q = q.replace("\\", "").replace("\n", "");
                    // getUserAgent also checks the cache; this check only skips the call once a
                    // value exists.
                    if (TextUtils.isEmpty(userAgent)) {
                        userAgent = getUserAgent();
                    }
                    // linkUrl already ends with "?", so only the q parameter is appended.
                    String urlPath = linkUrl + "q=" + URLEncoder.encode(q, "utf-8");
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.addRequestProperty("User-Agent", userAgent);
                    conn.setRequestProperty("App-Channel-Id", QiWuPlayer.getAppkey());
                    // getAndroidId needs QiWuPlayer's context, which setMusicId checks before
                    // calling here.
                    conn.setRequestProperty("Device-Id", getAndroidId());
                    conn.connect();
                    // Replies other than 200 are dropped without any state change or callback.
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        String json = streamToString(conn.getInputStream());
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        JSONObject data = new JSONObject(json);
                        // optInt returns 0 when retcode is absent, so a reply without it is
                        // handled like retcode 0.
                        int retcode = data.optInt("retcode");
                        if (retcode == 0) {
                            final String payload = data.optString("payload");
                            // The payload is itself encrypted; once decrypted it holds assetId,
                            // rate and the playable path.
                            final JSONObject dataChild = new JSONObject(AESUtil.decrypt(payload));
                            Music music = new Music();
                            music.setLocalId(dataChild.optString("assetId"));
                            music.setRate(dataChild.optInt("rate"));
                            // params.get("workId") is the id this request was sent for; if
                            // setMusicId has since moved to another id, or onCompletion cleared
                            // it, the reply is ignored.
                            if (!TextUtils.isEmpty(mMusicId)) {
                                if (params.get("workId").equals(mMusicId)) {
                                    // Assigned on the request thread before the post, so listener
                                    // callbacks that read mCurrentMusic already see the new track.
                                    mCurrentMusic = music;
                                    // The player is set up on the main thread, so a MediaPlayer
                                    // created there by initPlayer delivers its listener callbacks
                                    // on that thread.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // reset returns an existing player to idle so a new
                                            // data source can be set, and also fires onReset; if
                                            // stop or release nulled the player, initPlayer builds
                                            // a fresh one.
                                            reset();
                                            initPlayer();
                                            try {
                                                String path = dataChild.optString("path");
                                                mPlayer.setDataSource(QiWuPlayer.getContext(), Uri.parse(path));
                                                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                mPlayer.prepareAsync();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // A bad path or a prepare failure reaches listeners
                                                // as onStop through onError.
                                                onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                                                return;
                                            }
                                            // PREPARING is set only when setDataSource and
                                            // prepareAsync succeeded; a failure is handled as a
                                            // player error. onPrepared later moves it to STARTED.
                                            setState(PlayState.PREPARING);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // 请求结束 关闭连接
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * http请求，Post方式
     */
    public void requestPost(final Map<String, String> params) {
        // Same app-key gate as requestGet; records are silently not sent when it fails.
        if (!HttpUtils.isCheckAppKey()) {
            Log.e("QiWuPlayer","appKey与appSecret不匹配或无效，请联系相关人员。");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(userAgent)) {
                        userAgent = getUserAgent();
                    }
                    // The params become a JSON object whose encrypted text is sent as the POST
                    // body to trackUrl; the reply body is read and discarded.
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    String json = jsonObject.toString();
                    json = AESUtil.encrypt(json);
                    json = json.replace("\\", "").replace("\n", "");
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    byte[] data = json.getBytes();  //获得POST的实体数据
                    URL url = new URL(trackUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();  // 打开远程连接
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");      // 设置请求方式为post
                    conn.setInstanceFollowRedirects(true);     // 自动执行HTTP重定向
                    conn.setRequestProperty("Content-Type", "application/json"); // 设置请求的正文数据类型
                    conn.setRequestProperty("App-Channel-Id", QiWuPlayer.getAppkey());
                    conn.addRequestProperty("User-Agent", userAgent);
                    conn.setRequestProperty("Device-Id", getAndroidId());
                    conn.connect();     // 连接到远程地址
                    DataOutputStream dop = new DataOutputStream(conn.getOutputStream());
                    dop.write(data);       // 将正文数据丢给服务器
                    dop.flush();
                    dop.close();
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        streamToString(conn.getInputStream());
                    }
                    // 请求结束 关闭连接
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e("Http", e.toString());
                }
            }
        }).start();
    }

    /**
     * 将InputStream转换成String
     */
    public String streamToString(InputStream in) {
        // Reads in 1 KB chunks until read returns -1, closes both streams and decodes with the
        // default charset. Any exception returns null, which requestGet's isEmpty check treats
        // like an empty body.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) != -1; ) {
                out.write(b, 0, n);
            }
            out.close();
            in.close();
            byte[] contentAsBytes = out.toByteArray();
            return new String(contentAsBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化播放器,添加监听器
     */
    private void initPlayer() {
        // Creates a player only when none exists and registers this object as all six of its
        // listeners, so each player event comes back to the methods below.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            setState(PlayState.IDLE);
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnSeekCompleteListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
        }
    }

    /**
     * Minimum gap in milliseconds between two progress ticks of MusicRunnable.
     */
    private long mProgressInterval = 1000;

    /**
     * 开启一个定时任务，用于定时监听播放进度
     */
    public void setupProgress() {
        // The old future is cancelled with interrupt and the old task is flagged, so at most one
        // task keeps ticking. The interrupt ends its sleep and the flag ends its loop.
        if (mFuture != null) {
            mFuture.cancel(true);
        }
        if (mMusicRunnable != null) {
            mMusicRunnable.setKill(true);
        }
        mMusicRunnable = getRunnable();
        mFuture = ThreadPoolFactory.getNormalProxy().submit(mMusicRunnable);
    }

    private MusicRunnable getRunnable() {
        return new MusicRunnable();
    }

    private class MusicRunnable implements Runnable {
        /**
         * Volatile because it is written by the thread calling setupProgress and read by the pool
         * thread.
         */
        private volatile boolean kill;

        public void setKill(boolean kill) {
            this.kill = kill;
        }

        public void run() {
            // Runs on a pool thread and looks every 100 ms until the state leaves STARTED,
            // setKill(true) is called or the future is cancelled, so play() and onPrepared() must
            // set STARTED before calling setupProgress().
            // A tick fires when more than mProgressInterval ms have passed since mRunTime, and the first tick
            // is immediate while mRunTime is 0.
            while (getState() == PlayState.STARTED && !kill) {
                if (System.currentTimeMillis() - mRunTime > mProgressInterval) {
                    // Wall-clock time since mStartTime, so time spent paused counts toward the 10
                    // seconds. Example: prepared at t, tick at t+10.2 s sends playTime 10, then
                    // the count goes on from 11.
                    if (System.currentTimeMillis() - mStartTime > 10000 && !mUploadTrack) {
                        mUploadTrack = true;
                        mPlaySecond = 10;
                        uploadTrack();
                    }
                    // getCurrentPosition and getDuration are read on the pool thread; the values
                    // are posted to the main thread.
                    notifyProgress(getCurrentPosition(), getDuration()); //播放进度变更监听回调
                    mRunTime = System.currentTimeMillis();
                    mPlaySecond++;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * 上传当前播放音乐的id
     */
    private void uploadTrack() {
        // Sends nothing without a track id or before a tick has counted.
        if (TextUtils.isEmpty(mMusicId)) {
            return;
        }
        if (mPlaySecond == 0) {
            return;
        }
        Map<String, String> dataMap = new HashMap();
        dataMap.put("transactionId", mTransactionId);
        dataMap.put("assetId", mMusicId);
        // The rate comes from the link reply when one has been applied; otherwise "128" is sent.
        if (mCurrentMusic != null) {
            dataMap.put("rate", String.valueOf(mCurrentMusic.getRate()));
        } else {
            dataMap.put("rate", "128");
        }
        dataMap.put("playTime", String.valueOf(mPlaySecond));
        // useTime is mStartTime in the device's default time zone, formatted as "yyyy-MM-dd
        // HH:mm:ss".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String useTime = simpleDateFormat.format(mStartTime);
        dataMap.put("useTime", useTime);
        requestPost(dataMap);
    }

    /**
     * 设置播放音乐的id
     */
    public void setMusicId(String musicId) {
        // Both checks need QiWuPlayer.init to have run first, because getAndroidId and the request
        // headers use its context and app key.
        if (QiWuPlayer.getContext() == null) {
            Log.e("QiWuPlayer", "请先调用QiWuPlayer.init");
            return;
        }
        if (QiWuPlayer.getAppkey() == null) {
            Log.e("QiWuPlayer", "请先调用QiWuPlayer.init");
            return;
        }
        if (TextUtils.isEmpty(musicId)) {
            Log.e("QiWuPlayer", "musicId为空");
            return;
        }
        // The previous track's record is sent before its id, count and transaction id are
        // overwritten below. onCompletion clears the id, so a finished track is not reported
        // twice.
        if (!TextUtils.isEmpty(this.mMusicId)) {
            uploadTrack();
        }
        HttpUtils.play();
        // Resets the per-track upload flag, second count and transaction id before the request, so
        // the new track's ticks start from zero.
        mUploadTrack = false;
        this.mMusicId = musicId;
        this.mPlaySecond = 0;
        mTransactionId = UUID.randomUUID().toString();
        HashMap<String, String> dataMap = new HashMap();
        dataMap.put("workId", musicId);
        requestGet(dataMap);
    }

    /**
     * 获取播放音乐的id
     */
    public String getMusicId() {
        return mMusicId;
    }

    public PlayState getState() {
        return mState;
    }

    public void setState(PlayState state) {
        this.mState = state;
    }

    private MediaPlayer getPlayer() {
        if (mPlayer == null) {
            initPlayer();
        }
        return mPlayer;
    }

    public int getCurrentPosition() {
        // With no music loaded, or no player since stop() or release(), position is 0 and duration
        // is 100, so listeners see progress 0 of 100. No player is made here, as the progress task
        // calls this from a pool thread.
        if (mCurrentMusic == null || mPlayer == null) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        if (mCurrentMusic == null || mPlayer == null) {
            return 100;
        }
        return mPlayer.getDuration();
    }

    /**
     * Has no effect while mPlayer is null.
     */
    public void setVolume(float v) {
        if (mPlayer != null) {
            mPlayer.setVolume(v, v);
        }
    }

    /**
     * Resumes an existing player; when mPlayer is null only the state changes, the progress task
     * starts and onStart is posted.
     */
    public void play() {
        if (mPlayer != null) {
            mPlayer.start();
        }
        setState(PlayState.STARTED);
        setupProgress();
        notifyStart();
    }

    /**
     * The state moves to PAUSED only from STARTED, so pausing while stopped keeps STOPPED; onPause
     * is posted either way. The progress task ends at its next check once the state leaves
     * STARTED.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        if (isPlaying())
            setState(PlayState.PAUSED);
        notifyPause();
    }

    /**
     * 停止播放并释放播放器，需要重新设置音乐后才能再次播放。
     */
    public void stop() {
        stop(true);
    }

    /**
     * The player is released and nulled, so only a new setMusicId can play again; passing false
     * skips the onStop callback.
     */
    public void stop(boolean isNotify) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        setState(PlayState.STOPPED);
        if (isNotify) {
            notifyStop();
        }
    }

    /**
     * 会将什么文件也没有设置的MediaPlayer对象置为reset，重新回到idle状态
     */
    public void reset() {
        // Keeps the player object for reuse; onReset runs at once on the calling thread, not
        // posted like the notify methods.
        if (mPlayer != null) {
            mPlayer.reset();
        }
        setState(PlayState.IDLE);
        if (mOnMusicPlayListener != null) {
            mOnMusicPlayListener.onReset();
        }
    }

    /**
     * 释放播放器。如果想再播放，只能重新进行音乐加载
     */
    public void release() {
        // Same teardown as stop(boolean), but the state becomes RELEASED and onRelease runs at
        // once on the calling thread.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        setState(PlayState.RELEASED);
        if (mOnMusicPlayListener != null) {
            mOnMusicPlayListener.onRelease(mCurrentMusic); //播放器释放回调
        }
    }


    /**
     * 音乐是否正在播放
     */
    public boolean isPlaying() {
        return getState() == PlayState.STARTED;
    }

    /**
     * 音乐是否已暂停
     */
    public boolean isPaused() {
        return getState() == PlayState.PAUSED;
    }

    /**
     * 播放完成监听
     */
    public void onCompletion(MediaPlayer mp) {
        // Looping players never reach COMPLETED here. For a single play the record is sent, and
        // then the id is cleared, so a late link reply for it is ignored.
        if (!mp.isLooping()) {
            setState(PlayState.COMPLETED);
            notifyComplete();
            uploadTrack();
            mMusicId = null;
        }
    }

    /**
     * 播放发生错误监听
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards. Playback counts as stopped and listeners are told through onStop.
        setState(PlayState.STOPPED);
        notifyStop();
        return true;
    }

    /**
     * 播放过程中发生信息的监听
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    /**
     * 播放已准备完成监听
     */
    public void onPrepared(MediaPlayer mp) {
        // STARTED must be set before setupProgress, as MusicRunnable exits at once in any other
        // state.
        setState(PlayState.STARTED);
        // Restarts the clock that the 10-second upload threshold in MusicRunnable measures from,
        // and the count of played seconds, which a resume after a pause keeps.
        this.mStartTime = System.currentTimeMillis();
        mPlaySecond = 0;
        mp.start();
        notifyStart();
        setupProgress();
    }

    /**
     * 跳转播放完成时回调
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * 缓存进度监听
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only the percent is captured; the duration is read when the posted callback runs.
        notifyBufferProgress(percent);
    }

    /**
     * 指定播放的位置
     *
     * @param point 指定播放的位置(ms)
     */
    public void seekTo(int point) {
        if (mPlayer != null) {
            mPlayer.seekTo(point);
        }
    }


    /**
     * 音乐播放器开始播放的监听回调
     */
    public void notifyStart() {
        // The callback runs later on the main thread and reads mCurrentMusic then, not at the time
        // of posting. The same holds for the other notify methods.
        if (mOnMusicPlayListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMusicPlayListener.onStart(mCurrentMusic);
                }
            });
        }
    }

    /**
     * 音乐播放器暂停的监听回调
     */
    public void notifyPause() {
        if (mOnMusicPlayListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMusicPlayListener.onPause(mCurrentMusic);
                }
            });
        }
    }

    /**
     * 音乐播放器停止播放的监听回调
     */
    public void notifyStop() {
        if (mOnMusicPlayListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMusicPlayListener.onStop(mCurrentMusic);
                }
            });
        }
    }

    /**
     * 音乐播放器播放进度的监听回调
     */
    public void notifyProgress(final int progress, final int max) {
        // progress and max are captured when posted, so the listener sees the values read on the
        // pool thread.
        if (mOnMusicPlayListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMusicPlayListener.onProgress(progress, max);
                }
            });
        }
    }

    /**
     * 音乐播放器播放缓存进度的监听回调
     */
    public void notifyBufferProgress(final int percent) {
        if (mOnMusicPlayListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // getDuration runs on the main thread when this runnable executes, giving 100
                    // when no track or player exists.
                    mOnMusicPlayListener.onBufferProgress(percent, getDuration());

                }
            });
        }
    }

    public void notifyBufferProgress(final int percent, final int duration) {
        if (mOnMusicPlayListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMusicPlayListener.onBufferProgress(percent, duration);
                }
            });
        }
    }

    /**
     * 音乐播放器播放完成的监听回调
     */
    public void notifyComplete() {
        if (mOnMusicPlayListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMusicPlayListener.onCompletion(mCurrentMusic);
                }
            });
        }
    }


    /**
     * 设置音乐播放管理者的播放监听器
     */
    public void setOnMusicPlayListener(OnMusicPlayListener listener) {
        // Passing null silences every callback, as each notify method checks the field before
        // posting.
        if (mOnMusicPlayListener == listener) {
            return;
        }
        mOnMusicPlayListener = listener;
    }

    /**
     * 获取设置音乐播放管理者的播放监听器
     */
    public OnMusicPlayListener getOnMusicPlayListener() {
        return mOnMusicPlayListener;
    }

    /**
     * 获取android唯一码，但是存在设备重置后变化的可能
     */
    private String getAndroidId() {
        // QiWuPlayer.getContext() must not be null here.
        return Settings.Secure.getString(QiWuPlayer.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Tries the platform's internal user-agent resource through reflection. It falls back to
     * WebSettings' default on API 17 and later, or to a fixed template below that. The template is
     * then formatted with "version; lang-country; model Build/id" and "Mobile ". Example: release
     * 10, locale en_US, model X1, id ABC1 gives "10; en-us; X1 Build/ABC1" for the first %s.
     * String.format ignores spare arguments, so a template without %s comes back unchanged.
     */
    private String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            String userAgentProperty = null;
            try {
                // Any reflection or resource failure is swallowed and leaves userAgentProperty
                // null, which selects the fallbacks.
                Class internalStringClass = Class.forName("com.android.internal.R$string");
                Field userAgentField = internalStringClass.getDeclaredField("web_user_agent");
                int resId = (Integer) userAgentField.get(null);
                userAgentProperty = QiWuPlayer.getContext().getString(resId);
            } catch (Exception e) {

            }
            String userAgentTemplate = null;
            if (TextUtils.isEmpty(userAgentProperty)) {
                if (android.os.Build.VERSION.SDK_INT >= 17) {
                    userAgentTemplate = WebSettings.getDefaultUserAgent(QiWuPlayer.getContext());
                } else {
                    userAgentTemplate = "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1";
                }
            } else {
                userAgentTemplate = userAgentProperty;
            }

            Locale locale = Locale.getDefault();
            StringBuffer buffer = new StringBuffer();
            // Add version
            final String version = Build.VERSION.RELEASE;
            // An empty release string is sent as "1.0".
            if (version.length() > 0) {
                buffer.append(version);
            } else {
                // default to "1.0"
                buffer.append("1.0");
            }
            buffer.append("; ");
            final String language = locale.getLanguage();
            if (language != null) {
                buffer.append(language.toLowerCase(locale));
                final String country = locale.getCountry();
                if (!TextUtils.isEmpty(country)) {
                    buffer.append("-");
                    buffer.append(country.toLowerCase(locale));
                }
            } else {
                buffer.append("en");
            }
            // add the model for the release build
            if ("REL".equals(Build.VERSION.CODENAME)) {
                final String model = Build.MODEL;
                if (model.length() > 0) {
                    buffer.append("; ");
                    buffer.append(model);
                }
            }
            final String id = Build.ID;
            // The build id is appended only when it is not empty.
            if (id.length() > 0) {
                buffer.append(" Build/");
                buffer.append(id);
            }
            String mobile = "Mobile ";
            // The result is cached in userAgent, so the reflection and formatting run once per
            // instance.
            userAgent = String.format(userAgentTemplate, buffer, mobile);
            return userAgent;
        } else {
            return userAgent;
        }
    }
}
