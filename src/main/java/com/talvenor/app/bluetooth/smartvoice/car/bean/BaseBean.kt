package com.talvenor.app.bluetooth.smartvoice.car.bean

/**
 * The backend's answer: code 200 on success, otherwise the error code and msg.
 */
abstract class BaseBean<T> {
	var code: Int = 0
	var msg: String = ""
	abstract var `data`: T
}
