/*
 * Base activity that builds a title bar and a content view inside a root RelativeLayout, then
 * calls the subclass hooks initBase, initView, initTitle, initData and initEvent in that order.
 * Its setContentView override ignores the passed layout except for handing it to the platform. It
 * always inflates the content from getContentLayoutId and places it below the title unless the
 * content root carries a tag. A "no_title" tag brings the content above the title. Title buttons
 * found by id route clicks to onClick, where the left button triggers back navigation.
 */
package com.galtario.base.baseviews.activities

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.galtario.base.R
import com.galtario.base.utils.ActivityHook

/**
 * 带标题栏的Activity基类，内容布局未设置tag时排在标题栏下方
 */
abstract class BaseActivityWrapper : AppCompatActivity(), IBaseActivity, View.OnClickListener {
    /**
     * Layout references stay null until setContentView runs in onCreate.
     */
    protected var rootLayout: RelativeLayout? = null
    protected var titleLayout: View? = null
    /**
     * Created only when the title is the common layout and a positive centre layout id is
     * returned.
     */
    private var titleCenterView: View? = null

    protected var titleTv: TextView? = null
    protected var leftBtn: View? = null
    protected var rightBtn: View? = null
    abstract fun getContentLayoutId(): Int

    private var mToast: Toast? = null

    override fun getContext(): Context {
        return this
    }

    override fun getResourceColor(colorId: Int): Int {
        return ResourcesCompat.getColor(resources, colorId, null)
    }

    override fun getResourceString(stringId: Int): String {
        return resources.getString(stringId)
    }

    override fun getResourceString(id: Int, vararg formatArgs: Any): String {
        return resources.getString(id, *formatArgs)
    }

    override fun getResourceDrawable(id: Int): Drawable {
        // Throws if the drawable cannot be loaded, because of the non-null assertion.
        return ResourcesCompat.getDrawable(resources, id, null)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //Hook所有的setRequestedOrientation在onCreate前面
        ActivityHook.hookOrientation(this)
        super.onCreate(savedInstanceState)
        // Goes through the override below, so the title and content views exist before any init
        // hook runs; the container layout must contain R.id.root.
        setContentView(R.layout.activity_base_wapper)
        setTranslucentStatus()
        // Hooks run after the views are attached, so views looked up in initView can be used by
        // the later hooks.
        initBase()
        initView()
        initTitle()
        initData()
        initEvent()
    }

    fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the platform's own dimension; if the identifier is missing, the result stays 0.
        val resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId)
        }
        return result
    }


    open fun setTranslucentStatus() {
           window.statusBarColor = resources.getColor(R.color.bg_normal)
        // The layout-fullscreen flag makes content draw under the status bar, which is why
        // setContentView pads the title by the status bar height.
        val decorView = window. decorView
        //浅色状态栏，内容延伸到状态栏下
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    protected fun setTitleText(title: String) {
        if (titleTv != null) {
            titleTv!!.text = title
        }
    }

    protected fun setTitleText(resId: Int) {
        val title = getString(resId)
        setTitleText(title)
    }

    /**
     * Every call rebuilds title and content inside the root, regardless of which layout id is
     * passed.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootLayout = findViewById<View>(R.id.root) as RelativeLayout

        //初始化Title布局
        val titleLayoutId = getTitleLayoutId()
        // With the private getter returning a fixed layout, this is always true.
        val hasTitle = titleLayoutId > 0
        if (hasTitle) {
            titleLayout = inflater.inflate(titleLayoutId, rootLayout, false)
            // A centre view is added only to the common title layout.
            if (titleLayoutId == R.layout.common_title_layout) {
                initTitleCenterLayout(inflater)
            }
            // The fixed id lets the content be positioned with a BELOW rule relative to the title.
            titleLayout!!.id = R.id.title
            rootLayout!!.addView(titleLayout)
        }
        //初始化内容布局
        val contentView = inflater.inflate(getContentLayoutId(), rootLayout, false)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT)
        //contentView没有设置tag，并且titleBar存在
        var setStatusBarHeight=false
        // Untagged content goes under the padded title; tagged content fills the root from the top
        // and sits behind the title.
        if (titleLayout != null && contentView.tag == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                titleLayout!!.setPadding(0, getStatusBarHeight(), 0, 0)
            }
           // Both flags are false inside this branch, so the BELOW rule is always added here.
           val hasBottomTitle = contentView.tag != null
            //如果想contentView被titleLayout覆盖，则不设置下面的
            if (!hasBottomTitle && !setStatusBarHeight) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title)
            }
        }
        rootLayout!!.addView(contentView, layoutParams)
        if (titleLayout != null) {
            // Content was added last and would draw on top, so the title is moved to the front to
            // overlap tagged content.
            titleLayout!!.bringToFront()
            rootLayout!!.invalidate()
        }
        // Example: content tagged "no_title" fills the root and is drawn over the title, covering
        // it.
        if (null != contentView.tag && TextUtils.equals(contentView.tag.toString(), "no_title")) {
            contentView.bringToFront()
            rootLayout!!.invalidate()
        }
        // Buttons are optional; a click listener is attached only when the id exists in the
        // layout.
        leftBtn = findViewById(R.id.btn_left)
        if (leftBtn != null) {
            leftBtn!!.setOnClickListener(this)
        }
        rightBtn = findViewById(R.id.btn_right)
        if (rightBtn != null) {
            rightBtn!!.setOnClickListener(this)
        }
        titleTv = findViewById<View>(R.id.tv_title) as TextView

    }

    private fun initTitleCenterLayout(inflater: LayoutInflater) {
        (titleLayout as RelativeLayout).also {
            val titleCenterId = getTitleCenterLayoutId()
            val hasTitleCenter = titleCenterId > 0
            if (hasTitleCenter) {
                titleCenterView = inflater.inflate(titleCenterId, rootLayout, false)
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                        , RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                it.addView(titleCenterView, params)
            }
        }
    }

    /**
     * @return 标题布局的id，不大于0时不添加标题
     */
    private fun getTitleLayoutId(): Int {
        return R.layout.common_title_layout
    }

    /**
     * @return 标题栏中间布局的id，不大于0时不添加中间布局
     */
    private fun getTitleCenterLayoutId(): Int {
        return R.layout.common_title_with_sub
    }


    protected fun setTitleBackGroundColor(backGroundId: Int) {
        if (titleLayout != null) {
            titleLayout!!.setBackgroundColor(resources.getColor(backGroundId))
        }
    }

    protected fun setLeftBtnVisibility(visibility: Boolean) {
        setButtonVisibility(leftBtn, visibility)
    }

    /**
     * drawable 高度的较大值
     */
    private var drawableHeight = 0

    /**
     * 获取带Bound的图片
     *
     * @param drawableResId 图片资源的id
     * @return 原图片
     */
    private fun getCompondDrawable(drawableResId: Int): Drawable? {
        // Ids of zero or less give no drawable.
        if (drawableResId <= 0) {
            return null
        }
        val drawable = resources.getDrawable(drawableResId)
        if (drawable != null) {
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            // Keeps the largest intrinsic height seen, e.g. loading 48 then 32 leaves 48.
            if (height > drawableHeight) {
                drawableHeight = height
            }
            // Bounds are required because setCompoundDrawables uses the drawable's own bounds to
            // size it.
            drawable.setBounds(0, 0, width, height)
        }
        return drawable
    }

    protected fun setLeftBtn(textResId: Int, drawableLeftResId: Int) {
        // Position 0 places the drawable on the left of the text.
        setButton(leftBtn, 0, textResId, drawableLeftResId)
    }

    protected fun setRightBtnVisibility(visibility: Boolean) {
        setButtonVisibility(rightBtn, visibility)
    }

    protected fun setRightBtn(textResId: Int, drawableRightResId: Int) {
        // Position 1 falls to the else branch, placing the drawable on the right.
        setButton(rightBtn, 1, textResId, drawableRightResId)
    }

    /**
     * Position 0 means left, 3 means the resource is set as background, and any other value means
     * right.
     */
    protected fun setRightBtn(textResId: Int, drawableRightResId: Int, posiiton: Int) {
        setButton(rightBtn, posiiton, textResId, drawableRightResId)
    }

    private fun setButton(view: View?, position: Int, textResId: Int, drawableResId: Int) {
        if (view == null) {
            return
        }
        // For text views, a non-positive text id clears the text and a non-positive drawable id
        // removes all compound drawables; image views only change their image, and other view
        // types are ignored.
        if (view is TextView) {
            if (textResId > 0) {
                view.setText(textResId)
            } else {
                view.text = ""
            }
            if (drawableResId > 0) {
                val drawable = getCompondDrawable(drawableResId)
                if (position == 0) {
                    view.setCompoundDrawables(drawable, null, null, null)
                } else if (position == 3) {
                    // The resource becomes the whole background instead of a compound drawable.
                    view.setBackgroundResource(drawableResId)
                } else {
                    view.setCompoundDrawables(null, null, drawable, null)
                }
            } else {
                view.setCompoundDrawables(null, null, null, null)
            }
        } else if (view is ImageView) {
            if (drawableResId > 0) {
                view.setImageResource(drawableResId)
            } else {
                view.setImageDrawable(null)
            }
        }
    }

    private fun setButtonVisibility(button: View?, visibility: Boolean) {
        if (button != null) {
            // INVISIBLE keeps the button's layout space, unlike GONE.
            button.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        // Only the left button is handled, and it navigates back; right-button clicks reach here
        // but do nothing unless a subclass overrides onClick.
        if (v != null && v.id == R.id.btn_left) {
            onBackPressed()
        }
    }


}
