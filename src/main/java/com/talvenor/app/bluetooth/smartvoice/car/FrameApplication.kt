package com.talvenor.app.bluetooth.smartvoice.car

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$module_managedevice`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$module_userinfo`
import com.galtario.base.BaseApplication
import com.galtario.base.player.MPBroadcastReceiver
import com.galtario.base.utils.LogUtil
import com.zensaren.kugounet.net.getMusicApi
import com.talvenor.app.bluetooth.smartvoice.car.utils.CoverLoader
import com.music.lake.musiclib.MusicPlayerConfig
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo
import com.music.lake.musiclib.listener.BindServiceCallBack
import com.music.lake.musiclib.listener.MusicPlayEventListener
import com.music.lake.musiclib.listener.MusicRequestCallBack
import com.music.lake.musiclib.listener.MusicUrlRequest
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.properties.Delegates

class FrameApplication : BaseApplication() {
    val TAG = "FrameApplication"

    /**
     * Resolves each track for the player: the cover is loaded separately, and exactly one of
     * onMusicValid or onActionDirect answers for the stream.
     */
    private val musicUrlRequest: MusicUrlRequest = object : MusicUrlRequest {
        override fun checkNonValid(baseMusicInfo: BaseMusicInfo, call: MusicRequestCallBack) {
            Log.d(TAG, "checkNonValidAll() called with: baseMusicInfo = $baseMusicInfo")
            // The cover load runs on its own, so onMusicBitmap may arrive before or after the URL.
            CoverLoader.loadBitmap(this@FrameApplication, baseMusicInfo.coverUri) {
                Log.d(TAG, "checkNonValid() called ${baseMusicInfo.coverUri}")
                call.onMusicBitmap(it)
            }
            // A local uri is used as is and no network lookup is made.
            if (!TextUtils.isEmpty(baseMusicInfo.uri)) {
                call.onMusicValid(baseMusicInfo.uri.toString())
                return
            }
            // No local uri: resolve the playable path from the first result, or fall back to errorUrl
            getMusicApi().getMusic(baseMusicInfo.itemId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            Consumer { kuGouMusicBean ->
                                Log.i(TAG, "checkNonValid: $kuGouMusicBean")
                                // Only the first result is used; the return skips the rest of the
                                // loop and the errorUrl fallback.
                                for (resultBean in kuGouMusicBean.result) {
                                    call.onMusicValid(resultBean.audiopath)
                                    return@Consumer
                                }
                                // Reached only when result is empty; a request error goes to
                                // onActionDirect instead and no URL is given.
                                call.onMusicValid(errorUrl)
                            },
                            Consumer { throwable ->
                                call.onActionDirect()
                                Log.e(TAG, "checkNonValid: $throwable")
                            })
        }
    }

    val errorUrl = "http://fs.dg360.kugou.com/202009231002/169f182bab331bdd5687bfa927456d/G181/M02/0D/03/6.mp3"


    override fun onCreate() {
        super.onCreate()
        // Set first because reading these notNull delegates before assignment throws
        // IllegalStateException.
        application = this
        appContext = this
        LogUtil.i("isDebug ----> $isDebug")
        // The debug switches must be turned on before ARouter.init to take effect.
        if (isDebug) {
            ARouter.openDebug()
            ARouter.openLog()
        }
        // The route tables are registered here, as ARouter's dex scan finds none on a JVM host.
        for (root in arrayOf(`ARouter$$Root$$arouterapi`(), `ARouter$$Root$$app`(), `ARouter$$Root$$module_managedevice`(), `ARouter$$Root$$module_userinfo`())) {
            val groups = HashMap<String, Class<out IRouteGroup>>()
            root.loadInto(groups)
            groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.newInstance()) }
        }
        ARouter.init(this)

        initUmeng(this)
        //设置错误异常上报 app bugly id
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true);
        initMusicPlayer()
        initMusicPlayBroadcastReceiver()
    }

    private fun initUmeng(application: Application) {
        var appInfo: ApplicationInfo? = null
        try {
            appInfo = application.packageManager
                    .getApplicationInfo(application.packageName,
                            PackageManager.GET_META_DATA)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // If getApplicationInfo failed, appInfo stays null and the metadata read is skipped.
        if (null != appInfo) {
            val appkey = appInfo.metaData.getString("UMENG_APPKEY_VALUE")
            val channelId = appInfo.metaData.getString("UMENG_CHANNEL")

        }
    }

    private fun initMusicPlayBroadcastReceiver() {
        val musicPlayBroadcastReceiver: BroadcastReceiver = MPBroadcastReceiver()
        val filter = IntentFilter("com.cyl.music_lake.service")
        filter.addAction("com.cyl.music_lake.meta_changed")
        filter.addAction("com.cyl.music_lake.play_queue_change")
        filter.addAction("com.cyl.music_lake.notify")
        filter.addAction("com.cyl.music_lake.notify.close")
        filter.addAction("com.cyl.music_lake.notify.lyric")
        registerReceiver(musicPlayBroadcastReceiver, filter)
    }

    private fun initMusicPlayer() {
        val config = MusicPlayerConfig.Builder()
                .setUseCache(true)
                .setUseExoPlayer(true)
                .setUrlRequest(musicUrlRequest)
                .create()
        // The config, with musicUrlRequest, is given here so the player resolves tracks through
        // this app before the service binds.
        MusicPlayerManager.getInstance().init(this, config)
        // Posted even with a 0 ms delay, so binding runs after onCreate returns; on API 29+ it
        // waits 1000 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            MusicPlayerManager.getInstance().initialize(this@FrameApplication, object : BindServiceCallBack {
                override fun onSuccess() {
                    // init success
                    MusicPlayerManager.getInstance().addMusicPlayerEventListener(object : MusicPlayEventListener {
                        override fun onAudioSessionId(audioSessionId: Int) {}
                        override fun onLoading(isLoading: Boolean) {}
                        override fun onPlayCompletion() {}
                        override fun onPlayStart() {}
                        override fun onPlayStop() {}
                        override fun onPlaybackProgress(curPosition: Long, duration: Long, bufferPercent: Int) {}
                        override fun onPlayerError(error: Throwable?) {}
                        override fun onPlayerStateChanged(isPlaying: Boolean) {}
                        override fun onUpdatePlayList(playlist: MutableList<BaseMusicInfo>) {}
                    })
                }

                override fun onFailed() {
                    // init failed
                }
            })
        }, getDelayTimeForSdkVersion())
    }

    /**
     * Milliseconds for postDelayed: 1000 on API 29 or higher, otherwise 0.
     */
    private fun getDelayTimeForSdkVersion(): Long {
        return if (Build.VERSION.SDK_INT >= 29) 1000L else 0L
    }

    companion object {
        var appContext: Context by Delegates.notNull()
        var application: Application by Delegates.notNull()
    }

}
