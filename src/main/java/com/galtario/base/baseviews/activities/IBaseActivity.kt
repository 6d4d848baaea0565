/*
 * Contract for base activities: resource lookups plus five init hooks that BaseActivityWrapper
 * calls in declaration order right after building its layout.
 */
package com.galtario.base.baseviews.activities

import android.content.Context
import android.graphics.drawable.Drawable

interface IBaseActivity {

    fun getContext(): Context

    fun getResourceColor(colorId:Int):Int

    fun getResourceString(stringId:Int):String

    fun getResourceString(id:Int,vararg formatArgs:Any):String

    fun getResourceDrawable(id:Int): Drawable

    fun initBase()

    fun initView()

    fun initTitle()

    fun initData()

    fun initEvent()
}
