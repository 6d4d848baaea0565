package com.galtario.managedevice.baidu.wakeup;

public interface IWakeupListener {

    /**
     * 识别失败的回调
     * @param errorCode 失败的错误码
     * @param errorMessge 失败的错误信息
     */
    void onError(int errorCode,String errorMessge,WakeUpResult result);

    /**
     * 成功识别的回调
     * @param word 识别的结果
     */
    void onSuccess(String word,WakeUpResult result);

    void onStop();

    /**
     * Delivers length bytes of buffer, starting at offset.
     */
    void onASrAudio(byte[] buffer,int offset,int length);
}
