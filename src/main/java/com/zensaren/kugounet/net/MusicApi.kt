/*
 * Declares the track-link request, keyed by item id, and builds its service through HttpClient's
 * proxy helper. The helper gets a lambda that creates the server for the host kuGouHost picks. The
 * trailing slash lets Retrofit resolve the relative path under that host.
 */
package com.zensaren.kugounet.net

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * KuGou track links: the playable paths of one item, first the best.
 */
interface MusicApi {
    @GET("music/tracklink")
    fun getMusic(@Query("itemid") itemId: String?): Observable<KuGouMusicBean>
}

class KuGouMusicBean(val rc: String = "", val msg: String = "", val result: List<ResultBean> = emptyList())

class ResultBean(val audiopath: String = "")

fun getMusicApi(): MusicApi = HttpClient.Build.createApiProxy(MusicApi::class.java) {
    HttpClient.Build.createApiServer(MusicApi::class.java, kuGouHost("https://content.xfyun.cn") + "/")
}
