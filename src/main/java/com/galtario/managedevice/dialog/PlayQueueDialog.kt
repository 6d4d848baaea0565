/*
 * Shows the player's song list in a bottom sheet, with a play-mode icon and a label that joins the
 * play-mode text with the track count. onCreateView inflates the layout and binds the views.
 * onActivityCreated then sets up the list, the listeners, EventBus registration and the sheet
 * behavior. onStart makes the sheet container transparent and expands it. Each MetaChangedEvent
 * redraws the list, and tapping the icon or the label calls MusicLakeUtils.updatePlayMode and
 * rewrites the label.
 */
package com.galtario.managedevice.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galtario.base.player.bean.MetaChangedEvent
import com.galtario.base.utils.GenericSongListUtil
import com.galtario.managedevice.R
import com.galtario.managedevice.adapter.MusicItemInfoAdapter
import com.galtario.managedevice.utils.MusicLakeUtils
import com.music.lake.musiclib.MusicPlayerManager
import com.music.lake.musiclib.bean.BaseMusicInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayQueueDialog : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Cached on the fragment so the layout is inflated once per instance, however often
     * onCreateView runs.
     */
    private var rootView: View? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvClose: TextView
    private lateinit var tvMusicCount: TextView
    private lateinit var ivPlayMode: ImageView

    //播放列表
    private val musicItemInfoAdapter: MusicItemInfoAdapter by lazy {
        // Built on first access, which happens in onActivityCreated when it is attached to the
        // list.
        MusicItemInfoAdapter(
            R.layout.item_music_info
        )
    }
    /**
     * Null until onActivityCreated looks it up from the sheet container; onStart uses it to open
     * the sheet.
     */
    private var mBehavior: BottomSheetBehavior<*>? = null

    companion object {
        /**
         * The argument bundle is empty, and this class reads no arguments.
         */
        fun newInstance(): PlayQueueDialog {
            val bundle = Bundle()
            val fragment = PlayQueueDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // The content view's parent is the sheet container; clearing its colour keeps it from
        // painting behind the layout.
        val parent = view?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
        // onActivityCreated runs before this and sets mBehavior, so the sheet opens fully expanded
        // rather than at its peek height.
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here and unregistered in onDestroy, so track-change events reach the dialog
        // for the whole time in between.
        EventBus.getDefault().register(this)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = musicItemInfoAdapter

        initListener()

        val basePlayerSongList = GenericSongListUtil.basePlayerSongList
        initPlayModeViews()
        val playModeText = MusicLakeUtils.updatePlayMode(ivPlayMode)
        val musicPlayerManager = MusicPlayerManager.getInstance()
        // For example, with 12 songs in the player manager's list the label becomes the play-mode
        // text followed by （共12首）.
        tvMusicCount.text = playModeText + "（共" + musicPlayerManager.playList.size + "首）"
        musicItemInfoAdapter.setNewInstance(basePlayerSongList as MutableList<BaseMusicInfo?>)

        //获取BottomSheetBehavior
        val parent = rootView?.parent as View
        // This needs the root view to already sit inside the sheet container, so it comes after
        // the dialog has attached the content view.
        mBehavior = BottomSheetBehavior.from(parent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mediaChangeEvent(metaChangedEvent: MetaChangedEvent) {
        // Redraws every row on the main thread when the playing track changes, so the rows follow
        // the player.
        musicItemInfoAdapter.notifyDataSetChanged()
    }

    private fun initPlayModeViews() {
        MusicLakeUtils.updatePlayMode(ivPlayMode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Later calls reuse the cached layout and only rebind the view fields below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bottom_sheet_music_list, container, false)
        }
        rootView?.apply {
            recyclerView = findViewById(R.id.recycler)
            tvClose = findViewById(R.id.tv_close_sheet_dialog)
            tvMusicCount = findViewById(R.id.tv_music_count)
            ivPlayMode = findViewById(R.id.iv_play_mode)
        }

        // Clears the window background so only the sheet's own layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun initListener() {
        tvClose.setOnClickListener {
            dismiss()
        }
        tvMusicCount.setOnClickListener(this)
        ivPlayMode.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both the icon and the label change the mode; the returned text plus the song-list
            // size becomes the new label.
            R.id.iv_play_mode, R.id.tv_music_count -> {
                val playModeText = MusicLakeUtils.updatePlayMode(ivPlayMode, null, true)
                tvMusicCount.text = playModeText + "（共" + GenericSongListUtil.basePlayerSongList.size + "首）"
            }
        }
    }

    override fun dismiss() {
        // Closes the dialog window directly rather than going through the fragment's own
        // dismissal.
        dialog?.dismiss()
    }

    fun showIt(context: AppCompatActivity) {
        val manager = context.supportFragmentManager
        // Adds the sheet to the activity's fragment manager under the tag "dialog".
        show(manager, "dialog")
    }
}
