/*
 * Shows a fixed song-list import screen with a back button and its title string, with no data
 * loading or event handling.
 */
package com.galtario.userinfo.activities

import android.os.Build
import android.view.View

import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.userinfo.R

class SongListCourseActivity : BaseActivityWrapper() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_song_list_course
    }
    override fun setTranslucentStatus() {
        window.statusBarColor = resources.getColor(R.color.transparent)
        if (Build.VERSION.SDK_INT >= 23) {
            // As on the other screens, content is laid out under the transparent status bar, and
            // from API 23 the light-bar flag gives dark status icons.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun initBase() {
        setLeftBtn(0, R.drawable.selector_black_back_arrow)
        setTitleText(R.string.song_list_import)
    }

    override fun initView() {

    }

    override fun initTitle() {
    }

    override fun initData() {

    }

    override fun initEvent() {

    }
}
