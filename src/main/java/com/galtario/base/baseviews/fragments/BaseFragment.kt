/*
 * Provides an abstract fragment that inflates a shared shell layout with a title bar and a content
 * container, then hands the inflated view to the subclass through setView. Once the view exists,
 * onViewCreated stores the host activity and runs the IBaseFragment hooks in a fixed order.
 * Subclasses put their own page into the shell with setContentLayout. The protected helpers wire
 * the title-bar buttons, switch the loading, failure and no-network overlays, and hide views.
 * mActivity is shared between the lifecycle and the back-button listeners.
 */
package com.galtario.base.baseviews.fragments

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.galtario.base.R
import com.galtario.base.utils.PendingUtil

/**
 *
 * Description: 基础Fragment
 *
 */
abstract class BaseFragment : Fragment(), IBaseFragment {

    /**
     * Stays null until onViewCreated assigns it; the title-bar listeners read it at click time and
     * skip finishing while it is null.
     */
    var mActivity: Activity? = null
        protected set

    /**
     * Time in milliseconds of the previous isFastClick call; starting at 0 makes the first call
     * return true.
     */
    private var lastClickTime: Long = 0


    protected var mHandler = Handler()

    protected var mRlLayout: RelativeLayout? = null
    protected var mLayoutResTitle: RelativeLayout? = null
    protected var rl_title: RelativeLayout? = null
    protected var mIvBack: ImageButton? = null
    protected var mIvHome: ImageButton? = null
    protected var mTvTitle: TextView? = null
    protected var mTvRightBtn: TextView? = null

    /**
     * Minimum gap in milliseconds that isFastClick checks against.
     */
    private val MIN_CLICK_DELAY_TIME = 500

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The shell layout supplies the title bar and the source_layout container that
        // setContentLayout fills later.
        val view = inflater.inflate(R.layout.fragment_base_source, null)
        // Each lookup is cast to a nullable type, so an id absent from the shell leaves the field
        // null instead of throwing.
        mRlLayout = view.findViewById(R.id.source_layout) as RelativeLayout?
        rl_title = view.findViewById(R.id.layout_res_title) as RelativeLayout?
        mIvBack = view.findViewById(R.id.resource_back) as ImageButton?
        mIvHome = view.findViewById(R.id.resource_iv_home) as ImageButton?
        mTvTitle = view.findViewById(R.id.resource_title) as TextView?
        mLayoutResTitle = view.findViewById(R.id.layout_res_base) as RelativeLayout?
        setView(view)

        // setView has already run on this view, but mActivity is not set until onViewCreated, so
        // it is still null inside setView.
        return view
    }

    /**
     * Returns pixels, or 0 when the system has no such dimension (the identifier lookup yields 0).
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Called from onCreateView with the shell view, before any of the init hooks.
     */
    abstract fun setView(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity
        // Hooks run in this fixed order after mActivity is set, so whatever initView prepares
        // already exists for initTitle, initData and initEvent.
        initBase()
        initView()
        initTitle()
        initData()
        initEvent()
    }


    /**
     * Inflates resourceId without a parent, sizes it to match its parent and appends it to the
     * shell container; calling it twice stacks two pages, and without a container the page is
     * dropped.
     */
    fun setContentLayout(view: View, resourceId: Int) {
        val inflater = LayoutInflater.from(activity)
        val rootView = inflater.inflate(resourceId, null)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootView.layoutParams = params
        if (null != mRlLayout) {
            mRlLayout!!.addView(rootView)
        }
    }

    /**
     * visible takes View.VISIBLE, INVISIBLE or GONE; a null view is ignored.
     */
    protected fun viewSetCanVisit(view: View?, visible: Int) {
        if (view != null) {
            view.visibility = visible
        }
    }

    /**
     * 初始化Title
     *
     * @param ibBack
     * @param ivHome
     * @param tvTitle
     * @param title
     */
    protected fun initTitle(ibBack: ImageButton, ivHome: ImageView, tvTitle: TextView, title: String) {
        // Hides the home icon, and back delegates to the activity's onBackPressed.
        tvTitle.text = title
        ivHome.visibility = View.GONE
        ibBack.setOnClickListener {
            if (mActivity != null) {
                mActivity!!.onBackPressed()
            }
        }
    }

    protected fun initTitle(ibBack: ImageButton, ivHome: ImageView, tvTitle: TextView, title: String, isFirst: Boolean) {
        ivHome.visibility = View.GONE
        tvTitle.text = title
        ibBack.setOnClickListener {
            if (mActivity != null) {
                mActivity!!.finish()
            }
            // The transition call is made whether or not mActivity was null.
            PendingUtil.finishActivityTransition(mActivity)
        }
    }

    protected fun initTitle(
        ibBack: ImageButton,
        ivHome: ImageView,
        tvTitle: TextView,
        title: String,
        imgId: Int
    ) {
        tvTitle.text = title
        // Unlike the other overloads, the home icon keeps its visibility and shows imgId.
        ivHome.setImageResource(imgId)
        ibBack.setOnClickListener {
            if (mActivity != null) {
                mActivity!!.finish()
            }
            PendingUtil.finishActivityTransition(mActivity)
        }
    }


    /**
     * 设置page的加载状态
     *
     * @param loading
     * @param loadFail
     * @param nonet
     */
    protected fun setLoadState(load: View?, loading: View, loadFail: View, nonet: View) {
        // Shows the overlay with only the loading child; nothing changes when load is null.
        if (null != load) {
            load.visibility = View.VISIBLE
            loading.visibility = View.VISIBLE
            loadFail.visibility = View.GONE
            nonet.visibility = View.GONE
        }
    }

    /**
     * 设置page加载完成状态
     *
     * @param loading
     * @param loadFail
     * @param nonet
     */
    protected fun setLoadOver(load: View?, loading: View, loadFail: View, nonet: View) {
        // Hides the overlay and all three children.
        if (null != load) {
            load.visibility = View.GONE
            loading.visibility = View.GONE
            loadFail.visibility = View.GONE
            nonet.visibility = View.GONE
        }
    }

    /**
     * 设置page加载失败状态
     *
     * @param loading
     * @param loadFail
     * @param nonet
     */
    protected fun setLoadError(load: View?, loading: View, loadFail: View, nonet: View) {
        // Shows the overlay with only the failure child.
        if (null != load) {
            load.visibility = View.VISIBLE
            loading.visibility = View.GONE
            loadFail.visibility = View.VISIBLE
            nonet.visibility = View.GONE
        }
    }

    /**
     * 设置page无网状态
     *
     * @param loading
     * @param loadFail
     * @param nonet
     */
    protected fun setLoadNoNet(load: View?, loading: View, loadFail: View, nonet: View) {
        // Shows the overlay with only the no-network child.
        if (null != load) {
            load.visibility = View.VISIBLE
            loading.visibility = View.GONE
            loadFail.visibility = View.GONE
            nonet.visibility = View.VISIBLE
        }
    }

    protected fun setCopyrightDismiss(layout: View?) {
        if (null != layout) {
            layout.visibility = View.GONE
        }
    }

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME milliseconds have passed since the previous
     * call.
     */
    protected fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isFastClick: Boolean

        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isFastClick = true
        } else {
            isFastClick = false
        }

        // Updated on every call, so calls at 1000, 1300 and 1700 ms give gaps of 300 and 400, and
        // both later calls return false.
        lastClickTime = currentTime

        return isFastClick
    }

}
