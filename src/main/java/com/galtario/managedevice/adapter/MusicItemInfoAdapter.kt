/*
 * Binds songs to rows in a list and lets a tap play or pause them. A row is drawn in highlight
 * colours when its title matches the song the player reports as now playing. A tap on the title
 * given to setCurrentPlay pauses playback; a tap on any other row hands the adapter's whole list
 * to the player, starting at that row. After either action every row is rebound so the highlight
 * follows.
 */
package com.galtario.managedevice.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtario.managedevice.R
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo

class MusicItemInfoAdapter(layoutResId: Int) :
    BaseQuickAdapter<BaseMusicInfo?, BaseViewHolder>(layoutResId) {

    /**
     * The title that pauses playback when tapped; setCurrentPlay sets it.
     */
    private var title:String = ""

    fun setCurrentPlay(title: String){
        this.title = title
    }

    override fun convert(helper: BaseViewHolder, item: BaseMusicInfo?) {
        val viewTitle = helper.getView<TextView>(R.id.tv_song_name)
        viewTitle?.text = item?.title
        val artistTitle = helper.getView<TextView>(R.id.tv_song_artist)
        artistTitle?.text = item?.artist

        var musicPlayerManager = MusicPlayerManager.getInstance()
        var currentSong = musicPlayerManager.getNowPlayingMusic()

        // Songs are compared by title only, so every song sharing the now-playing title is
        // highlighted.
        if (currentSong?.title.equals(item?.title)) {
            helper.getView<TextView>(R.id.tv_song_name)?.setTextColor(Color.parseColor("#FFE045"))
            helper.getView<TextView>(R.id.tv_song_artist)?.setTextColor(Color.parseColor("#FFE045"))
        } else {
            helper.getView<TextView>(R.id.tv_song_name)?.setTextColor(Color.parseColor("#333333"))
            helper.getView<TextView>(R.id.tv_song_artist)?.setTextColor(Color.parseColor("#CCCCCC"))
        }

        //去播放
        helper.getView<View>(R.id.ll_music_info)?.setOnClickListener(View.OnClickListener {
            // Only the title is compared, so any row whose title equals the one given to
            // setCurrentPlay pauses playback instead of playing.
            if (this.title == item?.title) {
                MusicPlayerManager.getInstance().pausePlay()

                // Rebinding every row refreshes the colours of all rows after the change.
                this.notifyDataSetChanged()
            } else {
                val musicManager = MusicPlayerManager.getInstance()
                var mPlayList = musicManager.getPlayList()
                println(mPlayList)

                // adapterPosition is read at click time rather than bind time, so the index
                // follows later inserts and moves. A row being removed or rebound has no position
                // and plays nothing.
                if (data != null && data.getOrNull(helper.adapterPosition) != null) {
                    // The adapter's whole list becomes the play list, so the next and previous
                    // songs follow the rows' order.
                    MusicPlayerManager.getInstance()
                        .playMusic(data, helper.adapterPosition)
                }
                this.notifyDataSetChanged()
            }
        })

    }
}
