/*
 * Shows the installed version name and routes taps on its rows to feedback, two web pages on the
 * same route, logout, or an update check. The update check works in stages: checkUpdate makes sure
 * AppVersionManager has an apk directory, clears it, and compares version codes. If the app is out
 * of date, showUpdateDialog runs, and confirming it leads to downloadApk. That opens the shared
 * mDownloadDialog and starts a download whose listener moves the progress bar, then installs the
 * package or dismisses the dialog. When AppVersionManager reports a forced update, closing either
 * dialog finishes this activity.
 */
package com.galtario.userinfo.activities

import android.content.Intent
import android.os.Build
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.galtario.base.BaseApplication
import com.galtario.base.basenet.body.Collection
import com.galtario.base.basenet.body.Place
import com.galtario.base.basenet.listener.DownloadListener
import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.DownloadUtil
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.dialog.AppUpdateDialog
import com.galtario.base.dialog.DownLoadDialog
import com.galtario.base.manager.AppVersionManager
import com.galtario.base.utils.CommonUtils
import com.galtario.base.utils.LogUtil
import com.galtario.base.utils.PendingUtil
import com.galtario.base.utils.SPUtil
import com.galtario.base.utils.StringUtils
import com.galtario.base.utils.ToastUtil
import com.galtario.base.utils.UserInfoManager
import com.galtario.managedevice.log.LogcatManager
import com.galtario.managedevice.utils.DeleteFileUtils
import com.galtario.userinfo.R
import kotlinx.android.synthetic.main.activity_about.*
import java.io.File

/**
 * 关于我们
 */
class AboutActivity : BaseActivityWrapper() {
    /**
     * Log tag used only by the two collect request callbacks at the bottom.
     */
    private val TAG = "AboutActivity"

    /**
     * Created lazily by showDownloadDialog or onProgress and then kept, so a later download in the
     * same activity reuses the same dialog instance.
     */
    private var mDownloadDialog: DownLoadDialog? = null

    override fun setTranslucentStatus() {
        // The status bar is always made transparent, but the dark-icon flags below need API 23 or
        // later, so older devices only get the colour change.
        window.statusBarColor = resources.getColor(R.color.transparent)

        //白底黑字
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets the content draw behind the status bar, and LIGHT_STATUS_BAR
            // makes its icons dark, giving black text on a white background.
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
    }

    override fun initBase() {
        setLeftBtn(0, R.drawable.selector_black_back_arrow)
        setTitleText(R.string.about)
    }

    override fun initTitle() {
    }

    override fun initData() {
        // Package info is requested with flags 0; versionName can still be null, which the
        // fallback below handles.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName

        // 如果获取不到版本号就显示未知版本
        if (versionName != null)
            tv_version_name.text = versionName
        else
            tv_version_name.text = getString(R.string.unknown_version)
    }

