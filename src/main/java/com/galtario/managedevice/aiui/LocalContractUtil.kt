package com.galtario.managedevice.aiui

import android.Manifest
import android.content.Context
import android.provider.ContactsContract
import android.util.Log
import com.blankj.utilcode.util.PermissionUtils
import com.galtario.base.basenet.body.MemoryDTO
import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.utils.UserInfoManager

/**
 * Uploads the names of the phone's contacts to the backend, so the speech service knows them.
 */
object LocalContractUtil {
    private const val TAG = "LocalContractUtil"

    /**
     * Does nothing without the contacts permission, a login or any contact.
     */
    fun tryUploadContacts(context: Context) {
        if (!PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS)) return
        val token = UserInfoManager.userToken
        if (token.isEmpty()) return
        val names = readContactNames(context)
        if (names.isEmpty()) return
        RetrofitUtil.getInstance().callAppData(
            RetrofitUtil.getInstance().apiService.uploadUserContacts(token, MemoryDTO(names)),
            object : NetListener {
                override fun onSuccess(result: String?) {
                    Log.i(TAG, "uploadUserContacts onSuccess ${names.size}")
                }

                override fun onFailed(result: String?) {
                    Log.i(TAG, "uploadUserContacts onFailed $result")
                }
            })
    }

    private fun readContactNames(context: Context): List<String> {
        val names = LinkedHashSet<String>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME), null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                cursor.getString(0)?.takeIf { it.isNotBlank() }?.let { names.add(it) }
            }
        }
        return names.toList()
    }
}
