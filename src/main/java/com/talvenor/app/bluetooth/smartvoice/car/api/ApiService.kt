/*
 * Declares the user-account HTTP calls as a Retrofit interface, each returning an RxJava
 * Observable of a response bean. Login and registration post JSON bodies. The two
 * verification-code requests put the phone number into the URL path and differ only in endpoint.
 * Password reset is a PUT that reuses the UserDto type that registration sends.
 */
package com.talvenor.app.bluetooth.smartvoice.car.api

import com.example.caiyu.my_application.bean.LoginDTO
import com.talvenor.app.bluetooth.smartvoice.car.bean.LoginBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.ModifyPwdBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.RegisterBean
import com.talvenor.app.bluetooth.smartvoice.car.bean.UserDto
import com.talvenor.app.bluetooth.smartvoice.car.bean.VerfiNumBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Paths start with a slash, so Retrofit resolves them from the host root of the base URL and drops
 * any path part of that URL.
 */
interface ApiService {

    /**
     * 登录
     */
    @POST("/v1/user/login")
    fun login(@Body loginDTO: LoginDTO): Observable<LoginBean>

    /**
     * 注册账户
     */
    @POST("/v1/user")
    fun register(@Body userDto: UserDto): Observable<RegisterBean>

    /**
     * 获取注册验证码
     */
    @POST("/v1/user/registerCode/{phoneNumber}")
    fun sendVerfiNum(@Path("phoneNumber") phoneNumber: String): Observable<VerfiNumBean>

    /**
     * 获取忘记密码验证码
     */
    @POST("/v1/user/forgetCode/{phoneNumber}")
    fun modifyVerfiNum(@Path("phoneNumber") phoneNumber: String): Observable<VerfiNumBean>

    /**
     * 修改密码
     */
    @PUT("/v1/user/forgetPassword")
    fun modifyPwd(@Body userDto: UserDto): Observable<ModifyPwdBean>
}
