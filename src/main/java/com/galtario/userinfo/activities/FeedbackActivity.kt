/*
 * Collects free-text feedback, holds it to 100 characters while the user types, and submits it
 * with the current user's token. initEvent wires the text watcher and the commit button.
 * commitFeedback rejects empty input with a toast. Otherwise it sends the text and, on success,
 * closes the screen with a transition; on failure it shows the server's message.
 */
package com.galtario.userinfo.activities

import android.text.Editable
import android.text.TextWatcher

import com.galtario.base.basenet.body.Feedback
import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.baseviews.activities.BaseActivityWrapper
import com.galtario.base.utils.PendingUtil
import com.galtario.base.utils.StringUtils
import com.galtario.base.utils.ToastUtil
import com.galtario.base.utils.UserInfoManager
import com.galtario.userinfo.R

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivityWrapper() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initBase() {

        setLeftBtn(0, R.drawable.selector_black_back_arrow)
        setTitleText(R.string.feedback)

    }

    override fun initView() {


    }

    override fun initData() {


    }

    override fun initTitle() {


    }

    override fun initEvent() {

        et_feedback.addTextChangedListener(mTextWatcher)

        tv_commit.setOnClickListener {

            commitFeedback()
        }

    }

    private fun commitFeedback() {

        val content = et_feedback.text.toString()

        // When the text is empty, a prompt is shown and no request is made.
        if (StringUtils.isEmpty(content)){

            ToastUtil.showNormalToast(getString(R.string.please_input_feed))
            return
        }

        val feedback = Feedback(content, "")

        RetrofitUtil.getInstance().callAppData(RetrofitUtil.getInstance().apiService.addFeedback(
            UserInfoManager.getUserToken(), feedback),
            object : NetListener{
                override fun onSuccess(message: String) {

                    ToastUtil.showNormalToast(getString(R.string.commit_success))

                    // The screen closes only after a successful send. On failure the typed text
                    // stays for another try.
                    finish()
                    PendingUtil.finishActivityTransition(this@FeedbackActivity)
                }

                override fun onFailed(message: String) {

                    ToastUtil.showNormalToast(message)
                }

            }
        )

    }


    private val MAX_LENGTH:Int = 100
    // Keeps the character counter current and undoes input that pushes the text past MAX_LENGTH.
    internal var mTextWatcher: TextWatcher = object : TextWatcher {
        private var temp: CharSequence? = null
        private var editStart = 0
        private var editEnd :Int = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // temp holds the whole current text. It is always set before afterTextChanged runs,
            // which the !! below depends on.
            temp = s
        }

        override fun afterTextChanged(s: Editable) {
            editStart = et_feedback.selectionStart
            editEnd = et_feedback.selectionEnd
            // Example: typing a 101st character at the end shows 101, shows the toast and deletes
            // range 100..101. setText then re-enters this watcher, which shows 100 and trims
            // nothing.
            tv_feedback_text_count.text = getString(R.string.edit_count, temp?.length)
            if (temp!!.length > MAX_LENGTH) {


                ToastUtil.showNormalToast(getString(R.string.feed_back_input_err))

                // Removes the range from one character before the cursor to the selection end,
                // which is the character just typed plus any selected text.
                s.delete(editStart - 1, editEnd)
                et_feedback.setText(s)
                // setText resets the caret, so it is moved back to the end of the text.
                et_feedback.setSelection(s.length)


            }
        }
    }
}
