/*
 * Keeps no state of its own: its LiveData is the repository's mutableLiveData, taken once when the
 * view model is created, and getFavSongList only forwards the load request to the repository.
 */
package com.galtario.userinfo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.galtario.managedevice.bean.FavSongInfo
import com.galtario.managedevice.utils.MusicPlayListRepository

/**
 * The favourite songs list, loaded through MusicPlayListRepository.
 */
class MusicPlayListViewModel : ViewModel() {

    val musicPlayListLiveData: LiveData<FavSongInfo> = MusicPlayListRepository.mutableLiveData

    fun getFavSongList() {
        MusicPlayListRepository.getFavSongList()
    }
}
