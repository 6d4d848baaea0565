/*
 * Binds a music card with song name, artist, a label chosen from the song type, a collect toggle
 * and a play button. The collect toggle calls the shared CollectionManager directly, while play is
 * reported through a listener set by setOnMusicItemClickListener. Both click handlers capture the
 * bound item and position, so they act on whatever row this holder showed last.
 */
package com.galtario.managedevice.delegate

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galtario.base.baserecycleadapter.base.ItemViewDelegate
import com.galtario.base.baserecycleadapter.base.ViewHolder
import com.galtario.base.manager.CollectionManager
import com.galtario.base.utils.StringUtils
import com.galtario.managedevice.R
import com.galtario.managedevice.bean.ChatMessageBean

class VoiceChatMusicDelegate : ItemViewDelegate<ChatMessageBean> {

    private var mMusicListener: OnMusicItemClickListener? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_voice_chat_music
    }

    override fun isForViewType(item: ChatMessageBean?, position: Int): Boolean {
        return item?.type == 5;
    }

    override fun convert(holder: ViewHolder?, t: ChatMessageBean?, position: Int) {
        holder?.setText(R.id.tv_music_name,t?.music?.songName);
        holder?.setText(R.id.tv_music_artist,t?.music?.songArtist);
        // Kotlin's equals on a nullable String is false for null, so a missing songType gets the
        // second label. Only "1" gives "FM".
        if (t?.music?.songType.equals("1")) {
            holder?.setText(R.id.tv_end_tip,"FM");
        } else {
            holder?.setText(R.id.tv_end_tip,"音乐");
        }
        val collect = holder?.getView(R.id.iv_music_collect) as ImageView?;
        // The icon is selected exactly when a collectId is present, and that state decides the
        // action on click.
        collect?.isSelected = !StringUtils.isEmpty(t?.music?.collectId);

        collect?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Selected means already collected, so the song is deleted by collectId; otherwise
                // it is added with its fields. The bound position is passed along in both cases.
                if (collect.isSelected) {
                    CollectionManager.getInstance().deleteMusic(t?.music?.collectId, position);
                } else {
                    // song type "0" is stored as collection type 1, anything else as 2
                    CollectionManager.getInstance().addNewMusic(t?.music?.songInfoID, t?.music?.songName, t?.music?.songArtist,
                            t?.music?.songUrl, if (t?.music?.songType.equals("0")) 1 else 2,
                            position);
                }
            }

        })
        val playView = holder?.getView(R.id.iv_music_play) as ImageView?;
        val playLayout = holder?.getView(R.id.rl_play_music) as RelativeLayout?;
        playView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.i("myMusic", "music click = " + position);
                // The tap is reported only when a listener is set and the song URL is non-null.
                if (mMusicListener != null) {
                    if (t?.music?.songUrl != null) {
                        val url: String? = t?.music?.songUrl
                        if (url != null) {
                            mMusicListener?.onPlayClick(position, url);
                        }
                    }
                }
            }
        })
    }

    fun setOnMusicItemClickListener(listener: OnMusicItemClickListener) {
        this.mMusicListener = listener
    }

    interface OnMusicItemClickListener {
        fun onPlayClick(position: Int, url: String)
    }
}
