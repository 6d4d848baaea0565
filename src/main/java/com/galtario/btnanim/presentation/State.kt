package com.galtario.btnanim.presentation

/**
 * States of the morphing button, from before first draw to stopped.
 */
enum class State {
    BEFORE_DRAW, // 初始状态
    IDLE, // 空闲状态
    MORPHING, // Morphing the button
    MORPHING_REVERT, // Morphing the button back
    WAITING_PROGRESS, // 等待进度指令
    PROGRESS, // Showing progress animation
    WAITING_DONE, // 进度完成等待
    DONE, //完成
    WAITING_TO_STOP, // 等待停止
    STOPPED // 完成
}
