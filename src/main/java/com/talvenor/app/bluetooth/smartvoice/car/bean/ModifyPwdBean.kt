/*
 * Password-reset response whose data field holds a nullable Boolean.
 */
package com.talvenor.app.bluetooth.smartvoice.car.bean

data class ModifyPwdBean(
	override var `data`: Boolean?
) : BaseBean<Boolean?>() {
}