    override fun initEvent() {
        // All five rows share this activity as listener, and onClick tells them apart by view id.
        rl_feedback.setOnClickListener(this)
        tv_exit_login.setOnClickListener(this)
        rl_user_protocol.setOnClickListener(this)
        rl_user_privacy_policy.setOnClickListener(this)
        rl_check_update.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The base class handles the click first, then the row-specific branch runs.
        super.onClick(v)

        when (v?.id) {
            R.id.rl_feedback -> {
                /**
                 * 意见反馈
                 */
                startActivity(Intent(this, FeedbackActivity::class.java))
                PendingUtil.startActivityTransition(this)
            }
            R.id.rl_check_update -> {
                checkUpdate()
            }
            R.id.rl_user_protocol -> {
                // The agreement and privacy rows open the same route and differ only in the flag
                // value (0 or 1) they pass.
                ARouter.getInstance()
                    .build("/modulelogin/webview")
                    .withInt("flag", 0)
                    .navigation()
                PendingUtil.startActivityTransition(this)
            }
            R.id.rl_user_privacy_policy -> {
                ARouter.getInstance()
                    .build("/modulelogin/webview")
                    .withInt("flag", 1)
                    .navigation()
                PendingUtil.startActivityTransition(this)
            }
            R.id.tv_exit_login -> {
                // Stored preferences are cleared before the login route is opened; NEW_TASK
                // together with CLEAR_TASK drops the existing back stack, so Back cannot return to
                // this screen.
                SPUtil.clear()
                ARouter.getInstance().build("/modulelogin/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
                PendingUtil.startActivityTransition(this)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The exit transition is applied after super.onBackPressed has already finished the
        // activity.
        PendingUtil.finishActivityTransition(this)
    }

    /**
     * 检查更新
     */
    private fun checkUpdate() {
        // The apk path is only built once per process, as "<LogcatManager cacheDir>/apk"; init()
        // is called first so the manager can supply cacheDir. mkdir creates only the last folder,
        // so the cache dir must already exist.
        if (StringUtils.isEmpty(AppVersionManager.getInstance().apkPath)) {
            LogcatManager.getInstance(BaseApplication.appContext).init()

            val logcatManager = LogcatManager.getInstance(BaseApplication.appContext)

            val apkPath = logcatManager.cacheDir.toString() + File.separator + "apk"
            val apkFile = File(apkPath)

            if (!apkFile.isDirectory) {
                apkFile.mkdir()
            }

            AppVersionManager.getInstance().apkPath = apkPath
        }

        // Before every check, the apk directory's earlier contents are removed through
        // DeleteFileUtils.
        DeleteFileUtils.deleteDirectory(AppVersionManager.getInstance().apkPath, true)

        // The installed version code is passed in; a true result shows the update dialog, and
        // false shows the "latest version" toast.
        if (AppVersionManager.getInstance().isNeedUpdateApp(CommonUtils.getAppVersionCode(this))) {
            showUpdateDialog()
        } else {
            ToastUtil.showNormalToast(getString(R.string.is_the_latest_version))
        }
    }

    private fun showUpdateDialog() {
        // The force flag comes from AppVersionManager and is read again in each listener below,
        // not cached.
        val appUpdateDialog =
            AppUpdateDialog(this, AppVersionManager.getInstance().isForceUpdate)
        appUpdateDialog.setContent(AppVersionManager.getInstance().updateInfo)

        appUpdateDialog.setOnConfirmListener(object : AppUpdateDialog.OnConfirmListener {
            override fun setOnConfirmListener() {
                downloadApk()
            }
        })

        appUpdateDialog.setOnExitListener(object : AppUpdateDialog.OnExitListener {
            override fun setExitListener() {
                // Cancelling only finishes this activity when the update is forced; otherwise this
                // listener does nothing.
                if (AppVersionManager.getInstance().isForceUpdate) {
                    /**
                     * 如果取消更新则退出程序
                     */
                    finish()
                }
            }
        })

        appUpdateDialog.showDialog()
    }

    private fun downloadApk() {
        // If updateUrl is empty, nothing happens: no dialog opens and no message is shown.
        if (!StringUtils.isEmpty(AppVersionManager.getInstance().updateUrl)) {
            showDownloadDialog()

            //开启网络下载监听
            DownloadUtil.getInstance().downloadFile(
                AppVersionManager.getInstance().updateUrl,
                AppVersionManager.getInstance().apkPath,
                object : DownloadListener {
                    override fun onFinish(file: File) {
                        if (null != mDownloadDialog)
                            mDownloadDialog?.dialogDismiss()

                        PendingUtil.installApk(
                            this@AboutActivity,
                            AppVersionManager.getInstance().apkPath
                        )
                    }

                    override fun onProgress(progress: Int) {
                        // If no dialog exists, a new one is built here and receives progress but
                        // is not shown; showDownloadDialog normally creates it before any progress
                        // arrives.
                        if (null == mDownloadDialog)
                            mDownloadDialog =
                                DownLoadDialog(
                                    this@AboutActivity,
                                    AppVersionManager.getInstance().isForceUpdate
                                )

                        mDownloadDialog?.setProgress(progress)
                    }

                    // On failure the dialog is dismissed; errMsg is neither shown nor logged.
                    override fun onFailed(errMsg: String) {
                        if (null != mDownloadDialog)
                            mDownloadDialog?.dialogDismiss()
                    }
                })
        }
    }

    private fun showDownloadDialog() {
        // An existing dialog is reused, but its click listener is set again and its progress reset
        // to 0 on each download.
        if (null == mDownloadDialog)
            mDownloadDialog = DownLoadDialog(this, AppVersionManager.getInstance().isForceUpdate)

        mDownloadDialog?.setOnBtnClickListener(object : DownLoadDialog.OnBtnClickListener {
            override fun onCloseClick() {
                if (AppVersionManager.getInstance().isForceUpdate) {
                    finish()
                }
            }
        })

        mDownloadDialog?.setProgress(0)
        mDownloadDialog?.showDialog()
    }

    /**
     * Sends the collection together with the current user token; both success and failure are only
     * logged.
     */
    private fun collectMusic(collection: Collection) {

        val call =
            RetrofitUtil.getInstance().apiService.addCollect(
                UserInfoManager.getUserToken(),
                collection
            )

        RetrofitUtil.getInstance().callAppData(call, object : NetListener {
            override fun onSuccess(message: String?) {
                LogUtil.i(TAG, "collectMusic  onSuccess ---> $message")
            }

            override fun onFailed(errorMessage: String?) {
                LogUtil.i(TAG, "collectMusic  onFailed ---> $errorMessage")
            }

        })
    }

    /**
     * Follows the same pattern as collectMusic, using the address-collection endpoint and a Place
     * body.
     */
    private fun collectAddress(place: Place) {

        val call =
            RetrofitUtil.getInstance().apiService.addAddressCollection(
                UserInfoManager.getUserToken(),
                place
            )

        RetrofitUtil.getInstance().callAppData(call, object : NetListener {
            override fun onSuccess(message: String?) {
                LogUtil.i(TAG, "collectAddress  onSuccess ---> $message")
            }

            override fun onFailed(errorMessage: String?) {
                LogUtil.i(TAG, "collectAddress  onFailed ---> $errorMessage")
            }

        })
    }
}
