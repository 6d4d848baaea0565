/*
 * Base observer for API calls that hands each subscription to an optional RxManager. A response
 * with code 70001 goes to onError instead of onSuccess.
 */
package com.talvenor.app.bluetooth.smartvoice.car.api

import com.galtario.base.BaseApplication
import com.galtario.base.klaus.rx.RxManager
import com.talvenor.app.bluetooth.smartvoice.car.R
import com.talvenor.app.bluetooth.smartvoice.car.bean.BaseBean
import com.sqsong.wanandroid.network.AbstractObserver
import com.sqsong.wanandroid.network.ApiException
import io.reactivex.disposables.Disposable

abstract class ObserverImpl<T : BaseBean<*>> @JvmOverloads constructor(
	private val rxManager: RxManager? = null
) : AbstractObserver<T>() {

	override fun onSubscribe(d: Disposable) {
		super.onSubscribe(d)
		rxManager?.add(d)
	}

	override fun onNext(t: T) {
		// 70001: token expired
		if (t.code == 70001) {
			// The error carries code -4, the server's msg and a localized token-expired string.
			onError(
					ApiException(
							-4, t.msg,
							BaseApplication.appContext.getString(R.string.text_token_expired)
					)
			)
		} else {
			onSuccess(t)
		}
	}
}
