package com.galtario.managedevice.activities

/**
 * Request code for the token request; it must differ from other request codes in use.
 */
const val KuGouTokenReqCode = 2 //获取酷狗token的请求code
