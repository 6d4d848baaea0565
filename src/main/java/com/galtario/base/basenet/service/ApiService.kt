/*
 * Retrofit interface whose methods each return an unexecuted Call<ResponseBody>, so callers must
 * execute or enqueue it and parse the raw body themselves. Most endpoints take the auth token as a
 * "token" header, while downloadFile instead takes a complete URL that replaces the base URL.
 * Paths starting with "/" resolve against the host root and ignore any path in the base URL. Paths
 * without it are appended to the base URL.
 */
package com.galtario.base.basenet.service

import com.galtario.base.basenet.body.CallPhoneDTO
import com.galtario.base.basenet.body.Collection
import com.galtario.base.basenet.body.CollectionDTO
import com.galtario.base.basenet.body.CollectionSongBean
import com.galtario.base.basenet.body.Feedback
import com.galtario.base.basenet.body.MemoryDTO
import com.galtario.base.basenet.body.Place
import com.galtario.base.basenet.body.PlaceTag
import com.galtario.base.basenet.body.SyncTaiheMusic
import com.galtario.base.basenet.body.TaiheMusic

import okhttp3.FormBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    /**
     * Fetches the current user's profile, identified only by the token header.
     */
    @GET("v1/user")
    fun getSingleUserInfo(@Header("token") token : String): Call<ResponseBody>

    /**
     * Uploads contacts as a MemoryDTO JSON body.
     */
    @POST("v1/user/usernames")
    fun uploadUserContacts(@Header("token") token : String, @Body memoryDTO : MemoryDTO) : Call<ResponseBody>

    @POST("v1/user/memory")
    fun updateCallPhoneMemory(@Header("token") token : String, @Body memoryDTO : CallPhoneDTO) : Call<ResponseBody>

    /**
     * Adds one collection entry; the reading counterparts below split into paged, unpaged and
     * single-id forms.
     */
    @POST("v1/collection")
    fun addCollect(@Header("token") token : String, @Body collection : Collection) : Call<ResponseBody>

    /**
     * Paging values are path segments and type is a query parameter, e.g. pageNum 1, pageSize 20,
     * type "music" gives GET v1/collection/1/20?type=music.
     */
    @GET("v1/collection/{pageNum}/{pageSize}")
    fun getCollectMusicOrFm(@Path("pageNum") pageNum : Int , @Path("pageSize") pageSize : Int,@Header("token") token : String,@Query("type") type : String) : Call<ResponseBody>

    /**
     * Same resource without paging segments, filtered only by type, so the server returns the
     * whole matching list.
     */
    @GET("v1/collection")
    fun playAllCollection(@Header("token") token : String,@Query("type") type : String) : Call<ResponseBody>

    /**
     * The id string is substituted into the path and URL-encoded by Retrofit.
     */
    @GET("v1/collection/{id}")
    fun getSingleCollectionInfo(@Path("id") id : String ,@Header("token") token : String) : Call<ResponseBody>


    @DELETE("v1/collection/{id}")
    fun deleteCollection(@Path("id") id : String,@Header("token") token : String) : Call<ResponseBody>

    /**
     * Update goes to the collection root with the DTO body, not to an id path.
     */
    @PUT("v1/collection")
    fun modifyCollection(@Header("token") token : String,@Body  collectionDto : CollectionDTO) : Call<ResponseBody>


    //OTA 版本更新查询接口
    @GET("ota")
    fun getOtaUpdateDeviceInfo(@Header("token") token : String):Call<ResponseBody>


    //获取app更新包
    @GET("uppApk")
    fun getAppUpdateInfo(@Header("token") token : String):Call<ResponseBody>



    /**
     * Leading slash makes this resolve from the host root rather than under the base URL path.
     */
    @POST("/bind-white/getCode")
    fun fetchClientID(@Header("token") token : String): Call<ResponseBody>

    //第三方下载地址下载接口
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

    //发起意见反馈
    @POST("feedback")
    fun addFeedback(@Header("token") token : String ,@Body feedback: Feedback): Call<ResponseBody>

    /**
     * The FormBody is sent form-encoded as the whole request body; the method is not marked
     * multipart.
     */
    @POST("feedback/local")
    fun addFeedbackPhoto(@Header("token") token : String ,@Body files: FormBody): Call<ResponseBody>

    /**
     * Paged like the collection list, but the path has no v1 prefix.
     */
    @GET("place/{pageNum}/{pageSize}")
    fun queryAddressCollections(@Path("pageNum") pageNum : Int , @Path("pageSize") pageSize : Int,@Header("token") token : String) : Call<ResponseBody>

    @GET("place/tag")
    fun queryAddressTags(@Header("token") token : String) : Call<ResponseBody>

    @POST("place")
    fun addAddressCollection(@Header("token") token : String, @Body place : Place) : Call<ResponseBody>

    @POST("place/tag")
    fun addAddressTag(@Header("token") token : String, @Body placeTag: PlaceTag) : Call<ResponseBody>

    /**
     * Deletion is addressed by the id in the path, with no body.
     */
    @DELETE("place/{id}")
    fun deleteAddressCollection(@Path("id") id : String,@Header("token") token : String) : Call<ResponseBody>

    //更新收藏歌曲接口
    @POST("/collection-songs/addSong")
    fun collectionSong(@Header("token") token : String, @Body collectionSongBean : CollectionSongBean) : Call<ResponseBody>

    /**
     * Takes the same bean body as the add-song call; the song endpoints differ only by path.
     */
    @POST("/collection-songs/isCollection")
    fun isCollection(@Header("token") token : String, @Body collectionSongBean : CollectionSongBean) : Call<ResponseBody>

    @POST("/collection-songs/deleteSong")
    fun deleteCollectionSong(@Header("token") token : String, @Body collectionSongBean : CollectionSongBean) : Call<ResponseBody>

    /**
     * POST with no request body; the token alone selects the user's songs.
     */
    @POST("/collection-songs/getSongs")
    fun getAllCollectionSong(@Header("token") token : String) : Call<ResponseBody>

    //同步音乐数据
    @POST("/v1/user/source")
    fun syncMusicData(@Header("token") token : String, @Body syncTaiheMusic : SyncTaiheMusic) : Call<ResponseBody>

    //更新音乐数据到服务器
    @POST("/v1/user/music")
    fun upLoadMusicData(@Header("token") token : String, @Body taiheMusic : TaiheMusic) : Call<ResponseBody>
}
