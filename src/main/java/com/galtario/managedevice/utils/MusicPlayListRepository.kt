/*
 * Fetches the current user's collected songs over the network and publishes the parsed result
 * through one shared LiveData. getFavSongList builds a Retrofit call with the user token and hands
 * it to RetrofitUtil's callAppData. On success the JSON body is parsed into FavSongInfo and set on
 * mutableLiveData, where observers pick it up.
 */
package com.galtario.managedevice.utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.galtario.base.basenet.listener.NetListener
import com.galtario.base.basenet.network.RetrofitUtil
import com.galtario.base.utils.UserInfoManager
import com.galtario.managedevice.bean.FavSongInfo
import okhttp3.ResponseBody
import retrofit2.Call

object MusicPlayListRepository {

    private var TAG: String = "MusicPlayListRepository"

    val mutableLiveData = MutableLiveData<FavSongInfo>()

    fun getFavSongList(
    ) {
        val mCall: Call<ResponseBody> = RetrofitUtil.getInstance()
            .apiService
            .getAllCollectionSong(
                UserInfoManager.userToken
            )
        RetrofitUtil.getInstance().callAppData(mCall, object : NetListener {

            override fun onSuccess(message: String) {
                Log.d(TAG, "onSuccess() called with: message = $message")
                var entity: FavSongInfo? =  null
                try {
                    entity= GsonUtils.fromJson(message, FavSongInfo::class.java)
                }catch (e: Exception){
                    // unparsable response: publish null
                }
                // Published even when parsing failed, so observers must handle a null FavSongInfo.
                mutableLiveData.setValue(entity)
            }

            // A failure is only logged, so mutableLiveData keeps the value it last held and
            // observers see no change.
            override fun onFailed(message: String) {
                Log.d(TAG, "onFailed() called with: message = $message")
            }
        })
    }


}
