/*
 * Exposes user and first-time flags as properties whose getters and setters go straight to SPUtil
 * under fixed keys, so each read fetches the current stored value. Strings default to empty and
 * the first-time flags default to true.
 */
package com.galtario.base.utils

object UserInfoManager {
    private const val USER_TOKEN_FLAG = "user_token"

    private const val PHONE_NUM = "phone_num"
    /**
     * The renamed JVM getter keeps this property from clashing with the explicit getUserToken()
     * below, since both would otherwise share one signature.
     */
    @get:JvmName("currentUserToken")
    var userToken: String
        get() = SPUtil.getString(USER_TOKEN_FLAG, "")
        set(token) {
            SPUtil.putString(USER_TOKEN_FLAG, token)
        }

    fun getUserToken(): String = userToken

    var userName: String
        get() = SPUtil.getString(PHONE_NUM, "")
        set(phoneNum) {
            SPUtil.putString(PHONE_NUM, phoneNum)
        }


    private const val FIRST_ENTER = "first_enter"
    val firstEnter: Boolean
        get() = SPUtil.getSpBoolean(FIRST_ENTER, true)

    fun setFirstEnterState() {
        SPUtil.putSpBoolean(FIRST_ENTER, false)
    }


    private const val FIRST_AGREEMENT = "first_agreement"
    val firstAgreementEnter: Boolean
        get() = SPUtil.getSpBoolean(FIRST_AGREEMENT, true)

    fun setFirstAgreementEnterState() {
        SPUtil.putSpBoolean(FIRST_AGREEMENT, false)
    }


    private const val BLE_FIRST_CONNECT = "ble_connect_first"
    var isBleFirstConnect: Boolean
        get() = SPUtil.getSpBoolean(BLE_FIRST_CONNECT, true)
        set(isFirst) {
            SPUtil.putSpBoolean(BLE_FIRST_CONNECT, isFirst)
        }

}
