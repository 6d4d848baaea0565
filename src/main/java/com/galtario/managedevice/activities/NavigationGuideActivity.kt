/*
 * Hosts the turn-by-turn guidance screen of the navigation SDK. onCreate makes the status bar
 * immersive, asks the SDK's route guide manager for its view with a full-screen flag, and sets
 * that view as the content. Every lifecycle callback, back press, key event and configuration
 * change is then forwarded to that same manager, so it must exist before any of them run. Guidance
 * events go to the shared EventHandler, and TTS playback state is only logged. A marker overlay is
 * shown on each resume and hidden on pause, and the activity finishes when the SDK reports that
 * guidance has ended.
 */
package com.galtario.managedevice.activities

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.baidu.navisdk.adapter.BNRoutePlanNode
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.IBNRouteGuideManager
import com.baidu.navisdk.adapter.IBNTTSManager
import com.baidu.navisdk.adapter.IBNaviListener
import com.baidu.navisdk.adapter.map.BNItemizedOverlay
import com.baidu.navisdk.adapter.map.BNOverlayItem
import com.galtario.base.utils.ActivityHook
import com.galtario.base.utils.LogUtil
import com.galtario.managedevice.R
import com.galtario.managedevice.utils.EventHandler

class NavigationGuideActivity : AppCompatActivity() {

    private val TAG = "NavigationGuideActivity"

    private var handler: Handler? = null
    //所需参数 供设置日夜模式
    private val mMode = IBNaviListener.DayNightMode.DAY
    //引导组件
    private var mRouteGuideManager: IBNRouteGuideManager? = null
    //路线规划节点
    private var mBNRoutePlanNode: BNRoutePlanNode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, ahead of any window setup done in this method.
        ActivityHook.hookOrientation(this)
        super.onCreate(savedInstanceState)

        //设置沉浸式状态栏
        val isSupportFullScreen = supportFullScreen()
        // Builds the main-looper handler once and keeps it in the handler field; it reacts only to
        // MSG_RESET_NODE.
        createHandler()

        //UI组件 创建引导界面
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager()
        // The manager returns its own guidance view, and the bundle tells it whether
        // supportFullScreen applied the immersive bar so it can lay out beneath it; on a null view
        // setContentView is skipped.
        val view = mRouteGuideManager?.onCreate(
            this@NavigationGuideActivity, mOnNavigationListener
            , null
            , Bundle().apply {
                this.putBoolean("is_support_full_screen", isSupportFullScreen)
            }
        )


        //设置导航界面view
        if (view != null){
            setContentView(view)
        }

        //获取导航路线规划节点
        val intent = intent
        // The node comes from the "routePlanNode" extra, and the cast assumes that extra is
        // present whenever the intent carries extras.
        if (intent != null){
            val extras = intent.extras
            if (extras != null){
                mBNRoutePlanNode = extras.getSerializable("routePlanNode") as BNRoutePlanNode
            }
        }

        //显示主辅路、桥上桥下切换
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setShowMainAuxiliaryOrBridge(true)
        //TTS回调
        initTTSListener()

