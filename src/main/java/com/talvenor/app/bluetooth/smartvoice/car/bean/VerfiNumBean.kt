/*
 * Response to both verification-code requests, whose data is a nullable String.
 */
package com.talvenor.app.bluetooth.smartvoice.car.bean

data class VerfiNumBean(
	override var `data`: String?
) : BaseBean<String?>() {
}
