/*
 * Runs the remote control's voice chat screen: a chat list, a music panel and the speech service
 * that drives both. Start-up first fetches a client id from the backend, and only that success
 * creates the speech agent, which is published in AIUIAdminInstance so AIUITTSManager can speak
 * and send through it. A voice input can start from a HID key, from onNotificationStartAsr or from
 * a wake word; all of them go through startVoiceInput, and the isAsr flag lets only one start at a
 * time. Each speech result goes from processResult to the music, map, call or plain-answer branch,
 * and these add rows through addRow to mMessages, whose indices also identify rows in the
 * collection callbacks. mediaChangeInfo feeds the music panel from the music library, the speech
 * service's player and the daily recommendation, and onDestroy unregisters these sources.
 */
package com.galtario.managedevice.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.fangsf.basedialog.BaseAlertDialog
import com.galtario.base.baserecycleadapter.base.MultiItemTypeAdapter
import com.galtario.base.basenet.body.SyncTaiheMusic
import com.galtario.base.basenet.body.TaiheMusic
import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.iflytek.Storage
import com.galtario.base.manager.listener.ICollectionListener
import com.galtario.base.player.bean.MusicBean
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.base.utils.SPUtil
import com.galtario.base.utils.ToastUtil
import com.galtario.base.utils.UserInfoManager
import com.galtario.base.manager.CollectionManager
import com.galtario.managedevice.R
import com.galtario.managedevice.aiui.AIUIAdminInstance
import com.galtario.managedevice.aiui.AIUITTSManager
import com.galtario.managedevice.aiui.AudioBooksUtil
import com.galtario.managedevice.aiui.DailyRecommend
import com.galtario.managedevice.aiui.getSafeString
import com.galtario.managedevice.baidu.recog.MyRecognizer
import com.galtario.managedevice.baidu.tts.TtsSynthManager
import com.galtario.managedevice.baidu.wakeup.IStatus
import com.galtario.managedevice.baidu.wakeup.MyWakeup
import com.galtario.managedevice.bean.ChatMessageBean
import com.galtario.managedevice.bean.ContactsBean
import com.galtario.managedevice.bean.XiaoWuBean
import com.galtario.managedevice.ble.BleManager
import com.galtario.managedevice.ble.listener.IBleConnectionStateListener
import com.galtario.managedevice.ble.listener.IBleInteractiveListener
import com.galtario.managedevice.delegate.DefaultGuideDelegated
import com.galtario.managedevice.dialog.ChooseAddressTagDialog
import com.galtario.managedevice.delegate.VoiceChatCallPhoneDelegated
import com.galtario.managedevice.delegate.VoiceChatLeftDelegated
import com.galtario.managedevice.delegate.VoiceChatMusicDelegate
import com.galtario.managedevice.delegate.VoiceChatNavListDelegated
import com.galtario.managedevice.delegate.VoiceChatNavigationDelegated
import com.galtario.managedevice.delegate.VoiceChatPhoneNumberListDelegated
import com.galtario.managedevice.delegate.VoiceChatRightDelegated
import com.galtario.managedevice.hid.utils.HidDataKeyEventHelp
import com.galtario.managedevice.interfaces.KugouPlayerListener
import com.galtario.managedevice.manager.ContactsManager
import com.galtario.managedevice.manager.NavigationManager
import com.galtario.managedevice.utils.AIUIPlayManager
import com.galtario.managedevice.utils.AppExecutors
import com.galtario.managedevice.utils.AudioAndFocusManager
import com.galtario.managedevice.utils.PlayLocalVoiceUtils
import com.google.gson.Gson
import com.iflytek.aiui.AIUIAgent
import com.iflytek.aiui.AIUIEvent
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.core.AIUIPlayer
import com.iflytek.aiui.player.core.PlayState
import com.iflytek.aiui.player.players.KuGouRemoteServiceImpl
import com.iflytek.aiui.player.players.login.KuGouRemoteHttpResp
import com.iflytek.aiui.player.players.login.KuGouRemoteLogin
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo
import com.music.lake.musiclib.listener.MusicPlayEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

const val KuGouTokenReqCode = 2 //获取酷狗token的请求code

/**
 * The voice chat screen: the remote's voice key (BLE control packet, HID key or wake word) plays a
 * prompt and streams the remote's audio to the speech service; its answers become chat rows and
 * actions (music, navigation, calls, spoken answers).
 */
