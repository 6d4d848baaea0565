/*
 * Shows the songs of the current play list as a swipeable pager and keeps the title, artist,
 * play/pause and favourite views in step with the MusicPlayerManager singleton. initData builds
 * the pager through initViewPager, which refills the shared adapterList from GenericSongListUtil.
 * Selecting a page starts playback through the manager, and a MetaChangedEvent delivered on
 * EventBus moves the pager and the texts back to the song that is now playing. Loop mode 2 selects
 * shuffleBasePlayerSongList in modeList, getAdapterListByMode, playIndex and updateMusicInfo
 * alike, so pager positions and playback indices refer to one ordering. initViewPager must run
 * before initListener, which dereferences the adapter, and onDestroy undoes the EventBus,
 * listener, handler and coroutine registrations.
 */
package com.galtario.managedevice.activities

import android.animation.Animator
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.galtario.base.baseviews.activities.BaseAnimRevealActivity
import com.galtario.base.bean.EventBean
import com.galtario.base.constant.Constant
import com.galtario.base.player.bean.MetaChangedEvent
import com.galtario.base.player.bean.MusicBean
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.base.view.FixedSpeedScroller
import com.galtario.base.view.ScalePageTransformer
import com.galtario.managedevice.R
import com.galtario.managedevice.adapter.MusicGracePagerAdapter
import com.galtario.managedevice.adapter.MusicViewPagerAdapter
import com.galtario.managedevice.aiui.MusicThumbUtil
import com.galtario.managedevice.customview.MyGraceViewPager
import com.galtario.managedevice.dialog.PlayQueueDialog
import com.galtario.managedevice.utils.AIUIPlayManager
import com.galtario.managedevice.utils.MusicLakeUtils
import com.galtario.managedevice.utils.MusicPlayListRepository
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo
import com.music.lake.musiclib.listener.MusicPlayEventListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicPlayActivity : BaseAnimRevealActivity() {
    override fun initTitle() {

    }

    override fun initView() {

    }

    override fun initEvent() {

    }

    /**
     * Replaced by every initViewPager call. Reading it before the first initViewPager in initData
     * throws UninitializedPropertyAccessException, and initListener, MetaChangedEventChange and
     * collectionAndDeleteSong all read it.
     */
    private lateinit var musicViewPagerAdapter: MusicGracePagerAdapter

    // 获取Job实例
    private val job = Job()

    // 创建自定义CoroutineScope
    private val coroutineScopeIO = CoroutineScope(Dispatchers.IO + job)

    /**
     * Snapshot of the loop mode taken when the activity is constructed. MetaChangedEventChange
     * compares the live mode against it to detect a mode switch and rebuild the pager once per
     * switch.
     */
    private var currentMusicModeTemp = MusicPlayerManager.getInstance().loopMode



    /**
     * Filled only by initObserver from the repository's favourites, with every entry marked
     * isCollected = true. playMyFav reads it.
     */
    private val myFavMusicList = mutableListOf<BaseMusicInfo>()

    /**
     * The layout flags let the content draw under the status bar, and the transparent colour keeps
     * the bar from covering it.
     */
    override fun setTranslucentStatus() {
        window.statusBarColor = resources.getColor(R.color.transparent)
        val decorView = window.decorView
        val option =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option

    }

    public override fun getContentLayoutId(): Int {
        return R.layout.activity_music_play
    }

    override fun initBase() {
        setTranslucentStatus()
        //注册事件 订阅者
        EventBus.getDefault().register(this)
        setGuidePager()
    }

    private val DELAY_PLAY_MUSIC_WHAT = 33

    /**
     * Built with the no-argument Handler on the thread that constructs the activity, so the
     * delayed pager rebuild posted by MetaChangedEventChange runs there. onDestroy clears every
     * pending message and runnable.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg?.also {
                if (DELAY_PLAY_MUSIC_WHAT == it.what) {
                    val obj = msg.obj
                    if (obj is MusicBean) {

                    }
                }
            }
        }
    }

    /**
     * The guide overlay is shown only while Constant.isFirstMusicActivityLauncher is true. Tapping
     * tv_realize hides the overlay and clears the flag, so later calls of setGuidePager hide it.
     */
    private fun setGuidePager() {
        findViewById<View>(R.id.tv_realize).setOnClickListener {
            val guideLayout = findViewById<View>(R.id.layout_music_guide)
            guideLayout.visibility = View.GONE
            Constant.isFirstMusicActivityLauncher = false
        }
        if (Constant.isFirstMusicActivityLauncher) {
            val guideLayout = findViewById<View>(R.id.layout_music_guide)
            guideLayout.visibility = View.VISIBLE
        } else {
            val guideLayout = findViewById<View>(R.id.layout_music_guide)
            guideLayout.visibility = View.GONE
        }
    }

    /**
     * Switches the favourite icon between the filled (_p) and empty (_n) image. Callers are
     * MetaChangedEventChange, updateMusicInfo and collectionAndDeleteSong.
     */
    fun isCollectionSong(isCollectionEd: Boolean) {

        if (isCollectionEd) {
            findViewById<ImageView>(R.id.iv_play_favorite)
                .setImageResource(R.mipmap.ic_favorite_black_p)

        } else {
            findViewById<ImageView>(R.id.iv_play_favorite)
                .setImageResource(R.mipmap.ic_favorite_black_n)

        }
    }


    /**
     * Runs on the main thread, and a null musicInfo is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MetaChangedEventChange(event: MetaChangedEvent) {
        Log.d(
            TAG,
            "MetaChangedEventChange() called with: event = $event"
        )
        val musicInfo = event.musicInfo

        if (musicInfo != null) {
            // This can fire onPageSelected, but that listener returns early when the position
            // equals nowPlayingIndex, so syncing the pager does not restart playback.
            findViewById<MyGraceViewPager>(R.id.vp_music)
                .setCurrentItem(MusicPlayerManager.getInstance().nowPlayingIndex, false)
            findViewById<TextView>(R.id.tv_song_name).text = musicInfo.title
            findViewById<TextView>(R.id.tv_song_artist).text = musicInfo.artist
            musicViewPagerAdapter.notifyDataSetChanged()
            try {
                // If nowPlayingIndex is -1 or past the end of adapterList, the
                // IndexOutOfBoundsException is caught. The favourite icon and the loop-mode check
                // below are then skipped for this event.
                val baseMusicInfo: BaseMusicInfo? =
                    adapterList[MusicPlayerManager.getInstance().nowPlayingIndex]
                if (baseMusicInfo != null) {
                    isCollectionSong(baseMusicInfo.isCollected)
                }
                // After a loop-mode change the list order differs. The pager is rebuilt 1200 ms
                // later and positioned at the nowPlayingIndex read at that moment, not at the one
                // read now.
                if (currentMusicModeTemp != MusicPlayerManager.getInstance().loopMode) {
                    currentMusicModeTemp = MusicPlayerManager.getInstance().loopMode
                    handler.postDelayed({
                        initViewPager(
                            MusicPlayerManager.getInstance().nowPlayingIndex
                        )
                    }, 1200)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Unregisters EventBus, the player listener, the pending handler work and both coroutine
     * scopes, so later events, delayed rebuilds and coroutine resumes do not reach this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        MusicPlayerManager.getInstance().removeMusicPlayerEventListener(musicPlayEventListener)
        handler.removeCallbacksAndMessages(null)
        coroutineScope?.cancel()
        job.cancel()
    }

    /**
     * Stays null until the first favourite toggle, which is why onDestroy uses ?. to cancel it.
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * The page-change listener is attached only after the pager has been set to playIndex, so the
     * initial positioning never triggers playMusic.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.iv_play_status).visibility = View.GONE
        initViewPager()
        if (MusicPlayerManager.getInstance().nowPlayingIndex != -1) {
            isChangePager = false
            findViewById<MyGraceViewPager>(R.id.vp_music).currentItem = playIndex
            if (MusicPlayerManager.getInstance().isPlaying) {
                findViewById<ImageView>(R.id.iv_play_status).setImageResource(R.mipmap.icon_pause_black_nor)
            } else {
                findViewById<ImageView>(R.id.iv_play_status).setImageResource(R.mipmap.icon_play_black_nor)
            }
        }
        findViewById<MyGraceViewPager>(R.id.vp_music).addOnPageChangeListener(pagerChangeListener)
        updateMusicStateInfo()
        updateMusicInfo()
        initRepeatModeView()
        initListener()
        initMusicListener()
        initAiuiPlayer()
        initObserver()

        // When the playing song has no cover, thumbnails for the whole mode list are fetched on
        // IO. initAiuiPlayer observes the completion signal.
        MusicPlayerManager.getInstance().nowPlayingMusic?.let {
            if (TextUtils.isEmpty(it.coverUri)) {
                Log.d(TAG, "initData() called--封面为null, 尝试重新获取")
                coroutineScopeIO.launch {
                    MusicThumbUtil.fetchThumbInfo(modeList)
                }
            }
        }

    }

    /**
     * Each non-null emission replaces myFavMusicList wholesale, and a null data keeps the previous
     * contents. The fetch is requested only after the observer is registered, so its result is not
     * missed.
     */
    private fun initObserver() {
        MusicPlayListRepository.mutableLiveData.observe(this) {
            val data = it.data
            val list = data ?: return@observe
            myFavMusicList.clear()
            for (item in list) {
                val musicInfo = BaseMusicInfo()
                musicInfo.coverUri = item.coverUri
                musicInfo.itemId = item.songId
                musicInfo.title = item.song
                musicInfo.artist = item.singer
                musicInfo.isCollected = true
                myFavMusicList.add(musicInfo)
            }
        }
        MusicPlayListRepository.getFavSongList()
    }

    private var isChangePager = true
    /**
     * Of all the callbacks, only onPlayerStateChanged acts, by refreshing the play/pause icon. It
     * is added in initMusicListener and removed in onDestroy.
     */
    private val musicPlayEventListener: MusicPlayEventListener = object : MusicPlayEventListener {
        override fun onPlayerStateChanged(isPlaying: Boolean) {
            updateMusicStateInfo()
        }

        override fun onUpdatePlayList(playlist: MutableList<BaseMusicInfo>) {

        }


        override fun onPlaybackProgress(
            currentPosition: Long,
            duration: Long,
            bufferProgress: Int
        ) {
        }

        override fun onPlayCompletion() {
        }

        override fun onPlayStop() {
        }

        override fun onPlayStart() {
        }

        override fun onPlayerError(e: Throwable?) {
        }

        override fun onLoading(isLoading: Boolean) {
        }

        override fun onAudioSessionId(audioSessionId: Int) {
        }
    }

    private fun initMusicListener() {
        MusicPlayerManager.getInstance().addMusicPlayerEventListener(musicPlayEventListener)
    }

    /**
     * 获取当前播放的坐标
     */
    private val playIndex: Int
        get() {
            // Matches the playing song's title against the mode list, and the first match wins.
            // index is incremented before the compare, so a match on the third song gives index 3,
            // returns 2 and stores 2 in AIUIPlayManager.currentPlayIndex. With no match the getter
            // returns 0. In the loop-mode-2 branch a null title throws at !!, which is caught, and
            // the getter also returns 0.
            try {
                var index = 0
                if (MusicPlayerManager.getInstance().loopMode == 2) {
                    for (musicInfo in GenericSongListUtil.shuffleBasePlayerSongList) {
                        index++
                        if (MusicPlayerManager.getInstance().nowPlayingMusic?.title?.equals(musicInfo.title)!!) {
                            AIUIPlayManager.currentPlayIndex = index - 1
                            return index - 1
                        }
                    }
                } else {
                    for (musicInfo in GenericSongListUtil.basePlayerSongList) {
                        index++
                        if (MusicPlayerManager.getInstance().nowPlayingMusic?.title.equals(musicInfo.title)) {
                            AIUIPlayManager.currentPlayIndex = index - 1
                            return index - 1
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            return 0
        }

    /**
     * The completion of the thumbnail fetch is only logged here.
     */
    private fun initAiuiPlayer() {
        MusicThumbUtil.loadThumbFinishLiveData.observe(
            this
        ) { aBoolean: Boolean? ->
            Log.i(
                TAG,
                " 更新歌曲封面信息"
            )
        }
    }

    /**
     * Rebuilds the pager for a changed song list without choosing a page (defaultItem stays -1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMusicListInfo(updateMusicList: EventBean.UpdateMusicList) {
        initViewPager()
    }

    private val pagerChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            // A page that is already playing is left alone.
            override fun onPageSelected(position: Int) {
                if (position == MusicPlayerManager.getInstance().nowPlayingIndex) {
                    isChangePager = true
                    return
                }
                // The list is captured before the launch, so a loop-mode change during the
                // thumbnail fetch cannot switch which list playMusic receives. Playback itself is
                // started back on the main thread.
                val musicInfoList = modeList
                coroutineScopeIO.launch {
                    MusicThumbUtil.fetchThumbInfo(musicInfoList)
                    withContext(Dispatchers.Main) {
                        MusicPlayerManager.getInstance().playMusic(musicInfoList, position)
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }

    /**
     * The same loop-mode-2 rule as getAdapterListByMode, so a page position given to playMusic
     * indexes the same ordering the pager shows.
     */
    val modeList: List<BaseMusicInfo>
        get() = if (MusicPlayerManager.getInstance().loopMode == 2) {
            GenericSongListUtil.shuffleBasePlayerSongList
        } else {
            GenericSongListUtil.basePlayerSongList
        }

    /**
     * defaultItem -1 leaves the current page unchanged. The offscreen limit equal to the list size
     * keeps every song page alive instead of recreating pages while swiping.
     */
    private fun initViewPager(defaultItem: Int = -1) {
        // A rebuilt pager keeps the tap listener that initListener gave the adapter before it.
        val itemClickListener = if (::musicViewPagerAdapter.isInitialized) musicViewPagerAdapter.onItemClickListener else null
        musicViewPagerAdapter = MusicGracePagerAdapter(getAdapterListByMode())
        musicViewPagerAdapter.setOnItemClickListener(itemClickListener)
        findViewById<MyGraceViewPager>(R.id.vp_music).setPageTransformer(true, ScalePageTransformer())
        findViewById<MyGraceViewPager>(R.id.vp_music).adapter = musicViewPagerAdapter

        FixedSpeedScroller.setScrollDuration(findViewById<MyGraceViewPager>(R.id.vp_music))
        findViewById<MyGraceViewPager>(R.id.vp_music).offscreenPageLimit = adapterList.size
        musicViewPagerAdapter.addAll(adapterList)
        if (defaultItem != -1) {
            findViewById<MyGraceViewPager>(R.id.vp_music).setCurrentItem(defaultItem, false)
        }
    }

    /**
     * When nothing is playing, the first entry of the mode list is shown instead. With an empty
     * list the texts and the icon keep their previous values.
     */
    private fun updateMusicInfo(songInfo: BaseMusicInfo? = null) {
        val nowPlayingMusic = MusicPlayerManager.getInstance().nowPlayingMusic
        if (nowPlayingMusic != null) {
            isCollectionSong(nowPlayingMusic.isCollected)
            findViewById<TextView>(R.id.tv_song_name).text = nowPlayingMusic.title
            findViewById<TextView>(R.id.tv_song_artist).text = nowPlayingMusic.artist
        } else {
            val list =
                if (MusicPlayerManager.getInstance().loopMode == 2) {
                    GenericSongListUtil.shuffleBasePlayerSongList
                } else {
                    GenericSongListUtil.basePlayerSongList
                }
            if (list.isNotEmpty()) {
                val musicInfo: BaseMusicInfo? = list[0]

                if (musicInfo != null) {
                    isCollectionSong(musicInfo.isCollected)
                    findViewById<TextView>(R.id.tv_song_name).text = musicInfo.title
                    findViewById<TextView>(R.id.tv_song_artist).text = musicInfo.artist
                }
            }
        }

    }

    /**
     * Shows the pause image while playing and the play image otherwise. It is called from initData
     * and from the player's state callback.
     */
    private fun updateMusicStateInfo() {
        if (MusicPlayerManager.getInstance().isPlaying) {
            findViewById<ImageView>(R.id.iv_play_status)
                .setImageResource(R.mipmap.icon_pause_black_nor)
        } else {
            findViewById<ImageView>(R.id.iv_play_status)
                .setImageResource(R.mipmap.icon_play_black_nor)
        }
    }

    /**
     * Every play control routes here: the pager item tap, the status icon, a click on the info
     * area and PlayControlChangeEvent.
     */
    private fun playControlChange() {
        MusicPlayerManager.getInstance().pausePlay()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playControlChangeEvent(playControlChangeEvent: MyGraceViewPager.PlayControlChangeEvent) {
        playControlChange()
    }

    /**
     * A single list instance that is cleared and refilled in place by getAdapterListByMode.
     * MetaChangedEventChange and the favourite button index it by pager position, so it must match
     * what the pager shows.
     */
    private val adapterList: MutableList<BaseMusicInfo> by lazy {
        mutableListOf()
    }

    private fun getAdapterListByMode(): List<BaseMusicInfo> {
        adapterList.clear()
        if (MusicPlayerManager.getInstance().loopMode == 2) {
            adapterList.addAll(GenericSongListUtil.shuffleBasePlayerSongList)
        } else {
            adapterList.addAll(GenericSongListUtil.basePlayerSongList)
        }
        return adapterList
    }

    private fun initListener() {
        findViewById<Button>(R.id.btn_testsp).setOnClickListener {
        }
        musicViewPagerAdapter.setOnItemClickListener(object : MusicViewPagerAdapter.OnItemClickListener{
            override fun itemClick() {
                playControlChange()
            }
            })

        findViewById<ImageView>(R.id.iv_play_status).setOnClickListener {
            playControlChange()
        }

        // Captured by the touch listener below, so these values persist across the events of one
        // gesture.
        var mDownX = 0
        var mDistance = 0
        val configuration = ViewConfiguration.get(this)
        val touchSlop: Int = configuration.scaledTouchSlop
        // Every touch on the info area is forwarded to the pager, so a swipe there turns pages.
        // For example, with touchSlop 24, a drag from x 300 to 290 gives a distance of 10, which
        // is within the slop, so both values reset on ACTION_UP. The click listener below fires
        // only when the pager's dispatchTouchEvent returns false, because a true return keeps the
        // view's own onTouchEvent from running.
        findViewById<ConstraintLayout>(R.id.fl_music_info).setOnTouchListener { view: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mDownX = event.x.toInt()
                }

                MotionEvent.ACTION_MOVE -> {
                    mDistance = (mDownX - event.x).toInt()
                }

                MotionEvent.ACTION_UP -> {
                    println("ACTION_UP value " + Math.abs(mDistance) + "  " + touchSlop + "  " + view.id)
                    if (Math.abs(mDistance) <= touchSlop) {
                        mDistance = 0
                        mDownX = 0
                    }
                }
            }
            return@setOnTouchListener findViewById<MyGraceViewPager>(R.id.vp_music).dispatchTouchEvent(event)
        }
        findViewById<ConstraintLayout>(R.id.fl_music_info).setOnClickListener {
            playControlChange()
        }

        findViewById<ConstraintLayout>(R.id.content_layout).setOnClickListener {
            LogUtils.i(TAG, "contentLayout click ")
        }

        // Passes true here, while initRepeatModeView passes false when it draws the initial icon.
        findViewById<ImageView>(R.id.id_play_order).setOnClickListener {
            //改变播放类型
            MusicLakeUtils.updateMusicPlayActivityPlayMode(findViewById(R.id.id_play_order), null, true)
        }

        findViewById<ImageView>(R.id.iv_play_queue).setOnClickListener {
            PlayQueueDialog.newInstance().showIt(this)
        }

        findViewById<ImageView>(R.id.iv_play_favorite).setOnClickListener {
            // Entries with an empty itemId cannot be collected. A toast is shown and no request is
            // made. With an empty list there is no entry, and the tap does nothing.
            if (adapterList.getOrNull(findViewById<MyGraceViewPager>(R.id.vp_music).currentItem)?.also {
                if (it.itemId.isNullOrEmpty()) {
                    Toast.makeText(this, "收藏失败,只能收藏歌曲哦", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            } != null) {
                // The toggled entry is the song on the visible page, which need not be the song
                // that is playing.
                collectionAndDeleteSong(adapterList[findViewById<MyGraceViewPager>(R.id.vp_music).currentItem])
            }
        }

        findViewById<ImageView>(R.id.iv_menu_btn).setOnClickListener {
            // Taps are ignored while the reveal animator is started or running, so back is never
            // triggered in the middle of that animation.
            val mAnimRevealR: Animator? = this@MusicPlayActivity.getMAnimRevealR()
            if (mAnimRevealR != null
                && (mAnimRevealR.isStarted || mAnimRevealR.isRunning)) {
                return@setOnClickListener
            }

            onBackPressed()
        }

        findViewById<ImageView>(R.id.iv_my_fav).setOnClickListener {
            playMyFav()
        }

        findViewById<TextView>(R.id.tv_my_fav).setOnClickListener {
            playMyFav()

        }

    }

    /**
     * Does nothing when the player's list already contains every favourite. Otherwise
     * GenericSongListUtil is reset before initViewPager, because the pager reads those lists, and
     * playback starts from the first favourite.
     */
    private fun playMyFav() {
        if (myFavMusicList.isEmpty()) {
            Toast.makeText(this, "当前暂无收藏歌曲", Toast.LENGTH_SHORT).show()
            return
        }
        Log.d(
            TAG, "playMyFav() called -- " + MusicPlayerManager.getInstance().playList.containsAll(
                myFavMusicList
            ) + "  -- " + GsonUtils.toJson(
                myFavMusicList
            )
        )
        if (!MusicPlayerManager.getInstance().playList.containsAll(myFavMusicList)) {
            GenericSongListUtil.reset(myFavMusicList)
            initViewPager()
            MusicPlayerManager.getInstance().playMusic(myFavMusicList, 0)
        }
    }

    /**
     * Runs the request on IO and treats a non-null result as success. On failure the toast text is
     * picked from the still-unchanged flag: for example, an uncollected song whose collectSong
     * returns null shows "收藏失败" and stays uncollected. On success the flag flips, and the icon and
     * the pager are redrawn on the main thread.
     */
    private fun collectionAndDeleteSong(songInfo: BaseMusicInfo) {
        try {
            // One scope serves every toggle, so onDestroy cancels all of them.
            coroutineScope = coroutineScope ?: CoroutineScope(Dispatchers.IO)
            coroutineScope?.launch(Dispatchers.IO) {
                var result = false
                if (!songInfo.isCollected) {
                    val collectionBean = MusicLakeUtils.collectSong(songInfo)
                    result = collectionBean != null
                    Log.i(
                        TAG,
                        "collectionAndDeleteSong: 收藏歌曲 result == $result"
                    )
                } else {
                    val deleteCollectionBean = MusicLakeUtils.deleteCollect(songInfo)
                    result = deleteCollectionBean != null
                    Log.i(
                        TAG,
                        "collectionAndDeleteSong: 删除收藏 result == $result"
                    )
                }
                withContext(Dispatchers.Main) {
                    if (!result) {
                        Toast.makeText(
                            this@MusicPlayActivity,
                            if (songInfo.isCollected) "取消收藏失败" else "收藏失败",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@withContext
                    }
                    songInfo.isCollected = !songInfo.isCollected
                    isCollectionSong(songInfo.isCollected)
                    musicViewPagerAdapter.notifyDataSetChanged()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Draws the icon for the current play order once at startup.
     */
    private fun initRepeatModeView() {
        MusicLakeUtils.updateMusicPlayActivityPlayMode(findViewById(R.id.id_play_order), null, false)
    }

    companion object {
        /**
         * Log tag for every Log and LogUtils call in this activity.
         */
        const val TAG = "MusicPlayActivity"
    }



}
