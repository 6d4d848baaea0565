/*
 * Declares the setup hooks that BaseFragment.onViewCreated calls in order: initBase, initView,
 * initTitle, initData, initEvent.
 */
package com.galtario.base.baseviews.fragments

interface IBaseFragment {
    /**
     * 初始化基础数据
     */
    fun initBase()
    /**
     * 初始化title
     */
    fun initTitle()

    /**
     * 初始化视图
     */
    fun initView()

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 初始化事件
     */
    fun initEvent()

}
