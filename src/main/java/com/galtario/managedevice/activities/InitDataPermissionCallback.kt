/*
 * Permission request callback whose granted and denied handlers are empty, so the request outcome
 * is ignored.
 */
package com.galtario.managedevice.activities

import com.blankj.utilcode.util.PermissionUtils

internal class InitDataPermissionCallback : PermissionUtils.FullCallback {
    override fun onGranted(permissionsGranted: List<String?>) {
    }

    override fun onDenied(permissionsDeniedForever: List<String?>, permissionsDenied: List<String?>) {
    }

}
