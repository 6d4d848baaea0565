/*
 * Shows the user's favourite songs and lets the header start playing them all. initData observes
 * the ViewModel's LiveData, asks it to load, and registers a player listener that onDestroy later
 * removes. Each emission converts the FavSongInfo entries into BaseMusicInfo rows held in
 * adapterList and hands them to the adapter. The header click and the player listener both act on
 * the adapter's data, and both redraw every row after playback changes.
 */
package com.galtario.userinfo.activities

import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.managedevice.bean.FavSongInfo
import com.galtario.userinfo.R
import com.galtario.userinfo.adapter.MyFavMusicAdapter
import com.galtario.userinfo.viewmodel.MusicPlayListViewModel
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo
import com.music.lake.musiclib.listener.MusicPlayEventListener

class MusicPlayHistoryActivity : BaseActivityWrapper() {
    companion object {
        const val MUSIC_LIST_EXTRA = "music_list_extra"
    }

    /**
     * Created on first use; the same adapter instance is attached in initAdapter and read by the
     * header click and the player listener.
     */
    private val myFavMusicAdapter by lazy { MyFavMusicAdapter() }
    /**
     * Scoped to this activity and first obtained in initData, so the observer and the load request
     * go to the same instance.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(MusicPlayListViewModel::class.java)
    }
    /**
     * One list reused across emissions: it is cleared and refilled each time the LiveData
     * delivers, then passed to the adapter.
     */
    private val adapterList = mutableListOf<BaseMusicInfo>()
    override fun setTranslucentStatus() {
        window.statusBarColor = resources.getColor(R.color.transparent)
        // make StatusBar's text can change color
        if (Build.VERSION.SDK_INT >= 23) {
            // Content is laid out beneath the transparent status bar; the light-bar flag gives
            // dark status icons from API 23.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_my_fav_music

    override fun initBase() {
        setLeftBtn(0, R.drawable.selector_black_back_arrow)
        // The title is set only when the intent carries the "musicType" extra; otherwise the base
        // title stays.
        val musicType = intent.extras?.getString("musicType")
        musicType?.let {
            setTitleText(it)
        }
    }

    override fun initView() {

    }

    override fun initData() {
        // The observer is bound to this activity's lifecycle. Emissions whose data is null leave
        // the count and the list unchanged.
        viewModel.musicPlayListLiveData.observe(this, Observer<FavSongInfo> { favSongInfo ->
            favSongInfo.data?.let { favSongs ->
                findViewById<TextView>(R.id.tv_music_count).text = "播放全部（共${favSongs.size}首）"
                adapterList.clear()
                favSongs.forEach { favSong ->
                    val musicInfo = BaseMusicInfo()
                    musicInfo.coverUri = favSong.coverUri
                    musicInfo.itemId = favSong.songId
                    musicInfo.title = favSong.song
                    musicInfo.artist = favSong.singer
                    // Every converted row is marked collected, since the whole list comes from the
                    // favourite-song response.
                    musicInfo.isCollected = true
                    adapterList.add(musicInfo)
                }
                // This runs on every emission, so it sets the layout manager and adapter again
                // each time.
                initAdapter(adapterList)
            }
        })
        // Starts the load whose result arrives through the observer registered just above.
        viewModel.getFavSongList()

       // This registration is paired with the removal in onDestroy, so the listener does not
       // outlive the activity.
       MusicPlayerManager.getInstance().addMusicPlayerEventListener(musicPlayEventListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        MusicPlayerManager.getInstance().removeMusicPlayerEventListener(musicPlayEventListener)
    }

    private fun initAdapter(musicList: MutableList<BaseMusicInfo>) {
        findViewById<RecyclerView>(R.id.rec_my_fav).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = myFavMusicAdapter
            myFavMusicAdapter.setNewInstance(musicList)
        }
    }

    override fun initTitle() {

    }

    override fun initEvent() {
        findViewById<ConstraintLayout>(R.id.cons_music_title)
            .setOnClickListener {
                // Only acts when nothing is playing. Equal list sizes, or a player list that lacks
                // some rows, reset the song lists too; every case plays from row 0.
                if (!MusicPlayerManager.getInstance().isPlaying) {
                    // Example: the player holds 10 songs and the adapter 8, all of them in the
                    // player list; then it plays without calling reset.
                    if (MusicPlayerManager.getInstance().playList.size != myFavMusicAdapter.data.size) {
                        if (!MusicPlayerManager.getInstance().playList.containsAll(myFavMusicAdapter.data)) {
                            GenericSongListUtil.reset(myFavMusicAdapter.data)
                            MusicPlayerManager.getInstance().playMusic(myFavMusicAdapter.data, 0)
                        } else {
                            MusicPlayerManager.getInstance().playMusic(myFavMusicAdapter.data, 0)
                        }
                    } else {
                        GenericSongListUtil.reset(myFavMusicAdapter.data)
                        MusicPlayerManager.getInstance().playMusic(myFavMusicAdapter.data, 0)
                    }
                    // Redraws all rows so they show the new playback state.
                    myFavMusicAdapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showShort("正在播放")
                }
            }
    }

    /**
     * Refreshes every row when playback starts, stops, changes state or fails; loading, progress,
     * playlist and completion events are ignored.
     */
    private val musicPlayEventListener = object : MusicPlayEventListener {
        override fun onPlayStart() {
            myFavMusicAdapter.notifyDataSetChanged()
        }
        override fun onPlayerStateChanged(playWhenReady: Boolean) {
            myFavMusicAdapter.notifyDataSetChanged()
        }

        override fun onAudioSessionId(audiosessionId: Int) {

        }

        override fun onLoading(loading: Boolean) {

        }

        override fun onPlaybackProgress(
            curPosition: Long,
            duration: Long,
            currBufferPercent: Int
        ) {
        }

        override fun onUpdatePlayList(playlist: MutableList<BaseMusicInfo>) {

        }

        override fun onPlayCompletion() {

        }

        override fun onPlayerError(error: Throwable?) {
            myFavMusicAdapter.notifyDataSetChanged()
        }

        override fun onPlayStop() {
            myFavMusicAdapter.notifyDataSetChanged()
        }
    }
}
