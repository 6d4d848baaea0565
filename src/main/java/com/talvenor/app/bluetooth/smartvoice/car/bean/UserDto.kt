/*
 * Request body for registration and password reset, holding code, loginId and password.
 */
package com.talvenor.app.bluetooth.smartvoice.car.bean

data class UserDto(
	val code: String,
	val loginId: String,
	val password: String
) {
}
