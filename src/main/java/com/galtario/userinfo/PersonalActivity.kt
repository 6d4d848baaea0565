/*
 * Shows the personal page: a status bar drawn over the layout, a song list whose header opens a
 * course screen, and rows that open collection, about and history screens. initView loads
 * collection data and sets up the RecyclerView. initEvent makes this activity the click listener
 * for most views, so onClick picks the action by view id, while the favourites and history rows
 * get their own lambdas. Opening or leaving a screen is paired with a PendingUtil transition call.
 */
package com.galtario.userinfo

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.library.YLCircleImageView
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.manager.CollectionManager
import com.galtario.base.utils.PendingUtil
import com.galtario.userinfo.activities.AboutActivity
import com.galtario.userinfo.activities.CollectActivity
import com.galtario.userinfo.activities.MusicPlayHistoryActivity
import com.galtario.userinfo.activities.SongListCourseActivity
import com.galtario.userinfo.adapter.MySongListAdapter

class PersonalActivity : BaseActivityWrapper() {

    /**
     * Created on first access in initAdapter, and the same item layout is inflated again as its
     * header view.
     */
    private val mSongListAdapter by lazy {
        MySongListAdapter(
            R.layout.item_music_list_import
        )
    }

    /*
    * 设置状态栏
    * */
    override fun setTranslucentStatus() {
        val window = window
        window.statusBarColor = resources.getColor(R.color.transparent)
        // Light status bar icons need API 23, so on older versions only the transparent color is
        // applied.
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            // Lets the layout extend under the status bar and draws dark status icons over the
            // transparent bar.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /*
    * 返回界面
    * */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_personal
    }

    override fun initTitle() {

    }

    override fun initBase() {


    }

    override fun initData() {

    }

    /*
    * 初始化收藏数据
    * */
    override fun initView() {
        CollectionManager.getInstance().initCollectionData()
        initAdapter()
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rec_music_list).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rec_music_list).adapter = mSongListAdapter

        // The header reuses the row layout. It is inflated with the RecyclerView as parent only
        // for layout params (attachToRoot false), so the adapter attaches it itself.
        mSongListAdapter.addHeaderView(
            layoutInflater.inflate(
                R.layout.item_music_list_import,
                findViewById(R.id.rec_music_list),
                false
            )
        )

        // With ?., no listener is attached when headerLayout is null.
        mSongListAdapter.headerLayout?.setOnClickListener {
            startActivity(Intent(it.context, SongListCourseActivity::class.java))
        }

    }


    override fun initEvent() {
        // Passing this routes these six views to onClick below, which dispatches by id.
        findViewById<ImageView>(R.id.iv_personal_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_collect_music).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_collect_fm).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.rl_collect_address).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.rl_collect_about).setOnClickListener(this)
        findViewById<YLCircleImageView>(R.id.iv_personal_icon).setOnClickListener(this)

        findViewById<ConstraintLayout>(R.id.cons_my_fav)
            .setOnClickListener {
                val intent = Intent(this, MusicPlayHistoryActivity::class.java)
                // The musicType string goes to MusicPlayHistoryActivity as-is, and its result
                // comes back under request code 0.
                intent.putExtra("musicType", "我最喜欢")
                startActivityForResult(intent, 0)
            }

        findViewById<ConstraintLayout>(R.id.cons_history_music)
            .setOnClickListener {
            }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // All three collection rows open CollectActivity and differ only in the position
            // extra: music 0, FM 1, address 2.
            R.id.rl_collect_music -> {
                val intent = Intent(this, CollectActivity::class.java)
                intent.putExtra("position", 0)
                startActivity(intent)
                PendingUtil.startActivityTransition(this)
            }
            R.id.rl_collect_fm -> {
                val intent = Intent(this, CollectActivity::class.java)
                intent.putExtra("position", 1)
                startActivity(intent)
                PendingUtil.startActivityTransition(this)
            }
            R.id.rl_collect_address -> {
                val intent = Intent(this, CollectActivity::class.java)
                intent.putExtra("position", 2)
                startActivity(intent)
                PendingUtil.startActivityTransition(this)
            }
            R.id.rl_collect_about -> {
                startActivity(Intent(this, AboutActivity::class.java))
                PendingUtil.startActivityTransition(this)
            }
            R.id.iv_personal_icon -> {
            }
            // Goes through onBackPressed so the closing transition below also runs for the back
            // icon.
            R.id.iv_personal_back -> {
                onBackPressed()
            }
            else -> {
            }
        }

    }

    /*
    * 重写返回键
    * */
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so leaving pairs with the start transitions used
        // when opening screens.
        PendingUtil.finishActivityTransition(this)
    }
}
