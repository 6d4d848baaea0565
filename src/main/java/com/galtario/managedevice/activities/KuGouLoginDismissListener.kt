/*
 * Click handler that dismisses the given BaseAlertDialog and does nothing else.
 */
package com.galtario.managedevice.activities

import android.view.View
import com.fangsf.basedialog.BaseAlertDialog

internal class KuGouLoginDismissListener(private val baseDialog: BaseAlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        baseDialog.dismiss()
    }

}
