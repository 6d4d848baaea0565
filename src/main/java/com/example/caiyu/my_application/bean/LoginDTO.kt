package com.example.caiyu.my_application.bean

/**
 * Login body; the server reads loginId (the phone number) and password.
 */
data class LoginDTO(
	val loginId: String,
	val password: String
)
