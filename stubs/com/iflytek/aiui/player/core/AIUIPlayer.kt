// Stand-in for the iFlytek AIUI player SDK's AIUIPlayer: plays a JSON song list with
// android.media.MediaPlayer. The urls come from the app's player plug-ins (loaded by class name, as
// the SDK loads them); an item that no plug-in takes is played from its own "audiopath". The KuGou
// native init hook gets the player's uid as the client device id.
package com.iflytek.aiui.player.core

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.iflytek.aiui.player.common.data.Config
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.common.logger.Logger
import com.iflytek.aiui.player.common.player.AbstractMediaPlayer
import com.iflytek.aiui.player.common.rpc.RPC
import com.iflytek.aiui.player.common.storage.Storage
import org.json.JSONArray

class AIUIPlayer(context: Context, config: Config) {
    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<PlayerListener>()
    private val logger = Logger()
    private val players: List<AbstractMediaPlayer>
    private var items: List<MetaItem> = emptyList()
    private var index = -1
    private var serial = 0
    private var playWhenReady = false
    private var currentPlayer: AbstractMediaPlayer? = null
    private var mediaPlayer: MediaPlayer? = null

    var currentState = PlayState.IDLE
        private set
    var currentPlay: MetaItem? = null
        private set

    init {
        try {
            Class.forName(KUGOU_NATIVE).getMethod("initWith", String::class.java).invoke(null, config.uid)
        } catch (e: ReflectiveOperationException) {
        }
        val rpc = RPC()
        val storage = Storage(appContext)
        players = PLAYER_CLASSES.mapNotNull { name ->
            try {
                Class.forName(name).getConstructor(
                    Context::class.java, Config::class.java, RPC::class.java, Storage::class.java, Logger::class.java
                ).newInstance(appContext, config, rpc, storage, logger) as AbstractMediaPlayer
            } catch (e: ReflectiveOperationException) {
                null
            }
        }
        for (player in players) {
            player.errorListener = { code, description ->
                runOnMain { if (player == currentPlayer) fail(code, description) }
            }
        }
        handler.post { listeners.toList().forEach { it.onPlayerReady() } }
    }

    fun addListener(listener: PlayerListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun play(data: JSONArray, service: String, sid: String, autoPlay: Boolean) {
        items = (0 until data.length()).map { MetaItem(data.getJSONObject(it), service, sid) }
        playAt(0, autoPlay)
    }

    fun pause() {
        playWhenReady = false
        if (currentState == PlayState.PLAYING) {
            mediaPlayer?.pause()
            setState(PlayState.PAUSED)
        }
    }

    fun resume() {
        when {
            currentState == PlayState.PAUSED && mediaPlayer != null -> start()
            currentState == PlayState.LOADING -> playWhenReady = true
            currentState != PlayState.PLAYING && index in items.indices -> playAt(index, true)
        }
    }

    fun reset() {
        stopMedia()
        items = emptyList()
        index = -1
        currentPlay = null
        currentPlayer = null
        setState(PlayState.IDLE)
    }

    private fun playAt(position: Int, autoPlay: Boolean) {
        stopMedia()
        val item = items.getOrNull(position) ?: return
        val itemSerial = ++serial
        index = position
        currentPlay = item
        playWhenReady = autoPlay
        listeners.toList().forEach { it.onMediaChange(item) }
        setState(PlayState.LOADING)
        val player = players.firstOrNull { it.canDispose(item) }
        currentPlayer = player
        if (player == null) {
            val path = item.info.optString("audiopath")
            if (path.isEmpty()) fail(ERROR_NO_PLAYER, "no player for source ${item.source}")
            else startUrl(path, itemSerial)
            return
        }
        logger.log(player.generateRecord(item))
        player.retrieveURL(item) { url -> runOnMain { if (itemSerial == serial) startUrl(url, itemSerial) } }
    }

    private fun startUrl(url: String, itemSerial: Int) {
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener {
            if (itemSerial != serial) return@setOnPreparedListener
            if (playWhenReady) start() else setState(PlayState.PAUSED)
        }
        player.setOnCompletionListener {
            if (itemSerial != serial) return@setOnCompletionListener
            if (index + 1 < items.size) playAt(index + 1, true) else setState(PlayState.COMPLETE)
        }
        player.setOnErrorListener { _, what, extra ->
            if (itemSerial == serial) fail(what, "media error $what, $extra")
            true
        }
        try {
            player.setDataSource(appContext, Uri.parse(url))
            player.prepareAsync()
        } catch (e: Exception) {
            fail(ERROR_MEDIA, e.toString())
        }
    }

    private fun start() {
        mediaPlayer?.start()
        setState(PlayState.PLAYING)
    }

    private fun fail(code: Int, description: String) {
        stopMedia()
        listeners.toList().forEach { it.onError(code, description) }
        setState(PlayState.ERROR)
    }

    private fun stopMedia() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun setState(state: PlayState) {
        currentState = state
        listeners.toList().forEach { it.onStateChange(state) }
    }

    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post(action)
    }

    companion object {
        private val PLAYER_CLASSES = listOf("com.iflytek.aiui.player.players.MetaKGPlayer")
        private const val KUGOU_NATIVE = "com.iflytek.aiui.player.players.KuGouPlayerNative"
        const val ERROR_NO_PLAYER = 4001
        const val ERROR_MEDIA = 4002
    }
}
