/*
 * Shows four guide pages in a ViewPager, with a row of dot indicators and an enter button that
 * appears only on the last page. initPoint fills the points array that setCurDot later reads, so
 * it runs before the page listener is attached. The dot for the current page is the disabled one.
 * Tapping enter records that the guide was seen, opens LoginActivity and finishes this screen.
 */
package com.talvenor.app.bluetooth.smartvoice.car.modules.welcome

import android.os.Bundle
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.galtario.base.utils.ActivityHook
import com.galtario.base.utils.UserInfoManager
import com.talvenor.app.bluetooth.smartvoice.car.GuideViewPagerAdapter
import com.talvenor.app.bluetooth.smartvoice.car.R
import com.talvenor.app.bluetooth.smartvoice.car.modules.login.LoginActivity

/**
 * 首次开启App时, WelcomeActivity才会跳入这个GuidePageActivity.
 */
class GuidePageActivity : AppCompatActivity(){
    /**
     * R.id.linearLayout needs at least this many children, each an ImageView, or the cast in
     * initPoint fails; the last page index, 3, shows the enter button.
     */
    private val WELCOME_PAGE_SIZE : Int = 4

    private val points: Array<ImageView?> = arrayOfNulls(WELCOME_PAGE_SIZE)
    private var currentIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fullscreen is requested before super.onCreate and setContentView, so the flags are in
        // place before the layout is set.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        ActivityHook.hookOrientation(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_page)
        initView()
    }

    private fun initView(){
        initPoint()
        var mAdapter = GuideViewPagerAdapter(this)
        findViewById<ViewPager>(R.id.guide_pager).adapter = mAdapter
        findViewById<ViewPager>(R.id.guide_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(leftPosition: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                setCurDot(position)
                // Only index 3, the last of four pages, shows the enter button, and swiping back
                // hides it again.
                if (position == WELCOME_PAGE_SIZE - 1) {
                    findViewById<TextView>(
                        R.id.welcome_enter).visibility =  View.VISIBLE
                } else {
                    findViewById<TextView>(
                        R.id.welcome_enter).visibility = View.GONE
                }
            }
        })
        findViewById<TextView>(
            R.id.welcome_enter).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //已实现向导页
                UserInfoManager.setFirstEnterState()
                //跳入LoginActivity
                var loginIntent = Intent(this@GuidePageActivity, LoginActivity::class.java)
                startActivity(loginIntent)
                // finish removes the guide from the back stack, so pressing back from login does
                // not return here.
                finish()
            }
        })
    }

    private fun setCurDot(position: Int) {
        // Out-of-range or repeated positions change nothing. Moving from page 0 to page 2 disables
        // dot 2, re-enables dot 0 and sets currentIndex to 2.
        if (position < 0 || position > WELCOME_PAGE_SIZE - 1 || currentIndex == position) {
            return
        } else {
            points[position]!!.setEnabled(false)
            points[currentIndex]!!.isEnabled = true
        }
        currentIndex = position
    }

    private fun initPoint() {
        for (i in 0 until WELCOME_PAGE_SIZE) {
            points[i] =  findViewById<LinearLayout>(R.id.linearLayout).getChildAt(i) as ImageView
            points[i]!!.isEnabled = true
            points[i]!!.tag = i
        }
        currentIndex = 0
        points[currentIndex]!!.isEnabled = false
    }
}
