/*
 * Shows the user's collected items on a three-page ViewPager (music, radio, address), with a row
 * of clickable tab headers above it. initViewPager builds the pages, passes this activity to each
 * fragment as its count listener and registers a page-change listener. The three get…Complete
 * callbacks write the totals they receive into the tab count labels. Tab clicks set the pager's
 * current item, and every page change, by swipe or click, goes through setPagerTitleColor so the
 * highlighted header and underline follow the visible page. initData then moves to the page the
 * launching intent asks for.
 */
package com.galtario.userinfo.activities

import android.os.Build
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.utils.PendingUtil
import com.galtario.base.utils.UserInfoManager
import com.galtario.userinfo.R
import com.galtario.userinfo.adapter.CollectPagerAdapter
import com.galtario.userinfo.fragments.MyCollectAddressFragment
import com.galtario.userinfo.fragments.MyCollectFmFragment
import com.galtario.userinfo.fragments.MyCollectMusicFragment

import kotlinx.android.synthetic.main.activity_my_collect.*

class CollectActivity : BaseActivityWrapper(), View.OnClickListener,
    MyCollectMusicFragment.OnGetMusicListComplete,
    MyCollectFmFragment.OnGetFmListComplete,
    MyCollectAddressFragment.OnGetAddressListComplete {

    // Makes the status bar transparent. From API 23 it also asks for dark status bar icons and
    // lets the layout draw behind the bar. Assigning systemUiVisibility replaces any flags set
    // earlier on the decor view.
    override fun setTranslucentStatus() {
        val window = window
        window.statusBarColor = resources.getColor(R.color.transparent)
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    private val TAG = "CollectActivity"

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_collect
    }

    override fun initBase() {

        setLeftBtn(0, R.drawable.selector_black_back_arrow)
        setTitleText(R.string.my_collect)

    }

    override fun initView() {
        initViewPager()
    }

    override fun initData() {

        /**
         * 0:音乐
         * 1:电台
         * 2:地址
         */
        val position = intent.getIntExtra("position", 0)
        // The index comes from the intent, with 0 if the extra is absent, and the pager clamps
        // values outside 0..2. Moving to a different page fires onPageSelected, which updates the
        // header highlight, so initViewPager must already have set the adapter and the listener.
        vp_collect.currentItem = position
    }

    override fun initTitle() {

    }

    override fun initEvent() {
        rl_collect_music.setOnClickListener(this)
        rl_collect_fm.setOnClickListener(this)
        rl_collect_address.setOnClickListener(this)
    }

    private fun initViewPager() {

        val adapter = CollectPagerAdapter(supportFragmentManager)
        val musicFragment = MyCollectMusicFragment()
        musicFragment.setOnGetMusicListComplete(this)
        val fmFragment = MyCollectFmFragment()
        fmFragment.setOnGetFmListComplete(this)
        val addressFragment = MyCollectAddressFragment()
        addressFragment.setOnGetAddressListComplete(this)
        // The order in which pages are added fixes the indices used by setPagerTitleColor and
        // onClick: 0 music, 1 radio, 2 address.
        adapter.addFragmentData(musicFragment, getString(R.string.music))
        adapter.addFragmentData(fmFragment, getString(R.string.fm))
        adapter.addFragmentData(addressFragment, getString(R.string.address))
        vp_collect.adapter = adapter
        vp_collect.currentItem = 0
        // No page listener is registered yet, so page 0's header is highlighted here directly.
        setPagerTitleColor(0)
        // With three pages, a limit of 3 keeps every fragment alive, so each one can load and
        // report its count without being visited.
        vp_collect.offscreenPageLimit = 3
        vp_collect.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                //AVOID - EMPTY - STATEMENT
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //AVOID - EMPTY - STATEMENT
            }

            override fun onPageSelected(position: Int) {

                setPagerTitleColor(position)
            }

        })

    }

    // Selects the title and count labels of one tab and shows only its underline, deselecting the
    // other two. A position other than 0, 1 or 2 leaves the headers unchanged.
    private fun setPagerTitleColor(position: Int) {

        when(position){

            0 -> {
            tv_collect_music.isSelected = true
            tv_collect_music_num.isSelected = true
            tv_collect_fm.isSelected = false
            tv_collect_fm_num.isSelected = false
            tv_collect_address.isSelected = false
            tv_collect_address_num.isSelected = false
            v_music_line.visibility = View.VISIBLE
                v_fm_line.visibility = View.INVISIBLE
                v_address_line.visibility = View.INVISIBLE
             }
            1 -> {
                tv_collect_music.isSelected = false
                tv_collect_music_num.isSelected = false
                tv_collect_fm.isSelected = true
                tv_collect_fm_num.isSelected = true
                tv_collect_address.isSelected = false
                tv_collect_address_num.isSelected = false
                v_music_line.visibility = View.INVISIBLE
                v_fm_line.visibility = View.VISIBLE
                v_address_line.visibility = View.INVISIBLE
            }
            2 -> {
                tv_collect_music.isSelected = false
                tv_collect_music_num.isSelected = false
                tv_collect_fm.isSelected = false
                tv_collect_fm_num.isSelected = false
                tv_collect_address.isSelected = true
                tv_collect_address_num.isSelected = true
                v_music_line.visibility = View.INVISIBLE
                v_fm_line.visibility = View.INVISIBLE
                v_address_line.visibility = View.VISIBLE
            }
        }


    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Maps each header row to its page index. A null view or any other id matches no branch,
        // so only super.onClick has effect.
        when(v?.id){

            R.id.rl_collect_music ->{
                vp_collect.currentItem = 0
            }
            R.id.rl_collect_fm -> {
                vp_collect.currentItem = 1
            }
            R.id.rl_collect_address -> {
                vp_collect.currentItem = 2
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after the base back handling has run.
        PendingUtil.finishActivityTransition(this)
    }

    // The total is shown exactly as the fragment passes it; the radio and address callbacks below
    // do the same for their labels.
    override fun getMusicListComplete(total: String) {
        tv_collect_music_num.text = total
    }

    override fun getFmListComplete(total: String) {
        tv_collect_fm_num.text = total
    }

    override fun getAddressListComplete(total: String) {

        tv_collect_address_num.text = total
    }

    private fun getCollectMusic() {

        RetrofitUtil.getInstance().callAppData(
            RetrofitUtil.getInstance().apiService.getCollectMusicOrFm(
                1, 20,
                UserInfoManager.getUserToken(), "1"
            ),
            object : NetListener {
                override fun onSuccess(message: String) {
                }

                override fun onFailed(message: String) {
                }
            })
    }

}
