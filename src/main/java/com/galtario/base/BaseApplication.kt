/*
 * Application subclass that, on creation, first instantiates each class named in a fixed list by
 * reflection and passes itself to those implementing the nested component interface. It then sets
 * up networking, the debug flag, the global context, preferences, UI utilities and two databases.
 * The companion keeps the application context in a static field for other code. That field is
 * assigned only inside initBase, so reading appContext before that point throws an
 * uninitialized-property exception.
 */
package com.galtario.base

import android.app.Application
import android.content.Context

import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.db.DbCore
import com.galtario.base.db.MusicDB
import com.galtario.base.klaus.commonutil.UIUtils
import com.galtario.base.utils.CommonUtils
import com.galtario.base.utils.SPUtil

open class BaseApplication : Application() {

    val SDK_KEY_LOG_FLAG: String = "sdk_key_flag"
    /**
     * Fully qualified class names loaded reflectively at startup; a name that cannot be found is
     * only logged, so startup continues without that module.
     */
    private val MODULESLIST = arrayOf("com.jaltalor.app.CustomApplication")
    companion object {
        @JvmField
        var isDebug: Boolean = false

        private lateinit var baseApplication: Context
        val appContext: Context @JvmName("appContextProperty") get() = baseApplication

        /**
         * 获取全局的applicationContext
         *
         * @return
         */
        fun getAppContext(): Context {
            return baseApplication
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Modules run before initBase, so during their init the static context is still unset and
        // the utilities below are not yet initialized.
        modulesApplicationInit()
        initBase()
    }

    private fun modulesApplicationInit() {
        for (className in MODULESLIST) {
            try {
                val clazz = Class.forName(className)
                // Requires a public no-argument constructor; only the three exception types caught
                // below are logged, and anything else thrown here propagates out of onCreate.
                val obj = clazz.newInstance()
                if (obj is IComponentApplication) {
                    obj.init(this)
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }
    }

    fun initBase() {
        RetrofitUtil.init(this)
        // Reads the manifest flag with false as default; the non-null assertion throws if the
        // helper returns null.
        isDebug = CommonUtils.getAndroidManifestValue(this, SDK_KEY_LOG_FLAG, false)!!
        // Assigned after RetrofitUtil.init and the manifest read, so appContext is unavailable to
        // anything that runs before this line.
        baseApplication = applicationContext
        SPUtil.init(this)
        UIUtils.getInstance(this)
        DbCore.init(this)
        MusicDB.init(this)
    }

    interface IComponentApplication {
        fun init(application: Application)
    }
}
