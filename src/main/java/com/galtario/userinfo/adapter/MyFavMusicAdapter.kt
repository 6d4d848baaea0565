/*
 * Lists favourite songs and highlights the row whose title matches the track MusicPlayerManager
 * reports as playing, with a visible background view and yellow text. Other rows get grey text.
 * Tapping a row plays the adapter's whole list from that row, unless the tapped title matches the
 * track that was playing at bind time. Before playing, if the player's playlist does not already
 * hold every song shown here, the shared GenericSongListUtil lists are rebuilt from this adapter's
 * data, one in order and one shuffled. All playback state lives in the MusicPlayerManager
 * singleton and those shared lists.
 */
package com.galtario.userinfo.adapter

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.userinfo.R
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo

import java.util.Collections

class MyFavMusicAdapter : BaseQuickAdapter<BaseMusicInfo, BaseViewHolder> {



    private val handler by lazy {
        Handler()
    }

    /**
     * The row layout is fixed, so callers pass no layout id.
     */
    constructor() : super(R.layout.item_music_info_fav)

    override fun convert(helper: BaseViewHolder, item: BaseMusicInfo) {
        if (item!=null){
            helper.getView<TextView>(R.id.tv_song_name)?.text= item.title
            helper.getView<TextView>(R.id.tv_song_artist).text= item.artist
            val player = MusicPlayerManager.getInstance()
            val nowPlayingMusic = player.nowPlayingMusic

            // If nothing is playing the left side is null, and Kotlin's nullable equals then
            // matches only a row whose title is also null.
            if (nowPlayingMusic?.title.equals(item.title)) {
                helper.getView<View>(R.id.view_bg_color).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_song_name)?.setTextColor(Color.parseColor("#ffffe045"))
                helper.getView<TextView>(R.id.tv_song_artist).setTextColor(Color.parseColor("#ffffe045"))
            } else {

                // Rows are recycled, so this branch must reset visibility and both colours, or a
                // row would keep an earlier highlight.
                helper.getView<View>(R.id.view_bg_color).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_song_name)?.setTextColor(Color.parseColor("#333333"))
                helper.getView<TextView>(R.id.tv_song_artist).setTextColor(Color.parseColor("#CCCCCC"))
            }

            // Set again on every bind, so the listener always captures the current item and
            // nowPlayingMusic.
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // The adapter's full current list, which becomes the queue handed to the
                    // player.
                    val songs = data

                    val player = MusicPlayerManager.getInstance()
                    val playList = player.playList
                    // Example: a playlist [A,B,C] with songs [B,A] gives true, so the shared lists
                    // are kept; songs [B,D] give false and trigger a rebuild.
                    val contains = isContains(songs, playList)

                    // Any exception ends the click silently, such as an out-of-range position.
                    try {
                        // Compares against the song that was playing when this row was bound
                        if (nowPlayingMusic?.title?.equals(item.title)?: false) {


                        } else {
                            // Both shared lists are cleared and refilled from data, and only the
                            // second is shuffled, so the first keeps display order.
                            if (!contains) {
                                GenericSongListUtil.basePlayerSongList.clear()
                                GenericSongListUtil.shuffleBasePlayerSongList.clear()
                                GenericSongListUtil.basePlayerSongList.addAll(data)

                                GenericSongListUtil.shuffleBasePlayerSongList.addAll(data)
                                Collections.shuffle(GenericSongListUtil.shuffleBasePlayerSongList)
                                // adapterPosition is read at click time, so it gives the row's
                                // current index in data, not the bind-time position.
                                if (data[helper.adapterPosition] != null) {
                                    MusicPlayerManager.getInstance().playMusic(data, helper.adapterPosition)
                                }

                            } else {
                                // The playlist already covers these songs, so playback starts
                                // without touching the shared lists.
                                if (data[helper.adapterPosition] != null) {
                                    MusicPlayerManager.getInstance().playMusic(data, helper.adapterPosition)
                                }

                            }

                        }


                    } catch (e: Exception) {

                    }


                }
            })
        }
    }

    /**
     * Compares elements by equals and ignores order and duplicates; an empty data list always
     * yields true.
     */
    fun isContains(data: List<BaseMusicInfo?>,
                   playList: List<BaseMusicInfo?>): Boolean {
        return playList.containsAll(data)
    }

}
