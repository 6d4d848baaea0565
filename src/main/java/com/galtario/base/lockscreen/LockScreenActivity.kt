/*
 * Lock-screen playback controls: initEvent binds three image views to the shared
 * MusicPlayerManager singleton to step back, pause, or step forward through its play list. Both
 * step buttons compute the new index from nowPlayingIndex and playList.size on each click, so they
 * follow whatever list the player currently holds.
 */
package com.galtario.base.lockscreen

import android.widget.ImageView
import com.galtario.base.R
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.player.listener.IPlayListener
import com.galtario.base.player.util.PlayType
import com.music.lake.musiclib.MusicPlayerManager

class LockScreenActivity: BaseActivityWrapper(), IPlayListener {

    /**
     * The layout must contain iv_preview, iv_play and iv_next, because initEvent looks them up by
     * id and calls setOnClickListener on each.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_lock_screen
    }

    override fun initBase() {

    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_preview).setOnClickListener {
            // Wraps backward: playList.size is added before subtracting so the value stays
            // non-negative. For example, index 0 in a 5-song list gives (0+5-1)%5 = 4, the last
            // song.
            MusicPlayerManager.getInstance().run { playMusicById((nowPlayingIndex + playList.size - 1) % playList.size) }
        }

        findViewById<ImageView>(R.id.iv_play).setOnClickListener {
            // Calls only pausePlay on the shared player and leaves the index unchanged.
            MusicPlayerManager.getInstance().pausePlay()
        }

        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            // Wraps forward: index 4 in a 5-song list gives (4+1)%5 = 0, the first song.
            MusicPlayerManager.getInstance().run { playMusicById((nowPlayingIndex + 1) % playList.size) }
        }
    }

    override fun initTitle() {
    }
    /**
     * 音乐播放开始
     */
    override fun onMusicStart(musicSymbol: String) {

    }

    /**
     * 音乐暂停
     */
    override fun onMusicPause(musicSymbol: String) {

    }

    /**
     * 音乐播放保持
     */
    override fun onMusicPlayHold(musicSymbol: String) {

    }

    /**
     * 音乐切换
     */
    override fun onMusicChange(musicSymbol: String) {

    }

    /**
     * 播放进度回调
     * @param duration 总长度
     * @param currentDuration 当前进度
     * @param percent 百分比
     */
    override fun onMusicProgress(musicSymbol: String, duration: Long, currentDuration: Long, percent: Long) {

    }

    /**
     * 音乐缓冲进度回调
     * @param percent 百分比
     */
    override fun onMusicBuffering(musicSymbol: String, percent: Int) {

    }

    /**
     * 音乐播放错误回调
     * @param what 错误类型
     * @param errorCode 错误码
     */
    override fun onMusicError(musicSymbol: String, what: Int, errorCode: Int) {

    }

    override fun onLoopModeChanged(mode: Int) {
    }

    override fun onPlayTypeChange(oldType: PlayType?, newType: PlayType?) {
    }


    /**
     * 当播放列表变化时的回调
     * @param oldTag
     * @param newTag
     */
    override fun onPlayListChange(oldTag: String?, newTag: String?) {
    }

    private fun updateMusicStatus() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