        routeGuideEvent()

    }

    private fun routeGuideEvent(){
        // Each guidance event, with its two integer arguments and bundle, is handed unchanged to
        // the EventHandler singleton.
        BaiduNaviManagerFactory.getRouteGuideManager().setRouteGuideEventListener{eventType, arg1, arg2, bundle ->
            EventHandler.getInstance().handleNaviEvent(eventType, arg1, arg2, bundle)
        }
    }

    private fun initTTSListener(){
        // The listener and the main-looper handler are both set on the shared TTS manager, and
        // uninitTTSListener clears both with null in onDestroy.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(object :IBNTTSManager.IOnTTSPlayStateChangedListener{
            override fun onPlayStart() {
                LogUtil.i("MyNavigation", "ttsCallback.onPlayStart")
            }

            override fun onPlayEnd(speechId: String) {
                LogUtil.i("MyNavigation", "ttsCallback.onPlayEnd")
            }

            override fun onPlayError(code: Int, message: String) {
                LogUtil.i("MyNavigation", "ttsCallback.onPlayError")
            }

        })
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(object : Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                LogUtil.i("MyNavigation", "ttsHandler.msg.what=${msg.what}")
            }

        })
    }

    private fun uninitTTSListener(){
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(null)
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(null)
    }

    override fun onStart() {
        super.onStart()
        mRouteGuideManager?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Set here and cleared in onPause, so the display stays lit only while guidance is in the
        // foreground.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mRouteGuideManager?.onResume()

        // Runs on every resume, after the manager itself has resumed.
        showOverlay()
    }

    // The overlay shown last, hidden in onPause, so resumes do not pile overlays up.
    private var mOverlay: BNItemizedOverlay? = null

    private fun showOverlay(){
        // The item's position is in BD09 Mercator (BD09_MC) coordinates, not latitude and
        // longitude in degrees.
        val item: BNOverlayItem = BNOverlayItem(2563047.686035, 12695675.172607, BNOverlayItem.CoordinateType.BD09_MC)
        val overlay: BNItemizedOverlay = BNItemizedOverlay(resources.getDrawable(R.drawable.navi_guide_turn))
        overlay.addItem(item)
        overlay.show()
        mOverlay = overlay
    }

    override fun onPause() {
        super.onPause()
        mRouteGuideManager?.onPause()
        // Hides the overlay from the latest showOverlay; the next onResume builds and shows a
        // fresh one.
        mOverlay?.hide()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        mRouteGuideManager?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The SDK is torn down before the TTS callbacks are removed and the field is nulled, after
        // which the ?. forwarding calls do nothing.
        mRouteGuideManager?.onDestroy(false)
        uninitTTSListener()
        mRouteGuideManager = null
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so back handling is left entirely to the guidance
        // manager.
        mRouteGuideManager?.onBackPressed(false, true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mRouteGuideManager?.onConfigurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The manager sees each key first; only keys it does not consume fall through to the
        // default activity handling.
        val bRet = mRouteGuideManager!!.onKeyDown(keyCode, event)
        return if (!bRet) {
            super.onKeyDown(keyCode, event)
        } else true
    }

    /** 收到MSG_RESET_NODE时重置导航终点 **/
    private fun createHandler(){
        // The null check keeps a repeated call from replacing an existing handler.
        if (handler == null){
            handler = object :Handler(mainLooper){
                override fun handleMessage(msg: Message) {
                    when(msg.what){
                        MSG_RESET_NODE -> {
                            // Swaps the end node of the running guidance for the fixed node built
                            // below.
                            mRouteGuideManager!!.resetEndNodeInNavi(
                                BNRoutePlanNode.Builder()
                                    .latitude(40.850870)
                                    .longitude(116.211420)
                                    .name("百度大厦")
                                    .coordinateType(0)
                                    .build())
                        }
                    }
                }
            }
        }
    }

    /**
     * API 21及以上设置沉浸式状态栏，返回是否支持全屏
     */
    private fun supportFullScreen(): Boolean {
        // Stays false below API 21, where the window is left untouched and the SDK is told there
        // is no full-screen support.
        var isSupportFullScreen = false
        if (Build.VERSION.SDK_INT >= 21) {
            val window = this.window
            // From API 23 the bar colour is 0, fully transparent, and icon colour is chosen by the
            // LIGHT_STATUS_BAR flag instead, which only exists from that level.
            window.statusBarColor =
                if (Build.VERSION.SDK_INT < 23) 0x2D000000 else 0
            //让View不要因为系统状态栏和导航栏的存在而改变大小
            val systemUiVisibility: Int = if (Build.VERSION.SDK_INT >= 23) {
                //根据日夜模式切换图标颜色
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Reads back the layout flags just written and, since mMode is fixed to DAY,
                // always adds LIGHT_STATUS_BAR for dark icons.
                window.decorView.systemUiVisibility or
                        (if (mMode == IBNaviListener.DayNightMode.DAY)
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //设置状态栏图标及字体颜色为黑色
                        else
                            0)
            } else {
                //我们只要保证View不要因为系统状态栏和导航栏的存在而改变大小，但又不想随时随地对View进行操作
                //那么View.SYSTEM_UI_FLAG_LAYOUT_STABLE就是我们想要的
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.decorView.systemUiVisibility = systemUiVisibility
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            isSupportFullScreen = true
        }
        return isSupportFullScreen
    }


    /**
     * Initialised at construction, so it is set before onCreate creates the handler that matches
     * on it.
     */
    private val MSG_RESET_NODE = 3
    private val mOnNavigationListener =
        object : IBNRouteGuideManager.OnNavigationListener {
            override fun onNaviGuideEnd() {
                // Ends the activity when the SDK reports that guidance is over; onDestroy then
                // releases the manager.
                finish()
            }

            override fun notifyOtherAction(
                actionType: Int,
                arg1: Int,
                arg2: Int,
                obj: Any
            ) {
                // actionType 0 is treated as arrival at the destination; every other action type
                // is ignored.
                if (actionType == 0) {
                    LogUtil.i(
                        TAG,
                        "notifyOtherAction actionType = $actionType,导航到达目的地！"
                    )
                    if (mRouteGuideManager != null) {
                        mRouteGuideManager?.forceQuitNaviWithoutDialog()
                    }
                }
            }
        }

}
