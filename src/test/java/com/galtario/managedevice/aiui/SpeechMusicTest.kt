/*
 * These Robolectric tests cover the music side of the speech service. AIUIPlayManager plays the
 * shared song list in order, a failed song is marked in shuffle mode, daily recommendations fill
 * the song lists, album covers are counted, and MusicLakeUtils adds and removes favourites. setUp
 * clears the lists that GenericSongListUtil and AIUIPlayManager share between tests. It also gives
 * every media source a short duration, so songs end and advance quickly. Asynchronous work is
 * awaited by waitFor, which alternates looper time with real sleep.
 */
package com.galtario.managedevice.aiui

import android.app.Application
import android.os.Looper
import com.galtario.base.player.bean.MusicBean
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.base.utils.UserInfoManager
import com.galtario.managedevice.interfaces.KugouPlayerListener
import com.galtario.managedevice.utils.AIUIPlayManager
import com.galtario.managedevice.utils.AIUIPlayMode
import com.galtario.managedevice.utils.MusicLakeUtils
import com.galtario.managedevice.utils.MusicPlayListRepository
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.core.PlayState
import com.iflytek.aiui.player.players.KuGouRemoteServiceImpl
import com.iflytek.aiui.player.players.data.CommonRequestParams
import com.music.lake.musiclib.bean.BaseMusicInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import replacement.server.ReplacementServer
import replacement.server.Users
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeechMusicTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        ReplacementServer.shared()
        // Each source lasts 2000 ms after a 10 ms preparation delay, which is why the ordered test
        // idles 2100 ms per song.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 10) }
        GenericSongListUtil.musicList.clear()
        GenericSongListUtil.shuffleMusicList.clear()
        GenericSongListUtil.clear()
        AIUIPlayManager.musicPlayList.clear()
    }

    /**
     * Every song shares the same singer and source, so tests tell songs apart only by item id and
     * name.
     */
    private fun song(itemId: String, name: String) = MusicBean().apply {
        setSongName(name)
        singerName = "Lin Yue"
        source = "kugou"
        this.itemId = itemId
    }

    @Test
    fun voiceSongListPlaysThroughAiuiPlayManagerInOrder() {
        GenericSongListUtil.musicList.addAll(listOf(song("kg1001", "Morning Tide"),
            song("kg1002", "Lantern Street"), song("kg1003", "Paper Boats")))
        AIUIPlayMode.setCurrentMode(AIUIPlayMode.ORDER_PLAY)
        val shown = shownSongs()
        val player = AIUIPlayManager.getInstance(app, "uid-1").getAIUIPlayer()

        // Playing the list's first song starts the AIUI player, which reports kg1001 and shows
        // Morning Tide.
        AIUIPlayManager.playMusic(GenericSongListUtil.musicList[0])
        waitFor { player.currentState == PlayState.PLAYING }
        assertEquals("kg1001", player.currentPlay?.info?.optString("itemid"))
        assertEquals("Morning Tide", shown.last())

        // 2100 ms covers one 2000 ms song plus its preparation, so playback moves on to the next
        // entry.
        idle(2100)
        waitFor { playing(player) == "kg1002" }
        idle(2100)
        waitFor { playing(player) == "kg1003" }
        // Index 2 is the last of three entries, checked so the final song is not skipped.
        assertEquals("the last song of the list plays too", 2, AIUIPlayManager.currentPlayIndex)
        assertEquals("Paper Boats", shown.last())

        // playPre reports that an earlier song exists and moves from index 2 back to kg1002.
        assertTrue(AIUIPlayManager.playPre())
        waitFor { playing(player) == "kg1002" }
        AIUIPlayManager.pauseMusic()
        waitFor { player.currentState == PlayState.PAUSED }
    }

    /** The names of the songs AIUIPlayManager reports as changed to, from now on. */
    private fun shownSongs(): MutableList<String?> {
        // Filled by the listener whenever AIUIPlayManager reports a media change. A null song name
        // is kept as null.
        val shown = mutableListOf<String?>()
        AIUIPlayManager.getInstance(app, "uid-1").addKugouPlayerListener(object : KugouPlayerListener {
            override fun onPlayerReady() {}
            override fun onStateChange(state: PlayState?) {}
            override fun onMediaChange(item: MetaItem?, currentPlayInfo: MusicBean?, currentPlayIndex: Int) {
                shown.add(currentPlayInfo?.songName)
            }
            override fun onError(error: Int, info: String?) {}
            override fun onPlayerRelease() {}
        })
        return shown
    }

    @Test
    fun songOutsideTheListIsNotReportedAsTheListsFirstSong() {
        GenericSongListUtil.musicList.addAll(listOf(song("kg1001", "Morning Tide"), song("kg1002", "Lantern Street")))
        AIUIPlayMode.setCurrentMode(AIUIPlayMode.ORDER_PLAY)
        val shown = shownSongs()
        val player = AIUIPlayManager.getInstance(app, "uid-1").getAIUIPlayer()

        AIUIPlayManager.playMusic(song("kg1003", "Paper Boats"))
        waitFor { player.currentState == PlayState.PLAYING }
        // kg1003 is not in the list, so the index stays -1 and no media change is reported.
        assertEquals(-1, AIUIPlayManager.currentPlayIndex)
        assertTrue(shown.isEmpty())
        player.reset()
    }

    @Test
    fun shuffleModeRetriesTheSongThatFailed() {
        val good = song("kg1001", "Morning Tide")
        val missing = song("kg9999", "No Such Song")
        GenericSongListUtil.musicList.addAll(listOf(good, missing))
        // The shuffle list puts the missing song first, so the shuffle order differs from the
        // plain list order.
        GenericSongListUtil.shuffleMusicList.addAll(listOf(missing, good))
        AIUIPlayMode.setCurrentMode(AIUIPlayMode.SHUFFLE_PLAY)
        val player = AIUIPlayManager.getInstance(app, "uid-1").getAIUIPlayer()

        AIUIPlayManager.playMusic(missing)
        // Waiting for either flag catches a failure charged to the wrong song, so the assertions
        // can then require that only the missing song is marked.
        waitFor { missing.isPlayErrored || good.isPlayErrored }
        player.reset()
        assertTrue(missing.isPlayErrored)
        assertFalse(good.isPlayErrored)
    }

    /**
     * Returns the current item id only while playing and null otherwise, so waitFor conditions
     * stay false during pauses and preparation.
     */
    private fun playing(player: com.iflytek.aiui.player.core.AIUIPlayer): String? =
        if (player.currentState == PlayState.PLAYING) player.currentPlay?.info?.optString("itemid") else null

    /** Fetches the daily recommendation for the KuGou user "uid-[n]" and waits until it is loaded. */
    private fun fetchDailyMusicFor(n: String) {
        // A fresh service object per user id makes each test fetch that user's recommendation.
        AIUIAdminInstance.kuGouRemoteServiceImpl = KuGouRemoteServiceImpl(
            CommonRequestParams("YOUR_APP_ID", "YOUR_APP_KEY", "uid-$n", "YOUR_APP_ID", "client-$n"))
        // The flag is reset first, so the wait sees this fetch finishing and not an earlier one.
        DailyRecommend.dailyRecommendLoadFinishLiveData.value = false
        DailyRecommend.fetchDailyMusic()
        waitFor { DailyRecommend.dailyRecommendLoadFinishLiveData.value == true }
    }

    @Test
    fun dailyRecommendationFillsTheSongListsOnceTheSpeechServiceConnects() {
        fetchDailyMusicFor("7")

        val songs = GenericSongListUtil.musicList
        // Six songs come back. The same items in the same order fill AIUIPlayManager's list, and
        // the same titles fill the base player list. The shuffle list holds the same set in any
        // order, and every cover URL contains /400/.
        assertEquals(6, songs.size)
        assertEquals(songs.map { it.itemId }, AIUIPlayManager.musicPlayList.map { it.optString("itemid") })
        assertEquals(songs.map { it.songName }, GenericSongListUtil.basePlayerSongList.map { it.title })
        assertEquals(songs.map { it.itemId }.toSet(), GenericSongListUtil.shuffleMusicList.map { it.itemId }.toSet())
        assertTrue(songs.all { it.songAlbumCover.contains("/400/") })
    }

    @Test
    fun dailySongWhoseFileNameHasNoHyphenIsKeptUnderItsWholeName() {
        fetchDailyMusicFor("8")
        assertEquals("The Borrowed Umbrella", GenericSongListUtil.musicList.single { it.itemId == "kg4001" }.songName)
    }

    @Test
    fun coverLoadFinishesWhenEverySongIsCounted() {
        AIUIAdminInstance.kuGouRemoteServiceImpl = KuGouRemoteServiceImpl(
            CommonRequestParams("YOUR_APP_ID", "YOUR_APP_KEY", "uid-7", "YOUR_APP_ID", "client-7"))
        // Six songs, the last with a null album id. finish must still fire once every song has
        // been counted, including the one without an album.
        val songs = listOf("a100", "a200", "a300", "a400", "a500", null).map { album ->
            BaseMusicInfo().apply { title = "Song of $album"; albumId = album }
        }
        var finished = false
        MusicThumbUtil.fetchThumbInfo(songs, object : MusicThumbUtil.LoadListener {
            override fun finish() { finished = true }
        })
        waitFor { finished }
    }

    @Test
    fun favouriteSongIsAddedCheckedListedAndRemoved() {
        Users.create("13700000077", "secret12")
        UserInfoManager.userToken = Users.issueToken("13700000077")
        val info = BaseMusicInfo().apply {
            itemId = "kg2001"; title = "Long Highway"; artist = "Zhou Hang"
        }

        // The song starts uncollected, is collected, and is then found both by isCollection and in
        // the full collection list.
        assertEquals(false, await { MusicLakeUtils.isCollection("kg2001", "Long Highway", "Zhou Hang", null) })
        assertNotNull(await { MusicLakeUtils.collectSong(info) })
        assertEquals(true, await { MusicLakeUtils.isCollection("kg2001", "Long Highway", "Zhou Hang", null) })
        assertTrue(await { MusicLakeUtils.getAllCollectionSong() }!!.contains("Long Highway"))

        // The old LiveData value is kept so the wait can spot the new list by identity, even if
        // its contents are equal.
        val before = MusicPlayListRepository.mutableLiveData.value
        MusicPlayListRepository.getFavSongList()
        waitFor { MusicPlayListRepository.mutableLiveData.value.let { it != null && it !== before } }
        val fav = MusicPlayListRepository.mutableLiveData.value!!.data.single()
        assertEquals("kg2001", fav.songId)
        assertEquals("Zhou Hang", fav.singer)

        assertNotNull(await { MusicLakeUtils.deleteCollect(info) })
        assertEquals(false, await { MusicLakeUtils.isCollection("kg2001", "Long Highway", "Zhou Hang", null) })
        // A second delete returns null because the song is no longer collected.
        assertNull("removing it twice fails", await { MusicLakeUtils.deleteCollect(info) })
    }

    private fun <T> await(call: suspend () -> T): T {
        // Runs the suspend call on the IO dispatcher while waitFor keeps the main looper running
        // for any callbacks it posts. getCompleted rethrows if the call failed.
        val answer = GlobalScope.async(Dispatchers.IO) { call() }
        waitFor { answer.isCompleted }
        return answer.getCompleted()
    }

    private fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls until done or until 30 s of wall time pass, then asserts done, so a timeout fails
        // here.
        val end = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < end) {
            idle(20)
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
