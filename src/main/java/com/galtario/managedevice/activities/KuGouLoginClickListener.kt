/*
 * Validates the phone number and code from the login dialog, showing a toast and stopping at the
 * first failed check. It then calls KuGouRemoteLogin.loginWithMobile with
 * KuGouLoginMobileCallback, which receives this listener so it can dismiss the dialog.
 */
package com.galtario.managedevice.activities

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.RegexUtils
import com.fangsf.basedialog.BaseAlertDialog
import com.iflytek.aiui.player.players.login.KuGouRemoteLogin
import com.galtario.base.utils.ToastUtil

internal class KuGouLoginClickListener(val activity: VoiceChatActivity, private val etInputPhone: EditText, private val etInputCode: EditText, val baseDialog: BaseAlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val phone = etInputPhone.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showNormalToast("请输入手机号码")
            return
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtil.showNormalToast("请输入正确的手机号码")
            return
        }

        // Unlike the phone number, the code is not trimmed, so a code of only spaces passes the
        // empty check.
        val code = etInputCode.text.toString()
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showNormalToast("请输入验证码")
            return
        }
        // 【1】手机登录酷狗账号 输入验证码 点击登录
        // 手机号和验证码登陆
        KuGouRemoteLogin.loginWithMobile(activity, phone, code, KuGouLoginMobileCallback(this))
    }

}
