/*
 * When the shrink animation on the tapped music view ends, this opens MusicPlayActivity for a
 * result. It passes the current song, the song list and the play position, plus the centre of the
 * tapped view as the origin of the reveal animation. Before starting the activity, it logs every
 * entry of GenericSongListUtil.songList.
 */
package com.galtario.managedevice.activities

import android.animation.Animator
import android.content.Intent
import android.view.View
import com.galtario.base.baseviews.activities.BaseAnimRevealActivity
import com.galtario.base.utils.GenericSongListUtil

internal class InitListenerAnimatorListener(private val clickListener: InitListenerClickListener, private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // getLocationInWindow fills index 0 with x and index 1 with y of the view's top-left
        // corner.
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val intent = Intent(clickListener.activity, MusicPlayActivity::class.java)
        // 【1】put当前播放的 音乐类
        intent.putExtra("currentMusicInfo", clickListener.activity.musicBean)
        intent.putExtra("musicInfoList", clickListener.activity.musicBeanlist)
        intent.putExtra("currentPlayPosition", clickListener.activity.currentPlayPosition)
        // 给出一个中心点，按照这个中心点来开始揭露动画
        intent.putExtra(BaseAnimRevealActivity.CLICK_X, location[0] + view.width / 2)
        // Both are in window coordinates: a view at y = 400 with height 100 gives a CLICK_Y of
        // 450, and CLICK_X is found the same way.
        intent.putExtra(BaseAnimRevealActivity.CLICK_Y, location[1] + view.height / 2)

        // This loop only prints each song's itemId and uri to standard output; it does not change
        // the intent.
        for (musicInfo in GenericSongListUtil.songList) {
            println(javaClass.name + "  ------ " + musicInfo.itemId + "  " + musicInfo.uri)
        }

        // The result comes back to the activity under REQUEST_MUSIC_CODE.
        clickListener.activity.startActivityForResult(intent, clickListener.activity.REQUEST_MUSIC_CODE)
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
