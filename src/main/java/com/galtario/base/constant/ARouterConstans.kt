/*
 * Holds route path strings, grouped by module prefix, for the login, webview, personal-center and
 * BLE-scan pages.
 */
package com.galtario.base.constant

object ARouterConstans {

    const val AROUTER_LOGIN = "/modulelogin/login"
    const val AROUTER_WEBVIEW = "/modulelogin/webview"

    const val AROUTER_PERSONALCENTER_FIRST = "/personalcenter/first"

    const val AROUTER_DEVICEMANAGER_BLESCAN = "/devicemanager/blescan"

}
