/*
 * A second permission callback with empty handlers; neither granted nor denied results trigger any
 * action.
 */
package com.galtario.managedevice.activities

import com.blankj.utilcode.util.PermissionUtils

internal class InitDataSecondPermissionCallback : PermissionUtils.FullCallback {
    override fun onGranted(permissionsGranted: List<String?>) {

    }

    override fun onDenied(permissionsDeniedForever: List<String?>, permissionsDenied: List<String?>) {

    }

}