class VoiceChatActivity : BaseActivityWrapper(), HidDataKeyEventHelp.OnHidDataReceiver,
    BleManager.OnNotificationReceivedListener, IBleInteractiveListener, IBleConnectionStateListener,
    DefaultGuideDelegated.OnItemClickListener, VoiceChatCallPhoneDelegated.OnCallPhoneItemClickListener,
    VoiceChatMusicDelegate.OnMusicItemClickListener, VoiceChatNavListDelegated.OnNavClickListener,
    VoiceChatNavigationDelegated.OnAddressCollectClickListener, VoiceChatPhoneNumberListDelegated.OnPhoneClickListener,
    ICollectionListener {

    val TAG = "VoiceChatActivity"
    /**
     * GET_CODE_WHAT, RETRY_INIT_AIUI, VOLUME_UP_WHAT and VOLUME_DOWN_WHAT are all sent to the same
     * handler, so their values have to stay distinct.
     */
    val GET_CODE_WHAT = 1001
    val RETRY_INIT_AIUI = 1002
    val VOLUME_UP_WHAT = 1003
    val VOLUME_DOWN_WHAT = 1004
    val REQUEST_MUSIC_CODE = 1005

    /**
     * Seconds left on the SMS code countdown; it is set to 60 when the KuGou code request
     * succeeds.
     */
    var currentSecond = 0
    /**
     * Belongs to the most recently opened login dialog; each call to showKuGouLoginDialog replaces
     * it.
     */
    var tvFetchCode: TextView? = null
    var fetchClientIdCount = 0
    /**
     * Receives the message codes above. onDestroy clears its queue, so a pending retry or
     * countdown step never runs after the screen is gone.
     */
    val handler: Handler = VoiceChatHandler(this)
    /**
     * Runs on the main looper, so wake-up statuses posted from any thread reach myWakeup and
     * onNotificationStartAsr in order. Statuses other than these two are ignored.
     */
    val mWakeupHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                IStatus.STATUS_VOICE_WAKEUP -> myWakeup?.start()
                IStatus.STATUS_WAKEUP_SUCCESS -> onNotificationStartAsr()
            }
        }
    }

    var mBleManager: BleManager? = null
    var mNavigationManager: NavigationManager? = null
    var mLocation: String? = null
    var hidDataKeyEventHelp: HidDataKeyEventHelp? = null
    var ttsSynthManager: TtsSynthManager? = null
    var myRecognizer: MyRecognizer? = null
    var myWakeup: MyWakeup? = null
    val enableOffline = false
    var playLocalVoiceUtils: PlayLocalVoiceUtils? = null
    var audioAndFocusManager: AudioAndFocusManager? = null

    var willCallPhone = false
    var isContinuePlay = false
    var isStartVoice = false
    var mAIUIuid: String = ""
    var mClientDeviceID: String = ""
    var kugouImpl: KuGouRemoteServiceImpl? = null
    var mAiuiPlayManager: AIUIPlayManager? = null
    var aiuiPlay: AIUIPlayer? = null
    var mHasBOSBeforeEnd = false
    /**
     * Set when a voice input starts. While it is set, key presses, notifications and wake words
     * start no further input.
     */
    var isAsr = false
    var doSend = false
    /**
     * The SupervisorJob keeps one failing child from cancelling the others, and onDestroy cancels
     * the whole scope.
     */
    val coroutineScopeIO = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The first song of the latest music result, which is also the song the type-5 row shows.
     */
    var musicBean: MusicBean? = null
    var musicBeanlist: ArrayList<MusicBean> = ArrayList()
    /**
     * Reset to 0 each time a new music result replaces the list.
     */
    var currentPlayPosition = 0

    private var mAIUIAgent: AIUIAgent? = null
    /**
     * The chat rows. This class only appends to it, so a row's index stays valid and doubles as
     * the adapter position and the bizType of the collection callbacks.
     */
    private val mMessages = ArrayList<ChatMessageBean>()
    private var mAdapter: MultiItemTypeAdapter<ChatMessageBean>? = null
    private var rvVoiceChat: RecyclerView? = null

    private val musicPlayEventListener = object : MusicPlayEventListener {
        // Set while a song loads, so that its start is recorded once and a resume is not.
        private var newSong = false

        // newSong decides whether the start is uploaded. After a load, start, pause and start,
        // only the first start uploads. The flag is cleared even when nothing is playing.
        override fun onPlayStart() {
            MusicPlayerManager.getInstance().nowPlayingMusic?.let { mediaChangeInfo(it, newSong) }
            newSong = false
        }

        override fun onPlayStop() {}
        override fun onAudioSessionId(audioSessionId: Int) {}
        override fun onPlaybackProgress(curPosition: Long, duration: Long, bufferPercent: Int) {}
        override fun onPlayerStateChanged(isPlaying: Boolean) {}
        override fun onLoading(isLoading: Boolean) {
            if (isLoading) newSong = true
        }
        override fun onPlayCompletion() {}
        override fun onPlayerError(error: Throwable?) {}
        override fun onUpdatePlayList(playlist: MutableList<BaseMusicInfo>) {}
    }

    override fun getContentLayoutId(): Int = R.layout.activity_voice_chat

    override fun initBase() {
        audioAndFocusManager = AudioAndFocusManager(this)
        // run() is called directly, so the runnable executes on this thread after the focus
        // manager exists.
        InitBaseRunnable(this).run()
    }

    override fun initView() {
        rvVoiceChat = findViewById(R.id.rv_voice_chat)
        val guideDelegated = DefaultGuideDelegated()
        guideDelegated.onItemClickListener = this
        val callPhoneDelegated = VoiceChatCallPhoneDelegated()
        callPhoneDelegated.setOnCallPhoneItemClickListener(this)
        val musicDelegate = VoiceChatMusicDelegate()
        musicDelegate.setOnMusicItemClickListener(this)
        val navigationDelegated = VoiceChatNavigationDelegated()
        navigationDelegated.setOnAddressCollectClickListener(this)
        // Each delegate renders the rows of its own type. The adapter is built over mMessages, and
        // rows appended later are announced through addRow's notifyItemInserted.
        mAdapter = MultiItemTypeAdapter(this, mMessages)
            .addItemViewDelegate(VoiceChatLeftDelegated())
            .addItemViewDelegate(VoiceChatRightDelegated())
            .addItemViewDelegate(callPhoneDelegated)
            .addItemViewDelegate(VoiceChatPhoneNumberListDelegated(this, this))
            .addItemViewDelegate(navigationDelegated)
            .addItemViewDelegate(musicDelegate)
            .addItemViewDelegate(VoiceChatNavListDelegated(this, this))
            .addItemViewDelegate(guideDelegated)
        rvVoiceChat?.layoutManager = LinearLayoutManager(this)
        rvVoiceChat?.adapter = mAdapter
        // Registered here and removed in onDestroy; the listener's callbacks below update rows by
        // index.
        CollectionManager.getInstance().setCollectionListener(this)
    }

    override fun initTitle() {
        setTitleText(R.string.voice_chat_title)
        setRightBtn(R.string.voice_chat_device_manage, 0)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.btn_right) {
            startActivity(Intent(this, DeviceManageActivity::class.java))
        }
    }

    override fun initData() {
        // The list opens with two rows: a type-99 row with no text, then the greeting. In this
        // class type 0 carries the service's text and type 1 the user's words.
        addMessage(99, "")
        addMessage(0, getString(R.string.voice_chat_greeting))
        AppExecutors.getInstance().asyncIO().execute(InitApkPathRunnable(this))
        AppExecutors.getInstance().asyncIO().execute(InitDataOtaRunnable)
        // The permissions are requested in two groups, microphone with storage and contacts with
        // phone, each with its own callback.
        PermissionUtils.permission(PermissionConstants.MICROPHONE, PermissionConstants.STORAGE)
            .callback(InitDataPermissionCallback()).request()
        PermissionUtils.permission(PermissionConstants.CONTACTS, PermissionConstants.PHONE)
            .callback(InitDataSecondPermissionCallback()).request()
    }

    override fun initEvent() {
        findViewById<View>(R.id.tv_kugou_login).setOnClickListener { showKuGouLoginDialog() }
    }

    fun initMusicLakeListener() {
        MusicPlayerManager.getInstance().addMusicPlayerEventListener(musicPlayEventListener)
    }

    fun initObserver() {
        DailyRecommend.dailyRecommendLoadFinishLiveData.observe(this, Observer { loaded ->
            if (loaded == true && MusicPlayerManager.getInstance().nowPlayingMusic == null) {
                GenericSongListUtil.basePlayerSongList.firstOrNull()?.let { mediaChangeInfo(it) }
            }
        })
    }

    fun initListener() {
        findViewById<ConstraintLayout>(R.id.cons_music).setOnClickListener(InitListenerClickListener(this))
    }

    fun initPermission() {
        PermissionUtils.permission(PermissionConstants.LOCATION).request()
    }

    fun initApkPath() {
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used instead.
        val dir = getExternalFilesDir("apk") ?: filesDir
        com.galtario.base.manager.AppVersionManager.getInstance().setApkPath(dir.absolutePath)
    }

    /**
     * Asks the backend for this client's device id, then connects to the speech service with it;
     * a failure is retried through RETRY_INIT_AIUI.
     */
    fun fetchClientId() {
        val token = UserInfoManager.userToken
        RetrofitUtil.getInstance().callAppData(RetrofitUtil.getInstance().apiService.fetchClientID(token), object : NetListener {
            override fun onSuccess(message: String?) {
                // A null body is parsed as an empty object, and optString then gives an empty id,
                // with which createAgent still runs.
                mClientDeviceID = JSONObject(message ?: "{}").optString("data")
                createAgent()
            }

            override fun onFailed(message: String?) {
                Log.i(TAG, "fetchClientId onFailed $message")
                // Retried after one second through the handler; onDestroy's
                // removeCallbacksAndMessages drops a pending retry.
                handler.sendEmptyMessageDelayed(RETRY_INIT_AIUI, 1000)
            }
        })
    }

    private fun createAgent() {
        // A second success, for example after a retry, does not create a second agent.
        if (mAIUIAgent != null) return
        val config = JSONObject(Storage(this).readAssetFile("cfg/aiui_phone.cfg"))
        // client_id is filled in only when the asset config has a "login" section; otherwise the
        // config is used unchanged.
        config.optJSONObject("login")?.put("client_id", mClientDeviceID)
        mAIUIAgent = AIUIAgent.createAgent(this, config.toString(), VoiceChatAiuiListener(this))
        // AIUITTSManager sends every command through this shared reference, so nothing is spoken
        // or written before this line runs.
        AIUIAdminInstance.AIUIAgentInstance = mAIUIAgent
    }

    fun getCreateAgent(): AIUIAgent? = mAIUIAgent

    /**
     * Songs the speech service's player changes to are shown in the music panel.
     */
    fun initAIUIPlayer() {
        // Nothing is registered while mAiuiPlayManager is null.
        mAiuiPlayManager?.addKugouPlayerListener(object : KugouPlayerListener {
            override fun onPlayerReady() {}
            override fun onStateChange(state: PlayState?) {}
            override fun onMediaChange(item: MetaItem?, currentPlayInfo: MusicBean?, currentPlayIndex: Int) {
                // The title comes from currentPlayInfo's song name and falls back to the item's
                // "songname". The song is reported as started, so it is uploaded when the user is
                // logged in.
                val info = BaseMusicInfo()
                info.title = currentPlayInfo?.songName ?: item?.info?.optString("songname")
                info.artist = currentPlayInfo?.singerName
                info.itemId = currentPlayInfo?.itemId
                mediaChangeInfo(info, true)
                showAnim()
            }

            override fun onError(error: Int, info: String?) {}
            override fun onPlayerRelease() {}
        })
    }

    fun isContinuePlayFun(): Boolean = isContinuePlay

    /**
     * The spoken answer ended: the music volume comes back up, and a conversation that expects
     * more speech listens again.
     */
    fun ttsFinishComplete() {
        handler.sendEmptyMessage(VOLUME_UP_WHAT)
        // The flag is cleared before the wake-up, so each request for more speech leads to one new
        // listen.
        if (AIUIPlayManager.moreSpeak) {
            AIUIPlayManager.moreSpeak = false
            AIUITTSManager.with().sendWakeUpMsg()
            handler.postDelayed(TtsFinishCompleteTask, 300)
        }
    }

    fun startAsrAnim() {
        // isStartVoice mirrors the visibility of the voice animation.
        isStartVoice = true
        findViewById<View>(R.id.iv_voice_anim).visibility = View.VISIBLE
    }

    fun stopAsrAnim() {
        isStartVoice = false
        findViewById<View>(R.id.iv_voice_anim).visibility = View.GONE
    }

    fun addMessage(type: Int, text: String) {
        val bean = ChatMessageBean()
        bean.type = type
        bean.message = text
        addRow(bean)
    }

    fun addAddressMessage(type: Int, address: String?, location: String?) {
        mLocation = location
        val bean = ChatMessageBean()
        bean.type = type
        bean.message = address
        // The location is kept in the row's phone field, next to the address.
        bean.phone = location
        addRow(bean)
        // The index is taken after addRow, so it is the new row's. It comes back as bizType in
        // onAddressCollectSuccess and onAddressCollectCancelSuccess.
        CollectionManager.getInstance().checkAddressCollectStatus(mMessages.size - 1, address, location)
    }

    private fun addRow(bean: ChatMessageBean) {
        mMessages.add(bean)
        // The insert is announced before the scroll, so the list can move to the new last row.
        mAdapter?.notifyItemInserted(mMessages.size - 1)
        rvVoiceChat?.scrollToPosition(mMessages.size - 1)
    }

    private fun speakAnswer(answer: String) {
        // An empty answer adds no row and speaks nothing. A non-empty one is always added as a
        // row, even when AIUITTSManager drops the speech within its 1.5 s window.
        if (answer.isEmpty()) return
        addMessage(0, answer)
        AIUITTSManager.with().startTTSText(answer)
    }

    /**
     * A result of the speech service: the words heard become a right row, then the understanding
     * decides the rows and actions (music, place, call, or a spoken answer).
     */
    fun processResult(event: AIUIEvent) {
        try {
            // Only the first entry of "data" is read.
            val item = JSONObject(event.info).getJSONArray("data").getJSONObject(0)
            // Results of other sub types, such as the plain recognition text, are ignored here.
            if (item.getJSONObject("params").optString("sub") != "nlp") return
            val cntId = item.getJSONArray("content").getJSONObject(0).getString("cnt_id")
            // The understanding is stored in event.data under the key named by cnt_id. If it is
            // missing, the method returns without adding any row.
            val bytes = event.data?.getByteArray(cntId) ?: return
            val intent = JSONObject(String(bytes, Charsets.UTF_8)).optJSONObject("intent") ?: return
            val text = intent.getSafeString("text")
            if (text.isNotEmpty()) addMessage(1, text)
            // The spoken answer is "answer.text"; it is passed on even when it is empty, and
            // speakAnswer then skips it.
            val answer = intent.optJSONObject("answer").getSafeString("text")
            when (intent.getSafeString("service")) {
                "musicX" -> processMusic(intent, answer)
                "mapU" -> processMap(intent, answer)
                "telephone" -> processCall(intent, answer)
                else -> speakAnswer(answer)
            }
        } catch (e: JSONException) {
            Log.e(TAG, "processResult ${e.message}")
        }
    }

    private fun processMusic(intent: JSONObject, answer: String) {
        val result: JSONArray? = intent.optJSONObject("data")?.optJSONArray("result")
        // The answer is spoken before the result is checked, so a search without songs still gets
        // its spoken reply.
        speakAnswer(answer)
        if (result == null || result.length() == 0) return
        // When the first item has a "url", the whole result is handled as an audio list by
        // AudioBooksUtil, and the panel shows the first entry of the list it fills.
        if (result.getJSONObject(0).has("url")) {
            AudioBooksUtil.processCrossTalk(intent)
            GenericSongListUtil.basePlayerSongList.firstOrNull()?.let {
                mediaChangeInfo(it)
                showAnim()
            }
            return
        }
        val songs = ArrayList<BaseMusicInfo>()
        // A new list is assigned rather than the old one being cleared, so earlier holders of the
        // old list keep its songs.
        musicBeanlist = ArrayList()
        for (i in 0 until result.length()) {
            val song = result.getJSONObject(i)
            // The singer is the first of "singernames"; "actor" is used only when that array is
            // absent.
            val singer = song.optJSONArray("singernames")?.optString(0) ?: song.getSafeString("actor")
            val bean = MusicBean()
            bean.setSongName(song.getSafeString("songname"))
            bean.singerName = singer
            bean.songArtist = singer
            bean.source = song.getSafeString("source")
            bean.itemId = song.getSafeString("itemid")
            bean.songInfoID = bean.itemId
            bean.songType = "0"
            bean.songUrl = song.getSafeString("audiopath")
            musicBeanlist.add(bean)
            val info = BaseMusicInfo()
            info.title = bean.songName
            info.artist = singer
            info.itemId = bean.itemId
            info.albumId = song.getSafeString("albumid")
            info.type = bean.source
            songs.add(info)
        }
        // Safe to index, because an empty result returned earlier.
        musicBean = musicBeanlist[0]
        currentPlayPosition = 0
        // The speech service's play list is emptied, and the shared lists are refilled with the
        // new songs in result order.
        AIUIPlayManager.musicPlayList.clear()
        GenericSongListUtil.musicList.clear()
        GenericSongListUtil.musicList.addAll(musicBeanlist)
        GenericSongListUtil.reset(songs)
        val row = ChatMessageBean()
        // A type-5 row shows only the first song of the result.
        row.type = 5
        row.music = musicBean
        addRow(row)
        ProcessPlayMusicListTask(this, songs).fetchThumbs()
    }

    private fun processMap(intent: JSONObject, answer: String) {
        // A request to locate the user is answered by voice, and the lookup runs on the IO
        // executor; no list row is added.
        if (intent.optJSONArray("semantic")?.optJSONObject(0).getSafeString("intent") == "LOCATE") {
            speakAnswer(answer)
            AppExecutors.getInstance().asyncIO().execute(DealAsrMapRunnable(this))
            return
        }
        // A missing "data" is parsed from "{}", which gives an empty bean and so no places.
        val bean = Gson().fromJson(intent.optJSONObject("data")?.toString() ?: "{}", XiaoWuBean::class.java)
        val pois = bean?.data?.searchPoi
        if (pois.isNullOrEmpty()) {
            speakAnswer(answer)
            return
        }
        speakAnswer(answer)
        val row = ChatMessageBean()
        // A type-6 row carries all found places in their returned order.
        row.type = 6
        row.searchPoiBeanList = pois
        addRow(row)
    }

    private fun processCall(intent: JSONObject, answer: String) {
        val call = Gson().fromJson(intent.optJSONObject("data")?.toString() ?: "{}", XiaoWuBean::class.java)?.data?.call
        val number = call?.targetCondition?.phoneNum
        val name = call?.contacts
        // Contacts are searched only when the service gave a name but no number.
        val matches = if (number.isNullOrEmpty() && !name.isNullOrEmpty()) ContactsManager.getInstance(this).findContacts(name) else emptyList()
        // With a name and no match, the fixed no-contact text naming that person replaces the
        // service's answer.
        speakAnswer(if (number.isNullOrEmpty() && !name.isNullOrEmpty() && matches.isEmpty()) getString(R.string.voice_chat_no_contact, name) else answer)
        // A number given by the service gives a type-2 row with that number as both text and
        // phone. Without a number, one matching contact gives the same row with the contact's name
        // and first number. Two or more matches give one type-3 row listing them all, and no name
        // and no number gives no row.
        if (!number.isNullOrEmpty() || matches.size == 1) {
            val row = ChatMessageBean()
            row.type = 2
            row.message = if (number.isNullOrEmpty()) matches[0].name else number
            row.phone = if (number.isNullOrEmpty()) matches[0].phone[0] else number
            addRow(row)
        } else if (matches.size > 1) {
            val row = ChatMessageBean()
            row.type = 3
            row.message = name
            row.phones = ArrayList<ContactsBean>(matches)
            addRow(row)
        }
    }

    /**
     * Shows the song in the music panel; a song that started playing is also recorded on the backend.
     */
    fun mediaChangeInfo(info: BaseMusicInfo, started: Boolean = false) {
        findViewById<TextView>(R.id.tv_music_title).text = info.title
        findViewById<TextView>(R.id.tv_music_singer).text = info.artist
        val token = UserInfoManager.userToken
        // Only a song that actually started, for a logged-in user, is recorded. Panel updates
        // alone upload nothing.
        if (started && token.isNotEmpty()) {
            val music = TaiheMusic()
            // The title stands in as the asset id when the song has no item id.
            music.assetId = info.itemId ?: info.title
            music.deviceModel = Build.MODEL
            // The play time is the epoch time in milliseconds, sent as text.
            music.playTime = System.currentTimeMillis().toString()
            music.terminalType = "android"
            RetrofitUtil.getInstance().callAppData(RetrofitUtil.getInstance().apiService.upLoadMusicData(token, music), UploadTaiheMusicListener())
        }
    }

    fun showAnim() {
        // Fades the music panel in to full opacity over 300 ms.
        findViewById<View>(R.id.cons_music).animate().alpha(1f).setDuration(300).start()
    }

    /**
     * Starts one voice input: the prompt plays, and its end (PlayCompletionListener) switches the
     * remote's voice on and wakes the speech service.
     */
    private fun startVoiceInput() {
        // A second trigger while an input is running is ignored.
        if (isAsr) return
        isAsr = true
        // Any answer still being spoken is stopped first, so it does not overlap with the prompt.
        AIUITTSManager.with().stopTTS()
        playLocalVoiceUtils?.playStartAsrVoice()
    }

    override fun onNotificationStartAsr() {
        // Called from non-UI callbacks, so the work is moved to the UI thread and isAsr is read
        // and set on one thread.
        runOnUiThread { startVoiceInput() }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Keys that the HID helper recognises are consumed here; all other keys get the default
        // handling.
        if (hidDataKeyEventHelp?.analysisKeyEvent(event) == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onReceiver(input: Char) {
        Log.i(TAG, "onReceiver $input")
    }

    /**
     * The remote's HID keys: play/pause is its voice key, the volume keys turn the music up or down.
     */
    override fun mediaEvent(event: String, keyCode: Int): Boolean {
        Log.i(TAG, "mediaEvent $event")
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> startVoiceInput()
            KeyEvent.KEYCODE_VOLUME_UP -> handler.sendEmptyMessage(VOLUME_UP_WHAT)
            KeyEvent.KEYCODE_VOLUME_DOWN -> handler.sendEmptyMessage(VOLUME_DOWN_WHAT)
            else -> return false
        }
        return true
    }

    override fun itemClick(viewId: Int, text: String) {
        // The text of a guide row is sent as if it had been spoken, after the current answer is
        // stopped.
        AIUITTSManager.with().stopTTS()
        AIUITTSManager.with().sendTextData(text)
    }

    override fun onCallPhoneClick(phoneNum: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum")))
    }

    override fun callContacts(contacts: ContactsBean) {
        // A contact without numbers starts nothing.
        contacts.phone?.firstOrNull()?.let { onCallPhoneClick(it) }
    }

    /**
     * A music row's play: its song plays in the player that plays the list, so one player sounds;
     * the song of an earlier row, no longer in the list, becomes the play list.
     */
    override fun onPlayClick(position: Int, url: String) {
        // position is a row index in mMessages. A row without a song plays nothing, and url is not
        // used.
        val music = mMessages.getOrNull(position)?.music ?: return
        // Songs are matched by item id, so the song plays from its place in the current list and
        // playback continues there.
        val index = MusicPlayerManager.getInstance().playList.indexOfFirst { it.itemId == music.itemId }
        if (index >= 0) return MusicPlayerManager.getInstance().playMusicById(index)
        val info = BaseMusicInfo()
        info.title = music.songName
        info.artist = music.singerName
        info.itemId = music.itemId
        MusicPlayerManager.getInstance().playMusic(listOf(info), 0)
    }

    /**
     * The POI name is stored before DealAsrMap2CoordinateRunnable is queued. Navigation then
     * starts at once, without waiting for that runnable.
     */
    override fun callNav(poi: XiaoWuBean.DataBean.SearchPoiBean) {
        mLocation = poi.name
        AppExecutors.getInstance().asyncIO().execute(DealAsrMap2CoordinateRunnable(this))
        mNavigationManager?.startNavigation(this, poi.name, poi.location)
    }

    override fun onNavigationCollectClick(position: Int, origin: String?, destination: String?) {
        // The row's position goes to the dialog together with the route.
        ChooseAddressTagDialog(this).showDialog(origin, destination, position)
    }

    override fun onAddressCollectSuccess(bizType: Int, tag: String?, collectId: String?) {
        // bizType is read as a row index in mMessages, and an index outside the list changes
        // nothing.
        mMessages.getOrNull(bizType)?.let {
            it.collectId = collectId
            it.tag = tag
            mAdapter?.notifyItemChanged(bizType)
        }
    }

    override fun onAddressCollectCancelSuccess(bizType: Int, id: String?) {
        mMessages.getOrNull(bizType)?.let {
            // Only collectId is cleared; the row keeps its tag.
            it.collectId = null
            mAdapter?.notifyItemChanged(bizType)
        }
    }

    override fun onMusicCollectSuccess(bizType: Int, id: String?) {
        // The collect state is kept on the row's song, and the row is rebound to show it.
        mMessages.getOrNull(bizType)?.music?.let {
            it.collectId = id
            mAdapter?.notifyItemChanged(bizType)
        }
    }

    override fun onMusicCollectCancelSuccess(bizType: Int, id: String?) {
        mMessages.getOrNull(bizType)?.music?.let {
            it.collectId = null
            mAdapter?.notifyItemChanged(bizType)
        }
    }

    override fun onDeviceListChanged() {}

    override fun onNotificationHasBeenSetUp() {}

    override fun onDecodeFinish(decodePath: String) {}

    override fun onConnecting() {}

    override fun onConnected() {}

    override fun onDisConnecting() {}

    override fun onDisConnected() {
        // A BLE callback thread is moved to the UI thread. Only the animation and isStartVoice
        // change; isAsr is left as it is.
        runOnUiThread { stopAsrAnim() }
    }

    override fun onConnectFailed(throwable: Throwable) {}

    override fun onConnectFinally() {}

    /**
     * The KuGou account dialog: phone, SMS code (with a countdown) and login.
     */
    private fun showKuGouLoginDialog() {
        val dialog = BaseAlertDialog.Builder(this).setContentView(R.layout.dialog_kugou_login).setFullWidth().create()
        val etInputPhone = dialog.getView<EditText>(R.id.et_input_phone)
        val etInputCode = dialog.getView<EditText>(R.id.et_input_code)
        tvFetchCode = dialog.getView(R.id.tv_fetch_code)
        tvFetchCode?.setOnClickListener {
            // The phone number is sent trimmed and unchecked; KuGou's reply decides.
            val phone = etInputPhone.text.toString().trim()
            KuGouRemoteLogin.sendMobileCode(this, phone, object : KuGouRemoteHttpResp {
                override fun onFail(message: String) {
                    ToastUtil.showNormalToast(message)
                }

                override fun onSuccess(info: JSONObject) {
                    // optLong gives 0 when error_code is missing, so such a reply also starts the
                    // 60 s countdown.
                    if (info.optLong("error_code") == 0L) {
                        currentSecond = 60
                        handler.sendEmptyMessage(GET_CODE_WHAT)
                    } else {
                        com.galtario.managedevice.utils.KuGouToastUtil.toastErrorMes(this@VoiceChatActivity, info.optLong("error_code"))
                    }
                }
            })
        }
        // Login and close are wired through listener classes, and each is given the dialog it acts
        // on.
        dialog.setOnClickListener(R.id.tv_login, KuGouLoginClickListener(this, etInputPhone, etInputCode, dialog))
        dialog.setOnClickListener(R.id.iv_close_login, KuGouLoginDismissListener(dialog))
        dialog.show()
    }

    /**
     * Keeps the KuGou login, binds it to this speech-service user and records KuGou as the music
     * source on the backend.
     */
    fun loginKugouAndBindKugou(userId: Int, token: String) {
        // The KuGou id and token are saved before the bind, so they are kept even when the bind
        // fails.
        SPUtil.putString("kugou_user_id", userId.toString())
        SPUtil.putString("kugou_token", token)
        ToastUtil.showNormalToast(getString(R.string.kugou_login_success))
        KuGouRemoteLogin.bindAiuiUser(this, userId, token, mAIUIuid, KuGouLoginLogCallback())
        val userToken = UserInfoManager.userToken
        // The music source is recorded on the backend only for a logged-in app user.
        if (userToken.isNotEmpty()) {
            RetrofitUtil.getInstance().callAppData(
                RetrofitUtil.getInstance().apiService.syncMusicData(userToken, SyncTaiheMusic()), SyncTaiheMusicCallback()
            )
        }
    }

    /** Leaving the chat lets the remote go, so that the next start connects it again. */
    override fun onBackPressed() {
        // Released before super, so the remote is let go before the activity finishes.
        mBleManager?.release()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending messages are dropped first, so no retry, countdown or wake-up runs against the
        // parts torn down below.
        handler.removeCallbacksAndMessages(null)
        mWakeupHandler.removeCallbacksAndMessages(null)
        coroutineScopeIO.cancel()
        CollectionManager.getInstance().removeCollectionListener(this)
        MusicPlayerManager.getInstance().removeMusicPlayerEventListener(musicPlayEventListener)
        hidDataKeyEventHelp?.onDestroy()
        myWakeup?.release()
        myRecognizer?.release()
        mBleManager?.removeNotificationReceived(this)
        mBleManager?.removeIBleInteractiveListener(this)
        mBleManager?.removeIBleConnectionStateListener(this)
        mAIUIAgent?.destroy()
        // The shared reference is cleared only while it still points to this agent, so an agent
        // published later by other code is kept.
        if (AIUIAdminInstance.AIUIAgentInstance === mAIUIAgent) {
            AIUIAdminInstance.AIUIAgentInstance = null
        }
        mAIUIAgent = null
    }
}
